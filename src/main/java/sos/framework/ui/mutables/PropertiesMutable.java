/*
 * Shows and edits the active image's size, pixel resolution, observation filter, exposure time and
 * telescope diameter, and manages the simulation's list of filters. fillSimulation loads that list
 * into the combo box, and fillImage copies the values of imageSpec into the fields. Both use the
 * env and imageSpec fields inherited from SOSMutableDialog. Every button and combo event goes
 * through actionPerformed. From there saveSimulation writes the fields back to imageSpec,
 * updateSimulation saves and then regenerates, and the filter helpers add, edit or remove entries
 * in the shared list.
 */
package sos.framework.ui.mutables;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import sos.framework.generator.SOSGenerator;
import sos.framework.ressources.Icons;
import sos.framework.ressources.Lang;
import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul.specs.filters.SFilter;
import sos.framework.ui.SOSDialog;
import sos.framework.ui.SOSMutableDialog;
import sos.framework.ui.dialogs.FilterDialog;
import sos.lib.logger.Logger;
import sos.lib.uicommon.SOSComboBox;
import sos.lib.uicommon.UI;

/**
 * Propriétés de la simulation active, et certaines valeurs de l'image à générer.
 */
public class PropertiesMutable extends SOSMutableDialog {

	private static final long serialVersionUID = 1L;
	private JButton btnSave = null;
	private JButton btnUpdate = null;

	// Zone de l'image à générer.
	private JTextField txtSizeX = null;
	private JTextField txtSizeY = null;
	private JTextField txtPixelSize = null;

	// Mise à jour des variables
	private JTextField txtObsTime = null;
	private JTextField txtTelecDiam = null;

	// Filtres
	private SOSComboBox optMonoFilter = null;
	private JButton btnEditFilter = null;
	private JButton btnAddFilter = null;
	private JButton btnRemoveFilter = null;

	/**
	 * Constructeur
	 * @param env Application
	 */
	public PropertiesMutable(SEnv env) {
		super(env, Lang.STR_TITLE_PROPERTIES, false, 2, SOSDIALOG_MODE_LEFT_LATERAL);
		buildContent();
	}

	/**
	 * Construction de l'interface
	 */
	private final void buildContent() {
		try {
			// One constraints object is reused for the whole three-column grid, with labels in
			// column 0 and values in columns 1 and 2. Each row therefore resets gridx, gridwidth
			// and insets before it moves gridy on.
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 3), 0, 0);

			JPanel theContent = UI.createPanel(new GridBagLayout());

			c.gridwidth = 3;
			theContent.add(UI.createLabel(Lang.STR_OPT_IMAGE_TITLE_ZONE, UI.FONT_BOLD), c);

			c.gridwidth = 1;
			c.gridy++;
			theContent.add(UI.createLabel("  " + Lang.STR_OPT_IMAGE_ZONE_SIZE, UI.FONT_PLAIN_ITALIC), c);

			c.gridx++;
			theContent.add(txtSizeX = UI.createTextField("-", "px"), c);

			c.gridx++;
			theContent.add(txtSizeY = UI.createTextField("-", "px"), c);

			c.gridx = 0;
			c.gridy++;
			theContent.add(UI.createLabel("  " + Lang.STR_OPT_IMAGE_ZONE_RES, UI.FONT_PLAIN_ITALIC), c);

			c.gridx++;

			// A single value takes both value columns, where the size row above puts width and
			// height side by side.
			c.gridwidth = 2;
			theContent.add(txtPixelSize = UI.createTextField("-", "arcsec/px"), c);

			//	Filtres
			c.gridwidth = 1;
			c.gridx = 0;
			c.gridy++;
			c.gridwidth = 3;
			theContent.add(UI.createLabel("Filtre d'observation", UI.FONT_BOLD), c);

			c.gridwidth = 1;
			c.gridy++;

			btnEditFilter = UI.createButton("Editer", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_EDIT);
			btnAddFilter = UI.createButton("Ajouter", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_ADD);
			btnRemoveFilter = UI.createButton("Supprimer", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_REMOVE);

			// The buttons panel gets no right inset so it sits against the combo box, and the
			// default insets are restored just after.
			c.insets = new Insets(3, 3, 0, 0);
			theContent.add(UI.createButtonsPanel(new JButton[] { btnAddFilter, btnRemoveFilter, btnEditFilter }), c);

			c.insets = new Insets(3, 3, 0, 3);
			c.gridx++;
			c.gridwidth = 2;
			// The combo starts with no model, which fillSimulation supplies later. It is created
			// with this dialog as listener, so a new selection reaches actionPerformed and
			// refreshes the filter buttons.
			optMonoFilter = UI.createComboBox(null, this, -1);
			theContent.add(optMonoFilter, c);

			c.gridwidth = 1;
			c.gridx = 0;
			c.gridy++;
			c.gridwidth = 3;
			theContent.add(UI.createLabel("Variables", UI.FONT_BOLD), c);

			c.gridwidth = 1;
			c.gridy++;
			theContent.add(UI.createLabel("  Temps de pause", UI.FONT_PLAIN_ITALIC), c);

			c.gridx++;
			c.gridwidth = 2;
			theContent.add(txtObsTime = UI.createTextField("-", "s"), c);

			c.gridwidth = 1;
			c.gridx = 0;
			c.gridy++;
			theContent.add(UI.createLabel("  Diamètre du télescope", UI.FONT_PLAIN_ITALIC), c);

			c.gridx++;
			c.gridwidth = 2;
			theContent.add(txtTelecDiam = UI.createTextField("-", "m"), c);

			//	Boutons
			c.gridwidth = 1;
			c.gridx = 0;
			c.gridy++;
			c.gridwidth = 3;
			c.insets = new Insets(3, 3, 3, 3);

			btnSave = UI.createButton("Enregistrer", this, null);
			btnUpdate = UI.createButton("Appliquer", this, null);
			theContent.add(UI.createButtonsPanel(new JButton[] { btnSave, btnUpdate }), c);

			super.setContent(theContent);

		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "buildContent()", ex);
		}
	}

	@Override
	protected final void fillSimulation() {
		try {
			// The model is built over the list returned by getFilters. removeSelectedFilter and
			// showFilterEditor change that list directly, then update the combo.
			optMonoFilter.setModel(new DefaultComboBoxModel<SFilter>(env.getSimul().getSpecs().getFilters()));
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "fillSimulation()", ex);
		}
	}

	@Override
	protected final void fillImage() {
		try {
			// Image numbers are shown 1-based, so image 0 gets the title suffix "(1)".
			setTitle(Lang.STR_TITLE_PROPERTIES + " (" + (imageSpec.getImageNumber() + 1) + ")");
			txtSizeX.setText(imageSpec.getImageWidth() + "");
			txtSizeY.setText(imageSpec.getImageHeight() + "");
			txtPixelSize.setText(imageSpec.getPixelResolution() + "");
			// These variable keys must match the ones saveSimulation writes back.
			txtObsTime.setText(imageSpec.getVariableValue("observation_time__s") + "");
			txtTelecDiam.setText(imageSpec.getVariableValue("telescope_diameter__m") + "");
			optMonoFilter.setSelectedItem(imageSpec.getSelectedFilter());
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "fillContent()", ex);
		}
	}

	/**
	 * Mise en service des boutons 'Editer' et 'Supprimer' selon le filtre sélectionné
	 */
	private final void toggleSelectedFilter() {
		try {
			SFilter filter = getSelectedFilter();
			// Index 0 can be neither edited nor removed. Removal also needs a selected filter that
			// is not locked, the same test removeSelectedFilter applies.
			btnEditFilter.setEnabled(optMonoFilter.getSelectedIndex() > 0);
			btnRemoveFilter.setEnabled(optMonoFilter.getSelectedIndex() > 0 && filter != null && !filter.isLocked());
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "toggleSelectedFilter()", ex);
		}
	}

	/**
	 * Sauvegarde
	 */
	private void saveSimulation() {
		try {

			// Each property is parsed and saved in its own try. Bad text such as "abc" in the
			// width field leaves only that property unchanged, while the others are still saved,
			// and no error is reported.
			try {
				imageSpec.setSelectedFilter(getSelectedFilter());
			} catch (Exception ex) {
			}

			try {
				imageSpec.setImageSizeX(Integer.parseInt(txtSizeX.getText()));
			} catch (Exception ex) {
			}

			try {
				imageSpec.setImageSizeY(Integer.parseInt(txtSizeY.getText()));
			} catch (Exception ex) {
			}

			try {
				imageSpec.setPixelResolution(Double.parseDouble(txtPixelSize.getText()));
			} catch (Exception ex) {
			}

			try {
				imageSpec.updateVariable("observation_time__s", Double.parseDouble(txtObsTime.getText()));
			} catch (Exception ex) {
			}

			try {
				imageSpec.updateVariable("telescope_diameter__m", Double.parseDouble(txtTelecDiam.getText()));
			} catch (Exception ex) {
			}

			// Refreshes Edit and Remove against the filter just stored.
			toggleSelectedFilter();

		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "saveSimulation()", ex);
		}
	}

	/**
	 * Enregistrement puis génération
	 */
	private void updateSimulation() {
		try {
			// Saving comes first so the generator works from the values just entered.
			saveSimulation();
			SOSGenerator.generate(env);
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "updateSimulation()", ex);
		}
	}

	/**
	 * Retourne le filtre sélectionné
	 * @return SFilter
	 */
	private final SFilter getSelectedFilter() {
		try {
			// Null when nothing is selected or the model is empty, so callers must check for it.
			if (optMonoFilter.getSelectedItem() == null) {
				return null;
			} else {
				return (SFilter)optMonoFilter.getSelectedItem();
			}
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "getSelectedFilter()", ex);
			return null;
		}
	}

	/**
	 * Suppression du filtre sélectionné
	 */
	private final void removeSelectedFilter() {
		try {
			SFilter f = getSelectedFilter();
			// The index is kept so the selection can move to the previous entry after removal.
			// Removing index 3 selects index 2, and the mem > 0 test keeps mem - 1 at 0 or above.
			int mem = optMonoFilter.getSelectedIndex();
			if (mem > 0 && f != null && !f.isLocked()) {
				int ret = JOptionPane.showConfirmDialog(env.getWindow(), "Etes-vous sur de vouloir supprimer définitivement ce filtre ?", "Confirmation ?", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
				if (ret == JOptionPane.OK_OPTION) {
					env.getSimul().getSpecs().getFilters().remove(f);
					optMonoFilter.setSelectedIndex(mem - 1);
				}
			}
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "removeSelectedFilter()", ex);
		}
	}

	/**
	 * Editeur de filtre
	 * @param filter Filtre
	 */
	private final void showFilterEditor(SFilter filter) {
		try {
			SFilter localFilter = null;
			if (filter == null) {
				// A new filter gets a default name and zero values, and it joins the list only if
				// the dialog returns OK.
				localFilter = new SFilter("Nouveau filtre", 0.0, 0.0);
			} else {
				localFilter = filter;
			}

			FilterDialog fm;
			// The editor's parent follows the current display mode: the standalone dialog window
			// or the panel's frame.
			if (getActualWindowMode() == SOSDIALOG_MODE_WINDOW) {
				fm = new FilterDialog(getWindowModeDialog(), localFilter);
			} else {
				fm = new FilterDialog(getPanelModeFrame(), localFilter);
			}
			fm.setVisible(true);

			// An existing filter is edited in place, so only a new one is added. The added or
			// edited filter is then selected.
			if (fm.retournedValue() == SOSDialog.BUTTON_OK) {
				if (filter == null) {
					env.getSimul().getSpecs().getFilters().add(localFilter);
				}
				optMonoFilter.updateUI();
				optMonoFilter.setSelectedItem(localFilter);
			}
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "showFilterEditor()", ex);
		}
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		// The superclass handles the event first. Sources not listed here are ignored by this
		// class.
		super.actionPerformed(ae);
		try {
			if (ae.getSource() == btnAddFilter) {
				showFilterEditor(null);
			} else if (ae.getSource() == btnRemoveFilter) {
				removeSelectedFilter();
			} else if (ae.getSource() == btnEditFilter) {
				showFilterEditor(getSelectedFilter());
			} else if (ae.getSource() == btnUpdate) {
				updateSimulation();
			} else if (ae.getSource() == btnSave) {
				saveSimulation();
			} else if (ae.getSource() == optMonoFilter) {
				toggleSelectedFilter();
			}
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "actionPerformed()", ex);
		}
	}

	@Override
	public void onSimulationStateChanged(boolean blIsSimulating) {
		// Save and Apply are turned off while a simulation runs and back on when it stops. The
		// filter buttons are not affected.
		btnUpdate.setEnabled(!blIsSimulating);
		btnSave.setEnabled(!blIsSimulating);
	}
}
