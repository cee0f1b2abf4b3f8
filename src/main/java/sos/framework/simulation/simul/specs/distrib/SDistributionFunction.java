/*
 * Turns a text table of points into a list of four-value blocks and back into a point function.
 * setPoints cleans the text, reads each line that is not a comment as a pair (10 raised to the
 * first column, second column) and joins each pair with the one before it into a block.
 * generateFunction then walks those blocks to build an SPointsFunction.
 */
package sos.framework.simulation.simul.specs.distrib;

import java.util.StringTokenizer;
import java.util.Vector;

import sos.lib.SOSReplace;
import sos.lib.uicommon.graphics.SFunction;
import sos.lib.uicommon.graphics.SPointsFunction;

/**
 * This class contains the distribution function for a simulation. This
 * function correspond to points giving the distribution.
 * 
 */
public class SDistributionFunction {
	
	/**
	 * Length of each block array; FL1, FL2, NB1 and NB2 are the indices into it.
	 */
	public static final int	NB_IND	= 4;

	public static final int	FL1			= 0;

	public static final int	FL2			= 1;

	public static final int	NB1			= 2;

	public static final int	NB2			= 3;

	/**
	 * Text representing the points. Split points by lines, and columns must be
	 * separated with tabulations or spaces (at least one separation character).
	 */
	private String					strPoints		= null;

	/**
	 * Cache of points.
	 */
	private Vector					blocs				= new Vector();

	private String					strName			= "";

	public SDistributionFunction() {
		this("Nouvelle fonction de distribution", "# Aucun objet distribu\u00e9\n");
	}

	/**
	 * The points are parsed here, so the blocks are ready as soon as the object exists.
	 */
	public SDistributionFunction(String strName, String strPoints) {
		this.strName = strName;
		
		setPoints(strPoints);
	}

	public final void setPoints(String strNewPoints) {
		try {
			
			// Cleared first, so null or empty text leaves no blocks from an earlier call.
			blocs.clear();
			
			strPoints = strNewPoints;
			
			if (strPoints == null || strPoints.length() < 1) {
				return;
			}

			
			
			// Tabs become spaces and runs of spaces shrink to one, so split(" ") gives exactly one
			// entry per column.
			String cleanPoints = strPoints.replace('\t', ' ');
			while (cleanPoints.indexOf("  ") >= 0) {
				cleanPoints = SOSReplace.replace(cleanPoints, "  ", " ");
			}
			
			StringTokenizer st = new StringTokenizer(cleanPoints, "\n");
			double[] lineDoubles = null;
			double[] previousLine = null;
			double[] realBloc = null;
			while (st.hasMoreTokens()) {
				try {
					String strBloc = st.nextToken().trim();
					if (!strBloc.startsWith("#")) { // Ignoring comment
						String[] lineStrings = strBloc.split(" ");
						// Lines with a single column are skipped and columns after the second are
						// ignored; a line that fails to parse is logged below and skipped.
						if (lineStrings.length >= 2) {
							
							lineDoubles = new double[2];
							lineDoubles[0] = Math.pow(10, Double.parseDouble(lineStrings[0]));
							lineDoubles[1] = Double.parseDouble(lineStrings[1]);

							// The first valid line only seeds previousLine, so n valid lines give
							// n - 1 blocks, linked even across comment lines. Example: "1 5" then
							// "2 3" gives the block {10, 100, 5, 3}.
							if (previousLine != null) {
								realBloc = new double[NB_IND];
								realBloc[FL1] = previousLine[0];
								realBloc[FL2] = lineDoubles[0];
								realBloc[NB1] = previousLine[1];
								realBloc[NB2] = lineDoubles[1];
								blocs.add(realBloc);
							}
							previousLine = lineDoubles;
						}
					}
				} catch (Exception ex) {
					sos.lib.logger.Logger.fireError(getClass().getName(), "setPoints()*", ex);
				}
			}
		} catch (Exception ex) {
			sos.lib.logger.Logger.fireError(getClass().getName(), "setPoints()", ex);
		}
	}

	public final String getName() {
		return strName;
	}

	public final void setName(String strName) {
		this.strName = strName;
	}

	public final String toString() {
		return getName();
	}

	public final String getPoints() {
		return strPoints;
	}

	public final int getBlocsNb() {
		return blocs.size();
	}

	/**
	 * Returns the stored array itself, so writing to it changes the block.
	 */
	public final double[] getBlocAt(int i) {
		return (double[]) blocs.get(i);
	}

	public final SFunction generateFunction() {
		if (blocs.size() == 0) {
			return new SPointsFunction("", "", null);
		}
		
		// Example with the single block {10, 100, 5, 3}:
		// [10.0;NaN][10.0;5.0][100.0;3.0][100.0;NaN]. When blocks are adjacent, the point they
		// share appears twice.
		String strPoints = "[" + getBlocAt(0)[FL1] + ";NaN]"; 
		
		for (int i=0; i<blocs.size(); i++) {
			double[] bloc = getBlocAt(i);
			strPoints += "[" + bloc[FL1] + ";" + bloc[NB1] + "]";
			strPoints += "[" + bloc[FL2] + ";" + bloc[NB2] + "]";
		}
		
		strPoints += "[" + getBlocAt(blocs.size() - 1)[FL2] + ";NaN]"; 
		
		return new SPointsFunction("", "", "lpoints:" + strPoints);
	}
}
