/*
 * Converts per-pixel electron counts to Jy per steradian, or to Jy per pixel, by calling FromElect
 * and dividing by the solid angle of one square pixel.
 */
package sos.framework.parser.flux;

import sos.framework.simulation.simul.specs.SSpecImage;
import sos.lib.maths.conversions.solidangles.FromArcsecSq;

/**
 * Conversion d'un flux Elect.Pix > Jy/Sterad et Elect.Pix > Jy.Pix ...
 * 
 */
public class FromElectPerPix {

    public static final double toJyPerSterad(double flux_ElecPerPix, SSpecImage image) {
        double pixres = image.getPixelResolution();
        // pixres is in arcsec, so a 0.5 arcsec pixel covers 0.25 arcsec² before conversion to
        // steradians.
        return FromElect.toJy(flux_ElecPerPix, image)/FromArcsecSq.toSterad(pixres*pixres);
    }
    
    public static final double toJyPerPix(double flux_ElecPerPix, SSpecImage image) {
        return FromElect.toJy(flux_ElecPerPix, image);
    }
    
    public static final double factorToJyPerSterad(SSpecImage image) {
        double pixres = image.getPixelResolution();
        return FromElect.factorToJy(image)/FromArcsecSq.toSterad(pixres*pixres);
    }
    
    
}
