/*
 * Checks Maths.planck2 against the result of Maths.planck rescaled by C/λ², and checks that
 * Random.randomInt stays within its bounds.
 */
package sos.lib.maths;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Loi du corps noir et tirages entiers. */
class MathsTest {

	@Test
	void planckPerWavelengthIsPlanckPerFrequencyTimesCOverLambdaSquared() {
		double lambda = 5.5e-7, T = 5800;
		double dblExpected = Maths.planck(lambda, T) * Constants.C / (lambda * lambda);
		assertEquals(dblExpected, Maths.planck2(lambda, T), dblExpected * 1e-3);
	}

	@Test
	void randomIntAcrossZeroStaysInItsRange() {
		boolean blMin = false;
		for (int i = 0; i < 1000; i++) {
			// The results must lie in -3 to -1, so the upper bound is excluded. Over 1000 draws,
			// the lower bound -3 must also appear.
			int n = Random.randomInt(-3, 0);
			assertTrue(n >= -3 && n < 0, String.valueOf(n));
			blMin |= n == -3;
		}
		assertTrue(blMin);
	}
}
