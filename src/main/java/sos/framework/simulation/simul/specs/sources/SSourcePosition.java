/*
 * A source point: the constructor sets x, y and total flux once and getters read them, but
 * subclasses and code in the same package can still change the coordinates.
 */
package sos.framework.simulation.simul.specs.sources;

public class SSourcePosition {
	protected double xCoord = 0.0;

	protected double yCoord = 0.0;

	private double dblTotalFlux = 0.0;

	public SSourcePosition(double xCoord, double yCoord, double dblTotalFlux) {
		this.xCoord = xCoord;
		this.yCoord = yCoord;

		this.dblTotalFlux = dblTotalFlux;
	}

	public final double getTotalFlux() {
		return dblTotalFlux;
	}

	public final double getPosX() {
		return xCoord;
	}

	public final double getPosY() {
		return yCoord;
	}

}
