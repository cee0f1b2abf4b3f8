package sos.framework.simulation.simul;

/** Tout composant voulant etre notifie en temps reel de la modification d'un element
 *  doit implanter cette interface. */

public interface _SModificationListener {
	/** Methode appelee lorsqu'un element a change.
	 * @param modifiedObject objet modifie	*/
	public void onModificated(Object modifiedObject);
}
