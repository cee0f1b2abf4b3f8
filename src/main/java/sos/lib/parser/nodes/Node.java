package sos.lib.parser.nodes;

import sos.lib.parser.errors.EvaluationException;

public abstract class Node {
	/** type may be one of: <br>
	 *  1,2,3,4,5 : + - * / ^ <br>
	 *  30,31,32 : & | ! <br>
	 *  41,42,43,44,45,46 : == < <= > >= != <br>
	 *  100: Number <br>
	 *  101: Variable node <br>
	 *  102: Function node <br>
	 */

	protected int iType = 0;
	public int type() { return iType; }

	/**
	 * Stays NaN until compile runs; value() returns the last computed result and does not evaluate
	 * again.
	 */
	protected double value = Double.NaN;
	public double value() {
		return value;
	}

	public abstract void compile() throws EvaluationException;
}
