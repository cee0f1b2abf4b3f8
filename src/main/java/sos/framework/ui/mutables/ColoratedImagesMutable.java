/*
 * Lets the user pick one of the simulation's images, or none, for each of the red, green and blue
 * channels, and shows the resulting composite. A combo change stores the choices in the simulation
 * specs. It then asks ImageGenerator to rebuild the composite and reads it back from the
 * simulation results into imageColor, which the inner panel paints scaled to fit. fillSimulation
 * always rebuilds the combos and the image, while fillImage does so only when the number of images
 * has changed. The combos are disabled while a simulation runs, and the image is rebuilt when the
 * run ends.
 */
package sos.framework.ui.mutables;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import sos.framework.generator.ImageGenerator;
import sos.framework.simulation.SEnv;
import sos.framework.ui.SOSMutableDialog;
import sos.framework.ui.editor.imagecanvas.ImageCanvas;
import sos.lib.logger.Logger;
import sos.lib.uicommon.SOSComboBox;
import sos.lib.uicommon.UI;

public class ColoratedImagesMutable extends SOSMutableDialog {

	private static final long serialVersionUID = 1L;

	
	private ColoratedImagePanel pnlImage = null;

	private SOSComboBox comboRed = null;
	private SOSComboBox comboGreen = null;
	private SOSComboBox comboBlue = null;

	/**
	 * Last composite read from the simulation results; it stays null until createImage succeeds,
	 * and while it is null the panel paints nothing.
	 */
	private BufferedImage imageColor = null;

	/**
	 * Entries shared by all three combos: the entry "Aucune" first, then each image in specs
	 * order, so combo index i+1 stands for image i.
	 */
	private Vector lstImages = new Vector();

	public ColoratedImagesMutable(SEnv env) {
		super(env, "Image color\u00e9e", true, 3, SOSDIALOG_MODE_RIGHT_LATERAL);

		// Must run before any fill or update method, since those dereference the combos and the
		// panel created here.
		buildContent();
	}

	
	private final void buildContent() {

		try {

			// Row 0 holds the three channel labels and row 1 the three combos, one column per
			// channel.
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 0), 0, 0);

			JPanel pnlContent = UI.createPanel(new GridBagLayout());

			pnlContent.add(UI.createLabel("  Rouge", UI.FONT_PLAIN_ITALIC), c);
			c.gridx++;
			pnlContent.add(UI.createLabel("  Vert", UI.FONT_PLAIN_ITALIC), c);
			c.gridx++;
			// Only the last column gets a right inset, so the blue column has a margin on both
			// sides.
			c.insets = new Insets(0, 3, 0, 3);
			pnlContent.add(UI.createLabel("  Bleu", UI.FONT_PLAIN_ITALIC), c);

			c.insets = new Insets(0, 3, 3, 0);
			c.gridx = 0;
			c.gridy++;
			pnlContent.add(comboRed = UI.createComboBox(null, this, -1), c);
			c.gridx++;
			pnlContent.add(comboGreen = UI.createComboBox(null, this, -1), c);
			c.gridx++;
			c.insets = new Insets(0, 3, 3, 3);
			pnlContent.add(comboBlue = UI.createComboBox(null, this, -1), c);

			pnlImage = new ColoratedImagePanel(this);
			pnlImage.setOpaque(true);
			pnlImage.setBackground(ImageCanvas.COLOR_CANVAS_BG);


			JPanel theContent = UI.createPanel(new BorderLayout());

			theContent.add(pnlContent, BorderLayout.NORTH);
			theContent.add(pnlImage, BorderLayout.CENTER);

			super.setContent(theContent);

		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "buildContent()", ex);
		}

	}

	/**
	 * Each stored value is the combo index minus one: the "Aucune" entry at index 0 is stored as
	 * -1, and index 3 is stored as image 2.
	 */
	private final void saveContent() {

		try {

			env
					.getSimul()
					.getSpecs()
					.setColoratedImageRed(comboRed.getSelectedIndex() - 1);
			env
					.getSimul()
					.getSpecs()
					.setColoratedImageGreen(comboGreen.getSelectedIndex() - 1);
			env
					.getSimul()
					.getSpecs()
					.setColoratedImageBlue(comboBlue.getSelectedIndex() - 1);

		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "saveContent()", ex);
		}

	}

	/**
	 * Regenerates from whatever the specs hold now, so saveContent must run first when a selection
	 * has changed.
	 */
	protected final void createImage() {
		try {

			ImageGenerator.generateColoratedImage(env.getSimul());
			imageColor = env.getSimul().getResults().getColorImage();
			pnlImage.repaint();

		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "createImage()", ex);
		}
	}

	private final void updateCombos() {

		try {

			lstImages.clear();
			lstImages.add("Aucune");

			for (int i = 0; i < env.getSimul().getImagesCount(); i++)
				lstImages.add(env.getSimul().getSpecs().getImages().get(i));

			// The listener is detached while the model and selection are set programmatically;
			// otherwise actionPerformed would fire, save the specs and regenerate the image in the
			// middle of the rebuild.
			comboRed.removeActionListener(this);
			comboRed.setModel(new DefaultComboBoxModel(lstImages));
			// Reverses the minus-one mapping: a stored -1 selects "Aucune" at index 0.
			comboRed.setSelectedIndex(env.getSimul().getSpecs().getColoratedImageRed() + 1);
			comboRed.addActionListener(this);

			comboGreen.removeActionListener(this);
			comboGreen.setModel(new DefaultComboBoxModel(lstImages));
			comboGreen.setSelectedIndex(env.getSimul().getSpecs().getColoratedImageGreen() + 1);
			comboGreen.addActionListener(this);

			comboBlue.removeActionListener(this);
			comboBlue.setModel(new DefaultComboBoxModel(lstImages));
			comboBlue.setSelectedIndex(env.getSimul().getSpecs().getColoratedImageBlue() + 1);
			comboBlue.addActionListener(this);

		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "updateCombos()", ex);
		}
	}

	
	protected final void fillSimulation() {
		try {
			
			updateCombos();
			createImage();
			
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "fillSimulation()", ex);
		}
	}
	
	protected final void fillImage() {
		try {

			// lstImages holds one entry per image plus the first one. For example, with 3 images
			// and 4 entries nothing is rebuilt; a fourth image makes 4+1 differ from 4 and
			// triggers the rebuild.
			if (env.getSimul().getImagesCount() + 1 != lstImages.size()) {
			
				updateCombos();
				createImage();
				
			}

		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "fillImage()", ex);
		}
	}

	public void actionPerformed(ActionEvent ae) {

		try {

			super.actionPerformed(ae);
			
			// The superclass has already handled other sources, so only combo changes reach the
			// save and regenerate steps.
			if(!(ae.getSource() instanceof JComboBox))
				return ;
			
			saveContent();			
			createImage();

		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "actionPerformed()", ex);
		}

	}
	
	
	public void onSimulationStateChanged(boolean blIsSimulating) {
		
		comboRed.setEnabled(!blIsSimulating);		
		comboGreen.setEnabled(!blIsSimulating);		
		comboBlue.setEnabled(!blIsSimulating);		

		if(!blIsSimulating)
			createImage();
	}
	

	public static class ColoratedImagePanel extends JPanel {

		private static final long serialVersionUID = 1L;

		private final Dimension dim;

		final ColoratedImagesMutable owner;

		public ColoratedImagePanel(ColoratedImagesMutable mutable) {

			super(null);

			owner = mutable;
			// The same 2 by 200 size is returned for the preferred, minimum and maximum queries.
			// Placed in BorderLayout CENTER, the panel is stretched to the remaining space anyway.
			dim = new Dimension(2, 200);

		}

		public final Dimension getPreferredSize() {
			return dim;
		}

		public final Dimension getMaximumSize() {
			return dim;
		}

		public final Dimension getMinimumSize() {
			return dim;
		}

		public void paint(Graphics g) {

			super.paint(g);

			if (owner.imageColor != null) {

				// Fit the image inside a 5 pixel margin, keeping its aspect ratio
				int x = 0, y = 0, w = 0, h = 0;
				// Ten pixels are removed from each dimension for a 5 pixel margin per side, added
				// back as the +5 offset when drawing.
				int thisHeight = this.getHeight() - 10;
				int thisWidth = this.getWidth() - 10;
				// Example: a 400x200 image gives ratio 2. In a 310x310 panel the area is 300x300,
				// so height is 150, which is less than 300. The image is drawn 300 wide and 150
				// high at y 75, that is at (5, 80).
				double ratio = (double) owner.imageColor.getWidth() / owner.imageColor.getHeight();
				int height = (int) (thisWidth / ratio);

				if (height < thisHeight) {

					w = thisWidth;
					h = height;
					y = (thisHeight - h) / 2;

				} else {

					// Fitting to the width would be too tall, so the height is the limit and the
					// image is centred horizontally instead.
					w = (int) (thisHeight * ratio);
					h = thisHeight;
					x = (thisWidth - w) / 2;
				}

				g.drawImage(owner.imageColor, x + 5, y + 5, w, h, null);

			}

		}

	}

}
