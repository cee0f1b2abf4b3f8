package sos.lib.maths.units;

/**
 * An enumeration whose elements represent a unit of distance
 */
public class DistanceUnit extends SAbstractUnit {
	
	private static final int ID_METER       = 1;
	private static final int ID_MILLIMETER  = ID_METER + 1;
	/**
	 * These IDs must stay distinct, because getInMeters switches on them.
	 */
	private static final int ID_KILOMETER   = ID_METER + 2;
	
    // equivalent units
	public static final DistanceUnit METER;
	public static final DistanceUnit KILOMETER;
	public static final DistanceUnit MILLIMETER;
	
	static {
		METER = new DistanceUnit(ID_METER, "m", "metre");
		KILOMETER = new DistanceUnit(ID_KILOMETER, "km", "killometre");
		MILLIMETER = new DistanceUnit(ID_MILLIMETER, "mm", "millimetre");
		
		addEquivUnit(METER);
		addEquivUnit(KILOMETER);
		addEquivUnit(MILLIMETER);
	}
	
	/**
	 * Creates a new distance unit
	 * @param id
	 * @param strAbrev
	 * @param strDescription
	 */
	private DistanceUnit(int id, String strAbrev, String strDescription) {
		super (id, strAbrev, strDescription);
	}
	
	/**
	 * Converts a mesure into meters
	 * @param distance
	 * @param distanceUnit from unit type
	 * @return meters
	 */
	public final double getInMeters(double distance, DistanceUnit distanceUnit) {
		// Converts according to the argument unit only, not this instance. Example: 2.5 with
		// KILOMETER gives 2500, and 40 with MILLIMETER gives 0.04. A null unit throws
		// NullPointerException.
		switch (distanceUnit.id) {
			case ID_METER:
				return distance;
			case ID_KILOMETER:
				return distance*1000;
			case ID_MILLIMETER:
				return distance/1000;
		}
		return Double.NaN;
	}
}
