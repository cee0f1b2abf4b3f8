/*
 * Manages the source distribution. The user picks or edits a distribution function from the specs'
 * list, imports or regenerates the sources, and compares the result with the function on a log-log
 * graph. actionPerformed sends each button to one action. Save writes the selected function and
 * the generator flag into the specs. Apply saves and then runs the full SOSGenerator pass.
 * Redistribute and Import replace the sources and then call notifySourcesChanged, which fires the
 * simulation's stage events and refreshes the labels and the graph. The graph is a histogram of
 * the fluxes of sources that lie inside the current image field, in log-spaced bins, divided by
 * the field's solid angle.
 */
package sos.framework.ui.mutables;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import sos.framework.generator.DistributionGenerator;
import sos.framework.generator.SOSGenerator;
import sos.framework.io.SOSInputOutput;
import sos.framework.ressources.Icons;
import sos.framework.ressources.Lang;
import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul.specs.distrib.SDistributionFunction;
import sos.framework.simulation.simul.specs.sources.SSourcePosition;
import sos.framework.ui.SOSDialog;
import sos.framework.ui.SOSMutableDialog;
import sos.framework.ui.dialogs.DistributionDialog;
import sos.lib.logger.Logger;
import sos.lib.maths.Maths;
import sos.lib.maths.conversions.solidangles.FromArcsecSq;
import sos.lib.uicommon.SOSComboBox;
import sos.lib.uicommon.UI;
import sos.lib.uicommon.graphics.SOSGraphCanvas;
import sos.lib.uicommon.graphics.SPointsFunction;

public class DistributionMutable extends SOSMutableDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Number of histogram bins, spaced evenly in log flux between DISTRIBUTION_START and
	 * DISTRIBUTION_END.
	 */
	private static final int NUMBER_OF_VALUES = 500;

	public static final double DISTRIBUTION_START = 1E-8;
	public static final double DISTRIBUTION_END = 10000.0;
	public static final double DISTRIBUTION_INC = 0.1;

	private SOSComboBox optDistributionFunctions = null;
	private JButton btnEditFunction = null;
	private JButton btnAddFunction = null;
	private JButton btnRemoveFunction = null;
	private JButton btnLoadFromFile = null;
	private JCheckBox chkRedist = null;
	private JLabel lblDesc = null;
	private JLabel lblNumber = null;

	/**
	 * Histogram curve. This same object is added to the canvas when a function is selected, so
	 * setPoints followed by updateGraphic refreshes it without adding it again.
	 */
	private SPointsFunction funcDistributed = null;

	private SOSGraphCanvas cvDistrib = null;

	private JButton btnUpdate = null;
	private JButton btnRedist = null;
	private JButton btnSave = null;

	public DistributionMutable(SEnv env) {

		super(env, Lang.STR_TITLE_MANAGE_OBJECTS, true, 3, SOSDIALOG_MODE_WINDOW);

		buildContent();
	}

	
	private final void buildContent() {

		try {

			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 0, 3), 0, 0);

			JPanel theContent = UI.createPanel(new BorderLayout());
			JPanel pnlGrid = UI.createPanel(new GridBagLayout());

			c.gridwidth = 2;
			pnlGrid.add(UI.createLabel("G\u00e9n\u00e9rateur de source", UI.FONT_BOLD), c);
			c.gridwidth = 1;
			c.gridy++;

			btnEditFunction = UI.createButton("Editer", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_EDIT);
			btnAddFunction = UI.createButton("Ajouter", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_ADD);
			btnRemoveFunction = UI.createButton("Supprimer", this, UI.SIZE_SMALL_ICON, Icons.ICON_BUTTON_REMOVE);

			pnlGrid.add(UI.createButtonsPanel(new JButton[] { btnAddFunction, btnRemoveFunction, btnEditFunction }), c);
			c. gridx++;

			optDistributionFunctions = UI.createComboBox(null, this, -1);
			pnlGrid.add(optDistributionFunctions, c);

			c.gridx = 0;
			c.gridy++;
			c.gridwidth = 2;
			c.insets.left = 12;
			pnlGrid.add(chkRedist = UI.createCheckBox("Utiliser le g\u00e9n\u00e9rateur automatiquement", null, true, UI.FONT_PLAIN_ITALIC), c);

			c.insets.left = 3;
			c.gridy++;
			c.insets.bottom = 3;

			btnLoadFromFile = UI.createButton("Importer", this, null);
			btnRedist = UI.createButton("Redistribuer", this, null);
			btnSave = UI.createButton("Enregistrer", this, null);
			btnUpdate = UI.createButton("Appliquer", this, null);

			pnlGrid.add(UI.createButtonsPanel(new JButton[] { btnLoadFromFile, btnRedist, btnSave, btnUpdate }), c);
			
			JPanel pnlSrc = UI.createPanel(new BorderLayout());			
			pnlSrc.add(UI.createLabel("Sources distribu\u00e9es", UI.FONT_BOLD), BorderLayout.WEST);
			
			c.gridy++;
			pnlGrid.add(pnlSrc, c);
			
			c.gridy++;
			pnlGrid.add(lblDesc = UI.createLabel("-", UI.FONT_PLAIN_ITALIC), c);			

			c.gridy++;
			pnlGrid.add(lblNumber = UI.createLabel("-", UI.FONT_PLAIN_ITALIC), c);
			c.gridy++;

			theContent.add(pnlGrid, BorderLayout.NORTH);			

			cvDistrib = new SOSGraphCanvas(DISTRIBUTION_START, DISTRIBUTION_END, 1.0, 0.2);
			// Both axes are logarithmic, and the x range matches the range used to bin fluxes.
			cvDistrib.setYPolicy(1E-3, 1E10, 1.0, 0.2);
			cvDistrib.setXScale(SOSGraphCanvas.SCALE_LOG);
			cvDistrib.setXLabel("Flux {Jy}");
			cvDistrib.setYScale(SOSGraphCanvas.SCALE_LOG);
			cvDistrib.setYLabel("Flux {Nb/Sr}");

			Dimension d = new Dimension(360, 180);
			cvDistrib.setPreferredSize(d);
			cvDistrib.setMinimumSize(d);

			c.gridy = 0;
			c.insets.left = 3;

			pnlGrid = UI.createPanel(new GridBagLayout());
			pnlGrid.add(cvDistrib, c);

			theContent.add(pnlGrid, BorderLayout.CENTER);

			// A single placeholder point until updateDistributedGraph first runs.
			funcDistributed = new SPointsFunction("", "", "lpoints:[0;NaN]");

			super.setContent(theContent);

		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "buildContent()", ex);
		}

	}

	
	protected final void fillSimulation() {
		try {
			
			optDistributionFunctions.setModel(new DefaultComboBoxModel(env.getSimul().getSpecs().getDistributionFunctions()));
			optDistributionFunctions.setSelectedItem(env.getSimul().getSpecs().getSelectedDistributionFunction());
			chkRedist.setSelected(env.getSimul().getSpecs().isUseGenerator());
			
			updateDistributionInfos();			
			
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "fillSimulation()", ex);
		}
	}
	
	protected final void fillImage() {
		try {
						
			updateDistributedGraph();			
			
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "fillSimulation()", ex);
		}
	}


	private final void saveSimulation() {
		try {

			// This may store null when no SDistributionFunction is selected.
			env.getSimul().getSpecs().setSelectedDistributionFunction(getSelectedDistributionFunction());			
			env.getSimul().getSpecs().setUseGenerator(chkRedist.isSelected());			
 
			// Only when the generator is in use: each image whose distribution stage needs
			// generating is notified of changed specs.
			if(chkRedist.isSelected())
				for(int i = 0 ; i < env.getSimul().getImagesCount() ; i++)
					if(env.getSimul().needGenerateStage(i, SSimul.STAGE_DISTRIBUTION))
						env.getSimul().fireImageSpecsChanged(i, SSimul.STAGE_DISTRIBUTION);
			
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "saveSimulation()", ex);
		}
	}
	
	private final void updateSimulation() {
		try {
			
			// Saving first makes the generation use the current selection and generator flag.
			saveSimulation();			
			SOSGenerator.generate(env);
			
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "updateSimulation()", ex);
		}
	}
	
	
	private final void updateDistributionInfos() {

		try {

			lblNumber.setText(new StringBuffer("  Nombre : ").append(env.getSimul().getSpecs().getSourcesContainer().getSourcesCount()).append(" sources").toString());
			lblDesc.setText(new StringBuffer("  Mode : ").append(env.getSimul().getSpecs().getSourcesContainer().getSourcesOrigin()).toString());
			
			updateDistributedGraph();
			
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "fillContent()", ex);
		}
	}

		
	private final void updateDistributedGraph() {
		try {

			// Without the image spec the field size is unknown, so the graph keeps its previous
			// points.
			if(imageSpec == null) 
				return ;
						
			double[] valuesY = new double[NUMBER_OF_VALUES];
			double min = Maths.log(DISTRIBUTION_START);
			double max = Maths.log(DISTRIBUTION_END);
			// Bins are equal steps in log flux. With a base-10 log, which the Math.pow(10, ...)
			// below assumes, min is -8, max is 4 and res is 12/499, about 0.02405. A 1 Jy source
			// then gives (0+8)/0.02405, about 332.7, which rounds to bin 333.
			double res = (max - min) / (NUMBER_OF_VALUES - 1);
			// Field width and height are the pixel resolution times the pixel counts. Their
			// product is converted from square arcseconds to steradians to serve as the
			// histogram's divisor.
			double dblX = imageSpec.getPixelResolution() * imageSpec.getImageWidth();
			double dblY = imageSpec.getPixelResolution() * imageSpec.getImageHeight();
			double dblSurface = FromArcsecSq.toSterad(dblX * dblY);
			// Halved to half-extents, because a source counts only when it lies strictly inside
			// the rectangle centred on the origin.
			dblX /= 2D;
			dblY /= 2D;
			SSourcePosition src;
			double flux;
			double logflux;
			
			for (int i = 0; i < env.getSimul().getSpecs().getSourcesContainer().getSourcesCount(); i++) {
				
				src = env.getSimul().getSpecs().getSourcesContainer().getSourceAt(i);
				
				if (src.getPosX() > -dblX && src.getPosX() < dblX && src.getPosY() > -dblY && src.getPosY() < dblY) {
					
					flux = src.getTotalFlux();
					logflux = Maths.log(flux);
					// A flux outside [1E-8, 1E4] rounds to an index outside 0..499 and is not
					// counted.
					int index = (int) Math.round((logflux - min) / res);
					if (index >= 0 && index < NUMBER_OF_VALUES)
						valuesY[index]++;
					
				}
			}

			for (int i = 0; i < valuesY.length; i++) {
				
				// Counts become sources per steradian. Empty bins are raised to 1e-4 so the log y
				// axis never gets a zero.
				valuesY[i] /= dblSurface;
				
				if(valuesY[i] < 1e-4)
					valuesY[i] = 1e-4;
				
			}
								
			String points = "";			
			for (int i = 0; i < valuesY.length; i++) {				
				// Each bin becomes a "[x;y]" pair, where x is 10 raised to the bin's log-flux
				// position. The pairs are concatenated in bin order.
				points = new StringBuffer(points).append("[").append(Math.pow(10, (i * res) + min)).append(";").append(valuesY[i]).append("]").toString();
			}

			funcDistributed.setPoints(new StringBuffer("lpoints:").append(points).toString());
			
			cvDistrib.updateGraphic();

		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "fillContent()", ex);
		}
	}
	

	private final void loadSourcesFromFile() {

		try {

			// The import dialog is parented to whichever window hosts this dialog now. A false
			// return stops here, so no events are fired and nothing is refreshed.
			if(getActualWindowMode() == SOSDIALOG_MODE_WINDOW) {
				
				if(!SOSInputOutput.importSRC(getWindowModeDialog(), env.getSimul()))
					return ;
				
				
			} else {
				
				if(!SOSInputOutput.importSRC(getPanelModeFrame(), env.getSimul()))
					return ;
				
			}
			
			notifySourcesChanged();			
			
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "loadSourcesFromFile()", ex);
		}
	}

	private final void redistributeSources() {

		try {

			saveSimulation();
						
			// The existing sources are removed before the generator runs on the saved specs.
			env.getSimul().getSpecs().getSourcesContainer().clearSources();
			
			DistributionGenerator.generateDistribution(env.getSimul());
			
			notifySourcesChanged();
			
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "redistributeSources()", ex);
		}
	}
	
	
	private final void notifySourcesChanged() {
		try {
			
			// The distribution stage is reported as computed, and then every image is told that
			// its generation stage must run again on the new sources.
			env.getSimul().fireResultsComputed(SSimul.STAGE_DISTRIBUTION);
			for(int i = 0 ; i < env.getSimul().getImagesCount() ; i++)
				env.getSimul().fireImageSpecsChanged(i, SSimul.STAGE_GENERATION);
						
			updateDistributionInfos();
			
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "notifySourcesChanged()", ex);
		}		
	}

	
	private final void showDistributionFunctionEditor(SDistributionFunction function) {

		try {
			
			SDistributionFunction localFunction = null;

			// A null argument means "add": a fresh function is edited and is appended to the list
			// only if the dialog is accepted.
			if (function == null)
				localFunction = new SDistributionFunction();
			else
				localFunction = function;

			DistributionDialog fm = null;
			
			if(getActualWindowMode() == SOSDIALOG_MODE_WINDOW)
				fm = new DistributionDialog(getWindowModeDialog(), localFunction);			
			else
				fm = new DistributionDialog(getPanelModeFrame(), localFunction);
							
			fm.setVisible(true);
			
			// Only an accepted dialog (return value 1) changes anything. A new function is
			// appended to the list; an edited one is already in it. Either is then selected.
			if (fm.retournedValue() == SOSDialog.BUTTON_OK) {
				
				if (function == null)
					env.getSimul().getSpecs().getDistributionFunctions().add(localFunction);
				
				optDistributionFunctions.updateUI();
				optDistributionFunctions.setSelectedItem(localFunction);				
			}
			
		} catch (Exception ex) {
			Logger
					.fireError(getClass().getName(), "showDistributionFunctionEditor()", ex);
		}
	}

	private final SDistributionFunction getSelectedDistributionFunction() {

		try {

			if(optDistributionFunctions.getSelectedItem() == null || !(optDistributionFunctions.getSelectedItem() instanceof SDistributionFunction))
			    return null;
			
			return (SDistributionFunction) optDistributionFunctions.getSelectedItem();
			
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "getSelectedDistributionFunction()", ex);
			return null;
		}
	}

	private final void removeSelectedDistributionFunction() {
		
		try {
			
			SDistributionFunction f = getSelectedDistributionFunction();
			int mem = optDistributionFunctions.getSelectedIndex();
			
			// The first entry can never be removed, as mem must be above 0. After a removal the
			// previous entry is selected; removing index 2, for example, selects index 1.
			if (mem > 0 && f != null) {

				int ret = JOptionPane.showConfirmDialog(env.getWindow(), "Etes-vous sur de vouloir supprimer d\u00e9finitivement cette fonction ?", "Confirmation ?", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);

				if (ret == JOptionPane.OK_OPTION) {

					env.getSimul().getSpecs().getDistributionFunctions().remove(f);
					optDistributionFunctions.setSelectedIndex(mem - 1);					
				}
			}
			
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "removeSelectedDistributionFunction()", ex);
		}
	}
	
	private final void toggleSelectedDistributionFunction() {
		

		try {

			// The canvas is rebuilt from nothing: first the selected function's generated curve,
			// then the distributed-sources histogram.
			cvDistrib.clearFunctions();

			SDistributionFunction f = getSelectedDistributionFunction();
			cvDistrib.addFunction(f.generateFunction());
			cvDistrib.addFunction(funcDistributed);

			// The first entry is protected, so the edit and remove buttons are disabled while it
			// is selected.
			if (optDistributionFunctions.getSelectedIndex() == 0) {

				btnRemoveFunction.setEnabled(false);
				btnEditFunction.setEnabled(false);
				
			} else {
				
				btnRemoveFunction.setEnabled(true);
				btnEditFunction.setEnabled(true);
			}

			cvDistrib.updateGraphic();

		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "toggleDistributionMode()", ex);
		}
	}


	public final void actionPerformed(ActionEvent ae) {

		// This runs outside the try block, so exceptions from the superclass are not logged here.
		super.actionPerformed(ae);
		
		try {

			// Each recognised source runs its one action and returns; other sources are left to
			// the superclass only.
			if (ae.getSource() == optDistributionFunctions) {

				toggleSelectedDistributionFunction();
				return ;
			
			} else if (ae.getSource() == btnRedist) {
				
				redistributeSources();
				return ;
			
			} else if (ae.getSource() == btnSave) {
				
				saveSimulation();				
				return ;

			} else if (ae.getSource() == btnUpdate) {
								
				updateSimulation();
				return ;

			} else if (ae.getSource() == btnRemoveFunction) {

				removeSelectedDistributionFunction();
				return ;

			} else if (ae.getSource() == btnEditFunction) {

				showDistributionFunctionEditor(getSelectedDistributionFunction());
				return ;

			} else if (ae.getSource() == btnAddFunction) {

				showDistributionFunctionEditor(null);
				return ;

			} else if (ae.getSource() == btnLoadFromFile) {

				loadSourcesFromFile();
				return ;
			} 

		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "actionPerformed()", ex);
		}

	}
	
	
	public void onSimulationStateChanged(boolean blIsSimulating) {
		
		btnRedist.setEnabled(!blIsSimulating);		
		btnSave.setEnabled(!blIsSimulating);		
		btnUpdate.setEnabled(!blIsSimulating);
		btnLoadFromFile.setEnabled(!blIsSimulating);

		// When a run ends, the source count, the origin label and the histogram are refreshed from
		// the new sources.
		if(!blIsSimulating)
			updateDistributionInfos();
	}
	
	
}
