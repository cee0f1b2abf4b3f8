/*
 * Drives the editor of the shared simulation window: the image selector, zoom by slider and by
 * mouse wheel, redrawing after a change of size, vertical layout, and docking a panel. Swing
 * changes run on the event thread through invokeAndWait. The checks read private canvas fields
 * through Fixtures.field.
 */
package sos.framework.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import sos.framework.simulation.prefs.SPrefs;
import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul.specs.distrib.SDistributionFunction;
import sos.framework.ui.editor.EditorInfoBar;
import sos.framework.ui.editor.SOSEditor;
import sos.framework.ui.editor.controlbar.BarSelectImageZone;
import sos.framework.ui.editor.imagecanvas.ImageCanvas;

/** L'éditeur : sélecteur d'image, zoom (curseur et molette), panneaux ancrables. */
class EditorTest extends WindowTest {

	@Test
	void imageSelectorAndZoom() throws Exception {
		Fixtures.start(env, "Colorated_image.sos");
		SOSEditor editor = env.getWindow().getEditor();
		JComboBox<?> images = Fixtures.find(Fixtures.find(editor, BarSelectImageZone.class), JComboBox.class);
		// Index 2 of the image combo makes the third image the current one.
		SwingUtilities.invokeAndWait(() -> images.setSelectedIndex(2));
		assertEquals(2, env.getSimul().getActualImageNumber());

		JSlider zoom = Fixtures.find(Fixtures.find(editor, EditorInfoBar.class), JSlider.class);
		SwingUtilities.invokeAndWait(() -> zoom.setValue(40));
		// The slider holds ten times the zoom factor, so 40 gives 4.0 here and 50 matches 5.0
		// below.
		assertEquals(4.0, env.getPrefs().getZoomFactor());

		ImageCanvas cv = editor.getImageCanvas();
		// A wheel event at (10, 10) with scroll amount 1 and rotation 2, passed straight to the
		// canvas listener.
		SwingUtilities.invokeAndWait(() -> cv.mouseWheelMoved(new MouseWheelEvent(cv, MouseWheelEvent.MOUSE_WHEEL,
				0, 0, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 2)));
		assertEquals(5.0, env.getPrefs().getZoomFactor());
		assertEquals(50, zoom.getValue());
	}

	@Test
	void canvasFrameFollowsANewImageSize() throws Exception {
		generated("Simple_image.sos");
		SOSFrame frame = env.getWindow();
		// runs counts the generation runs that end after this call; Update is expected to start
		// exactly one.
		int[] runs = endedRuns();
		SwingUtilities.invokeAndWait(() -> {
			Fixtures.<JTextField>field(frame.frameProp, "txtSizeX").setText("300");
			Fixtures.<JTextField>field(frame.frameProp, "txtSizeY").setText("200");
			Fixtures.<JButton>field(frame.frameProp, "btnUpdate").doClick();
		});
		Fixtures.waitFor(() -> runs[0] == 1);
		ImageCanvas cv = frame.getEditor().getImageCanvas();
		BufferedImage buffer = Fixtures.field(cv, "bufferedImage");
		Rectangle drawn = Fixtures.field(cv, "allImageAfterZoom");
		double dblZoom = env.getPrefs().getZoomFactor();
		// The buffer is expected to be 80 pixels wider than the 300-pixel image.
		assertEquals(300 + 80, buffer.getWidth());
		// The zoomed drawing area must equal the buffer size times the zoom, truncated to int, in
		// both directions.
		assertEquals((int) (buffer.getWidth() * dblZoom), drawn.width - drawn.x);
		assertEquals((int) (buffer.getHeight() * dblZoom), drawn.height - drawn.y);
	}

	@Test
	void verticalOrientationDrawsTheImages() throws Exception {
		env.getPrefs().setOrientation(SPrefs.DISPLAY_MODE_VERTICAL);
		try {
			SSimul simul = generated("Colorated_image.sos");
			BufferedImage buffer = Fixtures.field(env.getWindow().getEditor().getImageCanvas(), "bufferedImage");
			BufferedImage second = simul.getResults().getImageAt(1).getNormalizedImage();
			// In vertical mode the second image is expected below the first. Its top is the top
			// inset, plus the height of the first image, plus the gap; its left edge is the left
			// inset.
			int iTop = ImageCanvas.IMAGE_INSETS.top + simul.getResults().getImageAt(0).getImageHeight() + ImageCanvas.IMAGE_INSETS_GAP_Y;
			for (int x = 0; x < second.getWidth(); x++)
				for (int y = 0; y < second.getHeight(); y++)
					assertEquals(second.getRGB(x, y), buffer.getRGB(ImageCanvas.IMAGE_INSETS.left + x, iTop + y));
		} finally {
			// Orientation is a shared preference, so it is put back even when an assertion fails.
			env.getPrefs().setOrientation(SPrefs.DISPLAY_MODE_HORIZONTAL);
		}
	}

	@Test
	void panelDockedLeft() throws Exception {
		Fixtures.start(env, "Simple_image.sos");
		SOSFrame frame = env.getWindow();
		SwingUtilities.invokeAndWait(() -> {
			frame.toggleDistributionDialog(true);
			frame.frameObj.changeDialogMode(SOSMutableDialog.SOSDIALOG_MODE_LEFT_LATERAL);
		});
		assertTrue(frame.frameObj.isVisible());
		// Once docked on the left, the panel stays visible while its own dialog is hidden.
		assertFalse(frame.frameObj.theDialog.isVisible());
		// le sélecteur des fonctions de distribution est maintenant dans la barre de gauche
		assertTrue(Fixtures.findAll(frame.getEditor().getLeftBar(), JComboBox.class).stream()
				.anyMatch(c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof SDistributionFunction));
	}
}
