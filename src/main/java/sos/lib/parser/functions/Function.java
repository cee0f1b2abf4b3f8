/*
 * Base for named functions callable from expressions: a caller stores argument values with
 * setParams, then computeValue reads params and returns the result, so that order of calls is
 * required. Each subclass first calls checkParams.
 */
package sos.lib.parser.functions;

import sos.lib.parser.errors.EvaluationException;

public abstract class Function {
	protected String name;
	protected double[] params;

	public Function(final String name) {
		this.name = name;
	}

	public void setParams(final double[] params) {
		this.params = params;
	}

	public String getName() {
		return name;
	}

	public abstract double computeValue() throws EvaluationException;

	public static final void checkParams(final String name,
			final int iNumberParamsWanted, final int iNumberParamsFound)
			throws EvaluationException {
		// Exact match required; for "gauss" wanted 3, found 1, the message reads "requiert 3
		// parametres (1 présent)".
		if (iNumberParamsWanted != iNumberParamsFound)
			throw new EvaluationException(new StringBuffer("La fonction '")
					.append(name).append("' requiert ")
					.append(iNumberParamsWanted).append(" parametre").append(
							iNumberParamsWanted > 1 ? "s" : "").append(" (")
					.append(iNumberParamsFound).append(" présent").append(
							iNumberParamsFound > 1 ? "s" : "").append(")")
					.toString());
	}

}
