/*
 * Expression function named "gauss" requiring three arguments, passed in order to Maths.gauss;
 * other counts throw EvaluationException.
 */
package sos.lib.parser.functions.functions;

import sos.lib.maths.Maths;
import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.functions.Function;

public class FuncGauss extends Function {

    public FuncGauss() {
        super("gauss");
    }

    public double computeValue() throws EvaluationException {
        checkParams(name, 3, params.length);
        return Maths.gauss(params[0], params[1], params[2]);
    }

}
