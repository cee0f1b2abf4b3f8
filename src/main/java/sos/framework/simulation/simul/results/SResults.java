/*
 * Keeps the result images of a simulation in a list indexed like image numbers, plus one colour
 * image set from outside. getActualImage looks up the image whose index the owning SSimul reports
 * as current.
 */
package sos.framework.simulation.simul.results;

import java.awt.image.BufferedImage;
import java.util.Vector;

import sos.framework.simulation.simul.SSimul;
import sos.lib.logger.Logger;

public class SResults {
    private SSimul simul = null;
    
    public SResults(SSimul simul) {
        this.simul = simul;
    }

    /**
     * Drops the simulation link, the image list and the colour image; afterwards getImages returns
     * null.
     */
    public final void dispose() {
        try {
            simul = null;
            lstImages.clear();
            lstImages = null;
            imageColor = null;
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "dispose()", ex);
        }
    }

    private Vector lstImages = new Vector();
    public final Vector getImages() {
        return lstImages;
    }
    /**
     * An index out of range is logged and gives null instead of an exception; getActualImage
     * behaves the same way.
     */
    public final SResultImage getImageAt(int i) {
        try {
            return (SResultImage)lstImages.get(i);
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "getImageAt()", ex);
        }
        return null;
    }
    public final SResultImage getActualImage() {
        try {
            return (SResultImage)lstImages.get(simul.getActualImageNumber());
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "getImageAt()", ex);
        }
        return null;
    }
    
    private BufferedImage imageColor = null;
    public final BufferedImage getColorImage() {
        return imageColor;
    }
    public final void setColorImage(BufferedImage imageColor) {
        this.imageColor = imageColor; 
    }
}
