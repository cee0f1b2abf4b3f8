/*
 * Side panel that manages the noises of the current image spec. The list shows the image's active
 * noises first, in evaluation order and numbered by the renderer, followed by the other
 * simulation-wide noises that this image does not use. The checkbox adds a noise to or drops it
 * from the image's list, the up and down buttons reorder the active ones, and the add, edit and
 * remove buttons change the simulation-wide list through NoiseDialog. Every change goes straight
 * into the specs and then calls updateNoisesListModel; Apply only reruns SOSGenerator.
 */
package sos.framework.ui.mutables;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import sos.framework.generator.SOSGenerator;
import sos.framework.ressources.Icons;
import sos.framework.ressources.Lang;
import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul.specs.noises.SNoise;
import sos.framework.ui.SOSDialog;
import sos.framework.ui.SOSMutableDialog;
import sos.framework.ui.dialogs.NoiseDialog;
import sos.lib.logger.Logger;
import sos.lib.uicommon.UI;

public class NoisesMutable 
extends SOSMutableDialog 
implements MouseListener
{

	private static final long serialVersionUID = 1L;
	private JButton btnEditNoise = null;
	private JButton btnAddNoise = null;
	private JButton btnRemoveNoise = null;
	private JButton btnMoveUpNoise = null;
	private JButton btnMoveDownNoise = null;
	private JButton btnUpdate = null;
	private JCheckBox chkActive = null;
	/**
	 * Backing store that the JList displays directly; updateNoisesListModel clears and refills it
	 * in place, so this reference must never be replaced.
	 */
	private Vector lstNoisesModel = null;
	private JList lstNoises = null;

	public NoisesMutable(SEnv env)
	{
		super(env,
				Lang.STR_TITLE_NOISES,
				true,
				3,
				SOSDIALOG_MODE_LEFT_LATERAL);
		buildContent();
	}

	private final void buildContent()
	{
		try
		{
			JPanel theContent = UI.createPanel(new BorderLayout());
			// Reused for three separate GridBag panels, with gridx, gridy and insets reset before
			// each one.
			GridBagConstraints c = new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(3,3,3,3),0,0);
			JPanel pnlGridBag = UI.createPanel(new GridBagLayout());

			pnlGridBag.add(UI.createLabel("Bruits",UI.FONT_BOLD),c);
			c.gridx++;
			pnlGridBag.add(UI.createLabel("(évalués de haut en bas)",UI.FONT_PLAIN_ITALIC),c);
			theContent.add(pnlGridBag,BorderLayout.NORTH);
			c.gridx = 0;

			lstNoisesModel = new Vector();

			Dimension listSize = new Dimension(326,100);
			lstNoises = new JList();
			// DefaultComboBoxModel serves as the ListModel because its Vector constructor shares
			// lstNoisesModel instead of copying it.
			lstNoises.setModel(
					new DefaultComboBoxModel(lstNoisesModel));
			// The list has a fixed 326 by 100 size and is not placed in a scroll pane.
			lstNoises.setPreferredSize(listSize);
			lstNoises.setMinimumSize(listSize);
			// Clicks refresh the buttons or open the editor; see mouseClicked.
			lstNoises.addMouseListener(this);
			lstNoises.setCellRenderer(
					new NoiseListCellRenderer(this));

			c.gridy = 0;
			c.insets = new Insets(0,3,0,3);
			pnlGridBag = UI.createPanel(new GridBagLayout());
			pnlGridBag.add(lstNoises,c);
			theContent.add(pnlGridBag,BorderLayout.CENTER);

			pnlGridBag = UI.createPanel(new GridBagLayout());
			c.gridy = 0;
			c.gridx = 0;
			c.insets = new Insets(3,3,3,3);
			// Its action events reach toggleNoise through actionPerformed.
			chkActive = UI.createCheckBox("Bruit actif  ", this, false, UI.FONT_PLAIN);
			btnAddNoise = UI.createButton("Ajouter", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_ADD);
			btnRemoveNoise = UI.createButton("Supprimer", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_REMOVE);
			btnEditNoise = UI.createButton("Editer", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_EDIT);
			btnMoveUpNoise = UI.createButton("Monter", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_NOISE_UP);
			btnMoveDownNoise = UI.createButton("Descendre", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_NOISE_DOWN);
			btnUpdate = UI.createButton("Appliquer", this, null);
			pnlGridBag.add(
					UI.createButtonsPanel(
							new JComponent[]{
									chkActive,
									btnMoveUpNoise,
									btnMoveDownNoise,
									btnAddNoise,
									btnRemoveNoise,
									btnEditNoise,
									btnUpdate}),
									c);
			theContent.add(pnlGridBag,BorderLayout.SOUTH);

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
			setTitle(Lang.STR_TITLE_NOISES+" ("+(imageSpec.getImageNumber()+1)+")");
			updateNoisesListModel();

		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"fillContent()",ex);
		}
	}

	/**
	 * Remembers the selection before clearing. The image's noises are added first, in their order,
	 * then any simulation noise not already among them; for example, image [B, A] and simulation
	 * [A, B, C] give B, A, C. The earlier selection is restored if still listed, otherwise index 0
	 * is selected, and the buttons are refreshed last.
	 */
	private final void updateNoisesListModel()
	{
		try
		{
			SNoise selNoise = getSelectedNoise();
			lstNoisesModel.clear();
			for (int i=0;i<imageSpec.getNoises().size();i++)
				lstNoisesModel.add(imageSpec.getNoises().get(i));

			for (int i=0;i<env.getSimul().getSpecs().getNoises().size();i++)
			{
				SNoise noise = (SNoise) env.getSimul().getSpecs().getNoises().get(i);
				if (imageSpec.getNoises().contains(noise) == false)
					lstNoisesModel.add(noise);
			}
			lstNoises.updateUI();
			if (selNoise != null && lstNoisesModel.contains(selNoise))
				lstNoises.setSelectedValue(selNoise, true);
			else if (lstNoisesModel.size() > 0)
				lstNoises.setSelectedIndex(0);
			updateButtons();
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"updateNoisesListModel()",ex);
		}
	}

	/**
	 * With no selection every control is disabled and the checkbox is cleared. Edit is always
	 * allowed, remove only for unlocked noises, and moving plus the checkbox state depend on
	 * whether the noise is active for this image.
	 */
	private final void updateButtons()
	{
		try
		{
			SNoise noise = getSelectedNoise();
			if (noise == null)
			{
				btnEditNoise.setEnabled(false);
				btnRemoveNoise.setEnabled(false);
				btnMoveUpNoise.setEnabled(false);
				btnMoveDownNoise.setEnabled(false);
				chkActive.setSelected(false);
				chkActive.setEnabled(false);
			}
			else
			{
				btnEditNoise.setEnabled(true);
				btnRemoveNoise.setEnabled(!noise.isLocked());
				// Enabled for any active noise, including the first and last; moveUpNoise and
				// moveDownNoise check the bounds.
				btnMoveUpNoise.setEnabled(imageSpec.getNoises().contains(noise));
				btnMoveDownNoise.setEnabled(imageSpec.getNoises().contains(noise));
				chkActive.setEnabled(true);
				chkActive.setSelected(imageSpec.getNoises().contains(noise));
			}
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"updateButtons()",ex);
		}
	}

	private final SNoise getSelectedNoise()
	{
		try
		{
			if (lstNoises.getSelectedValue() == null)
				return null;
			else return (SNoise) lstNoises.getSelectedValue();
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"getSelectedNoise()",ex);
		}
		return null;
	}

	private final void showNoiseEditor(SNoise noise)
	{
		try
		{
			SNoise localNoise = null;
			if (noise == null)
			{
				// A new noise starts with a placeholder description and a script body that returns
				// 0.
				localNoise = new SNoise(
						"Nouvelle description",
						"\n" + 
						"//\n" + 
						"// Ajouter la fonction ici\n" + 
						"//\n" + 
						"\n" + 
						"return 0\n",
						true);
			}
			else localNoise = noise;

			NoiseDialog noiseDialog;
			if (getActualWindowMode() == SOSDIALOG_MODE_WINDOW)
			{
				noiseDialog = new NoiseDialog(
						getWindowModeDialog(),
						localNoise,
						imageSpec);
			}
			else 
			{
				noiseDialog = new NoiseDialog(
						getPanelModeFrame(),
						localNoise,
						imageSpec);
			}

			noiseDialog.setVisible(true);
			// A new noise joins only the simulation-wide list, not the image's list, so it first
			// appears in the inactive part.
			if (noiseDialog.retournedValue() == SOSDialog.BUTTON_OK)
			{
				if (noise == null)
					env.getSimul().getSpecs().getNoises().add(localNoise);
				updateNoisesListModel();
			}
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"showNoiseManager()",ex);
		}
	}

	/**
	 * Locked noises and an empty selection are ignored without a message. Only the simulation-wide
	 * list is changed.
	 */
	private final void removeNoise()
	{
		try
		{
			SNoise noise = getSelectedNoise();
			if (noise == null) return;
			if (!noise.isLocked())
			{
				int ret = JOptionPane.showConfirmDialog(
						env.getWindow(),
						"Etes-vous sur de vouloir supprimer définitivement ce bruit ?",
						"Confirmation ?",
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.INFORMATION_MESSAGE);
				if (ret == JOptionPane.OK_OPTION)
				{
					env.getSimul().getSpecs().getNoises().remove(noise);
					updateNoisesListModel();
				}
			}
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"removeNoise()",ex);
		}
	}

	/**
	 * The list index equals the position in the image's noise list because active noises are
	 * listed first and in the same order; for example, index 2 is taken out and reinserted at 1.
	 */
	private final void moveUpNoise()
	{
		try
		{
			int i = lstNoises.getSelectedIndex();
			if (i>0 && imageSpec.getNoises().contains(getSelectedNoise()))
			{
				SNoise noise = imageSpec.getNoises().remove(i);
				imageSpec.getNoises().add(i-1,noise);
				updateNoisesListModel();
			}
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"moveUpNoise()",ex);
		}
	}

	private final void moveDownNoise()
	{	
		try
		{
			int i = lstNoises.getSelectedIndex();
			// The upper bound stops at the last active noise; with three active noises, index 2 is
			// rejected.
			if (i > -1 && i < imageSpec.getNoises().size()-1 && imageSpec.getNoises().contains(getSelectedNoise()))
			{
				SNoise noise = imageSpec.getNoises().remove(i);
				imageSpec.getNoises().add(i+1,noise);
				updateNoisesListModel();
			}
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"moveDownNoise()",ex);
		}
	}

	/**
	 * Compares the checkbox with the noise's membership in the image's list. Activating appends
	 * the noise to the end of the evaluation order; deactivating removes it. If they already
	 * agree, nothing changes.
	 */
	private final void toggleNoise()
	{
		try
		{
			SNoise noise = getSelectedNoise();
			if (noise == null)
			{
				updateButtons();
				return;
			}
			if (chkActive.isSelected() && imageSpec.getNoises().contains(noise)==false)
			{
				imageSpec.getNoises().add(noise);
				updateNoisesListModel();
			}
			else if (!chkActive.isSelected() && imageSpec.getNoises().contains(noise))
			{
				imageSpec.getNoises().remove(noise);
				updateNoisesListModel();
			}
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"toggleNoise()",ex);
		}
	}

	public final void actionPerformed(ActionEvent ae)
	{
		super.actionPerformed(ae);
		try
		{

			if (ae.getSource() == btnMoveUpNoise)
			{
				moveUpNoise();
				return;
			}

			if (ae.getSource() == btnMoveDownNoise)
			{
				moveDownNoise();
				return;
			}

			if (ae.getSource() == btnRemoveNoise)
			{
				removeNoise();
				return;
			}

			if (ae.getSource() == btnUpdate)
			{
				// Edits are already written into the specs, so Apply only reruns generation.
				SOSGenerator.generate(env);
				return;
			}

			if (ae.getSource() == btnEditNoise)
			{
				showNoiseEditor(getSelectedNoise());
				return;
			}

			if (ae.getSource() == chkActive)
			{
				toggleNoise();
				return;
			}

			if (ae.getSource() == btnAddNoise)
			{
				showNoiseEditor(null);
				return;
			}

		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"actionPerformed()",ex);
		}
	}

	public void onSimulationStateChanged(boolean blIsSimulating)
	{
		btnUpdate.setEnabled(!blIsSimulating);
	}

	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}

	/**
	 * A single click refreshes the buttons for the newly selected noise, and a double click opens
	 * the editor on it.
	 */
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			if (e.getClickCount() == 1)
			{
				updateButtons();
				return;
			}
			if (e.getClickCount() == 2)
			{
				showNoiseEditor(getSelectedNoise());
				return;
			}
		}
		catch (Exception ex)
		{
			Logger.fireError(getClass().getName(),"mouseClicked()",ex);
		}
	}

	/**
	 * A single label is reused for every cell. Noises applied for each pixel use the plain font
	 * and the others bold. Active noises get a 1-based position prefix, for example " 2. " for the
	 * second; inactive ones are dark gray without a number. The background marks the cell that has
	 * focus, not the selected one.
	 */
	static class NoiseListCellRenderer 
	extends JLabel
	implements ListCellRenderer
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Gives the renderer access to the panel's imageSpec at paint time, so numbering always
		 * follows the current image's list.
		 */
		final NoisesMutable mutable;

		public NoiseListCellRenderer(NoisesMutable mutable)
		{
			this.mutable = mutable;
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			if (value instanceof SNoise)
			{
				SNoise noise = (SNoise) value;

				setFont(
						noise.getApplyForEachPixel() 
						? UI.FONT_PLAIN 
								: UI.FONT_BOLD);

				if (mutable.imageSpec.getNoises().contains(noise))
				{
					setForeground(Color.black);
					setText(" "+(mutable.imageSpec.getNoises().indexOf(noise)+1)+". "+value.toString());
				}
				else
				{
					setForeground(Color.darkGray);
					setText(" "+value.toString());
				}

				setBackground(cellHasFocus ? Color.lightGray : Color.white);
			}
			else
			{
				setText("?");
			}

			return this;
		}

	}

}
