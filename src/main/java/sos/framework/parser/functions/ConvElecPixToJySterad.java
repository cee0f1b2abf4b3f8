package sos.framework.parser.functions;

import sos.framework.parser.flux.FromElectPerPix;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.functions.Function;

/**
 * Convertisseur de densité (elec.pix vers Jy.Steradian)
 * A partir des parametres du telescope et objet image en cours.
 * 
 */
public class ConvElecPixToJySterad extends Function {
    
    /**
     * The image is fixed at construction. Its filter, time and diameter are read again at each
     * evaluation.
     */
    private SSpecImage image = null;
    
    public ConvElecPixToJySterad(String name, SSpecImage image) {
        super(name);
        this.image = image;
    }

    /**
     * @see sos.lib.parser.functions.Function#computeValue()
     */
    public double computeValue() throws EvaluationException {
        // The argument count is checked against 1 before params[0] is read.
        checkParams(name, 1, params.length);
        return FromElectPerPix.toJyPerSterad(params[0], image);
    }

}
