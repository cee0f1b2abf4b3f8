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
        // The descent reads r.lastType() before it advances, so the Reader must already hold the
        // first word when it is built.
        return level1Exp(expr, new Reader(strLine), null);
    }
        /** Analyse une expression non parenth&eacute;s&eacute;e d'un niveau 1 (+, -, |). */
    private static final Node level1Exp(ParsedExpression expr, 
                                        Reader r, Node n) throws SyntaxException {
        if (n == null)
            n = level2Exp(expr, r, null);
        
        switch (r.lastType()) {
            case 1:  // +
            case 2:  // -
            case 31: // |
                NodeOp op = new NodeOp(r.lastType());
                r.nextWord();
                
                op.addChild(n);
                op.addChild(level2Exp(expr, r, null));
                
                // Recursing with the new operator as the left operand makes these operators
                // left-associative: "a-b-c" parses as (a-b)-c.
                return level1Exp(expr, r, op);
        }
        return n;
    }
        /** Analyse une expression non parenth&eacute;s&eacute;e d'un niveau 2 (*, /, &amp;). */
    private static final Node level2Exp(ParsedExpression expr, 
                                        Reader r, Node n) throws SyntaxException {
        if (n == null)
            n = level3Exp(expr, r, null);
        
        switch (r.lastType()) {
            case 3:  // *
            case 4:  // /
            case 30: // &
                NodeOp op = new NodeOp(r.lastType());
                r.nextWord();
                
                op.addChild(n);
                op.addChild(level3Exp(expr, r, null));
                
                // Same left-to-right grouping as level 1: "a/b*c" parses as (a/b)*c.
                return level2Exp(expr, r, op);
        }
        return n;
    }
        /** Analyse une expression non parenth&eacute;s&eacute;e d'un niveau 3 (^ et comparaisons). */
    private static final Node level3Exp(ParsedExpression expr, 
                                        Reader r, Node n) throws SyntaxException {
        if (n == null)
            n = levelFunction(expr, r);
        
        switch (r.lastType()) {
            case 5:  // ^
            case 41: // ==
            case 42: // <
            case 43: // <=
            case 44: // >
            case 45: // >=
            case 46: // != ou <>
                NodeOp op = new NodeOp(r.lastType());
                r.nextWord();
                
                op.addChild(n);
                // Both operands come from levelFunction, so "2^3^2" is (2^3)^2 and a unary minus
                // binds tighter than ^: "-2^2" is (-2)^2.
                op.addChild(levelFunction(expr, r));
                
                return level3Exp(expr, r, op);
        }
        return n;
    }

        /** Analyse une fonction. */
    private static final Node levelFunction(ParsedExpression expr, Reader r) throws SyntaxException {
        switch (r.lastType()) {
                // mot invalide
            case -2:
                throw new SyntaxException("Erreur de syntaxe");
                
                // moins unaire ou non logique
            case 2:
            case 32:
                // Unary minus reuses the binary '-' code; the node then has a single child. Its
                // operand is one levelFunction, so "-a*b" is (-a)*b.
                NodeOp mn = new NodeOp(r.lastType());
                r.nextWord();
                
                mn.addChild(levelFunction(expr, r));
                return mn;
                
                // (expression)
            case 50:
                r.nextWord();
                
                Node n = level1Exp(expr, r, null);
                // A missing ')' is reported here, at the first word that cannot continue the inner
                // expression.
                if (r.lastType() == 51) {
                    r.nextWord();
                    return n;
                } else
                    throw new SyntaxException("Caractere attendu : ')'");
                
                // nb
            case 100:
                NodeNb nb = new NodeNb(r.lastNumber());
                r.nextWord();
                return nb;
                
                // mot, var ou fct
            case 101:
                String name = r.lastVariable();
                
                r.nextWord();
                
                int tWait;
                
                // fonction avec parenthese
                if (r.lastType() == 50)
                    tWait = 51;
                    // fonction avec crochet
                else if (r.lastType() == 52)
                    tWait = 53;
                    // ou variable
                else
                    return new NodeVar(name, expr);
                
                NodeFct fct = new NodeFct(name, expr);
                
                r.nextWord();
                
                // The closing mark must match the opening one, so "f(a]" fails. "f()" and "f[]"
                // give a function with no parameters.
                while (r.lastType() != tWait) {
                    fct.addParam(level1Exp(expr, r, null));
                    // suivant
                    if (r.lastType() == 54)
                        r.nextWord();
                        // fini
                    else if (r.lastType() != tWait)
                        throw new SyntaxException("Caractere attendu : ',' ou '" + 
                                                  ((tWait == 51) ? ")" : "]") + "'");
                }
                r.nextWord();
                return fct;
        }
        // Reached for any word that cannot start an operand, e.g. a leading '*' or ')'.
        throw new SyntaxException("Mot attendu : nombre, variable, fonction, expression");
    }
}
