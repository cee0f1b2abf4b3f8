/*
 * Holds a filter's description, center and delta, and tells registered listeners when the center
 * or delta changes to a new value. Any registered listener marks the filter as locked, and the
 * description changes without any notice.
 */
package sos.framework.simulation.simul.specs.filters;

import java.util.Vector;

import sos.framework.simulation.simul._SModificationListener;

public class SFilter {
	private String strDescription = null;

	private double dblLambdaCenter = 0.0;

	private double dblLambdaDelta = 0.0;

	public SFilter(String strDescription, double dblLambdaCenter, double dblLambdaDelta) {
		this.strDescription = strDescription;
		this.dblLambdaCenter = dblLambdaCenter;
		this.dblLambdaDelta = dblLambdaDelta;
	}

	private Vector lstListeners = new Vector();

	/**
	 * There is no duplicate check, so a listener added twice is called twice and needs two
	 * removals.
	 */
	public final void addModificationListener(_SModificationListener listener) {
		lstListeners.add(listener);
	}

	public final void removeModificationListener(_SModificationListener listener) {
		lstListeners.remove(listener);
	}

	/**
	 * Calls onModificated on each listener in registration order; an exception from one is
	 * swallowed, so the rest are still called.
	 */
	private final void fireFilterModified() {
		for (int i=0; i<lstListeners.size(); i++) {
			try {
				((_SModificationListener)lstListeners.get(i)).onModificated(this);
			} catch (Exception ex) {}
		}
	}

	/**
	 * True while at least one listener is registered.
	 */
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

	public final double getLambdaCenter() {
		return dblLambdaCenter;
	}

	public final void setLambdaCenter(double dblLambdaCenter) {
		try {
			// The comparison is exact, so setting the current value again fires nothing;
			// exceptions are logged rather than thrown.
			if (this.dblLambdaCenter != dblLambdaCenter) {
				this.dblLambdaCenter = dblLambdaCenter;
			
				fireFilterModified();
			}
		} catch (Exception ex) {
			sos.lib.logger.Logger.fireError(getClass().getName(), "setLambdaCenter()", ex);
		}
	}

	public final double getLambdaDelta() {
		return dblLambdaDelta;
	}

	public final void setLambdaDelta(double dblLambdaDelta) {
		try {
			if (this.dblLambdaDelta != dblLambdaDelta) {
				this.dblLambdaDelta = dblLambdaDelta;
		
			fireFilterModified();
			}
		} catch (Exception ex) {
			sos.lib.logger.Logger.fireError(getClass().getName(), "setLambdaDelta()", ex);
		}
	}
	
	/**
	 * True when the center is zero or negative.
	 */
	public boolean isBlackFilter() {
		if (dblLambdaCenter <= 0) {
			return true;
		} else {
			return false;
		}
	}
}
