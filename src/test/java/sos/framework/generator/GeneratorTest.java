/*
 * Runs the generation steps straight on an SSimul loaded from an example file, with no window.
 * Each test loads a fresh simulation and may change its specs. It then calls the generators in the
 * order distribution, sources, then noises or image, and reads the results pixel by pixel.
 */
package sos.framework.generator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul.results.SResultImage;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.framework.simulation.simul.specs.filters.SFilter;

/** Les étapes de la génération sur un exemple chargé sans fenêtre. */
class GeneratorTest {

	private static SSimul load(String strFile) {
		SSimul simul = new SSimul();
		// A null first argument loads the file with no window; startSimulation must report
		// success.
		assertTrue(simul.startSimulation(null, strFile));
		return simul;
	}

	@Test
	void noiseWrittenWithCrlfRuns() {
		SSimul simul = load("Simple_image.sos");
		// The function computes a = 2, then b = 2 × 3 = 6, and returns 6, so the noise at (5, 7)
		// must read 6.0 when carriage-return line endings are accepted.
		simul.getSpecs().getImageAt(0).getNoises().get(0).setFunction("a = 2\r\nb = a * 3\r\nreturn b");
		NoisesGenerator.generateNoises(simul);
		assertEquals(6.0, simul.getResults().getImageAt(0).getNoiseElectrons(5, 7, 0));
	}

	@Test
	void blackFilterLetsNoLightThrough() {
		SSimul simul = load("Simple_image.sos");
		SSpecImage image = simul.getSpecs().getImageAt(0);
		// The first filter of this example is expected to be the black one.
		image.setSelectedFilter((SFilter) simul.getSpecs().getFilters().get(0));
		assertTrue(image.getSelectedFilter().isBlackFilter());
		DistributionGenerator.generateDistribution(simul);
		SourcesGenerator.generateSources(simul);
		NoisesGenerator.generateNoises(simul);
		SResultImage res = simul.getResults().getImageAt(0);
		for (int x = 0; x < image.getImageWidth(); x++)
			for (int y = 0; y < image.getImageHeight(); y++) {
				assertEquals(0.0, res.getSourcesElectrons(x, y));
				assertFalse(Double.isNaN(res.getTotalElectrons(x, y)));
			}
	}

	@Test
	void unparsableSourceShapeClearsEveryImage() {
		SSimul simul = load("Colorated_image.sos");
		DistributionGenerator.generateDistribution(simul);
		SourcesGenerator.generateSources(simul);
		// Sources were already generated once, so the zeros checked below prove that a parse
		// failure clears earlier results instead of leaving them.
		simul.getSpecs().getSelectedSourceShape().setFunction("return (");
		SourcesGenerator.generateSources(simul);
		for (int i = 0; i < simul.getImagesCount(); i++) {
			SSpecImage image = simul.getSpecs().getImageAt(i);
			for (int x = 0; x < image.getImageWidth(); x++)
				for (int y = 0; y < image.getImageHeight(); y++)
					assertEquals(0.0, simul.getResults().getImageAt(i).getSourcesElectrons(x, y));
		}
	}

	@Test
	void normalizedValuesUpTo254ReadBackAndAboveAreCapped() {
		SSimul simul = load("Simple_image.sos");
		DistributionGenerator.generateDistribution(simul);
		SourcesGenerator.generateSources(simul);
		ImageGenerator.generateImage(simul);
		SResultImage res = simul.getResults().getImageAt(0);
		// Each pair holds a written value and the value expected back: 254 and 255 come back
		// unchanged, 300 is capped to 255 and -5 is raised to 0.
		int[][] values = { { 254, 254 }, { 255, 255 }, { 300, 255 }, { -5, 0 } };
		for (int[] v : values) {
			res.setNormalizedValue(0, 0, v[0]);
			assertEquals(v[1], res.getNormalizedValue(0, 0));
		}
	}

	@Test
	void colourImageHasTheGreyImagesOrientation() {
		SSimul simul = load("Colorated_image.sos");
		DistributionGenerator.generateDistribution(simul);
		SourcesGenerator.generateSources(simul);
		ImageGenerator.generateImage(simul);
		ImageGenerator.generateColoratedImage(simul);
		BufferedImage color = simul.getResults().getColorImage();
		BufferedImage red = simul.getResults().getImageAt(simul.getSpecs().getColoratedImageRed()).getNormalizedImage();
		BufferedImage blue = simul.getResults().getImageAt(simul.getSpecs().getColoratedImageBlue()).getNormalizedImage();
		for (int x = 0; x < color.getWidth(); x++)
			for (int y = 0; y < color.getHeight(); y++) {
				// Red sits in bits 16 to 23 of the ARGB value and blue in bits 0 to 7. Comparing
				// both at the same (x, y) shows the colour image is neither transposed nor flipped
				// against the grey images.
				assertEquals(red.getRGB(x, y) & 0xFF, (color.getRGB(x, y) >> 16) & 0xFF);
				assertEquals(blue.getRGB(x, y) & 0xFF, color.getRGB(x, y) & 0xFF);
			}
	}
}
