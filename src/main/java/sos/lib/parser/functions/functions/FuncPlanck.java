/*
 * Expression function named "planck" requiring two arguments, passed in order to Maths.planck;
 * other counts throw EvaluationException.
 */
package sos.lib.parser.functions.functions;

import sos.lib.maths.Maths;
import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.functions.Function;

public class FuncPlanck extends Function {

    public FuncPlanck() {
        super("planck");
    }

    public double computeValue() throws EvaluationException {
        checkParams(name, 2, params.length);
        return Maths.planck(params[0], params[1]);
    }

}
