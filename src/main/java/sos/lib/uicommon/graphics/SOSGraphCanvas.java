package sos.lib.uicommon.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import sos.lib.logger.Logger;
import sos.lib.maths.Maths;
import sos.lib.uicommon.UI;

/**
 * Widget Graphic Canvas.
 *
 */
public class SOSGraphCanvas extends JPanel implements ActionListener{

    private static final long serialVersionUID = 1L;
    /**
     * Couleur de la bordure
     */
    public static final Color COLOR_BORDER=new Color(20,20,20);
    /**
     * Couleur des axes
     */
    public static final Color COLOR_AXES=new Color(200,200,200);
    /**
     * Couleur des labels
     */
    public static final Color COLOR_TEXT=new Color(0,0,0);
    /**
     * Couleur de fond du pannel
     */
    public static final Color COLOR_BACK=new Color(250,250,250);
    /**
     * Valeurs par défaut des couleurs des courbes
     */
    public static final Color COLOR_FUNCS[]=new Color[]{new Color(250,10,10),new Color(10,10,255),new Color(10,255,10)};
    /**
     * Scale Lineaire
     **/
    public static final int SCALE_LINEAR=1;
    /**
     * Scale Logarithmique
     **/
    public static final int SCALE_LOG=2;


    // -------------------------------------------------------------------
    // Caractéristiques du graphic

    /**
     * Police de caractères de l'échelle
     */
    private Font ftScale=null;

    /**
     * Bufferimage
     */
    private Image buffer=null;

    /**
     * Dimension
     */
    private Dimension dimAll=null,dimZone=new Dimension(0,0);

    /**
     * Marges :
     * <UL>
     * <LI>insets.top    : hauteur réservée en haut ( 5 )
     * <LI>insets.right  : largeur réservée en droite ( 22 )
     * <LI>insets.left   : largeur réservée à gauche ( 28 pour les valeurs de Y, 38 avec le label Y )
     * <LI>insets.bottom : hauteur réservée en bas ( 14 pour les valeurs de X, 24 avec le label X )
     * </UL>
     */
    private Insets insets=new Insets(5,28,14,22);

    // -------------------------------------------------------------------
    // Caractéristiques des données

    /**
     * Données
     */
    private Vector funcs=new Vector(),backYAxes=new Vector(),frontYAxes=new Vector();

    /**
     * Bornes de l'abcisse, et valeur des grilles
     */
    private double xMin=0,xMax=0,xStep1=0,xStep2=0;

    /**
     * Faut-il pour l'ordonnée une autorange à chaque paintComponent()
     * (par défaut la gestion est automatique)
     */
    private boolean blAutoY=true;

    /**
     * Bornes de l'ordonnée, et valeur des grilles
     */
    private double yMin=0,yMax=0,yStep1=0,yStep2=0;

    /**
     * Facteur de transformation des abcisses et ordonnées
     */
    private int iScaleX=SCALE_LINEAR,iScaleY=SCALE_LINEAR;

    /**
     * Ordonnée Réelle en fonction de Pixel
     * ( exemple : dblRealY=( pixelY * pixelResY )+yMin )
     * Abcisse Réelle en fonction de Pixel
     * ( exemple : dblRealX=( pixelX * pixelResX )+xMin )
     */
    private double dblPixelResX=0.0,dblPixelResY=0.0;

    // -------------------------------------------------------------------
    // Les autres

    /**
     * Boutons de bascule des échelles x et y
     */
    private JButton btnX=null,btnY=null;

    /**
     * Titre des axes
     */
    private String strXLabel=null,strYLabel=null;

    /**
     * Format des axes
     */
    private String strXFormat=null,strYFormat=null;

    /**
     * Si vaut histogram ( default=false )
     */
    private boolean blIsHistogram=false;


    /**
     * Crée un graphe avec les attributs indiqués
     */
    public SOSGraphCanvas(double xMin,double xMax,double xStep1,double xStep2){
        // A null layout manager, so any child component keeps the bounds it is given.
        super(null);
        // Not opaque, so the Swing background is not filled: only the plot zone gets COLOR_BACK in
        // paintBack, and the margins show whatever lies behind.
        setOpaque(false);
        this.ftScale=new Font("Monospaced",Font.PLAIN,9);
        this.btnX=UI.createButton("x",this,null);
        this.btnY=UI.createButton("y",this,null);
        add(btnX);
        add(btnY);
        // Only the x range is set here. The y range stays automatic until setYPolicy is called.
        setXPolicy(xMin,xMax,xStep1,xStep2);
    }

    /**
     * Paint le graphe dans le contexte fourni
     */
    public void paintComponent(Graphics g){
        try{
            super.paintComponent(g);
            // The buffer is rebuilt on the first paint, after a resize, or while it is still null.
            // A zone too small to draw leaves it null. Otherwise repaints reuse the image without
            // calling the functions again.
            if(dimAll==null||dimAll.width!=getWidth()||dimAll.height!=getHeight()||buffer==null){
                updateBufferImage();
            }
            g.drawImage(buffer,0,0,null);
        }
        catch(Exception ex){
            Logger.fireError(getClass().getName(),"paintComponent()",ex);
        }
    }

    /**
     * Place les boutons de bascule dans la marge droite : y en haut, x en bas
     */
    public void doLayout(){
        btnY.setBounds(getWidth()-insets.right+1,insets.top,insets.right-2,16);
        btnX.setBounds(getWidth()-insets.right+1,getHeight()-insets.bottom-16,insets.right-2,16);
    }

    /**
     * Demande le réajustement des axes et une mise à jour de l'affichage du graphic
     */
    public final void updateGraphic(){
        // While hidden nothing is recomputed, and paintComponent rebuilds only on a size change.
        // Data changed meanwhile appears after a resize or after another call made while visible.
        if(isVisible()){
            updateBufferImage();
            repaint();
        }
    }
    /**
     * Remplit l'Image image au contexte donné en paramètre
     * avant de l'afficher en buffer
     */
    private final void updateBufferImage(){
        try{
            dimAll=getSize();
            // The plot zone is the size minus the margins. For example, 300x200 with the default
            // insets (5,28,14,22) gives a 250x181 zone.
            dimZone.width=dimAll.width-insets.left-insets.right;
            dimZone.height=dimAll.height-insets.top-insets.bottom;
            // Cleared first, so a zone of zero or negative size leaves no buffer and the next
            // paint tries again.
            buffer=null;
            if((dimZone.width)>0&&(dimZone.height)>0){
                Vector data[]=null;
                buffer=createImage(dimAll.width,dimAll.height);
                Graphics g=buffer.getGraphics();
                g.setFont(ftScale);
                paintBack(g);
                // -------------------------------------------------------------------
                // Cas particulier :
                // Si l'échelle est linéaire inutile de calcul le log
                if(iScaleX==SCALE_LINEAR)dblPixelResX=(xMax-xMin)/(dimZone.width);else dblPixelResX=(Maths.log(xMax)-Maths.log(xMin))/(dimZone.width);
                // -------------------------------------------------------------------
                // Génération des données
                if(funcs.size()==0){
                    // An empty function list draws only this message, and in auto mode the y
                    // bounds keep their previous values.
                    paintError(g,"Aucune donnée");
                    g.dispose();
                    return;
                }
                // calculateValues reads dblPixelResX, so it must be set before this. For x from 0
                // to 100 over 250 px it is 0.4 per pixel; on a log axis it is the log span per
                // pixel.
                data=new Vector[funcs.size()];
                for(int i=0;i<funcs.size();i++){
                    // The first function resets yMin and yMax at its first sample, so in auto mode
                    // the range covers every function.
                    data[i]=calculateValues((SFunction)funcs.get(i),i==0);
                }
                // -------------------------------------------------------------------
                // Controle des données
                if(Double.isInfinite(yMin)||Double.isInfinite(yMax)||Double.isNaN(yMin)||Double.isNaN(yMax)){
                    paintError(g,"Impossible de tracer les bornes");
                    g.dispose();
                    return;
                }
                // A log axis needs a strictly positive lower bound. This runs after sampling, so
                // the functions have already been called even when a log x axis starts at zero or
                // below.
                if((iScaleY==SCALE_LOG&&(yMin<=0))||(iScaleX==SCALE_LOG&&(xMin<=0))){
                    paintError(g,"Impossible de tracer les bornes");
                    g.dispose();
                    return;
                }
                // -------------------------------------------------------------------
                // Cas particulier :
                if(iScaleY==SCALE_LINEAR){
                    // A flat result (yMin == yMax) makes this 0. Curve positions then become 0/0 =
                    // NaN, which Math.round turns into 0, so the curve lies on the bottom edge and
                    // no grid is drawn.
                    dblPixelResY=(yMax-yMin)/(dimZone.height);
                    if(blAutoY){
                        // Auto mode uses 5 major and 50 minor intervals, so 0 to 10 gives steps of
                        // 2 and 0.2. A log y axis ignores the steps.
                        yStep1=(yMax-yMin)/5.0;
                        yStep2=(yMax-yMin)/50.0;
                    }
                }
                else dblPixelResY=(Maths.log(yMax)-Maths.log(yMin))/(dimZone.height);
                // -------------------------------------------------------------------
                // Paint Goodies !
                paintAxes(g,true,iScaleX,xMin,xMax,dimZone.width,xStep1,xStep2);
                paintAxes(g,false,iScaleY,yMin,yMax,dimZone.height,yStep1,yStep2);
                for(int i=0;i<backYAxes.size();i++){
                    paintYAxis(g,((Double)backYAxes.get(i)).doubleValue());
                }
                for(int i=0;i<data.length;i++){
                    if(data[i]!=null){
                        paintCurve(g,data[i],getColor((SFunction)funcs.get(i),i));
                    }
                }
                for(int i=0;i<frontYAxes.size();i++){
                    paintYAxis(g,((Double)frontYAxes.get(i)).doubleValue());
                }
                g.dispose();
            }
        }
        catch(Exception ex){
            Logger.fireError(getClass().getName(),"updateBufferImage()",ex);
        }
    }

    /**
     * Affiche le fond du graphic
     */
    private final void paintBack(Graphics g){
        try{
            g.setColor(COLOR_BACK);
            // Filled and framed one pixel beyond the zone on each side, so the border never covers
            // curve columns 0 to width.
            g.fillRect(insets.left-1,insets.top-1,dimZone.width+2,dimZone.height+2);
            g.setColor(COLOR_BORDER);
            g.drawRect(insets.left-1,insets.top-1,dimZone.width+2,dimZone.height+2);

            if(strXLabel!=null){
                int fw=g.getFontMetrics().stringWidth(strXLabel);
                // Centered under the zone, with the baseline 2 px above the bottom edge, inside
                // the 24 px margin set by setXLabel.
                g.drawString(strXLabel,(dimZone.width)/2-fw/2+insets.left,dimAll.height-2);
            }

            // The y label needs rotation, so it is drawn only on a Graphics2D.
            if(strYLabel!=null&&g instanceof Graphics2D){
                int fw=g.getFontMetrics().stringWidth(strYLabel);
                Graphics2D g2d=(Graphics2D)g;
                AffineTransform t=g2d.getTransform();
                // After turning by -90 degrees, a point (x, y) lands on screen at (y, -x). The
                // text therefore runs upward in column 9, and the negative x centers it on top +
                // height/2. The saved transform is restored so later drawing is not rotated.
                g2d.rotate(-Math.PI/2);
                g.drawString(strYLabel,-(dimZone.height)/2-insets.top-fw/2,9);
                g2d.setTransform(t);
            }
        }
        catch(Exception ex){
            Logger.fireError(getClass().getName(),"paintBack()",ex);
        }
    }

    /**
     * Génère un message d'erreur
     */
    private final void paintError(Graphics g,String strMessage){
        try{
            g.setColor(COLOR_TEXT);
            // Drawn at the top left inside the zone, 14 px down so the text clears the border.
            g.drawString(strMessage,insets.left+6,insets.top+14);
        }
        catch(Exception ex){
            Logger.fireError(getClass().getName(),"paintError()",ex);
        }
    }

    /**
     * Affiche les axes
     * @param g
     *            contexte sur lequel l'image est généré
     * @param blAxeX
     *            gère l'axe x ou y
     */
    private final void paintAxes(Graphics g,boolean blAxeX,int iScale,double min,double max,int pwidth,double step1,double step2){
        try{
            double nb=0,pres=0,pxStep1,px1,px2,mem=0;
            int pxa1,pxa2;
            if(iScale!=SCALE_LINEAR){
                // Échelle logarithmique : nb est le nombre de décades entre min et max,
                // une graduation majeure par décade et des graduations mineures pour 2..9

                for(pres=min;pres<max;pres*=10,nb++)mem=pres;
                // The loop counts decades from min while below max and keeps the last value below
                // max in mem. A partial last decade is replaced by its fraction. For min 1 and max
                // 500, the loop gives nb 3 and mem 100, then nb = 2 + log(5), about 2.7. For max
                // 1000, pres ends equal to max and nb stays 3.
                if(pres-max>0)nb=nb-1+Maths.log(max/mem);

                // Pixels per decade. Labels need at least 5 px per decade; minor ticks and doubled
                // major lines need more than 30.
                pxStep1=pwidth/nb;
                if(pxStep1>=5){
                    int i=0;
                    for(px1=0;px1<pwidth;px1+=pxStep1){
                        pxa1=(int)Math.round(px1);
                        // No label within a pixel of the far end, where max gets its own label. No
                        // grid line on the first two pixels, next to the border.
                        if(pxa1<pwidth-1){
                            // Labels count decades from min, not from powers of ten, so min 2
                            // gives 2, 20, 200.
                            drawString(g,blAxeX,getStr(min*Math.pow(10,i),blAxeX),pxa1);
                            if(pxa1>1)drawLine(g,blAxeX,pxa1,true,pxStep1>30);
                        }
                        if(pxStep1>30){
                            for(int j=2;j<10;j++){
                                // Minor ticks sit at log(j) of a decade for j = 2..9, the places
                                // of 2x to 9x the decade start.
                                pxa2=pxa1+(int)(pxStep1*Maths.log(j));
                                if(pxa2<pwidth-2){
                                    drawLine(g,blAxeX,pxa2,false,false);
                                }
                            }
                        }
                        i++;
                    }
                }
                drawString(g,blAxeX,getStr(max,blAxeX),pwidth);
                return;
            }
            // ---------------- Partie linéaire --------------------
            pres=(max-min)/pwidth;
            pxStep1=step1/pres;
            double pxStep2=step2/pres;
            // Majors closer than 5 px, including a step of 0, draw no grid, only the max label.
            if(pxStep1>=5){
                for(px1=0;px1<pwidth;px1+=pxStep1){
                    pxa1=(int)Math.round(px1);
                    if(pxa1<pwidth-1){
                        // The label value comes from the unrounded px1, so pixel rounding does not
                        // shift the printed numbers.
                        drawString(g,blAxeX,getStr(min+(px1*pres),blAxeX),pxa1);
                        // Major lines are doubled only when minor ticks are drawn, and minor ticks
                        // are drawn only when at least 3 px apart.
                        if(pxa1>1)drawLine(g,blAxeX,pxa1,true,pxStep2>=3);
                    }
                    if(pxStep2>=3){
                        for(px2=pxStep2;px2<pxStep1&&px2<pwidth;px2+=pxStep2){
                            pxa2=pxa1+(int)Math.round(px2);
                            // Minor ticks skip the border and anything within a pixel of the next
                            // major line.
                            if(pxa2>1&&(pxa2-pxa1)<pxStep1-1&&pxa2<pwidth-1)drawLine(g,blAxeX,pxa2,false,false);
                        }
                    }
                }
            }
            drawString(g,blAxeX,getStr(max,blAxeX),pwidth);
        }
        catch(Exception ex){
            Logger.fireError(getClass().getName(),"paintAxes",ex);
        }

    }


    private void drawString(Graphics g,boolean blAxeX,String s,int index){
        g.setColor(COLOR_BORDER);
        int fw=g.getFontMetrics().stringWidth(s);
        if(blAxeX){
            // X labels are centered on their tick, with the baseline 13 px below the zone.
            g.drawString(s,index-fw/2+insets.left,insets.top+dimZone.height+13);
        }
        else{
            // Y labels are right-aligned 1 px left of the zone and vertically centered on the
            // tick. index counts pixels up from the bottom edge.
            g.drawString(s,insets.left-fw-1,insets.top+dimZone.height-index+(g.getFontMetrics().getHeight()-g.getFontMetrics().getDescent())/2);
        }
    }
    /**
     * Draws a grid line across the zone, doubled one pixel right (x) or up (y) when major and
     * width are both set. It then draws a border-colored tick of 4 px (major) or 2 px (minor) on
     * the bottom or left edge.
     */
    private void drawLine(Graphics g,boolean blAxeX,int index,boolean major,boolean width){
        g.setColor(COLOR_AXES);
        if(blAxeX){
            g.drawLine(index+insets.left,insets.top,insets.left+index,insets.top+dimZone.height);
            if(major&&width)g.drawLine(index+insets.left+1,insets.top,insets.left+index+1,insets.top+dimZone.height);
            g.setColor(COLOR_BORDER);
            g.drawLine(index+insets.left,insets.top+dimZone.height-(major?4:2),insets.left+index,insets.top+dimZone.height);
        }
        else{
            g.drawLine(insets.left,insets.top+dimZone.height-(index),insets.left+dimZone.width,insets.top+dimZone.height-(index));
            if(major&&width)g.drawLine(insets.left,insets.top+dimZone.height-(index)-1,insets.left+dimZone.width,insets.top+dimZone.height-(index)-1);
            g.setColor(COLOR_BORDER);
            g.drawLine(insets.left,insets.top+dimZone.height-(index),insets.left+(major?4:2),insets.top+dimZone.height-(index));
        }
    }


    private String getStr(double in,boolean blAxeX){
        String format="0.#E0";
        if(blAxeX&&strXFormat!=null)format=strXFormat;
        if(!blAxeX&&strYFormat!=null)format=strYFormat;
        // The default pattern is scientific with one optional decimal, so 1500 shows as "1.5e3".
        // Commas from locales that use them as the decimal separator become dots.
        String str=new DecimalFormat(format).format(in).replace(',','.').replace('E','e');
        // A zero exponent is dropped: 2 formats as "2e0" and is shown as "2".
        return str.endsWith("e0")?str.substring(0,str.length()-2):str;
    }

    /**
     * Génère une droite verticale d'abcisse xReal (en valeur réelle d'x)
     * @param g
     *            contexte sur lequel l'image est généré
     * @param xReal
     *            abcisse (réelle) de la droite (la même qu'en x)
     */
    private final void paintYAxis(Graphics g,double xReal){
        try{
            g.setColor(Color.black);
            // The value is an abscissa in x units. NaN or infinite values draw nothing.
            if(Double.isNaN(xReal)||Double.isInfinite(xReal))return;
            int x;
            // Uses the same mapping as calculateValues, so the line falls on the column sampled at
            // that x.
            if(iScaleX==SCALE_LINEAR)x=(int)Math.round((xReal-xMin)/dblPixelResX);
            else x=(int)Math.round((Maths.log(xReal)-Maths.log(xMin))/dblPixelResX);
            g.drawLine(insets.left+x,insets.top,insets.left+x,insets.top+dimZone.height);
        }
        catch(Exception ex){
            Logger.fireError(getClass().getName(),"paintCurve()",ex);
        }
    }

    /**
     * Trace une série de points avec la couleur passé en paramètre
     */
    private final void paintCurve(Graphics g,Vector data,Color color){
        try{
            int x,y,yMem=0;
            double dblRealY=0;
            boolean yMemSet=false;
            g.setColor(color);
            // data must hold width+1 values, one per column from 0 to width, as calculateValues
            // produces.
            for(x=0;x<=dimZone.width;x++){
                dblRealY=((Double)data.get(x)).doubleValue();
                if(Double.isNaN(dblRealY)||Double.isInfinite(dblRealY)){
                    // A NaN or infinite sample breaks the curve, and the next valid sample starts
                    // a new segment.
                    yMemSet=false;
                    continue;
                }
                if(iScaleY==SCALE_LINEAR)y=(int)Math.round((dblRealY-yMin)/dblPixelResY);
                else y=(int)Math.round((Maths.log(dblRealY)-Maths.log(yMin))/dblPixelResY);
                // y is remembered even when out of range, but a segment is drawn only when the
                // current sample is inside. The previous end is clamped to the zone, so a curve
                // coming back in starts from the edge.
                if(dblRealY>=yMin&&dblRealY<=yMax){
                    if(!blIsHistogram){
                        if(yMemSet){
                            if(yMem<0)yMem=0;
                            if(yMem>dimZone.height)yMem=dimZone.height;
                            g.drawLine(insets.left+x-1,insets.top+dimZone.height-yMem,insets.left+x,insets.top+dimZone.height-y);
                        }
                    }
                    else{
                        // Histogram mode draws one bar per column, from the bottom edge up to the
                        // sample.
                        g.drawLine(insets.left+x,insets.top+dimZone.height,insets.left+x,insets.top+dimZone.height-y);
                    }
                }
                yMem=y;
                yMemSet=true;
            }
        }
        catch(Exception ex){
            Logger.fireError(getClass().getName(),"paintCurve()",ex);
        }
    }


    /*
     * Génère le tableau des valeurs Y pour l'objet fonction passé en paramètre.
     */
    private final Vector calculateValues(SFunction func,boolean blFirstFunction){
        Vector data=new Vector(dimZone.width);
        try{
            double dblRealX=0,dblRealY=0;
            // Takes width+1 samples so both ends are evaluated. Column width maps to xMin +
            // width*res = xMax on a linear axis, and to 10 raised to log(xMin) + width*res, i.e.
            // xMax, on a log axis.
            for(int x=0;x<=dimZone.width;x++){
                // -------------------------------------------------------------------
                // Valeur réelle de l'abcisse à utiliser pour le calcul de la fonction
                if(iScaleX==SCALE_LINEAR)dblRealX=xMin+(x*dblPixelResX);
                else dblRealX=Math.pow(10,(x*dblPixelResX)+Maths.log(xMin));
                // -------------------------------------------------------------------
                // Valeur réelle de l'ordonnée
                dblRealY=func.yValue(dblRealX);
                data.add(new Double(dblRealY));
                // -------------------------------------------------------------------
                // Les Min Max, nécéssaires à la mise en forme
                if(blAutoY){
                    // The auto range restarts at the first sample of the first function and grows
                    // over all later samples.
                    if(x==0&&blFirstFunction){
                        yMin=dblRealY;
                        yMax=dblRealY;
                    }
                    else{
                        // Comparisons with NaN are false, so NaN samples never widen the range. A
                        // NaN bound left by a NaN first sample is replaced by the next sample.
                        if(dblRealY<yMin||Double.isNaN(yMin))yMin=dblRealY;
                        if(dblRealY>yMax||Double.isNaN(yMax))yMax=dblRealY;
                    }
                }
            }
        }
        catch(Exception ex){
            Logger.fireError(getClass().getName(),"calculateValues()",ex);
        }
        return data;
    }

    private final Color getColor(SFunction func,int index){
        if(func.getColor()!=null)return func.getColor();
        // Functions without a color cycle through the three defaults, so index 3 gets the first
        // default again.
        return COLOR_FUNCS[index%COLOR_FUNCS.length];
    }


    /**
     * Inverse les modes d'affichages de la courbe ( échelle logarithmique ou non )
     * @param event
     */
    public void actionPerformed(ActionEvent event){
        if(event.getSource()==btnX){
            if(iScaleX==SCALE_LINEAR)setXScale(SCALE_LOG);
            else setXScale(SCALE_LINEAR);
            updateGraphic(); // --> pas de call a validate() car pas de resize
        }
        if(event.getSource()==btnY){
            if(iScaleY==SCALE_LINEAR)setYScale(SCALE_LOG);
            else setYScale(SCALE_LINEAR);
            updateGraphic(); // --> pas de call a validate() car pas de resize
        }
    }
    /**
     * Donne l'étendu de l'abcisse
     * @param xMin
     *            borne minimum
     * @param xMax
     *            borne maximum
     * @param xStep1
     *            périodicité des grilles
     * @param xStep2
     *            sous périodicitée des grilles
     */
    public final void setXPolicy(double xMin,double xMax,double xStep1,double xStep2){
        this.xMin=xMin;
        this.xMax=xMax;
        this.xStep1=xStep1;
        this.xStep2=xStep2;
    }
    /**
     * Donne l'étendu de  l'ordonnée
     * @param yMin
     *            borne minimum
     * @param yMax
     *            borne maximum
     * @param yStep1
     *            périodicité des grilles
     * @param yStep2
     *            sous périodicitée des grilles
     */
    public final void setYPolicy(double yMin,double yMax,double yStep1,double yStep2){
        this.yMin=yMin;
        this.yMax=yMax;
        this.yStep1=yStep1;
        this.yStep2=yStep2;
        // Fixed bounds turn auto mode off, and the steps are used exactly as given.
        blAutoY=false;
    }
    /**
     * Donne une étendu de l'ordonnée automatique.
     */
    public final void setYPolicyAuto(){
        // The bounds are recomputed from the data at the next buffer rebuild.
        this.blAutoY=true;
    }

    /**
     * Positionne un label à l'abcisse. Par défaut pas de label.
     * @param strXLabel
     *            titre de l'axe x ou null
     */
    public final void setXLabel(String strXLabel){
        this.strXLabel=strXLabel;
        // The margin grows by 10 px for the label. It takes effect at the next buffer rebuild,
        // from updateGraphic or a resize.
        if(strXLabel!=null)insets.bottom=24;
        else insets.bottom=14;
    }
    /**
     * Positionne un label à l'ordonnée. Pas de label par défaut.
     * @param strYLabel
     *            titre de l'axe y ou null
     */
    public final void setYLabel(String strYLabel){
        this.strYLabel=strYLabel;
        // The margin grows by 10 px for the rotated label. It takes effect at the next buffer
        // rebuild, from updateGraphic or a resize.
        if(strYLabel!=null)insets.left=38;
        else insets.left=28;
    }

    /**
     * Supprime toutes les fonctions.
     */
    public final void clearFunctions(){
        funcs.clear();
    }

    /**
     * Ajoute une fonction aux données.
     * @param func
     *            fonction y=f(x) dont l'objet hérite
     */
    public final void addFunction(SFunction func){
        funcs.add(func);
    }
    /**
     * Génère une droite verticale d'abcisse xReal (en valeur réelle) abcisse (réelle)
     * de la droite (la même qu'en x).
     * La droite est derrière la courbe. Utiliser la méthode addFrontYAxis pour
     * placer l'axe devant la courbe.
     */
    public final void addYAxisBack(double yvalue){
        // The value is an abscissa in x units, and the line is drawn before the curves.
        backYAxes.add(new Double(yvalue));
    }
    /**
     * Supprime toutes les droites verticales placées derrière la courbe.
     */
    public final void clearYAxisBack(){
        backYAxes.clear();
    }

    /**
     * Génère une droite verticale placée devant la courbe.
     * @param yvalue
     *            abcisse (réelle) de la droite
     */
    public final void addFrontYAxis(double yvalue){
        frontYAxes.add(new Double(yvalue));
    }
    /**
     * Supprime toutes les droites verticales placées devant la courbe.
     */
    public final void clearFrontYAxis(){
        frontYAxes.clear();
    }

    /**
     * Positionne l'échelle de l'abcisse ( linéaire ou logarithmique )
     * @param iScaleX
     *            valeur SCALE_LINEAR or SCALE_LOG
     */
    public final void setXScale(int iScaleX){
        // Any value other than SCALE_LINEAR is drawn as logarithmic. With xMin <= 0 the next
        // rebuild shows an error message instead of the plot.
        this.iScaleX=iScaleX;
    }
    /**
     * Positionne l'échelle de l'ordonnée ( linéaire ou logarithmique )
     * @param iScaleY
     *            valeur SCALE_LINEAR or SCALE_LOG
     */
    public final void setYScale(int iScaleY){
        // Any value other than SCALE_LINEAR is drawn as logarithmic. A lower y bound <= 0 then
        // shows an error message instead of the plot.
        this.iScaleY=iScaleY;
    }

    /**
     * Format des valeurs de l'axe abcisse
     */
    public final void setXFormat(String strXFormat){
        this.strXFormat=strXFormat;
    }

    /**
     * Format des valeurs de l'axe ordonnée
     */
    public final void setYFormat(String strYFormat){
        this.strYFormat=strYFormat;
    }

    /**
     * Affichage en mode histogramme ?
     */
    public final void setHistogram(boolean blIsHistogram){
        this.blIsHistogram=blIsHistogram;
    }
}
