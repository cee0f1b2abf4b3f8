package sos.framework.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;

import sos.framework.ressources.Lang;
import sos.framework.simulation.simul.specs.distrib.SDistributionFunction;
import sos.framework.ui.SOSDialog;
import sos.lib.logger.Logger;
import sos.lib.uicommon.SOSNumberedTextPane;
import sos.lib.uicommon.UI;

/**
 * Boite de dialogue d'édition d'une fonction de distribution
 */
public class DistributionDialog extends SOSDialog 
{
	/**
	 * Code de sérialisation
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Fonction en cours d'édition
	 */
	private SDistributionFunction function = null;

	/**
	 * Champ contenant le nom de la fonction
	 */
	private JTextField txtName = null;
	
	/**
	 * Champ contenant la fonction en cours d'édition
	 */
	private SOSNumberedTextPane txtFunction = null;

	
	/**
	 * Crée une interface de création/modification d'une fonction de distribution
	 * @param parent fenêtre parente
	 * @param function fonction de distribution
	 */
	public DistributionDialog(final Frame parent, final SDistributionFunction function)
	{
		// Both constructors share buildContent, so a Frame owner and a Dialog owner get identical
		// content.
		super(parent, Lang.STR_TITLE_DISTRIB_FUNCS_MANAGER, true, true, BUTTONS_OK_CANCEL);
		buildContent(function);
	}

	
	/**
	 * Crée une interface de création/modification d'une fonction de distribution
	 * @param parent boite de dialogue parente
	 * @param function fonction de distribution
	 */
	public DistributionDialog(final Dialog parent, final SDistributionFunction function)
	{
		super(parent, Lang.STR_TITLE_DISTRIB_FUNCS_MANAGER, true, true, BUTTONS_OK_CANCEL);
		buildContent(function);
	}
	
	
	/**
	 * Construit le contenu de la boite de dialogue
	 * @param function fonction en cours d'edition
	 */
	private final void buildContent(final SDistributionFunction function)
	{
		try
		{
			// The same object is kept and edited in place by onDialogHidden. No copy is made, so a
			// validated edit changes the caller's function.
			this.function = function;
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
				new Insets(3,3,0,3), 0, 0);
			JPanel pnlContent = UI.createPanel(new BorderLayout());
			
			//Nom de la fonction
			JPanel pnlGridBag = UI.createPanel(new GridBagLayout());
			pnlGridBag.add(UI.createLabel("  Description", UI.FONT_PLAIN_ITALIC), c);
			// The label sits in column 0 and the name field in column 1. gridx is reset to 0
			// before c is reused for the next panel.
			c.gridx++;
			pnlGridBag.add(txtName = new JTextField(function.getName()), c);
			c.gridx = 0;
			pnlContent.add(pnlGridBag, BorderLayout.NORTH);
			
			//Entrée de la fonction
			txtFunction = new SOSNumberedTextPane();
			txtFunction.setPreferredSize(new Dimension(480, 480));
			txtFunction.setText(function.getPoints());
			// Moves the caret back to the start so the pane opens on the first line of the loaded
			// points.
			txtFunction.getTextArea().setCaretPosition(0);
			// These fields only frame the body as "function distribute( ) { ... }". Their text is
			// never saved. Only txtFunction's text is stored.
			JTextField txtTop = new JTextField("function distribute( ) {");
			JTextField txtBottom = new JTextField("}");
			pnlGridBag = UI.createPanel(new GridBagLayout());
			c.gridy = 0;
			c.insets = new Insets(3,3,3,3);
			pnlGridBag.add(UI.createInputFunctionPanel(txtTop, txtFunction, txtBottom, null, null), c);
			pnlContent.add(pnlGridBag, BorderLayout.CENTER);
			
			setContent(pnlContent);
			setSize(660, 560);
			setResizable(true);
		}
		catch(Exception ex)
		{
			Logger.fireError(getClass().getName(), "buildContent()", ex);
		}		
	}


	/**
	 * Enregistre les modifications dans la fonction à la validation
	 */	
	protected boolean onDialogHidden(final int returnValue)
	{
		try
		{
			// Edits are written back only for return value 1. Any other value leaves the function
			// untouched.
			if (returnValue == BUTTON_OK)
			{
				// Each setter has its own try, so a rejected points text does not stop the name
				// from being saved. Failures are silently dropped.
				try { function.setPoints(txtFunction.getText()); }
				catch(Exception e) {}

				try { function.setName(txtName.getText()); }
				catch(Exception e) {}
			}
		}
		catch(Exception ex)
		{
			Logger.fireError(getClass().getName(), "onDialogHidden()", ex);
		}

		// Always true: this handler never prevents the dialog from hiding.
		return true;		
	}


}
