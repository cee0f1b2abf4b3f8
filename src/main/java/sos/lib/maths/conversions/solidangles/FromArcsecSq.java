package sos.lib.maths.conversions.solidangles;

/**
 * class used to converts a solid angle to some unit
 */
public class FromArcsecSq {

    public static final double toSterad(double teta) {
        // Steradians per square arcsecond, the square of the arcsecond-to-radian factor.
        return teta * 2.3504430539097885e-11;
    }
  }
