/*
 * Draws point sources into each image that needs the generation stage. For each such image, the
 * selected source shape function is sampled at pixel centres around the middle of a square kernel.
 * The kernel is then stamped at every source position and scaled so its sum equals that source's
 * flux converted to electrons. Pixels that fall outside the image are dropped. Progress is
 * reported through fireSimulationComponentsGenerated, once at intervals and once at the end.
 */
package sos.framework.generator;

import sos.framework.parser.SOSParser;
import sos.framework.parser.flux.FromJy;
import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul.results.SResultImage;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.framework.simulation.simul.specs.sources.SSourcePosition;
import sos.lib.logger.Logger;
import sos.lib.parser.ParsedExpression;
import sos.lib.parser.errors.ParserException;

/**
 * Generates sources in the images.
 */
public class SourcesGenerator {

    /**
     * Fills each selected image's source matrix; exceptions are logged and end the stage.
     */
    public static final void generateSources(SSimul simul) {
        try {
            Logger.log(" ");
            Logger.beginLog("Génération des sources...");
    
            // ajout des objets
            for(int iImgNb=0;iImgNb<simul.getImagesCount();iImgNb++){
                if (!simul.needGenerateStage(iImgNb, SSimul.STAGE_GENERATION)) {
                    Logger.log("Image n°" + iImgNb + " ignorée");
                    Logger.log("");
                } else {
                
                    Logger.beginLog("Image n°" + iImgNb + "...");  
                    
                    SSpecImage spec = simul.getSpecs().getImageAt(iImgNb);
                    SResultImage res = simul.getResults().getImageAt(iImgNb);
                    
                    // init de la matrice des sources
                    Logger.beginLog("Initialisation de la matrice des sources...");
                    // Returns true when a new matrix was created for this size and resolution, and
                    // false when the existing one is reused.
                    if (res.initForSources(spec.getImageWidth(), spec.getImageHeight(), spec.getPixelResolution())) {
                        Logger.log("creation de la matrice.");
                    } else {
                        Logger.log("reutilisation de la matrice.");
                    }
                            
                    // Rounds the kernel size down to an even number, so 7 gives a half of 3 and a
                    // size of 6. A size of 1 gives an empty kernel, whose sum is 0, so no source
                    // is drawn.
                    int iSizeMax = spec.getGenerationObjectsSize();
                    int iSizeMaxOverTwo = iSizeMax/2;
                    iSizeMax = iSizeMaxOverTwo*2;
                    
                    // Indexed as kernel[x][y].
                    double kernel[][] = new double[iSizeMax][iSizeMax];

                    // With no sources, the image keeps only its initialised matrix.
                    if ((simul.getSpecs().getSourcesContainer() != null) && simul.getSpecs().getSourcesContainer().getSourcesCount() > 0) {

                        double dblTotalElect = 0.0; 
                        ParsedExpression sourceExpr = null;
                        try {
                            // Parsed once per image, because the spec variables bound next belong
                            // to that image.
                            sourceExpr = SOSParser.getSourceShapesParser().parse(simul.getSpecs().getSelectedSourceShape().getFunction());
                            SOSParser.updateImageSpecsVariables(sourceExpr, spec);
                        } catch(ParserException e) {
                            // The image keeps its initialised matrix and the next image is done.
                            Logger.log("erreur dans la forme de source : " + e.getMessage());
                            Logger.endLog(false);
                            // Skips the endLog(true) at the end of the image block; endLog(false)
                            // has already closed it.
                            continue;
                        }
                    
                        for(int y=0; y<iSizeMax; y++) {
                            for(int x=0; x<iSizeMax; x++) {
                                // Offsets from the kernel centre in resolution units. With a size
                                // of 6, x=0 gives -2.5 pixels and x=5 gives +2.5, so the samples
                                // are symmetric.
                                double xDistFromCenter = ((x + 0.5) - iSizeMaxOverTwo)*spec.getPixelResolution();
                                double yDistFromCenter = ((y + 0.5) - iSizeMaxOverTwo)*spec.getPixelResolution();
                                
                                sourceExpr.setLocalVariableValue("x", xDistFromCenter);
                                sourceExpr.setLocalVariableValue("y", yDistFromCenter);
                                    
                                sourceExpr.compute(); 
                                double sourceValue = sourceExpr.value();
                                dblTotalElect+=sourceValue;
                                kernel[x][y] = sourceValue;

                            }
                        }
                        
                        // A zero or negative sum draws no source and avoids the division below.
                        if (dblTotalElect > 0.0) {

                            int j=0;
                            for(int i=0;i<simul.getSpecs().getSourcesContainer().getSourcesCount();i++){
                                SSourcePosition source = simul.getSpecs().getSourcesContainer().getSourceAt(i);
                            
                                // Image centre plus the offset in pixels, minus half the kernel.
                                // For a width of 100, posX 10, resolution 2 and half 3: 50+5-3 =
                                // 52. The int cast truncates toward zero, so -2.7 becomes -2.
                                int xAbsStart =(int) ((spec.getImageWidth()/2.0) + (source.getPosX()/spec.getPixelResolution()) - iSizeMaxOverTwo);
                                int yAbsStart =(int) ((spec.getImageHeight()/2.0) + (source.getPosY()/spec.getPixelResolution()) - iSizeMaxOverTwo);
                                
                                // Makes the kernel sum times the factor equal the source's
                                // electrons. A source near an edge loses the part that is clipped
                                // below.
                                double dblFactor = FromJy.toElec(source.getTotalFlux(), spec)/dblTotalElect;
                                for(int y=0; y<iSizeMax; y++) {
                                    for(int x=0; x<iSizeMax; x++) {
                                        if ((xAbsStart+x > -1) && (xAbsStart+x < spec.getImageWidth()) && (yAbsStart+y > -1) && (yAbsStart+y < spec.getImageHeight())) {
                                            double sourceValue = kernel[x][y]*dblFactor;
                                            res.addSourcesElectrons(xAbsStart+x, yAbsStart+y, sourceValue);
                                        }
                                    }
                                }
                            
                                // compte transmis toutes les 100 sources, puis à la fin
                                j++;
                                // j is incremented before the test, so the first report comes at
                                // i=100 and says 101 sources. After that, a report comes every 101
                                // sources.
                                if (j>100){
                                    j=0;
                                    simul.fireSimulationComponentsGenerated(i + 1);
                                }
                            }                
                            // Always sends the full count once the last source is drawn.
                            simul.fireSimulationComponentsGenerated(simul.getSpecs().getSourcesContainer().getSourcesCount());
                        }
                    }

                    Logger.endLog(true);
                }
            }            
            Logger.endLog(true);

        } catch (Exception ex) {
            Logger.fireError(SourcesGenerator.class.getName(), "generateObjects()", ex);
            Logger.endLog(false);                
        }
    }
}
