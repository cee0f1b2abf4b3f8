package sos.lib.parser;

import java.util.Hashtable;

import sos.lib.maths.Constants;
import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.errors.SyntaxException;
import sos.lib.parser.functions.Function;
import sos.lib.parser.functions.conversions.ConvArcsecToRad;
import sos.lib.parser.functions.conversions.ConvDegToRad;
import sos.lib.parser.functions.conversions.ConvRadToArcsec;
import sos.lib.parser.functions.conversions.ConvRadToDeg;
import sos.lib.parser.functions.functions.FuncEuclidianDistance;
import sos.lib.parser.functions.functions.FuncGauss;
import sos.lib.parser.functions.functions.FuncJ0;
import sos.lib.parser.functions.functions.FuncJ1;
import sos.lib.parser.functions.functions.FuncJn;
import sos.lib.parser.functions.functions.FuncPlanck;
import sos.lib.parser.functions.functions.FuncPoisson;
import sos.lib.parser.functions.functions.FuncY0;
import sos.lib.parser.functions.functions.FuncY1;
import sos.lib.parser.functions.functions.FuncYn;
import sos.lib.parser.functions.random.RandomGauss;
import sos.lib.parser.functions.random.RandomUniform;

/*
            ------- Fonctionnement g&eacute;n&eacute;ral du parser -------
 
    script -> Factory -> ParsedExpression -> LineExpression
 
    Le script est divis&eacute; en lignes en utilisant les '\n', puis chaque ligne est envoy&eacute;e
    vers la classe {@link LineExpression#parseLine}. Les lignes vides ou commen&ccedil;ant
    par "//" ou "#" sont ignor&eacute;es.
    Chaque ligne analys&eacute;e est stock&eacute;e &agrave; la suite dans une instance unique de
    {@link ParsedExpression}.
    Pour finir cette instance possede une ligne de retour ({@link ParsedExpression#getReturnNode}).
 
    Une ligne est une expression classique composant des nombres, des variables, des op&eacute;rations,
    et des fonctions. Une ligne se d&eacute;finit ainsi: "[var]=[expression]".
    D&eacute;finir une variable permet de la r&eacute;utiliser dans les lignes suivantes.
 
    La ligne de retour se d&eacute;finit ainsi: "return [expression]".
 
    Une ligne est form&eacute;e d'un ensemble de noeuds ({@link Node}) reli&eacute;s
    les uns aux autres selon les priorit&eacute;s, sur 3 niveaux:
    (+, -, |), (*, /, &) puis (^ et comparaisons).
*/


/**
 * Permet d'impl&eacute;menter un ensemble de configuration pour le parser. Ainsi sont
 * enregistr&eacute;es des fonctions ainsi que des constantes (variables globales).
 *
 */


public class ParserFactory {
        /** Fonction Planck. */
    public static final String FUNCTION_PLANCK = "planck";
        /** Fonction Gauss. */
    public static final String FUNCTION_GAUSS = "gauss";
        /** Fonction Poisson. */
    public static final String FUNCTION_POISSON = "poisson";
        /** Arcsec &rarr; rad. */
    public static final String FUNCTION_ARCSEC_TO_RAD = "arcsec}rad";
        /** Rad &rarr; arcsec. */
    public static final String FUNCTION_RAD_TO_ARCSEC = "rad}arcsec";
        /** Deg &rarr; rad. */
    public static final String FUNCTION_DEG_TO_RAD = "deg}rad";
        /** Rad &rarr; deg. */
    public static final String FUNCTION_RAD_TO_DEG = "rad}deg";
        /** Distance euclidienne. */
    public static final String FUNCTION_EUCLIDIAN_DISTANCE = "distance";
    
    /**
     * Ajout des diff&eacute;rentes fonctions disponibles.
     */
    public ParserFactory() {
            // fonctions math&eacute;matiques
        setGlobalFunction(new FuncPlanck());
        setGlobalFunction(new FuncGauss());
        setGlobalFunction(new FuncPoisson());
        
        // These functions receive their name here. The others report their own through getName,
        // which is the key used by setGlobalFunction.
        setGlobalFunction(new FuncJ0("j0"));
        setGlobalFunction(new FuncJ1("j1"));
        setGlobalFunction(new FuncJn("jn"));
        setGlobalFunction(new FuncY0("y0"));
        setGlobalFunction(new FuncY1("y1"));
        setGlobalFunction(new FuncYn("yn"));
        
            // aleatoire
        setGlobalFunction(new RandomUniform("randuni"));
        setGlobalFunction(new RandomGauss("randgauss"));
        
            // conversions
        setGlobalFunction(new ConvArcsecToRad());
        setGlobalFunction(new ConvDegToRad());
        setGlobalFunction(new ConvRadToArcsec());
        setGlobalFunction(new ConvRadToDeg());
        
            // distances
        setGlobalFunction(new FuncEuclidianDistance());
        
            // variables globales
        setGlobalVariableValue("c", Constants.C);   // vitesse de la lumiere
        // Lines are looked up before globals, so a script line "e = 3" hides this constant for
        // every later line.
        setGlobalVariableValue("e", Math.E);         // e
        setGlobalVariableValue("h", Constants.H); // Constante de planck
        setGlobalVariableValue("k", Constants.K); // Constante de boltzmann 
        setGlobalVariableValue("q", Constants.Q); // Charge de l'electron
        setGlobalVariableValue("pi", Math.PI);       // PI
        // Lets a script write NaN as a value.
        setGlobalVariableValue("NaN", Double.NaN); // erreur de calcul
    }
    
        /**************************
     * Variables
     **************************/
        /** Les constantes.  */
    private Hashtable globalVariables = new Hashtable();
        
        /**
     * Renvoie une variable pr&eacute;enregistr&eacute;e,
     * sinon lance une exception.
     */
    public final double getGlobalVariableValue(String name) throws EvaluationException {
        // Unknown names are reported only when a line is evaluated, never while parsing.
        if (globalVariables.containsKey(name)) {
            return ((Double) globalVariables.get(name)).doubleValue();
        } else
                // variable introuvable
            throw new EvaluationException("Variable '" + name + "' inconnue");
    }
    
        /**
     * Ajoute une variable globale dans le "registre".
     */
    public final void setGlobalVariableValue(String name, double value) {
        globalVariables.put(name, new Double(value));
    }
    
    
        /**************************
     * Fonctions
     **************************/
        /** Liste des fonctions d&eacute;finies.
     */
    private Hashtable globalFunctions = new Hashtable();
        /**
     * Renvoie une fonction pr&eacute;enregistr&eacute;e,
     * sinon lance une exception.
     */
    public final Function getGlobalFunction(String name) throws EvaluationException {
        if (globalFunctions.containsKey(name)) {
            return (Function) globalFunctions.get(name);
        } else
                // introuvable
            throw new EvaluationException("Fonction '" + name + "' inconnue");
    }
        /**
     * Ajoute une fonction globale dans le "registre".
     */
    public final void setGlobalFunction(Function func) {
        // Registering a second function with the same name replaces the first.
        globalFunctions.put(func.getName(), func);
    }
    
        /**************************
     * Analyse du script
     **************************/
        /**
     * Parse une cha&icirc;ne de caract&egrave;res (le contenu d'un script) ligne par ligne.
     */
    public final ParsedExpression parse(String str) throws SyntaxException {
        // null input gives null instead of an exception.
        if (str == null)
            return null;
        
        // trim below removes a '\r' left by "\r\n" endings. split drops trailing empty strings, so
        // only input made entirely of '\n', such as "\n\n", gives zero lines. "" gives one blank
        // line and then fails for lack of a return line.
        String[] lines = str.split("\n");
        
        if (lines.length == 0)
            return null;
            
        // Every line of the script is appended to this single instance, in script order.
        ParsedExpression expr = new ParsedExpression(this);
        
        int i = 0;
        
        boolean blReturnNodeFound = false;
        
        while (i < lines.length) {
            try{
                String line = lines[i].trim();
                    // vide ou commentaire
                if (line.startsWith("//") || line.startsWith("#") || (line.length() <= 0)) {
                        // pas de text
                    
                    // return
                } else if (line.toLowerCase().startsWith("return ")) {
                    // Matching needs "return" plus a space, in any letter case, so "RETURN x"
                    // works. substring(7) skips those 7 characters. A bare "return" or "return(x)"
                    // falls through to the '=' test. Line numbers are 1-based.
                    expr.addLineToParse(null, line.substring(7), i + 1);
                    // Lines after the return line are still parsed. A later return line replaces
                    // this one.
                    blReturnNodeFound = true;
                    
                        // ligne normale
                } else if (line.indexOf('=') > 0) {
                        // ajoute cette ligne
                    expr.addLineToParse(line.substring(0, line.indexOf('=')).trim(),
                                        line.substring(line.indexOf('=') + 1).trim(), i + 1);
                    
                    // erreur
                } else {
                    // Also reached when '=' is the first character, since the name would then be
                    // empty. Valid lines split at the first '=', so "a = b == c" gives name "a"
                    // and expression "b == c".
                    throw new SyntaxException("Une ligne doit \u00eatre un type 'variable = valeur' ou " +
                                              "commencer par 'return'");
                }
                
                i++;
                
            } catch(SyntaxException ex){
                // Applies to errors thrown inside addLineToParse too, so every syntax error
                // carries the 1-based script line.
                ex.setLineNumber(i + 1);
                throw ex;
            }
        }
        
        if(!blReturnNodeFound){
            SyntaxException ex = new SyntaxException("Le script doit se terminer par 'return valeur'");
            // Reported on the last line kept by split, which excludes trailing blank lines.
            ex.setLineNumber(lines.length);
            throw ex;
        }
        
        return expr;
    }
}
