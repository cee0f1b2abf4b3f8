/*
 * Checks the two ways the program starts: through its main method, and through the buttons of the
 * applet panel. Each test first disposes any simulation window still showing, then waits with
 * Fixtures.waitFor until exactly one window is fully built. It disposes that window again so the
 * next test also starts with none.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import sos.framework.ui.Fixtures;
import sos.framework.ui.SOSFrame;

/** Les deux lancements : le programme et le lanceur de l'applet. */
class StartsTest {

	private static List<SOSFrame> windows() {
		List<SOSFrame> l = new ArrayList<>();
		for (Frame f : Frame.getFrames())
			if (f instanceof SOSFrame && f.isShowing()) l.add((SOSFrame) f);
		return l;
	}

	/** Une seule fenêtre, dont tous les panneaux sont construits (le menu est alors actif). */
	private static boolean oneWindowBuilt() {
		// A window counts as built once its editor exists and its first menu is enabled; the list
		// of windows is rebuilt on every call.
		return windows().size() == 1 && windows().get(0).getEditor() != null
				&& windows().get(0).getJMenuBar().getMenu(0).isEnabled();
	}

	private static void disposeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> windows().forEach(Frame::dispose));
	}

	@Test
	void programOpensTheSimulationWindow() throws Exception {
		disposeWindows();
		SOSProject.main(new String[0]);
		Fixtures.waitFor(StartsTest::oneWindowBuilt);
		assertEquals("SOS Project Simulation", windows().get(0).getTitle());
		disposeWindows();
	}

	@Test
	void appletLauncher() throws Exception {
		disposeWindows();
		SOSProject applet = new SOSProject();
		JLabel memory = null;
		for (JLabel l : Fixtures.findAll(applet, JLabel.class))
			if (l.getText().startsWith("Mémoire utilisée : ")) memory = l;
		assertNotNull(memory);
		for (String strButton : new String[] { "Mise à jour", "Nettoyer" }) {
			// Clearing the label first proves that each click itself wrote the memory text again.
			memory.setText("");
			button(applet, strButton).doClick();
			assertTrue(memory.getText().startsWith("Mémoire utilisée : "), strButton);
		}
		// This button is expected to open a new simulation window without waiting for it, hence
		// the wait below.
		button(applet, "Nouvelle simulation...").doClick();
		Fixtures.waitFor(StartsTest::oneWindowBuilt);
		disposeWindows();
	}

	private static JButton button(SOSProject applet, String strText) {
		for (JButton b : Fixtures.findAll(applet, JButton.class))
			if (b.getText().equals(strText)) return b;
		throw new AssertionError(strText);
	}
}
