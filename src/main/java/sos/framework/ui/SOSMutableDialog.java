package sos.framework.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import sos.framework.ressources.Icons;
import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul._SSpecsListener;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.framework.ui.editor.controlbar.ControlBar;
import sos.lib.logger.Logger;
import sos.lib.uicommon.UI;

/**
 * Window with compatible panel mode.
 * 
 */
public abstract class SOSMutableDialog implements ActionListener, _SSpecsListener
{
    /** Mode: the dialog is visible as a window. */
    public static final int SOSDIALOG_MODE_WINDOW = 1;

    /** Mode: the dialog is visible in the left panel. */
    public static final int SOSDIALOG_MODE_LEFT_LATERAL = 2;

    /** Mode: the dialog is visible in the right panel. */
    public static final int SOSDIALOG_MODE_RIGHT_LATERAL = 3;

    /** Reference to the system's {@link SEnv}. */
    protected SEnv env = null;

    /* ---------------------------- Window mode ------------------------- */
    /** The {@link SOSDialog} window (if it is visible). */
    protected SOSDialog theDialog = null;

    /** Panel with the content of the dialog. */
    private JPanel theContent = null;

    /** Panel with the title and the content. */
    private SOSPanel theContentAndTitle = null;

    /** Reference to the active image spec. */
    protected SSpecImage imageSpec = null;

    /** Dialog control buttons. */
    private JPanel pnlButtons = null;

    /**
     * btnToLeft and btnToWin share the left slot, and btnToRight and btnClose the right one.
     * changeDialogMode installs only the pair that fits the current mode.
     */
    private JButton btnToLeft = null;

    private JButton btnToRight = null;

    private JButton btnToWin = null;

    private JButton btnClose = null;

    /* --------------------------------------------------------------------- */
    /** Actual mode of the tab. */
    private int iActualMode = 0;

    /** True if the dialog is visible/draw. */
    private boolean isVisible = false;

    /** Title of the dialog. */
    private String strTitle = "?";

    /** Label to show the dialog title. */
    private JLabel lblTitle = null;

    /**
     * Initialize the dialog.
     * 
     * @param env Reference to the {@link SEnv}.
     * @param strTitle Title of the dialog box.
     * @param isResizable If true, the dialog can be resized.
     * @param buttons Buttons to add to the dialog.
     * @param iMode Actual mode of the dialog.
     */
    protected SOSMutableDialog(SEnv env, String strTitle, boolean isResizable, int buttons, int iMode)
    {
        super();

        try
        {
            /* Variables */
            this.env = env;
            this.strTitle = strTitle;
            // The mode is only stored here and takes effect when setContent runs. Image changes
            // arrive from now on, but imageChanged only notes the end of a simulation while the
            // dialog is hidden.
            this.iActualMode = iMode;

            /* Listen to simulation */
            this.env.getSimul().addSimulationListener(this);

            /* Create the window */
            this.theDialog = new SOSDialog(env.getWindow(), strTitle, false, isResizable, buttons);
        }
        catch(Exception ex)
        {
            Logger.fireError(this.getClass().getName(), "SOSDialog()", ex);
        }
    }

    /**
     * The window content is built. Add the buttons and move the content to the {@link SOSPanel}.
     * 
     * @param content
     */
    protected final void setContent(JPanel content)
    {
        try
        {
            /* >> Set content panel */
            if(content == null)
            {
                // A null content is replaced by an empty panel, so the border, title and layout
                // below always have a panel.
                this.theContent = new JPanel();
            }
            else
            {
                this.theContent = content;
            }

            // theContent must be assigned before DialogTitle is built below, because its
            // constructor reads the content background for the gradient.
            this.theContent.setBorder(new LineBorder(Color.darkGray, 1));

            /* >> Add buttons */
            this.btnToLeft = UI.createButton("Ancrer à gauche", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_LEFT);
            // The bounds put the pair side by side in the two-icon-wide pnlButtons. For example,
            // with an icon width of 16, the left slot covers x 0 to 15 and the right slot x 16 to
            // 31 of a 32-pixel panel.
            this.btnToLeft.setBounds(0, 0, UI.SIZE_SMALL_ICON.width, UI.SIZE_SMALL_ICON.height);
            this.btnToRight = UI.createButton("Ancrer à droite", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_RIGHT);
            this.btnToRight.setBounds(UI.SIZE_SMALL_ICON.width, 0, UI.SIZE_SMALL_ICON.width, UI.SIZE_SMALL_ICON.height);
            this.btnClose = UI.createButton("Fermer", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_CLOSE);
            this.btnClose.setBounds(UI.SIZE_SMALL_ICON.width, 0, UI.SIZE_SMALL_ICON.width, UI.SIZE_SMALL_ICON.height);
            this.btnToWin = UI.createButton("Libérer", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_UP);
            this.btnToWin.setBounds(0, 0, UI.SIZE_SMALL_ICON.width, UI.SIZE_SMALL_ICON.height);
            this.pnlButtons = UI.createPanel(null, new Dimension(2 * UI.SIZE_SMALL_ICON.width, UI.SIZE_SMALL_ICON.height));

            /* >> Create a panel with the title and the content */
            JPanel pnlTitle = new DialogTitle(this);
            // The title is padded with one leading space; setTitle repeats the same padding.
            pnlTitle.add(this.lblTitle = UI.createLabel(new StringBuffer(" ").append(strTitle).toString(), UI.FONT_BOLD_BIG), BorderLayout.CENTER);
            pnlTitle.add(this.pnlButtons, BorderLayout.EAST);

            /* >> Add the title and the content */
            this.theContentAndTitle = new SOSPanel(this, new BorderLayout());
            this.theContentAndTitle.setOpaque(true);
            this.theContentAndTitle.add(pnlTitle, BorderLayout.NORTH);
            this.theContentAndTitle.add(this.theContent, BorderLayout.CENTER);

            /* >> Sets the actual position */
            int askedMode = this.iActualMode;
            // changeDialogMode does nothing when the mode is unchanged, so the mode is cleared to
            // 0 to force it to install the buttons and, in window mode, the content. Because 0 is
            // not the window mode, changeDialogMode neither hides the dialog nor removes window
            // content on this first call.
            this.iActualMode = 0;
            this.changeDialogMode(askedMode);
        }
        catch(Exception ex)
        {
            Logger.fireError(this.getClass().getName(), "onContentBuilded()", ex);
        }
    }

    /**
     * Allows to change the title of the dialog.
     * 
     * @param strNewTitle
     */
    public final void setTitle(String strNewTitle)
    {
        try
        {
            this.strTitle = strNewTitle;

            // lblTitle exists only after setContent. Before that, only strTitle and the window
            // title change.
            if(this.lblTitle != null)
            {
                this.lblTitle.setText(new StringBuffer(" ").append(strNewTitle).toString());
            }

            // theDialog stays null if the constructor failed.
            if(this.theDialog != null)
            {
                this.theDialog.setTitle(strNewTitle);
            }
        }
        catch(Exception ex)
        {
            Logger.fireError(this.getClass().getName(), "setTitle()", ex);
        }
    }

    /**
     * Get the location on the screen.
     * 
     * @return
     */
    public final Point getLocationOnScreen()
    {
        try
        {
            // The location comes from whichever component holds the content in the current mode.
            // AWT throws when that component is not showing on screen, and (0, 0) is returned
            // instead.
            return ((this.iActualMode == SOSDIALOG_MODE_WINDOW) ? (this.theDialog.getLocationOnScreen()) : (this.theContentAndTitle.getLocationOnScreen()));
        }
        catch(Exception ex)
        {
            Logger.fireError(this.getClass().getName(), "getLocationOnScreen()", ex);
            return new Point(0, 0);
        }
    }

    /**
     * Change the location of the dialog (only valid if the dialog is in SOSDIALOG_MODE_WINDOW mode.
     * 
     * @param x
     * @param y
     */
    public final void setLocationOnScreen(int x, int y)
    {
        try
        {
            // In the lateral modes the panel is placed by its bar, so the call is ignored.
            if(this.iActualMode == SOSDIALOG_MODE_WINDOW)
            {
                this.theDialog.setLocation(x, y);
            }
        }
        catch(Exception ex)
        {
            Logger.fireError(this.getClass().getName(), "setLocationOnScreen()", ex);
        }
    }

    /**
     * Allows to get the actual window mode of the dialog (see the public static final int declaration).
     * 
     * @return
     */
    public final int getActualWindowMode()
    {
        return this.iActualMode;
    }

    /**
     * Tells if the window is visible or not.
     * 
     * @return
     */
    public final boolean isVisible()
    {
        // In window mode the real dialog is asked, so a window hidden by other means than
        // toggleDialog counts as hidden. The lateral modes rely on the isVisible flag.
        return ((this.iActualMode == SOSDIALOG_MODE_WINDOW) ? (this.theDialog.isVisible()) : (this.isVisible));
    }

    /**
     * Allows to get the active {@link Frame} for the current simulation (it is the MAIN frame if the dialog is on panel mode, or
     * null if it is on window mode).
     * 
     * @return
     */
    public final Frame getPanelModeFrame()
    {
        try
        {
            // This method and getWindowModeDialog split on the same test, so for a given mode at
            // most one of them returns a non-null value.
            return ((this.iActualMode == SOSDIALOG_MODE_WINDOW) ? (null) : (this.env.getWindow()));
        }
        catch(Exception ex)
        {
            Logger.fireError(this.getClass().getName(), "getFrame()", ex);
            return null;
        }
    }

    /**
     * Allows to get the {@link SOSDialog} associated with this dialog (if it is on window mode).
     * 
     * @return
     */
    public final Dialog getWindowModeDialog()
    {
        try
        {
            return ((this.iActualMode != SOSDIALOG_MODE_WINDOW) ? (null) : (this.theDialog));
        }
        catch(Exception ex)
        {
            Logger.fireError(this.getClass().getName(), "getLocationOnScreen()", ex);
            return null;
        }
    }

    /**
     * Allows to call toggleDialog(false).
     */
    public final void toggleDialog()
    {
        // Without the flag, calling this on a shown dialog hides it.
        this.toggleDialog(false);
    }

    /**
     * Allows to display/show the dialog.
     * 
     * @param alwaysVisible If true, the dialog will be set visible.
     */
    public final void toggleDialog(boolean alwaysVisible)
    {
        try
        {
            // With alwaysVisible set, the show branch is entered even when the dialog is shown,
            // and the early return then leaves it as it is. The flag can only show, never hide.
            if(!this.isVisible() || alwaysVisible)
            {
                if(this.isVisible())
                {
                    /* Already visible - ignore */
                    return;
                }

                /* Display the window mode */
                switch(this.iActualMode)
                {
                    case SOSDIALOG_MODE_WINDOW:
                        this.theDialog.setVisible(true);
                    break;

                    case SOSDIALOG_MODE_LEFT_LATERAL:
                        this.env.getWindow().getEditor().getLeftBar().addDialog(this.theContentAndTitle);
                    break;

                    case SOSDIALOG_MODE_RIGHT_LATERAL:
                        this.env.getWindow().getEditor().getRightBar().addDialog(this.theContentAndTitle);
                    break;
                }

                // The flag must be set before imageChanged, which returns early while isVisible()
                // is false in a lateral mode. This refresh catches up on image changes ignored
                // while hidden.
                this.isVisible = true;

                this.imageChanged();
            }
            else if(this.isVisible())
            {
                /* Close */
                switch(this.iActualMode)
                {
                    case SOSDIALOG_MODE_WINDOW:
                        this.theDialog.setVisible(false);
                    break;

                    case SOSDIALOG_MODE_LEFT_LATERAL:
                        this.env.getWindow().getEditor().getLeftBar().removeDialog(this.theContentAndTitle);
                    break;

                    case SOSDIALOG_MODE_RIGHT_LATERAL:
                        this.env.getWindow().getEditor().getRightBar().removeDialog(this.theContentAndTitle);
                    break;
                }

                this.isVisible = false;
            }
        }
        catch(Exception ex)
        {
            Logger.fireError(this.getClass().getName(), "showDialog()", ex);
        }
    }

    /**
     * Change the position of the dialog (ex: from left to right, from window to left...).
     * 
     * @param newMode New mode to set (see the public static final int declaration).
     */
    public final void changeDialogMode(int newMode)
    {
        try
        {
            if(newMode != this.iActualMode)
            {
                /* Close it before move it */
                boolean wasVisible = this.isVisible();

                // The dialog is hidden under the old mode so it leaves the bar or window that
                // actually holds it. Hiding after the mode change would target the wrong place.
                if(this.isVisible())
                {
                    this.toggleDialog();
                }

                if(this.iActualMode == SOSDIALOG_MODE_WINDOW)
                {
                    // The content is taken back from the old window before it can be placed in a
                    // bar.
                    this.theDialog.removeContent();
                }

                this.iActualMode = newMode;
                // Window mode offers docking left or right. The lateral modes offer going back to
                // a window or closing, with no direct move between bars.
                this.pnlButtons.removeAll();

                /* Change form */
                if(this.iActualMode == SOSDIALOG_MODE_WINDOW)
                {
                    /* Show as popup */
                    this.pnlButtons.add(this.btnToRight);
                    this.pnlButtons.add(this.btnToLeft);

                    this.theDialog.setContent(this.theContentAndTitle);
                }
                else
                {
                    /* Show in a lateral bar */
                    this.pnlButtons.add(this.btnToWin);
                    this.pnlButtons.add(this.btnClose);
                }

                // The dialog is shown in its new place only if it was shown before the move.
                if(wasVisible)
                {
                    this.toggleDialog();
                }
            }
        }
        catch(Exception ex)
        {
            Logger.fireError(this.getClass().getName(), "changeDialogMode()", ex);
        }
    }

    /**
     * Update the image values.
     */
    private final void imageChanged()
    {
        try
        {
            // A negative number means there is no current image (the simulation ended). Clearing
            // imageSpec, even while hidden, makes the next image call fillSimulation again.
            if(this.env.getSimul().getActualImageNumber() < 0)
            {
                /* >> Image error, no image to load */
                this.imageSpec = null;
            }
            else if(this.isVisible())
            {
                // fillSimulation runs only when no spec was loaded, that is on the first image
                // shown or after a no-image state, and always before fillImage.
                if(this.imageSpec == null)
                {
                    /* Load simulation data */
                    this.fillSimulation();
                }

                /* Load image data */
                this.imageSpec = this.env.getSimul().getSpecs().getActualImage();

                /* Refresh */
                this.fillImage();
            }
        }
        catch(Exception ex)
        {
            Logger.fireError(this.getClass().getName(), "imageChanged()", ex);
        }
    }

    /**
     * Load simulation data into dialogs.
     * Called when the dialog shows an image and no image spec is loaded yet.
     */
    protected void fillSimulation()
    {
    }

    /**
     * Load image data into dialogs.
     */
    protected void fillImage()
    {

    }

    /**
     * The image changed.
     */
    @Override
    public void onSimulationImageChanged()
    {
        // Image changes received while hidden are dropped, except the end of a simulation;
        // toggleDialog refreshes on the next show.
        this.imageChanged();
    }

    /**
     * Simulation is loaded and set.
     * 
     * @param blIsSimulating
     */
    @Override
    public void onSimulationStateChanged(boolean blIsSimulating)
    {
        /* Not used */
    }

    /**
     * The simulation changed of state
     */
    @Override
    public void onSimulationStageChanged(int iSimulationStage)
    {
        /* Not used */
    }

    /**
     * Called when the user changed the dialog mode.
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        try
        {
            if(ae.getSource() == this.btnToLeft)
            {
                /* Move to left bar */
                this.changeDialogMode(SOSDIALOG_MODE_LEFT_LATERAL);
            }
            else if(ae.getSource() == this.btnToRight)
            {
                /* Move to right bar */
                this.changeDialogMode(SOSDIALOG_MODE_RIGHT_LATERAL);
            }
            else if(ae.getSource() == this.btnToWin)
            {
                /* Move to windowed */
                this.changeDialogMode(SOSDIALOG_MODE_WINDOW);
            }
            else if(ae.getSource() == this.btnClose)
            {
                // btnClose is installed only in the lateral modes, where this call hides the panel
                // from its bar.
                this.toggleDialog();
            }
        }
        catch(Exception ex)
        {
            Logger.fireError(this.getClass().getName(), "actionPerformed()", ex);
        }
    }

    /**
     * Title bar of the dialog, painted with a gradient.
     * 
     */
    public static class DialogTitle extends JPanel
    {
        /** Used by compiler. */
        private static final long serialVersionUID = 1L;

        /** Parent {@link SOSMutableDialog}. */
        final SOSMutableDialog owner;

        /** Gradient to draw. */
        private GradientPaint gradient = null;

        /**
         * Initialize the title bar
         * 
         * @param dlg {@link SOSMutableDialog} owner.
         */
        public DialogTitle(SOSMutableDialog dlg)
        {
            super(new BorderLayout());

            this.owner = dlg;
            // The gradient runs from the content background at y = 0 to the bar colour at y = 15.
            // GradientPaint is acyclic by default, so a title taller than 15 pixels is plain bar
            // colour below that.
            this.gradient = new GradientPaint(0, 0, dlg.theContent.getBackground(), 0, 15, ControlBar.COLOR_BAR);
            // Not opaque, so Swing does not paint a background over the gradient filled in paint.
            this.setOpaque(false);
        }

        /**
         * Fills the top bar.
         * 
         * @param g The {@link Graphics} to use.
         */
        @Override
        public void paint(Graphics g)
        {
            /* Fill gradient */
            final Graphics2D g2d = (Graphics2D) g;
            // The gradient is filled before super.paint, so the title label and buttons are drawn
            // on top of it.
            g2d.setPaint(this.gradient);
            g2d.fillRect(0, 0, this.getSize().width, this.getSize().height);

            /* Draw content */
            super.paint(g);
        }
    }

    /**
     * Panel holding the title and the content of the dialog.
     * 
     */
    private static class SOSPanel extends JPanel implements MouseListener, MouseWheelListener
    {
        /** Used by the compiler. */
        private static final long serialVersionUID = 1L;

        /** Parent {@link SOSMutableDialog}. */
        final SOSMutableDialog owner;

        /**
         * Initialize the panel.
         * 
         * @param dlg Parent {@link SOSMutableDialog}.
         * @param layout The {@link LayoutManager} to use.
         */
        public SOSPanel(SOSMutableDialog dlg, LayoutManager layout)
        {
            super(layout);
            this.owner = dlg;
            // With both listeners registered, mouse and wheel events over this panel are delivered
            // here instead of to enclosing containers, even though every handler is empty.
            this.addMouseListener(this);
            this.addMouseWheelListener(this);
        }

        /**
         * Used by {@link MouseListener} - but not used
         * 
         * @param e The event's datas.
         */
        @Override
        public void mousePressed(MouseEvent e)
        {
        }

        /**
         * Used by {@link MouseListener} - but not used
         * 
         * @param e The event's datas.
         */
        @Override
        public void mouseReleased(MouseEvent e)
        {
        }

        /**
         * Used by {@link MouseListener} - but not used
         * 
         * @param e The event's datas.
         */
        @Override
        public void mouseEntered(MouseEvent e)
        {
        }

        /**
         * Used by {@link MouseListener} - but not used
         * 
         * @param e The event's datas.
         */
        @Override
        public void mouseExited(MouseEvent e)
        {

        }

        /**
         * Used by {@link MouseListener} - but not used
         * 
         * @param e The event's datas.
         */
        @Override
        public void mouseClicked(MouseEvent e)
        {

        }

        @Override
        public void mouseWheelMoved(MouseWheelEvent e)
        {
        }
    }
}
