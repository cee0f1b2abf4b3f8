package sos.lib.maths.units;

/**
 * An enumeration of the product's units
 */
public class Unit {

	/**
	 * ID for each unit
	 */
	public static final int UNIT_PERCENT_ID            = 0;
	/**
	 * IDs are consecutive from 0, and getUnitFromID recognises only these three.
	 */
	public static final int UNIT_ELECT_PER_PIXEL_ID    = UNIT_PERCENT_ID + 1;
    public static final int UNIT_JY_PER_STERAD_ID      = UNIT_PERCENT_ID + 2;

	/**
	 * The available units
	 */
	public final static Unit UNIT_PERCENT          = new Unit(UNIT_PERCENT_ID, "%", "Pourcentage");
	public final static Unit UNIT_ELECT_PER_PIXEL  = new Unit(UNIT_ELECT_PER_PIXEL_ID, "e-/pix", "Elect/Pixel");
    public final static Unit UNIT_JY_PER_STERAD    = new Unit(UNIT_JY_PER_STERAD_ID, "jy/sterad", "Jy/Steradian");

	/**
	 * Get the unit corresponding to an ID
	 * @param iUnitID
	 * @return the unit
	 */
	public static final Unit getUnitFromID(int iUnitID) {
		switch (iUnitID) {
			case UNIT_PERCENT_ID: return UNIT_PERCENT;
			case UNIT_ELECT_PER_PIXEL_ID: return UNIT_ELECT_PER_PIXEL;
            case UNIT_JY_PER_STERAD_ID: return UNIT_JY_PER_STERAD;
		}
		// Any other ID yields null, so callers must check the result.
		return null;
	}

	/**
	 * ID of this unit
	 */
	private int id;

	/**
	 * abriviation and description for this unit
	 */
	private String strAbrev;
	private String strDesc;


	/**
	 * Creates a new unit
	 * @param strAbrev
	 * @param strDesc
	 */
	private Unit(int id, String strAbrev, String strDesc) {
		// The constructor is private, so the three constants are the only instances and == matches
		// equal IDs.
		this.id = id;
		this.strAbrev = strAbrev;
		this.strDesc = strDesc;
	}

	/**
	 * @return this unit's ID
	 */
	public final int getID() {
		return id;
	}

	/**
	 * @return the abreviation version
	 */
	public final String getAbbrevation() {
		return strAbrev;
	}

	/**
	 * @return the description for this unit
	 */
	public final String getDescription() {
		return strDesc;
	}

	/**
	 * @return the details of this unit
	 */
	public final String toString() {
		// The leading space is part of the format: UNIT_PERCENT gives " % (Pourcentage)".
		return " " + getAbbrevation() +" (" + getDescription() + ")";
	}
}
