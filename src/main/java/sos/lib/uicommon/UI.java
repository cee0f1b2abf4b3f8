/*
 * Static factory helpers for Swing components. They share a set of fonts that init builds from the
 * default panel font, and build panels, buttons, icons, labels, fields, combo boxes, radio
 * buttons, check boxes, menu items, scroll panes and sliders with common settings applied. Most
 * factories build inside a try block that swallows any exception and returns whatever exists so
 * far, which may be null; the two composite panel builders return an empty null-layout panel
 * instead. The font fields stay null until init runs, so init should be called before the fonts
 * are used.
 */
package sos.lib.uicommon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeListener;

public class UI extends JPanel {

    private static final long serialVersionUID = -4739407578937135512L;
    //|####################################################################################################################
    public static final Dimension           SIZE_BUTTON                   = new Dimension(100, 25);
    /**
     * Used by createIcon as the preferred, minimum and maximum size, so icon buttons keep a fixed
     * 28 by 28 size under any layout.
     */
    public static final Dimension           SIZE_ICON                     = new Dimension(28,  28);
    public static final Dimension           SIZE_SMALL_ICON               = new Dimension(24,  24);
    /**
     * The font fields are null until init assigns them; they are not final, so init or callers can
     * replace them later.
     */
    public static       Font                FONT_PLAIN                    = null;
    public static       Font                FONT_PLAIN_SMALL              = null;
    public static       Font                FONT_PLAIN_VERY_SMALL         = null;
    public static       Font                FONT_PLAIN_MONOSPACED         = null;
    public static       Font                FONT_PLAIN_ITALIC             = null;
    public static       Font                FONT_BOLD                     = null;
    public static       Font                FONT_BOLD_SMALL               = null;
    public static       Font                FONT_BOLD_BIG                 = null;
    public static       Font                FONT_BOLD_ITALIC              = null;

    //------------------------------------------------------------------------------------------init
    public static final void init() {
        try {
            // A fresh panel reports the current look and feel's default font, so the derived fonts
            // follow whatever look and feel is active when init is called.
            Font f =  new JPanel(null).getFont();
            FONT_PLAIN          = new Font(f.getName(), Font.PLAIN,  f.getSize());
            FONT_PLAIN_ITALIC   = new Font(f.getName(), Font.ITALIC, f.getSize());
            // The small, very small and bold small variants use fixed point sizes (11, 9, 10)
            // instead of sizes relative to the default.
            FONT_PLAIN_SMALL    = new Font(f.getName(), Font.PLAIN,  11);
            FONT_PLAIN_VERY_SMALL = new Font(f.getName(), Font.PLAIN,  9);
            FONT_PLAIN_MONOSPACED = new Font("Monospaced", Font.PLAIN,  12);
            FONT_BOLD           = new Font(f.getName(), Font.BOLD,   f.getSize());
            // The big bold font is 3 points above the default; a default of 12 gives 15.
            FONT_BOLD_BIG       = new Font(f.getName(), Font.BOLD,   f.getSize() + 3);
            FONT_BOLD_SMALL     = new Font(f.getName(), Font.BOLD,   10);
            FONT_BOLD_ITALIC    = new Font(f.getName(), Font.BOLD | Font.ITALIC, f.getSize());

        } catch (Exception e) {}

    }//init
    //-----------------------------------------------------------------------createButtonsPanel
    public static final JPanel createButtonsPanel(JComponent[] cpns) {
        try {

            // The constraints start at column 0, row 0 with fill BOTH and a 3 px left inset, which
            // puts a gap before each component.
            GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER
                ,GridBagConstraints.BOTH
                ,new Insets(0,3,0,0)
                ,0
                ,0
            );

            JPanel pnlGridBag = createPanel(new GridBagLayout());
            // gridx is incremented after each add, so the components sit in one row in array
            // order. A null array throws here and leads to the empty fallback panel.
            for(int i = 0; i < cpns.length ; i++) {
                pnlGridBag.add(cpns[i], c);
                c.gridx++;
            }//for

            JPanel pnlContent = createPanel(new BorderLayout());
            // The empty centre panel takes the spare width, which pushes the button row to the
            // right edge at its preferred width.
            pnlContent.add(createPanel(null), BorderLayout.CENTER);
            pnlContent.add(pnlGridBag, BorderLayout.EAST);
            return pnlContent;

        }//try
        catch (Exception e) {
            // Any failure yields an empty panel rather than null, so callers can always add the
            // result.
            return createPanel(null);
        }//catch
    }//createButtonsPanel
    //---------------------------------------------------------------------createInputFunctionPanel
    /**
     * Erstellt Eingabepanel mit Titelleisten oben und unten, je ein optionaler Button
     * @return JComponent
     */
    public static final JComponent createInputFunctionPanel(JTextField txtTop, JComponent txtMain, JTextField txtBottom, JButton btnTop, JButton btnBottom) {

        try {

            // Both text fields are required; a null top or bottom field throws, and the method
            // returns an empty panel instead of a partial one.
            JPanel pnlMain = createPanel(new BorderLayout());
            Color c = new Color(220,220,220);
            // The top and bottom fields become read-only grey title bars with a small inset on
            // three sides.
            txtTop.setBorder(new EmptyBorder(3, 3, 3, 0));
            txtTop.setEditable(false);
            txtTop.setBackground(c);
            txtBottom.setBorder(new EmptyBorder(3, 3, 3, 0));
            txtBottom.setEditable(false);
            txtBottom.setBackground(c);
            pnlMain.setBorder(new EtchedBorder());
            JPanel pnlTop = createPanel(new BorderLayout());
            pnlTop.add(txtTop, BorderLayout.CENTER);
            // The buttons are optional and take the east side of their title bar, leaving the
            // centre to the text.
            if (btnTop != null) {
                pnlTop.add(btnTop, BorderLayout.EAST);
            }

            JPanel pnlBottom = createPanel(new BorderLayout());
            pnlBottom.add(txtBottom, BorderLayout.CENTER);
            if (btnBottom != null) {
                pnlBottom.add(btnBottom, BorderLayout.EAST);
            }

            pnlMain.add(pnlTop, BorderLayout.NORTH);
            pnlMain.add(txtMain, BorderLayout.CENTER);
            pnlMain.add(pnlBottom, BorderLayout.SOUTH);
            return pnlMain;
        }//try
        catch (Exception e) {
            return createPanel(null);
        }//catch
    }//createInputFunctionPanel
    //------------------------------------------------------------------------------createTextArea
    public static final JTextArea createTextArea(String strData) {
        // Stays null if construction fails, and null is then returned.
        JTextArea txt = null;
        try {
            txt = new JTextArea(strData);
            txt.setLineWrap(true);
            // FONT_PLAIN_MONOSPACED is only set by init, so this applies the init font only after
            // init has run.
            txt.setFont(FONT_PLAIN_MONOSPACED);
        } catch (Exception e) {}
        return  txt;
    }//createTextArea
    //-------------------------------------------------------------------------------createComboBox
    public static final SOSComboBox createComboBox(Object[] strData, ActionListener lst, int iSelected) {
        SOSComboBox cb = null;
        try {
            // Null data gives an empty combo box instead of failing.
            if (strData == null) {
                cb = new SOSComboBox();
            } else {
                cb = new SOSComboBox(strData);
            }

            // The listener is added before the initial selection, so it receives an action event
            // when iSelected selects an item.
            if (lst != null) {
                cb.addActionListener(lst);
            }
            // Values below 0 keep the model's default selection. An index past the end throws, and
            // the catch returns the combo box without that selection.
            if (iSelected > -1) {
                cb.setSelectedIndex(iSelected);
            }

        } catch (Exception e) {}
        return cb;
    }//createComboBox
    //------------------------------------------------------------------------------createRadioButton
    public static final JRadioButton createRadioButton(String strText, ActionListener lst, boolean blSel, ButtonGroup g, Font ft) {
        // Stays null if construction fails, and null is then returned.
        JRadioButton opt = null;
        try {
            opt = new JRadioButton(strText, blSel);
            opt.setOpaque(false);
            opt.addActionListener(lst);
            if (ft != null) {
                opt.setFont(ft);
            }
            if (g != null) {
                // Adding the button to a group makes it mutually exclusive with the other buttons
                // there.
                g.add(opt);
            }
        } catch (Exception e) {}
        return opt;
    }//createRadioButton
    //---------------------------------------------------------------------------------createLabel
    public static final JLabel createLabel(String strText) {
        return createLabel(strText, null);
    }//createLabel
    //---------------------------------------------------------------------------------createLabel
    public static final JLabel createLabel(String strText, Font ft) {
        // The label is created outside the try, so this overload never returns null.
        JLabel lbl = new JLabel(strText);
        try {
            if (ft != null) lbl.setFont(ft);
        } catch (Exception e) {}
        // The one-argument overload passes a null font, which leaves the label's default font.
        return lbl;
    }//createLabel
    //--------------------------------------------------------------------------------createTextField
    public static final JTextField createTextField(String strText) {
        return new JTextField(strText);
    }//createTextField
    //--------------------------------------------------------------------------------createTextField
    public static final SOSTextField createTextField(String strText, String strUnit) {
        // Returns the unit-drawing field; a null unit makes it behave like a plain field.
        return new SOSTextField(strText, strUnit);
    }//createTextField
    //---------------------------------------------------------------------------------createIcon
    /**
     * Erstellt einen Button mit Icon
     * @return JButton
     */
    public static final JButton createIcon(String strText, ActionListener lst, ImageIcon icon0, ImageIcon icon1) {
        JButton btn = null;
        try {

            // The button has no visible text; strText serves only as the tooltip.
            btn = new JButton("");
            btn.setToolTipText(strText);
            btn.setPreferredSize(SIZE_ICON);
            btn.setMaximumSize(SIZE_ICON);
            btn.setMinimumSize(SIZE_ICON);
            // With no border and zero margins, the button is just the icon in its fixed 28 by 28
            // box.
            btn.setBorder(null);
            btn.setIcon(icon0);
            // The rollover icon is shown while the pointer is over the button, and only when a
            // second icon is given.
            if (icon1 != null) {
                btn.setRolloverIcon(icon1);
            }
            btn.addActionListener(lst);
            btn.setMargin(new Insets(0, 0, 0, 0));

        } catch (Exception e) {}
        return btn;
    }//createIcon
    //-----------------------------------------------------------------------------------createButton
    public static final JButton createButton(String strText, ActionListener lst, Dimension d) {
        return createButton(strText, lst, d, null);
    }//createButton
    //------------------------------------------------------------------------------createButton
    public static final JButton createButton(String strText, ActionListener lst, Dimension d, ImageIcon icon) {
        JButton btn = null;

        try {
            btn = new JButton(strText);
            // Setting all three sizes makes layout managers keep the button at exactly d; a null d
            // leaves sizing to the text.
            if (d != null) {
                btn.setPreferredSize(d);
                btn.setMaximumSize(d);
                btn.setMinimumSize(d);
            }
            // With an icon, the text moves to the tooltip and the label is cleared, giving an
            // icon-only button.
            if (icon != null) {
                btn.setIcon(icon);
                btn.setToolTipText(strText);
                btn.setText("");
            }
            btn.addActionListener(lst);
            btn.setMargin(new Insets(1, 1, 1, 1));

        } catch (Exception e) {}
        return btn;
    }//createButton
    //-----------------------------------------------------------------------------createMenuItem
    public static final JMenuItem createMenuItem(String strText, ActionListener lst, ImageIcon img) {
        return createMenuItem(strText, lst, img, null);
    }//createMenuItem
    //-----------------------------------------------------------------------------createMenuItem
    public static final JMenuItem createMenuItem(String strText, ActionListener lst, ImageIcon img, String strActionCommand) {
        JMenuItem item = null;
        try {
            item = new JMenuItem(strText);
            item.addActionListener(lst);
            if (img  != null) item.setIcon(img);
            // Without an explicit command, listeners see the item text as the action command; this
            // overrides it.
            if (strActionCommand != null) item.setActionCommand(strActionCommand);
        } catch (Exception e) {}
        return  item;
    }//createMenuItem
    //----------------------------------------------------------------------------createCheckBox
    public static final JCheckBox createCheckBox(String strText, ActionListener lst, boolean blSel, Font ft) {
        JCheckBox chk = null;
        try {
            chk = new JCheckBox(strText, blSel);
            chk.setOpaque(false);
            chk.addActionListener(lst);
            if (ft != null) {
                chk.setFont(ft);
            }
        } catch (Exception e) {}
        return chk;
    }//createCheckBox
    //-----------------------------------------------------------------------------createPanel
    public static final JPanel createPanel(LayoutManager layout) {
        // The layout may be null, which gives absolute positioning, as the composite builders use
        // for their fallback panels.
        return createPanel(layout, null);
    }//createPanel
    //-----------------------------------------------------------------------------createPanel
    public static final JPanel createPanel(LayoutManager layout, Dimension d) {
        JPanel pnl = null;
        try {
            pnl = new JPanel(layout);
            // Panels are not opaque, so the parent's background shows through them.
            pnl.setOpaque(false);
            if (d != null) {
                pnl.setPreferredSize(d);
                pnl.setMaximumSize(d);
                pnl.setMinimumSize(d);
            }
        } catch (Exception e) {}
        return pnl;
    }//createPanel
    //----------------------------------------------------------------------------createScrollPane
    public static final JScrollPane createScrollPane(Component cpn) {
        return createScrollPane(cpn, null);
    }//createScrollPane
    //----------------------------------------------------------------------------createScrollPane
    public static final JScrollPane createScrollPane(Component cpn, Dimension d) {
        JScrollPane scr = null;
        try {
            scr = new JScrollPane(cpn);
            scr.setOpaque(false);
            // The viewport is made non-opaque too; otherwise it would paint its own background
            // over the parent's behind the view.
            scr.getViewport().setOpaque(false);
            if (d != null) {
                scr.setPreferredSize(d);
                scr.setMaximumSize(d);
                scr.setMinimumSize(d);
            }
        } catch (Exception e) {}
        return scr;
    }//createScrollPane
    //---------------------------------------------------------------------------------createSlider
    public static final JSlider createSlider(int orientation, int min, int max, int value, ChangeListener lst) {
        JSlider sld = null;
        try {

            // The JSlider constructor requires min <= value <= max; otherwise it throws, and the
            // catch returns null.
            sld = new JSlider(orientation, min, max, value);
            // The tick spacings are stored, but ticks and labels are not painted unless a caller
            // turns painting on later.
            sld.setMajorTickSpacing(10);
            sld.setMinorTickSpacing(1);
            sld.setPaintTicks(false);
            sld.setPaintLabels(false);
            sld.setBorder(null);
            if (lst != null) {
                sld.addChangeListener(lst);
            }
        }
        catch (Exception e) {}

        return sld;
    }//createSlider
//-----------------------------------------------------------------------------------------------
}//class UI
