/*
 * Describes how one image of a simulation is to be produced: its size, pixel resolution, generated
 * object size, black and white normalisation limits in per mil, a selected filter, its own noise
 * list and per-image variable values. The size, resolution, object-size, normalisation, filter and
 * variable setters act only when the value changes, and then tell the SSimul which stage of this
 * image must be redone. Size and resolution flag the distribution stage; filter, object size and
 * variables flag the generation stage; the black and white limits flag the normalisation stage.
 * The image also listens to its selected filter, so edits made to that filter trigger the same
 * generation notice.
 */
package sos.framework.simulation.simul.specs;

import java.util.Hashtable;

import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul._SModificationListener;
import sos.framework.simulation.simul.specs.filters.SFilter;
import sos.framework.simulation.simul.specs.noises.SSpecNoises;
import sos.lib.logger.Logger;

public class SSpecImage implements _SModificationListener {
    private static final long serialVersionUID = 1L;
    private SSimul simul = null;
    
    /**
     * The noise list is created with this image as its owner; a failure is logged and leaves
     * noises null.
     */
    public SSpecImage(SSimul simul) {
        try {
            this.simul = simul;
            noises = new SSpecNoises(simul, this);
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "SImage()", ex);
        }
    }
    
    /**
     * Copies the settings field by field into a new image built on the same simulation. The clone
     * keeps image number -1 until setImageNumber is called, so the filter assignment here notifies
     * with -1. The variable table is a shallow Hashtable copy, and each noise entry is handed to
     * the clone's list through add.
     */
    public final SSpecImage getCloneImage() {
        try {
            SSpecImage img = new SSpecImage(simul);
            img.iSizeX = iSizeX;
            img.iSizeY = iSizeY;
            img.dblPixelResolution = dblPixelResolution;
            img.iGenerationObjectsSize = iGenerationObjectsSize;
            img.iNormWhitePerMil = iNormWhitePerMil;
            img.iNormBlackPerMil = iNormBlackPerMil;
            img.lstVariableValues = (Hashtable)lstVariableValues.clone();
            img.setSelectedFilter(selectedFilter);
            for (int i = 0; i < getNoises().size(); i++)
                img.getNoises().add(getNoises().get(i));
            
            return img;
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "getCloneImage()", ex);
        }
        return null;
    }

    /**
     * Detaches from the filter so that later filter edits stop notifying, then removes the noises
     * from the last index down to 0.
     */
    public final void destroyImage() {
        try {
            lstVariableValues.clear();
            if (selectedFilter != null)
                selectedFilter.removeModificationListener(this);
            for (int i = noises.size()-1; i > -1; i--)
                noises.remove(i);
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "destroyImage()", ex);
        }
    }

    public final boolean checkImage() {
        return true; // succes de la verification de l'image
    }
    
    private int iImageNumber = -1;
    public final int getImageNumber() {
        return iImageNumber;
    }
    public final void setImageNumber(int iImageNumber) {
        this.iImageNumber = iImageNumber;
    }
    /**
     * Numbers are shown one-based: image number 0 is named "Image 1".
     */
    public final String getImageName() {
        return (new StringBuffer("Image ").append(iImageNumber + 1)).toString(); //$NON-NLS-1$
    }
    public final String toString() {
        return getImageName();
    }
    
    // Bruits de l'image :
    private SSpecNoises noises = null;
    public final SSpecNoises getNoises() {
        return noises;
    }
    
    // Le filtre choisi :
    private SFilter selectedFilter = null;
    public final SFilter getSelectedFilter() {
        return selectedFilter;
    }
    /**
     * Passing null when none is selected, or a filter equal to the current one, does nothing;
     * otherwise the listener moves from the old filter to the new one before the generation stage
     * is flagged, so only the selected filter can reach onModificated.
     */
    public final void setSelectedFilter(SFilter filter) {
        if ((selectedFilter == null) && (filter == null))
            return;
        else if ((selectedFilter != null) && selectedFilter.equals(filter))
            return;
        else {
            if (selectedFilter != null)
                selectedFilter.removeModificationListener(this);
            
            selectedFilter = filter;
            if (selectedFilter != null)
                selectedFilter.addModificationListener(this);
            
            simul.fireImageSpecsChanged(iImageNumber, SSimul.STAGE_GENERATION);
        }
    }
    // Implémentation du listener pour les modifications du filtre :
    public void onModificated(Object object) {
        // Events from any other filter, such as one this image listened to earlier, are ignored.
        if (object == selectedFilter)
            simul.fireImageSpecsChanged(iImageNumber, SSimul.STAGE_GENERATION);
    }

    // Taille de l'image :
    private int iSizeX = 0;
    private int iSizeY = 0;
    public final int getImageWidth() {
        return iSizeX;
    }
    /**
     * A change of width or height, like one of pixel resolution, flags the distribution stage of
     * this image, not the generation stage.
     */
    public final void setImageSizeX(int iSizeX) {
        if (this.iSizeX != iSizeX) {
            this.iSizeX = iSizeX;
            simul.fireImageSpecsChanged(iImageNumber, SSimul.STAGE_DISTRIBUTION);
        }
    }
    public final int getImageHeight() {
        return iSizeY;
    }
    public final void setImageSizeY(int iSizeY) {
        if (this.iSizeY != iSizeY) {
            this.iSizeY = iSizeY;
            simul.fireImageSpecsChanged(iImageNumber, SSimul.STAGE_DISTRIBUTION);
        }
    }
    
    // Résolution des pixels :
    private double dblPixelResolution = 0.0;
    public final double getPixelResolution() {
        return dblPixelResolution;
    }
    public final void setPixelResolution(double dblPixelResolution) {
        if (this.dblPixelResolution != dblPixelResolution) {
            this.dblPixelResolution = dblPixelResolution;
            simul.fireImageSpecsChanged(iImageNumber, SSimul.STAGE_DISTRIBUTION);
        }
    }
    
    // Dimension des objets générés :
    private int iGenerationObjectsSize = 40;
    public final int getGenerationObjectsSize() {
        return iGenerationObjectsSize;
    }
    public final void setGenerationObjectsSize(int iGenerationObjectsSize) {
        if (this.iGenerationObjectsSize != iGenerationObjectsSize) {
            this.iGenerationObjectsSize = iGenerationObjectsSize;
            simul.fireImageSpecsChanged(iImageNumber, SSimul.STAGE_GENERATION);
        }
    }
    
    // Normalisation :
    private int iNormWhitePerMil = 1000;
    /**
     * The white and black limits are kept in per mil, defaulting to 1000 and 0; changing either
     * flags only the normalisation stage.
     */
    public final int getNormalisationWhite() {
        return iNormWhitePerMil;
    }
    public final void setNormalisationWhite(int iNormWhitePerMil) {
        if (this.iNormWhitePerMil != iNormWhitePerMil) {
            this.iNormWhitePerMil = iNormWhitePerMil;
            simul.fireImageSpecsChanged(iImageNumber, SSimul.STAGE_NORMALISATION);
        }
    }

    private int iNormBlackPerMil = 0;
    public final int getNormalisationBlack() {
        return iNormBlackPerMil;
    }
    public final void setNormalisationBlack(int iNormBlackPerMil) {
        if (this.iNormBlackPerMil != iNormBlackPerMil) {
            this.iNormBlackPerMil = iNormBlackPerMil;
            simul.fireImageSpecsChanged(iImageNumber, SSimul.STAGE_NORMALISATION);
        }
    }

    // Variables :
    private Hashtable lstVariableValues = new Hashtable();
    /**
     * An unchanged value returns without notice. A new value for an existing name goes through
     * removeVariable, which already fires one generation notice, and then fires a second after the
     * put, while a new name fires once. Example: updateVariable("a", 2.0) when "a" holds 1.0 gives
     * two notices.
     */
    public final void updateVariable(String strVarName, double dblValue) {
        try {
            if (lstVariableValues.containsKey(strVarName)) {
                if (getVariableValue(strVarName) == dblValue)
                    return;

                removeVariable(strVarName);
            }
            
            lstVariableValues.put(strVarName, new Double(dblValue));
            simul.fireImageSpecsChanged(iImageNumber, SSimul.STAGE_GENERATION);
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "updateVariable()", ex);
        }
    }
    public final void removeVariable(String strVarName) {
        try {
            if (lstVariableValues.containsKey(strVarName)) {
                lstVariableValues.remove(strVarName);
                simul.fireImageSpecsChanged(iImageNumber, SSimul.STAGE_GENERATION);
            }
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "removeVariable()", ex);
        }
    }
    /**
     * A missing name makes get return null, so the unboxing throws; the exception is logged and
     * NaN is returned.
     */
    public final double getVariableValue(String strVarName) {
        try {
            return ((Double)lstVariableValues.get(strVarName)).doubleValue();
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "getVariableValue()", ex);
        }
        return Double.NaN;
    }
}
