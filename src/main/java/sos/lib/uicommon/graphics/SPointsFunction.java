package sos.lib.uicommon.graphics;

import java.awt.Color;

import sos.lib.logger.Logger;
import sos.lib.maths.Maths;

/**
 * Cette classe représente une fonction f linéaire entre les points [(xn;yn)] donnés.
 * Supporte les extrémas et NaN.
 */
public class SPointsFunction extends SFunction{
    /**
     * Initialisé à points:
     */
    public static final String SIMPLE_POINTS_FUNCTION = "points:";
    /**
     * Initialisé à lpoints:
     */
    public static final String LOG_POINTS_FUNCTION = "lpoints:";
    
    /** points données */
    private String strPoints=null;

    /** points en x données */
    private double[]xValues=null;

    /** points en y données */
    private double[]yValues=null;

    /** s'il vaut true la fonction intervient en valeur log */
    private boolean blLogY=false;

    /**
     * Crée l'objet avle nom, la description et les points de la fonction entière.
     * Les points sont fournis au format : "points:[x11;y11][x22;y22][x33;y33]"
     * si la fonction à une systaxe linéaire ou "lpoints:[x11;y11][x22;y22][x33;y33]"
     * si la fonction à une syntaxe logarithmique.
     * La couleur est par convention null.
     * @param strName
     *            nom de la fonction
     * @param strDesc
     *            description de la fonction
     * @param strFunc
     *            representation linéaire ou logarithmique de la fonction*
     */
    public SPointsFunction(String strName,String strDesc,String strFunc){
        // A null color lets the canvas pick a default color by the function's position.
        super(strName,strDesc,null);
        setPoints(strFunc);
    }
    /**
     * Crée l'objet avle nom, la description et les points de la fonction entière.
     * Les points sont fournis au format : "points:[x11;y11][x22;y22][x33;y33]"
     * si la fonction à une systaxe linéaire ou "lpoints:[x11;y11][x22;y22][x33;y33]"
     * si la fonction à une syntaxe logarithmique.
     * @param strName
     *            nom de la fonction
     * @param strDesc
     *            description de la fonction
     * @param color
     *            couleur de la fonction
     * @param strFunc
     *            representation linéaire ou logarithmique de la fonction*
     */
    public SPointsFunction(String strName,String strDesc,Color color,String strFunc){
        super(strName,strDesc,color);
        setPoints(strFunc);
    }
    /**
     * Definit les points de la fonction entière.
     * Les points sont fournis au format : "points:[x11;y11][x22;y22][x33;y33]"
     * si la fonction à une systaxe linéaire ou "lpoints:[x11;y11][x22;y22][x33;y33]"
     * si la fonction à une syntaxe logarithmique.
     */
    public final void setPoints(String strNewPoints){
        try{
            xValues=null;
            yValues=null;
            blLogY=false;
            strPoints=null;
            // Everything is cleared first, so null input, strings shorter than 2 characters, or an
            // unknown prefix leave a function whose yValue always returns NaN.
            if(strNewPoints==null||strNewPoints.length()<2)return;
            // The prefix runs up to and including the first ':' and is compared ignoring case.
            // Without a ':' the prefix is empty and the string is rejected.
            String strType=strNewPoints.substring(0,strNewPoints.indexOf(':')+1);
            if(strType.equalsIgnoreCase(SIMPLE_POINTS_FUNCTION))blLogY=false;
            else if(strType.equalsIgnoreCase(LOG_POINTS_FUNCTION))blLogY=true;
            else return;
            strPoints=strNewPoints;
            // Skips ":[" and drops the last character, then splits on "][". For example,
            // "points:[1;2][3;4]" gives "1;2" and "3;4".
            String tabl[]=strNewPoints.substring(strNewPoints.indexOf(':')+2,strNewPoints.length()-1).split("\\]\\[");
            String val[];
            xValues=new double[tabl.length];
            yValues=new double[tabl.length];
            for(int i=0;i<tabl.length;i++){
                val=tabl[i].split(";");
                // The x values must be ascending, because yValue searches for the first x not
                // below its argument.
                xValues[i]=Double.parseDouble(val[0]);
                // "NaN" in any letter case marks a gap.
                if("NAN".equalsIgnoreCase(val[1]))yValues[i]=Double.NaN;
                else yValues[i]=Double.parseDouble(val[1]);
            }
        }
        catch(Exception ex){
            // A bad pair rejects the whole string, as an unknown prefix does.
            strPoints=null;
            Logger.fireError(getClass().getName(),"setPoints()",ex);
        }
    }
    /**
     * @return Returns the points of the function
     */
    public final String getPoints(){
        return strPoints;
    }
    /**
     * y vaut f(x) pour x
     * @param xValue
     *            valeur passée à la fonction
     * @return valeur de son image pas f
     */
    public final double yValue(double xValue){
        try{
            if(strPoints==null)return Double.NaN;
            double x1,y1,x2,y2;
            int i;
            // i ends at the first point whose x is >= xValue.
            for(i=0;i<xValues.length&&xValues[i]<xValue;i++);
            // -------------------------------------------------------------------
            // Cas Des extrémas
            if(i==0)return yValues[0];
            if(i==xValues.length)return yValues[xValues.length-1];
            // -------------------------------------------------------------------
            // Gestion des gaps
            if(Double.isNaN(yValues[i])||Double.isNaN(yValues[i-1]))return Double.NaN;
            // -------------------------------------------------------------------
            // Géné ( x1,y1 ) et ( x2,y2 )
            x1=xValues[i-1];
            // Here x1 < xValue <= x2, so x2 - x1 is never zero.
            y1=yValues[i-1];
            x2=xValues[i];
            y2=yValues[i];
            // -------------------------------------------------------------------
            // Cas Logarithmique
            if(blLogY){
                // lpoints interpolates along a straight line in log-log space, which is a power
                // law. Points (10;100) and (100;10000) give slope 2, so x = 50 yields 2500.
                x1=Maths.log(x1);
                x2=Maths.log(x2);
                y1=Maths.log(y1);
                y2=Maths.log(y2);
            }
            // -------------------------------------------------------------------
            // Calcul des valeurs de y = ( x - x1 ) * ( y2 - y1 )/( x2 - x1 )+y1
            double slope=(y2-y1)/(x2-x1);
            double intercept=y1-(slope*x1);
            if(blLogY)return Math.pow(10,(slope*Maths.log(xValue))+intercept);
            // Points (0;0) and (10;20) give slope 2, so x = 4 yields 8.
            return (slope*xValue)+intercept;
        }
        catch(Exception ex){
            Logger.fireError(getClass().getName(),"yValue()",ex);
            return Double.NaN;
        }
    }
}
