package sos.framework.simulation.simul;

/** Interface d'ecoute des changements des parametres de la simulation. Tout composant voulant etre
 *  notifie du changement de parametres doit implanter cette interface et s'enregistrer
 *  aupres de la classe SSimul. */

public interface _SImageListener {
	/** Methode appelee lorsque les specs ponctuelles de la simulation ont ete changees. */
	public void onSpecsChanged();
}
