package sos.lib.fitswriter;

import java.io.IOException;
import java.util.Vector;

/**
 * Header des objets FITs
 */
public class FitsHeader {

	/**
	 * Liste des lignes de l'entête
	 */
	private Vector lstCards = new Vector();

	/**
	 * Constructeur
	 */
	public FitsHeader() {
		super();
	}		

	/**
	 * Retourne le nombre de ligne de l'entête
	 * @return int
	 */
	public final int getCardsNumber() {
		return this.lstCards.size();
	}	
	
	/**
	 * Retourne le headerCard d'index i
	 * @param index Index
	 * @return FitsHeaderCard
	 */
	public final FitsHeaderCard getCardAt(final int index) {
		return (FitsHeaderCard) this.lstCards.get(index);
	}

	/**
	 * Ajout une ligne à l'entête
	 * @param card Ligne à ajouter
	 */
	public final void addCard(final FitsHeaderCard card) {
		this.lstCards.add(card);
	}

	/**
	 * Ecriture du contenu de l'entête dans l'outputStream
	 * @param out output stream
	 * @param blIsPrimaryHeader Entête principale (= le 1erHDU est un PRIMARY (sinon XTENSION)
	 * @throws IOException en cas d'erreur disque
	 */
	public final void write(final FitsOutputStream out, final boolean blIsPrimaryHeader) throws IOException {
		
		// The mandatory keywords come first in a fixed order: SIMPLE or XTENSION, then BITPIX,
		// then NAXIS.
		if (blIsPrimaryHeader) {
			new FitsHeaderCard("SIMPLE", true, "Standard primary HDU").write(out);
		} else {
			// The XTENSION value is padded to eight characters inside its quotes.
			new FitsHeaderCard("XTENSION", "IMAGE   ", "Standard extension").write(out);		
		}
		
		// -64 matches FitsImageData, which writes each pixel as an 8-byte big-endian IEEE double.
		new FitsHeaderCard("BITPIX", -64, "IEEE double precision floating point").write(out);	
		new FitsHeaderCard("NAXIS", 2, "Number of data axes").write(out);
		// Caller cards follow NAXIS directly, so NAXIS1 and NAXIS2 must be the first ones added:
		// in an extension, PCOUNT and GCOUNT come right after them.
		for (int i=0; i<getCardsNumber(); i++) {
			getCardAt(i).write(out);
			if (i == 1 && !blIsPrimaryHeader) {
				new FitsHeaderCard("PCOUNT", 0, "No parameters").write(out);
				new FitsHeaderCard("GCOUNT", 1, "One group").write(out);
			}
		}
		
		if (blIsPrimaryHeader) {
			new FitsHeaderCard("EXTEND", true, "Extensions are permitted").write(out);
		}
		
		new FitsHeaderCard("ORIGIN", "SOS Simulator", null).write(out);
		// END closes the header; FitsHDU then pads the block with spaces.
		new FitsHeaderCard("END").write(out);
		out.flush();
	}

}
