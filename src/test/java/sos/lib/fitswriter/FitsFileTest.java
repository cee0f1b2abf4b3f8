/*
 * Writes FITS files into a temporary folder, reads back the raw bytes and checks where header
 * cards and pixel values land. The file is checked in 2880-byte blocks and 80-character cards, and
 * keywords() walks those cards to recover the order of header keywords.
 */
package sos.lib.fitswriter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Disposition d'un fichier FITS : en-têtes et ordre des pixels. */
class FitsFileTest {

	@Test
	void nonSquareImageAndHeaderOrder(@TempDir File dir) throws Exception {
		// image 3 x 2, valeur x + 10 y
		double[][] data = new double[3][2];
		// Pixel (x, y) holds x + 10y, so each value shows its own position. For example, (2, 1)
		// holds 12.
		for (int x = 0; x < 3; x++)
			for (int y = 0; y < 2; y++)
				data[x][y] = x + 10 * y;
		FitsFile fits = new FitsFile();
		// Adds two identical HDUs, one primary and one extension, so the test can compare the
		// cards the writer inserts for each.
		for (int i = 0; i < 2; i++) {
			FitsHeader head = new FitsHeader();
			head.addCard(new FitsHeaderCard("NAXIS1", 3, null));
			head.addCard(new FitsHeaderCard("NAXIS2", 2, null));
			head.addCard(new FitsHeaderCard("DATAMIN", 0.0, null));
			fits.addHDU(new FitsHDU(head, new FitsImageData(data)));
		}
		File f = new File(dir, "t.fits");
		fits.write(f);
		byte[] bytes = Files.readAllBytes(f.toPath());
		// Each of the two HDUs takes one header block and one data block, because 6 doubles are 48
		// bytes padded to 2880.
		assertEquals(4 * 2880, bytes.length);

		// The writer puts SIMPLE, BITPIX and NAXIS before the given cards, and EXTEND and ORIGIN
		// after them.
		assertEquals(List.of("SIMPLE", "BITPIX", "NAXIS", "NAXIS1", "NAXIS2", "DATAMIN", "EXTEND", "ORIGIN", "END"), keywords(bytes, 0));
		// The extension header starts at the third block and gets XTENSION, PCOUNT and GCOUNT in
		// place of SIMPLE and EXTEND.
		assertEquals(List.of("XTENSION", "BITPIX", "NAXIS", "NAXIS1", "NAXIS2", "PCOUNT", "GCOUNT", "DATAMIN", "ORIGIN", "END"), keywords(bytes, 2 * 2880));

		ByteBuffer pixels = ByteBuffer.wrap(bytes, 2880, 6 * 8);
		// Values follow x fastest: 0, 1, 2 for y = 0, then 10, 11, 12 for y = 1. ByteBuffer reads
		// big-endian doubles by default.
		double[] expected = { 0, 1, 2, 10, 11, 12 };
		for (double d : expected)
			assertEquals(d, pixels.getDouble());
	}

	@Test
	void longStringValueKeepsItsClosingQuote(@TempDir File dir) throws Exception {
		FitsHeader head = new FitsHeader();
		head.addCard(new FitsHeaderCard("OBJECT", "champ profond de la simulation", null));
		FitsFile fits = new FitsFile();
		fits.addHDU(new FitsHDU(head, new FitsImageData(new double[1][1])));
		File f = new File(dir, "s.fits");
		fits.write(f);
		String strHeader = new String(Files.readAllBytes(f.toPath()), 0, 2880, "US-ASCII");
		int i = strHeader.indexOf("OBJECT  = ");
		// The value starts 10 characters after the keyword. The 20 characters read there must be
		// an opening quote, the first 18 characters of the value and a closing quote.
		assertEquals("'champ profond de l'", strHeader.substring(i + 10, i + 30));
	}

	/**
	 * This loop has no upper bound, so the HDU must contain an END card. Each keyword is the first
	 * 8 bytes of an 80-byte card, with padding spaces trimmed.
	 */
	private static List<String> keywords(byte[] bytes, int offset) {
		List<String> l = new ArrayList<>();
		for (int i = offset; ; i += 80) {
			String key = new String(bytes, i, 8).trim();
			l.add(key);
			if (key.equals("END")) return l;
		}
	}
}
