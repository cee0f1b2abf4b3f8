/*
 * Keeps the ordered noise list for one image of a simulation and reports every change to the
 * simulation as a STAGE_NOISES change of that image. It registers itself as a listener on each
 * noise it holds, so edits to a noise arrive through onModificated and are passed on as well. As a
 * result, each held noise reports isLocked as true.
 */
package sos.framework.simulation.simul.specs.noises;

import java.util.Vector;

import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul._SModificationListener;
import sos.framework.simulation.simul.specs.SSpecImage;

/**
 * Definition of noise functions.
 */
public class SSpecNoises implements _SModificationListener{
	private static final long serialVersionUID = 1L;

	private SSimul simul = null;

	private SSpecImage image = null;

	public SSpecNoises(SSimul simul, SSpecImage image) {
		this.simul = simul;
		this.image = image;
	}

	private Vector lstNoises = new Vector();

	public final int size() {
		return lstNoises.size();
	}

	public final int indexOf(SNoise noise) {
		return lstNoises.indexOf(noise);
	}

	public final boolean contains(SNoise noise) {
		return lstNoises.contains(noise);
	}

	public final void add(SNoise noise) {
		add(-1, noise);
	}

	/**
	 * A negative index appends; any other index inserts the noise at i. A noise already in the
	 * list is ignored and fires nothing, and a bad index is logged with nothing added.
	 */
	public final void add(int i, SNoise noise) {
		try {
			if (!lstNoises.contains(noise)) {
				if (i < 0) {
					lstNoises.add(noise);
				} else {
					lstNoises.add(i, noise);
				}
				noise.addModificationListener(this);
				simul.fireImageSpecsChanged(image.getImageNumber(), SSimul.STAGE_NOISES);
			}
		} catch (Exception ex) {
			sos.lib.logger.Logger.fireError(getClass().getName(), "add()", ex);
		}
	}

	/**
	 * An index out of range is logged and null is returned, with no event.
	 */
	public final SNoise remove(int i) {
		try {
			SNoise noise = (SNoise)lstNoises.remove(i);
			noise.removeModificationListener(this);
			simul.fireImageSpecsChanged(image.getImageNumber(), SSimul.STAGE_NOISES);
			return noise;
		} catch (Exception ex) {
			sos.lib.logger.Logger.fireError(getClass().getName(), "remove()", ex);
		}
		return null;
	}

	/**
	 * The listener is removed and the event is fired even when the noise was not in the list.
	 */
	public final void remove(SNoise noise) {
		try {
			lstNoises.remove(noise);
			noise.removeModificationListener(this);
			simul.fireImageSpecsChanged(image.getImageNumber(), SSimul.STAGE_NOISES);
		} catch (Exception ex) {
			sos.lib.logger.Logger.fireError(getClass().getName(), "remove()", ex);
		}
	}

	public final SNoise get(int i) {
		try {
			return (SNoise)lstNoises.get(i);
		} catch (Exception ex) {
			sos.lib.logger.Logger.fireError(getClass().getName(), "get()", ex);
		}
		return null;
	}

	public void onModificated(Object object) {
		try {
			// Events from noises that are no longer held are dropped.
			if (lstNoises.contains(object)) {
				simul.fireImageSpecsChanged(image.getImageNumber(), SSimul.STAGE_NOISES);
			}
		} catch (Exception ex) {
			sos.lib.logger.Logger.fireError(getClass().getName(), "onModification()", ex);
		}
	}

}
