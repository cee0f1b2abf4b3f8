package sos.lib.maths.conversions.angles;

/**
 * class used to converts an angle to some unit
 */
public class FromArcsec {

    public static final double toRad(double teta) {
	    // Radians per arcsecond: 3600 arcsec times this is about 0.017453 rad, one degree.
	    return teta * 4.84813681109536e-06;
    }

    public static final double toKpc(double teta, double r) {
   	    // Small-angle size, so the result is in the unit of r.
   	    return teta * r * 4.84813681109536e-06;
    }

}
