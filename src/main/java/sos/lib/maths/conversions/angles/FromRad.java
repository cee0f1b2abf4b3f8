package sos.lib.maths.conversions.angles;

/**
 * class used to converts an angle to some unit
 */
public class FromRad {

    public static final double toArcsec(double teta) {
       // Arcseconds per radian, the inverse of the FromArcsec.toRad factor.
       return teta * 206264.80624709636;
    }

    public static final double toDeg(double teta) {
       return teta * 57.29577951308232;
    }

}
