/*
 * Expression function, named by its caller, returning Colt's Bessel.y0, the second-kind order-zero
 * Bessel function, of one argument.
 */
package sos.lib.parser.functions.functions;

import cern.jet.math.Bessel;
import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.functions.Function;

public class FuncY0 extends Function {

	public FuncY0(final String name) {
		super(name);
	}

	public double computeValue() throws EvaluationException {
		checkParams(name, 1, params.length);
		return Bessel.y0(params[0]);
	}

}
