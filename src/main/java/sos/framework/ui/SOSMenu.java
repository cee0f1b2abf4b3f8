package sos.framework.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import sos.framework.ressources.Icons;
import sos.lib.logger.Logger;
import sos.lib.uicommon.UI;

/**
 * Menu.
 * 
 */
public class SOSMenu extends JMenuBar implements ActionListener
{
    /** Used by the compiler. */
    private static final long serialVersionUID = 1L;

    /** Reference to the {@link SOSFrame}. */
    private SOSFrame window = null;

    /* ----------------- Simulations -------------- */
    /** Simulations menu. */
    private JMenu mnuSimulation = null;

    /** Simulations menu - Example 1. */
    private JMenuItem mnuSimulationExemplesEx1 = null;

    /** Simulations menu - Example 2. */
    private JMenuItem mnuSimulationExemplesEx2 = null;

    /** Simulations menu - Open a .sos file. */
    private JMenuItem mnuSimulationOpen = null;

    /** Simulations menu - Close the project. */
    private JMenuItem mnuSimulationClose = null;

    /** Simulations menu - Save the simulation. */
    private JMenuItem mnuSimulationSave = null;

    /** Simulations menu - Export as FITS. */
    private JMenuItem mnuSimulationExportAsFITS = null;

    /** Simulations menu - Export as TXT. */
    private JMenuItem mnuSimulationExportAsTXT = null;

    /** Simulations menu - Export as IMG. */
    private JMenuItem mnuSimulationExportAsIMG = null;

    /** Simulations menu - Kills the app. */
    private JMenuItem mnuSimulationQuit = null;

    /* --------------------- Images ----------------------- */
    /** Images menu. */
    private JMenu mnuImages = null;

    /** Images menu - Duplicate the current image. */
    private JMenuItem mnuImagesCloneImage = null;

    /** Images menu - Delete the current image. */
    private JMenuItem mnuImagesDeleteImage = null;

    /* --------------------- Stages ----------------------- */
    /** Stages menu. */
    private JMenu mnuStages = null;

    /** Stages menu - Show the properties panel. */
    private JMenuItem mnuStagesProperties = null;

    /** Stages menu - Show the normalization panel. */
    private JMenuItem mnuStagesNormalization = null;

    /** Stages menu - Show the distribution panel. */
    private JMenuItem mnuStagesDistribution = null;

    /** Stages menu - Show the generation panel. */
    private JMenuItem mnuStagesGeneration = null;

    /** Stages menu - Show the noises panel. */
    private JMenuItem mnuStagesNoisification = null;

    /** Stages menu - Show the information panel. */
    private JMenuItem mnuStagesInformation = null;

    /** Stages menu - Show the colorated image panel. */
    private JMenuItem mnuStagesColorImage = null;

    /* ---------------- Windows ------------------ */
    /** Windows menu. */
    private JMenu mnuWindows = null;

    /** Windows menu - Show all windows. */
    private JMenuItem mnuWindowsShowAll = null;

    /** Windows menu - Hide all windows. */
    private JMenuItem mnuWindowsHideAll = null;

    /* ----------------- About -------------------- */
    /** About menu. */
    private JMenu mnuAbout = null;

    /** About - Show the About panel. */
    private JMenuItem mnuAboutInformation = null;

    /**
     * Initialize the menu.
     * 
     * @param window Reference to the {@link SOSFrame}.
     */
    public SOSMenu(SOSFrame window)
    {
        super();

        try
        {
            // The frame is kept for actionPerformed, which forwards every choice to it.
            this.window = window;

            /* -------------------- Simulation Menu ----------------- */
            this.mnuSimulation = new JMenu("Simulation");

            // Every item is created with this menu bar as its listener argument. actionPerformed
            // tells items apart by reference, so each item must be kept in its field as well as
            // added to its menu.
            this.mnuSimulationExemplesEx1 = UI.createMenuItem("Image simple", this, Icons.MENU_EXEMPLE);
            this.mnuSimulation.add(this.mnuSimulationExemplesEx1);

            this.mnuSimulationExemplesEx2 = UI.createMenuItem("Image colorée", this, Icons.MENU_EXEMPLE);
            this.mnuSimulation.add(this.mnuSimulationExemplesEx2);

            this.mnuSimulation.addSeparator();

            this.mnuSimulationOpen = UI.createMenuItem("Ouvrir", this, Icons.MENU_OPEN);
            this.mnuSimulation.add(this.mnuSimulationOpen);

            this.mnuSimulationClose = UI.createMenuItem("Fermer", this, Icons.MENU_CLOSE);
            this.mnuSimulation.add(this.mnuSimulationClose);
            this.mnuSimulation.addSeparator();

            this.mnuSimulationSave = UI.createMenuItem("Enregistrer sous...", this, Icons.MENU_SAVE);
            this.mnuSimulation.add(this.mnuSimulationSave);
            this.mnuSimulation.addSeparator();

            this.mnuSimulationExportAsFITS = UI.createMenuItem("Exporter au format FITS", this, Icons.MENU_EXPORT);
            this.mnuSimulation.add(this.mnuSimulationExportAsFITS);

            this.mnuSimulationExportAsTXT = UI.createMenuItem("Exporter au format TXT", this, Icons.MENU_EXPORT);
            this.mnuSimulation.add(this.mnuSimulationExportAsTXT);

            this.mnuSimulationExportAsIMG = UI.createMenuItem("Exporter au format Image", this, Icons.MENU_EXPORT);
            this.mnuSimulation.add(this.mnuSimulationExportAsIMG);
            this.mnuSimulation.addSeparator();

            // setMenuState never changes Quit, so its state only follows the Simulation menu
            // itself.
            this.mnuSimulationQuit = UI.createMenuItem("Quitter", this, Icons.MENU_EXIT);
            this.mnuSimulation.add(this.mnuSimulationQuit);

            this.add(this.mnuSimulation);

            /* ----------------- Images Menu ------------------ */
            this.mnuImages = new JMenu("Images");
            this.mnuImagesCloneImage = UI.createMenuItem("Dupliquer l'image", this, Icons.MENU_DUPLICATE_IMAGE);
            this.mnuImages.add(this.mnuImagesCloneImage);

            this.mnuImagesDeleteImage = UI.createMenuItem("Supprimer l'image", this, Icons.MENU_REMOVE_IMAGE_IMAGE);
            this.mnuImages.add(this.mnuImagesDeleteImage);
            this.add(this.mnuImages);

            /* ----------------- Stages Menu ------------------ */
            this.mnuStages = new JMenu("Etapes");

            // The menu order is set by these add calls, not by the field order: Normalization is
            // declared before Distribution but shown after Noises.
            this.mnuStagesProperties = UI.createMenuItem("Propriétés...", this, Icons.MENU_PROPERTIES);
            this.mnuStages.add(this.mnuStagesProperties);

            this.mnuStagesDistribution = UI.createMenuItem("Objets...", this, Icons.MENU_DISTRIBUTION);
            this.mnuStages.add(this.mnuStagesDistribution);

            this.mnuStagesGeneration = UI.createMenuItem("Générer...", this, Icons.MENU_GENERATION);
            this.mnuStages.add(this.mnuStagesGeneration);

            this.mnuStagesNoisification = UI.createMenuItem("Bruits...", this, Icons.MENU_NOISES);
            this.mnuStages.add(this.mnuStagesNoisification);

            this.mnuStagesNormalization = UI.createMenuItem("Normalisation...", this, Icons.MENU_NORMALIZE);
            this.mnuStages.add(this.mnuStagesNormalization);
            this.mnuStages.addSeparator();

            this.mnuStagesInformation = UI.createMenuItem("Informations...", this, Icons.MENU_INFOS);
            this.mnuStages.add(this.mnuStagesInformation);
            this.mnuStages.addSeparator();

            this.mnuStagesColorImage = UI.createMenuItem("Coloriser...", this, Icons.MENU_COLORIZE);
            this.mnuStages.add(this.mnuStagesColorImage);

            this.add(this.mnuStages);

            /* ----------------- Windows Menu ------------------ */
            this.mnuWindows = new JMenu("Fenêtres");

            this.mnuWindowsShowAll = UI.createMenuItem("Toutes visibles", this, Icons.MENU_WINDOWS_SHOW);
            this.mnuWindows.add(this.mnuWindowsShowAll);

            this.mnuWindowsHideAll = UI.createMenuItem("Toutes cachées", this, Icons.MENU_WINDOWS_HIDE);
            this.mnuWindows.add(this.mnuWindowsHideAll);
            this.add(this.mnuWindows);

            /* ----------------- About ------------------ */
            this.mnuAbout = new JMenu(" ? ");

            this.mnuAboutInformation = UI.createMenuItem("A propos...", this, Icons.MENU_ABOUT);
            this.mnuAbout.add(this.mnuAboutInformation);
            this.add(this.mnuAbout);

            /* ----------------------------------------------------- */
            this.setMenuState(false);
            // setMenuState always enables the Simulation menu, so this line must come after that
            // call. Swapping the two would leave it enabled at startup. Until setMenuState is
            // called again, only About is usable.
            this.mnuSimulation.setEnabled(false);
        }
        catch(Exception ex)
        {
            // Errors are logged and not rethrown, so the frame still receives a bar, possibly with
            // fewer menus.
            Logger.fireError(this.getClass().getName(), "SOSMenu()", ex);
        }
    }

    /**
     * Change the activation of each menu.
     * 
     * @param enabled True if the menus must be enabled.
     */
    public final void setMenuState(boolean enabled)
    {
        // The two groups below are exclusive. With false (no simulation), only the examples and
        // Open are usable. With true, only Save, the exports and Close are usable, so a new
        // simulation cannot be started until the current one is closed.
        try
        {
            /* Activates menu */
            this.mnuSimulation.setEnabled(true);
            this.mnuSimulationExemplesEx1.setEnabled(!enabled);
            this.mnuSimulationExemplesEx2.setEnabled(!enabled);
            this.mnuSimulationOpen.setEnabled(!enabled);
            this.mnuSimulationSave.setEnabled(enabled);
            this.mnuSimulationExportAsFITS.setEnabled(enabled);
            this.mnuSimulationExportAsTXT.setEnabled(enabled);
            this.mnuSimulationExportAsIMG.setEnabled(enabled);
            this.mnuSimulationClose.setEnabled(enabled);

            // Images, Stages and Windows are switched as whole menus, so their items need no
            // separate state.
            this.mnuImages.setEnabled(enabled);
            this.mnuStages.setEnabled(enabled);
            this.mnuWindows.setEnabled(enabled);
        }
        catch(Exception ex)
        {
            Logger.fireError(this.getClass().getName(), "setMenuState()", ex);
        }
    }

    /**
     * User used a menu. Perform the appropriate function.
     * 
     * @param ae The {@link ActionEvent} to use.
     */
    @Override
    public final void actionPerformed(ActionEvent ae)
    {

        // The event source is compared by reference with each stored item, and a source matching
        // none of them does nothing. Open differs from the two examples only by passing null
        // instead of a fixed .sos file name. The Stages items all pass true to their toggle call.
        try
        {
            /* Simulation menu */
            if(ae.getSource() == this.mnuSimulationExemplesEx1)
            {
                /* Simulate an simple image */
                this.window.startSimulation("Simple_image.sos");
            }
            else if(ae.getSource() == this.mnuSimulationExemplesEx2)
            {
                /* Simulate an colorated image */
                this.window.startSimulation("Colorated_image.sos");
            }
            else if(ae.getSource() == this.mnuSimulationOpen)
            {
                /* Start the simulation from given file */
                this.window.startSimulation(null);
            }
            else if(ae.getSource() == this.mnuSimulationSave)
            {
                /* Open the SOS export dialog */
                this.window.showExportSOSDialog();
            }
            else if(ae.getSource() == this.mnuSimulationExportAsFITS)
            {
                /* Open the FITS export dialog */
                this.window.showExportFITSDialog();
            }
            else if(ae.getSource() == this.mnuSimulationExportAsTXT)
            {
                /* Open the TXT export dialog */
                this.window.showExportTXTDialog();
            }
            else if(ae.getSource() == this.mnuSimulationExportAsIMG)
            {
                /* Open the image export dialog */
                this.window.showExportIMGDialog();
            }
            else if(ae.getSource() == this.mnuSimulationClose)
            {
                /* Close the current simulation */
                this.window.endSimulation();
            }
            else if(ae.getSource() == this.mnuSimulationQuit)
            {
                /* Quits the application */
                this.window.closeWindow();
            }

            /* Images menu */
            else if(ae.getSource() == this.mnuImagesCloneImage)
            {
                /* Duplicate current image */
                this.window.duplicateImage();
            }
            else if(ae.getSource() == this.mnuImagesDeleteImage)
            {
                /* Remove current image */
                this.window.deleteImage();
            }

            /* Stages menu */
            else if(ae.getSource() == this.mnuStagesProperties)
            {
                /* Open properties dialog */
                this.window.togglePropertiesDialog(true);
            }
            else if(ae.getSource() == this.mnuStagesDistribution)
            {
                /* Open distribution dialog */
                this.window.toggleDistributionDialog(true);
            }
            else if(ae.getSource() == this.mnuStagesGeneration)
            {
                /* Open generation dialog */
                this.window.toggleGenerationDialog(true);
            }
            else if(ae.getSource() == this.mnuStagesNoisification)
            {
                /* Open the noise dialog */
                this.window.toggleNoisesDialog(true);
            }
            else if(ae.getSource() == this.mnuStagesNormalization)
            {
                /* Open the normalization dialog */
                this.window.toggleNormalizationDialog(true);
            }
            else if(ae.getSource() == this.mnuStagesInformation)
            {
                /* Open the information dialog */
                this.window.toggleInformationsDialog(true);
            }
            else if(ae.getSource() == this.mnuStagesColorImage)
            {
                /* Open the colorated image dialog */
                this.window.toggleColoratedImageDialog(true);
            }

            /* Windows menu */
            else if(ae.getSource() == this.mnuWindowsShowAll)
            {
                /* Show all windows */
                this.window.windowsShowAll();
            }
            else if(ae.getSource() == this.mnuWindowsHideAll)
            {
                /* Hide all windows */
                this.window.windowsHideAll();
            }

            /* About menu */
            else if(ae.getSource() == this.mnuAboutInformation)
            {
                /* Shows the about dialog */
                this.window.showAboutDialog();
            }
        }
        catch(Exception ex)
        {
            // A failing frame action is logged here instead of propagating out of the Swing event
            // handler.
            Logger.fireError(this.getClass().getName(), "actionPerformed()", ex);
        }
    }
}
