package sos.lib.maths.conversions.solidangles;

/**
 * class used to converts a solid angle to some unit
 */
public class FromSterad {

    public static final double toArcsecSq(double teta) {
        // Square arcseconds per steradian, the inverse of the FromArcsecSq factor.
        return teta * 4.254517029615221E10;
    }
  }
