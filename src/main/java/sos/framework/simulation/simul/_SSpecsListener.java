package sos.framework.simulation.simul;

/** Interface d'ecoute des evenements lies au parametrage de la simulation. */

public interface _SSpecsListener {
	/** Methode appelee lorsque l'etape en cours de la simulation change.
	 * @param iSimulationStage Etape de la simulation... */
	public void onSimulationStageChanged(int iSimulationStage);
	
	/** Methode appelee lorsque l'etat de la simulation change (de non-active a active...). */
	public void onSimulationStateChanged(boolean blIsSimulating);
	
	/** Methode appelee lorsque l'image courante a change. */
	public void onSimulationImageChanged();
}
