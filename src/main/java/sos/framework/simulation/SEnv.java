package sos.framework.simulation;

import sos.framework.simulation.prefs.SPrefs;
import sos.framework.simulation.simul.SSimul;
import sos.framework.ui.SOSFrame;
import sos.lib.logger.Logger;

/** Classe contenant les elements globaux a l'application (objet simulation, preferences et fenetre).
 */

public class SEnv {
	private SOSFrame simulFrame = null;
	private SPrefs simulPrefs = null;
	private SSimul simulSim = null;
	
	/** Constructeur par defaut : cree une simulation, une fenetre et des preferences par defaut. */
	public SEnv() {
		// The three objects are built in this order inside one try. If one constructor throws, the
		// error is logged, the later objects stay null and their getters return null.
		try {
			simulSim = new SSimul();
			simulPrefs = new SPrefs();
			simulFrame = new SOSFrame();
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "SEnv()", ex);
		}
	}

	/** Retourne l'objet SSimul associe.
	 * @return Une reference sur l'objet contenant les specifications et les resultats d'une simulation. */
	public final SSimul getSimul() {
		return simulSim;
	}
	
	/** Retourne la fenetre principale. 
	 * @return la fenetre principale de l'interface graphique.*/
	public final SOSFrame getWindow() {
		return simulFrame;
	}

	/** Retourne les preferences actuelles de la vue.
	 * @return les preferences actuelles. */
	public final SPrefs getPrefs() {
		return simulPrefs;
	}
}
