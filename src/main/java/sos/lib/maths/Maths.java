package sos.lib.maths;

import java.text.DecimalFormat;

/**
 * Class providing usefull mathematics formulas and functions
 */
public class Maths {

    /**
     * Cache of formaters. Contains one formater per precision required
     */
    private static final DecimalFormat[] formaters = {
            new DecimalFormat( "#.#" ), //virgule et 1 chiffre
            new DecimalFormat( ("0E0") ),
            new DecimalFormat( ("0.0E0") ),
            new DecimalFormat( ("0.00E0") ),
            new DecimalFormat( ("0.000E0") ),
            new DecimalFormat( ("0.0000E0") ),
            new DecimalFormat( ("0.00000E0") ),
            new DecimalFormat( ("0.000000E0") )
    };

    /**
     * Converts a double into a string of 1 or 4 caracters
     * @param d
     * @return precise
     */
    public static final String toString(double d) {
        return toString(d, 3);
    }


	/**
	 * Converts a double into a string of n carateres
     */
	public static final String toString(double d, int iNbOfChars) {
        if (Double.isNaN(d))
            return "NaN";
        if (iNbOfChars < -1)
            iNbOfChars = -1;
        if (iNbOfChars > 6)
            iNbOfChars = 6;

        // Index 0 is plain "#.#" and 1 to 7 are scientific with 0 to 6 decimals. The clamping
        // keeps the index in range. Example: 1500 with 2 gives "1.50e3". The comma swap undoes a
        // locale decimal separator.
        return formaters[iNbOfChars + 1].format(d).toLowerCase().replace(',', '.');
	}


    /**
     * Calculates the base 10 log of a double
     * @param a
     * @return log
     */
    public static final double log(double a) {
		if (Double.isNaN(a))
			return a;
		// Zero gives -Infinity and negatives give NaN.
		return ( Math.log(a)/Math.log(10.0) );
    }

    /**
     * Computes the neperian log of a digit
     * @param a
     * @return ln
     */
    public static final double ln(double a) {
		return ( Math.log(a) );
    }

    /**
     * Computes the black body emission planck's law
     * @param lambda
     * @param T
     * @return planck
     */
    public static final double planck(double lambda, double T) {
		// SI units, with lambda in metres and T in kelvin. The result is per unit frequency, since
		// v is the frequency c/lambda.
		double v = Constants.C/lambda;
		double a = 2*Constants.H*Math.pow(v,3);
		double b = Math.pow(Constants.C, 2)*( Math.exp( (Constants.H*v)/(Constants.K*T) ) - 1 );
		return a/b;
	}

	/**
	 * Computes the black body emission planck's law another way
	 * B(lambda)=(c1/lambda^5) * 1/(Pi*(exp(c2/(lambda*T))-1))
     */
	public static final double planck2(double lambda, double T) {
		double c1 = 3.741831E-16;
		double c2 = 1.43879E-2;
	    return ( ((c1)*Math.pow(lambda,-5))/(Math.PI*(Math.exp( (c2)/(lambda*T) ) - 1)) );
	}

    /**
     * Computes the gauss function
     * @param x
     * @param mu main value
     * @param ro  dispertion
     * @return gauss
     */
    public static final double gauss(double x, double mu, double ro) {
		// Normalised density, so the peak at x = mu is 1/(ro·√(2π)).
		return ( Math.exp(-0.5 * Math.pow((x-mu)/ro, 2)) / (ro*Math.sqrt(2*Math.PI)) );
    }

    /**
     * Computes the poisson function
     * @param x int value
     * @param lambda
     * @return poisson
     */
    public static final double poisson(int x, double lambda) {
		return (  (Math.exp(-lambda) * Math.pow(lambda, x)) / factorial(x) );
    }

    /**
     * Computes the factorial function
     * @param n int value
     * @return factroial
     */
    public static final double factorial(int n) {
		if (n < 0)
			return 0;
		else if (n<2)
			return 1;
		// The product is kept in a double, so it holds beyond 20!. n < 0 gives 0.
		double fact = 2;
		for (int i=3; i<=n; i++)
			fact *= i;
		return fact;
    }
}
