/*
 * Writes the current image, or every image, of the simulation into one FITS file at the export
 * path set in the preferences, with one HDU per image. The pixel values are normalised values or
 * raw total electrons, chosen by the preference flags. A DATAMIN/DATAMAX header pair is written
 * for each chosen kind. Success and failure are shown in dialogs, and unexpected errors are also
 * sent to the logger.
 */
package sos.framework.io;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul.results.SResultImage;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.lib.fitswriter.FitsFile;
import sos.lib.fitswriter.FitsHDU;
import sos.lib.fitswriter.FitsHeader;
import sos.lib.fitswriter.FitsHeaderCard;
import sos.lib.fitswriter.FitsImageData;
import sos.lib.logger.Logger;

/**
 * Exports to FITS format.
 */
public class ExportFITS {
    
    public static final void export(SEnv env) {
        try {
            boolean blNormalized = env.getPrefs().getExportNormalizedValues();
            boolean blRaw = env.getPrefs().getExportRawValues();
            boolean blAll = env.getPrefs().getExportAllImages();

            File file = new File(env.getPrefs().getExportFile());
            // Any existing file is removed first; the result of the delete is ignored.
            file.delete();
    
            FitsFile fits = new FitsFile();
            if (blAll) {
                for(int i=0;i<env.getSimul().getImagesCount();i++) {
                    // The boolean result is ignored, so an image that fails is logged and left out
                    // of the file while the others are still written.
                    exportFITSImage(fits, env.getSimul().getSpecs().getImageAt(i), env.getSimul().getResults().getImageAt(i), blNormalized, blRaw);
                }
                
            } else {
                exportFITSImage(fits, env.getSimul().getSpecs().getActualImage(), env.getSimul().getResults().getActualImage(), blNormalized, blRaw);
            }

            try {
                // Write errors are handled here: a dialog is shown, and returning skips the
                // success dialog. Other exceptions reach the outer catch.
                fits.write(file);
            } catch (IOException e) {
                JOptionPane.showMessageDialog(
                        env.getWindow(), 
                        "Erreur d'enregistrement : \n\n"+e.getMessage(), 
                        "Exporter l'image au format FITS", 
                        JOptionPane.ERROR_MESSAGE); 
                return;
            }
        
            JOptionPane.showMessageDialog(
                    env.getWindow(), 
                    "Enregistrement terminé.", 
                    "Exporter l'image au format FITS", 
                    JOptionPane.INFORMATION_MESSAGE); 
        
        } catch (Exception ex) {
            Logger.fireError(ExportFITS.class.getName(), "exportFITS()", ex); 
            JOptionPane.showMessageDialog(
                    env.getWindow(), 
                    "Erreur d'enregistrement : "+ex.getMessage(), 
                    "Exporter l'image au format FITS", 
                    JOptionPane.ERROR_MESSAGE); 
        }
    }

    /**
     * Exports an image to a FITS file.
     */
    private static final boolean exportFITSImage(FitsFile fits, SSpecImage image, SResultImage res, boolean expNorm, boolean expRaw) {
        try {
            FitsHeader head = new FitsHeader();
            head.addCard(new FitsHeaderCard("NAXIS1", image.getImageWidth(), null));
            head.addCard(new FitsHeaderCard("NAXIS2", image.getImageHeight(), null));
            // Stored as values[x][y], width first.
            double values[][] = new double[image.getImageWidth()][image.getImageHeight()];

            // With neither flag set, the data stays all zeros and no DATAMIN/DATAMAX cards are
            // added.
            if (expNorm) {
                for(int x=0; x<image.getImageWidth(); x++) {
                    for(int y=0; y<image.getImageHeight(); y++) {
                        values[x][y] = res.getNormalizedValue(x, y);
                    }
                }                
    
                // Normalised values are declared on a 0 to 255 scale.
                head.addCard(new FitsHeaderCard("DATAMIN", 0.0, null));
                head.addCard(new FitsHeaderCard("DATAMAX", 255.0, null));
            }
    
            
            // When both flags are set, the raw values overwrite the normalised ones and the header
            // gets two DATAMIN/DATAMAX pairs.
            if (expRaw) {
                for(int x=0; x<image.getImageWidth(); x++) {
                    for(int y=0; y<image.getImageHeight(); y++) {
                        values[x][y] = res.getTotalElectrons(x, y);
                    }
                }                
    
                double max = res.computeMaxTotalElectrons();
                // Black and white points are read as thousandths of the maximum: with a max of
                // 2000, black 50 and white 900 give 100 and 1800.
                head.addCard(new FitsHeaderCard("DATAMIN", max*(image.getNormalisationBlack()/1000.0), null));
                head.addCard(new FitsHeaderCard("DATAMAX", max*(image.getNormalisationWhite()/1000.0), null));
            }
                        
            
            // HDUs appear in the file in call order.
            FitsHDU hdu = new FitsHDU(head, new FitsImageData(values));
            fits.addHDU(hdu);
            return true;
        } catch (Exception ex) {
            Logger.fireError(ExportFITS.class.getName(), "exportFITSImage()", ex); 
            return false;
        }
    }
}
