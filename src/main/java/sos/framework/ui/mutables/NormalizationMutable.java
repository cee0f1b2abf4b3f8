package sos.framework.ui.mutables;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sos.framework.generator.SOSGenerator;
import sos.framework.ressources.Lang;
import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul.results.SResultImage;
import sos.framework.ui.SOSMutableDialog;
import sos.lib.logger.Logger;
import sos.lib.maths.Maths;
import sos.lib.uicommon.UI;
import sos.lib.uicommon.graphics.SOSGraphCanvas;
import sos.lib.uicommon.graphics.SPointsFunction;

/**
 * Permet d'afficher le spectre des images et d'éditer leur normalisation.
 */

public class NormalizationMutable extends SOSMutableDialog implements ChangeListener {
	/**
	 * Serial-UID.
	 */
    private static final long serialVersionUID = 1L;

	/**
	 * Spécifie le nombre de valeurs extraites de l'image et des points utilisés pour le tracé.
	 */
	private static final int NUMBER_OF_VALUES = 300;

	/**
	 * Le graphique de distribution.
	 */
	private SOSGraphCanvas cvDistrib = null;

	/**
	 * Slider permetant de modifier les limites de noirceur de l'image.
	 */
	private JSlider sliderNormBlack = null;

	/**
	 * Slider permetant de modifier les limites de blancheur de l'image.
	 */
	private JSlider sliderNormWhite = null;

	/**
	 * Label blanc de l'axe.
	 */
	private JLabel lblNormWhite = null;

	/**
	 * Label noir de l'axe.
	 */
	private JLabel lblNormBlack = null;

	/**
	 * Normalisation independente.
	 */
	private JCheckBox chkIndepNorm = null;

	/**
	 * Résultat en électrons par espace considéré entre deux échantillons du spectre.
	 */
	double res = 0.0;

	/**
	 * Constructeur de la boite de dialogue.
	 * @param env L'environnement utilisé.
	 */
	public NormalizationMutable(SEnv env) {
		super(env, Lang.STR_TITLE_NORMALIZATION, true, 3, SOSDIALOG_MODE_WINDOW);
		buildContent();
	}

	/**
	 * Construit l'interface graphique.
	 */
	private final void buildContent() {
		try {
			// Panneau de contenu.
			JPanel theContent = UI.createPanel(new BorderLayout());

			// Variables recurentes.
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 0, 3), 0, 0);

			// Panneau du haut.
			JPanel pnlGridBag = UI.createPanel(new GridBagLayout());
			// Normalisation independente.
			this.chkIndepNorm = UI.createCheckBox("Normaliser les images indépendement", this, false, UI.FONT_PLAIN);
			pnlGridBag.add(this.chkIndepNorm, c);
			theContent.add(pnlGridBag, BorderLayout.NORTH);

			// Panneau central.
			// On crée le graphique.
			Dimension d = new Dimension(400, 200);
			this.cvDistrib = new SOSGraphCanvas(0, 100, 10, 1);
			this.cvDistrib.setXScale(SOSGraphCanvas.SCALE_LINEAR);
			this.cvDistrib.setXLabel("Flux {elect/pix}");
			this.cvDistrib.setYScale(SOSGraphCanvas.SCALE_LINEAR);
			this.cvDistrib.setYLabel("Nombre de pixel");
			this.cvDistrib.setPreferredSize(d);
			this.cvDistrib.setMinimumSize(d);
			this.cvDistrib.setHistogram(true);
			
			// L'histogramme est inséré dans le panneau grid-bag.
			pnlGridBag = UI.createPanel(new GridBagLayout());
			pnlGridBag.add(this.cvDistrib, c);
			theContent.add(pnlGridBag, BorderLayout.CENTER);

			// Panneau du bas.
			pnlGridBag = UI.createPanel(new GridBagLayout());
			pnlGridBag.add(UI.createLabel(Lang.STR_OPT_IMAGE_NORM_BLACK, UI.FONT_BOLD), c);
				c.gridx++;
				pnlGridBag.add(this.lblNormBlack = UI.createLabel("-", UI.FONT_PLAIN), c);
				this.lblNormBlack.setHorizontalAlignment(SwingConstants.RIGHT);
				c.gridy++;
				c.gridx = 0;
				c.gridwidth = 2;
				// Slider values are tenths of a percent, so 0..999 reads as 0.0%..99.9%. Its upper
				// limit is one step under the white minimum.
				this.sliderNormBlack = UI.createSlider(SwingConstants.HORIZONTAL, 0, 999, 0, null);
				// The sliders stay disabled until onSimulationStateChanged(false) enables them.
				this.sliderNormBlack.setEnabled(false);
				this.sliderNormBlack.setPreferredSize(new Dimension(320, this.sliderNormBlack.getPreferredSize().height));
				pnlGridBag.add(this.sliderNormBlack, c);
				c.gridwidth = 1;
				c.gridy++;
			pnlGridBag.add(UI.createLabel(Lang.STR_OPT_IMAGE_NORM_WHITE, UI.FONT_BOLD), c);
				c.gridx++;
				pnlGridBag.add(this.lblNormWhite = UI.createLabel("-", UI.FONT_PLAIN), c);
				this.lblNormWhite.setHorizontalAlignment(SwingConstants.RIGHT);
				c.gridy++;
				c.gridx = 0;
				c.gridwidth = 2;
				// White covers 1..1000, which is 0.1%..100.0%, and starts at the full range.
				this.sliderNormWhite = UI.createSlider(SwingConstants.HORIZONTAL, 1, 1000, 1000, null);
				this.sliderNormWhite.setEnabled(false);
				this.sliderNormWhite.setPreferredSize(new Dimension(320, this.sliderNormWhite.getPreferredSize().height));
				c.insets = new Insets(3, 3, 3, 3);
				pnlGridBag.add(this.sliderNormWhite, c);
			theContent.add(pnlGridBag, BorderLayout.SOUTH);

			// On fixe le contenu.
			setContent(theContent);
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "buildContent()", ex);
		}
	}

	/**
	 * @see sos.framework.ui.SOSMutableDialog#fillSimulation()
	 */
	protected final void fillSimulation() {
		updateMutableTitle();
	}

	/**
	 * @see sos.framework.ui.SOSMutableDialog#fillImage()
	 */
	protected final void fillImage() {
		try {
			updateMutableTitle();
			// The listeners are detached so that setValue below does not reach updateBlackNorm or
			// updateWhiteNorm. Those would write the specs and start a generation. They are
			// reattached once both values are set.
			this.sliderNormBlack.removeChangeListener(this);
			this.sliderNormWhite.removeChangeListener(this);
			// updateSpectre rewrites these labels through updateNormAxis, but only when the dialog
			// is visible and res is positive.
			this.sliderNormBlack.setValue(this.imageSpec.getNormalisationBlack());
			this.lblNormBlack.setText((sliderNormBlack.getValue() / 10.0) + "%");
			this.sliderNormWhite.setValue(this.imageSpec.getNormalisationWhite());
			this.lblNormWhite.setText((sliderNormWhite.getValue() / 10.0) + "%");
			this.chkIndepNorm.setSelected(this.env.getSimul().getSpecs().getIndependentNormalisation());
			this.sliderNormBlack.addChangeListener(this);
			this.sliderNormWhite.addChangeListener(this);
			updateSpectre();
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "fillContent()", ex);
		}
	}

	/**
	 * Met à jour le titre de la fenêtre.
	 */
	private final void updateMutableTitle() {
		if (this.env.getSimul().getSpecs().getIndependentNormalisation()) {
			setTitle(Lang.STR_TITLE_NORMALIZATION + " (" + (this.imageSpec.getImageNumber() + 1) + ")");
		} else {
			setTitle(Lang.STR_TITLE_NORMALIZATIONS);
		}
	}

	/**
	 * Met à jour le spectre.
	 */
	private final void updateSpectre() {
		if (!isVisible()) {
			return;
		}
		// In shared mode the maximum is taken over all images, so every histogram uses the same x
		// scale.
		double dblMaxIntensity = 0;
		// Si l'on ne normalise pas les images indépendamment :
		if (!this.env.getSimul().getSpecs().getIndependentNormalisation()) {
			// On recheche la plus grosse valeur.
			for (int i = 0; i < this.env.getSimul().getImagesCount(); i++) {
				double dblIntensity = this.env.getSimul().getResults().getImageAt(i).computeMaxTotalElectrons();
				if (dblIntensity > dblMaxIntensity) {
					dblMaxIntensity = dblIntensity;
				}
			}
		} else {
			dblMaxIntensity = this.env.getSimul().getResults().getActualImage().computeMaxTotalElectrons();
		}
		this.cvDistrib.clearFunctions();
		// On calcule le pas de l'abscisse.
		this.res = dblMaxIntensity / (NUMBER_OF_VALUES - 1);
		// A maximum of zero (no images, or no electrons) leaves res at zero. The functions are
		// already cleared, the axes are not redrawn, and both update methods ignore slider moves
		// while res is not positive.
		if (this.res <= 0) {
			return;
		}
		this.cvDistrib.setXPolicy(0, dblMaxIntensity, (dblMaxIntensity / 5), (dblMaxIntensity / 50));
		if (!this.env.getSimul().getSpecs().getIndependentNormalisation()) {
			// On calcule le flux en e/pix pour chaque pixel de chaque image.
			for (int im = 0; im < this.env.getSimul().getImagesCount(); im++) {
				computeSpectreForImage(this.env.getSimul().getResults().getImageAt(im), dblMaxIntensity);
			}
		} else {
			computeSpectreForImage(this.env.getSimul().getResults().getActualImage(), dblMaxIntensity);
		}
		updateNormAxis();
	}

	/**
	 * Dessine les données pour une image.
	 * @param img L'image résultat à traiter.
	 * @param dblMaxIntensity Une référence pour trouver le premier échantillon du spectre en électrons par échantillon.
	 */
	private final void computeSpectreForImage(SResultImage img, double dblMaxIntensity) {
		double[] values = new double[NUMBER_OF_VALUES];
		int x = img.getImageWidth();
		int y = img.getImageHeight();
		// Bounds are in thousandths of the maximum. For example, black 100 and white 900 with a
		// maximum of 2990 give 299..2691. Pixels outside that range pile into the edge bins. Both
		// modes read the current image's spec, and in shared mode the update methods write the
		// same value to every spec.
		double min = dblMaxIntensity * (this.imageSpec.getNormalisationBlack() / 1000.0);
		double max = dblMaxIntensity * (this.imageSpec.getNormalisationWhite() / 1000.0);
		for (int i = 0; i < x; i++) {
			for (int j = 0; j < y; j++) {
				double val = img.getTotalElectrons(i, j);
				if (val > max) {
					val = max;
				}
				if (val < min) {
					val = min;
				}
				// The value is clamped to [min, max], and max is at most the maximum when the spec
				// bounds stay in 0..1000. So the index stays within 0..299. For example, with res
				// 10, a pixel of 1234 goes into bin 123.
				values[(int)Math.round(val / this.res)]++;
			}
		}
		// On remplace les 0 par des NaN
		for (int i = 0; i < values.length; i++) {
			if (values[i] == 0) {
				values[i] = Double.NaN;
			}
		}
		// On crée les points.
		String points = "";
		for (int i = 0; i < values.length; i++) {
			// Each bin becomes "[x;count]". For example, with res 10, bin 1 holding 12 pixels
			// gives "[10.0;12.0]", and empty bins carry NaN.
			points += "[" + (i * this.res) + ";" + values[i] + "]";
		}
		// On ajoute la fonction.
		SPointsFunction f = new SPointsFunction("", "", "points:" + points);
		// One function is added per image, so shared mode overlays one histogram for each image.
		this.cvDistrib.addFunction(f);
	}

	/**
	 * Mets à jour l'axe des valeurs de normalisation.
	 */
	private final void updateNormAxis() {
		try {
			// 299 * res equals the maximum, so this matches the clamp bound in
			// computeSpectreForImage. For example, a maximum of 2990 and a slider at 250 give
			// 747.5 e/pix, with 25.0% in the label.
			double valB = (NUMBER_OF_VALUES - 1) * this.res * (this.sliderNormBlack.getValue() / 1000.0);
			this.lblNormBlack.setText((this.sliderNormBlack.getValue() / 10.0) + "% (" + Maths.toString(valB, 2) + " e/pix)");
			double valW = (NUMBER_OF_VALUES - 1) * this.res * (this.sliderNormWhite.getValue() / 1000.0);
			this.lblNormWhite.setText((this.sliderNormWhite.getValue() / 10.0) + "% (" + Maths.toString(valW, 2) + " e/pix)");
			this.cvDistrib.clearFrontYAxis();
			this.cvDistrib.addFrontYAxis(valB);
			this.cvDistrib.addFrontYAxis(valW);
			this.cvDistrib.updateGraphic();
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "updateNormAxis()", ex);
		}
	}

	/**
	 * Appelé lors d'un changement de la valeur representant la plus grande valeur d'origine à afficher.
	 */
	public final void updateWhiteNorm() {
		// Si l'on a une image :
		if (this.res > 0) {
			// White must stay at least two steps above black, otherwise the change is dropped. For
			// example, with black at 500, white values below 502 update neither the specs nor the
			// axes.
			if (this.sliderNormWhite.getValue() < (this.sliderNormBlack.getValue() + 2)) {
				return;
			}
			// On met à jour le label et les axes.
			updateNormAxis();
			// While the knob is being dragged, only the labels and axes follow it. The specs are
			// written and generation runs once, on release.
			if (this.sliderNormWhite.getValueIsAdjusting()) {
				return;
			}
			// La valeur au dessus de laquelle on affiche du blanc.
			// On mets à jour les specificités d'image.
			// Si l'on ne normalise pas les images indépendamment :
			if (!this.env.getSimul().getSpecs().getIndependentNormalisation()) {
				// Pour toutes les images de la séquence.
				for (int iImgNb = 0; iImgNb < this.env.getSimul().getImagesCount(); iImgNb++) {
					this.env.getSimul().getSpecs().getImageAt(iImgNb).setNormalisationWhite(this.sliderNormWhite.getValue());
				}
			} else {
				this.imageSpec.setNormalisationWhite(this.sliderNormWhite.getValue());
			}
			SOSGenerator.generate(this.env);
		}
	}

	/**
	 * Appelé lors d'un changement de la valeur de la plus petite origine à afficher.
	 */
	public final void updateBlackNorm() {
		// Si l'on a une image :
		if (this.res > 0) {
			// Black must stay at least two steps below white, otherwise the change is dropped.
			if (this.sliderNormBlack.getValue() > (this.sliderNormWhite.getValue() - 2)) {
				return;
			}
			// On met à jour le label et les axes.
			updateNormAxis();
			// While dragging, only the display updates. The specs and generation wait for the
			// release.
			if (this.sliderNormBlack.getValueIsAdjusting()) {
				return;
			}
			// La valeur en dessous de laquelle on affiche du noir.
			// On mets à jour les specificités d'image.
			// Si l'on ne normalise pas les images indépendamment :
			if (!this.env.getSimul().getSpecs().getIndependentNormalisation()) {
				// Pour toutes les images de la séquence.
				for (int iImgNb = 0; iImgNb < this.env.getSimul().getImagesCount(); iImgNb++) {
					this.env.getSimul().getSpecs().getImageAt(iImgNb).setNormalisationBlack(this.sliderNormBlack.getValue());
				}
			} else {
				this.imageSpec.setNormalisationBlack(this.sliderNormBlack.getValue());
			}
			SOSGenerator.generate(this.env);
		}
	}

	/**
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e) {
		try {
			if (e.getSource() == this.sliderNormBlack) {
				updateBlackNorm();
				return;
			}
			if (e.getSource() == this.sliderNormWhite) {
				updateWhiteNorm();
				return;
			}
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "stateChanged()", ex);
		}
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		// On transfert à sosmutable.
		super.actionPerformed(ae);
		try {
			// Switching to independent mode first copies the current bounds into every image spec,
			// so all images start from the same values. Switching back copies nothing.
			if (ae.getSource() == this.chkIndepNorm) {
				// Si on a sélectionné la normalisation par photographie.
				if (this.chkIndepNorm.isSelected()) {
					// On dipatche la normalisation à toutes les images.
					for (int iImgNb = 0; iImgNb < this.env.getSimul().getImagesCount(); iImgNb++) {
						this.env.getSimul().getSpecs().getImageAt(iImgNb).setNormalisationBlack(this.sliderNormBlack.getValue());
						this.env.getSimul().getSpecs().getImageAt(iImgNb).setNormalisationWhite(this.sliderNormWhite.getValue());
					}
				}
				// The flag is stored before the title update and the generation, since both read
				// it.
				this.env.getSimul().getSpecs().setIndependentNormalisation(this.chkIndepNorm.isSelected());
				updateMutableTitle();
				SOSGenerator.generate(this.env);
				return;
			}
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "actionPerformed()", ex);
		}
	}

	/**
	 * @see sos.framework.ui.SOSMutableDialog#onSimulationStateChanged(boolean).
	 */
	public void onSimulationStateChanged(boolean blIsSimulating) {
		try {
			this.sliderNormBlack.setEnabled(!blIsSimulating);
			this.sliderNormWhite.setEnabled(!blIsSimulating);
			this.chkIndepNorm.setEnabled(!blIsSimulating);
			if (!blIsSimulating) {
				// The spectrum is recomputed only once the simulation has stopped.
				updateSpectre();
			}
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "onSimulationStateChanged()", ex);
		}
	}
}
