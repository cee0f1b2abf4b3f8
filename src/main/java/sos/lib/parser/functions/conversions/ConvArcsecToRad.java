/*
 * Expression function named "arcsec}rad" that requires exactly one argument and returns
 * FromArcsec.toRad of it; setParams must come first.
 */
package sos.lib.parser.functions.conversions;

import sos.lib.maths.conversions.angles.FromArcsec;
import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.functions.Function;

public class ConvArcsecToRad extends Function {

    public ConvArcsecToRad() {
        super("arcsec}rad");
    }

    public double computeValue() throws EvaluationException {
        checkParams(name, 1, params.length);
        return FromArcsec.toRad(params[0]);
    }

}
