package sos.lib.maths;

/**
 * This class provides math functions husefull in geometry
 */
public class Geometry {

    /**
     * Compute the dinstance between to points in 2 dimensions
     * @param x1 x coordinate of the first point
     * @param y1 y coordinate of the first point
     * @param x2 x coordinate of the second point
     * @param y2 y coordinate of the second point
     * @return euclidian distance
     */
    public static final double euclidianDistance(double x1, double y1, double x2, double y2) {
        try {
            return Math.sqrt((x2 - x1) * (x2-x1) + (y2 - y1) * (y2 - y1));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Computes the radius of the point (x, y) for a source with an
     * axisymmetric (elliptical) profile.
     *
     * @param PAx angle between division axe and the axisym symetry axe
     * @param Qx axis ratio of the ellipse
     * @return the radius
     */
    public static final double axisymRay(double x, double y, double PAx, double Qx) {
        try {
            // Rotates (x, y) by PAx radians, then divides the first rotated coordinate by Qx.
            // Example: x=2, y=0, PAx=0, Qx=2 gives 1. With Qx=1 this is the plain distance from
            // the origin.
            return Math.sqrt( Math.pow( (x*Math.cos(PAx) + y*Math.sin(PAx)), 2) / Math.pow(Qx, 2) + Math.pow( (y*Math.cos(PAx) - x*Math.sin(PAx)),  2));
        } catch (Exception e) {
            return 0;
        }
    }

}
