/*
 * Recursive-descent parser that turns one script line into a tree of Node objects. parseLine wraps
 * the text in a Reader and enters level1Exp. Each of the three levels first parses its left
 * operand at the next tighter level. Then, while the current token is one of its own operators, it
 * builds a NodeOp and loops by recursion. levelFunction parses operands: numbers, variables, calls
 * written with () or [], parenthesised sub-expressions, and unary - and !. All methods share one
 * Reader: each expects lastType() to be the current unconsumed token and returns with the reader
 * on the first token it did not use.
 */
package sos.lib.parser;

import sos.lib.parser.errors.SyntaxException;
import sos.lib.parser.nodes.Node;
import sos.lib.parser.nodes.NodeFct;
import sos.lib.parser.nodes.NodeNb;
import sos.lib.parser.nodes.NodeOp;
import sos.lib.parser.nodes.NodeVar;

/**
 * Classe charg&eacute;e d'analyser une expression ligne par ligne.
 */
public class LineExpression {
        /** Analyse une ligne de script.  */
    public static final Node parseLine(ParsedExpression expr, String strLine) throws SyntaxException {
        // Parsing starts at the loosest level with no left operand, and this one Reader is passed
        // through every recursive call for the line.
        return level1Exp(expr, new Reader(strLine), null);
    }
        /** Analyse une expression non parenth&eacute;s&eacute;e d'un niveau 1 (+, -, |). */
    private static final Node level1Exp(ParsedExpression expr, 
                                        Reader r, Node n) throws SyntaxException {
        // A null n means no left operand has been parsed yet; for "a+b*c" the level-2 call returns
        // the variable a and stops on +.
        if (n == null)
            n = level2Exp(expr, r, null);
        
        switch (r.lastType()) {
            case Reader.TYPE_PLUS:  // +
            case Reader.TYPE_MINUS:  // -
            case Reader.TYPE_OR: // |
                NodeOp op = new NodeOp(r.lastType());
                r.nextWord();
                
                op.addChild(n);
                op.addChild(level2Exp(expr, r, null));
                
                // Recursing with op as the new left side makes the chain left-associative: "a-b-c"
                // becomes (a-b)-c, the first NodeOp being the left child of the second.
                return level1Exp(expr, r, op);
        }
        // Any other token (a closer, a comma, or whatever ends the line) is left for the caller.
        return n;
    }
        /** Analyse une expression non parenth&eacute;s&eacute;e d'un niveau 2 (*, /, &amp;). */
    private static final Node level2Exp(ParsedExpression expr, 
                                        Reader r, Node n) throws SyntaxException {
        if (n == null)
            n = level3Exp(expr, r, null);
        
        switch (r.lastType()) {
            case Reader.TYPE_TIMES:  // *
            case Reader.TYPE_DIVIDES:  // /
            case Reader.TYPE_AND: // &
                NodeOp op = new NodeOp(r.lastType());
                r.nextWord();
                
                op.addChild(n);
                op.addChild(level3Exp(expr, r, null));
                
                // Same left-associative recursion as level 1, so "8/4/2" gives (8/4)/2 = 1.
                return level2Exp(expr, r, op);
        }
        return n;
    }
        /** Analyse une expression non parenth&eacute;s&eacute;e d'un niveau 3 (^ et comparaisons). */
    private static final Node level3Exp(ParsedExpression expr, 
                                        Reader r, Node n) throws SyntaxException {
        if (n == null)
            n = levelFunction(expr, r);
        
        // Power and comparisons share one level and associate to the left, so "2^3^2" gives
        // (2^3)^2 = 64.
        switch (r.lastType()) {
            case Reader.TYPE_POWER:  // ^
            case Reader.TYPE_EGALEGAL: // ==
            case Reader.TYPE_INF: // <
            case Reader.TYPE_INFEGAL: // <=
            case Reader.TYPE_SUP: // >
            case Reader.TYPE_SUPEGAL: // >=
            case Reader.TYPE_DIFF: // != ou <>
                NodeOp op = new NodeOp(r.lastType());
                r.nextWord();
                
                op.addChild(n);
                // The right operand comes straight from levelFunction, so a unary sign binds
                // tighter here too: "2^-1" takes -1 as its exponent.
                op.addChild(levelFunction(expr, r));
                
                return level3Exp(expr, r, op);
        }
        return n;
    }

        /** Analyse une fonction. */
    private static final Node levelFunction(ParsedExpression expr, Reader r) throws SyntaxException {
        switch (r.lastType()) {
                // mot invalide
            case Reader.TYPE_ERROR:
                throw new SyntaxException("Erreur de syntaxe");
                
                // moins unaire ou non logique
            case Reader.TYPE_MINUS:
            // Unary - and ! get a single child parsed at this same level, so they bind tighter
            // than every binary operator: "-2^2" yields (-2)^2 = 4. Unary minus reuses the binary
            // minus type, with one child instead of two.
            case Reader.TYPE_NO:
                NodeOp mn = new NodeOp(r.lastType());
                r.nextWord();
                
                mn.addChild(levelFunction(expr, r));
                return mn;
                
                // (expression)
            case Reader.TYPE_BRAOPEN:
                r.nextWord();
                
                // The inner expression restarts at level 1 so any operator may appear inside, and
                // it must stop on the closing parenthesis.
                Node n = level1Exp(expr, r, null);
                if (r.lastType() == Reader.TYPE_BRACLOSE) {
                    r.nextWord();
                    return n;
                } else
                    throw new SyntaxException("Caractere attendu : ')'");
                
                // nb
            case Reader.TYPE_NB:
                NodeNb nb = new NodeNb(r.lastNumber());
                r.nextWord();
                return nb;
                
                // mot, var ou fct
            case Reader.TYPE_VAR:
                // The name must be read before nextWord moves the reader on.
                String name = r.lastVariable();
                
                r.nextWord();
                
                // The token after the name decides between a variable and a call, and tWait
                // records which closer must end the argument list.
                int tWait;
                
                // fonction avec parenthese
                if (r.lastType() == Reader.TYPE_BRAOPEN)
                    tWait = Reader.TYPE_BRACLOSE;
                    // fonction avec crochet
                else if (r.lastType() == Reader.TYPE_CROOPEN)
                    tWait = Reader.TYPE_CROCLOSE;
                    // ou variable
                else
                    return new NodeVar(name, expr);
                
                NodeFct fct = new NodeFct(name, expr);
                
                r.nextWord();
                
                // For "f()" the loop body never runs. Each argument is a full level-1 expression.
                // A comma is consumed and the loop goes on, while a wrong closer as in "f(1]"
                // throws.
                while (r.lastType() != tWait) {
                    fct.addParam(level1Exp(expr, r, null));
                    // suivant
                    if (r.lastType() == Reader.TYPE_VIRG)
                        r.nextWord();
                        // fini
                    else if (r.lastType() != tWait)
                        throw new SyntaxException("Caractere attendu : ',' ou '" + 
                                                  ((tWait == Reader.TYPE_BRACLOSE) ? ")" : "]") + "'");
                }
                // Consumes the closing bracket so the caller sees the token after the call.
                r.nextWord();
                return fct;
        }
        // Reached for tokens that cannot start an operand, such as a leading "*" or a stray ")".
        throw new SyntaxException("Mot attendu : nombre, variable, fonction, expression");
    }
}
