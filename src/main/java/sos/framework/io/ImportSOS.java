/*
 * Reads a saved simulation from a line-oriented text file and applies it to an SSimul and its
 * SSpecs. load opens a reader, loadDistribFileData flattens the file into one newline-delimited
 * token stream, and load then checks the header and walks the stream tag by tag. Every helper
 * advances the same StringTokenizer, so each one must consume exactly the values its section
 * holds, in order. Sections that refer to others by index ([IMAGE], [DISTRIBUTION]) rely on the
 * lists filled by sections read before them.
 */
package sos.framework.io;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import sos.framework.ressources.SOSResources;
import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.framework.simulation.simul.specs.SSpecs;
import sos.framework.simulation.simul.specs.distrib.SDistributionFunction;
import sos.framework.simulation.simul.specs.filters.SFilter;
import sos.framework.simulation.simul.specs.noises.SNoise;
import sos.framework.simulation.simul.specs.sources.SSourceShape;
import sos.lib.logger.Logger;


public class ImportSOS {
  
  /**
   * Loads the file named strFileName, or one picked in a chooser when it is null. With
   * blLoadAllFile true every section is applied; with false only [SOURCES] sections are, and
   * listeners are notified unless no source was loaded. Returns false on cancel, invalid content
   * or any exception; exceptions are logged and shown, never thrown.
   */
  public final static boolean load(Component parent,
                                   SSimul simul,
                                   boolean blLoadAllFile,
                                   String strFileName) {

    try {

      SSpecs specs = simul.getSpecs();
      BufferedReader reader = null;

      if(strFileName==null) {

        File filePath = SOSInputOutput.askForFileName(parent,
						      "Ouvrir",
						      "Ouvrir un fichier...");
        if (filePath == null) return (false);
        reader = SOSResources.getLocalFileReader(filePath.getPath());
      } else {

        reader = SOSResources.getJARExFileReader(strFileName);
      }

      if (reader == null) return (false);
    
      StringTokenizer infos;
      // The reader is closed even when parsing throws; the exception then reaches the outer catch.
      try {
        infos = loadDistribFileData(reader);
      } finally {
        reader.close();
      }
    
      // Null means no tag or data line survived the filtering, for example an empty or
      // comment-only file.
      if (infos == null) {
	JOptionPane.showMessageDialog(parent,
				      "Le fichier choisi ne semble pas valide.",
				      "Erreur de chargement",
				      JOptionPane.ERROR_MESSAGE);
	return (false);
      }
    
      String data = infos.nextToken();
      int imageNumber = 0;
    
      if ("[SSPECS]".equals(data)) {
    
	// Only version 1 is accepted; a non-numeric version throws NumberFormatException and is
	// reported by the catch below.
	int version = Integer.parseInt(infos.nextToken());
      
	if (version != 1) {
	  JOptionPane.showMessageDialog(parent,
					"La version du fichier (v." + version
					+ ") n'est pas compatiable avec cette version du simulateur (v.1).",
					"Erreur de chargement",
					JOptionPane.ERROR_MESSAGE);
	  return (false);
	}

	if(blLoadAllFile) {

	  // In source-only mode these two header tokens are not consumed here, so the loop below reads
	  // them as unknown tags and skips them.
	  imageNumber = Integer.parseInt(infos.nextToken());
	  if (imageNumber < 0) {
	    JOptionPane.showMessageDialog(parent,
					  "Le fichier ne contient pas de description d'une simulation.",
					  "Erreur de chargement",
					  JOptionPane.ERROR_MESSAGE);
	    return (false);
	  }
	  
	  simul.setSimulationDescription(URLDecoder.decode(infos.nextToken(), "UTF8"));
	  // "[NULL]" stands for an empty description.
	  if (simul.getSimulationDescription().equals("[NULL]")) simul.setSimulationDescription("");
	}
    
	// Unrecognised tokens, including the values of sections ignored in source-only mode, are read
	// and dropped one by one.
	while (infos.hasMoreTokens()) {
	
	     data = infos.nextToken();
	  
	  if ("[NOISE]".equals(data) && blLoadAllFile) {
	  
	    loadNoise(specs, infos);
	    
	  } else if ("[FILTER]".equals(data) && blLoadAllFile) {
	  
	    loadFilter(specs, infos);
	    
	  } else if ("[VARIABLE]".equals(data) && blLoadAllFile) {
	  
	    loadVariable(specs, infos);
	  
	  } else if ("[IMAGE]".equals(data) && blLoadAllFile) {
	  
	    loadImage(simul, infos);
	    
	  } else if ("[COLORATION]".equals(data) && blLoadAllFile) {
	  
	    loadColoratedImage(specs, infos);
	  
	  } else if ("[FUNCTION]".equals(data) && blLoadAllFile) {
	  
	    loadDistributionFunction(specs, infos);
	  
	  } else if ("[SHAPE]".equals(data) && blLoadAllFile) {
	  
	    loadShape(specs, infos);
	  
	  } else if ("[DISTRIBUTION]".equals(data) && blLoadAllFile) {
	  
	    loadDistributionMode(specs, infos);
	  
	  } else if ("[SOURCES]".equals(data)) {
	  
	    // Sources are applied in both modes.
	    loadSources(specs, infos);
	  }
    
	}
    
	if(blLoadAllFile) {
	
	  simul.setActualImageNumber(imageNumber);
	  
	  return(true);
	  
	} else {
	
	  // With no source loaded the user is informed and true is still returned, but no change event
	  // is fired.
	  if(specs.getSourcesContainer().getSourcesCount()<1) {
	    
	    JOptionPane.showMessageDialog(parent,
		    			  "Le fichier ne contient aucune source.",
					  "Chargement",
					  JOptionPane.INFORMATION_MESSAGE);
	    return(true);
	  }
	  
	  simul.fireSimulationComponentsChanged();
	  
	  return(true);
	}
    
      } else {
    
	JOptionPane.showMessageDialog(parent,
				      "Le fichier n'est pas une simulation SOS valide.",
				      "Erreur de chargement",
				      JOptionPane.ERROR_MESSAGE);
      }
    } catch (Exception ex) {
    
      // Covers missing tokens, bad numbers, out-of-range indices and read errors alike.
      Logger.fireError(ImportSOS.class.getName(),
                       "load()",
                       ex);
      Logger.notifyError(parent,
                         "Erreur de chargement : " + ex.getMessage(),
                         "Charger une simulation");
    }
    return (false);
  }

  /**
   * Keeps bracketed tag lines whole and, for other lines, the text after the ninth character when
   * the ninth is a space; empty lines, '#' lines and all other lines are dropped. Because
   * StringTokenizer merges consecutive delimiters, a data line with an empty value yields no token
   * and shifts every later value. Returns null for a null reader or when nothing was kept.
   */
  private final static StringTokenizer loadDistribFileData(BufferedReader reader) throws Exception {

    if(reader!=null) {
    
      String line = null;
      StringBuffer lines = new StringBuffer("");
    
      while ((line = reader.readLine()) != null) {

        if (line.length() > 0 && !line.startsWith("#")) {

          if (line.startsWith("[") && line.endsWith("]")) {
      
            lines.append(line + "\n");
        
          } else if (line.length() > 8 && line.charAt(8) == ' ') {
      
            // data lines start with an 8-character prefix and a space; keep only the value
            lines.append(line.substring(9) + "\n");
          }
        }
      }
    
      if (lines.length() > 0) {
    
        return (new StringTokenizer(lines.toString(), "\n"));
      }
      return (null);
    }
    
    return(null);
  }

  /**
   * The variable starts with NaN; each [IMAGE] section then supplies one value per variable.
   */
  private final static void loadVariable(SSpecs specs, StringTokenizer infos) throws Exception {

    String name = URLDecoder.decode(infos.nextToken(), "UTF8");
    
    String desc = URLDecoder.decode(infos.nextToken(), "UTF8");
    
    specs.updateVariable(name, desc, Double.NaN);
  }

  /**
   * new Boolean(String) gives true only for "true", ignoring case; any other text gives false.
   */
  private final static void loadNoise(SSpecs specs, StringTokenizer infos) throws Exception {

    String desc = URLDecoder.decode(infos.nextToken(), "UTF8");
    
    String func = URLDecoder.decode(infos.nextToken(), "UTF8");
    
    boolean each = (new Boolean(infos.nextToken())).booleanValue();

    specs.getNoises().add(new SNoise(desc, func, each));
  }

  private final static void loadShape(SSpecs specs, StringTokenizer infos) throws Exception {

    String desc = URLDecoder.decode(infos.nextToken(), "UTF8");
    
    String func = URLDecoder.decode(infos.nextToken(), "UTF8");
    
    boolean recalc = (new Boolean(infos.nextToken())).booleanValue();

    specs.getSourceShapes().add(new SSourceShape(desc, func, recalc));
  }

  /**
   * Reads a URL-decoded description followed by the two doubles passed to SFilter as center and
   * delta.
   */
  private final static void loadFilter(SSpecs specs, StringTokenizer infos) throws Exception {

    String desc = URLDecoder.decode(infos.nextToken(), "UTF8");
    
    double center = Double.parseDouble(infos.nextToken());
    
    double delta = Double.parseDouble(infos.nextToken());

    specs.getFilters().add(new SFilter(desc, center, delta));
  }

  private final static void loadDistributionFunction(SSpecs specs,
				                     StringTokenizer infos)
				               throws Exception {

    String desc = URLDecoder.decode(infos.nextToken(), "UTF8");
    
    String func = URLDecoder.decode(infos.nextToken(), "UTF8");

    specs.getDistributionFunctions().add(new SDistributionFunction(desc, func));
  }

  /**
   * Token order: size X, size Y, pixel resolution, object size, white and black levels, filter
   * index, one value per known variable, noise count, then that many noise indices. For example a
   * count "2" followed by "0" and "3" attaches the noises at positions 0 and 3 of the specs' noise
   * list.
   */
  private final static void loadImage(SSimul simul,
		                      StringTokenizer infos)
	                        throws Exception {

    SSpecImage image = new SSpecImage(simul);

    image.setImageSizeX(Integer.parseInt(infos.nextToken()));

    image.setImageSizeY(Integer.parseInt(infos.nextToken()));

    image.setPixelResolution(Double.parseDouble(infos.nextToken()));

    image.setGenerationObjectsSize(Integer.parseInt(infos.nextToken()));

    image.setNormalisationWhite(Integer.parseInt(infos.nextToken()));

    image.setNormalisationBlack(Integer.parseInt(infos.nextToken()));

    // The index refers to filters already added by earlier [FILTER] sections.
    image.setSelectedFilter((SFilter) (simul.getSpecs().getFilters().get(Integer.parseInt(infos.nextToken()))));

    Enumeration names = simul.getSpecs().getVariableNames();
    
    while (names.hasMoreElements()) {
    
      // Values are matched to names in the order getVariableNames enumerates them, so that order
      // must match the file's.
      image.updateVariable( (String) names.nextElement(), new Double(infos.nextToken()));
    }

    int noises = Integer.parseInt(infos.nextToken());
    
    for (int i = 0; i < noises; i++) {
    
      image.getNoises().add((SNoise) simul.getSpecs().getNoises().get(Integer.parseInt(infos.nextToken())));
    }
    simul.addImage(image);
  }

  /**
   * Three integers, applied as red, green and blue in that order.
   */
  private final static void loadColoratedImage(SSpecs specs,
		                               StringTokenizer infos)
	                                 throws Exception {

    specs.setColoratedImageRed(Integer.parseInt(infos.nextToken()));
    
    specs.setColoratedImageGreen(Integer.parseInt(infos.nextToken()));
    
    specs.setColoratedImageBlue(Integer.parseInt(infos.nextToken()));
  }

  /**
   * Both indices refer to distribution functions and shapes loaded by earlier sections.
   */
  private final static void loadDistributionMode(SSpecs specs, StringTokenizer infos) throws Exception {

    specs.setSelectedDistributionFunction((SDistributionFunction) specs.getDistributionFunctions().get(Integer.parseInt(infos.nextToken())));
    
    specs.setUseGenerator((new Boolean(infos.nextToken())).booleanValue());
    
    specs.setSelectedSourceShape((SSourceShape) specs.getSourceShapes().get(Integer.parseInt(infos.nextToken())));
  }

  /**
   * Replaces all current sources: clears them, sets the decoded origin, then adds the given number
   * of raw, undecoded source tokens.
   */
  private final static void loadSources(SSpecs specs, StringTokenizer infos) throws Exception {

    String origin = URLDecoder.decode(infos.nextToken(), "UTF8");
    
    int number = Integer.parseInt(infos.nextToken());

    specs.getSourcesContainer().clearSources();
    
    specs.getSourcesContainer().setSourcesOrigin(origin);
    
    for (int i = 0; i < number; i++) {
    
      specs.getSourcesContainer().addSource(infos.nextToken());
    }
    
    if (specs.getSourcesContainer().getSourcesCount() > 0) {
    
      // Overrides the generator flag set by a [DISTRIBUTION] section read earlier.
      specs.setUseGenerator(false);
    }
  }

}
