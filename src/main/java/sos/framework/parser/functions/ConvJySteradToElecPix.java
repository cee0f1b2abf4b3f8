package sos.framework.parser.functions;

import sos.framework.parser.flux.FromJyPerSterad;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.functions.Function;

/**
 * Convertisseur de densité (Jy.Steradian vers elec.pix)
 * A partir des parametres du telescope et objet image en cours.
 * 
 */
public class ConvJySteradToElecPix extends Function {

    /**
     * The image is fixed at construction. Its filter, time, diameter and pixel size are read again
     * at each evaluation.
     */
    private SSpecImage image = null;
    
    public ConvJySteradToElecPix(String name, SSpecImage image) {
        super(name);
        this.image = image;
    }
    
    /**
     * @see sos.lib.parser.functions.Function#computeValue()
     */
    public double computeValue() throws EvaluationException {
        // The argument count is checked against 1 before params[0] is read.
        checkParams(name, 1, params.length);
        return FromJyPerSterad.toElecPerPix(params[0], image);
    }
}
