/*
 * Expression function, named by its caller, taking one argument for Random.randomGaussMC; each
 * computeValue call makes a fresh call.
 */
package sos.lib.parser.functions.random;

import sos.lib.maths.Random;
import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.functions.Function;

public class RandomGauss extends Function {

    public RandomGauss(final String name) {
        super(name);
    }

    public double computeValue() throws EvaluationException {
        checkParams(name,1,params.length);
        return Random.randomGaussMC(params[0]);
    }

}
