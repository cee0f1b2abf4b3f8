package sos.framework.ui.mutables;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul.results.SResultImage;
import sos.framework.simulation.simul.results.SResultNoise;
import sos.framework.ui.SOSMutableDialog;
import sos.framework.ui.editor.imagecanvas._ImageCanvasListener;
import sos.lib.logger.Logger;
import sos.lib.maths.Maths;
import sos.lib.maths.units.Unit;
import sos.lib.uicommon.UI;

/**
 * Crée une fenetre permetant d'afficher des informations sur un pixel spécifique.
 */
public class PixelInfosMutable extends SOSMutableDialog implements _ImageCanvasListener, MouseWheelListener {
	/**
	 * Serial-version.
	 */
    private static final long serialVersionUID = 1L;

	/**
	 * Les unités proposées pour l'affichage des valeurs de pixel.
	 */
	private static final Object[] AVAILABLE_UNITS = new Object[] { Unit.UNIT_JY_PER_STERAD, Unit.UNIT_ELECT_PER_PIXEL, Unit.UNIT_PERCENT };

	/**
	 * Le panneau possédant l'ensemble des labels de composants additifs.
	 */
	private JPanel pnlNoises = null;

	/**
	 * La contrainte utilisée dans le panneau possédant les labels.
	 */
	private GridBagConstraints cNoises = null;

	/**
	 * Le label de la couleur et la position.
	 */
	private JLabel lblPosAndColor = null;

	/**
	 * Le label des sources du pixel.
	 */
	private JLabel lblSources = null;

	/**
	 * Le label du total d'énergie du pixel.
	 */
	private JLabel lblTotal = null;

	/**
	 * Les labels de bruit d'un pixel.
	 */
	private JLabel[] lblNoises = new JLabel[0];

	/**
	 * Les noms des bruits de la simulation;
	 */
	private String[] strNoises = null;

	/**
	 * L'unité utilisée pour l'affichage des valeurs de pixel.
	 */
	private JComboBox cmbUnits = null;

	/**
	 * Dernière coordonnées en x du pointeur entrées.
	 */
	private int iLastX = -1;

	/**
	 * Dernière coordonnées en y du pointeur entrées.
	 */
	private int iLastY = -1;

	/**
	 * L'image résultat actuellement affichée.
	 */
	private SResultImage imageResult = null;

	/**
	 * Crée l'interface graphique de la fenêtre.
	 * @param env L'environnement utilisé.
	 */
	public PixelInfosMutable(SEnv env) {
		super(env, "Sonde", true, 3, SOSDIALOG_MODE_RIGHT_LATERAL);
		buildContent();
		this.env.getWindow().getEditor().getImageCanvas().addImageCanvasListener(this);
	}

	/**
	 * Crée l'interface graphique.
	 */
	private final void buildContent() {
		try {
			// Variables instanciées au démarrage.
			this.cNoises = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 3), 0, 0);
			// Le panneau d'unité.
			JPanel pnlUnit = new JPanel(new BorderLayout());
			pnlUnit.add(UI.createLabel("  Unité :  ", UI.FONT_PLAIN_ITALIC), BorderLayout.WEST);
			pnlUnit.add(this.cmbUnits = UI.createComboBox(AVAILABLE_UNITS, this, 0), BorderLayout.CENTER);
			this.cmbUnits.addMouseWheelListener(this);

			// Le panneau des informations totales du pixel.
			JPanel pnlPointer = UI.createPanel(new GridBagLayout());
			pnlPointer.setOpaque(true);
			pnlPointer.setBackground(Color.black);
			JLabel lbl;
			pnlPointer.add(lbl = UI.createLabel("Pointeur", UI.FONT_BOLD), this.cNoises);
			lbl.setForeground(Color.white);
			this.cNoises.gridy++;
			pnlPointer.add(this.lblPosAndColor = UI.createLabel("-", UI.FONT_PLAIN_MONOSPACED), this.cNoises);
			this.lblPosAndColor.setForeground(Color.white);
			this.cNoises.gridy++;
			pnlPointer.add(this.lblTotal = UI.createLabel("-", UI.FONT_PLAIN_MONOSPACED), this.cNoises);
			this.lblTotal.setForeground(Color.white);
			this.cNoises.gridy++;
			pnlPointer.add(lbl = UI.createLabel("Composants", UI.FONT_BOLD), this.cNoises);
			lbl.setForeground(Color.white);
			this.cNoises.gridy++;
			pnlPointer.add(this.lblSources = UI.createLabel("-", UI.FONT_PLAIN_MONOSPACED), this.cNoises);
			this.lblSources.setForeground(Color.white);
			this.cNoises.gridy++;

			// Le panneau possédant les données du compositeur de bruits du pixel.
			this.cNoises.gridy = 0;
			this.pnlNoises = UI.createPanel(new GridBagLayout());
			this.pnlNoises.setOpaque(true);
			this.pnlNoises.setBackground(Color.black);

			// Nord : Les unités utilisées pour afficher les détails du pixel.
			// Centre : Les informations classiques du pixel.
			// Sud : Le compositeur de bruit.
			JPanel pnlTotal = new JPanel(new BorderLayout());
			pnlTotal.add(pnlUnit, BorderLayout.NORTH);
			pnlTotal.add(pnlPointer, BorderLayout.CENTER);
			pnlTotal.add(this.pnlNoises, BorderLayout.SOUTH);
			
			JPanel pnlFill = UI.createPanel(null);
			pnlFill.setOpaque(true);
			pnlFill.setBackground(Color.black);
			
			// Le panneau total que l'on manipule.
			JPanel theContent = UI.createPanel(new BorderLayout());
			theContent.add(pnlTotal, BorderLayout.NORTH);
			theContent.add(pnlFill, BorderLayout.CENTER);
			

			// On applique ce panneau total.
			super.setContent(theContent);
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "buildContent()", ex);
		}
	}

	/**
	 * @see sos.framework.ui.SOSMutableDialog#fillImage()
	 */
	protected final void fillImage() {
		try {
			// On ajoute une à une les unités bruitant l'image.
			this.imageResult = this.env.getSimul().getResults().getActualImage();
			// The noise labels are rebuilt only when the number of generated noises changes.
			// Otherwise the existing labels are kept; their names are refreshed below.
			if (this.lblNoises.length != this.imageResult.getGeneratedNoisesCount()) {
				this.pnlNoises.removeAll();
				if (this.imageResult.getGeneratedNoisesCount() > 0) {
					this.lblNoises = new JLabel[this.imageResult.getGeneratedNoisesCount()];
					this.strNoises = new String[this.imageResult.getGeneratedNoisesCount()];
					for (int i = 0; i < this.imageResult.getGeneratedNoisesCount(); i++) {
						// On ajoute ce générateur au panneau.
						this.lblNoises[i] = UI.createLabel("", UI.FONT_PLAIN_MONOSPACED);
						this.lblNoises[i].setForeground(Color.white);
						this.pnlNoises.add(this.lblNoises[i], this.cNoises);
						this.cNoises.gridy++;
					}
				} else {
					// strNoises is null only together with an empty label array, so loops bounded
					// by lblNoises.length never read it.
					this.lblNoises = new JLabel[0];
					this.strNoises = null;
				}
				// On actualise le compositeur.
				this.env.getWindow().getEditor().getLeftBar().updateSizerHeight();
				this.env.getWindow().getEditor().getRightBar().updateSizerHeight();
				// On actualise la taille de la fenêtre.
				if (getActualWindowMode() == SOSDIALOG_MODE_WINDOW) {
					int i = this.imageResult.getGeneratedNoisesCount();
					// The height grows with the number of noises. For zero or one noise the factor
					// is 1, otherwise it is count * 1.2. For example, 5 noises with 16-pixel
					// labels give 260 + (int)(6.0 * 16) = 356.
					this.theDialog.setSize(this.theDialog.getWidth(), 260 + (int)(((i == 0 || i == 1) ? 1 : (i * 1.2)) * this.lblSources.getHeight()));
				}
			}
			// Les noms sont ceux des bruits generes de l'image courante, dans leur ordre.
			for (int i = 0; i < this.lblNoises.length; i++) {
				SResultNoise noise = this.imageResult.getGeneratedNoiseAt(i);
				this.strNoises[i] = noise.getNoiseName();
			}
			// This refills the labels for the last known pointer position.
			updateValues(this.iLastX, this.iLastY);
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "fillContent()", ex);
		}
	}

	/**
	 * Mets à jour les labels à partir des coordonnées du pixel cherché.
	 * @param x Coordonnées en x à rechercher.
	 * @param y Coordonnées en y.
	 */
	private final void updateValues(int x, int y) {
		try {
			// Si la fenêtre est cachée, on oublie.
			if (!isVisible()) {
				return;
			}
			this.iLastX = x;
			this.iLastY = y;
			String strPos = "x : " + x;
			// The padding keeps the monospaced columns aligned. For example, x=12 becomes "x : 12"
			// padded to 9 characters, and adding " y : 34" then padding gives 18.
			while (strPos.length() < 9) {
				strPos += " ";
			}
			strPos += " " + "y : " + y;
			while (strPos.length() < 18) {
				strPos += " ";
			}
			strPos = "  " + strPos;
			// On cherche si l'image est en cours de simulation ou une aberation.
			if (this.env.getSimul().isSimulating() || this.imageResult == null || (x <= -1 || x >= this.imageResult.getImageWidth()) || (y <= -1 || y >= this.imageResult.getImageHeight())) {
				strPos += "  " + "c :   - / 255";
				this.lblTotal.setText("  Total   : -");
				this.lblSources.setText("  Sources : -");
				for (int i = 0; i < this.lblNoises.length; i++) {
					this.lblNoises[i].setText("  " + this.strNoises[i] + " : -");
				}
			} else {
				// On transfert directement les informations du pixel cherché.
				Unit unit = (Unit)this.cmbUnits.getSelectedItem();
				int c = this.imageResult.getNormalizedValue(x, y);
				// The level is right-aligned to three digits, so "c :   7", "c :  42" and "c :
				// 255" line up.
				if (c < 10) {
					strPos += "  " + "c :   " + (c) + " / 255";
				} else if (c < 100) {
					strPos += "  " + "c :  " + (c) + " / 255";
				} else {
					strPos += "  " + "c : " + (c) + " / 255";
				}
				this.lblTotal.setText("  Total   : " + convertFromElectPerPix(this.imageResult.getTotalElectrons(x, y), unit));
				this.lblSources.setText("  Sources : " + convertFromElectPerPix(this.imageResult.getSourcesElectrons(x, y), unit));
				// Si l'on a les bon nombre de labels.
				if (this.lblNoises.length == this.imageResult.getGeneratedNoisesCount()) {
					for (int i = 0; i < this.lblNoises.length; i++) {
						this.lblNoises[i].setText("  " + this.strNoises[i] + " : " + convertFromElectPerPix(this.imageResult.getNoiseElectrons(x, y, i), unit));
					}
				}
			}
			this.lblPosAndColor.setText(strPos);
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "updateValues()", ex);
		}
	}

	/**
	 * Convertit une valeur d'électrons par pixels en unité spécifiée.
	 * @param valueFrom Valeur d'origine en électrons par pixels.
	 * @param unitDest L'unité d'arrivée.
	 * @return La valeur convertie dans l'unité.
	 */
	private final String convertFromElectPerPix(double valueFrom, Unit unitDest) {
		try {
			String out = "";
			// Les % sont alignés.
			double ret = 0;
			// The branches rely on each Unit's ID. A percentage is shown as a share of the pixel
			// total together with its value on the 0..255 scale. Electrons per pixel are kept
			// unchanged and Jy/sr are scaled by getToJyPerSteradFactor. Any other ID leaves ret at 0.
			if (unitDest.getID() == Unit.UNIT_PERCENT_ID) {
				// The denominator uses iLastX/iLastY, which updateValues has just set, so it is
				// the total of the same pixel. A zero total yields NaN or Infinity rather than an
				// exception.
				ret = valueFrom / this.imageResult.getTotalElectrons(this.iLastX, this.iLastY) * 100.0;
				// The value is rounded to two decimals, so 12.3456 becomes 12.35. It is then
				// padded to 7 characters so that the bracketed 0..255 part lines up.
				out += Math.round(ret * 100.0) / 100.0 + " %";
				while (out.length() < 7) {
					out += " ";
				}
				ret = valueFrom * this.imageResult.getNormalisationFactor();
				out += " ( " + (Math.round(ret * 100.0) / 100.0) + " / 255 )";
				return out;
			}
			// Les autres ne le sont pas.
			switch (unitDest.getID()) {
				case Unit.UNIT_ELECT_PER_PIXEL_ID:
					ret = valueFrom;
					break;
				case Unit.UNIT_JY_PER_STERAD_ID:
					ret = valueFrom * this.imageResult.getToJyPerSteradFactor();
					break;
			}
			// On finalise la chaîne.
			out = Maths.toString(ret);
			out = out.toLowerCase() + " " + unitDest.getAbbrevation();
			return out;
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "convertFromElectPerPix()", ex);
			// A failed conversion shows "?" in place of the value.
			return "?";
		}
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		try {
			// On sousmet à la classe de base.
			super.actionPerformed(ae);
			if (ae.getSource() == this.cmbUnits) {
				// On actualise les valeurs.
				updateValues(this.iLastX, this.iLastY);
			}
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "actionPerformed()", ex);
		}
	}

	/**
	 * @see java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent)
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		try {
			// Permet de changer d'unité avec la molette.
			if (e.getSource() == this.cmbUnits) {
				// On récupere le nouvel index.
				int iNewIndex = this.cmbUnits.getSelectedIndex() + e.getWheelRotation();
				// On le borne.
				if (iNewIndex < 0) {
					iNewIndex = 0;
				}
				if (iNewIndex >= this.cmbUnits.getItemCount()) {
					iNewIndex = this.cmbUnits.getItemCount() - 1;
				}
				// On applique cette rotation.
				this.cmbUnits.setSelectedIndex(iNewIndex);
			}
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "mouseWheelMoved()", ex);
		}
	}

	/**
	 * @see sos.framework.ui.SOSMutableDialog#onSimulationStateChanged(boolean)
	 */
	public void onSimulationStateChanged(boolean blIsSimulating) {
		if (blIsSimulating) {
			// The labels are cleared to dashes during simulation. This also resets the stored
			// pointer to -1,-1 until the mouse moves again.
			updateValues(-1, -1);
		} else {
			// fillImage refreshes the noise names and the displayed values.
			fillImage();
		}
	}

	/**
	 * @see sos.framework.ui.editor.imagecanvas._ImageCanvasListener#onImageCanvasMouseClicked(int, int)
	 */
	public void onImageCanvasMouseClicked(int x, int y) {
	}

	/**
	 * @see sos.framework.ui.editor.imagecanvas._ImageCanvasListener#onImageCanvasMouseMoved(int, int)
	 */
	public void onImageCanvasMouseMoved(int x, int y) {
		updateValues(x, y);
	}
}
