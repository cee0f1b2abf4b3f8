import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;

import sos.framework.SOSApplet;
import sos.framework.SOSApplication;
import sos.lib.logger.Logger;

public class SOSProject extends Applet
{
	private static final long serialVersionUID = 1L;

	/**
	 * constructeur : surcharge le constructeur par défaut.
	 */
	public SOSProject()
	{
		try
		{
			// the size comes from SOSApplet's static dimensions; this applet only hosts that
			// panel.
			setSize(new Dimension(SOSApplet.APPLET_WIDTH, SOSApplet.APPLET_HEIGHT));
			setLayout(new BorderLayout());
			add(new SOSApplet(), BorderLayout.CENTER);
		}
		catch(Exception ex)
		{
			Logger.fireError(getClass().getName(), "SOSProject()", ex);
		}
	}



	/**
	 * définition de la méthode principale main().
	 */
	public static void main(String[] args)
	{
		try
		{
			// on lance l'applet à partir de la classe APPLICATION :
			new SOSApplication(args);
		}
		catch(Exception ex)
		{
			// the standalone path skips the applet panel and opens a simulation window directly.
			Logger.fireError(SOSProject.class.getName(), "main()", ex);
		}
	}
}
