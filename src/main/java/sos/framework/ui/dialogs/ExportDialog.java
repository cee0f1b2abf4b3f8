/*
 * Lets the user choose an export format and its options, then writes the simulation through
 * SOSInputOutput when the dialog closes with OK. The constructor fills three parallel lists:
 * format codes, combo labels and image writers. The entries are SOS, a separator, FITS, TXT, a
 * separator, then each of JPG, PNG, GIF, BMP and WBMP for which ImageIO has a writer, so combo
 * index i names entry i in all three lists. Picking a format runs actionPerformed, which disables
 * every option through resetValues and then enables only those the format uses, seeded from
 * preferences. On OK, onDialogHidden asks for a file, adds the extension, stores the choices in
 * preferences and calls the matching export routine. The SOSInputOutput format constants used as
 * switch cases must equal combo positions 0, 2 and 3.
 */
package sos.framework.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sos.framework.io.SOSInputOutput;
import sos.framework.ressources.Icons;
import sos.framework.simulation.SEnv;
import sos.framework.ui.SOSDialog;
import sos.lib.logger.Logger;
import sos.lib.uicommon.SOSComboBox;
import sos.lib.uicommon.UI;

/**
 * Fenêtre d'exportation de l'image actuelle
 */
public class ExportDialog extends SOSDialog implements ChangeListener
{	
	/**
	 * Code de sérialisation
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Environnement
	 */
	private SEnv env = null;
	
	/**
	 * Data-set choices. They start unselected and are enabled per format in actionPerformed.
	 */
	private JCheckBox chkSpecs = null;
	private JCheckBox chkSources = null;
	private JCheckBox chkRaw = null;
	private JCheckBox chkNormalised = null;
	/**
	 * Label and field for the simulation description, enabled only for the SOS format.
	 */
	private JLabel lblDescription = null;
	private JTextField txtDesc = null;
	/**
	 * Radio buttons in one ButtonGroup that choose between exporting every image or only the
	 * current one.
	 */
	private JRadioButton optAllImages = null;
	private JRadioButton optActualImage = null;

	/**
	 * Préférence de format
	 */
	private SOSComboBox cmbFormat = null;
	
	/**
	 * Qualité
	 */
	private JSlider sldQuality = null;
	
	/**
	 * Format codes by combo position, with "-" marking a separator row.
	 */
	private Vector lstFormats = new Vector();
	/**
	 * Combo labels in the same order. A separator is shown as a single space.
	 */
	private Vector lstDescs = new Vector();
	/**
	 * ImageIO writers in the same order. Entries are null for SOS, FITS, TXT and separators.
	 */
	private Vector lstWriters = new Vector(); 
	/**
	 * Index of the last real selection. Starting at 0 makes a separator picked first fall back to
	 * SOS.
	 */
	private int iLastSel = 0;
	/**
	 * Mirrors the slider value as a percentage, updated in stateChanged.
	 */
	private JLabel lblQuality = null;
	
	/**
	 * JPEG write parameters, created only when a JPG writer is found. While this is null, the
	 * slider stays disabled and JPG exports get no parameters.
	 */
	private ImageWriteParam iwpJpeg = null;

	
	/**
	 * Construit une fenêtre d'exportation de l'image
	 * @param env environnement 
	 */
	public ExportDialog(final SEnv env)
	{
		// Runs before the try block, so a null env throws out of the constructor instead of being
		// logged.
		super(env.getWindow(), "Exporter l'image", true, false, BUTTONS_OK_CANCEL);
		
		try
		{
			//Environnement
			this.env = env;
			
			// Rows are added by incrementing c.gridy. Full-width rows use gridwidth 4; label and
			// value rows split the four columns.
			JPanel pnlContent = UI.createPanel(new GridBagLayout());
			pnlContent.setBorder(new LineBorder(Color.darkGray, 1));
			// One constraints object is changed and reused for every add. This works because
			// GridBagLayout copies the constraints when a component is added.
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
				new Insets(3,3,0,3), 0, 0);
			
			//Logo
			c.gridwidth = 4;
			// The logo row exists only if the icon loaded. Otherwise the heading takes row 0.
			ImageIcon ic = Icons.LOGO_FORMAT_SOS;
			if (ic != null) { 
				JLabel lbl = UI.createLabel("", null);
				lbl.setIcon(ic); 
				pnlContent.add(lbl, c);
				c.gridy++;
			}	
			
			//Formats disponibles ("-" : séparateur)
			addFormat("SOS", "Simulation d'Observation Spatiale", null);
			// This order fixes the indexes the switches rely on: SOS 0, separator 1, FITS 2, TXT
			// 3, separator 4.
			addFormat("-","-", null);
			addFormat("FITS", "Flexible Image Transport System", null);
			addFormat("TXT", "Texte Simple", null);
			addFormat("-","-", null);
			
			// Image formats start at index 5 and appear only if a writer exists. For example,
			// without a GIF writer, BMP takes index 7 instead of 8.
			searchForFormat("JPG", "Joint Photographic Experts Group");
			searchForFormat("PNG", "Portable Network Graphics");
			searchForFormat("GIF", "Graphics Interchange Format");
			searchForFormat("BMP", "Windows Bitmap");
			searchForFormat("WBMP", "Wireless Bitmap");

			pnlContent.add(UI.createLabel("Propriétés de l'image", UI.FONT_BOLD), c);
			c.gridy++;
			// A left inset of 12 indents the rows under a heading. It is put back to 3 before the
			// next heading.
			c.insets.left = 12;			
			c.gridwidth = 1;
			pnlContent.add(UI.createLabel("Format", UI.FONT_PLAIN_ITALIC), c);

			c.gridx++;
			c.gridwidth = 3;
			// The labels are copied to an array here, so every addFormat and searchForFormat call
			// must come before this line.
			pnlContent.add(cmbFormat = UI.createComboBox(lstDescs.toArray(), this, 0), c);
			c.gridx = 0;
			c.gridy++;
			c.gridwidth = 1;
			pnlContent.add(UI.createLabel("Qualité", UI.FONT_PLAIN_ITALIC), c);
			c.gridx++;
			c.gridwidth = 3;
			// Range 5 to 100, starting at 100. The dialog listens so the percentage label follows
			// the slider.
			pnlContent.add(sldQuality = new JSlider(5,100,100), c);
			sldQuality.addChangeListener(this);
			c.gridx = 0;
			c.gridy++;
			c.gridwidth = 1;
			// The empty first cell keeps the caption row under the slider's three columns, with
			// "Compression" at the low end and "Qualité" at the high end.
			pnlContent.add(UI.createLabel(" ", UI.FONT_PLAIN_ITALIC), c);
			c.gridx++;
			pnlContent.add(UI.createLabel("Compression", UI.FONT_PLAIN_ITALIC), c);
			c.gridx++;
			
			pnlContent.add(lblQuality = UI.createLabel("100%", UI.FONT_PLAIN_ITALIC), c);
			lblQuality.setHorizontalAlignment(SwingConstants.CENTER);
			c.gridx++;
			JLabel lbl = UI.createLabel("Qualité", UI.FONT_PLAIN_ITALIC);
			pnlContent.add(lbl, c);
			lbl.setHorizontalAlignment(SwingConstants.RIGHT);
			c.insets.left = 3;

			c.gridx = 0;
			c.gridy++;
			c.gridwidth = 4;
			pnlContent.add(UI.createLabel("Données à enregistrer", UI.FONT_BOLD), c);
			c.insets.left = 12;
			c.gridy++;
			pnlContent.add(chkSpecs = UI.createCheckBox("Spécifications (permet la ré-ouverture)", null, false, UI.FONT_PLAIN_ITALIC), c);
			c.gridy++;
			pnlContent.add(chkSources = UI.createCheckBox("Sources distribuées", null, false, UI.FONT_PLAIN_ITALIC), c);
			c.gridy++;
			pnlContent.add(chkRaw = UI.createCheckBox("Données brutes (electrons)", null, false, UI.FONT_PLAIN_ITALIC), c);
			c.gridy++;
			pnlContent.add(chkNormalised = UI.createCheckBox("Données normalisées (image affichée)", null, false, UI.FONT_PLAIN_ITALIC), c);
			c.gridy++;
			JPanel pnlDesc = UI.createPanel(new BorderLayout());
			pnlDesc.add(lblDescription = UI.createLabel("Description : ", UI.FONT_PLAIN_ITALIC), BorderLayout.WEST);
			// Pre-filled from the simulation, which must exist at construction.
			pnlDesc.add(txtDesc = UI.createTextField(env.getSimul().getSimulationDescription()), BorderLayout.CENTER);
			pnlContent.add(pnlDesc, c);
			c.insets.left = 3;
			c.gridy++;
			
			pnlContent.add(UI.createLabel("Images", UI.FONT_BOLD), c);
			c.gridy++;
			c.insets.left = 12;
			ButtonGroup g = new ButtonGroup();
			pnlContent.add(optAllImages = UI.createRadioButton("Toutes les images", null, true, g, UI.FONT_PLAIN_ITALIC), c);
			c.gridy++;
			pnlContent.add(optActualImage = UI.createRadioButton("Image actuelle", null, false, g, UI.FONT_PLAIN_ITALIC), c);
			c.gridy++;
			
			// Selects SOS as the starting format. The option states for it are set by
			// actionPerformed when the combo reports the selection.
			cmbFormat.setSelectedIndex(0);

			setContent(pnlContent);
			// Forces the width to 410 and keeps the height the layout produced.
			setSize(410, getHeight());
		}
		catch(Exception ex)
		{
			Logger.fireError(getClass().getName(), "ExportFrame()", ex);
		}
	}


	/**
	 * Vérifie si un format écriture de fichier est disponible
	 * @param format format d'écriture
	 * @param desc description
	 */
	private final void searchForFormat(final String format, final String desc)
	{
		try
		{
			// The match is exact and case-sensitive, so a format is listed only if ImageIO reports
			// its name in that case.
			String[] formatNames = ImageIO.getWriterFormatNames();
			for (int i = 0; i < formatNames.length; i++)
			{
				if (formatNames[i].equals(format))
				{
				    // Only the first writer the iterator returns is kept.
				    Iterator it = ImageIO.getImageWritersByFormatName(format);
				    if (it.hasNext())
				    {
					    ImageWriter iw = (ImageWriter)it.next();
					    
					    //Préférence JPEG
					    if ("JPG".equals(format))
					    {
					    	iwpJpeg = iw.getDefaultWriteParam();
					    	// Explicit mode is required before onDialogHidden can set a
					    	// compression quality on these parameters.
					    	iwpJpeg.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
					    }
					    
					    // The writer is stored with the entry so getSelectedWriter returns it for
					    // this index.
					    addFormat(format, desc, iw);
				    }
				}
			}
		}
		catch(Exception ex)
		{
			Logger.fireError(getClass().getName(), "searchForFormat()", ex);
		}
	}
	
	
	/**
	 * Ajoute un format d'écriture de fichier à la liste
	 * @param format format d'écriture
	 * @param desc description
	 */
	private final void addFormat(final String format, final String desc, final ImageWriter writer)
	{
		try
		{
			// All three lists grow together. Adding to only one would misalign every later index.
			lstFormats.add(format);
			lstWriters.add(writer);
			if ("-".equals(format)) lstDescs.add(" ");
			else lstDescs.add(format + " (" + desc + ")");
		}
		catch(Exception ex)
		{
			Logger.fireError(getClass().getName(), "addFormat()", ex);
		}
	}
	
	
	/**
	 * Désactive la saisie de toutes les zones
	 */
	private final void resetValues()
	{
		// Puts every option back to unselected and disabled, so each format branch starts clean
		// and no option from the previous format stays enabled.
		try
		{
			chkSpecs.setSelected(false);
			chkSpecs.setEnabled(false);
			chkSources.setSelected(false);
			chkSources.setEnabled(false);
			
			chkRaw.setSelected(false);
			chkRaw.setEnabled(false);
			chkNormalised.setSelected(false);
			chkNormalised.setEnabled(false);
			
			lblDescription.setEnabled(false);
			txtDesc.setEnabled(false);
			txtDesc.setText("");
			
			optAllImages.setSelected(true);
			optAllImages.setEnabled(false);
			optActualImage.setEnabled(false);
			
			// Resetting to 100 also updates the percentage label through stateChanged.
			sldQuality.setValue(100);
			sldQuality.setEnabled(false);
		}
		catch(Exception ex)
		{
			Logger.fireError(getClass().getName(), "resetValues()", ex);
		}
	}
	
	
	/**
	 * Retourne le format choisi
	 */
	private final String getSelectedFormat()
	{
		// With no selection the index is -1, get throws, and null is returned after logging.
		try { return (String)lstFormats.get(cmbFormat.getSelectedIndex()); }
		catch(Exception ex) { Logger.fireError(getClass().getName(), "getSelectedFormat()", ex); }
		return null;
	}
	

	/**
	 * Retourne le writer du format choisi
	 */
	private final ImageWriter getSelectedWriter()
	{
		// Gives null for the SOS, FITS, TXT and separator entries.
		try { return (ImageWriter)lstWriters.get(cmbFormat.getSelectedIndex()); }
		catch(Exception ex) { Logger.fireError(getClass().getName(), "getSelectedWriter()", ex); }
		return null;
	}


	public final void actionPerformed(ActionEvent ae)
	{
		// The parent's handling runs first for every event; only combo events are handled here.
		super.actionPerformed(ae);
		
		try
		{				
	    	if (ae.getSource() == cmbFormat)
	    	{
	    		switch(cmbFormat.getSelectedIndex())
	    		{
	    		case SOSInputOutput.EXPORT_FORMAT_SOS:
	    			// SOS enables specifications, sources and description, taking their values
	    			// from preferences and the simulation.
	    			resetValues();
	    			chkSpecs.setEnabled(true);
	    			chkSpecs.setSelected(env.getPrefs().getExportSpecs());
	    			chkSources.setEnabled(true);
	    			chkSources.setSelected(env.getPrefs().getExportSources());
	    			lblDescription.setEnabled(true);
	    			txtDesc.setEnabled(true);
	    			txtDesc.setText(env.getSimul().getSimulationDescription());
	    			break;
	    			
	    		// A separator is not a format, so the previous choice is selected again.
	    		case 1: //séparateur : retour à la sélection précédente
	    			cmbFormat.setSelectedIndex(iLastSel);
	    			break;
	    			
	    		// FITS enables the raw and normalised data choices and the image scope, seeded
	    		// from preferences.
	    		case SOSInputOutput.EXPORT_FORMAT_FITS:
	    			resetValues();
	    			chkRaw.setEnabled(true);
	    			chkRaw.setSelected(env.getPrefs().getExportRawValues());
	    			chkNormalised.setEnabled(true);
	    			chkNormalised.setSelected(env.getPrefs().getExportNormalizedValues());
	    			optAllImages.setEnabled(true);
	    			optActualImage.setEnabled(true);
	    			optAllImages.setSelected(env.getPrefs().getExportAllImages());
	    			optActualImage.setSelected(!env.getPrefs().getExportAllImages());
	    			break;
	    			
	    		case SOSInputOutput.EXPORT_FORMAT_TXT:
	    			resetValues();
	    			optAllImages.setEnabled(true);
	    			optActualImage.setEnabled(true);
	    			optAllImages.setSelected(env.getPrefs().getExportAllImages());
	    			optActualImage.setSelected(!env.getPrefs().getExportAllImages());
	    			break;
	    		
	    		case 4: //séparateur : retour à la sélection précédente
	    			cmbFormat.setSelectedIndex(iLastSel);
	    			break;
	    			
	    		// Image formats force normalised data of the current image and leave those options
	    		// disabled. Only JPG with parameters enables the slider, preset to 90; PNG, for
	    		// example, stays at 100 and disabled.
	    		default: //formats image
	    			resetValues();
	    			optActualImage.setSelected(true);
	    			chkNormalised.setSelected(true);
	    			String format = getSelectedFormat();
	    			if ("JPG".equals(format) && (iwpJpeg != null)) 
	    			{ 
	    				sldQuality.setEnabled(true); 
	    				sldQuality.setValue(90);
	    			}
	    			break;    			
	    		}
	    		// After a separator the index has been restored, so iLastSel never holds 1 or 4.
	    		iLastSel = cmbFormat.getSelectedIndex();
	    	}
		}
		catch(Exception ex)
		{
			Logger.fireError(getClass().getName(), "actionPerformed()", ex);
		}
	}


    public void stateChanged(ChangeEvent ce)
    {
    	try
    	{
    		if (ce.getSource() == sldQuality)
    		{
    			// For example, slider value 75 shows as "75%".
    			lblQuality.setText(sldQuality.getValue() + "%");
    		}
    	}
    	catch(Exception ex)
    	{
			Logger.fireError(getClass().getName(), "stateChanged()", ex);
    	}
    }


	/**
	 * Selects the format at iFormat and then shows the dialog. iFormat must be a valid combo
	 * index.
	 */
	public void setVisible(int iFormat)
	{
		cmbFormat.setSelectedIndex(iFormat);
		setVisible(true);
	}


	/**
	 * Returns false only when a separator index is selected; every other path returns true.
	 */
	protected boolean onDialogHidden(final int returnValue)
	{
		try
		{
			//Cancel
			if (returnValue != BUTTON_OK) return true;
	    	
	    	//Choix du nom du fichier
			File file = SOSInputOutput.askForFileName(this, "Enregistrer", "Fichier de destination");
			// A cancelled file choice exports nothing.
			if (file == null) return true;
			String strFile = file.getAbsolutePath();
	    			
			//Ajout de l'extension si besoin
	    	String strFormat = getSelectedFormat();
	    	// The extension comes from the format code, compared without regard to case. For
	    	// example, FITS turns "img" into "img.fits" but leaves "img.FITS" unchanged.
	    	String strExt = "." + strFormat.toLowerCase();
	    	if (!strFile.toLowerCase().endsWith(strExt)) strFile += strExt;
	
	    	//Export    	
	    	env.getPrefs().setExternalFile(strFile);
	    	switch(cmbFormat.getSelectedIndex())
	    	{
	    		case SOSInputOutput.EXPORT_FORMAT_SOS:
	    			env.getPrefs().setExportSources(chkSources.isSelected());
	    			env.getPrefs().setExportSpecs(chkSpecs.isSelected());
	    			env.getSimul().setSimulationDescription(txtDesc.getText());
	    			SOSInputOutput.exportSOS(env);
	    			break;
	    			
	    		case 1: //séparateur
	    			return false;

	    		case SOSInputOutput.EXPORT_FORMAT_FITS:
	    			env.getPrefs().setExportNormalizedValues(chkNormalised.isSelected());
	    			env.getPrefs().setExportRawValues(chkRaw.isSelected());
	    			env.getPrefs().setExportAllImages(optAllImages.isSelected());
	    			SOSInputOutput.exportFITS(env);
	    			break;
	    			
	    		case SOSInputOutput.EXPORT_FORMAT_TXT:
	    			env.getPrefs().setExportAllImages(optAllImages.isSelected());
	    			SOSInputOutput.exportTXT(env);
	    			break;
	    		
	    		case 4: //séparateur
	    			return false;
	    			
	    		default: //Export de l'image au format choisi
	    			env.getPrefs().setImageFormat(strFormat);
	    			if ("JPG".equals(strFormat) && (iwpJpeg != null)) 
	    			{
	    				// Slider values 5 to 100 map to a quality of 0.05 to 1.0. For example, 90
	    				// gives 0.9.
	    				iwpJpeg.setCompressionQuality(sldQuality.getValue() / 100f);
	    				SOSInputOutput.exportIMG(env, getSelectedWriter(), iwpJpeg);
	    			}
	    			else SOSInputOutput.exportIMG(env, getSelectedWriter(), null);
	    			break;    			
			}
		}
		catch(Exception ex)
		{
			// Errors are logged under the label "setVisible()", and the method still returns true.
			Logger.fireError(getClass().getName(), "setVisible()", ex);
		}
		return true;
	}
}
