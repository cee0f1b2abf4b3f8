package sos.framework;

import sos.framework.ressources.Lang;
import sos.framework.simulation.SEnv;
import sos.lib.logger.Logger;
import sos.lib.uicommon.UI;

/**
 * classe SOSApplication : définit l'applet sous forme d'application.
 */
public class SOSApplication
{
	/** version de l'applet. */
	public static final String APPLET_VERSION = "1.007f";
	/** titre de la fenêtre. */
	public static final String APPLET_TITLE   = "sos.project simulator v." + APPLET_VERSION;



	/**
	 * constructeur, crée la fenêtre principale.
	 * 
	 * @param args arguments
	 */
	public SOSApplication(String[] args)
	{
		try
		{
			// same order as SOSApplet: UI and strings first, then the simulation window that uses
			// them.
			UI.init();
			Lang.loadFrench();

			// on créée directement une nouvelle fenêtre de simulation :
			SEnv env = new SEnv();
			// no launcher panel here; the window is shown, then filled by buildEditor.
			env.getWindow().setVisible(true);
			env.getWindow().buildEditor(env);
		}
		catch(Exception ex)
		{
			Logger.fireError(getClass().getName(), "SOSApplication()", ex);
		}
	}
}
