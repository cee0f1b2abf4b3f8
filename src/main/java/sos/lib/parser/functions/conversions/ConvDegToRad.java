/*
 * Expression function named "deg}rad" requiring exactly one argument and returning FromDeg.toRad
 * of it; setParams must come first.
 */
package sos.lib.parser.functions.conversions;

import sos.lib.maths.conversions.angles.FromDeg;
import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.functions.Function;

public class ConvDegToRad extends Function {

    public ConvDegToRad(){
        super("deg}rad");
    }

    public double computeValue() throws EvaluationException {
        checkParams(name,1,params.length);
        return FromDeg.toRad(params[0]);
    }

}
