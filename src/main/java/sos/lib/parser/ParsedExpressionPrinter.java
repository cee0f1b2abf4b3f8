/*
 * Renders parsed expressions as an HTML tree for debugging. explainAll prints each named line,
 * then the return line, through explain. explain clears the static out buffer and runs compile, a
 * recursive walk that prints each node with the value its value() returns at that moment.
 * printLine draws the branch lines from the static depth inc and the tend flags. Every call shares
 * this static state, and compile restores inc to its starting depth before returning.
 */
package sos.lib.parser;

import java.util.Vector;

import sos.lib.maths.Maths;
import sos.lib.parser.nodes.Node;
import sos.lib.parser.nodes.NodeFct;
import sos.lib.parser.nodes.NodeNb;
import sos.lib.parser.nodes.NodeOp;
import sos.lib.parser.nodes.NodeVar;

/**
 * Classe de debug des expressions pars&eacute;es. G&eacute;n&egrave;re une sous arboresence d'un noeud en html.
 */
public class ParsedExpressionPrinter {
        /** Provoque l'affichage d'une expression. */
    public static String explainAll(ParsedExpression exp) {
        // Names and nodes come from parallel lists, so index i pairs each line name with its tree.
        String strRet = "";
        for (int i = 0; i < exp.getLineNodes().size(); i++) {
            String nodeName = (String) exp.getLineNames().get(i);
            Node lineNode = (Node) exp.getLineNodes().get(i);
            strRet += "<b><u>\"" + nodeName + "\" expression</u> :</b><br>";
            strRet += explain(lineNode) + "<br>";
        }
        strRet += "<b><u>return expression</u> :</b><br>";
        // The return line is printed after all named lines.
        strRet += explain(exp.getReturnNode());
        
        return strRet;
    }
    /** Provoque l'affichage d'un noeud et de tous ses fils, appelle implicitement {@link #compile}. */
    public static String explain(Node n) {
        // Only out is reset here; inc is not, so the walk depends on compile putting inc back
        // where it found it.
        out = "";
        
        compile(n, false);
        
        return out;
    }
        /** Position dans l'arbre. */
    private static int inc = 0;
    /**
     * tend[d] tells whether the node last drawn at depth d+1 was the last child of its parent; 100
     * slots bound the printable depth.
     */
    private static boolean[] tend = new boolean[100];
        /** Cha&icirc;ne de caract&egrave;re */
    private static String out;
        /** Compilation de l'arbre. */
    private static void compile(Node n, boolean end) {
        // The root, at depth 0, has no parent and so no slot.
        if (inc > 0)
            tend[inc - 1] = end;
            
        if (n instanceof NodeFct) {
            NodeFct nf = (NodeFct) n;
            
            Vector p = nf.getParams();
            
            printLine(nf.getName() + "()&nbsp;<font color=\"gray\"><i>" +
                      Maths.toString(n.value()) + "</i></font>");
            
            inc++;
            
            // Only the last parameter gets true, so it is drawn with "\--" and its subtree with
            // blank columns instead of "|".
            for (int i = 0; i < p.size(); i++)
                if (i == p.size() - 1)
                    compile((Node) p.get(i), true);
                else
                    compile((Node) p.get(i), false);
            
            inc--;
        }
        
        if (n instanceof NodeOp) {
            NodeOp no = (NodeOp) n;
            
            Vector c = no.getChildren();
            
            printLine("[" + getOp(no.type()) + "]&nbsp;<font color=\"gray\"><i>" +
                      Maths.toString(n.value()) + "</i></font>");
            
            inc++;
            int i;
            tend[inc - 1] = false;
            
            for (i = 0; i < c.size(); i++)
                if (i == c.size() - 1)
                    compile((Node) c.get(i), true);
                else
                    compile((Node) c.get(i), false);
            
            inc--;
        }
        
        if (n instanceof NodeNb) {
            NodeNb nn = (NodeNb) n;
            
            printLine("&nbsp;" + Maths.toString(nn.value()));
        }
        
        if (n instanceof NodeVar) {
            NodeVar nv = (NodeVar) n;
            
            printLine("&nbsp;*" + nv.getName() + "&nbsp;<font color=\"gray\"><i>" +
                      Maths.toString(n.value()) + "</i></font>");
        }
    }
    
        /** Ecriture dans la chaine. */
    private static void printLine(String str) {
        int i;
        // Each ancestor column is blank if that ancestor was a last child, otherwise "|". For a
        // node at depth 2 whose parent was a last child, tend[0] is true, which gives four spaces,
        // and tend[1] then picks "\--" or "|--".
        for (i = 0; i < inc - 1; i++) {
            if (tend[i])
                out += "&nbsp;&nbsp;&nbsp;&nbsp;";
            else
                out += "&nbsp;|&nbsp;&nbsp;";
        }
        
        // The root line gets no connector.
        if (inc > 0) {
            if (tend[inc - 1])
                out += "&nbsp;\\--";
            else
                out += "&nbsp;|--";
        }
        
        out += str + "<br>";
    }
    
        /** Affichage des op&eacute;rateurs. */
    private static String getOp(int type) {
        // Maps token types back to symbols; TYPE_DIFF always prints as "!=", even when the script
        // wrote "<>".
        switch (type) {
            case Reader.TYPE_PLUS:
                return "+";
            case Reader.TYPE_MINUS:
                return "-";
            case Reader.TYPE_TIMES:
                return "*";
            case Reader.TYPE_DIVIDES:
                return "/";
            case Reader.TYPE_POWER:
                return "^";
                
            case Reader.TYPE_EGALEGAL:
                return "==";
            case Reader.TYPE_INF:
                return "<";
            case Reader.TYPE_INFEGAL:
                return "<=";
            case Reader.TYPE_SUP:
                return ">";
            case Reader.TYPE_SUPEGAL:
                return ">=";
            case Reader.TYPE_DIFF:
                return "!=";
                
            case Reader.TYPE_NO:
                return "!";
                
            case Reader.TYPE_AND:
                return "&";
            case Reader.TYPE_OR:
                return "|";
        }
        // Types with no symbol print as their raw number.
        return "" + type;
    }
}
