package sos.lib.uicommon.graphics;

import java.awt.Color;

import sos.lib.logger.Logger;

/**
 * Classe abstraite donnant les services d'une fonction y=f(x)
 */
public abstract class SFunction{

    /** nom de la fonction */
    private String strName = null;

    /** description de la fonction */
    private String strDesc = null;

    /** couleur de la fonction */
    private Color color = null;

    /**
     * Constructeur.
     * @param strName
     *            nom de la fonction
     * @param strDesc
     *            description de la fonction
     * @param color
     *            couleur de la fonction ( peut valoir null )
     */
    public SFunction(String strName,String strDesc,Color color){
        try{
            this.strName = strName;
            this.strDesc = strDesc;
            // A null color makes SOSGraphCanvas use one of its default colors, picked by the
            // function's position in the list. The canvas draws NaN or infinite results from
            // yValue as gaps in the curve.
            this.color   = color;
        }
        catch(Exception ex){
            Logger.fireError(getClass().getName(),"SFunction()",ex);
        }
    }

    /**
     * Methode abstraite : y vaut f(x) pour x=la valeur passée en paramètre
     * @param xValue
     *            valeur passée à la fonction
     * @return valeur de son image pas f
     */
    public abstract double yValue(double xValue);

    /**
     * @return Returns the name.
     */
    public final String getName(){
        return strName;
    }

    /**
     * @param strName The name to set.
     */
    public final void setName(String strName){
        this.strName = strName;
    }

    /**
     * @return Returns the description.
     */
    public final String getDescription(){
        return strDesc;
    }

    /**
     * @param strDesc The description to set.
     */
    public final void setDescription(String strDesc){
        this.strDesc = strDesc;
    }

    /**
     * @return Returns the color.
     */
    public final Color getColor(){
        return color;
    }

    /**
     * @param color The color to set.
     */
    public final void setColor(Color color){
        // Setting null goes back to the default color at the next buffer rebuild.
        this.color = color;
    }
    /**
     * @return Returns the name.
     */
    public final String toString(){
        // Returns the name unchanged, so the result is null when no name was set.
        return getName();
    }
}
