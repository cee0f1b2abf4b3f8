/*
 * Evaluates a function-call node: compile first compiles every argument node, then matches the
 * name case-insensitively against built-ins handled inline and, failing that, asks the
 * ParsedExpression for a registered Function. The result lands in value; a wrong argument count or
 * unknown name throws EvaluationException. Built-in names are tested before the lookup, so they
 * win over a registered Function of the same name.
 */
package sos.lib.parser.nodes;

import java.util.Vector;

import sos.lib.maths.Maths;
import sos.lib.parser.ParsedExpression;
import sos.lib.parser.Reader;
import sos.lib.parser.errors.EvaluationException;
import sos.lib.parser.functions.Function;

public class NodeFct extends Node {
	/**
	 * Source of registered Function objects, consulted only after no built-in name matches.
	 */
	private ParsedExpression parser = null;

	private String name;
	public NodeFct(final String name, final ParsedExpression express) {
		parser = express;
		this.name = name;
		iType = Reader.TYPE_FCT;
	}

	public final String getName() {
		return name;
	}

	/**
	 * Argument nodes in call order; positions matter, e.g. iif reads condition, then-value,
	 * else-value.
	 */
	private Vector params = new Vector();
	public final Vector getParams() {
		return params;
	}
	public final void addParam(final Node node) {
		params.add(node);
	}

	public final void compile() throws EvaluationException {
		// Reset first so a throw later leaves NaN rather than the previous result.
		value = Double.NaN;

		// Every argument is compiled before any name or count check, so both iif branches are
		// evaluated and an argument's own error surfaces before an arity error.
		for (int i = 0; i < params.size(); i++)
			((Node) params.get(i)).compile();

		// Zero is false and anything else, NaN included, is true: iif(0,5,7) gives 7, iif(2,5,7)
		// gives 5.
		if (name.equalsIgnoreCase("iif")) {
			Function.checkParams(name, 3, params.size());
			if (((Node) params.get(0)).value() == 0)
				value = ((Node) params.get(2)).value();
			else
				value = ((Node) params.get(1)).value();
			return;
		}

		// From here on each built-in checks its argument count inline and throws with its own
		// message.
		if (name.equalsIgnoreCase("not")) {
			if (params.size() != 1)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'not' requiert 1 parametre (").append(
						params.size()).append(" présents)").toString());
			// Logical negation on numbers: 0 gives 1, any other value gives 0.
			if (((Node) params.get(0)).value() == 0)
				value = 1;
			else
				value = 0;
			return;
		}
		if (name.equalsIgnoreCase("abs")) {
			if (params.size() != 1)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'abs' requiert 1 parametre (").append(
						params.size()).append(" présents)").toString());
			value = Math.abs(((Node) params.get(0)).value());
			return;
		}
		if (name.equalsIgnoreCase("round")) {
			if (params.size() != 1)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'round' requiert 1 parametre (").append(
						params.size()).append(" présents)").toString());
			// Math.round rounds half up and its long result widens to double: 2.5 gives 3, -2.5
			// gives -2.
			value = Math.round(((Node) params.get(0)).value());
			return;
		}
		if (name.equalsIgnoreCase("ceil")) {
			if (params.size() != 1)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'ceil' requiert 1 parametre (").append(
						params.size()).append(" présents)").toString());
			value = Math.ceil(((Node) params.get(0)).value());
			return;
		}
		if (name.equalsIgnoreCase("floor")) {
			if (params.size() != 1)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'floor' requiert 1 parametre (").append(
						params.size()).append(" présents)").toString());
			value = Math.floor(((Node) params.get(0)).value());
			return;
		}
		if (name.equalsIgnoreCase("log")) {
			if (params.size() != 1)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'log' requiert 1 parametre (").append(
						params.size()).append(" présents)").toString());
			value = Maths.log(((Node) params.get(0)).value());
			return;
		}
		if (name.equalsIgnoreCase("ln")) {
			if (params.size() != 1)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'ln' requiert 1 parametre (").append(
						params.size()).append(" présents)").toString());
			value = Maths.ln(((Node) params.get(0)).value());
			return;
		}
		if (name.equalsIgnoreCase("exp")) {
			if (params.size() != 1)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'exp' requiert 1 parametre (").append(
						params.size()).append(" présents)").toString());
			value = Math.exp(((Node) params.get(0)).value());
			return;
		}
		if (name.equalsIgnoreCase("sqrt")) {
			if (params.size() != 1)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'sqrt' requiert 1 parametre (").append(
						params.size()).append(" présents)").toString());

			// Math.sqrt returns NaN for negative input instead of throwing.
			value = Math.sqrt(((Node) params.get(0)).value());
			return;
		}
		// The only built-in taking two arguments, base then exponent.
		if (name.equalsIgnoreCase("pow")) {
			if (params.size() != 2)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'pow' requiert 2 parametres (").append(
						params.size()).append(" présents)").toString());
			value = Math.pow(((Node) params.get(0)).value(),
					((Node) params.get(1)).value());
			return;
		}
		if (name.equalsIgnoreCase("fact")) {
			if (params.size() != 1)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'fact' requiert 1 parametre (").append(
						params.size()).append(" présents)").toString());
			// The int cast truncates toward zero, so fact(3.9) computes the factorial of 3.
			value = Maths.factorial((int) ((Node) params.get(0)).value());
			return;
		}
		// Trigonometric built-ins work in radians, as java.lang.Math does.
		if (name.equalsIgnoreCase("sin")) {
			if (params.size() != 1)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'sin' requiert 1 parametre (").append(
						params.size()).append(" présents)").toString());
			value = Math.sin(((Node) params.get(0)).value());
			return;
		}
		if (name.equalsIgnoreCase("cos")) {
			if (params.size() != 1)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'cos' requiert 1 parametre (").append(
						params.size()).append(" présents)").toString());
			value = Math.cos(((Node) params.get(0)).value());
			return;
		}
		if (name.equalsIgnoreCase("tan")) {
			if (params.size() != 1)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'tan' requiert 1 parametre (").append(
						params.size()).append(" présents)").toString());
			value = Math.tan(((Node) params.get(0)).value());
			return;
		}
		if (name.equalsIgnoreCase("asin")) {
			if (params.size() != 1)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'asin' requiert 1 parametre (").append(
						params.size()).append(" présents)").toString());
			// asin and acos return NaN for input outside [-1, 1].
			value = Math.asin(((Node) params.get(0)).value());
			return;
		}
		if (name.equalsIgnoreCase("acos")) {
			if (params.size() != 1)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'acos' requiert 1 parametre (").append(
						params.size()).append(" présents)").toString());
			value = Math.acos(((Node) params.get(0)).value());
			return;
		}
		if (name.equalsIgnoreCase("atan")) {
			if (params.size() != 1)
				throw new EvaluationException(new StringBuffer(
						"La fonction 'atan' requiert 1 parametre (").append(
						params.size()).append(" présents)").toString());
			value = Math.atan(((Node) params.get(0)).value());
			return;
		}

		// Fallback for names not built in; a null result leads to the unknown-function error
		// below.
		final Function func = parser.getFunction(name);
		if (func != null) {
			final double[] doubles = new double[params.size()];
			for (int i = 0; i < doubles.length; i++)
				doubles[i] = ((Node) params.get(i)).value();
			// setParams must precede computeValue, which reads the stored array and checks its
			// length.
			func.setParams(doubles);
			value = func.computeValue();
			return;
		}
		throw new EvaluationException(new StringBuffer("Fonction '").append(
				name).append("' inconnue").toString());
	}

}
