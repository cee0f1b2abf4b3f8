package sos.lib.uicommon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/****************************************************************************
 *
 * This is a "Numbered Lines" TextPane
 * It's composed of :
 *    JNumbersPane (on the left), that displays the line numbers
 *    JTextArea (on the right), that displays the text.
 *
 ****************************************************************************/
public class SOSNumberedTextPane extends JPanel{
    private static final long serialVersionUID = 1L;
    //--- Constantes utilisées pour le dessin des numéros de lignes
    public final int   NUMBERS_PANEL_WIDTH = 30;
    public final Color NUMBERS_COLOR       = Color.lightGray;
    public final Color NUMBERS_BACK_COLOR  = Color.white;
    /**
     * Field initialisers run after the JPanel constructor, so getFont() already returns the
     * look-and-feel font. Numbers are one point smaller than the text.
     */
    public final Font  TEXT_FONT           = new Font("Monospaced", Font.PLAIN, getFont().getSize());
    public final Font  NUMBERS_FONT        = new Font("Monospaced", Font.PLAIN, getFont().getSize() - 1);
    //--- Instances des composants de la JNumberedTextPane
    private JTextArea    text;
    private JScrollPane  scroll; //--- JScrollPane de la zone d'édition
    private JNumbersPane numbers;
    //-------------------------------------------------------------------------SOSNumberedTextPane
    public SOSNumberedTextPane () {
        super(new BorderLayout()); //--- Construction du JPanel englobant ----
        //--- Construction de la zone d'édition ----
        text = new JNumberedTextArea(this);
        // The top margin is read back in drawNumbers to align the numbers with the text, so the
        // two stay in step if it changes. The left margin is 0 because the gutter sits on that
        // side.
        text.setMargin(new Insets(5,0,5,5));
        text.setFont(TEXT_FONT);
        //-- Construction du scroll Pane pour la zone d'édition ----
        scroll = new JScrollPane(text);
        scroll.setBorder(null);
        //-- Construction de la zone d'affichage des numéros ----
        numbers = new JNumbersPane(this);
        // BorderLayout.WEST uses only the preferred width (30 px), so the height given here has no
        // effect.
        numbers.setPreferredSize(new Dimension(NUMBERS_PANEL_WIDTH, NUMBERS_PANEL_WIDTH));
        //-- Ajoute les 2 composants (numéro à gauche, texte à droite) --
        add(numbers,BorderLayout.WEST);
        add(scroll, BorderLayout.CENTER);
    } //-- fin de SOSNumberedTextPane --
    /*****************************************************************************************
     * On force le redessin des numéros en cas de modification du texte
     *  (car sinon le nombre de ligne ne change pas !)
     ******************************************************************************************/
    private static class JNumberedTextArea extends JTextArea {
        private static final long serialVersionUID = 1L;
        final SOSNumberedTextPane pane;
        private JNumberedTextArea(SOSNumberedTextPane pane) {
            this.pane = pane;
        }
        /**
         * The gutter is outside the scroll pane and would not repaint on its own. Repainting it
         * whenever the text paints, including while scrolling, keeps it in step with the text
         * offset.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);  //--- Appel le paintComponent du JTextArea d'origine ----
            pane.numbers.repaint();    //--- Force le repaint de la zone des numéros    ----
        }
    }
    /*****************************************************************************************
     * La JNumbersPane se contente d'afficher les numéros
     *  Et défini une image pour le buffering
     *  Une fois créée, il suffit de modifier l'image quand la hauteur
     *  de la zone de texte change.
     ******************************************************************************************/
    private static class JNumbersPane extends JPanel {
        private static final long serialVersionUID = 1L;
        private Image buffNumbers;
        private int iMemHeight;
        private int iWidth;
        final SOSNumberedTextPane pane;
        //--- JNumbersPane ------------------------------------------------------------------------
        private JNumbersPane(SOSNumberedTextPane pane) {
            this.pane = pane;
            buffNumbers = null;
            iMemHeight  = 0;
            iWidth      = pane.NUMBERS_PANEL_WIDTH;
        } //--- fin de JNumbersPane
        //--- PaintComponenet ----------------------------------------------------------
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // This is the height of the whole text area, not of the visible viewport, so the image
            // holds numbers for every line.
            int iNewHeight = pane.text.getHeight();
            //--- Si la taille de l'image n'est pas la meme que celle de la zone de texte  ----
            //--- On recréer l'image pour une nouvelle zone de texte
            if ((buffNumbers == null) || (iNewHeight != iMemHeight)) {
                iMemHeight  = iNewHeight;
                drawNumbers();
            }
            //--- On dessine l'image des numéros ----
            g.drawImage(buffNumbers, 0, -pane.scroll.getViewport().getViewRect().y, null);
            //--- On met à jour le fond ----
            g.setColor(pane.NUMBERS_BACK_COLOR);
            // Covers the gutter below the visible viewport height with background. When the text
            // is shorter than the viewport the height is negative and nothing is filled.
            g.fillRect(
                0
                ,pane.scroll.getViewport().getViewRect().height
                ,iWidth
                ,iMemHeight - pane.scroll.getViewport().getViewRect().height
            );
            g.dispose();
        } //--- fin de PaintComponent ---------------------------------------------------
        /*****************************************************************************************
         * Ecrit les numéros dans une image, appelée depuis le paintComponent de JNumbersPane
         ******************************************************************************************/
        public void drawNumbers() {
            String str="";
            buffNumbers = createImage(iWidth, iMemHeight);
            Graphics g = buffNumbers.getGraphics();
            g.setFont(pane.NUMBERS_FONT);
            g.setColor(pane.NUMBERS_BACK_COLOR);
            g.fillRect(0,0,iWidth, iMemHeight);  //--- Mis à jour du fond ----
            g.setColor(pane.NUMBERS_COLOR);
            //--- Séparatrice de la zone des numéros ----
            g.drawLine(iWidth-1,0,iWidth-1,iMemHeight);
            //--- (Re)Ecriture des numéros --------------------------------------------------------------
            //--- On calcule la taille de la police pour la réecriture des numéros ----
            int top = pane.text.getMargin().top; //--- décale les numéros pour qu'ils soient alignés avec le texte ---
            FontMetrics tfm = g.getFontMetrics(pane.TEXT_FONT);
            FontMetrics nfm = g.getFontMetrics(pane.NUMBERS_FONT);
            int tfh = tfm.getHeight();
            // The count comes from pixel height, not from the document. With a height of 300 and a
            // line height of 15 it is 21, and numbers 1 to 20 are drawn. If the area is stretched
            // to fill the viewport, empty space below the last line is numbered too.
            int nbLinesNew =  (iMemHeight/tfh)+1;
            //i=1, car il n'y a pas de ligne 0, d'où le +1 dans nbLinesNew --
            for(int i=1; i < nbLinesNew; i++) {
                str=""+i;
                // Numbers are right-aligned with a 2 px gap before the separator at iWidth-1. Rows
                // are spaced by the text font height, so they match the text rows even in the
                // smaller font. The baseline is the bottom of row i minus the descent: with top 5
                // and height 15, row 1 sits at 20 minus descent.
                g.drawString(str, iWidth-2-nfm.stringWidth(str), top + i * tfh - nfm.getDescent());
            } //--- fin de (Re)Ecriture des numéros --------------------------------------------------------------
            g.dispose();
        } //--- fin de drawNumbers --
    } //--- fin de JNumbersPane ----------------------------------------------------------------------------
    //###############################################################################################################
    //---   ACCESSEURS  -----------------------------------------------------------------------------------------------
    public final JTextArea getTextArea() {
        return text;
    }
    //###############################################################################################################
    //---   METHODES PUBLIQUES  -----------------------------------------------------------------------------------------------
    //-- Initialiser le texte -----------------------------------------------------
    public final void setText(String strText) {
        text.setText(strText);
    }
    //-- lire le texte affiché --------------------------------------------------------
    public final String getText() {
        return text.getText();
    }
} //--- fin de  SOSNumberedTextPane
