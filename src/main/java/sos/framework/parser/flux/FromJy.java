/*
 * Converts a flux in Jy to the electron count one image collects through its selected filter; a
 * black filter gives 0 whatever the flux.
 */
package sos.framework.parser.flux;

import sos.framework.simulation.simul.specs.SSpecImage;
import sos.lib.maths.Constants;

public class FromJy {

    public static final double toElec(double flux_Jy, SSpecImage image) {

        // Un filtre noir ne laisse passer aucune lumiere.
        if (image.getSelectedFilter().isBlackFilter()) return 0;

        double lambda = image.getSelectedFilter().getLambdaCenter();
        double tdiam = image.getVariableValue("telescope_diameter__m");
        double tpause = image.getVariableValue("observation_time__s");
        
        double telescope_area = Math.PI * tdiam * tdiam/4;
        // The filter width becomes a frequency band c·Δλ/λ²; multiplying by lambda and dividing by
        // HC then turns collected energy into a photon count.
        double dnu = Constants.C * image.getSelectedFilter().getLambdaDelta() / (lambda * lambda);
        return flux_Jy * 1.0E-26 * tpause * dnu * telescope_area * lambda / Constants.HC;
    }
}
