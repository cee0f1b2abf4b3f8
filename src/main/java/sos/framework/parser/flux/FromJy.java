package sos.framework.parser.flux;

import sos.framework.simulation.simul.specs.SSpecImage;

public class FromJy {

    /**
     * Inverse of FromElect.toJy. Jy times 1e-26, time, bandwidth and area gives energy, and
     * dividing by h·c/lambda gives electrons.
     */
    public static final double toElec(double flux_Jy, SSpecImage image) {

        // Un filtre noir ne laisse passer aucune lumiere.
        if (image.getSelectedFilter().isBlackFilter()) return 0;

        double lambda = image.getSelectedFilter().getLambdaCenter();
        double tdiam = image.getVariableValue("telescope_diameter__m");
        double tpause = image.getVariableValue("observation_time__s");
        
        double telescope_area = Math.PI * tdiam * tdiam/4;
        double dnu = 2.99792458E08 * image.getSelectedFilter().getLambdaDelta() / (lambda * lambda);
        // 1.9864455003959036e-25 = h * c
        double flux_Elect = flux_Jy * 1.0E-26 * tpause * dnu * telescope_area * lambda / 1.9864455003959036e-25;

        return flux_Elect;
    }
}
