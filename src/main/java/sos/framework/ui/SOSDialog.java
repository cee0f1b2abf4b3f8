package sos.framework.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import sos.framework.ressources.Lang;
import sos.lib.logger.Logger;
import sos.lib.uicommon.UI;

/**
 * Cette classe permet de créer des boites de dialogues standard
 * Elle permet d'avoir l'apparence basique des dialogues (boutons de validation, etc...)
 */
public class SOSDialog extends JDialog implements WindowListener, ActionListener {

	/**
	 * Identificateur de sérialisation
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constante <code>BUTTONS_OK_CANCEL</code>
	 */
    public static final int BUTTONS_OK_CANCEL = 1;

	/**
	 * Constante <code>BUTTONS_CLOSE</code>
	 */
    public static final int BUTTONS_CLOSE = 2;

    /**
	 * Constante <code>BUTTON_NONE</code>
	 */
    public static final int BUTTON_NONE = 0;

    /**
	 * Constante <code>BUTTON_OK</code>
	 */
    public static final int BUTTON_OK = 1;

    /**
	 * Constante <code>BUTTON_CANCEL</code>
	 */
    public static final int BUTTON_CANCEL = 2;

    /**
	 * Constante <code>BUTTON_CLOSE</code>
	 */
    public static final int BUTTON_CLOSE = 3;

	/**
	 * Bouton de validation (OK)
	 */
    private JButton btnOK = null;

	/**
	 * Bouton de dismissal (Annuler)
	 */
    private JButton btnCANCEL = null;

	/**
	 * Bouton de fermeture (Fermer)
	 */
    private JButton btnCLOSE = null;

	/**
	 * Panel des boutons
	 */
    private JPanel pnlButtons = null;

	/**
	 * Valeur retournée par la dialogue (peut contenir UNE des constantes suivantes :
	 * <ul>
	 * <li><code>BUTTON_NONE</code></li>
	 * <li><code>BUTTON_OK</code></li>
	 * <li><code>BUTTON_CANCEL</code></li>
	 * <li><code>BUTTON_CLOSE</code></li>
	 * </ul>
	 */
    private int iReturnValue = 0;

	/**
	 * Valeur actuelle des boutons des dialogues
	 */
    private int iActualButtons = 0;

	/**
	 * Etat courant de la dialogue.
	 */
    private boolean isEnabled = true;

    /**
	 * Constructeur par défaut
	 * @param parent JFrame parente
	 * @param strName Titre de la dialogue
	 * @param blModal Mode modal ?
	 * @param blResize Peut être redimensionnée ?
	 * @param iButtons Valeur des bouton de la dialogue :
	 * <ul>
	 * <li><code>BUTTONS_OK_CANCEL</code></li>
	 * <li><code>BUTTONS_CLOSE</code></li>
	 * </ul>
	 */
    public SOSDialog(Frame parent, String strName, boolean blModal, boolean blResize, int iButtons) {

        // Initialise la dialogue ancêtre
        super(parent, strName, blModal);
        // The parent must already be showing, since getLocationOnScreen throws otherwise and this
        // call sits outside any try. The dialog opens 20 px right of and 20 px below the parent's
        // top-left corner.
        setLocation(parent.getLocationOnScreen().x + 20, parent.getLocationOnScreen().y + 20);

		// Construit le contenu de la dialogue
        buildContent(blResize, iButtons);
    }

    /**
	 * Constructeur par défaut
	 * @param parent Dialogue parente
	 * @param strName Titre de la dialogue
	 * @param blModal Mode modal ?
	 * @param blResize Peut être redimensionnée ?
	 * @param iButtons Valeur des bouton de la dialogue :
	 * <ul>
	 * <li><code>BUTTONS_OK_CANCEL</code></li>
	 * <li><code>BUTTONS_CLOSE</code></li>
	 * </ul>
	 */
    public SOSDialog(Dialog parent, String strName, boolean blModal, boolean blResize, int iButtons) {

        // Initialise la dialogue ancêtre
        super(parent, strName, blModal);
        // Same rule as the Frame constructor: the parent dialog must be showing, and the new
        // dialog opens offset by 20 px on both axes.
        setLocation(parent.getLocationOnScreen().x + 20, parent.getLocationOnScreen().y + 20);

		// Construit le contenu de la dialogue
        buildContent(blResize, iButtons);
    }

	/**
	 * Permet de construire le contenu de la dialogue
	 * @param blResize Peut être redimensionnée ?
	 * @param iButtons Valeur des boutons de la dialogue
	 */
    private final void buildContent(boolean blResize, int iButtons) {

        // Any failure here is only logged. The dialog can then be left without a button panel or
        // without some of its buttons.
        try {

			// Initialise les valeurs de la dialogue
            getContentPane().setLayout(new BorderLayout());
            // The value is fixed at construction; no other method in this class changes it.
            setResizable(blResize);
            // The title bar close button must go through windowClosing and closeDialog, not hide
            // the window directly. That way onDialogHidden can veto the close, and the return
            // value is set only when the dialog really hides.
            setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            // The dialog listens to its own window events, which is how the title bar close
            // becomes a Cancel or Close.
            addWindowListener(this);
            // Any value other than BUTTONS_OK_CANCEL, including 0, produces the single Close
            // button layout.
            iActualButtons = iButtons;

			// Initialisation du panel des boutons
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0);
			// Column 0 is an empty filler with weightx 1.0, and the buttons use 0.1, so the filler
			// takes most of the spare width. With 120 px extra and two buttons, the filler gets
			// about 100 px and each button about 10 px, which keeps the buttons toward the right.
			pnlButtons = UI.createPanel(new GridBagLayout());
			pnlButtons.add(UI.createPanel(null), c);
			// Reusing c is fine because GridBagLayout keeps its own copy of the constraints passed
			// to add.
			c.weightx = 0.1;
			c.gridx++;

			// Création des boutons
            if (iActualButtons == BUTTONS_OK_CANCEL) {

				// Création et ajout du bouton d'annulation
                pnlButtons.add(btnCANCEL = UI.createButton( "   " + Lang.STR_BTN_CANCEL + "   ", this, null), c);
				// Cancel sits in column 1 and OK in column 2, so OK is the rightmost button.
				c.gridx++;

				// Création et ajout du bouton de validation
                pnlButtons.add(btnOK = UI.createButton("   " + Lang.STR_BTN_VALIDATE + "   ", this, null), c);

			} else pnlButtons.add(btnCLOSE = UI.createButton( "   " + Lang.STR_BTN_CLOSE + "   ", this, null), c);
        }

		// Gestion des exceptions
        catch (Exception ex) {
            // The error is logged with the class name of the concrete subclass, not SOSDialog.
            Logger.fireError(getClass().getName(), "buildContent()", ex);
        }
    }

	/**
	 * Permet d'ajouter un contenu à la dialogue
	 * @param pnlContent Panel de contenu
	 */
    public final void setContent(JComponent pnlContent) {

		// Ajoute le contenu dans la dialogue et réduit la taille du dialogue au maximum
        try {
            // removeAll also removes the button panel, so it is added again below. This lets
            // setContent be called repeatedly to swap the content.
            getContentPane().removeAll();
            getContentPane().add(pnlContent, BorderLayout.CENTER);
            getContentPane().add(pnlButtons, BorderLayout.SOUTH);
            // pack sizes the dialog to the preferred size of the new content plus the button row.
            pack();
        }

		// Gestion des exceptions
        catch (Exception ex) {
            Logger.fireError(getClass().getName(), "setContent()", ex);
        }
    }

	/**
	 * Permet d'enlever le contenu de la dialogue avant sa fermeture
	 */
    public final void removeContent() {

		// Retire le contenu présent dans la dialogue
        try {
            // This also removes the button panel, so the buttons are gone until setContent is
            // called again.
            getContentPane().removeAll();
        }

		// Gestion des exceptions
        catch (Exception ex) {
            Logger.fireError(getClass().getName(), "removeContent()", ex);
        }
    }

    /**
	 * Permet d'activer ou de désactiver la dialogue
	 * @param newVal Nouvelle valeur de l'état
	 */
    public final void setEnable(boolean newVal) {

		// Permet d'activer ou de désactiver la dialogue en activant/désactivant l'ensemble des boutons
        try {

			// Initialise l'état de la dialogue
            isEnabled = newVal;

			// Active/désactive le bouton de fermeture
            if (iActualButtons != BUTTONS_OK_CANCEL) btnCLOSE.setEnabled(isEnabled);

			// Active/désactive les boutons de validation et d'annulation
            else {

            	// The flag is stored before any button is touched, so isEnable reports the
            	// requested state even if a button update fails.
            	btnOK.setEnabled(isEnabled);
            	btnCANCEL.setEnabled(isEnabled);
            }
        }
        catch (Exception ex) {
            Logger.fireError(getClass().getName(), "setEnable()", ex);
        }
    }

	/**
	 * Permet de savoir si la dialogue est utilisable ou non
	 * @return True si la dialogue est activée, sinon false
	 */
    public final boolean isEnable() { return isEnabled; }

	/**
	 * Permet de réaliser une action lorsque la boite de dialogues est fermée
	 * @param returnValue Bouton appuyé pour la fermeture de la dialogue
	 * @return True si la dialogue peut être fermée, sinon false
	 */
    protected boolean onDialogHidden(int returnValue) { return true; }

	/**
	 * Permet de fermer la dialogue
	 * @param iReturnValue Code retour de la fermeture de la dialogue
	 */
    private final void closeDialog(int iReturnValue) {

		// Ferme la dialogue si c'est possible et établit la valeur de retour
        try {

			// Si la dialogue n'est pas encore visible, on n'a pas le besoin de la fermer
            if (!isVisible()) return;

            // Attend la confirmation de la classe pour fermer la dialogue
            if (!onDialogHidden(iReturnValue)) return;

			// Enregistre le code retour du bouton
            this.iReturnValue = iReturnValue;

            // On ferme la dialogue
            setVisible(false);
        }

		// Gestion des exceptions
        catch (Exception ex) {
            // If onDialogHidden throws, the dialog stays visible and iReturnValue keeps its
            // previous value. That value starts at BUTTON_NONE and is never reset between
            // openings.
            Logger.fireError(getClass().getName(), "closeDialog()", ex);
        }
    }

	/**
	 * Permet d'avoir la valeur de retour après fermeture de la dialogue
	 * @return Valeur de retour de la dialogue
	 */
    public final int retournedValue() { return iReturnValue; }

	/**
	 * Permet de gérer l'action d'un bouton
	 * @param ae événement
	 */
    public void actionPerformed(ActionEvent ae) {

		// Gère les différents boutons
        try {

			// Bouton de validation
            if (ae.getSource() == btnOK) closeDialog(BUTTON_OK);

			// Bouton d'annulation
            else if (ae.getSource() == btnCANCEL) closeDialog(BUTTON_CANCEL);

			// Bouton de fermeture
            else if (ae.getSource() == btnCLOSE) closeDialog(BUTTON_CLOSE);
        }

		// Gestion des exceptions
        catch (Exception ex) {
            // Events from any source other than the three buttons are ignored, and so are buttons
            // that were never created in this layout.
            Logger.fireError(getClass().getName(), "actionPerformed()", ex);
        }
    }

	/**
	 * Permet de fermer la dialogue en cas de fermeture manuelle
	 * @param e événement
	 */
    public void windowClosing(WindowEvent e) {

		// Ferme la dialogue en considérant que l'utilisateur a cliqué sur Annuler / Fermer
        try {

			// Appelle le bon type de fermeture (Annuler/Fermer) selon le retour escompté
            if (iActualButtons == BUTTONS_OK_CANCEL) closeDialog(BUTTON_CANCEL);
            else closeDialog(BUTTON_CLOSE);
        }

		// Gestion des exceptions
        catch (Exception ex) {
            // Closing from the title bar counts as Cancel in the OK/Cancel layout and as Close
            // otherwise, so onDialogHidden can still refuse it.
            Logger.fireError(getClass().getName(), "windowClosing()", ex);
        }
    }

	/**
	 * Permet de d'exécuter une action lors de l'ouverture de la dialogue
	 * @param e Paramètre de fenêtre
	 */
    public void windowOpened(WindowEvent e) {
    }

	/**
	 * Permet de d'exécuter une action lors de la fermeture de la dialogue
	 * @param e Paramètre de fenêtre
	 */
    public void windowClosed(WindowEvent e) {
    }

	/**
	 * Permet de d'exécuter une action lors de l'iconification de la dialogue
	 * @param e Paramètre de fenêtre
	 */
    public void windowIconified(WindowEvent e) {
    }

	/**
	 * Permet de d'exécuter une action lors de la désiconification de la dialogue
	 * @param e Paramètre de fenêtre
	 */
    public void windowDeiconified(WindowEvent e) {
    }

	/**
	 * Permet de d'exécuter une action lors de l'activation de la dialogue
	 * @param e Paramètre de fenêtre
	 */
    public void windowActivated(WindowEvent e) {
    }

	/**
	 * Permet de d'exécuter une action lors de la désactivation de la dialogue
	 * @param e Paramètre de fenêtre
	 */
    public void windowDeactivated(WindowEvent e) {
    }
}
