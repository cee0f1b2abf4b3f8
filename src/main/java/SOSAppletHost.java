import javax.swing.JFrame;

/**
 * exemple : tient le rôle du navigateur, une fenêtre qui héberge l'applet SOSProject.
 */
public class SOSAppletHost
{
	public static void main(String[] args)
	{
		JFrame frame = new JFrame("sos.project");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(new SOSProject());
		frame.pack();
		frame.setVisible(true);
	}
}
