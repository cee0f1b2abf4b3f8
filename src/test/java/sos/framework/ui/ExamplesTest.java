/*
 * Opens the example simulations as the Simulation menu does and generates them as Start does, then
 * checks every resulting image. generate fails on any image whose normalized pixels all have the
 * same colour. Other tests follow progress through an _SSourcesListener and the BarInfosZone. The
 * last test checks that the distribution panel is filled again after a simulation is ended and
 * reopened.
 */
package sos.framework.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul._SSourcesListener;
import sos.framework.simulation.simul.specs.distrib.SDistributionFunction;
import sos.framework.ui.editor.controlbar.BarInfosZone;

/** Les exemples du menu Simulation, Start, la zone de progression, la réouverture. */
class ExamplesTest extends WindowTest {

	/** Ouvre l'exemple comme le menu, lance la génération comme Start, vérifie chaque image. */
	private static SSimul generate(String strFile) throws Exception {
		SSimul simul = generated(strFile);
		assertTrue(simul.getImagesCount() > 0);
		assertTrue(simul.getSpecs().getSourcesContainer().getSourcesCount() > 0);
		for (int i = 0; i < simul.getImagesCount(); i++) {
			BufferedImage img = simul.getResults().getImageAt(i).getNormalizedImage();
			assertNotNull(img);
			boolean blVaries = false;
			// Compares each pixel with pixel (0, 0) and stops at the first one that differs.
			for (int x = 0; x < img.getWidth() && !blVaries; x++)
				for (int y = 0; y < img.getHeight() && !blVaries; y++)
					blVaries = img.getRGB(x, y) != img.getRGB(0, 0);
			assertTrue(blVaries, "image " + i + " uniforme");
		}
		return simul;
	}

	@Test
	void simpleImage() throws Exception {
		assertEquals(1, generate("Simple_image.sos").getImagesCount());
	}

	@Test
	void coloratedImage() throws Exception {
		SSimul simul = generate("Colorated_image.sos");
		assertEquals(3, simul.getImagesCount());
		// The colour example is expected to open on its second image.
		assertEquals(1, simul.getActualImageNumber());
		assertNotNull(simul.getResults().getColorImage());
	}

	@Test
	void startReportsToProgressZone() throws Exception {
		List<Integer> counts = new ArrayList<>();
		// The listener records every generated count; the last one must equal the final number of
		// sources.
		env.getSimul().addSourcesListener(new _SSourcesListener() {
			public void onSimulationComponentsChanged() { }
			public void onSimulationComponentsGenerated(int i) { counts.add(i); }
		});
		int iSources = generate("Simple_image.sos").getSpecs().getSourcesContainer().getSourcesCount();
		assertEquals(iSources, counts.get(counts.size() - 1));

		BarInfosZone zone = Fixtures.find(env.getWindow(), BarInfosZone.class);
		assertNotNull(zone, "zone de progression absente de la barre");
		// The maximum of the progress bar is expected to equal the source count.
		assertEquals(iSources, Fixtures.find(zone, JProgressBar.class).getMaximum());
		assertTrue(Fixtures.findAll(zone, JLabel.class).stream().anyMatch(l -> l.getText().startsWith("image générée en")));
	}

	@Test
	void panelsFilledAfterReopen() throws Exception {
		SOSFrame frame = env.getWindow();
		Fixtures.start(env, "Simple_image.sos");
		// Opens the panel and calls toggleDialog before the simulation ends; after reopening, the
		// panel must still list the new simulation's functions.
		SwingUtilities.invokeAndWait(() -> { frame.toggleDistributionDialog(true); frame.frameObj.toggleDialog(); });
		SwingUtilities.invokeAndWait(() -> frame.endSimulation());
		Fixtures.start(env, "Simple_image.sos");
		SwingUtilities.invokeAndWait(() -> frame.toggleDistributionDialog(true));
		JComboBox<?> functions = null;
		// An empty combo is also accepted here, so an unfilled panel fails the count check below
		// instead of the null check.
		for (JComboBox<?> c : Fixtures.findAll(frame.frameObj.theDialog, JComboBox.class))
			if (c.getItemCount() == 0 || c.getItemAt(0) instanceof SDistributionFunction) functions = c;
		assertNotNull(functions);
		assertEquals(env.getSimul().getSpecs().getDistributionFunctions().size(), functions.getItemCount());
		assertTrue(functions.getItemCount() > 1);
	}
}
