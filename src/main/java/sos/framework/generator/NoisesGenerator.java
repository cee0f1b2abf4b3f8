/*
 * Adds simulated noise to each image that the simulation marks as needing the noise stage. For
 * each such image, every noise formula in its spec is parsed and given the image's variables and
 * the current electron maxima. The result is written into that noise's own layer in the result
 * image. A noise is either computed once and copied to every pixel, or computed again for each
 * pixel from that pixel's source and total electrons and its coordinates. A parse error skips only
 * that noise; any other exception ends the stage and is reported through Logger.fireError.
 */
package sos.framework.generator;

import sos.framework.parser.SOSParser;
import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul.results.SResultImage;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.framework.simulation.simul.specs.noises.SNoise;
import sos.lib.SOSReplace;
import sos.lib.logger.Logger;
import sos.lib.parser.ParsedExpression;
import sos.lib.parser.errors.ParserException;

/**
 * Generates computed noise in the images.
 */
public class NoisesGenerator {

    /**
     * Generates noises.
     */
    public static final void generateNoises(SSimul simul) {
        try {
            Logger.log(" ");
            Logger.beginLog("Génération des bruits...");
            // Declared outside the loops so the catch for parse errors can still name the noise.
            // It is always assigned before parsing can throw.
            SNoise noise = null;

            for(int iImgNb=0; iImgNb<simul.getImagesCount(); iImgNb++){
                // Images the simulation does not need to regenerate keep their existing noise
                // layers and are only logged.
                if (simul.needGenerateStage(iImgNb, SSimul.STAGE_NOISES)) {
                
                    Logger.beginLog("Image n°" + iImgNb + "...");  

                    SSpecImage imageSpec = simul.getSpecs().getImageAt(iImgNb);
                    SResultImage imageRes = simul.getResults().getImageAt(iImgNb);

                    // init de la matrice des noises
                    Logger.beginLog("Initialisation des matrices des bruits...");
                    // Returns true when a new noise matrix was created for this spec's noise list,
                    // and false when the existing one is reused.
                    if (imageRes.initForNoises(imageSpec.getNoises())) {
                        Logger.log("creation de la matrice.");
                    } else {
                        Logger.log("reutilisation de la matrice.");
                    }
                    
                    // valeur maximale des donnes
                    double dMaxSourcesElec=imageRes.computeMaxTotalElectrons();
                    
                    // ajout des bruits de chaque section
                    for(int iNoiseNumber=0;iNoiseNumber<imageSpec.getNoises().size();iNoiseNumber++){
                        try {
                            noise = imageSpec.getNoises().get(iNoiseNumber);
                            String strFormule = noise.getFunction();
                            // Turns every line end into a single "\n": "a\r\nb" becomes "a\n\nb",
                            // then "a\nb".
                            strFormule = SOSReplace.replace(strFormule, "\r", "\n");
                            strFormule = SOSReplace.replace(strFormule, "\n\n", "\n");
                              
                            // parsage
                            ParsedExpression p = SOSParser.getNoisesParser().parse(strFormule);
                            // Image spec variables are bound before the local ones below, and the
                            // expression is parsed fresh for each noise.
                            SOSParser.updateImageSpecsVariables(p, imageSpec);
                    
                            // max_sources_elec keeps the maximum taken before the first noise of
                            // this image. max_total_elec is recomputed before each noise, so the
                            // two values can differ.
                            p.setLocalVariableValue("max_sources_elec", dMaxSourcesElec);
                            p.setLocalVariableValue("max_total_elec", imageRes.computeMaxTotalElectrons());
                    
                            Logger.log("");
                            Logger.log("Fonction correctement parsee, ajout de : " + noise.getDescription() + "...");
                            
                            // A noise that is not per pixel is evaluated once, and that single
                            // value fills the whole layer.
                            if (!noise.getApplyForEachPixel()) {
                                p.compute(); 
                                double dblNoiseValue = p.value();
                                for(int x=0;x<imageSpec.getImageWidth();x++){
                                    for(int y=0;y<imageSpec.getImageHeight();y++){
                                        imageRes.setNoiseElectrons(x, y, iNoiseNumber, dblNoiseValue);
                                    }
                                }
                                
                            } else {
                                for(int x=0;x<imageSpec.getImageWidth();x++){
                                    for(int y=0;y<imageSpec.getImageHeight();y++){
                                        // All four per-pixel variables are reset before each
                                        // compute, so no value is carried over from the previous
                                        // pixel.
                                        p.setLocalVariableValue("sources_elec", imageRes.getSourcesElectrons(x, y));
                                        p.setLocalVariableValue("total_elec", imageRes.getTotalElectrons(x, y));
                                        p.setLocalVariableValue("x", x);
                                        p.setLocalVariableValue("y", y);
                        
                                        p.compute(); 
                                        double dblNoiseValue = p.value();
                                        imageRes.setNoiseElectrons(x, y, iNoiseNumber, dblNoiseValue);
                                    }
                                }
                            }
                            // Reached only after every pixel of this layer has been written. A
                            // layer whose formula failed to parse is never validated.
                            imageRes.validateNoise(iNoiseNumber);
                            
                        } catch(ParserException e) {
                            // Only parse errors are caught here, and written to the log; any other
                            // exception leaves the image loop and ends the whole stage through the
                            // outer catch.
                            Logger.log("erreur dans le bruit " + noise.getDescription() + " : " + e.getMessage());
                        }
                    }
                    
                    Logger.endLog(true);
                    
                } else {
                    // Skipped images get no per-image begin/end log block.
                    Logger.log("Image n°" + iImgNb + " ignorée.");
                    Logger.log("");
                }
            }
            
            Logger.endLog(true);                
            
        } catch (Exception ex) {
            // Any non-parse exception lands here, so the images after the failing one get no noise
            // in this run.
            Logger.fireError(NoisesGenerator.class.getName(), "generateNoises()", ex); 
            Logger.endLog(false);                
        }
    }
}
