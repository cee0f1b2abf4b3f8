package sos.framework.simulation.prefs;

/** Tout composant voulant etre notifie du changement de preferences doit implanter
 * 	cette interface et s'enregistrer aupres de l'objet SPrefs. */

public interface _SPrefsListener {
	/** Methode appelee lorsque les preferences de la simulation ont ete changees. */
	public void onPreferencesChanged();
}
