package sos.lib.maths.conversions.distances;

/**
 * class used to converts distances
 */
public class FromKpc {

    public static final double toArcsec(double r, double teta) {
        // Inverts FromArcsec.toKpc, so toKpc(result, teta) returns r again.
        return r / teta / 4.84813681109536e-06;
    }
}
