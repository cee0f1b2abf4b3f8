package sos.lib.maths.conversions.angles;

/**
 * class used to converts an angle to some unit
 */
public class FromDeg {

    public static final double toRad(double teta) {
        // Radians per degree, π/180, so 180 degrees give π.
        return teta * 0.017453292519943295;
    }
}
