package sos.framework.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import sos.framework.ressources.Lang;
import sos.framework.simulation.SEnv;
import sos.lib.uicommon.UI;

/**
 * Aides des tests : une fenêtre de simulation construite comme au lancement, et un automate qui
 * répond aux dialogues modaux (messages et confirmations acceptés, sélecteur de fichiers pointé sur {@link #fileToChoose}).
 */
public class Fixtures {

	/** Fichier que l'automate choisit dans le prochain sélecteur de fichiers. */
	public static volatile File fileToChoose = null;

	private static Timer answerer = null;

	/** Ouvre une fenêtre de simulation comme SOSApplication et attend la fin de buildEditor. */
	public static SEnv openWindow() throws Exception {
		answerDialogs();
		UI.init();
		Lang.loadFrench();
		SEnv env = new SEnv();
		SwingUtilities.invokeAndWait(() -> env.getWindow().setVisible(true));
		env.getWindow().buildEditor(env);
		waitFor(() -> env.getWindow().frameExport != null && env.getWindow().menu.getMenu(0).isEnabled());
		return env;
	}

	/** Démarre une simulation comme le menu, sur le thread Swing. */
	public static void start(SEnv env, String strFileName) throws Exception {
		SwingUtilities.invokeAndWait(() -> env.getWindow().startSimulation(strFileName));
	}

	public static void close(SEnv env) throws Exception {
		SwingUtilities.invokeAndWait(() -> { env.getWindow().endSimulation(); env.getWindow().dispose(); });
	}

	public interface Condition { boolean holds() throws Exception; }

	public static void waitFor(Condition c) throws Exception {
		for (int i = 0; i < 300 && !c.holds(); i++) Thread.sleep(50);
		if (!c.holds()) throw new AssertionError("condition jamais atteinte");
	}

	/** Valeur d'un champ privé d'un panneau. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String strName) {
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(strName)) {
					f.setAccessible(true);
					try { return (T) f.get(o); }
					catch (IllegalAccessException ex) { throw new IllegalStateException(ex); }
				}
	}

	/** La fenêtre de la classe donnée, une fois affichée. */
	public static <T extends Window> T shown(Class<T> type) throws Exception {
		Object[] found = new Object[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) found[0] = w;
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/** Composants de la classe donnée sous c (c compris), dans l'ordre de l'arbre. */
	public static <T> List<T> findAll(Component c, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(c)) found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) found.addAll(findAll(child, type));
		return found;
	}

	/** Premier composant de la classe donnée sous c, ou null. */
	public static <T> T find(Component c, Class<T> type) {
		List<T> found = findAll(c, type);
		return found.isEmpty() ? null : found.get(0);
	}

	private static synchronized void answerDialogs() {
		if (answerer != null) return;
		answerer = new Timer(200, e -> {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing()) continue;
				JFileChooser chooser = find(w, JFileChooser.class);
				if (chooser != null && fileToChoose != null) {
					chooser.setSelectedFile(fileToChoose);
					fileToChoose = null;
					chooser.approveSelection();
				} else if (find(w, JOptionPane.class) != null) {
					// premier bouton : "OK" d'un message ou d'une confirmation
					find(w, JButton.class).doClick();
				}
			}
		});
		answerer.start();
	}
}
