/*
 * Expression function taking no arguments and returning Math.random, uniform in [0, 1); each
 * computeValue draws anew.
 */
package sos.lib.parser.functions.random;

import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.functions.Function;

public class RandomUniform extends Function {

    public RandomUniform(final String name) {
        super(name);
    }

    public double computeValue() throws EvaluationException {
        checkParams(name,0,params.length);
        return Math.random();
    }

}
