/*
 * Exercises the Images menu, the stage panels and the information dialogs of the shared window
 * held in frame. Panel state is read and changed through private fields with Fixtures.field. Each
 * change runs on the Swing thread through onEdt, which waits for it to finish. Actions that open a
 * dialog are instead posted with invokeLater, and the test thread waits for the dialog with
 * Fixtures.shown, so the Swing thread is not held up behind the dialog. Files that are saved or
 * imported go to a temporary folder and come back through fileToChoose, which the Fixtures
 * automaton answers.
 */
package sos.framework.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sos.framework.generator.SOSGenerator;
import sos.framework.io.SOSInputOutput;
import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul.specs.SSpecs;
import sos.framework.simulation.simul.specs.distrib.SDistributionFunction;
import sos.framework.simulation.simul.specs.filters.SFilter;
import sos.framework.simulation.simul.specs.sources.SSourcePosition;
import sos.framework.simulation.simul.specs.sources.SSourceShape;
import sos.framework.ui.dialogs.AboutDialog;
import sos.framework.ui.dialogs.DistributionDialog;
import sos.framework.ui.dialogs.FilterDialog;
import sos.framework.ui.dialogs.InformationDialog;
import sos.framework.ui.dialogs.NoiseDialog;
import sos.framework.ui.dialogs.SourceShapeDialog;
import sos.lib.uicommon.graphics.SPointsFunction;
import sos.lib.uicommon.SOSNumberedTextPane;

/** Le menu Images, les étapes et les dialogues d'informations. */
class StagesTest extends WindowTest {

	static SOSFrame frame;

	@BeforeAll
	static void window() { frame = env.getWindow(); }

	/**
	 * invokeAndWait makes each change finish before the next assertion reads the model.
	 */
	private static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	@Test
	void duplicateAndDeleteImage() throws Exception {
		Fixtures.start(env, "Simple_image.sos");
		onEdt(frame::duplicateImage);
		assertEquals(2, env.getSimul().getImagesCount());
		onEdt(frame::deleteImage);
		assertEquals(1, env.getSimul().getImagesCount());
		onEdt(frame::deleteImage);
		// Deleting the only remaining image is refused, so the count stays at 1.
		assertEquals(1, env.getSimul().getImagesCount());
	}

	@Test
	void deletedImageLeavesTheColourChannels() throws Exception {
		SSimul simul = generated("Colorated_image.sos");
		// rouge 2, vert 1 (l'image courante, supprimée), bleu 0
		onEdt(frame::deleteImage);
		// Indices above the deleted image move down by one: red goes from 2 to 1, green pointed at
		// the deleted image and becomes -1, and blue stays at 0.
		assertEquals(1, simul.getSpecs().getColoratedImageRed());
		assertEquals(-1, simul.getSpecs().getColoratedImageGreen());
		assertEquals(0, simul.getSpecs().getColoratedImageBlue());
		// Combo index 0 stands for no image and index i + 1 for image i, so red 1 shows as 2 and
		// green -1 shows as 0.
		assertEquals(2, Fixtures.<JComboBox<?>>field(frame.frameColor, "comboRed").getSelectedIndex());
		assertEquals(0, Fixtures.<JComboBox<?>>field(frame.frameColor, "comboGreen").getSelectedIndex());
	}

	@Test
	void propertiesAndGenerationSave() throws Exception {
		Fixtures.start(env, "Simple_image.sos");
		onEdt(() -> {
			Fixtures.<JTextField>field(frame.frameProp, "txtSizeX").setText("128");
			Fixtures.<JTextField>field(frame.frameProp, "txtTelecDiam").setText("3.5");
			// Each panel's save button is expected to copy the typed values, and the slider value,
			// into image 0.
			Fixtures.<JButton>field(frame.frameProp, "btnSave").doClick();
			Fixtures.<JSlider>field(frame.frameGen, "sliderSize").setValue(20);
			Fixtures.<JButton>field(frame.frameGen, "btnSave").doClick();
		});
		assertEquals(128, env.getSimul().getSpecs().getImageAt(0).getImageWidth());
		assertEquals(3.5, env.getSimul().getSpecs().getImageAt(0).getVariableValue(SSimul.VAR_TELESCOPE_DIAMETER_NAME));
		assertEquals(20, env.getSimul().getSpecs().getImageAt(0).getGenerationObjectsSize());
	}

	@Test
	void objetsRedistributeAndImport(@TempDir File dir) throws Exception {
		Fixtures.start(env, "Simple_image.sos");
		SSpecs specs = env.getSimul().getSpecs();
		JButton redist = Fixtures.field(frame.frameObj, "btnRedist");
		// The distribution panel is shown before redistributing, and the source origin is expected
		// to take the name of the selected function.
		onEdt(() -> { frame.toggleDistributionDialog(true); redist.doClick(); });
		int iCount = specs.getSourcesContainer().getSourcesCount();
		double dblX = specs.getSourcesContainer().getSourceAt(0).getPosX();
		assertTrue(iCount > 0);
		assertEquals(specs.getSelectedDistributionFunction().getName(), specs.getSourcesContainer().getSourcesOrigin());

		File f = new File(dir, "sources.sos");
		env.getPrefs().setExternalFile(f.getPath());
		SOSInputOutput.exportSOS(env);
		// Redistributing again before the import means the counts checked below come from the
		// file.
		onEdt(redist::doClick);
		Fixtures.fileToChoose = f;
		JButton load = Fixtures.field(frame.frameObj, "btnLoadFromFile");
		onEdt(load::doClick);
		assertEquals(iCount, specs.getSourcesContainer().getSourcesCount());
		// Positions are compared within 0.1 percent of the value.
		assertEquals(dblX, specs.getSourcesContainer().getSourceAt(0).getPosX(), Math.abs(dblX) * 1e-3);
		// An import is expected to switch the generator off.
		assertFalse(specs.isUseGenerator());
	}

	@Test
	void objetsHistogramIgnoresFluxesOutsideTheGraph() throws Exception {
		Fixtures.start(env, "Simple_image.sos");
		SSpecs specs = env.getSimul().getSpecs();
		onEdt(() -> frame.toggleDistributionDialog(true));
		specs.getSourcesContainer().clearSources();
		// One source at flux 100 and one at 1E5; the name says the second falls outside the graph.
		specs.getSourcesContainer().addSource(new SSourcePosition(0, 0, 100));
		specs.getSourcesContainer().addSource(new SSourcePosition(0, 0, 1E5));
		// Rebuilds the panel from the new sources; the histogram at flux 100 must still be above
		// 1.
		onEdt(() -> frame.frameObj.onSimulationStateChanged(false));
		assertTrue(Fixtures.<SPointsFunction>field(frame.frameObj, "funcDistributed").yValue(100) > 1);
	}

	@Test
	void editedItemStaysSelected() throws Exception {
		Fixtures.start(env, "Colorated_image.sos");
		SSpecs specs = env.getSimul().getSpecs();
		// Each list gets a third item, so the edited second item is never the last one.
		specs.getFilters().add(new SFilter("dernier", 1e-6, 1e-7));
		specs.getSourceShapes().add(new SSourceShape());
		specs.getDistributionFunctions().add(new SDistributionFunction());
		onEdt(() -> frame.toggleDistributionDialog(true));
		editSecondItem(frame.frameProp, "optMonoFilter", "btnEditFilter", FilterDialog.class);
		editSecondItem(frame.frameGen, "optSourceShapes", "btnEditShape", SourceShapeDialog.class);
		editSecondItem(frame.frameObj, "optDistributionFunctions", "btnEditFunction", DistributionDialog.class);
	}

	private static void editSecondItem(SOSMutableDialog panel, String strCombo, String strEdit, Class<? extends SOSDialog> type) throws Exception {
		JComboBox<?> combo = Fixtures.field(panel, strCombo);
		// updateUI rebuilds the look of the combo before the second item is selected.
		onEdt(() -> { combo.updateUI(); combo.setSelectedIndex(1); });
		// The click is posted rather than awaited because it opens the edit dialog; shown then
		// waits for that dialog.
		SwingUtilities.invokeLater(Fixtures.<JButton>field(panel, strEdit)::doClick);
		SOSDialog dialog = Fixtures.shown(type);
		onEdt(Fixtures.<JButton>field(dialog, "btnOK")::doClick);
		// An empty task lets the events queued by OK run before the selection is checked.
		onEdt(() -> { });
		assertEquals(1, combo.getSelectedIndex(), strCombo);
	}

	@Test
	void filterAddedAndNoiseTested() throws Exception {
		Fixtures.start(env, "Simple_image.sos");
		JButton add = Fixtures.field(frame.frameProp, "btnAddFilter");
		SwingUtilities.invokeLater(add::doClick);
		FilterDialog filter = Fixtures.shown(FilterDialog.class);
		onEdt(() -> {
			Fixtures.<JTextField>field(filter, "txtFilterDescription").setText("H alpha");
			Fixtures.<JTextField>field(filter, "txtFilterCenter").setText("6.563e-7");
			Fixtures.<JTextField>field(filter, "txtFilterDelta").setText("3e-9");
			Fixtures.<JButton>field(filter, "btnOK").doClick();
		});
		// The example has two filters, so the new one is expected at index 2.
		Fixtures.waitFor(() -> env.getSimul().getSpecs().getFilters().size() == 3);
		SFilter added = (SFilter) env.getSimul().getSpecs().getFilters().get(2);
		assertEquals(6.563e-7, added.getLambdaCenter());

		Fixtures.<JList<?>>field(frame.frameNoises, "lstNoises").setSelectedIndex(0);
		JButton edit = Fixtures.field(frame.frameNoises, "btnEditNoise");
		SwingUtilities.invokeLater(edit::doClick);
		NoiseDialog noise = Fixtures.shown(NoiseDialog.class);
		String[] result = new String[1];
		onEdt(() -> {
			// The expected result 2.000e0 equals 4 × pix_res, so pix_res must be 0.5 in this
			// example.
			Fixtures.<SOSNumberedTextPane>field(noise, "txtFunction").setText("a = 4\nreturn a * pix_res");
			Fixtures.<JButton>field(noise, "btnTest").doClick();
			result[0] = Fixtures.<JTextField>field(noise, "txtBottom").getText();
			Fixtures.<JButton>field(noise, "btnCANCEL").doClick();
		});
		assertEquals("} = 2.000e0", result[0]);
	}

	@Test
	void noiseDeactivatedForTheImage() throws Exception {
		Fixtures.start(env, "Simple_image.sos");
		onEdt(() -> {
			Fixtures.<JList<?>>field(frame.frameNoises, "lstNoises").setSelectedIndex(1);
			Fixtures.<JCheckBox>field(frame.frameNoises, "chkActive").doClick();
		});
		// Turning off the second noise leaves the image with 2 noises, while the simulation still
		// lists 3.
		assertEquals(2, env.getSimul().getSpecs().getImageAt(0).getNoises().size());
		assertEquals(3, env.getSimul().getSpecs().getNoises().size());
	}

	@Test
	void independentNormalisation() throws Exception {
		SSimul simul = generated("Colorated_image.sos");
		// runs counts the generation runs that end; the checkbox and the slider must each start
		// one.
		int[] runs = endedRuns();
		onEdt(() -> frame.toggleNormalizationDialog(true));
		// la case et le curseur relancent chacun la génération
		JCheckBox chk = Fixtures.field(frame.frameNorm, "chkIndepNorm");
		onEdt(chk::doClick);
		Fixtures.waitFor(() -> runs[0] == 1);
		JSlider white = Fixtures.field(frame.frameNorm, "sliderNormWhite");
		onEdt(() -> white.setValue(500));
		Fixtures.waitFor(() -> runs[0] == 2);
		assertTrue(simul.getSpecs().getIndependentNormalisation());
		assertEquals(500, simul.getSpecs().getActualImage().getNormalisationWhite());
		// Only the current image takes the new white level; image 0 keeps 10.
		assertEquals(10, simul.getSpecs().getImageAt(0).getNormalisationWhite());
	}

	@Test
	void normalisationLabelsOfAnOpenedFile(@TempDir File dir) throws Exception {
		Fixtures.start(env, "Simple_image.sos");
		onEdt(() -> frame.toggleNormalizationDialog(true));
		env.getSimul().getSpecs().getImageAt(0).setNormalisationBlack(5);
		env.getSimul().getSpecs().getImageAt(0).setNormalisationWhite(500);
		File f = new File(dir, "niveaux.sos");
		env.getPrefs().setExternalFile(f.getPath());
		SOSInputOutput.exportSOS(env);
		onEdt(() -> frame.endSimulation());
		Fixtures.fileToChoose = f;
		Fixtures.start(env, null);
		onEdt(() -> frame.toggleNormalizationDialog(true));
		// The labels show the level divided by ten as a percentage: 5 gives 0.5% and 500 gives
		// 50.0%.
		assertEquals("0.5%", Fixtures.<JLabel>field(frame.frameNorm, "lblNormBlack").getText());
		assertEquals("50.0%", Fixtures.<JLabel>field(frame.frameNorm, "lblNormWhite").getText());
	}

	@Test
	void coloriserWithoutRed() throws Exception {
		SSimul simul = generated("Colorated_image.sos");
		// Index 0 of the red combo means no image, so red must be 0 at every pixel while blue
		// still shows somewhere.
		onEdt(() -> Fixtures.<JComboBox<?>>field(frame.frameColor, "comboRed").setSelectedIndex(0));
		assertEquals(-1, simul.getSpecs().getColoratedImageRed());
		BufferedImage color = simul.getResults().getColorImage();
		boolean blBlue = false;
		for (int x = 0; x < color.getWidth(); x++)
			for (int y = 0; y < color.getHeight(); y++) {
				assertEquals(0, (color.getRGB(x, y) >> 16) & 0xFF);
				blBlue |= (color.getRGB(x, y) & 0xFF) > 0;
			}
		assertTrue(blBlue);
	}

	@Test
	void probeShowsThePixelValues() throws Exception {
		generated("Simple_image.sos");
		// Sends the pointer position (10, 20) to the probe without a real mouse event.
		onEdt(() -> frame.framePixel.onImageCanvasMouseMoved(10, 20));
		JLabel total = Fixtures.field(frame.framePixel, "lblTotal");
		assertTrue(total.getText().endsWith("jy/sterad"), total.getText());
		onEdt(() -> {
			// With the second unit selected, the same point must show a unit other than jy/sterad.
			Fixtures.<JComboBox<?>>field(frame.framePixel, "cmbUnits").setSelectedIndex(1);
			frame.framePixel.onImageCanvasMouseMoved(10, 20);
		});
		assertFalse(total.getText().endsWith("jy/sterad"), total.getText());
	}

	@Test
	void probeNamesTheReorderedNoises() throws Exception {
		generated("Simple_image.sos");
		onEdt(() -> {
			Fixtures.<JList<?>>field(frame.frameNoises, "lstNoises").setSelectedIndex(1);
			// Moves the second noise up; regenerating then makes the probe list the noises in
			// their new order.
			Fixtures.<JButton>field(frame.frameNoises, "btnMoveUpNoise").doClick();
		});
		SOSGenerator.generate(env, false);
		onEdt(() -> frame.framePixel.onImageCanvasMouseMoved(10, 20));
		JLabel[] noises = Fixtures.field(frame.framePixel, "lblNoises");
		assertTrue(noises[0].getText().startsWith("  Bruit de photons : "), noises[0].getText());
		assertTrue(noises[1].getText().startsWith("  Fond du ciel : "), noises[1].getText());
	}

	@Test
	void informationAndAbout() throws Exception {
		Fixtures.start(env, "Simple_image.sos");
		// Posted with invokeLater, so the test thread can wait for the window with shown while the
		// Swing thread opens it.
		SwingUtilities.invokeLater(() -> frame.toggleInformationsDialog(true));
		InformationDialog info = Fixtures.shown(InformationDialog.class);
		String strInfo = Fixtures.<JTextArea>field(info, "txt").getText();
		onEdt(info::dispose);
		// The text is read and the dialog closed before the check, so a failed check leaves no
		// dialog open.
		assertTrue(strInfo.contains("Image 1"), strInfo);

		SwingUtilities.invokeLater(frame::showAboutDialog);
		AboutDialog about = Fixtures.shown(AboutDialog.class);
		String strAbout = Fixtures.find(about, JTextArea.class).getText();
		onEdt(about::dispose);
		assertTrue(strAbout.contains("SOS Simulator"), strAbout);
	}

	@Test
	void windowsHideAndShowAll() throws Exception {
		Fixtures.start(env, "Simple_image.sos");
		onEdt(frame::windowsHideAll);
		assertFalse(frame.frameProp.isVisible());
		onEdt(frame::windowsShowAll);
		// Showing all must bring back both the properties panel and the pixel panel.
		assertTrue(frame.frameProp.isVisible() && frame.framePixel.isVisible());
	}
}
