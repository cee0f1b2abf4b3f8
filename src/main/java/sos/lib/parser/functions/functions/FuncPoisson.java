/*
 * Expression function named "poisson" requiring two arguments; the first is truncated to int (3.9
 * becomes 3) before Maths.poisson.
 */
package sos.lib.parser.functions.functions;

import sos.lib.maths.Maths;
import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.functions.Function;

public class FuncPoisson extends Function {

    public FuncPoisson() {
        super("poisson");
    }

    public double computeValue() throws EvaluationException {
        checkParams(name, 2, params.length);
        return Maths.poisson((int) params[0], params[1]);
    }

}
