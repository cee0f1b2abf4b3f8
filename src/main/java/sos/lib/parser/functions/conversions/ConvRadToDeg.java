/*
 * Expression function named "rad}deg" requiring exactly one argument and returning FromRad.toDeg
 * of it; setParams must come first.
 */
package sos.lib.parser.functions.conversions;

import sos.lib.maths.conversions.angles.FromRad;
import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.functions.Function;

public class ConvRadToDeg extends Function{

    public ConvRadToDeg(){
        super("rad}deg");
    }

    public double computeValue() throws EvaluationException {
        checkParams(name,1,params.length);
        return FromRad.toDeg(params[0]);
    }

}
