package sos.lib.fitswriter;

import java.io.IOException;

/**
 * Unité élémentaire du FITS
 */
public class FitsHDU {

	/**
	 * Entête du HDU
	 */
	private FitsHeader header = null;

	/**
	 * Contenu du HDU
	 */
	private FitsImageData data = null;

	/**
	 * Constructeur à partir de l'header et des données associées
	 * @param header Entête associé
	 * @param data Données associées
	 */
	public FitsHDU(final FitsHeader header, final FitsImageData data) {
		super();
		this.data = data;
		this.header = header;
	}

	/**
	 * Retourne les données de l'images du HDU
	 * @return FitsImageData
	 */
	public final FitsImageData getData() {
		return this.data;
	}
	
	/**
	 * Affecte les données de l'image
	 * @param data Image
	 */
	public final void setData(final FitsImageData data) {
		this.data = data;
	}

	/**
	 * Retourne l'entête du HDU
	 * @return FitsHeader
	 */
	public final FitsHeader getHeader() {
		return this.header;
	}
	
	/**
	 * Affectation de l'entête
	 * @param header Entête
	 */
	public final void setHeader(final FitsHeader header) {
		this.header = header;
	}
	
	/**
	 * Ecriture du HDU dans le stream
	 * @param out Stream destination
	 * @param blPrimary primaryHDU ou extension
	 * @throws IOException en cas d'erreur disque
	 */
	public final void write(final FitsOutputStream out, final boolean blPrimary) throws IOException {
		// The header is padded with spaces and the data with zero bytes, so both start and end on
		// 2880-byte block boundaries. Header and data must both be set.
		this.header.write(out, blPrimary);				
		out.completeTo(FitsFile.FITS_HDU_BYTE_SIZE, (byte) ' ');
		this.data.write(out);
		out.completeTo(FitsFile.FITS_HDU_BYTE_SIZE, (byte) 0);		
	}

}
