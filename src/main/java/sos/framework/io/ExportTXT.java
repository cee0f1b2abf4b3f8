/*
 * Builds a plain-text report of the simulation settings and saves it to the configured export
 * file. export() asks exportTXTSpecs() for the whole report. That method writes a fixed banner and
 * a general-information line, then one block per image from exportTXTImage(). getInfo() lays out
 * every field line as a title and a value joined by dots. The two block builders log their own
 * errors and return null, and that null travels up so export() shows an error dialog and writes
 * nothing.
 */
package sos.framework.io;

import java.io.IOException;

import javax.swing.JOptionPane;

import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.lib.logger.Logger;

public class ExportTXT {

	/**
	 * Both hold Class objects looked up on the first error. cachedGeneratorClass holds the
	 * generator class, and the report builders log their errors under that class's name rather
	 * than this one.
	 */
	static Class cachedExportClass;
	static Class cachedGeneratorClass;

	public static final void export( SEnv sosEnv ) {
		try {
			// Exports either every image or only the current one. The report is built before the
			// file is touched, and a null result ends in the error dialog below.
			String strContent = exportTXTSpecs(sosEnv,sosEnv.getPrefs().getExportAllImages());
			// Turning the null into an IOException sends it through the same logging and dialog as
			// a write failure, with the message rapport vide.
			if( strContent == null ) throw new IOException( "rapport vide" );

			SOSInputOutput.writeTextFile( sosEnv.getPrefs().getExportFile(), strContent );

			JOptionPane.showMessageDialog(
				sosEnv.getWindow(),
				"Enregistrement termin\u00e9.",
				"Enregistrer au format TXT",
				JOptionPane.INFORMATION_MESSAGE
			);
		} catch( Exception ex ) {
			// Errors raised by export itself are logged under this class, looked up once and
			// cached.
			Class clazz = cachedExportClass;
			if (clazz==null)
				try {
					cachedExportClass=clazz = Class.forName("sos.framework.io.ExportTXT");
				} catch (ClassNotFoundException canotfe) {
					throw new NoClassDefFoundError(canotfe.getMessage());
				}			
			Logger.fireError( clazz.getName(), "exportTXT()", ex );
			JOptionPane.showMessageDialog(
				sosEnv.getWindow(),
				new StringBuffer().append( "Erreur d'enregistrement : " ).append( ex.getMessage() ).toString(),
				"Enregistrer au format TXT",
				JOptionPane.ERROR_MESSAGE
			);
		}
	}

	/**
	 * @param sosEnv
	 * @return - NULL en cas d'erreur
	 */
	public static final String exportTXTSpecs( SEnv sosEnv, boolean blAllImages) {
		try {
			// The general information uses the name of the selected distribution function, so a
			// null selection throws and makes the method return null.
			String str = new StringBuffer().append( " ------------------------------------------------------------\n" )
				.append( "                    SOS Simulator v.1.007f                   \n" )
				.append( " ------------------------------------------------------------\n" )
				.append( "          Copyright (c) 2006-2008 GNU Public Licence         \n" )
				.append( "                <http://sos.project.example>                 \n" )
				.append( "              Pierre LAMBERTIN, Claire DUCHAMPS              \n" )
				.append( " ------------------------------------------------------------\n" )
				.append( "                                                             \n" )
				.append( "                    Simulation results                       \n" )
				.append( "                                                             \n" )
				.append( "GENERAL INFORMATIONS                                         \n" )
				.append( getInfo("distribution", sosEnv.getSimul().getSpecs().getSelectedDistributionFunction().getName() ) )
				.append( "                                                             \n" )
				.toString();

			// With blAllImages every image is appended in list order; otherwise only the image
			// from getActualImage() is. A single failing image makes the whole report null.
			if( blAllImages ) {
				for( int i=0; i<sosEnv.getSimul().getSpecs().getImages().size(); i++ ) {
					String strImage = exportTXTImage(sosEnv.getSimul().getSpecs().getImageAt(i) );
					if( strImage == null ) return null;
					str = new StringBuffer().append( str ).append( strImage ).toString();
				}
			} else {
				String strImage = exportTXTImage(sosEnv.getSimul().getSpecs().getActualImage() );
				if( strImage == null ) return null;
				str = new StringBuffer().append( str ).append( strImage ).toString();
			}
			
			return str;
		} catch (Exception ex) {
			// Errors here are logged under the generator class name, using the cache shared with
			// the other builders.
			Class clazz = cachedGeneratorClass;
			if (clazz==null)
				try {
					cachedGeneratorClass=clazz = Class.forName("sos.framework.generator.SOSGenerator");
				} catch (ClassNotFoundException canotfe) {
					throw new NoClassDefFoundError(canotfe.getMessage());
				}
			Logger.fireError( clazz.getName(), "exportTXTSpecs()", ex );
		}

		return null;
	}

	private static final String exportTXTImage( SSpecImage image ) {
		try {
			// Each value is first formatted to a string with its unit and then aligned by getInfo.
			// Image resolution is pixel count times per-pixel resolution: 100 px at 2 arcsec per
			// pixel gives 200 arcsec. Filter centre and width are multiplied by 1e6 before the µm
			// unit, so a stored 2.2e-6 prints as about 2.2.
			String str = new StringBuffer().append( "IMAGE                                                        \n" )
				.append( getInfo("name", image.getImageName() ) )
				.append( getInfo("pixel resolution", new StringBuffer().append( image.getPixelResolution() ).append( " arcsec" ).toString() ) )
				.append( getInfo("image size", new StringBuffer().append( image.getImageWidth() ).append( " x " ).append( image.getImageHeight() ).append( " px" ).toString() ) )
				.append( getInfo("image resolution",
						new StringBuffer()
							.append( image.getImageWidth() * image.getPixelResolution() ).append( " x " ).append( image.getImageHeight() * image.getPixelResolution() ).append( " arcsec" )
							.toString()
				) )
				.append( getInfo("filter",
						new StringBuffer()
							.append( image.getSelectedFilter().getLambdaCenter() * 1e6 )
							.append( " " ).append( "\u00b5m" ).append( ", delta : " ).append( image.getSelectedFilter().getLambdaDelta() * 1e6 ).append( " " ).append( "\u00b5m" )
							.toString()
				) )
				.append( getInfo("filter desc.", image.getSelectedFilter().getDescription() ) )
				.append( getInfo("normalization black", new StringBuffer().append( image.getNormalisationBlack() ).toString() ) )
				.append( getInfo("normalization white", new StringBuffer().append( image.getNormalisationWhite() ).toString() ) )
				.append( getInfo("generation limit", new StringBuffer().append( image.getGenerationObjectsSize() ).append( " px" ).toString() ) )
				.append( "                                                             \n" )
				.toString();
			return str;
		} catch (Exception ex) {
			Class clazz = cachedGeneratorClass;
			if (clazz==null)
				try {
					cachedGeneratorClass=clazz = Class.forName("sos.framework.generator.SOSGenerator");
				} catch (ClassNotFoundException canotfe) {
					throw new NoClassDefFoundError(canotfe.getMessage());
				}
			Logger.fireError( clazz.getName(), "exportTXTImage()", ex );
		}
		return null;
	}

	private static final String getInfo( String strTitle, String strValue ) {
		// A line is a space, the title, a space, dots, a space, the value and a newline, so it is
		// 61 characters wide whenever title and value together are at most 58. For example, name
		// and img1 (4 and 4 characters) get 58 - 4 - 4 = 50 dots.
		String str = new StringBuffer().append( " " ).append( strTitle ).append( " " ).toString();
		try {
			// When title and value exceed 58 characters the loop runs zero times and the line just
			// grows. A null value throws here, leaving str as the title prefix without value or
			// newline.
			for( int i=0; i<(58 - strTitle.length() - strValue.length()); i++ )
				str = new StringBuffer().append( str ).append( "." ).toString();
			str = new StringBuffer().append( str ).append( " " ).append( strValue ).append( "\n" ).toString();
		} catch (Exception ex) {
			Class clazz = cachedGeneratorClass;
			if (clazz==null)
				try {
					cachedGeneratorClass=clazz = Class.forName("sos.framework.generator.SOSGenerator");
				} catch (ClassNotFoundException canotfe) {
					throw new NoClassDefFoundError(canotfe.getMessage());
				}
			Logger.fireError( clazz.getName(), "getInfo()", ex );
		}
		return str;
	}
}
