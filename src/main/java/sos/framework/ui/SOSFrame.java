package sos.framework.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import sos.framework.io.SOSInputOutput;
import sos.framework.ressources.Lang;
import sos.framework.simulation.SEnv;
import sos.framework.ui.dialogs.AboutDialog;
import sos.framework.ui.dialogs.ExportDialog;
import sos.framework.ui.dialogs.InformationDialog;
import sos.framework.ui.editor.SOSEditor;
import sos.framework.ui.mutables.ColoratedImagesMutable;
import sos.framework.ui.mutables.DistributionMutable;
import sos.framework.ui.mutables.GenerationMutable;
import sos.framework.ui.mutables.NoisesMutable;
import sos.framework.ui.mutables.NormalizationMutable;
import sos.framework.ui.mutables.PixelInfosMutable;
import sos.framework.ui.mutables.PropertiesMutable;
import sos.lib.logger.Logger;
import sos.lib.logger._SLogsListener;

/**
 * Cette classe définit la fenêtre principale du logiciel.
 * Elle contient l'éditeur, les menus, etc...
 */
public class SOSFrame extends JFrame implements WindowListener, _SLogsListener {

	/**
	 * Identificateur de sérialisation
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Environnement (menu, images, ...)
	 */
	private SEnv env = null;

	/**
	 * Menus du SOS
	 */
	SOSMenu menu = null;

	/**
	 * Editeur d'images du SOS
	 */
	SOSEditor editor = null;

	/**
	 * Panel contenant l'éditeur et les propriétés
	 */
	private JPanel pnlMainContent = null;

	/**
	 * Contenu des logs du système
	 */
	private JTextArea txtLogs = null;

	/**
	 * Dialogue d'informations sur les propriétés des images
	 */
	PropertiesMutable frameProp = null;

	/**
	 * Dialogue d'informations sur la distribution des propriétés
	 */
	DistributionMutable frameObj = null;

	/**
	 * Dialogue d'informations sur le générateur d'images
	 */
	GenerationMutable frameGen = null;

	/**
	 * Dialogue d'informations sur les bruits d'image
	 */
	NoisesMutable frameNoises = null;

	/**
	 * Dialogue d'informations sur la normalisation des images
	 */
	NormalizationMutable frameNorm = null;

	/**
	 * Dialogue d'informations sur les images colorées
	 */
	ColoratedImagesMutable frameColor = null;

	/**
	 * Dialogue d'informations sur les pixels de l'image
	 */
	PixelInfosMutable framePixel = null;

	/**
	 * Dialogue d'informations sur l'export des images
	 */
	ExportDialog frameExport = null;

	/**
	 * Création de la fenêtre principale
	 */
	public SOSFrame() {

		// Appelle l'ancêtre
		super(Lang.STR_SIMUL_FRAME_TITLE);

		// Création du contenu
		buildContain();
	}

	/**
	 * Création du contenu de la fenêtre
	 */
	private final void buildContain() {

		// Initialise la fenêtre après l'avoir ouverte
		try {

			// Initialise la zone de logs
			txtLogs = new JTextArea("");
			// The log area is read-only; text reaches it only through onLog.
			txtLogs.setEditable(false);
			// txtLogs must exist before this registration, because onLog writes into it as soon as
			// a log is fired.
			Logger.addLogsListener(this);

			// Crée la zone de scroll pour les logs
			JScrollPane scrollLogs = new JScrollPane(txtLogs);
			// The log pane has no border.
			scrollLogs.setBorder(null);
			scrollLogs.setMinimumSize(new Dimension(80,80));
			// The preferred size equals the 80x80 minimum, so the log pane starts small under the
			// editor.
			scrollLogs.setPreferredSize(scrollLogs.getMinimumSize());

			// Initialise la barre de menu
			menu =  new SOSMenu(this);
			// The menu gets this frame as its owner, and the frame must exist before any menu
			// action calls back into it.
			setJMenuBar(menu);

			// Création du panel contenant l'éditeur
			pnlMainContent = new JPanel(new BorderLayout());
			JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pnlMainContent, scrollLogs);
			// A weight of 1.0 gives all extra height to the editor panel, so the log pane keeps
			// its size when the window is resized.
			split.setResizeWeight(1.0);
			split.setOneTouchExpandable(true);

			// Initialise le contenu de la fenêtre
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(split, BorderLayout.CENTER);
			addWindowListener(this);
			// pack runs first, then setBounds overrides the packed size with the capped and
			// centred bounds.
			pack();

			// Actualise la taille de la fenêtre
			boolean setMax = false;
			int maxWidth = java.awt.Toolkit.getDefaultToolkit().getScreenSize().width;
			// The width is capped at 1200 px. On a screen 1200 px wide or less, the window is
			// later maximised instead.
			if (maxWidth > 1200) { maxWidth = 1200; } else setMax = true;
			int maxHeight = java.awt.Toolkit.getDefaultToolkit().getScreenSize().height;
			// The height is capped at 750 px with the same rule. If either dimension is at or
			// under its cap, the window is maximised.
			if (maxHeight > 750) { maxHeight = 750; } else setMax = true;
			// The window is centred on the screen. On a 1920x1080 screen this gives x = 960 - 600
			// = 360, y = 540 - 375 = 165, and a size of 1200x750.
			setBounds((java.awt.Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (maxWidth / 2), (java.awt.Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (maxHeight / 2), maxWidth, maxHeight);

			// Met la fenêtre en plein écran si l'écran est plus petit que la taille par défaut
			if (setMax) setExtendedState(MAXIMIZED_BOTH);
		}

		// Gestion des exceptions
		catch (Exception ex) {

			// Affiche l'erreur système
            Logger.fireError(getClass().getName(), "buildContain()", ex);
		}
	}

	/**
	 * Permet de créer l'éditeur d'images
	 * @param env Environnement de la simulation
	 */
	public final void buildEditor(SEnv env) {

		// Initialisations
		try {

			// Enregistre l'environnement
			this.env = env;

			// The editor and the tool dialogs are built on a separate thread, so the fields stay
			// null until it finishes. The null checks in windowsShowAll, windowsHideAll,
			// toggleDialog and the export methods cover that period. The catch below only covers
			// starting the thread, not errors inside run.
			new Thread() { public void run() { // Création d'un thread pour créer l'éditeur et les dialogues

				editor = new SOSEditor(env);
				frameProp = new PropertiesMutable(env);
				frameObj = new DistributionMutable(env);
				frameGen = new GenerationMutable(env);
				frameNorm = new NormalizationMutable(env);
				frameNoises = new NoisesMutable(env);
				frameColor = new ColoratedImagesMutable(env);
				framePixel = new PixelInfosMutable(env);
				frameExport = new ExportDialog(env);
				// The menu is disabled only after every dialog exists; startSimulation enables it
				// again.
				menu.setMenuState(false);

			}}.start();

		}

		// Gestion des exceptions
		catch (Exception ex) {
            Logger.fireError(getClass().getName(), "buildContain()", ex);
		}
	}

	/**
	 * Permet de dupliquer l'image actuellement présente dans l'éditeur
	 */
	public final void duplicateImage() { env.getSimul().duplicateActualImage(); }

	/**
	 * Permet de supprimer l'image actuellement présente dans l'éditeur
	 */
	public final void deleteImage() { env.getSimul().deleteActualImage(this); }

	/**
	 * Permet de démarrer la simulation (chargement de l'image)
	 */
	public final void startSimulation(String strFileName) {

		// Démarre une nouvelle simulation
		try {

			// Ferme la possible image présente dans la simulation
			endSimulation();
			// endSimulation runs first, so the previous image is closed and its dialogs are
			// hidden. If the new start fails, the method returns with the main panel empty and the
			// menus disabled.
			if(!env.getSimul().startSimulation(this, strFileName)) return;

			// Initialise les préférences et ajoute l'éditeur
			env.getPrefs().initPrefs();
			// The editor is added after the preferences are initialised and before the dialogs are
			// placed. toggleDialog positions each dialog from the editor canvas's on-screen
			// location.
			pnlMainContent.add(editor, BorderLayout.CENTER);

			// Affiche les dialogues de manipulations nécessaires
			togglePropertiesDialog(true);
			// The distribution and normalisation dialogs are not opened automatically; only their
			// own toggles open them.
			toggleGenerationDialog(true);
			toggleNoisesDialog(true);
			toggleColoratedImageDialog(true);
			togglePixelInfosDialog(true);

			// Active les menus de l'application et actualise la fenêtre
			menu.setMenuState(true);
			// updateUI refreshes the panel so the newly added editor is laid out and painted.
			pnlMainContent.updateUI();
		}

		// Gestion des exceptions
		catch (Exception ex) {
            Logger.fireError(getClass().getName(), "startSimulation()", ex);
		}
	}

	/**
	 * Permet de terminer la simulation (fermeture de l'image)
	 */
	public final void endSimulation() {

		// Ferme une simulation puis ses fenêtres attenantes
		try {

			// Ferme la simulation
			env.getSimul().endSimulation();

			// Désactive les menus et ferme les dialogues
			menu.setMenuState(false);
			// Hiding happens after the menus are disabled, so no menu action can reopen a dialog
			// during teardown.
			windowsHideAll();

			// Actualise la fenêtre et essaie de faire une libération mémoire
			pnlMainContent.removeAll();
			pnlMainContent.updateUI();
			// System.gc only requests a collection; the JVM may ignore it.
			System.gc();
		}

		// Gestion des exceptions
		catch (Exception ex) {
            Logger.fireError(getClass().getName(), "endSimulation()", ex);
		}
	}

	/**
	 * Permet de fermer complètement l'application
	 */
	public final void closeWindow() {

		// Termine la simulation puis ferme la fenêtre
		try {

			// Termine la simulation et ferme la fenêtre
			endSimulation();
			// The simulation is ended before the window is disposed.
			setVisible(false);
			// dispose releases the frame's native resources before the JVM is stopped.
			dispose();

			// Quitte l'application
			System.exit(0);
		}

		// Gestion des exceptions
		catch (Exception ex) {
            Logger.fireError(getClass().getName(), "closeWindow()", ex);
		}
	}

	/**
	 * Permet d'afficher toutes les fenêtres de l'application
	 */
	public final void windowsShowAll() {

		// Affiche les fenêtres des propriétés si elles ont été fermées
		try {

			// Affiche les fenêtres de traitement existantes
			if (frameProp != null) frameProp.toggleDialog(true);
			// Only these five dialogs are reopened; the distribution and normalisation dialogs are
			// left as they are.
			if (frameGen != null) frameGen.toggleDialog(true);
			if (frameNoises != null) frameNoises.toggleDialog(true);
			if (frameColor != null) frameColor.toggleDialog(true);
			if (framePixel != null) framePixel.toggleDialog(true);
		}

		// Gestion des exceptions
		catch (Exception ex) {
            Logger.fireError(getClass().getName(), "windowsShowAll()", ex);
		}
	}

	/**
	 * Permet de cacher toutes les fenêtres de l'application
	 */
	public final void windowsHideAll() {

		// Cache les fenêtres des propriétés si elles ont été ouvertes
		try {

			// Cache les fenêtres de propriétés si ouvertes
			if (frameProp != null && frameProp.isVisible()) frameProp.toggleDialog();
			// The no-argument toggleDialog flips visibility, so the isVisible test makes each flip
			// a hide and never a show.
			if (frameNorm != null && frameNorm.isVisible()) frameNorm.toggleDialog();

			// Cache les fenêtres de distribution si ouvertes
			if (frameObj != null && frameObj.isVisible()) frameObj.toggleDialog();

			// Cache les fenêtres génératrices si ouvertes
			if (frameGen != null && frameGen.isVisible()) frameGen.toggleDialog();
			if (frameNoises != null && frameNoises.isVisible()) frameNoises.toggleDialog();
			if (framePixel != null && framePixel.isVisible()) framePixel.toggleDialog();
			if (frameColor != null && frameColor.isVisible()) frameColor.toggleDialog();
		}

		// Gestion des exceptions
		catch (Exception ex) {
            Logger.fireError(getClass().getName(), "windowsHideAll()", ex);
		}
	}

	/**
	 * Affiche ou non la dialogue indiquée
	 * @param dialog Dialogue à afficher
	 * @param blForceVisible Forcer l'affichage ?
	 */
	private final void toggleDialog(SOSMutableDialog dialog, boolean blForceVisible) {

		// Affiche ou non la dialogue indiquée si elle existe
		if (dialog != null) {

			// Change la position de la dialogue
			dialog.setLocationOnScreen(getEditor().getImageCanvas().getLocationOnScreen().x + 20, getEditor().getImageCanvas().getLocationOnScreen().y + 20);

			// Affiche la dialogue si demandé
			if (blForceVisible) dialog.toggleDialog(blForceVisible);

			// Sinon inverse son affichage
			else dialog.toggleDialog();
		}
	}

	/**
	 * Affiche ou non la dialogue dépendante des propriétés
	 * @param blForceVisible Forcer l'affichage ?
	 */
	public final void togglePropertiesDialog(boolean blForceVisible) { toggleDialog(frameProp, blForceVisible); }

	/**
	 * Affiche ou non la dialogue dépendante des distributions
	 * @param blForceVisible Forcer l'affichage ?
	 */
	public final void toggleDistributionDialog(boolean blForceVisible) { toggleDialog(frameObj, blForceVisible); }

	/**
	 * Affiche ou non la dialogue dépendante des bruits
	 * @param blForceVisible Forcer l'affichage ?
	 */
	public final void toggleNoisesDialog(boolean blForceVisible) { toggleDialog(frameNoises, blForceVisible); }

	/**
	 * Affiche ou non la dialogue de génération d'image
	 * @param blForceVisible Forcer l'affichage ?
	 */
	public final void toggleGenerationDialog(boolean blForceVisible) { toggleDialog(frameGen, blForceVisible); }

	/**
	 * Affiche ou non la dialogue dépendante de la normalisation de l'image
	 * @param blForceVisible Forcer l'affichage ?
	 */
	public final void toggleNormalizationDialog(boolean blForceVisible) { toggleDialog(frameNorm, blForceVisible); }

	/**
	 * Affiche ou non la dialogue dépendante des informations des pixels de l'image
	 * @param blForceVisible Forcer l'affichage ?
	 */
	public final void togglePixelInfosDialog(boolean blForceVisible) { toggleDialog(framePixel, blForceVisible); }

	/**
	 * Affiche ou non la dialogue des images colorées
	 * @param blForceVisible Forcer l'affichage ?
	 */
	public final void toggleColoratedImageDialog(boolean blForceVisible) { toggleDialog(frameColor, blForceVisible); }

	/**
	 * Affiche la dialogue A propos
	 */
	public final void showAboutDialog() { new AboutDialog(env).setVisible(true); }

	/**
	 * Affiche la dialogue d'exportation SOS
	 */
	public final void showExportSOSDialog() { if (frameExport != null) frameExport.setVisible(SOSInputOutput.EXPORT_FORMAT_SOS); }

	/**
	 * Affiche la dialogue d'exportation FITS
	 */
	public final void showExportFITSDialog() { if (frameExport != null) frameExport.setVisible(SOSInputOutput.EXPORT_FORMAT_FITS); }

	/**
	 * Affiche la dialogue d'exportation TXT
	 */
	public final void showExportTXTDialog() { if (frameExport != null) frameExport.setVisible(SOSInputOutput.EXPORT_FORMAT_TXT); }

	/**
	 * Affiche la dialogue d'exportation IMG
	 */
	public final void showExportIMGDialog() { if (frameExport != null) frameExport.setVisible(SOSInputOutput.EXPORT_FORMAT_IMG); }

	/**
	 * Affiche la dialogue d'informations
	 * @param blForceVisible Forcer l'affichage ?
	 */
	public final void toggleInformationsDialog(boolean blForceVisible) { new InformationDialog(env).setVisible(true); }

	/**
	 * Retourne l'éditeur de la fenêtre
	 * @return éditeur de la fenêtre
	 */
	public final SOSEditor getEditor() { return editor; }

	/**
	 * Permet d'écrire dans l'affichage
	 * @param strMessage  Message à afficher
	 */
	public final void fireLog(String strMessage) { fireLog(strMessage, true); }

	/**
	 * Permet d'écrire dans l'affichage
	 * @param strMessage Message à afficher
	 * @param blRetour  Retour chariot à mettre ?
	 */
	public final void fireLog(String strMessage, boolean blRetour) { }

	/**
	 * Permet de d'exécuter une action lors de l'ouverture de la fenêtre
	 * @param e Paramètre de fenêtre
	 */
	public void windowOpened(WindowEvent e) { }

	/**
	 * Permet de d'exécuter une action lors de la fermeture de la fenêtre
	 * @param e Paramètre de fenêtre
	 */
	public void windowClosing(WindowEvent e) { closeWindow(); }

	/**
	 * Permet de d'exécuter une action lors de la fermeture de la fenêtre
	 * @param e Paramètre de fenêtre
	 */
	public void windowClosed(WindowEvent e) { }

	/**
	 * Permet de d'exécuter une action lors de l'iconification de la fenêtre
	 * @param e Paramètre de fenêtre
	 */
	public void windowIconified(WindowEvent e) { }

	/**
	 * Permet de d'exécuter une action lors de la désiconification de la fenêtre
	 * @param e Paramètre de fenêtre
	 */
	public void windowDeiconified(WindowEvent e) { }

	/**
	 * Permet de d'exécuter une action lors de l'activation de la fenêtre
	 * @param e Paramètre de fenêtre
	 */
	public void windowActivated(WindowEvent e) { }

	/**
	 * Permet de d'exécuter une action lors de la désactivation de la fenêtre
	 * @param e Paramètre de fenêtre
	 */
	public void windowDeactivated(WindowEvent e) { }

	/**
	 * Permet d'actualiser la zone d'affichage des erreurs lorsque qu'il y a des logs enregistrés
	 * @param strLog Message envoyé
	 */
	public void onLog(String strLog) {

		// Permet d'actualiser la zone d'affichage des erreurs
		try {

			// Essaie de scroller jusqu'en bas de la fenêtre
			SwingUtilities.invokeLater(new Runnable() {public void run() { try {

				// Met à jour l'affichage des erreurs, sur le fil Swing
				txtLogs.setText(txtLogs.getText() + strLog);

				// Rafraîchit la zone de logs et la fait défiler jusqu'en bas
            	txtLogs.updateUI();
            	// Text is read and written here on the Swing thread. The target rectangle sits
            	// 100 px below the current text height, so the view scrolls to the last line.
            	// Each log replaces the whole text, so the cost of a log grows with everything
            	// logged before it, and any failure here is silently dropped.
            	txtLogs.scrollRectToVisible(new Rectangle(1, txtLogs.getHeight() + 100, 1, 1));

			} catch (Exception e) { } }});
		}

		// Gestion des exceptions
		catch (Exception e) { }
	}
}
