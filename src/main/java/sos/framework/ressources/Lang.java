/*
 * Holds the program's user-interface text, mostly in French, as public static String fields
 * grouped by screen area: button labels, window and panel titles, option labels and summary
 * templates. Because the fields are static and not final, any code can reassign one, and every
 * later reader sees the new value. Several strings are templates whose %name% tokens are meant to
 * be replaced by the caller.
 */
package sos.framework.ressources;

/**
 * User interface strings
 */
public class Lang 
{    
    /**
     * The fields are not final, so a value assigned at runtime replaces this one for the whole
     * program, not just for one window.
     */
    public static String STR_SIMUL_FRAME_TITLE = "SOS Project Simulation";
    
    /**
     * These are button captions; their labels do not have to match the field names, as with
     * STR_BTN_GENERATE_OBJECTS.
     */
    public static String STR_BTN_SHOW         = "Nouvelle simulation...";
    public static String STR_BTN_UPDATE       = "Mettre à jour";
    public static String STR_BTN_GENERATE_OBJECTS = "Lancer";
    public static String STR_BTN_CLOSE        = "Fermer";
    public static String STR_BTN_VALIDATE     = "Valider";
    public static String STR_BTN_CANCEL       = "Annuler";
    
    /**
     * These are titles for windows, panels and editors.
     */
    public static String STR_TITLE_PROPERTIES = "Propriétés de l'image";
    public static String STR_TITLE_NORMALIZATION = "Rendu de l'image";
    public static String STR_TITLE_NORMALIZATIONS = "Rendu des images";
    public static String STR_TITLE_MANAGE_OBJECTS = "Distribution des sources";
    public static String STR_TITLE_GENERATE_OBJECTS = "Génération des sources";
    public static String STR_TITLE_BACK_NOISE = "Bruit de fond";
    public static String STR_TITLE_GAUSSIAN_NOISE = "Bruit gaussien";
    public static String STR_TITLE_NOISES = "Bruits et déformations";
    public static String STR_TITLE_INTENSITY_STATS = "Intensité";
    public static String STR_TITLE_DISTRIBUTION_STATS = "Distribution";
    public static String STR_TITLE_INFORMATIONS = "Informations";
    public static String STR_TITLE_FILTERS_MANAGER = "Editeur de filtres";
    public static String STR_TITLE_DISTRIB_FUNCS_MANAGER = "Editeur de fonction";
    public static String STR_TITLE_NOISE_MANAGER = "Editeur de bruit";
    
    public static String STR_OPT_DISTRIB_NO = "Aucune fonction";
    public static String STR_OPT_DISTRIB_1 = "Fixe";
    
    /**
     * Each filter description gives a wavelength in micrometres followed by a band label in
     * brackets. Some values begin with spaces, and those spaces are part of the string, so code
     * that trims or compares these values must allow for them.
     */
    public static String STR_OPT_FILTER_EMPTY = "Aucune valeur";
    public static String STR_OPT_FILTER_U_DESC = "0.365 µm [lointain ultra-violet]";
    public static String STR_OPT_FILTER_B_DESC = "0.440 µm [proche ultra-violet]";
    public static String STR_OPT_FILTER_V_DESC = "0.525 µm [visible]";
    public static String STR_OPT_FILTER_R_DESC = "0.600 µm [proche infra-rouge]";
    public static String STR_OPT_FILTER_I_DESC = "0.770 µm [lointain infra-rouge]";
    public static String STR_OPT_FILTER_SP11_DESC = "  42.5 µm [SPICA opt. 1]";
    public static String STR_OPT_FILTER_SP12_DESC = "  79.0 µm [SPICA opt. 1]";
    public static String STR_OPT_FILTER_SP13_DESC = "153.0 µm [SPICA opt. 1]";
    public static String STR_OPT_FILTER_SP31_DESC = "  32.5 µm [SPICA opt. 2]";
    public static String STR_OPT_FILTER_SP32_DESC = "  50.0 µm [SPICA opt. 2]";
    public static String STR_OPT_FILTER_SP33_DESC = "  80.0 µm [SPICA opt. 2]";
    public static String STR_OPT_FILTER_SP34_DESC = "150.0 µm [SPICA opt. 2]";
    public static String STR_OPT_FILTER_SPTZ_DESC = "  24.0 µm [SPITZER]";
    /**
     * The labels from here on end with a colon, and several also end with a trailing space, so a
     * value can be appended directly after them.
     */
    public static String STR_OPT_IMAGE_TITLE_ZONE = "Zone observée";
    public static String STR_OPT_IMAGE_TITLE_COLOR_MONO = "Image monochromatique :";
    public static String STR_OPT_IMAGE_TITLE_COLOR_RGB = "Image colorisee RGB :";
    public static String STR_OPT_IMAGE_TITLE_NORM = "Normalisation :";
    public static String STR_OPT_IMAGE_ZONE_SIZE = "Taille (L x H) : ";
    public static String STR_OPT_IMAGE_ZONE_RES = "Résolution : ";
    public static String STR_OPT_IMAGE_NORM_TYPE = "Type de normalisation : ";
    public static String STR_OPT_IMAGE_NORM_TYPE_SEP = "Séparée";
    public static String STR_OPT_IMAGE_NORM_TYPE_COM = "Commune";
    public static String STR_OPT_IMAGE_NORM_WHITE = "Valeur du blanc : ";
    public static String STR_OPT_IMAGE_NORM_BLACK = "Valeur du noir : ";
    public static String STR_OPT_IMAGE_NORM_LOG = "Facteur de normalisation : ";
    /**
     * This is a template with the tokens %sizex%, %sizey% and %res%. For example, replacing
     * %sizex% with 512, %sizey% with 256 and %res% with 0.5 gives "Taille de l'image : 512x256 px.
     * Angle d'observation : 0.5 arcsec par pixel."; the literal x stays between the two sizes.
     */
    public static String STR_OPT_IMAGE_SUMARY_1 = "Taille de l'image : %sizex%x%sizey% px. Angle d'observation : %res% arcsec par pixel.";
    public static String STR_OPT_IMAGE_SUMARY_2_MONO = "Monochromatique (%filter%).";
    public static String STR_OPT_IMAGE_SUMARY_2_TRIO = "Coloris\u00e9e RGB (%filterr%, %filterg%, %filterb%).";
    /**
     * The two normalisation strings end with ", " so that STR_OPT_IMAGE_SUMARY_3_MAX can be
     * appended to complete the sentence.
     */
    public static String STR_OPT_IMAGE_SUMARY_3_SEP = "Normalisation s\u00e9par\u00e9e, ";
    public static String STR_OPT_IMAGE_SUMARY_3_COM = "Normalisation commune, ";
    public static String STR_OPT_IMAGE_SUMARY_3_MAX = "maximum \u00e0 255 + %delta_norm%.";
    
    public static String STR_OPT_MORPHO_TITLE_NB = "Types des galaxies présentes :";
    /**
     * Here "(%)" is literal text and not a token, because no name sits between the percent signs.
     */
    public static String STR_OPT_MORPHO_NB_ELLIPT = "Galaxies elliptiques (%) : ";
    public static String STR_OPT_MORPHO_NB_SPIRAL = "Galaxies spirales (%) : ";
    public static String STR_OPT_MORPHO_NB_AIRY = "Discs d'Airy (%) : ";
    /**
     * After %elliptic_percent% is replaced, the extra % remains as a literal percent sign. For
     * example, 30 gives "Galaxies elliptiques (30%)".
     */
    public static String STR_OPT_MORPHO_SUMARY_1 = "Galaxies elliptiques (%elliptic_percent%%)";
    public static String STR_OPT_MORPHO_SUMARY_2 = "Galaxies spirales (%spiral_percent%%)";
    
    public static String STR_OPT_DISTRIB_TITLE_FIX = "Distribution statique :";
    public static String STR_OPT_DISTRIB_TITLE_FUNC = "Fonction de distribution :";
    public static String STR_OPT_DISTRIB_TITLE_SHOW = "Apercu de la distribution :";
    public static String STR_OPT_DISTRIB_TITLE_POSITION = "Position :";
    public static String STR_OPT_DISTRIB_FIX_NUMBER = "Nombre :";
    public static String STR_OPT_DISTRIB_FIX_FLUX = "Plage du flux (Jy) :";
    public static String STR_OPT_DISTRIB_FUNC_FUNC = "Fonction :";
    
    public static String STR_OPT_DISTRIB_POSITION_RANGEX = "Plage positions X :";
    public static String STR_OPT_DISTRIB_POSITION_RANGEY = "Plage positions Y :";    
    
    public static String STR_OPT_NUMBER_NUMBER_STATIC = "Nombre d'objets : ";
    public static String STR_OPT_NUMBER_SUMARY_1_ALL = "Positionement al\u00e9atoire dans toute l'image.";
    public static String STR_OPT_NUMBER_SUMARY_1_SAME = "X et Y fix\u00e9s \u00e0 %pos%.";
    public static String STR_OPT_NUMBER_SUMARY_1_INT = "X et Y entre %posmin% et %posmax%.";
    /**
     * The X pieces end with a space and the Y pieces begin with "et", so joining one X piece to
     * one Y piece makes a sentence. For example, XFIX with %posx% set to 10, followed by YALL,
     * gives "X fixé à 10 et Y quelconque."
     */
    public static String STR_OPT_NUMBER_SUMARY_1_XALL = "X quelconque ";
    public static String STR_OPT_NUMBER_SUMARY_1_XFIX = "X fix\u00e9 \u00e0 %posx% ";
    public static String STR_OPT_NUMBER_SUMARY_1_XINT = "X entre %xmin% et %xmax% ";
    public static String STR_OPT_NUMBER_SUMARY_1_YALL = "et Y quelconque.";
    public static String STR_OPT_NUMBER_SUMARY_1_YFIX = "et Y fix\u00e9 \u00e0 %posy%.";
    public static String STR_OPT_NUMBER_SUMARY_1_YINT = "et Y entre %ymin% et %ymax%.";
    public static String STR_OPT_NUMBER_SUMARY_2_FIXED = "Nombre fix\u00e9 \u00e0 %number% objet(s).";
    
    public static String STR_OPT_DISTANCE_TITLE_DISTANCE = "Distance :";
    /**
     * Distances are expressed in kiloparsecs, as the SUMARY_2 templates below also state.
     */
    public static String STR_OPT_DISTANCE_DISTANCE_MANU = "Distances (Kparsec) entre : ";
    public static String STR_OPT_DISTANCE_SUMARY_2_FIXED = "Distances fix\u00e9es \u00e0 %dist% kilo parsec.";
    public static String STR_OPT_DISTANCE_SUMARY_2_INTER = "Distances entre %distmin% et %distmax% Kparsec.";
	
	public static final void loadFrench()
	{
	}
    
	public static final void loadEnglish()
	{
	}
    
	public static final void loadGerman()
	{
	}
}
