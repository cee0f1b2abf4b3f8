/*
 * Loads every program icon once, while the class is initialised, from image files in an icons
 * folder beside this class on the classpath. Fields initialise in declaration order, each through
 * loadIcon, which caches the Class object used to find resources. An icon whose file cannot be
 * loaded is left null instead of stopping start-up, so code using these fields must cope with
 * null.
 */
package sos.framework.ressources;

import javax.swing.ImageIcon;

/**
 * Contient la liste des icones du programme SOS.
 * 
 */
public class Icons
{
    public final static ImageIcon ICON_PROPERTIES_0 = loadIcon("iconProperties0.jpg");

    public final static ImageIcon ICON_PROPERTIES_1 = loadIcon("iconProperties1.jpg");

    public final static ImageIcon ICON_DISTRIBUTION_0 = loadIcon("iconDistribution0.jpg");

    public final static ImageIcon ICON_DISTRIBUTION_1 = loadIcon("iconDistribution1.jpg");

    public final static ImageIcon ICON_GENERATION_0 = loadIcon("iconGeneration0.jpg");

    public final static ImageIcon ICON_GENERATION_1 = loadIcon("iconGeneration1.jpg");

    public final static ImageIcon ICON_NOISIFICATION_0 = loadIcon("iconNoises0.jpg");

    public final static ImageIcon ICON_NOISIFICATION_1 = loadIcon("iconNoises1.jpg");

    public final static ImageIcon ICON_NORMALIZATION_0 = loadIcon("iconNormalization0.jpg");

    public final static ImageIcon ICON_NORMALIZATION_1 = loadIcon("iconNormalization1.jpg");

    public final static ImageIcon ICON_STUDIES_0 = loadIcon("iconStudies0.jpg");

    public final static ImageIcon ICON_STUDIES_1 = loadIcon("iconStudies1.jpg");

    /**
     * Liste des icones Menu.
     */
    public final static ImageIcon MENU_PROPERTIES = loadIcon("mnuProperties.png");

    public final static ImageIcon MENU_DISTRIBUTION = loadIcon("mnuDistribution.png");

    public final static ImageIcon MENU_GENERATION = loadIcon("mnuGeneration.png");

    public final static ImageIcon MENU_NOISES = loadIcon("mnuNoises.png");

    public final static ImageIcon MENU_NORMALIZE = loadIcon("mnuNormalization.png");

    public final static ImageIcon MENU_COLORIZE = loadIcon("mnuColorization.png");

    public final static ImageIcon MENU_INFOS = loadIcon("mnuAide.png");

    public final static ImageIcon MENU_ABOUT = loadIcon("mnuAbout.png");

    public final static ImageIcon MENU_OPEN = loadIcon("mnuOpen.png");

    public final static ImageIcon MENU_EXEMPLE = loadIcon("mnuExemple.png");

    public final static ImageIcon MENU_CLOSE = loadIcon("mnuClose.png");

    public final static ImageIcon MENU_SAVE = loadIcon("mnuSave.png");

    public final static ImageIcon MENU_EXIT = loadIcon("mnuExit.png");

    public final static ImageIcon MENU_DUPLICATE_IMAGE = loadIcon("mnuDuplicateImage.png");

    public final static ImageIcon MENU_REMOVE_IMAGE_IMAGE = loadIcon("mnuRemoveImage.png");

    public final static ImageIcon MENU_WINDOWS_HIDE = loadIcon("mnuWindowsHide.png");

    public final static ImageIcon MENU_WINDOWS_SHOW = loadIcon("mnuWindowsShow.png");

    public final static ImageIcon MENU_EXPORT = loadIcon("mnuExport.png");

    /**
     * Liste des icones Boutons.
     */
    public final static ImageIcon ICON_BUTTON_ADD = loadIcon("iconButtonAdd.png");

    public final static ImageIcon ICON_BUTTON_REMOVE = loadIcon("iconButtonRemove.png");

    public final static ImageIcon ICON_BUTTON_EDIT = loadIcon("iconButtonEdit.png");

    public final static ImageIcon ICON_BUTTON_NOISE_UP = loadIcon("iconButtonNoiseUp.png");

    public final static ImageIcon ICON_BUTTON_NOISE_DOWN = loadIcon("iconButtonNoiseDown.png");

    public final static ImageIcon ICON_BUTTON_UP = loadIcon("iconButtonUp.png");

    public final static ImageIcon ICON_BUTTON_RIGHT = loadIcon("iconButtonRight.png");

    public final static ImageIcon ICON_BUTTON_LEFT = loadIcon("iconButtonLeft.png");

    public final static ImageIcon ICON_BUTTON_CLOSE = loadIcon("iconButtonClose.png");

    /**
     * Liste des icones d'informations.
     */
    public final static ImageIcon ICON_START_SIMULATION = loadIcon("iconStartSimulation.png");

    public final static ImageIcon ICON_STAGE_LOCKED = loadIcon("iconStageLocked.png");

    public final static ImageIcon ICON_STAGE_NEEDED = loadIcon("iconStageNeeded.png");

    /**
     * Logo du menu principal
     */
    public final static ImageIcon LOGO_MAIN_470 = loadIcon("logoBlue470.jpg");

    /**
     * Logo image du projet ...
     */
    public final static ImageIcon LOGO_FORMAT_SOS = loadIcon("logoSOS.png");

    /**
     * Cache for the Class used by getResource; it is declared after the icons and has no
     * initializer, so the value set by the first loadIcon call during static initialisation is not
     * overwritten when initialisation reaches this line.
     */
    static Class iconsClass;

    /**
     * Chargement d'une icone
     */
    private final static ImageIcon loadIcon(String strName)
    {
        try
        {
            // The first call resolves the class by name; later calls reuse it.
            if (iconsClass == null)
            {
                try
                {
                    iconsClass = Class.forName("sos.framework.ressources.Icons");

                } catch (ClassNotFoundException e)
                {
                    // Rethrown as an Error, which the outer catch of Exception does not intercept,
                    // so it escapes loadIcon and the class's static initialisation.
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
            // A relative name given to Class.getResource resolves against this class's package, so
            // files are looked up under sos/framework/ressources/icons/.
            return new ImageIcon(iconsClass.getResource("icons/" + strName));
        } catch (Exception e)
        {
        }
        // Reached when any Exception occurs while locating or building the icon; the exception is
        // discarded and the icon field gets null.
        return null;
    }
}
