package sos.lib.fitswriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Gestionnaire de fichiers FITS.
 */
public class FitsFile {

	/**
	 * Taille des blocs d'octets
	 */
	public static final int FITS_HDU_BYTE_SIZE = 2880;

	/**
	 * Taille d'une ligne de l'entête
	 */	
	public static final int FITS_HEADER_CARD_SIZE = 80;

	/**
	 * Taille du KEYWORD 
	 */
	public static final int FITS_HEADER_KEYWORD_SIZE = 8;

	/**
	 * Taille de la VALUE
	 */
	public static final int FITS_HEADER_VALUE_SIZE = 20;
	
	/**
	 * Taille maxi du COMMENT
	 */
	public static final int FITS_HEADER_COMMENT_SIZE = 47;
	
	/**
	 * Liste des unités individuelles de données
	 */
	private Vector lstHDUs = null;

	/**
	 * Constructeur
	 */
	public FitsFile() {
		super();
		this.lstHDUs = new Vector();
	}

	/**
	 * Retourne le nombre de HDUs
	 * @return int
	 */
	public final int getHDUsNumber() {
		return this.lstHDUs.size();
	}

	/**
	 * Retourne le HDU d'index i
	 * @param index Index
	 * @return FitsHDU
	 */
	public final FitsHDU getHDUAt(final int index) {
		return (FitsHDU) this.lstHDUs.get(index);
	}

	/**
	 * Ajoute un HDU
	 * @param hdu Nouveau HDU
	 */
	public final void addHDU(final FitsHDU hdu) {
		this.lstHDUs.add(hdu);
	}

	/**
	 * Ecriture du fichier FITS
	 * @param file Fichier destination
	 * @throws IOException en cas d'erreur disque
	 */
	public final void write(final File file) throws IOException {
		// The FitsOutputStream tracks the position within the current 2880-byte block so each
		// section can be padded.
		FitsOutputStream out = new FitsOutputStream(new FileOutputStream(file));		
		// Only the first HDU is written as primary (SIMPLE header); the others are written as
		// extensions. With no HDUs the file is created but stays empty.
		try {
			for (int i=0; i<getHDUsNumber(); i++) {
				getHDUAt(i).write(out, i == 0);
			}
			out.flush();
		} finally {
			// Closing the FitsOutputStream also closes the underlying file stream.
			out.close();
		}
	}

}
