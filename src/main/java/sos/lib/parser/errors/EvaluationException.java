/*
 * Thrown for failures while computing values, such as wrong argument counts.
 */
package sos.lib.parser.errors;

public class EvaluationException extends ParserException {
	private static final long serialVersionUID = 1L;

	public EvaluationException(final String strMessage) {
		super(strMessage);
	}
}
