/*
 * Holds a noise's description, function text and per-pixel flag, and notifies registered listeners
 * when the function or the flag changes. The constructor and setDescription notify no one, and
 * isLocked is true while any listener is registered.
 */
package sos.framework.simulation.simul.specs.noises;

import java.util.Vector;

import sos.framework.simulation.simul._SModificationListener;

public class SNoise {
	private boolean blApplyForEachPixel = true;

	private String strDescription = null;

	private String strFunction = null;

	public SNoise(String strDescription, String strFunction, boolean blApplyForEachPixel) {
		this.strDescription = strDescription;
		this.strFunction = strFunction;
		this.blApplyForEachPixel = blApplyForEachPixel;
	}

	private Vector lstListeners = new Vector();

	public final void addModificationListener(_SModificationListener listener) {
		lstListeners.add(listener);
	}

	public final void removeModificationListener(_SModificationListener listener) {
		lstListeners.remove(listener);
	}

	/**
	 * Listeners are called in registration order; an exception from one is ignored, so the rest
	 * still run.
	 */
	private final void fireNoiseModified() {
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
			// Null is stored as an empty string. Because the test ignores case, a change of letter
			// case alone, such as "abc" to "ABC", is neither stored nor reported; a null current
			// value always counts as a change.
			if (str == null) {
				str = "";
			}
			
			if (!str.equalsIgnoreCase(this.strFunction)) {
				this.strFunction = str;
				fireNoiseModified();
			}
		} catch (Exception ex) {
			sos.lib.logger.Logger.fireError(getClass().getName(), "setFunction()", ex);
		}
	}

	public final boolean getApplyForEachPixel() {
		return blApplyForEachPixel;
	}

	public final void setApplyForEachPixel(boolean blApplyForEachPixel) {
		try {
			// Only a real change of the flag fires an event.
			if (this.blApplyForEachPixel != blApplyForEachPixel) {
				this.blApplyForEachPixel = blApplyForEachPixel;
				fireNoiseModified();
			}
		} catch (Exception ex) {
			sos.lib.logger.Logger.fireError(getClass().getName(), "setGlobal()", ex);
		}
	}
}
