package sos.lib.fitswriter;

import java.io.IOException;

/**
 * Images d'un HDU
 */
public class FitsImageData {

	/**
	 * Données de l'image
	 */
	private double[][] data = null;

	/**
	 * Constructeur
	 * @param data Données de l'image
	 */
	public FitsImageData(final double[][] data) {
		super();
		this.data = data;
	}

	/**
	 * Retourne les données de l'image
	 * @return double[][]
	 */
	public final double[][] getData() {
		return this.data;
	}
	
	/**
	 * Ecriture du contenu de l'image dans l'outputStream (big-endian)
	 * @param out output stream
	 * @throws IOException en cas d'erreur disque
	 */
	public final void write(final FitsOutputStream out) throws IOException {
		byte[] bytes = new byte[8];
		long bits;
		int high;
		int low;
		
		// Lines y are written in order, x varying fastest as NAXIS1 requires. Every column height
		// is taken from data[0], so no column may be shorter. An empty array writes nothing.
		for (int y=0; data.length>0 && y<data[0].length; y++) {
			for (int x=0; x<data.length; x++) {
				// The bits are split into two 32-bit halves and written high byte first, giving
				// the big-endian doubles that BITPIX -64 requires.
				bits = Double.doubleToLongBits(data[x][y]);
				high = (int) (bits >>> 32);
				low = (int) bits;

				bytes[0] = (byte) (high >>> 24);
				bytes[1] = (byte) (high >>> 16);				
				bytes[2] = (byte) (high >>> 8);				
				bytes[3] = (byte) (high);
				
				bytes[4] = (byte) (low >>> 24);
				bytes[5] = (byte) (low >>> 16);				
				bytes[6] = (byte) (low >>> 8);				
				bytes[7] = (byte) (low);				
				out.write(bytes);
			}
		}
		out.flush();	
	}
	
}
