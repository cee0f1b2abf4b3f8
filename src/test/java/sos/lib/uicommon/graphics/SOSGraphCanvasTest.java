/*
 * Builds a graph canvas on the Swing thread. It finds the canvas's own x and y buttons, then
 * checks that clicking each one changes the painted pixels.
 */
package sos.lib.uicommon.graphics;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import sos.framework.ui.Fixtures;

/** Les bascules linéaire / logarithmique d'un graphe. */
class SOSGraphCanvasTest {

	/**
	 * The paint uses the canvas's current size, so the frame must be packed first to give it a
	 * non-zero width and height.
	 */
	private static BufferedImage render(SOSGraphCanvas cv) {
		BufferedImage img = new BufferedImage(cv.getWidth(), cv.getHeight(), BufferedImage.TYPE_INT_RGB);
		cv.paint(img.getGraphics());
		return img;
	}

	/**
	 * The two images are compared pixel by pixel, and the first difference ends the comparison.
	 */
	private static boolean same(BufferedImage a, BufferedImage b) {
		for (int x = 0; x < a.getWidth(); x++)
			for (int y = 0; y < a.getHeight(); y++)
				if (a.getRGB(x, y) != b.getRGB(x, y)) return false;
		return true;
	}

	@Test
	void scaleSwitchesChangeTheGraph() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			SOSGraphCanvas cv = new SOSGraphCanvas(1, 100, 10, 1);
			// The two points span two decades on both axes, so switching either scale moves them
			// visibly.
			cv.addFunction(new SPointsFunction("", "", "points:[1;1][100;100]"));
			cv.setPreferredSize(new Dimension(300, 200));
			JFrame frame = new JFrame();
			frame.add(cv);
			frame.pack();
			frame.validate();
			for (String strAxis : new String[] { "x", "y" }) {
				JButton btn = null;
				for (JButton b : Fixtures.findAll(cv, JButton.class))
					if (b.getText().equals(strAxis)) btn = b;
				assertNotNull(btn, strAxis);
				// A width above zero shows that layout has placed the button before it is clicked.
				assertTrue(cv.getBounds().contains(btn.getBounds()) && btn.getWidth() > 0, strAxis);
				BufferedImage before = render(cv);
				btn.doClick();
				// The image is rendered again after the click. Any pixel difference counts as a
				// change of scale.
				assertFalse(same(before, render(cv)), strAxis);
			}
			frame.dispose();
		});
	}
}
