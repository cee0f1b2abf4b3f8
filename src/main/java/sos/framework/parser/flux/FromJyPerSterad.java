/*
 * Converts Jy per steradian to electrons per pixel by scaling FromJy's count by one pixel's solid
 * angle, the inverse of FromElectPerPix.toJyPerSterad.
 */
package sos.framework.parser.flux;

import sos.framework.simulation.simul.specs.SSpecImage;
import sos.lib.maths.conversions.solidangles.FromArcsecSq;

/**
 * Conversion d'un flux Jy/sterad vers Elect.Pix ...
 * 
 */
public class FromJyPerSterad {

    public static final double toElecPerPix(double flux_JyPerSterad, SSpecImage image) {
        return FromJy.toElec(flux_JyPerSterad, image)*FromArcsecSq.toSterad(image.getPixelResolution()*image.getPixelResolution());
    }
}
