/*
 * Saves the normalised picture of the current image to the export path through an ImageWriter and
 * write parameters supplied by the caller. The chosen writer therefore decides the format and any
 * compression settings. A dialog reports the outcome, and failures are also sent to the logger.
 */
package sos.framework.io;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JOptionPane;

import sos.framework.simulation.SEnv;
import sos.lib.logger.Logger;

/**
 * Exports to a standard image format (JPG, PNG, etc.).
 */
public class ExportIMG {

    /**
     * Exports an image to a standard image file.
     */
    public static final void export(SEnv env, ImageWriter writer, ImageWriteParam wp) {
        try {
            File file = new File(env.getPrefs().getExportFile());
            // The picture is fetched before the old file is deleted, so a failure here leaves the
            // existing file untouched.
            BufferedImage image = env.getSimul().getResults().getActualImage().getNormalizedImage();
            file.delete();
    
            ImageOutputStream output = ImageIO.createImageOutputStream(file);
            try {
                writer.setOutput(output);
                // No stream metadata, thumbnails or image metadata are written; only the pixels
                // and the caller's parameters are used.
                writer.write(null, new IIOImage(image, null, null), wp);
                output.flush();
            } finally {
                // The stream is closed even when the write fails. The writer is not disposed and
                // stays with the caller.
                output.close();
            }
        
            JOptionPane.showMessageDialog(
                    env.getWindow(), 
                    "Enregistrement terminé.", 
                    "Exporter l'image au format Image", 
                    JOptionPane.INFORMATION_MESSAGE); 
        
        } catch (Exception ex) {
            Logger.fireError(ExportIMG.class.getName(), "exportIMG()", ex); 
            JOptionPane.showMessageDialog(
                    env.getWindow(), 
                    "Erreur d'enregistrement : "+ex.getMessage(), 
                    "Exporter l'image au format Image", 
                    JOptionPane.ERROR_MESSAGE); 
        }
    }
}
