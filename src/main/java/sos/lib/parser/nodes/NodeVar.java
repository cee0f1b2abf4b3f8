/*
 * Leaf that fetches its named variable's value from the ParsedExpression on each compile, so
 * recompiling picks up whatever that parser holds then.
 */
package sos.lib.parser.nodes;

import sos.lib.parser.ParsedExpression;
import sos.lib.parser.Reader;
import sos.lib.parser.errors.EvaluationException;

public class NodeVar extends Node {
	private String name;
	public String getName() { return name; }
	protected ParsedExpression parser = null;

	public NodeVar(final String name, final ParsedExpression express) {
		parser = express;
		iType = Reader.TYPE_VAR;
		this.name = name;
	}

	public void compile() throws EvaluationException {
		value = parser.getVariableValue(name);
	}
}
