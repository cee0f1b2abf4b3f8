/*
 * Parser error that toString labels as a syntax error.
 */
package sos.lib.parser.errors;

public class SyntaxException extends ParserException {
	private static final long serialVersionUID = 1L;

	public SyntaxException(final String strMessage) {
		super(strMessage);
	}

}
