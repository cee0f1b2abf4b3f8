package sos.framework.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sos.framework.generator.SOSGenerator;
import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul.SSimul;
import sos.framework.ui.dialogs.AboutDialog;
import sos.framework.ui.dialogs.InformationDialog;

/** Le menu Images, les étapes et les dialogues d'informations. */
class StagesTest {

	static SEnv env;
	static SOSFrame frame;

	@BeforeAll
	static void open() throws Exception {
		env = Fixtures.openWindow();
		frame = env.getWindow();
	}

	@AfterAll
	static void close() throws Exception { Fixtures.close(env); }

	private static SSimul generated(String strFile) throws Exception {
		Fixtures.start(env, strFile);
		SOSGenerator.generate(env, false);
		return env.getSimul();
	}

	private static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	@Test
	void duplicateAndDeleteImage() throws Exception {
		Fixtures.start(env, "Simple_image.sos");
		onEdt(frame::duplicateImage);
		assertEquals(2, env.getSimul().getImagesCount());
		onEdt(frame::deleteImage);
		assertEquals(1, env.getSimul().getImagesCount());
		onEdt(frame::deleteImage);
		assertEquals(1, env.getSimul().getImagesCount());
	}

	@Test
	void propertiesAndGenerationSave() throws Exception {
		Fixtures.start(env, "Simple_image.sos");
		onEdt(() -> {
			try {
				Fixtures.<JTextField>field(frame.frameProp, "txtSizeX").setText("128");
				Fixtures.<JTextField>field(frame.frameProp, "txtTelecDiam").setText("3.5");
				Fixtures.<JButton>field(frame.frameProp, "btnSave").doClick();
				Fixtures.<JSlider>field(frame.frameGen, "sliderSize").setValue(20);
				Fixtures.<JButton>field(frame.frameGen, "btnSave").doClick();
			} catch (Exception ex) { throw new RuntimeException(ex); }
		});
		assertEquals(128, env.getSimul().getSpecs().getImageAt(0).getImageWidth());
		assertEquals(3.5, env.getSimul().getSpecs().getImageAt(0).getVariableValue(SSimul.VAR_TELESCOPE_DIAMETER_NAME));
		assertEquals(20, env.getSimul().getSpecs().getImageAt(0).getGenerationObjectsSize());
	}

	@Test
	void noiseDeactivatedForTheImage() throws Exception {
		Fixtures.start(env, "Simple_image.sos");
		onEdt(() -> {
			try {
				Fixtures.<JList<?>>field(frame.frameNoises, "lstNoises").setSelectedIndex(1);
				Fixtures.<JCheckBox>field(frame.frameNoises, "chkActive").doClick();
			} catch (Exception ex) { throw new RuntimeException(ex); }
		});
		assertEquals(2, env.getSimul().getSpecs().getImageAt(0).getNoises().size());
		assertEquals(3, env.getSimul().getSpecs().getNoises().size());
	}

	@Test
	void independentNormalisation() throws Exception {
		SSimul simul = generated("Colorated_image.sos");
		int[] runs = new int[1];
		simul.addSimulationListener(new sos.framework.simulation.simul._SSpecsListener() {
			public void onSimulationStateChanged(boolean blIsSimulating) { if (!blIsSimulating) runs[0]++; }
			public void onSimulationStageChanged(int i) { }
			public void onSimulationImageChanged() { }
		});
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
		assertEquals(10, simul.getSpecs().getImageAt(0).getNormalisationWhite());
	}

	@Test
	void coloriserWithoutRed() throws Exception {
		SSimul simul = generated("Colorated_image.sos");
		onEdt(() -> {
			try { Fixtures.<JComboBox<?>>field(frame.frameColor, "comboRed").setSelectedIndex(0); }
			catch (Exception ex) { throw new RuntimeException(ex); }
		});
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
		onEdt(() -> frame.framePixel.onImageCanvasMouseMoved(10, 20));
		JLabel total = Fixtures.field(frame.framePixel, "lblTotal");
		assertTrue(total.getText().endsWith("jy/sterad"), total.getText());
		onEdt(() -> {
			try {
				Fixtures.<JComboBox<?>>field(frame.framePixel, "cmbUnits").setSelectedIndex(1);
				frame.framePixel.onImageCanvasMouseMoved(10, 20);
			} catch (Exception ex) { throw new RuntimeException(ex); }
		});
		assertFalse(total.getText().endsWith("jy/sterad"), total.getText());
	}

	/** Le dialogue modal de la classe donnée, une fois affiché. */
	private static <T extends java.awt.Window> T shown(Class<T> type) throws Exception {
		Object[] found = new Object[1];
		Fixtures.waitFor(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) found[0] = w;
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	@Test
	void informationAndAbout() throws Exception {
		Fixtures.start(env, "Simple_image.sos");
		SwingUtilities.invokeLater(() -> frame.toggleInformationsDialog(true));
		InformationDialog info = shown(InformationDialog.class);
		String strInfo = Fixtures.<JTextArea>field(info, "txt").getText();
		onEdt(info::dispose);
		assertTrue(strInfo.contains("Image 1"), strInfo);

		SwingUtilities.invokeLater(frame::showAboutDialog);
		AboutDialog about = shown(AboutDialog.class);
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
		assertTrue(frame.frameProp.isVisible() && frame.framePixel.isVisible());
	}
}
