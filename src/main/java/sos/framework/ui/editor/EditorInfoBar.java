/*
 * Draws a fixed-height black strip under the editor with an axis legend (x pointing up, y pointing
 * right), a grey-level bar for the current image's black and white normalisation points, and a
 * zoom slider with its label on the east side. The slider and the shared preferences stay in step
 * both ways. Moving the slider writes the zoom factor into the preferences. Preference or image
 * notifications push the factor back onto the slider with the listener detached, so no write-back
 * loop starts. Stage and image changes repaint the bar so it follows the displayed image.
 */
package sos.framework.ui.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sos.framework.simulation.SEnv;
import sos.framework.simulation.prefs._SPrefsListener;
import sos.framework.simulation.simul._SSpecsListener;
import sos.framework.ui.editor.imagecanvas.ImageCanvas;
import sos.lib.logger.Logger;
import sos.lib.uicommon.UI;

public class EditorInfoBar extends JPanel implements _SSpecsListener, _SPrefsListener, ChangeListener {

	private static final long serialVersionUID = 1L;

	private final static Dimension SIZE = new Dimension(41, 41);

	private final static Color COLOR_FOREGROUND = new Color(200, 200, 200);

	private final static Color COLOR_BACKGROUND = new Color(0, 0, 0);

	/**
	 * Static but reassigned by every constructor from that instance's font name, so all info bars
	 * share the font of the last one built.
	 */
	private static Font INFO_FONT = null;

	private SEnv sEnv = null;

	private JSlider sliderZoom = null;

	private JLabel lblZoomValue = null;

	public EditorInfoBar(SEnv sEnv, ImageCanvas cv) {
		super(new BorderLayout());

		try {
			this.sEnv = sEnv;

			setOpaque(true);
			setBackground(COLOR_BACKGROUND);

			INFO_FONT = new Font(getFont().getName(), Font.PLAIN, 9);

			this.lblZoomValue = UI.createLabel("");
			this.lblZoomValue.setOpaque(true);
			this.lblZoomValue.setFont(UI.FONT_PLAIN);

			// Slider values are tenths of the zoom factor: 2..250 maps to 0.2x..25.0x, and the
			// initial 20 means 2.0x.
			this.sliderZoom = UI.createSlider(JSlider.HORIZONTAL, 2, 250, 20, this);

			JPanel pnlEast = UI.createPanel(new BorderLayout(), new Dimension(260, 40));
			pnlEast.add(lblZoomValue, BorderLayout.NORTH);
			pnlEast.add(sliderZoom, BorderLayout.CENTER);

			add(pnlEast, BorderLayout.EAST);

			// Registered last, after the widgets exist, because the callbacks touch sliderZoom and
			// lblZoomValue.
			sEnv.getPrefs().addPrefsListener(this);
			sEnv.getSimul().addSimulationListener(this);
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "EditorInfoBar()", ex);
		}
	}

	/**
	 * Only the 41-pixel height matters when the bar sits in a border layout's south slot; the
	 * width is stretched to the container.
	 */
	public final Dimension getMinimumSize() {
		return SIZE;
	}

	public final Dimension getMaximumSize() {
		return SIZE;
	}

	public final Dimension getPreferredSize() {
		return SIZE;
	}

	public final void paint(Graphics g) {
		try {
			super.paint(g);
			Graphics2D g2d = (Graphics2D) g;

			g.setFont(INFO_FONT);
			g.setColor(COLOR_FOREGROUND);

			// Axe vertical (x)
			g.drawLine(5, 33, 5, 5);
			g.drawLine(5, 5, 2, 8);
			g.drawLine(5, 5, 8, 8);

			g.drawString("x", 11, 11);

			// Axe horizontal (y)
			g.drawLine(5, 33, 35, 33);
			g.drawLine(35, 33, 32, 30);
			g.drawLine(35, 33, 32, 36);

			g.drawString("y", 28, 26);

			// Valeur des pixels
			int y = 11;
			int x = 50;
			int h = 18;
			int width = getWidth() - x - 270;
			int widthAll = width - 1;

			// Normalisation points are in thousandths of the bar: with widthAll 679 and black 100,
			// the black segment is 67 pixels.
			int widthBla = (int) (widthAll * sEnv.getSimul().getSpecs().getImageAt(sEnv.getSimul().getActualImageNumber()).getNormalisationBlack() / 1000.0);
			// The white segment covers what lies above the white point: white 900 gives 679 * 100
			// / 1000 = 67 pixels.
			int widthWhi = (int) (widthAll * (1000 - sEnv.getSimul().getSpecs().getImageAt(sEnv.getSimul().getActualImageNumber()).getNormalisationWhite()) / 1000.0);
			// The gradient takes the rest, here 679 - 67 - 67 = 545 pixels.
			int widthGra = widthAll - widthWhi - widthBla;

			g2d.setColor(Color.black);
			g2d.fillRect(x + 1, y + 1, widthBla, h - 1);

			// The gradient's x anchors (51 = x + 1) match the grey segment's edges, so it runs
			// pure black to pure white across exactly that segment.
			g2d.setPaint(new GradientPaint(51 + widthBla, 0, Color.black, 51 + widthBla + widthGra, 0, Color.white));
			g2d.fillRect(x + 1 + widthBla, y + 1, widthGra, h - 1);

			g2d.setColor(Color.white);
			g2d.fillRect(x + 1 + widthBla + widthGra, y + 1, widthWhi, h - 1);

			g.setColor(COLOR_FOREGROUND);
			g2d.drawRect(x, y, width, h);

			// Ticks mark the black point, the grey midpoint and the white point; the labels below
			// are shifted left by about half their text width to centre them on the ticks.
			g2d.drawLine(x + widthBla, y + 1, x + widthBla, y + h);
			g2d.drawLine(x + widthBla + widthGra / 2, y + 1, x + widthBla + widthGra / 2, y + h);
			g2d.drawLine(x + widthBla + widthGra + 1, y + 1, x + widthBla + widthGra + 1, y + h);

			g.drawString("0", x - 2 + widthBla, 9);
			g.drawString("127", x + widthBla + widthGra / 2 - 8, 9);
			g.drawString("255", x + widthBla + widthGra - 16, 9);
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "paint()", ex);
		}
	}

	private final void updateZoomLabel(double newVal) {
		try {
			this.lblZoomValue.setText(new StringBuffer(" Zoom : ").append(newVal).append("x").toString());
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "updateZoomLabel()", ex);
		}
	}

	private final void updatePrefs() {
		try {
			// Converts to slider units by truncation: a factor of 1.25 becomes 12.
			int newVal = (int) (10 * sEnv.getPrefs().getZoomFactor());

			// Only differing values are applied. The listener is detached during setValue so
			// stateChanged does not fire and write the rounded value back into the preferences.
			if (this.sliderZoom.getValue() != newVal) {
				updateZoomLabel(newVal / 10.0);

				this.sliderZoom.removeChangeListener(this);
				this.sliderZoom.setValue(newVal);
				this.sliderZoom.addChangeListener(this);
			}
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "updatePrefs()", ex);
		}
	}

	public void stateChanged(ChangeEvent e) {
		try {
			JSlider source = (JSlider) e.getSource();

			if (source != sliderZoom) return;

			// The floor of 0.2 matches the slider minimum of 2.
			double newVal = sliderZoom.getValue() / 10.0;

			if (newVal < 0.2) {
				newVal = 0.2;
			}

			updateZoomLabel(newVal);
			// If the preferences notify their listeners, updatePrefs then finds the slider already
			// at this value and does nothing.
			sEnv.getPrefs().setZoomFactor(newVal);
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "stateChanged()", ex);
		}
	}

	/**
	 * Starting or stopping the simulation needs no change here.
	 */
	public void onSimulationStateChanged(boolean blIsSimulating) {

	}

	public void onSimulationStageChanged(int iSimulationStage) {
		repaint();
	}

	/**
	 * The normalisation bar depends on the current image, so an image change refreshes both zoom
	 * and drawing.
	 */
	public void onSimulationImageChanged() {
		updatePrefs();
		repaint();
	}

	public void onPreferencesChanged() {
		updatePrefs();
	}

}
