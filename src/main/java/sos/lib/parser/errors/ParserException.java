/*
 * Common base for the parser's errors, carrying an optional line number; toString prefixes a
 * French heading chosen by the concrete subclass and appends the line when one was set.
 */
package sos.lib.parser.errors;

public abstract class ParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParserException(final String strMessage) {
		super(strMessage);
	}

	private int lineNumber = 0;
	public final int getLineNumber() {
		return lineNumber;
	}
	public final void setLineNumber(final int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public String toString() {
		String desc = getMessage();

		if (this instanceof EvaluationException)
			desc = new StringBuffer("Erreur d'évaluation\n").append(desc)
					.toString();
		if (this instanceof SyntaxException)
			desc = new StringBuffer("Erreur de syntaxe\n").append(desc)
					.toString();
		if (lineNumber > 0)
			desc = new StringBuffer(String.valueOf(desc)).append("\n").append(
					"ligne : ").append(lineNumber).toString();

		return desc;
	}

}
