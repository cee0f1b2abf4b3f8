package sos.lib.maths;

/**
 * Class collecting different physic constants.
 */
public class Constants {

    /**
     * Planck's constant
     */
    public static final double H = 6.62606896E-34;

    /**
     * Speed of light in vacuum
     */
    public static final double C = 2.99792458E+8d;

    /**
     * Boltzman's constant. ( = R/Avogadro's number )
     */
    public static final double K = 1.3806504E-23;

    /**
     * PI
     */
    public static final double PI = 3.1415926535897932384626433832795;

    /**
     * Base of neper logarithms
     */
    public static final double E = 2.7182818284590452353602874713527;


    /**
     * The charge of the electron. (in SI)
     */
    public static final double Q = 1.602176487E-19d;

    /**
     * H*c
     */
    public static final double HC = H * C;

}
