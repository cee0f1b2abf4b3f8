package sos.lib.fitswriter;

import java.io.IOException;

import sos.lib.maths.Maths;

/**
 * Ligne de l'entête FITs
 */
public class FitsHeaderCard {	
	
	/**
	 * Chaine vide de 80 espaces
	 */
	private static String SPACES_80 = "                                                                                ";

	/**
	 * Type indéfini
	 */
	public static final int HEADER_CARD_UNDEF = 0;
	
	/**
	 * Type INT
	 */
	public static final int HEADER_CARD_INT = 1;
	
	/**
	 * Type DOUBLE
	 */
	public static final int HEADER_CARD_DOUBLE = 2;
	
	/**
	 * Type STRING
	 */
	public static final int HEADER_CARD_STRING = 3;
	
	/**
	 * Type BOOLEAN
	 */
	public static final int HEADER_CARD_BOOLEAN = 4;
	
	/**
	 * Type
	 */
	private int iType = HEADER_CARD_UNDEF;

	/**
	 * Mot-clé de la ligne de l'entête
	 */
	private String strKeyword = null;

	/**
	 * Valeur
	 */
	private String strValue = null;

	/**
	 * Commentaire
	 */
	private String strComment = null;

	/**
	 * Constructeur
	 * @param strKeyword Clé
	 * @param strValue Valeur
	 * @param strComment Commentaire
	 */
	public FitsHeaderCard(final String strKeyword, final String strValue, final String strComment) {
		super();
		this.strKeyword = strKeyword;
		// The quotes count toward the 20-character value width, e.g. "IMAGE   " takes 10
		// characters.
		this.strValue = "'" + strValue +"'";
		this.strComment = strComment;
		this.iType = HEADER_CARD_STRING;
	}

	/**
	 * Constructeur
	 * @param strKeyword Clé
	 * @param dblValue Valeur
	 * @param strComment Commentaire
	 */	
	public FitsHeaderCard(final String strKeyword, final double dblValue, final String strComment) {
		super();
		this.strKeyword = strKeyword;
		// The value is upper-cased, so any letter in the formatted number, such as an exponent
		// marker, is written in capitals.
		this.strValue = Maths.toString(dblValue, 3).toUpperCase();
		this.strComment = strComment;
		this.iType = HEADER_CARD_DOUBLE;
	}
	
	/**
	 * Constructeur
	 * @param strKeyword Clé
	 * @param intValue Valeur
	 * @param strComment Commentaire
	 */	
	public FitsHeaderCard(final String strKeyword, final int intValue, final String strComment) {
		super();
		this.strKeyword = strKeyword;
		this.strValue = intValue + "";
		this.strComment = strComment;
		this.iType = HEADER_CARD_INT;
	}
	
	/**
	 * Constructeur
	 * @param strKeyword Clé
	 * @param blValue Valeur
	 * @param strComment Commentaire
	 */	
	public FitsHeaderCard(final String strKeyword, final boolean blValue, final String strComment) {
		super();
		this.strKeyword = strKeyword;
		// FITS logical values are written as T or F.
		this.strValue = (blValue ? "T" : "F");
		this.strComment = strComment;
		this.iType = HEADER_CARD_BOOLEAN;
	}
	
	/**
	 * Constructeur
	 * @param strKeyword Clé
	 */	
	public FitsHeaderCard(final String strKeyword) {
		// A card with no value is written as the keyword padded to 80 characters; END uses this
		// form.
		super();
		this.strKeyword = strKeyword;
	}	

	/**
	 * Retourne le commentaire associé à la ligne de l'entête
	 * @return String
	 */
	public final String getComment() {
		return this.strComment;
	}

	/**
	 * Affecte le commentaire associé à la ligne de l'entête
	 * @param strComment commentaire associé à la ligne de l'entête
	 */
	public final void setComment(final String strComment) {
		this.strComment = strComment;
	}

	/**
	 * Retourne le mot-clé de la ligne de l'entête
	 * @return String
	 */
	public final String getKeyword() {
		return this.strKeyword;
	}

	/**
	 * Affecte le mot-clé de la ligne de l'entête
	 * @param strKeyword Mot-clé
	 */
	public final void setKeyword(final String strKeyword) {
		this.strKeyword = strKeyword;
	}

	/**
	 * Retourne la valeur de la ligne de l'entête
	 * @return String
	 */
	public final String getValue() {
		return this.strValue;
	}

	/**
	 * Affecte la valeur de la ligne de l'entête
	 * @param strValue Valeur
	 */
	public final void setValue(final String strValue) {
		this.strValue = strValue;
	}
	
	/**
	 * Ecriture du contenu de la ligne de l'entête dans l'outputStream
	 * @param out output stream
	 * @throws IOException en cas d'erreur disque
	 */
	public final void write(final FitsOutputStream out) throws IOException {
		// Every written card is exactly 80 characters: keyword 8 + "= " 2 + value 20 + " / " 3 +
		// comment 47. Without a comment, 50 spaces replace the last 53 − 3 characters; without a
		// value, 72 spaces follow the keyword.
		StringBuffer sb = new StringBuffer(FitsFile.FITS_HEADER_CARD_SIZE);
		
		// A card with a null keyword writes no bytes at all.
		if (this.strKeyword != null) {
			if (this.strKeyword.length() > FitsFile.FITS_HEADER_KEYWORD_SIZE) {
				sb.append(this.strKeyword.substring(0, FitsFile.FITS_HEADER_KEYWORD_SIZE));
			} else {
				sb.append(this.strKeyword);
				sb.append(SPACES_80.substring(0, FitsFile.FITS_HEADER_KEYWORD_SIZE - this.strKeyword.length()));
			}
		
			if (this.strValue != null) {
				sb.append("= ");
			
				// Longer values are cut to 20 characters, a string keeping its closing quote.
				// Strings are left-aligned, while numbers and logicals are right-aligned so they
				// end at column 30.
				if (this.strValue.length() > FitsFile.FITS_HEADER_VALUE_SIZE) {
					sb.append(this.strValue.substring(0, FitsFile.FITS_HEADER_VALUE_SIZE));
					if (iType == HEADER_CARD_STRING) sb.setCharAt(sb.length() - 1, '\'');
				} else if (iType == HEADER_CARD_STRING) {
					sb.append(this.strValue);
					sb.append(SPACES_80.substring(0, FitsFile.FITS_HEADER_VALUE_SIZE - this.strValue.length()));
				} else {
					sb.append(SPACES_80.substring(0, FitsFile.FITS_HEADER_VALUE_SIZE - this.strValue.length()));
					sb.append(this.strValue);
				}
			
				if (this.strComment != null) {
					sb.append(" / ");
				
					if (this.strComment.length() > FitsFile.FITS_HEADER_COMMENT_SIZE) {
						sb.append(this.strComment.substring(0, FitsFile.FITS_HEADER_COMMENT_SIZE));
					} else {
						sb.append(this.strComment);
						sb.append(SPACES_80.substring(0, FitsFile.FITS_HEADER_COMMENT_SIZE - this.strComment.length()));
					}
				} else {
					sb.append(SPACES_80.substring(0, FitsFile.FITS_HEADER_COMMENT_SIZE + 3));
				}
			} else {			
				sb.append(SPACES_80.substring(0, FitsFile.FITS_HEADER_CARD_SIZE - FitsFile.FITS_HEADER_KEYWORD_SIZE));
			}
			out.write(sb.toString().getBytes());
		}				
	}

}
