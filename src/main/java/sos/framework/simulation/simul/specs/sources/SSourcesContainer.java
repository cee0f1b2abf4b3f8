/*
 * A list of source positions whose methods are synchronized, filled either from objects or from
 * bracketed text, together with a free origin label that defaults to "-".
 */
package sos.framework.simulation.simul.specs.sources;

import java.util.StringTokenizer;
import java.util.Vector;

public class SSourcesContainer {
	private static final long serialVersionUID = 1L;
	public static final int DISTRIBUTION_TYPE_FUNCTION = 2;
	public static final int DISTRIBUTION_TYPE_SCRIPT = 3;

	private String strSourcesOrigin = "-";
	public final String getSourcesOrigin() {return strSourcesOrigin;}
	public final void setSourcesOrigin(String strSourcesOrigin) {this.strSourcesOrigin = strSourcesOrigin;}


	private Vector lstComponents = new Vector();

	public synchronized final void addSource(SSourcePosition source) {
		lstComponents.add(source);
	}

	/**
	 * Expects text such as "[1.5;2;300]", which gives x 1.5, y 2 and flux 300. The outer
	 * characters are dropped whatever they are, extra fields are ignored, and a missing field or a
	 * bad number throws, so nothing is added.
	 */
	public synchronized final void addSource(String source) {
		String str = source.substring(1, source.length() - 1); // remove square brackets
		StringTokenizer st = new StringTokenizer(str, ";");
		double x = Double.parseDouble(st.nextToken());
		double y = Double.parseDouble(st.nextToken());
		double flux = Double.parseDouble(st.nextToken());

		lstComponents.add(new SSourcePosition(x, y, flux));
	}

	public synchronized final int getSourcesCount() {
		return lstComponents.size();
	}

	public synchronized final SSourcePosition getSourceAt(int i) {
		return (SSourcePosition)(lstComponents.get(i));
	}

	public synchronized final void clearSources() {
		lstComponents.clear();
	}

}
