package sos.framework.simulation.prefs;

import java.util.Vector;

import sos.lib.logger.Logger;

/** Classe contenant les differentes preferences de la vue Swing. */

public class SPrefs {
	private static final long	serialVersionUID = 1L;
	
	/** Largeur de la simulation, en pixels, pour les mesures d'intensites considerees. */
	public int UTILS_INTENSITY_MEASURE_WIDTH = 1;

	/** Mode d'affichage : sources affichees horizontalement. */
	public static final int DISPLAY_MODE_HORIZONTAL = 1;
	/** Mode d'affichage : sources affichees verticalement. */
	public static final int DISPLAY_MODE_VERTICAL = 2;
	

	/** Constructeur par defaut.
	 * 	Charge les preferences par defaut. */
	public SPrefs() {
		try {
			initPrefs();
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "SPrefs()", ex);
		}
	}
	
	/** Charge les preferences par defaut. */
	public void initPrefs() {
		// Only zoom and displayed-object count are reset here; export settings and orientation
		// keep their values. Called again later, it notifies listeners only if one of the two
		// values actually differs.
		setZoomFactor(1);
		setDisplayedObjectsNumber(0);
	}
	
		
	
	// Gestion des listeners
	private Vector lstListeners = new Vector();
	
	/** Ajoute un listener particulier aux preferences.
	 * @param listener : listener implementant l'interface _SPrefsListener
	 * (par exemple la fenetre principale) qui recevra les notifications
	 * de modification de preferences... */
	public final void addPrefsListener(_SPrefsListener listener) {
		// Vector accepts duplicates: a listener added twice is notified twice, and one remove call
		// takes out only its first entry.
		lstListeners.add(listener);
	}
	
	/** Retire un listener particulier aux preferences.
	 * @param listener : listener implementant l'interface _SPrefsListener
	 * (par exemple la fenetre principale) qui recevait  les notifications
	 * de modification de preferences... */
	public final void removePrefsListener(_SPrefsListener listener) {
		lstListeners.remove(listener);
	}
	

	/** Appelle la methode onPreferencesChanged() sur tous les listeners
	 * enregistres... */
	private final void firePreferencesChanged() {
		// Each listener is called in its own try, so an exception from one is logged and the rest
		// are still called.
		for (int i = 0; i < lstListeners.size(); i++) {
			try {
				((_SPrefsListener)lstListeners.get(i)).onPreferencesChanged();
			} catch (Exception ex) { Logger.fireError(getClass().getName(), "firePreferencesChanged()", ex); }
		}
	}
	
	
	// Preferences "Import/Export"
	private String strExportFile = null;
	/** Prefs d'exportation : nom du fichier selectionne pour ecriture. */
	public final String getExportFile() { return strExportFile; }
	/** Prefs d'exportation : nom du fichier selectionne pour ecriture. */
	public final void setExternalFile(String strExportFile) { this.strExportFile = strExportFile; }	
	
	/**
	 * Export preferences never notify listeners when set, unlike the display preferences below.
	 */
	private String strImageFormat = null;
	/** Prefs d'exportation : format d'image pour l'export. */
	public final String getImageFormat() { return strImageFormat; }
	/** Prefs d'exportation : format d'image pour l'export. */
	public final void setImageFormat(String strFormat) { strImageFormat = strFormat; }

	private boolean blExportRawValues = true;
	/** Prefs d'exportation. Retourne vrai si les valeurs doivent etre exportees brutes. */
	public final boolean getExportRawValues() { return blExportRawValues; }
	/** Prefs d'exportation. Specifie si les valeurs doivent etre exportees brutes. */
	public final void setExportRawValues(boolean blExportRawValues) { this.blExportRawValues = blExportRawValues; }
	
	private boolean blExportNormalizedValues = false;
	/** Prefs d'exportation. Si vrai, considere les valeurs des donnees normalisees. */
	public final boolean getExportNormalizedValues() { return blExportNormalizedValues; }
	/** Prefs d'exportation. Si vrai, considere les valeurs des donnees normalisees. */
	public final void setExportNormalizedValues(boolean blExportNormalizedValues) { this.blExportNormalizedValues = blExportNormalizedValues; }

	private boolean blExportAllImages = true;
	/** Prefs d'exportation. Si vrai, exporte toutes les images. Sinon, n'exporte que l'image courante. */
	public final boolean getExportAllImages() { return blExportAllImages; }
	/** Prefs d'exportation. Si vrai, exporte toutes les images. Sinon, exporte que l'image courante. */
	public final void setExportAllImages(boolean blExportAllImages) { this.blExportAllImages = blExportAllImages; }

	private boolean blExportSources = true;
	/** Prefs d'exportation. Si vrai, exporte les sources ponctuelles. */
	public final boolean getExportSources() { return blExportSources; }
	/** Prefs d'exportation. Si vrai, exporte les sources ponctuelles. */
	public final void setExportSources(boolean blExportSources) { this.blExportSources = blExportSources; }
	
	private boolean blExportSpecs = true;
	/** Prefs d'exportation. Si vrai, exporte les specs. */
	public final boolean getExportSpecs() { return blExportSpecs; }
	/** Prefs d'exportation. Si vrai, exporte les specs. */
	public final void setExportSpecs(boolean blExportSpecs) { this.blExportSpecs = blExportSpecs; }

	
	
	// Preferences "Affichage"
	private int iOrientation = DISPLAY_MODE_HORIZONTAL;
	/** Prefs d'affichage : orientation de la vue Swing de simulation. */
	public final int getOrientation() { return iOrientation; }
	/** Prefs d'affichage : orientation de la vue Swing de simulation. Envoie un changement note. */
	public final void setOrientation(int iOrientation) {
		// Notifies only on a real change. Any int is stored; nothing checks it against the two
		// display-mode constants.
		if (this.iOrientation != iOrientation) {
			this.iOrientation = iOrientation;
			firePreferencesChanged();
		}
	}

	/**
	 * Starts at 0 but the constructor sets it to 1 through the setter. No listener is registered
	 * at that point, so nobody is notified.
	 */
	private double dblZoomFactor = 0;
	/** Prefs d'affichage : facteur d'echelle de la vue Swing de simulation. */
	public final double getZoomFactor() { return dblZoomFactor; }
	/** Prefs d'affichage : facteur d'echelle de la vue Swing de simulation. Envoie un changement note. */
	public final void setZoomFactor(double dblZoomFactor) {
		// Exact double comparison: any difference, however small, notifies listeners.
		if (this.dblZoomFactor != dblZoomFactor) {
			this.dblZoomFactor = dblZoomFactor;
			firePreferencesChanged();
		}
	}

	private int iNbObjects = 0;
	/** Prefs d'affichage : objets affiches sur l'image de la vue Swing de simulation. */
	public final int getDisplayedObjectsNumber() { return iNbObjects; }
	/** Prefs d'affichage : objets affiches sur l'image de la vue Swing de simulation. Envoie un changement note. */
	public final void setDisplayedObjectsNumber(int iNbObjects) {
		if (this.iNbObjects != iNbObjects) {
			this.iNbObjects = iNbObjects;
			firePreferencesChanged();
		}
	}
}
