/*
 * Builds a Swing panel with a language selector, a button that opens a simulation window, a logo,
 * a memory readout and two memory buttons, and handles clicks on those buttons. The constructor
 * must call buildMainPanel before parseMemory, because parseMemory writes into lblMemory and
 * refreshes pnlConfigStdC, and both are created by buildMainPanel. actionPerformed identifies the
 * clicked button by comparing the event source with the stored button fields. A click either
 * refreshes the memory label or creates a new SEnv and shows its window. Exceptions in each step
 * are caught and handed to Logger.fireError instead of being propagated.
 */
package sos.framework;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import sos.framework.ressources.Icons;
import sos.framework.ressources.Lang;
import sos.framework.simulation.SEnv;
import sos.lib.logger.Logger;
import sos.lib.uicommon.UI;

/**
 * classe SOSApplet : applet principale.
 */
public class SOSApplet extends JPanel implements ActionListener
{


	/** dimensions de la fenêtre. */
	public static int APPLET_WIDTH = 540, APPLET_HEIGHT = 420;

	/** couleur du fond de l'applet. */
	public static Color APPLET_COLOR = new Color(255, 255, 255);


	private static final long serialVersionUID = 1L;

	/** contrôles des sous-panneaux : */
	private JButton btnMemGc    = null, btnMemUpdate = null, btnSimul = null;
	private JLabel  lblMemory   = null;
	/**
	 * pnlConfigStd stacks the rows vertically; pnlConfigStdC wraps it at NORTH inside a border,
	 * and only pnlConfigStdC is added to this panel.
	 */
	private JPanel  pnlConfigStdC = null, pnlConfigStd = null;

	/**
	 * constructeur, crée la fenêtre principale et charge les ressources.
	 */
	public SOSApplet()
	{
		super(new BorderLayout());
		try
		{
			// buildMainPanel reads Lang.STR_BTN_SHOW and uses the UI helpers, so both
			// initialisations run before it.
			UI.init();
			Lang.loadFrench();

			// construction du panneau :
			buildMainPanel();
			// If buildMainPanel failed partway, lblMemory or pnlConfigStdC can still be null; the
			// resulting exception is then logged inside parseMemory.
			parseMemory();
			setBackground(APPLET_COLOR);
			add(pnlConfigStdC, BorderLayout.CENTER);
			add(UI.createLabel("sos.project simulator v." + SOSApplication.APPLET_VERSION, UI.FONT_PLAIN_ITALIC), BorderLayout.SOUTH);
		}
		catch(Exception ex)
		{
			Logger.fireError(getClass().getName(), "SOSApplet()", ex);
		}
	}


	/**
	 * construction de l'interface cohérente.
	 */
	private final void buildMainPanel()
	{
		JPanel pnlTmp;

		try
		{
			// panneau de gestion des simulations :
			pnlConfigStd=UI.createPanel(null);
			pnlConfigStd.setLayout(new BoxLayout(pnlConfigStd, BoxLayout.Y_AXIS));

			// gestion des simulations :
			pnlTmp = UI.createPanel(null);
			pnlTmp.setLayout(new BoxLayout(pnlTmp, BoxLayout.X_AXIS));
			pnlTmp.add(UI.createLabel("Langue : ", UI.FONT_PLAIN_ITALIC));

			String[] tabl = {"Français"};
			pnlTmp.add(new JComboBox(tabl));
			pnlTmp.add(UI.createPanel(null, new Dimension(8, 25)));
			// The button reference is kept so that actionPerformed can match it against the event
			// source.
			pnlTmp.add(btnSimul=UI.createButton(Lang.STR_BTN_SHOW, this, new Dimension(180, 25)));
			pnlConfigStd.add(pnlTmp);

			// panneau d'image :
			JLabel lbl = new JLabel("");
			// The icon is set only when the resource is non-null, so a missing logo leaves an
			// empty label instead of failing.
			ImageIcon ic = Icons.LOGO_MAIN_470;
			if(ic!=null)
				lbl.setIcon(ic);

			// ajout de l'image :
			pnlTmp = UI.createPanel(null);
			// The empty 25x25 panels above and below the logo act as vertical spacers in the
			// Y-axis box.
			pnlTmp.setPreferredSize(new Dimension(25, 25));
			pnlConfigStd.add(pnlTmp);
			pnlTmp = UI.createPanel(new FlowLayout());
			pnlTmp.add(lbl);
			pnlConfigStd.add(pnlTmp);
			pnlTmp = UI.createPanel(null);
			pnlTmp.setPreferredSize(new Dimension(25, 25));
			pnlConfigStd.add(pnlTmp);

			// informations système :
			lblMemory = new JLabel("");

			// ajout :
			pnlTmp = UI.createPanel(new FlowLayout());
			pnlTmp.add(lblMemory);
			pnlConfigStd.add(pnlTmp);

			// panneau de gestion de la mémoire :
			pnlTmp = UI.createPanel(new FlowLayout());
			pnlTmp.add(btnMemUpdate=UI.createButton("Mise à jour", this, UI.SIZE_BUTTON));
			pnlTmp.add(btnMemGc=UI.createButton("Nettoyer", this, UI.SIZE_BUTTON));
			pnlConfigStd.add(pnlTmp);

			// panneau central :
			pnlConfigStdC = new JPanel(new BorderLayout());
			pnlConfigStdC.setBackground(APPLET_COLOR);
			pnlConfigStdC.setBorder(new LineBorder(APPLET_COLOR, 5, false));
			pnlConfigStdC.add(pnlConfigStd, BorderLayout.NORTH);
		}
		catch(Exception ex)
		{
			Logger.fireError(getClass().getName(), "buildMainPanel()", ex);
		}
	}


	/**
	 * mise-à-jour des informations en mémoire.
	 */
	private final void parseMemory()
	{
		try
		{
			// Values are in bytes. With a 64 MiB total and 16 MiB free, used is 48 MiB: the label
			// shows 49152 Ko and (int)(48/64*100) = 75%. freeMemory is read again for the "libre"
			// figure, so it can differ slightly from the value used to compute used.
			double total = Runtime.getRuntime().totalMemory();
			double used = total - Runtime.getRuntime().freeMemory();
			lblMemory.setText(new StringBuffer("Mémoire utilisée : ").append((long)used/1024).append(" Ko. (")
					.append((int)(used/total*100)).append("%), ")
					.append(Runtime.getRuntime().freeMemory()/1024).append(" Ko. libre, ")
					.append(Runtime.getRuntime().maxMemory()/1024).append(" Ko. dispo.").toString());
			// Refreshes the central panel so the new label text is shown.
			pnlConfigStdC.updateUI();
		}
		catch(Exception ex)
		{
			Logger.fireError(getClass().getName(), "parseMemory()", ex);
		}
	}



	/**
	 * implémentation de ActionListener.
	 */
	public final void actionPerformed(ActionEvent ae)
	{
		SEnv env;

		try
		{
			// on compare les états :
			if(ae.getSource()==btnMemGc)
			{
				// The memory figures are read after the collection request, so they show whatever
				// state results from it.
				System.gc();
				parseMemory();
			}
			else if(ae.getSource()==btnMemUpdate)
				parseMemory();
			else
			{
				if(ae.getSource()==btnSimul)
				{
					// Each click creates a separate environment; its window is shown first and
					// then given the same environment to build its editor.
					env = new SEnv();
					env.getWindow().setVisible(true);
					env.getWindow().buildEditor(env);
				}
			}
		}
		catch(Exception ex)
		{
			Logger.fireError(getClass().getName(), "actionPerformed()", ex);
		}
	}
}
