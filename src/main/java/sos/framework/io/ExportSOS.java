/*
 * Writes the current simulation specification to the configured export file as text: bracketed
 * section headers, each followed by key/value lines whose keys are padded to nine characters.
 * export() drives the process. It reads the preferences to decide whether the specification
 * sections and the source list are included. It appends each section produced by a private save*
 * helper into one buffer, and only then writes the whole text and shows a notification. Several
 * sections refer to entries of other sections by list position, so the helpers read the same
 * SSpecs lists and the order in which sections are written matters.
 */
package sos.framework.io;

import java.net.URLEncoder;
import java.util.Enumeration;

import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.framework.simulation.simul.specs.SSpecs;
import sos.framework.simulation.simul.specs.distrib.SDistributionFunction;
import sos.framework.simulation.simul.specs.filters.SFilter;
import sos.framework.simulation.simul.specs.noises.SNoise;
import sos.framework.simulation.simul.specs.sources.SSourcePosition;
import sos.framework.simulation.simul.specs.sources.SSourceShape;
import sos.lib.logger.Logger;
import sos.lib.maths.Maths;

public class ExportSOS {
	
	/**
	 * Filled on the first caught error with this class's Class object, whose name is used when
	 * logging; later errors reuse it.
	 */
	static Class cachedClass;

	/**
	 * Backups simulation to a SOS file
	 * @param sosEnv
	 */
	public static final void export( SEnv sosEnv ) {
		try {
			// Every helper reads from this one SSpecs instance, so each index written below refers
			// to positions in the same lists.
			SSpecs prm = sosEnv.getSimul().getSpecs();
			// The capacity of 10240 characters only presizes the buffer; a larger export makes it
			// grow.
			StringBuffer buff = new StringBuffer( 10240 );
			
			// Informations
			buff.append( "[SSPECS]\n" );
			// The format version is fixed at 1 and written before any optional part, so it is
			// present whatever the preferences are.
			buff.append( "VERSION  " ).append( "1" ).append( "\n" );
			
			// With the specification preference set, the full specification is written; otherwise
			// only an IMAGE line holding -1 follows, so the header is always followed by exactly
			// one IMAGE line.
			if( sosEnv.getPrefs().getExportSpecs() ) {
				buff.append( new StringBuffer()
						.append( "IMAGE    " )
						.append( sosEnv.getSimul().getActualImageNumber() )
						.append( "\n" )
						.toString()
				);
				
				// URL-encoding turns spaces and line breaks into escapes, so the description
				// cannot spill onto further lines. An empty description is written as the marker
				// [NULL] rather than an empty value, and a null one throws and ends in the error
				// branch.
				buff.append( new StringBuffer()
						.append( "DESC     " )
						.append( sosEnv.getSimul().getSimulationDescription().length() == 0 ? "[NULL]" : URLEncoder.encode(sosEnv.getSimul().getSimulationDescription(),"UTF8") )
						.append( "\n" )
						.toString()
				);
				// A blank line closes the header. Noises, filters, variables, shapes and functions
				// are written before the images and distribution, which refer to them by list
				// position.
				buff.append( "\n" );
				
				// Noises
				buff.append( saveNoises( prm ) );
				// Filters
				buff.append( saveFilters( prm ) );
				// Variables
				buff.append( saveVariables( prm ) );
				// Source shapes
				buff.append( saveSourceShapes( prm ) );
				// Distribution functions
				buff.append( saveDistributionFunctions( prm ) );
				// Images
				buff.append( saveImages( prm ) );
				// Distribution 
				buff.append( saveDistribution( prm ) );
				// Coloration 
				buff.append( saveColoration( prm ) );
			} else {
				// IMAGES
				buff.append("IMAGE    " ).append( "-1" ).append( "\n" );				
				// -1 stands in place of an image number when the specification sections are left
				// out.
				buff.append( "\n" );
			}
			
			// Sources have their own preference, independent of the specification flag, so a file
			// may hold sources only, the specification only, both, or just the header.
			if (sosEnv.getPrefs().getExportSources() ) {
				// SOURCES
				buff.append( saveSources( prm ) );
				
			}
						
			String strContent = buff.toString();
			if( strContent == null ) {
				Logger.notifyInfo( sosEnv.getWindow(), "Erreur d'enregistrement : export=null", "Enregistrer l'image au format SOS" );
			} else {
				// The file is replaced only once its content is built.
				SOSInputOutput.writeTextFile( sosEnv.getPrefs().getExportFile(), strContent );
				
				// The success notice is shown only after writeTextFile returns without throwing.
				Logger.notifyInfo( sosEnv.getWindow(), "Enregistrement termin\u00e9.", "Enregistrer l'image au format SOS" );
			}
		} catch( Exception ex ) {
			// Any failure while building or writing lands here, including encoding errors and null
			// values read from the specs; the Class object is looked up once and kept in
			// cachedClass.
			Class clazz = cachedClass;
			if (clazz==null)
				try {
					cachedClass=clazz = Class.forName("sos.framework.io.ExportSOS");
				} catch (ClassNotFoundException canotfe) {
					// If the class cannot be found, NoClassDefFoundError escapes this method and
					// the error dialog is not shown.
					throw new NoClassDefFoundError(canotfe.getMessage());
				}				
			// The exception is logged under this class name with the method label, then its
			// message is shown in an error dialog.
			Logger.fireError( clazz.getName(), "exportSOS()", ex );
			Logger.notifyError( sosEnv.getWindow(), new StringBuffer().append( "Erreur d'enregistrement : " ).append( ex.getMessage() ).toString(), "Enregistrer l'image au format SOS" );
		}

	}
	 
	
	/**
	 * Backups Images
	 * @param prm
	 * @return
	 * @throws Exception
	 */
	private static final String saveImages( SSpecs prm ) throws Exception {
		String strImages = "";
		// Appends one [IMAGE] section per image in list order, so the n-th section written belongs
		// to the image at index n-1 of getImages().
		for( int i=0; i<prm.getImages().size(); i++ ) {
			SSpecImage image = prm.getImageAt( i );
			
			String strImage = saveImage( prm, image );
			if( strImage == null ) return null;
			strImages = new StringBuffer().append( strImages ).append( strImage ).toString();
		}
		return strImages;
	}
	
	/**
	 * Backups a single image
	 * @param prm
	 * @param image
	 * @return
	 */
	private static final String saveImage( SSpecs prm, SSpecImage image ) {
		// Geometry and normalisation values come first, followed by FILTER, VARIABLE and NOISE
		// lines. Those hold positions or values that only make sense alongside the sections
		// written earlier.
		String strImages = "[IMAGE]\n";
		strImages = new StringBuffer().append( strImages ).append( "SIZEX    " ).append( image.getImageWidth() ).append( "\n" ).toString();
		strImages = new StringBuffer().append( strImages ).append( "SIZEY    " ).append( image.getImageHeight() ).append( "\n" ).toString();
		strImages = new StringBuffer().append( strImages ).append( "PIXRES   " ).append( image.getPixelResolution() ).append( "\n" ).toString();
		strImages = new StringBuffer().append( strImages ).append( "GENSIZE  " ).append( image.getGenerationObjectsSize() ).append( "\n" ).toString();
		strImages = new StringBuffer().append( strImages ).append( "NRMWHITE " ).append( image.getNormalisationWhite() ).append( "\n" ).toString();
		strImages = new StringBuffer().append( strImages ).append( "NRMBLACK " ).append( image.getNormalisationBlack() ).append( "\n" ).toString();
		
		// This is the position of the image's filter in the full filter list, counting index 0,
		// which saveFilters does not write; for example, the second [FILTER] section written is
		// referenced as 2.
		strImages = new StringBuffer().append( strImages ).append( "FILTER   " ).append( prm.getFilters().indexOf(image.getSelectedFilter()) ).append( "\n" ).toString();
		
		// RECUPERER LES VALEURS
		Enumeration vars = prm.getVariableNames();
		// VARIABLE lines carry only values, not names, so they match the [VARIABLE] sections only
		// through the order in which getVariableNames() yields the names.
		while( vars.hasMoreElements() ) {
			String varname = (String)vars.nextElement();
			strImages = new StringBuffer().append( strImages ).append( "VARIABLE " ).append( image.getVariableValue( varname ) ).append( "\n" ).toString();
		}
		
		// NOISES gives how many NOISE lines follow. Each NOISE is a position in the full
		// getNoises() list, which saveNoises writes from index 0, so position n refers to the
		// (n+1)-th [NOISE] section.
		strImages = new StringBuffer().append( strImages ).append( "NOISES   " ).append( image.getNoises().size() ).append( "\n" ).toString();
		for( int i=0; i<image.getNoises().size(); i++ ) {
			strImages = new StringBuffer().append( strImages ).append( "NOISE    " ).append( prm.getNoises().indexOf(image.getNoises().get(i)) ).append( "\n" ).toString();
		}
		
		strImages = new StringBuffer().append( strImages ).append( "\n" ).toString();
		
		return strImages;
	}
	
	
	/**
	 * Backups variables
	 * @param prm
	 * @return
	 * @throws Exception
	 */
	private static final String saveVariables( SSpecs prm ) throws Exception {
		String strVariables = "";
		
		// Writes one [VARIABLE] section per name, with the name and description URL-encoded so
		// each stays on one line; no variables give an empty string.
		Enumeration vars = prm.getVariableNames();
		while( vars.hasMoreElements() ) {
			String varname = (String)vars.nextElement();
			
			strVariables = new StringBuffer().append( strVariables ).append( "[VARIABLE]\n" ).toString();
			strVariables = new StringBuffer().append( strVariables ).append( "NAME     " ).append( URLEncoder.encode(varname,"UTF8") ).append( "\n" ).toString();
			strVariables = new StringBuffer().append( strVariables ).append( "DESC     " ).append( URLEncoder.encode(prm.getVariableDescription(varname),"UTF8") ).append( "\n" ).toString();
			strVariables = new StringBuffer().append( strVariables ).append( "\n" ).toString();
		}
		
		return strVariables;
	}
	
	
	/**
	 * Backups filters
	 * @param prm
	 * @return
	 * @throws Exception
	 */
	private static final String saveFilters( SSpecs prm ) throws Exception {
		String strFilters = "";
		// The loop starts at 1, so the filter at index 0 is never written, and an empty or
		// one-element list gives an empty string.
		for( int i=1; i<prm.getFilters().size(); i++ ) {
			SFilter filter = (SFilter)prm.getFilters().get( i );
			
			strFilters = new StringBuffer().append( strFilters ).append( "[FILTER]\n" ).toString();
			strFilters = new StringBuffer().append( strFilters ).append( "DESC     " ).append( URLEncoder.encode(filter.getDescription(),"UTF8") ).append( "\n" ).toString();
			// CENTER and DELTA are written unscaled, exactly as the getters return them.
			strFilters = new StringBuffer().append( strFilters ).append( "CENTER   " ).append( filter.getLambdaCenter() ).append( "\n" ).toString();
			strFilters = new StringBuffer().append( strFilters ).append( "DELTA    " ).append( filter.getLambdaDelta() ).append( "\n" ).toString();
			strFilters = new StringBuffer().append( strFilters ).append( "\n" ).toString();
		}
		
		return strFilters;
	}
	
	
	/**
	 * Backups noises
	 * @param prm
	 * @return
	 * @throws Exception
	 */
	private static final String saveNoises( SSpecs prm ) throws Exception {
		String strNoises = "";
		// Unlike the filter, shape and function lists, noises are written from index 0, so every
		// noise gets a section.
		for( int i=0; i<prm.getNoises().size(); i++ ) {
			SNoise noise = (SNoise)prm.getNoises().get( i );
			
			strNoises = new StringBuffer().append( strNoises ).append( "[NOISE]\n").toString();
			strNoises = new StringBuffer().append( strNoises ).append( "DESC     " ).append( URLEncoder.encode(noise.getDescription(),"UTF8") ).append( "\n" ).toString();
			// The function text is URL-encoded like the description; FOREACH holds the per-pixel
			// flag as its string form.
			strNoises = new StringBuffer().append( strNoises ).append( "FUNCTION " ).append( URLEncoder.encode(noise.getFunction(),"UTF8") ).append( "\n").toString();
			strNoises = new StringBuffer().append( strNoises ).append( "FOREACH  " ).append( noise.getApplyForEachPixel() ).append( "\n" ).toString();
			strNoises = new StringBuffer().append( strNoises ).append( "\n" ).toString();			
		}
		
		return strNoises;
	}
	
	
	/**
	 * Backups distribution functions
	 * @param prm
	 * @return
	 * @throws Exception
	 */
	private static final String saveDistributionFunctions( SSpecs prm ) throws Exception {
		String strFunctions = "";
		// Starts at index 1 like saveFilters, so the function at index 0 is not written; DESC
		// holds the function's name and FUNCTION its point text, both URL-encoded.
		for( int i=1; i<prm.getDistributionFunctions().size(); i++ ) {
			SDistributionFunction function = (SDistributionFunction)prm.getDistributionFunctions().get( i );
			
			strFunctions = new StringBuffer().append( strFunctions ).append( "[FUNCTION]\n").toString();
			strFunctions = new StringBuffer().append( strFunctions ).append( "DESC     " ).append( URLEncoder.encode(function.getName(),"UTF8") ).append( "\n" ).toString();
			strFunctions = new StringBuffer().append( strFunctions ).append( "FUNCTION " ).append( URLEncoder.encode(function.getPoints(),"UTF8") ).append( "\n" ).toString();
			strFunctions = new StringBuffer().append( strFunctions ).append( "\n" ).toString();
		}
		
		return strFunctions;
	}
	
	
	/**
	 * Backups shapes
	 * @param prm
	 * @return
	 * @throws Exception
	 */
	private static final String saveSourceShapes( SSpecs prm ) throws Exception {
		String strShapes = "";
		// Also skips index 0; each written shape keeps its description, function text and
		// recalculation flag.
		for( int i=1; i<prm.getSourceShapes().size(); i++ ) {
			SSourceShape shape = (SSourceShape)prm.getSourceShapes().get( i );
			
			strShapes = new StringBuffer().append( strShapes ).append( "[SHAPE]\n").toString();
			strShapes = new StringBuffer().append( strShapes ).append( "DESC     " ).append( URLEncoder.encode(shape.getDescription(),"UTF8") ).append( "\n" ).toString();
			strShapes = new StringBuffer().append( strShapes ).append( "FUNCTION " ).append( URLEncoder.encode(shape.getFunction(),"UTF8") ).append( "\n").toString();
			strShapes = new StringBuffer().append( strShapes ).append( "RECALC   ").append( shape.getRecalculateEachTime() ).append( "\n" ).toString();
			strShapes = new StringBuffer().append( strShapes ).append( "\n" ).toString();
		}
		
		return strShapes;
	}	
	
	
	/**
	 * Backups distribution
	 * @param prm
	 * @return
	 * @throws Exception
	 */
	private static final String saveDistribution( SSpecs prm ) throws Exception {
		String strDistrib = "[DISTRIBUTION]\n";
		// FUNCTION and SHAPE are positions in the full lists, counting the unwritten entry at
		// index 0, so a value of 1 names the first [FUNCTION] or [SHAPE] section written.
		strDistrib = new StringBuffer().append( strDistrib ).append( "FUNCTION " ).append( prm.getDistributionFunctions().indexOf(prm.getSelectedDistributionFunction()) ).append( "\n" ).toString();
		strDistrib = new StringBuffer().append( strDistrib ).append( "GENERATE " ).append( prm.isUseGenerator() ).append( "\n" ).toString();
		strDistrib = new StringBuffer().append( strDistrib ).append( "SHAPE    " ).append( prm.getSourceShapes().indexOf(prm.getSelectedSourceShape()) ).append( "\n" ).toString();
		strDistrib = new StringBuffer().append( strDistrib ).append( "\n" ).toString();
		return strDistrib;
	}
	 
	 
	/**
	 * Backups coloration
	 * @param prm
	 * @return
	 * @throws Exception
	 */
	private static final String saveColoration( SSpecs prm ) throws Exception {
		String strColor = "[COLORATION]\n";
		// The three coloured-image channel settings are written in red, green, blue order.
		strColor = new StringBuffer().append( strColor ).append( "RED      " ).append( prm.getColoratedImageRed() ).append( "\n" ).toString();
		strColor = new StringBuffer().append( strColor ).append( "GREEN    " ).append( prm.getColoratedImageGreen() ).append( "\n" ).toString();
		strColor = new StringBuffer().append( strColor ).append( "BLUE     " ).append( prm.getColoratedImageBlue() ).append( "\n" ).toString();
		strColor = new StringBuffer().append( strColor ).append( "\n" ).toString();
		return strColor;
	}
	
	/**
	 * Backups sources
	 * @param prm
	 * @return
	 * @throws Exception
	 */
	private static final String saveSources( SSpecs prm ) throws Exception {
		StringBuffer buff = new StringBuffer();
		buff.append( "[SOURCES]\n" );
		// The origin is URL-encoded. NUMBER is taken from the same getSourcesCount() that bounds
		// the loop, so it matches the number of bracketed lines that follow.
		buff.append( new StringBuffer().append( "ORIGIN   " ).append( URLEncoder.encode(prm.getSourcesContainer().getSourcesOrigin(),"UTF8") ).append( "\n" ).toString() );
		buff.append( new StringBuffer().append( "NUMBER   " ).append( prm.getSourcesContainer().getSourcesCount() ).append( "\n" ).toString() );
		
		for( int i=0; i<prm.getSourcesContainer().getSourcesCount(); i++ ) {
			SSourcePosition source = prm.getSourcesContainer().getSourceAt(i);
			// Each source becomes one line of the form [x;y;flux]. The positions are formatted by
			// Maths.toString with argument 3 and the flux with 6.
			buff.append( new StringBuffer().append("[")
				.append(Maths.toString(source.getPosX(), 3)).append(";")
				.append(Maths.toString(source.getPosY(), 3)).append(";")
				.append(Maths.toString(source.getTotalFlux(), 6))
				.append("]\n")
				.toString()
			);
		}
		
		// The trailing blank line closes the [SOURCES] section like every other section.
		buff.append( "\n" );
		return buff.toString();
	}

}
