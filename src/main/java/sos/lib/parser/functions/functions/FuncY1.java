/*
 * Expression function, named by its caller, returning Colt's Bessel.y1, the second-kind order-one
 * Bessel function, of its single argument.
 */
package sos.lib.parser.functions.functions;

import cern.jet.math.Bessel;
import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.functions.Function;

public class FuncY1 extends Function {

    public FuncY1(final String name) {
        super(name);
    }

    public double computeValue() throws EvaluationException {
        checkParams(name, 1, params.length);
        return Bessel.y1(params[0]);
    }

}
