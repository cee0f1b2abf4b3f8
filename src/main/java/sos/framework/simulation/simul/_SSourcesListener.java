package sos.framework.simulation.simul;

/** Interface d'ecoute des sources lumineuses de la simulation. Tout composant voulant etre
 *  notifie du changement de parametres des sources doit implanter cette interface et s'enregistrer
 *  aupres de la classe SSimul. */

public interface _SSourcesListener {
	/** Methode appelee lorsque les composants de la simulation ont ete modifies. */
	public void onSimulationComponentsChanged();
	/** Methode appelee lorsque les sources devant etre regenerees ont ete regeneres...
	 * @param iGeneratedNumber nombre de sources devant etre regenerees... */
	public void onSimulationComponentsGenerated(int iGeneratedNumber);
}
