/*
 * Converts an electron count collected through the selected filter back to a flux in Jy, using the
 * telescope diameter, exposure time and filter centre and width of an SSpecImage; toJy inverts
 * FromJy.toElec.
 */
package sos.framework.parser.flux;

import sos.framework.simulation.simul.specs.SSpecImage;
import sos.lib.maths.Constants;

/**
 * Conversion d'un flux Elect > JY
 * 
 */
public class FromElect {
    
    public static final double toJy(double flux_Elec, SSpecImage image) {

        double lambda = image.getSelectedFilter().getLambdaCenter();
        double tdiam = image.getVariableValue("telescope_diameter__m");
        double tpause = image.getVariableValue("observation_time__s");
        
        // Collecting area of a circular mirror; a 2 m diameter gives π·4/4 ≈ 3.14 m².
        double Atel = Math.PI * tdiam * tdiam / 4;
        double dnu = Constants.C * image.getSelectedFilter().getLambdaDelta() / (lambda * lambda);
        return flux_Elec / 1.0E-26 / tpause / dnu / Atel / lambda * Constants.HC;
    }
    
    public static final double factorToJy(SSpecImage image) {

        double lambda = image.getSelectedFilter().getLambdaCenter();
        double tdiam = image.getVariableValue("telescope_diameter__m");
        double tpause = image.getVariableValue("observation_time__s");
        
        double Atel = Math.PI * tdiam * tdiam / 4;
        double dnu = Constants.C * image.getSelectedFilter().getLambdaDelta() / (lambda * lambda);
        // Equals toJy for a flux of one electron, up to rounding, so counts can simply be
        // multiplied by this factor.
        return 9.999999999999999E25 / tpause / dnu / Atel / lambda * Constants.HC;
    }
}
