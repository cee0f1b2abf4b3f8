package sos.lib.parser;

import java.util.Hashtable;
import java.util.Vector;

import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.errors.SyntaxException;
import sos.lib.parser.functions.Function;
import sos.lib.parser.nodes.Node;

/**
 * Contient une expression analys&eacute;e. Une expression analys&eacute;e est un ensemble de 
 * noeuds (un noeud par ligne).
 * <p>
 * Une expression est un ensemble de lignes nomm&eacute;es (Node), plus une ligne de
 * retour, la {@link #getReturnNode}.
 * <p>
 * Lorsque l'on appelle {@link #compute}, chaque ligne est compil&eacute;e puis sa valeur
 * est stock&eacute;e sous le nom de la ligne, avant la compilation de la ligne de retour.
 * <p>
 * {@link #value} renvoie la valeur de la ligne de retour.
 */

public class ParsedExpression {
        /** Constructeur utilisant une factory parente. */
    public ParsedExpression(ParserFactory factory) {
        this.factory = factory;
    }
        /** Factory d&eacute;finissant le contexte global. */
    private ParserFactory factory;

        /**
     * Ajoute une ligne &agrave; l'expression, celle-ci n'est pas calcul&eacute;e.
     * @param strLineName Le nom de la ligne.
     * @param strLine L'expression &agrave; calculer. Si strLineName est null, la ligne 
     * sera ajout&eacute;e comme ligne de retour, sinon comme ligne normale.
     * @param intLineNumber Le num&eacute;ro de la ligne &agrave; associer.
     * @throws SyntaxException Si l'expression est mal form&eacute;e.
     */
    public final void addLineToParse(String strLineName, String strLine, int intLineNumber) 
        throws SyntaxException {
            // analyse la ligne
        Node lineNode = LineExpression.parseLine(this, strLine);
        
        // A later return line replaces an earlier one, so only the last is kept.
        if (strLineName == null) {
                // ligne de retour
            returnNode = lineNode;
            returnNumber = intLineNumber;
        } else
                // on ajoute cette ligne
            addLineNode(strLineName, lineNode, intLineNumber);
    }
    
        /** Liste des fonctions locales. */
    private Hashtable localFunctions = new Hashtable();
    
        /** Enregistre une fonction, utilis&eacute; lors de la compilation. */
    public final void setLocalFunction(Function func) {
        // Keyed by name. getFunction checks local functions first, so a local function hides a
        // global one with the same name.
        localFunctions.put(func.getName(), func);
    }
        /** Retourne la fonction correspondant &agrave; un nom. */
    public final Function getFunction(String functionName) throws EvaluationException {
            // fonction locale
        if (localFunctions.containsKey(functionName))
            return (Function) localFunctions.get(functionName);
        else
                // fonction globale
            return factory.getGlobalFunction(functionName);
    }
    
        /** Liste des diff&eacute;rentes lignes
     */
    private Vector lineNames = new Vector();
    /**
     * The three vectors are parallel: index i in each describes the same line. addLineNode appends
     * to all three together. The getters return the vectors themselves, so adding through only one
     * of them misaligns the others.
     */
    private Vector lineNodes = new Vector();
    private Vector lineNumbers = new Vector();

    public final Vector getLineNodes() {
        return lineNodes;
    }

    public final Vector getLineNames() {
        return lineNames;
    }

    public final Vector getLineNumbers() {
        return lineNumbers;
    }
    
        /** Ajoute un noeud ligne */
    public final void addLineNode(String strLineName, Node lineNode, int lineNumber) {
        lineNames.add(strLineName);
        lineNodes.add(lineNode);
        lineNumbers.add(new Integer(lineNumber));
    }
        /** Valeurs calcul&eacute;es des lignes.
     */
    private Hashtable linesValues = new Hashtable();
        /** Enregistre la valeur calcul&eacute;e d'une ligne. */
    private final void setValueForLine(String lineName, double lineValue) {
        linesValues.put(lineName, new Double(lineValue));
    }
    
        /** Variables locales (param&egrave;tres de fct).
     */
    private Hashtable localVariables = new Hashtable();
    
        /** Ajoute une variable locale. */
    public final void setLocalVariableValue(String variableName, double variableValue) {
        // A line value with the same name takes precedence over this one in getVariableValue.
        localVariables.put(variableName, new Double(variableValue));
    }
        /** Retourne la valeur d'une variable.<br>
     * [Variable ligne]->[Variable locale]->[Variable globale].
     */
    public final double getVariableValue(String variableName) throws EvaluationException {
            // v. ligne
        if (linesValues.containsKey(variableName))
            return ((Double) linesValues.get(variableName)).doubleValue();
            // v. fonction
        else if (localVariables.containsKey(variableName))
            return ((Double) localVariables.get(variableName)).doubleValue();
            // v. globale
        else
            return factory.getGlobalVariableValue(variableName);
    }
    
        /** Ligne de retour.
     */
    private Node returnNode = null;
    /**
     * Stays 0 until a return line is added.
     */
    private int returnNumber = 0;

    public final Node getReturnNode() {
        return returnNode;
    }

    public final int getReturnLineNumber() {
        return returnNumber;
    }
    
        /** Retourne la valeur de la ligne de retour, NaN s'il n'y en a pas. */
    public final synchronized double value() {
        // NaN when no return line has been added.
        if (returnNode != null)
            return returnNode.value();
        else
            return Double.NaN;
    }
        /** Compile les lignes, puis la ligne de retour. */
    public final synchronized void compute() throws EvaluationException {
            // valeurs laissées par un calcul interrompu
        linesValues.clear();
            // lignes
        for (int i = 0; i < lineNodes.size(); i++) {
            // Lines compile in the order added, and each value is stored before the next line
            // compiles. A line therefore sees the names of earlier lines, and any other name falls
            // through to local and global variables. These values are cleared once the return line
            // compiles.
            String lineName = (String) lineNames.get(i);
            Node lineNode = (Node) lineNodes.get(i);
            Integer lineNumber = (Integer) lineNumbers.get(i);
            try{
                lineNode.compile();
            } catch(EvaluationException ex){
                // Tags the error with the script line that failed before rethrowing it.
                ex.setLineNumber(lineNumber);
                throw ex;
            }
                // utilise la ligne pour ce calcul
            setValueForLine(lineName, lineNode.value());
        }
            // retour
        try{
            // compute expects a return line to exist; parse rejects scripts without one.
            returnNode.compile();
        } catch(EvaluationException ex){
            ex.setLineNumber(returnNumber);
            throw ex;
        }
        
            // c'est fini !
        linesValues.clear();
    }
}
