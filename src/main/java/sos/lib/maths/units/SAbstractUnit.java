package sos.lib.maths.units;

import java.util.Vector;

/**
 * Provides unit's type and converting functions
 */
 public class SAbstractUnit {

    /**
     * id, desc
     */
    protected int id = 0;
    protected String abbr = "";
    protected String desc = "";

    /**
     * Equivalents units
     */
    protected static Vector lstUnits;

    static {
        // One static list shared by every subclass, so all unit types see the same contents.
        if (lstUnits == null)
            lstUnits = new Vector();
    }

    /**
     * Registers an equivalent unit (currently does nothing)
     * @param dbUnit
     */
    protected final static void addEquivUnit(SAbstractUnit dbUnit) {
    }

    /**
     * Creates a new unit
     * @param abbr  abreviation
     * @param desc  unit description
     */
    protected SAbstractUnit(int id, String abbr, String desc) {
        this.id = id;
        this.abbr = abbr;
        this.desc = desc;
    }

    /**
     * Gets a list of all equivalent units
     */
    public final Vector getEquivalentUnits() {
        // Returns the shared list itself, so changes made by a caller are seen through every unit.
        return lstUnits;
    }

    /**
     * @return the abreviation version
     */
    public final String getAbbrev() {
        return abbr;
    }

    /**
     * @return the description for this unit
     */
    public final String getDescription() {
        return desc;
    }

}
