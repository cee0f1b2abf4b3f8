/*
 * Evaluates an operator node: compile compiles all children, then combines their values by the
 * operator code in iType, a Reader constant set at construction. Arithmetic follows double rules;
 * logical and comparison operators return 1 or 0, treating any nonzero value as true. A child
 * count that doesn't fit the operator, or an unknown code, throws EvaluationException.
 */
package sos.lib.parser.nodes;

import java.util.Vector;

import sos.lib.parser.Reader;
import sos.lib.parser.errors.EvaluationException;

public class NodeOp extends Node {
	/**
	 * Operands in order, left then right; addChild must be called before compile.
	 */
	private Vector children = new Vector();

	public Vector getChildren() {
		return children;
	}

	public void addChild(final Node node) {
		children.add(node);
	}

	public NodeOp(final int iType) {
		this.iType = iType;
	}

	public void compile() throws EvaluationException {
		// Reset so a throw leaves NaN instead of a stale value.
		value = Double.NaN;
		// Both operands are compiled before the switch, so & and | never skip evaluating the right
		// side.
		for (int i = 0; i < children.size(); i++)
			((Node) children.get(i)).compile();

		switch (iType) {
			case Reader.TYPE_PLUS:
				if (children.size() != 2)
					throw new EvaluationException(
							"La fonction '+' requiert 2 parametres");
				value = ((Node) children.get(0)).value()
						+ ((Node) children.get(1)).value();
				break;
			case Reader.TYPE_MINUS:
				// One child means unary negation, two mean subtraction: -(3) gives -3, 5-3 gives
				// 2.
				if (children.size() == 1)
					value = -((Node) children.get(0)).value();
				else if (children.size() == 2)
					value = ((Node) children.get(0)).value()
							- ((Node) children.get(1)).value();
				else
					throw new EvaluationException(
							"La fonction '-' requiert 1 ou 2 parametres");
				break;
			case Reader.TYPE_TIMES:
				if (children.size() != 2)
					throw new EvaluationException(
							"La fonction '*' requiert 2 parametres");
				value = ((Node) children.get(0)).value()
						* ((Node) children.get(1)).value();
				break;
			case Reader.TYPE_DIVIDES:
				if (children.size() != 2)
					throw new EvaluationException(
							"La fonction '/' requiert 2 parametres");
				// Division by zero gives Infinity or NaN by IEEE rules rather than throwing: 1/0
				// is Infinity, 0/0 is NaN.
				value = ((Node) children.get(0)).value()
						/ ((Node) children.get(1)).value();
				break;
			case Reader.TYPE_POWER:
				if (children.size() != 2)
					throw new EvaluationException(
							"La fonction '^' requiert 2 parametres");
				value = Math.pow(((Node) children.get(0)).value(),
						((Node) children.get(1)).value());
				break;

				// Opérateur logiques
			case Reader.TYPE_AND:
				if (children.size() != 2)
					throw new EvaluationException(
							"La fonction '&' requiert 2 parametres");
				// NaN != 0 is true, so NaN counts as true here.
				value = (((Node) children.get(0)).value() != 0 && ((Node) children
						.get(1)).value() != 0) ? 1 : 0;
				break;
			case Reader.TYPE_OR:
				if (children.size() != 2)
					throw new EvaluationException(
							"La fonction '|' requiert 2 parametres");
				// Result is 0 only when both operands are exactly zero.
				value = (((Node) children.get(0)).value() == 0 && ((Node) children
						.get(1)).value() == 0) ? 0 : 1;
				break;
			case Reader.TYPE_NO:
				if (children.size() != 1)
					throw new EvaluationException(
							"La fonction '!' requiert 1 parametres");
				value = (((Node) children.get(0)).value() == 0) ? 1 : 0;
				break;

				// opérateur de comparaison
			case Reader.TYPE_EGALEGAL:
				if (children.size() != 2)
					throw new EvaluationException(
							"La fonction '==' requiert 2 parametres");
				// Exact double equality, so 0.1+0.2 == 0.3 yields 0; any comparison with NaN
				// yields 0, except != which yields 1.
				value = (((Node) children.get(0)).value() == ((Node) children
						.get(1)).value()) ? 1 : 0;
				break;
			case Reader.TYPE_INF:
				if (children.size() != 2)
					throw new EvaluationException(
							"La fonction '<' requiert 2 parametres");
				value = (((Node) children.get(0)).value() < ((Node) children
						.get(1)).value()) ? 1 : 0;
				break;
			case Reader.TYPE_INFEGAL:
				if (children.size() != 2)
					throw new EvaluationException(
							"La fonction '<=' requiert 2 parametres");
				value = (((Node) children.get(0)).value() <= ((Node) children
						.get(1)).value()) ? 1 : 0;
				break;
			case Reader.TYPE_SUP:
				if (children.size() != 2)
					throw new EvaluationException(
							"La fonction '>' requiert 2 parametres");
				value = (((Node) children.get(0)).value() > ((Node) children
						.get(1)).value()) ? 1 : 0;
				break;
			case Reader.TYPE_SUPEGAL:
				if (children.size() != 2)
					throw new EvaluationException(
							"La fonction '>=' requiert 2 parametres");
				value = (((Node) children.get(0)).value() >= ((Node) children
						.get(1)).value()) ? 1 : 0;
				break;
			case Reader.TYPE_DIFF:
				if (children.size() != 2)
					throw new EvaluationException(
							"La fonction '!=' requiert 2 parametres");
				value = (((Node) children.get(0)).value() != ((Node) children
						.get(1)).value()) ? 1 : 0;
				break;
			default:
				// Any other code, such as those of number or variable nodes, ends here with the
				// code in the message.
				throw new EvaluationException(new StringBuffer(
						"Operation du type ").append(iType).append(" inconne")
						.toString());
		}
	}
}
