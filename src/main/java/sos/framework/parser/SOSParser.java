/*
 * Gathers the parser setup shared by the simulator's image stages: the variable names users may
 * type, the popup-menu items that insert them, and two lazily built ParserFactory instances, one
 * for pixel-noise expressions and one for source-shape expressions. Each factory first gets the
 * image-spec variables, then its own ones, all declared with NaN as value. Real numbers come
 * later, per expression, through updateImageSpecsVariables, which copies them from an SSpecImage
 * and attaches the two conversion functions that the conversion menu items call by name.
 */
package sos.framework.parser;

import java.awt.event.ActionListener;

import javax.swing.JMenu;

import sos.framework.parser.functions.ConvElecPixToJySterad;
import sos.framework.parser.functions.ConvJySteradToElecPix;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.lib.parser.ParsedExpression;
import sos.lib.parser.ParserFactory;
import sos.lib.parser.ParserMenu;
import sos.lib.uicommon.UI;

/**
 * Variables, fonctions et menus communs des parseurs du simulateur.
 */
public class SOSParser
{
    /**
     * Each name is used both as a parser variable name and as the last argument of the matching
     * menu item, so renaming one changes what expressions must use.
     */
    public static final String VAR_OBS_TIME = "obs_time";
    public static final String VAR_LAMBDA = "lambda";
    public static final String VAR_DLAMBDA = "dlambda";
    public static final String VAR_TELESC_DIAM = "telesc_diam";
    public static final String VAR_PIX_RES = "pix_res";
    
    public static final String VAR_SOURCES_ELECT = "sources_elec";
    public static final String VAR_MAX_SOURCES_ELECT = "max_sources_elec";
    public static final String VAR_TOTAL_ELECT = "total_elec";
    public static final String VAR_MAX_TOTAL_ELECT = "max_total_elec";

    /**
     * Pixel coordinates, declared by both the noise parser and the shape parser.
     */
    public static final String VAR_X = "x";
    public static final String VAR_Y = "y";
    
    /**
     * Appends one item per image-spec variable to the popup's variables menu, each labelled with
     * its current value read from image, then adds the two conversion items; the label strings are
     * built once here, so they show the values at menu-building time.
     */
    public static final void completeImageSpecsPopupMenu(ParserMenu popup, ActionListener listener, SSpecImage image) {
        JMenu menu = popup.getVariablesMenuItem();
        menu.add(UI.createMenuItem(
            new StringBuffer()
                .append("Durée de l'observation [")
                .append(image.getVariableValue("observation_time__s"))
                .append(" s]")
                .toString(),
            listener, 
            null,
            VAR_OBS_TIME
        ));
        menu.add(UI.createMenuItem(
            new StringBuffer()
                .append("Diamètre du télescope [")
                .append(image.getVariableValue("telescope_diameter__m"))
                .append(" m]")
                .toString(),
            listener, 
            null,
            VAR_TELESC_DIAM
        ));
        // The arcsec resolution shown here is the same value the flux conversions square to get
        // one pixel's solid angle.
        menu.add(UI.createMenuItem(
            new StringBuffer()
                .append("Résolution d'un pixel [")
                .append(image.getPixelResolution())
                .append(" arcsec]")
                .toString(),
            listener, 
            null,
            VAR_PIX_RES
        ));
        menu.add(UI.createMenuItem(
            new StringBuffer()
                .append("Lamdba du filtre [")
                .append(image.getSelectedFilter().getLambdaCenter())
                .append("]")
                .toString(),
            listener, 
            null,
            VAR_LAMBDA
        ));
        menu.add(UI.createMenuItem(
            new StringBuffer()
                .append("Delta du filtre [")
                .append(image.getSelectedFilter().getLambdaDelta())
                .append("]")
                .toString(),
            listener, 
            null,
            VAR_DLAMBDA
        ));

        // Switches to the conversions menu; the separator keeps these items apart from what the
        // menu already holds.
        menu = popup.getConversionsMenuItem();
        menu.addSeparator();
        // The inserted text calls a function by the exact name registered in
        // updateImageSpecsVariables, so both strings must stay identical.
        menu.add(UI.createMenuItem(
            "Jy/Sterad > Elect/Pix",
            listener,
            null,
            "jy.sterad}elect.pix( x )"
        ));        
        menu.add(UI.createMenuItem(
            "Elect/Pix > Jy/Sterad",
            listener,
            null,
            "elect.pix}jy.sterad( x )"
        ));        
    }
    
    /**
     * Declares the five image-spec names with NaN as value; the actual numbers are set on each
     * expression by updateImageSpecsVariables.
     */
    public static final void completeImageSpecsVariables(ParserFactory parser) {
        parser.setGlobalVariableValue(VAR_OBS_TIME, Double.NaN);
        parser.setGlobalVariableValue(VAR_TELESC_DIAM, Double.NaN);
        parser.setGlobalVariableValue(VAR_PIX_RES, Double.NaN);
        parser.setGlobalVariableValue(VAR_LAMBDA, Double.NaN);
        parser.setGlobalVariableValue(VAR_DLAMBDA, Double.NaN);    
    }
    
    /**
     * Binds one parsed expression to an image: the five variables are copied as doubles at this
     * call, while both conversion functions keep the imageSpec reference and read it at each
     * evaluation, so after imageSpec changes this must be called again for the variables to
     * follow.
     */
    public static final void updateImageSpecsVariables(ParsedExpression expr, SSpecImage imageSpec) {
        expr.setLocalVariableValue(VAR_OBS_TIME, imageSpec.getVariableValue("observation_time__s"));
        expr.setLocalVariableValue(VAR_TELESC_DIAM, imageSpec.getVariableValue("telescope_diameter__m"));
        expr.setLocalVariableValue(VAR_PIX_RES, imageSpec.getPixelResolution());
        expr.setLocalVariableValue(VAR_LAMBDA, imageSpec.getSelectedFilter().getLambdaCenter());
        expr.setLocalVariableValue(VAR_DLAMBDA, imageSpec.getSelectedFilter().getLambdaDelta());
        
        expr.setLocalFunction(new ConvElecPixToJySterad("elect.pix}jy.sterad", imageSpec));
        expr.setLocalFunction(new ConvJySteradToElecPix("jy.sterad}elect.pix", imageSpec));
    }
    
    /***********************************************
     * SOURCES ET BRUITS DE MESURE SUR LES PIXELS 
     ***********************************************/
    
    private static ParserFactory noisesParser = null;
    
    /**
     * Creates the noise parser on the first call and returns that same instance afterwards; the
     * field is assigned before completeNoisesVariables runs because that method writes through it.
     */
    public static final ParserFactory getNoisesParser() {
        if (noisesParser == null) {
            noisesParser = new ParserFactory();
            completeImageSpecsVariables(noisesParser);
            completeNoisesVariables();
        }
        return noisesParser;
    }

    /**
     * Adds the noise-only variables to the variables menu; separators split the image-wide maxima
     * from the per-pixel values and coordinates.
     */
    public static final void completeNoisesPopupMenu(ParserMenu popup, ActionListener listener) {
        JMenu menu = popup.getVariablesMenuItem();
        menu.addSeparator();
        menu.add(UI.createMenuItem("Maximum des electrons des sources [- e/px]", listener, null, VAR_MAX_SOURCES_ELECT));
        menu.add(UI.createMenuItem("Maximum des electrons totaux [- e/px]", listener, null, VAR_MAX_TOTAL_ELECT));        
        menu.addSeparator();
        menu.add(UI.createMenuItem("Electrons des sources en (x,y) [- e/px]", listener, null, VAR_SOURCES_ELECT));
        menu.add(UI.createMenuItem("Electrons totaux en (x,y) [- e/px]", listener, null, VAR_TOTAL_ELECT));
        menu.add(UI.createMenuItem("Pixel actuel x [-]", listener, null, VAR_X));
        menu.add(UI.createMenuItem("Pixel actuel y [-]", listener, null, VAR_Y));
    }
    
    /**
     * Needs noisesParser to be non-null, which holds because its only caller, getNoisesParser,
     * assigns it first.
     */
    private static final void completeNoisesVariables() {
        noisesParser.setGlobalVariableValue(VAR_SOURCES_ELECT, Double.NaN);
        noisesParser.setGlobalVariableValue(VAR_MAX_SOURCES_ELECT, Double.NaN);
        noisesParser.setGlobalVariableValue(VAR_TOTAL_ELECT, Double.NaN);
        noisesParser.setGlobalVariableValue(VAR_MAX_TOTAL_ELECT, Double.NaN);
        noisesParser.setGlobalVariableValue(VAR_X, Double.NaN);
        noisesParser.setGlobalVariableValue(VAR_Y, Double.NaN);            
    }

    /***********************************
     * SOURCES ET FORMES DE SOURCES 
     ***********************************/

    private static ParserFactory shapesParser = null;
    
    /**
     * Same lazy single-instance pattern as getNoisesParser, but only x and y are added after the
     * image-spec variables.
     */
    public static final ParserFactory getSourceShapesParser() {
        if (shapesParser == null) {
            shapesParser = new ParserFactory();
            completeImageSpecsVariables(shapesParser);
            completeShapesVariables();
        }
        return shapesParser;
    }

    public static final void completeShapesPopupMenu(ParserMenu popup, ActionListener listener) {
    }
    
    private static final void completeShapesVariables() {
        shapesParser.setGlobalVariableValue(VAR_X, Double.NaN);
        shapesParser.setGlobalVariableValue(VAR_Y, Double.NaN);    
    }
}
