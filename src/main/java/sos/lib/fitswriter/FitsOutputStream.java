package sos.lib.fitswriter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Outputstream FITS : gestion des blocs de 2880 octets
 */
public class FitsOutputStream {
	
	/**
	 * OutputStream associé
	 */
	private OutputStream out = null;
	
	/**
	 * Nombre d'octets écrits dans un bloc de 2880
	 */
	private int written = 0;
	
	/**
	 * Constructeur
	 * @param out OutStream associé
	 */
	public FitsOutputStream(final OutputStream out) {
		super();
		this.out = out;
	}

	/**
	 * Remplissage du bloc en cours jusqu'au nombre d'octets souhaité
	 * @param nbWantedByte Nombre d'octets souhaités dans le bloc en cours
	 * @param value Octet à écrire
	 * @throws IOException en cas d'erreur disque
	 */
	public final void completeTo(final int nbWantedByte, final byte value) throws IOException {
		// add equals nbWantedByte only when written is 0, i.e. already on a block boundary.
		// Example: three header cards are 240 bytes, so 2640 padding bytes follow.
		int add = nbWantedByte - this.written;	
		// Bloc déjà complet : aucun remplissage
		if (add > 0 && add < nbWantedByte) {
			byte[] buff = new byte[add];
			for (int i=0; i<add; i++) {
				buff[i] = value;
			}
			write(buff);
		}		
		// Every section that is completed leaves the stream at the start of a fresh block.
		this.written = 0;
	}
	
	/**
	 * Ecriture des octets indiqués dans tableau 'data'
	 * @param data Octets à écrire
	 * @throws IOException en cas d'erreur disque
	 */
	public final void write(final byte[] data) throws IOException {
		this.out.write(data);
		// written is the offset within the current block, e.g. 2800 + 80 wraps back to 0. This
		// assumes no single write is longer than one block.
		this.written += data.length;
		if (this.written >= FitsFile.FITS_HDU_BYTE_SIZE) {
			this.written -= FitsFile.FITS_HDU_BYTE_SIZE;
		}
	}
	
	/**
	 * Vide le flux sous-jacent
	 * @throws IOException en cas d'erreur disque
	 */
	public final void flush() throws IOException {
		this.out.flush();
	}

	/**
	 * Ferme le flux sous-jacent
	 * @throws IOException en cas d'erreur disque
	 */
	public final void close() throws IOException {
		this.out.close();
	}

}
