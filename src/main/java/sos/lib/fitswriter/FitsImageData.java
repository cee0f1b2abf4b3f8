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
		byte[] value = new byte[8];
		long val;
		int val1;
		int val2;
		
		// Lines y are written in order, x varying fastest as NAXIS1 requires. Every column height
		// is taken from data[0], so no column may be shorter. An empty array writes nothing.
		for (int y=0; data.length>0 && y<data[0].length; y++) {
			for (int x=0; x<data.length; x++) {
				// The bits are split into two 32-bit halves and written high byte first, giving
				// the big-endian doubles that BITPIX -64 requires.
				val = Double.doubleToLongBits(data[x][y]);
				val1 = (int) (val >>> 32);
				val2 = (int) val;

				value[0] = (byte) (val1 >>> 24);
				value[1] = (byte) (val1 >>> 16);				
				value[2] = (byte) (val1 >>> 8);				
				value[3] = (byte) (val1);
				
				value[4] = (byte) (val2 >>> 24);
				value[5] = (byte) (val2 >>> 16);				
				value[6] = (byte) (val2 >>> 8);				
				value[7] = (byte) (val2);				
				out.write(value);
			}
		}
		out.flush();	
	}
	
}
