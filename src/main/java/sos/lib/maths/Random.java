package sos.lib.maths;

/**
 * Class providing basic random mathematics functions
 */
public class Random {

    /**
     * Generates a random number in the interval [min, max]
     * @param dblMin
     * @param dblMax
     * @return random number
     */
    public static final double randomDouble(double dblMin, double dblMax) {
        if (dblMin > dblMax) {
            double tmp = dblMin;
            dblMin = dblMax;
            dblMax = tmp;
        }
        // Math.random is in [0, 1), so dblMax itself is never returned.
        return dblMin + ((dblMax - dblMin) * Math.random());
    }

    /**
     * Generates a random int number between min and max
     * @param iMin
     * @param iMax
     * @return integer
     */
    public static final int randomInt(int iMin, int iMax) {
        if (iMin > iMax) {
            int tmp = iMin;
            iMin = iMax;
            iMax = tmp;
        }
        // The cast truncates the non-negative offset before iMin is added, so randomInt(0, 3)
        // yields 0, 1 or 2, and randomInt(-3, 0) yields -3, -2 or -1.
        return (int) ((iMax - iMin) * Math.random()) + iMin;
    }

    /**
     * Generates a Poisson distributed random integer of mean c
     * @param c mean value
     * @return poisson
     */
    public static int randomPoisson(double c) {
        int x = 0;
        double t = 0;
        while (true) {
            // Adds exponential gaps of rate c until their sum passes 1. The number of gaps added
            // before that is Poisson with mean c. c must be positive.
            t -= Math.log(Math.random()) / c;
            if (t > 1.) return x;
            x++;
        }
    }

    /**
     * Generates a random number, normaly distributed with std = ro
     * @param ro standart deviation
     * @return gauss
     */
    public static double randomGaussMC(double ro) {
        double rnd = 0;
        double max = Maths.gauss(0, 0, ro);
        do {
            // Rejection sampling over ±4 ro, so values beyond four deviations are never produced.
            rnd = randomDouble(-4 * ro, 4 * ro);
        } while (Maths.gauss((rnd < 0) ? -rnd : rnd, 0, ro) < randomDouble(0, max));
        return rnd;
    }
}
