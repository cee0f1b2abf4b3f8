/*
 * Sends a simulation through the SOS file format and back, and checks the FITS, text and image
 * exports, all driven through the window set up by WindowTest. Each export writes to the file set
 * as the external file in the preferences. Opening a file goes through the file chooser, which the
 * Fixtures automaton answers with fileToChoose. describe turns the specs into one string, so a
 * saved simulation and its reopened copy can be compared in a single assertion.
 */
package sos.framework.io;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sos.framework.generator.DistributionGenerator;
import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul.results.SResultImage;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.framework.simulation.simul.specs.SSpecs;
import sos.framework.ui.Fixtures;
import sos.framework.ui.WindowTest;

/** Enregistrer sous / Ouvrir, et les exports FITS, TXT et image. */
class InputOutputTest extends WindowTest {

	@TempDir
	static File dir;

	/** Les images et les listes de la simulation, en texte. */
	private static String describe(SSimul simul) {
		SSpecs specs = simul.getSpecs();
		// Lists are appended through their toString, so equal strings also need the same order of
		// items.
		StringBuffer sb = new StringBuffer(simul.getSimulationDescription());
		sb.append(specs.getFilters()).append(specs.getNoises()).append(specs.getSourceShapes()).append(specs.getDistributionFunctions());
		for (int i = 0; i < specs.getImages().size(); i++) {
			SSpecImage img = specs.getImageAt(i);
			sb.append(img.getImageWidth()).append('x').append(img.getImageHeight()).append(' ').append(img.getPixelResolution())
				.append(' ').append(img.getSelectedFilter()).append(' ').append(img.getNoises().size())
				.append(' ').append(img.getVariableValue(SSimul.VAR_OBSERVATION_TIME_NAME)).append('\n');
		}
		sb.append(specs.getColoratedImageRed()).append(specs.getColoratedImageGreen()).append(specs.getColoratedImageBlue());
		sb.append(specs.getSourcesContainer().getSourcesOrigin()).append(specs.getSourcesContainer().getSourcesCount());
		return sb.toString();
	}

	@Test
	void savedSimulationOpensBack() throws Exception {
		Fixtures.start(env, "Colorated_image.sos");
		// Renaming the function and then redistributing gives the source origin a distinct name to
		// check after reopening.
		env.getSimul().getSpecs().getSelectedDistributionFunction().setName("Comptages 100% + bruit");
		DistributionGenerator.generateDistribution(env.getSimul());
		assertTrue(env.getSimul().getSpecs().getSourcesContainer().getSourcesCount() > 0);
		String strBefore = describe(env.getSimul());

		File f = new File(dir, "copie.sos");
		env.getPrefs().setExternalFile(f.getPath());
		SOSInputOutput.exportSOS(env);

		// "Ouvrir" : le sélecteur de fichiers reçoit le fichier enregistré
		Fixtures.fileToChoose = f;
		// A null file name makes startSimulation ask for a file, which the automaton answers with
		// the saved copy.
		Fixtures.start(env, null);
		assertEquals(strBefore, describe(env.getSimul()));
		assertEquals("Comptages 100% + bruit", env.getSimul().getSpecs().getSourcesContainer().getSourcesOrigin());
	}

	@Test
	void fitsTxtAndImageExports() throws Exception {
		SSimul simul = generated("Colorated_image.sos");

		// FITS : un HDU par image, valeurs brutes, NAXIS1 (x) variant le plus vite
		File fits = new File(dir, "image.fits");
		env.getPrefs().setExternalFile(fits.getPath());
		SOSInputOutput.exportFITS(env);
		byte[] bytes = Files.readAllBytes(fits.toPath());
		SResultImage res = simul.getResults().getImageAt(2);
		// Each HDU is one 2880-byte header plus 200 × 200 doubles padded to whole 2880-byte
		// blocks. The data is 320000 bytes, which rounds up to 112 blocks, so one HDU takes 2880 +
		// 322560 = 325440 bytes.
		int iData = 200 * 200 * 8, iHdu = 2880 + ((iData + 2879) / 2880) * 2880;
		assertEquals(3 * iHdu, bytes.length);
		ByteBuffer data = ByteBuffer.wrap(bytes);
		for (int[] p : new int[][] { { 3, 150 }, { 120, 7 } })
			assertEquals(res.getTotalElectrons(p[0], p[1]), data.getDouble(2 * iHdu + 2880 + (p[1] * 200 + p[0]) * 8));

		// TXT : le rapport des spécifications
		File txt = new File(dir, "rapport.txt");
		env.getPrefs().setExternalFile(txt.getPath());
		SOSInputOutput.exportTXT(env);
		String strReport = new String(Files.readAllBytes(txt.toPath()), "UTF-8");
		assertTrue(strReport.contains("Image 3"));

		// Image : l'image courante normalisée, en PNG
		File png = new File(dir, "image.png");
		env.getPrefs().setExternalFile(png.getPath());
		// Writes the current normalized image with the first PNG writer found; one pixel and the
		// width are then compared with the displayed image.
		SOSInputOutput.exportIMG(env, ImageIO.getImageWritersByFormatName("PNG").next(), null);
		BufferedImage img = ImageIO.read(png);
		BufferedImage shown = simul.getResults().getActualImage().getNormalizedImage();
		assertEquals(shown.getRGB(40, 60), img.getRGB(40, 60));
		assertEquals(shown.getWidth(), img.getWidth());
	}
}
