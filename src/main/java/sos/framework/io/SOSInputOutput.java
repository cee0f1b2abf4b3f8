/*
 * Entry points for reading and writing simulations. The two import methods call ImportSOS.load,
 * one loading a whole file and one only its sources; each export method hands the environment to a
 * format-specific exporter. writeTextFile and askForFileName are shared helpers: the first
 * rewrites a text file, the second returns a file picked by the user or null.
 */
package sos.framework.io;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.AccessControlException;

import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul.SSimul;
import sos.lib.logger.Logger;



public class SOSInputOutput {

  /**
   * Codes for the export formats; the methods in this class do not read them.
   */
  public final static int EXPORT_FORMAT_SOS   = 0;
  public final static int EXPORT_FORMAT_FITS  = 2;
  public final static int EXPORT_FORMAT_TXT   = 3;
  public final static int EXPORT_FORMAT_IMG   = 5;

  public final static boolean importSOS(Component parent,
		                        SSimul simul,
		                        String strFileName) {

    // A null name makes the load ask the user for a file.
    return (ImportSOS.load(parent, simul, true, strFileName));
  }


  public final static boolean importSRC(Component parent,
                                        SSimul simul) {

    // Always opens a chooser and applies only the [SOURCES] sections of the picked file.
    return (ImportSOS.load(parent, simul, false, null));
  }

  public final static void exportSOS(SEnv env) {

    ExportSOS.export(env);
  }

  public final static void exportFITS(SEnv env) {

    ExportFITS.export(env);
  }

  public final static void exportIMG(SEnv env,
                                     ImageWriter writer,
                                     ImageWriteParam wp) {

    ExportIMG.export(env, writer, wp);
  }

  public final static void exportTXT(SEnv env) {

    ExportTXT.export(env);
  }

  /**
   * Remplace le fichier par le texte donné ; le fichier est fermé même en cas d'erreur.
   */
  final static void writeTextFile(String strFileName, String strContent) throws IOException {
    File f = new File(strFileName);
    // The result of delete is ignored; FileWriter truncates an existing file anyway.
    f.delete();

    // The writer is closed in finally, so an IOException from write or flush still releases the
    // file before propagating.
    BufferedWriter bw = new BufferedWriter(new FileWriter(f));
    try {
      bw.write(strContent);
      bw.flush();
    } finally { bw.close(); }
  }

  /**
   * Returns the chosen file, or null when the dialog is cancelled, nothing is selected or the
   * chooser fails. Only plain files can be picked.
   */
  public final static File askForFileName(Component parent,
                                          String strButton,
                                          String strTitle) {

    try {

      JFileChooser chooser = new JFileChooser();

      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

      chooser.setDialogTitle(strTitle);


      // Clears any preselection so the dialog opens with no file chosen.
      chooser.setSelectedFile(null);
      int retval = chooser.showDialog(parent, strButton);

      if (retval != JFileChooser.APPROVE_OPTION) {
        return (null);
      }

      File theFile = chooser.getSelectedFile();

      if (theFile == null) {
        return (null);
      }

      return (theFile);

    } catch (Exception ex) {

      // Without file-system permission, as under an applet sandbox, only the message is shown;
      // other failures are also logged.
      if (ex instanceof AccessControlException) {

	JOptionPane.showMessageDialog(parent,
                                      "Impossible de parcourir les fichiers locaux depuis une Applet.\n"
                                      + "Pour cela, vous devez lancer l'application en local.",
                                      "Parcourir les fichiers",
                                      JOptionPane.ERROR_MESSAGE);

      } else {

	JOptionPane.showMessageDialog(parent,
                                      "Impossible de parcourir les fichiers locaux.\n"
                                      + "Si ce n'est pas le cas, lancez l'application en local.",
                                      "Parcourir les fichiers",
                                      JOptionPane.ERROR_MESSAGE);

        Logger.fireError(SOSInputOutput.class.getName(), "askForSaveFile()", ex);
      }
      
      return (null);
    }
  }
  
}
