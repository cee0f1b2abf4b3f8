/*
 * Expression function, named by its caller, returning Bessel.yn with the first argument truncated
 * to an int order: 2.7 gives order 2.
 */
package sos.lib.parser.functions.functions;

import cern.jet.math.Bessel;
import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.functions.Function;

public class FuncYn extends Function {

    public FuncYn(final String name) {
        super(name);
    }

    public double computeValue() throws EvaluationException {
        checkParams(name,2,params.length);
        return Bessel.yn((int)params[0],params[1]);
    }

}
