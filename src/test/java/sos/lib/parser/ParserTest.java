/*
 * Parses and evaluates scripts through ParserFactory, checking Bessel functions, Poisson
 * probabilities, comparison operators and the syntax errors that are reported.
 */
package sos.lib.parser;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import sos.lib.parser.errors.SyntaxException;

/** Le langage d'expressions, tel que SOSParser et NoiseDialog l'emploient. */
class ParserTest {

	/**
	 * The parse and the compute step are separate, and value() is read only after compute().
	 */
	private static double eval(String strScript) throws Exception {
		ParsedExpression p = new ParserFactory().parse(strScript);
		p.compute();
		return p.value();
	}

	@Test
	void scriptWithLocalLineBesselAndPoisson() throws Exception {
		// Here poisson(2, 1) is 1² e⁻¹ / 2! = e⁻¹ / 2, and it is added to j0(1). The comment line
		// in between must be skipped.
		assertEquals(0.7651976866 + Math.exp(-1) / 2, eval("b = j0(1)\n# commentaire\nreturn b + poisson(2, 1)"), 1e-8);
		assertEquals(-0.7812128213, eval("return y1(1)"), 1e-8);
		assertEquals(0.1149034849, eval("return jn(2, 1)"), 1e-8);
	}

	@Test
	void syntaxErrorComesBackWithItsMessage() {
		// The expression "2 +" lacks its right operand, so the parser raises an error that names
		// what it expected.
		SyntaxException ex = assertThrows(SyntaxException.class, () -> new ParserFactory().parse("x = 2 +\nreturn x"));
		assertEquals("Mot attendu : nombre, variable, fonction, expression", ex.getMessage());
		assertEquals(1, ex.getLineNumber());
		// A script with no return line is also rejected.
		assertThrows(SyntaxException.class, () -> new ParserFactory().parse("x = 2"));
	}

	@Test
	void comparisons() throws Exception {
		assertEquals(1, eval("return 3 != 4"));
		assertEquals(0, eval("return 3 != 3"));
		assertEquals(1, eval("return 3 <> 4"));
		assertEquals(1, eval("return 2 == 2"));
		assertEquals(0, eval("return 2 < 1"));
		assertEquals(1, eval("return 2 >= 2"));
	}

	@Test
	void poissonAboveTwenty() throws Exception {
		// This evaluates 20²⁵ e⁻²⁰ / 25!, which is about 0.0446.
		assertEquals(0.0445876, eval("return poisson(25, 20)"), 1e-6);
	}
}
