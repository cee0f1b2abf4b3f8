/*
 * Side panel that edits how sources are generated for the current image spec: which shape draws
 * the sources and the generation radius. The constructor builds the widgets once. fillSimulation
 * loads the shape combo from the simulation specs, and fillImage copies the image's radius into
 * the slider. Save writes the slider value into the image spec and the chosen shape into the
 * simulation specs. Apply does the same and then runs SOSGenerator. While the slider is pressed or
 * dragged, the image canvas previews the radius, and it is reset to 0 on release.
 */
package sos.framework.ui.mutables;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sos.framework.generator.SOSGenerator;
import sos.framework.ressources.Icons;
import sos.framework.ressources.Lang;
import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul.specs.sources.SSourceShape;
import sos.framework.ui.SOSDialog;
import sos.framework.ui.SOSMutableDialog;
import sos.framework.ui.dialogs.SourceShapeDialog;
import sos.lib.logger.Logger;
import sos.lib.uicommon.SOSComboBox;
import sos.lib.uicommon.UI;

public class GenerationMutable 
extends SOSMutableDialog 
implements MouseListener, ChangeListener 
{

	private static final long serialVersionUID = 1L;
	private JButton btnUpdate = null;
	private JButton btnSave = null;
	private JSlider sliderSize = null;
	private JLabel lblValue = null;

	private SOSComboBox optSourceShapes = null;
	private JButton btnEditShape = null;
	private JButton btnAddShape = null;
	private JButton btnRemoveShape = null;

	public GenerationMutable(SEnv env) 
	{
		super(env,
				Lang.STR_TITLE_GENERATE_OBJECTS,
				false,
				3,
				SOSDIALOG_MODE_LEFT_LATERAL);
		// Must follow super because it calls setContent on the dialog and assigns every widget
		// that the fill methods and listener callbacks read; if building fails, those fields stay
		// null and later callbacks throw exceptions that are only logged.
		buildContent();
	}

	private final void buildContent()
	{
		try
		{
			// One constraints object is reused as a moving cursor; its gridx, gridy, gridwidth and
			// insets are changed before each add, so the order of the following steps sets the
			// layout.
			GridBagConstraints	c = new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(3,3,0,3),0,0);
			JPanel theContent = UI.createPanel(new GridBagLayout());

			c.gridwidth = 2;
			theContent.add(UI.createLabel("Représentation des sources",UI.FONT_BOLD),c);

			c.gridwidth = 1;
			c.gridy++;
			// The bottom inset of 3 applies only to the shape row and is put back to 0 for the
			// radius row.
			c.insets.bottom = 3;

			btnEditShape = UI.createButton("Editer", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_EDIT);
			btnAddShape = UI.createButton("Ajouter", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_ADD);
			btnRemoveShape = UI.createButton("Supprimer", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_REMOVE);
			theContent.add(
					UI.createButtonsPanel(
							new JButton[]{
									btnAddShape, 
									btnRemoveShape, 
									btnEditShape}),
							c);

			c.gridx++;
			// Created without a model; fillSimulation installs the real one. Its action events go
			// to actionPerformed, which refreshes the edit and remove buttons.
			optSourceShapes = UI.createComboBox(
					null, 
					this,
					-1);
			theContent.add(optSourceShapes,c);

			c.insets.bottom = 0;
			c.gridx = 0;
			c.gridy++;

			theContent.add(UI.createLabel("Rayon de calcul",UI.FONT_BOLD),c);

			c.gridx = 1;
			theContent.add(lblValue = UI.createLabel("-",UI.FONT_PLAIN_SMALL),c);
			lblValue.setHorizontalAlignment(JLabel.RIGHT);

			c.gridy++;
			c.gridx = 0;
			c.gridwidth = 2;

			// The slider serves as both a change listener target (label and drag preview) and a
			// mouse listener target (press and release preview); its width is forced to 320 while
			// its own preferred height is kept.
			theContent.add(sliderSize = UI.createSlider(0, 10, 200, 10, this),c);
			sliderSize.addMouseListener(this);
			sliderSize.setPreferredSize(new Dimension(320,sliderSize.getPreferredSize().height));

			c.gridy++;
			c.gridx = 0;
			c.gridwidth = 2;
			// A fresh Insets is needed here because the earlier lines changed the shared Insets
			// instance in place.
			c.insets = new Insets(3,3,3,3);

			btnSave = UI.createButton("Enregistrer", this, null);
			btnUpdate = UI.createButton("Appliquer", this, null);
			theContent.add(
					UI.createButtonsPanel(
							new JButton[]{
									btnSave,
									btnUpdate
							}),
							c);

			super.setContent(theContent);

		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"buildContent()",ex);
		}
	}

	protected final void fillImage()
	{
		try
		{
			// The title shows the image number plus one, so image number 0 appears as "(1)".
			setTitle(Lang.STR_TITLE_GENERATE_OBJECTS+" ("+(imageSpec.getImageNumber()+1)+")");
			sliderSize.setValue(imageSpec.getGenerationObjectsSize());
			lblValue.setText(imageSpec.getGenerationObjectsSize()+"");

		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"fillContent()",ex);
		}
	}

	protected final void fillSimulation()
	{
		try
		{
			// The DefaultComboBoxModel Vector constructor keeps the given list rather than copying
			// it, so adding to or removing from the specs' shape list changes the combo's contents
			// directly.
			optSourceShapes.setModel(
					new DefaultComboBoxModel<SSourceShape>(
							env.getSimul().getSpecs().getSourceShapes()));
			optSourceShapes.setSelectedItem(
					env.getSimul().getSpecs().getSelectedSourceShape());
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"fillSimulation()",ex);
		}
	}

	/**
	 * The inner try makes a failure while reading the slider or writing the image spec non-fatal,
	 * so the shape selection is still stored. A slider value below 10 is raised to 10 (for example
	 * 4 becomes 10). The stored shape is null when nothing suitable is selected.
	 */
	private final void saveGeneration()
	{
		try
		{
			try
			{
				int opt = sliderSize.getValue();
				if (opt < 10) opt = 10;
				imageSpec.setGenerationObjectsSize(opt);
			}
			catch (Exception ex) {}

			// ------------------------------------------------------------
			// Sélection dans la liste d'une représentation de source
			// ------------------------------------------------------------
			env.getSimul().getSpecs().setSelectedSourceShape(
					getSelectedSourceShape());
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"startGeneration()",ex);
		}
	}

	/**
	 * Saving runs first so the generator reads the current radius and shape.
	 */
	private final void updateGeneration()
	{
		try
		{
			saveGeneration();
			SOSGenerator.generate(env);
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"updateGeneration()",ex);
		}
	}

	/**
	 * A null argument means "add": a new shape is edited, and it joins the shared list only if the
	 * dialog returns OK. The dialog's parent is the floating window or the panel frame, depending
	 * on the current window mode.
	 */
	private final void showSourceShapeEditor(SSourceShape sourceShape)
	{
		try
		{
			SSourceShape editSourceShape = null;
			if (sourceShape == null)
				editSourceShape = new SSourceShape();
			else editSourceShape = sourceShape;

			SourceShapeDialog dialog;
			if (getActualWindowMode() == SOSDIALOG_MODE_WINDOW)
				dialog = new SourceShapeDialog(
						getWindowModeDialog(),
						editSourceShape,
						imageSpec);
			else
				dialog = new SourceShapeDialog(
						getPanelModeFrame(),
						editSourceShape,
						imageSpec);
			dialog.setVisible(true);
			if (dialog.retournedValue() == SOSDialog.BUTTON_OK)
			{
				if (sourceShape == null)
					env.getSimul().getSpecs().getSourceShapes().add(editSourceShape);
				// updateUI repaints the combo over the shared collection. The added or edited
				// shape is then selected.
				optSourceShapes.updateUI();
				optSourceShapes.setSelectedItem(editSourceShape);
			}
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"showSourceShapeEditor()",ex);
		}
	}

	/**
	 * Returns null both when nothing is selected and when the selected item is not an
	 * SSourceShape, so callers only have to check for null.
	 */
	private final SSourceShape getSelectedSourceShape()
	{
		try
		{
			if (optSourceShapes.getSelectedItem() == null ||
				optSourceShapes.getSelectedItem() instanceof SSourceShape == false)
				return null;
			else return (SSourceShape) optSourceShapes.getSelectedItem();
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"getSelectedSourceShape()",ex);
		}
		return null;
	}

	/**
	 * Entry 0 is never removed here. After a confirmed removal the entry just above is selected;
	 * for example, removing index 3 selects index 2. The locked check lives only in
	 * toggleSelectedSourceShape, which disables the remove button.
	 */
	private final void removeSelectedSourceShape()
	{
		try
		{
			SSourceShape selected = getSelectedSourceShape();
			int previousIndex = optSourceShapes.getSelectedIndex();
			if (previousIndex > 0 && selected != null)
			{
				int ret = JOptionPane.showConfirmDialog(
						env.getWindow(), 
						"Etes-vous sûr de vouloir supprimer définitivement ce type de source ?",
						"Confirmation ?",
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.INFORMATION_MESSAGE);
				if (ret == JOptionPane.OK_OPTION)
				{
					env.getSimul().getSpecs().getSourceShapes().remove(selected);
					optSourceShapes.setSelectedIndex(previousIndex-1);
				}
			}
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"removeSelectedSourceShape()",ex);
		}
	}

	/**
	 * Any entry after the first can be edited; removal also requires a non-null, unlocked shape.
	 */
	private final void toggleSelectedSourceShape()
	{
		try
		{
			SSourceShape shape = getSelectedSourceShape();
			btnEditShape.setEnabled(
					optSourceShapes.getSelectedIndex() > 0);
			btnRemoveShape.setEnabled(
					optSourceShapes.getSelectedIndex() > 0 && 
					shape != null && shape.isLocked() == false);
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"toggleSelectedSourceShape()",ex);
		}
	}

	/**
	 * The superclass handles the event first; then the first matching source is dispatched and the
	 * method returns.
	 */
	public final void actionPerformed(ActionEvent ae)
	{
		super.actionPerformed(ae);
		try
		{

			if (ae.getSource() == btnUpdate)
			{
				updateGeneration();
				return;
			}

			if (ae.getSource() == btnSave)
			{
				saveGeneration();
				return;
			}

			if (ae.getSource() == optSourceShapes)
			{
				toggleSelectedSourceShape();
				return;
			}

			if (ae.getSource() == btnRemoveShape)
			{
				removeSelectedSourceShape();
				return;
			}

			if (ae.getSource() == btnEditShape)
			{
				showSourceShapeEditor(getSelectedSourceShape());
				return;
			}

			if (ae.getSource() == btnAddShape)
			{
				showSourceShapeEditor(null);
				return;
			}

		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"actionPerformed()",ex);
		}
	}


	/**
	 * The label tracks every change. The canvas shows the radius only while the user is dragging,
	 * and a size of 0 clears the preview once the value settles.
	 */
	public void stateChanged(ChangeEvent e)
	{
		try
		{

			lblValue.setText(sliderSize.getValue()+"");
			if (sliderSize.getValueIsAdjusting())
			{
				env.getWindow().getEditor().getImageCanvas().setGenerationSize(
						sliderSize.getValue());
			}
			else
			{
				env.getWindow().getEditor().getImageCanvas().setGenerationSize(0);
			}

		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"stateChanged()",ex);
		}
	}

	public void onSimulationStateChanged(boolean blIsSimulating)
	{
		try
		{
			// Save and apply are disabled while a simulation runs; shape editing stays enabled.
			btnUpdate.setEnabled(!blIsSimulating);
			btnSave.setEnabled(!blIsSimulating);
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"onSimulationStateChanged()",ex);
		}
	}


	/**
	 * Pressing the slider shows the preview at once, before any drag has produced a change event.
	 */
	public void mousePressed(MouseEvent e)
	{
		env.getWindow().getEditor().getImageCanvas().setGenerationSize(
				sliderSize.getValue());
	}

	public void mouseReleased(MouseEvent e)
	{
		env.getWindow().getEditor().getImageCanvas().setGenerationSize(0);
	}

	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mouseClicked(MouseEvent e){}

}
