/*
 * Expression function named "distance" requiring four arguments, passed in order to
 * Geometry.euclidianDistance; any other count throws EvaluationException.
 */
package sos.lib.parser.functions.functions;

import sos.lib.maths.Geometry;
import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.functions.Function;

public class FuncEuclidianDistance extends Function {

	public FuncEuclidianDistance() {
		super("distance");
	}

	public double computeValue() throws EvaluationException {
		checkParams(name, 4, params.length);
		return Geometry.euclidianDistance(params[0], params[1], params[2],
				params[3]);
	}

}
