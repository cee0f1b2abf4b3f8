/*
 * Holds a source shape's description, function text and recalculate flag, and notifies registered
 * listeners when the function or the flag changes. The description changes without notice, and
 * isLocked is true while any listener is registered.
 */
package sos.framework.simulation.simul.specs.sources;

import java.util.Vector;

import sos.framework.simulation.simul._SModificationListener;

public class SSourceShape {
	private boolean blRecalculateEachTime = false;

	private String strDescription = null;

	private String strFunction = null;

	/**
	 * Default shape with a placeholder description, a function text made of a comment line and a
	 * single return, and recalculation turned off.
	 */
	public SSourceShape() {
		this("Nouveau type de source", "# Ajouter la fonction ici.\nreturn 0\n", false);
	}

	public SSourceShape(String strDescription, String strFunction, boolean blRecalculateEachTime) {
		this.strDescription = strDescription;
		this.strFunction = strFunction;
		this.blRecalculateEachTime = blRecalculateEachTime;
	}

	private Vector lstListeners = new Vector();

	public final void addModificationListener(_SModificationListener listener) {
		lstListeners.add(listener);
	}

	public final void removeModificationListener(_SModificationListener listener) {
		lstListeners.remove(listener);
	}

	/**
	 * Each listener is called in registration order and its exceptions are swallowed, so one
	 * failing listener does not stop the rest.
	 */
	private final void fireSourceShapeModified() {
		for (int i=0; i<lstListeners.size(); i++) {
			try {
				((_SModificationListener)lstListeners.get(i)).onModificated(this);
			} catch (Exception ex) {}
		}
	}

	public final boolean isLocked() {
		if (lstListeners.size() > 0) {
			return true;
		}
		return false;
	}

	public final String getDescription() {
		return strDescription;
	}

	public final void setDescription(String newVal) {
		strDescription = newVal;
	}

	public final String toString() {
		return getDescription();
	}

	public final String getFunction() {
		return strFunction;
	}

	public final void setFunction(String strFunction) {
		try {
			String str = strFunction;
			// Null becomes an empty string, and the comparison ignores case, so a change of letter
			// case alone is neither stored nor reported.
			if (str == null) {
				str = "";
			}
			
			if (!str.equalsIgnoreCase(this.strFunction)) {
				this.strFunction = str;
				fireSourceShapeModified();
			}
		} catch (Exception ex) {
			sos.lib.logger.Logger.fireError(getClass().getName(), "setFunction()", ex);
		}
	}

	public final boolean getRecalculateEachTime() {
		return blRecalculateEachTime;
	}

	public final void setRecalculateEachTime(boolean blRecalculateEachTime) {
		try {
			// Only a real change of the flag is stored and announced.
			if (this.blRecalculateEachTime != blRecalculateEachTime) {
				this.blRecalculateEachTime = blRecalculateEachTime;
				fireSourceShapeModified();
			}
		} catch (Exception ex) {
			sos.lib.logger.Logger.fireError(getClass().getName(), "setRecalculateEachTime()", ex);
		}
	}
}
