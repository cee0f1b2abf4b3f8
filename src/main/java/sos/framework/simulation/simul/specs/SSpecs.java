/*
 * Holds the simulation-wide specification: the list of SSpecImage objects, the shared catalogues
 * of filters, noises, source shapes and distribution functions, and the variable names with their
 * descriptions. Settings that concern every image, such as the selected source shape, the selected
 * distribution and independent normalisation, notify the SSimul once per image index. Variable
 * changes are passed down to each SSpecImage, which fires its own notices. The selected source
 * shape is also listened to, so edits to it re-flag generation for every image, and the
 * constructor seeds the filter, distribution and shape lists with one default entry each so they
 * start non-empty.
 */
package sos.framework.simulation.simul.specs;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul._SModificationListener;
import sos.framework.simulation.simul.specs.distrib.SDistributionFunction;
import sos.framework.simulation.simul.specs.filters.SFilter;
import sos.framework.simulation.simul.specs.sources.SSourceShape;
import sos.framework.simulation.simul.specs.sources.SSourcesContainer;
import sos.lib.logger.Logger;

public class SSpecs implements _SModificationListener {
    private SSimul simul = null;

    public SSpecs(SSimul simul) {
        this.simul = simul;
        
        // Valeurs par défaut :
        getFilters().add(new SFilter("(aucun filtre)", 0.0d, 1d)); //$NON-NLS-1$
        getDistributionFunctions().add(new SDistributionFunction("(aucune distribution)", "")); //$NON-NLS-1$ //$NON-NLS-2$
        getSourceShapes().add(new SSourceShape("(aucune forme)", "return 0", false)); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    /**
     * Clears and drops the noise, filter, variable-name and distribution lists and the source
     * container; the getters for those return null afterwards.
     */
    public final void dispose() {
        try {
            simul = null;
            lstNoises.clear();
            lstNoises = null;
            lstFilters.clear();
            lstFilters = null;
            lstVariableNames.clear();
            lstVariableNames = null;
            lstDistributionFunctions.clear();
            lstDistributionFunctions = null;
            sourceContainer = null;
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "dispose()", ex);
        }
    }
    
    private Vector lstImages = new Vector();
    public final Vector getImages() {
        return lstImages;
    }
    public final SSpecImage getImageAt(int i) {
        try {
            return (SSpecImage)lstImages.get(i);
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "getImageAt()", ex);
        }
        return null;
    }
    /**
     * The index comes from SSimul.getActualImageNumber; a bad index is logged and yields null.
     */
    public final SSpecImage getActualImage() {
        try {
            return (SSpecImage)lstImages.get(simul.getActualImageNumber());
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "getImageAt()", ex);
        }
        return null;
    }
    
    // Image colorée :
    private int imageRed = -1;
    /**
     * Red, green and blue each hold -1 until set; this class only stores them.
     */
    public final int getColoratedImageRed() {
        return imageRed;
    }
    public final void setColoratedImageRed(int imageRed) {
        this.imageRed = imageRed;
    }
    private int imageGreen = -1;
    public final int getColoratedImageGreen() {
        return imageGreen;
    }
    public final void setColoratedImageGreen(int imageGreen) {
        this.imageGreen = imageGreen;
    }
    private int imageBlue = -1;
    public final int getColoratedImageBlue() {
        return imageBlue;
    }
    public final void setColoratedImageBlue(int imageBlue) {
        this.imageBlue = imageBlue;
    }
    
    // Variables (Nom + Description) :
    private Hashtable lstVariableNames = new Hashtable();
    /**
     * The description is stored only the first time a name appears; later calls keep the old
     * description but still push dblValue to every image, each of which fires its own generation
     * notice if its value changes.
     */
    public void updateVariable(String strVarName, String strVarDescription, double dblValue) {
        try {
            if (!lstVariableNames.containsKey(strVarName))
                lstVariableNames.put(strVarName, strVarDescription);
            
            for (int i = 0; i < lstImages.size(); i++)
                getImageAt(i).updateVariable(strVarName, dblValue);
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "updateVariable()", ex);
        }
    }
    /**
     * Images are asked to drop the name even when it is unknown here; each image notifies only if
     * it actually held the variable.
     */
    public void removeVariable(String strVarName) {
        try {
            if (lstVariableNames.containsKey(strVarName))
                lstVariableNames.remove(strVarName);
            
            for (int i = 0; i < lstImages.size(); i++)
                getImageAt(i).removeVariable(strVarName);
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "removeVariable()", ex);
        }
    }
    /**
     * Hashtable.get returns null for an unknown name without throwing, so the empty string comes
     * back only when the lookup itself fails, as with a null name.
     */
    public String getVariableDescription(String strVarName) {
        try {
            return (String)lstVariableNames.get(strVarName);
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "getVariableDescription()", ex);
        }
        return ""; //$NON-NLS-1$
    }
    public Enumeration getVariableNames() {
        try {
            return lstVariableNames.keys();
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "getVariableNames()", ex);
        }
        return null; 
    }
    
    // Filtres :
    private Vector lstFilters = new Vector();
    public final Vector getFilters() {
        return lstFilters;
    }
    /**
     * Replaces the list reference itself, so the default filter added by the constructor remains
     * only if the new vector contains it.
     */
    public final void setFilters(Vector lstFilters) {
        this.lstFilters = lstFilters;
    }
    
    // Normalisation :
    private boolean blIndepNorm = false;
    public final boolean getIndependentNormalisation() {
        return blIndepNorm;
    }
    /**
     * The list index i is passed as the image number for each normalisation notice.
     */
    public final void setIndependentNormalisation(boolean blIndepNorm) {
        if (this.blIndepNorm != blIndepNorm) {
            this.blIndepNorm = blIndepNorm;
            for (int i = 0; i < lstImages.size(); i++)
                simul.fireImageSpecsChanged(i, SSimul.STAGE_NORMALISATION);
        }
    }
    
    // Bruits :
    private Vector lstNoises = new Vector();
    public final Vector getNoises() {
        return lstNoises;
    }

    // Sources :
    // Formes des sources :
    private Vector lstSourceShapes = new Vector();
    public final Vector getSourceShapes() {
        return lstSourceShapes;
    }
    // Source sélectionnée :
    private SSourceShape selectedSourceShape = null;
    /**
     * Same listener handover as SSpecImage.setSelectedFilter: null when none is selected, or an
     * equal shape, changes nothing; otherwise the listener moves to the new shape and the
     * generation stage of every image is flagged.
     */
    public final void setSelectedSourceShape(SSourceShape sourceShape) {
        if ((selectedSourceShape == null) && (sourceShape == null))
            return;
        else if ((selectedSourceShape != null) && selectedSourceShape.equals(sourceShape))
            return;
        else {
	        if (selectedSourceShape != null)
	            selectedSourceShape.removeModificationListener(this);
	        
	        selectedSourceShape = sourceShape;
	        if (selectedSourceShape != null)
	            selectedSourceShape.addModificationListener(this);

	        for (int i = 0; i < lstImages.size(); i++)
	            simul.fireImageSpecsChanged(i, SSimul.STAGE_GENERATION);
        }
    }
    public final SSourceShape getSelectedSourceShape() {
        return selectedSourceShape;
    }
    // Implémentation du listener pour les modifications de la source sélectionné :
    public void onModificated(Object object) {
        // Only edits to the currently selected shape re-flag generation; events from shapes
        // deselected earlier are ignored.
        if (object == selectedSourceShape) {
            for (int i = 0; i < lstImages.size(); i++)
                simul.fireImageSpecsChanged(i, SSimul.STAGE_GENERATION);
        }
    }
    // Conteneur de sources :
    private SSourcesContainer sourceContainer = new SSourcesContainer();
    public final SSourcesContainer getSourcesContainer() {
        return sourceContainer;
    }
    // Distributions aléatoires :
    private Vector lstDistributionFunctions = new Vector();
    public final Vector getDistributionFunctions() {
        return lstDistributionFunctions;
    }
    // Utilise le générateur aléatoire (vraie distribution) ?
    private boolean blUseGenerator = true;
    public final boolean isUseGenerator() {
        return blUseGenerator;
    }
    /**
     * Changing this flag sends no notice to the simulation, unlike the selection setters.
     */
    public final void setUseGenerator(boolean blUseGenerator) {
        this.blUseGenerator = blUseGenerator;
    }
    
    // Distribution sélectionnée :
    private SDistributionFunction selectedDistributionFunction = null;
    /**
     * Unlike the source shape, the distribution is not listened to, so edits inside the selected
     * function send no notice; only a change of selection flags the distribution stage of every
     * image.
     */
    public final void setSelectedDistributionFunction(SDistributionFunction distributionFunction) {
        if ((selectedDistributionFunction == null) && (distributionFunction == null))
            return;
        else if ((selectedDistributionFunction != null) && selectedDistributionFunction.equals(distributionFunction))
            return;
        else {
	        selectedDistributionFunction = distributionFunction;
	        for (int i = 0; i < lstImages.size(); i++)
	            simul.fireImageSpecsChanged(i, SSimul.STAGE_DISTRIBUTION);
        }
    }
    public final SDistributionFunction getSelectedDistributionFunction() {
        return selectedDistributionFunction;
    }
}
