/*
 * Expression function named "rad}arcsec" requiring exactly one argument and returning
 * FromRad.toArcsec of it; setParams must come first.
 */
package sos.lib.parser.functions.conversions;

import sos.lib.maths.conversions.angles.FromRad;
import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.functions.Function;

public class ConvRadToArcsec extends Function{

    public ConvRadToArcsec(){
        super("rad}arcsec");
    }

    public double computeValue() throws EvaluationException {
        checkParams(name,1,params.length);
        return FromRad.toArcsec(params[0]);
    }


}
