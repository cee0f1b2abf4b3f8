/*
 * Assembles the editor from one SEnv: control bar on top, image canvas in the centre, info bar at
 * the bottom. The left and right lateral bars are added into the canvas itself rather than to this
 * panel. The getters hand these parts to the rest of the program.
 */
package sos.framework.ui.editor;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.JPanel;

import sos.framework.simulation.SEnv;
import sos.framework.ui.editor.controlbar.ControlBar;
import sos.framework.ui.editor.imagecanvas.ImageCanvas;
import sos.lib.logger.Logger;
import sos.lib.uicommon.UI;

public class SOSEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	private ImageCanvas cv = null;

	private ControlBar bar = null;

	private EditorInfoBar infos = null;

	private EditorLateralBar lBarLeft = null;

	private EditorLateralBar lBarRight = null;

	public SOSEditor(SEnv env) {
		super(new BorderLayout());

		try {
			setOpaque(false);

			this.cv = new ImageCanvas(env);
			this.bar = new ControlBar(env);
			this.infos = new EditorInfoBar(env, this.cv);

			this.lBarLeft = new EditorLateralBar(env.getWindow(), EditorLateralBar.LATERAL_BAR_LEFT);
			this.lBarRight = new EditorLateralBar(env.getWindow(), EditorLateralBar.LATERAL_BAR_RIGHT);

			JPanel pnlCenter = UI.createPanel(new BorderLayout());

			// The lateral bars become children of the canvas, so they are laid out inside the
			// canvas area.
			this.cv.add(this.lBarLeft, BorderLayout.WEST);
			this.cv.add(this.lBarRight, BorderLayout.EAST);

			pnlCenter.add(this.cv, BorderLayout.CENTER);

			add(this.bar, BorderLayout.NORTH);
			add(pnlCenter, BorderLayout.CENTER);
			add(this.infos, BorderLayout.SOUTH);
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "SOSEditor()", ex);
		}
	}

	public final ImageCanvas getImageCanvas() {
		return this.cv;
	}

	public final ControlBar getControlBar() {
		return this.bar;
	}

	public final EditorInfoBar getInfosBar() {
		return this.infos;
	}

	public final EditorLateralBar getLeftBar() {
		return this.lBarLeft;
	}

	public final EditorLateralBar getRightBar() {
		return this.lBarRight;
	}

	/**
	 * The content area starts right below the control bar. When the location cannot be read, for
	 * example because the bar is not showing yet and getLocationOnScreen throws, (0, 0) is
	 * returned.
	 */
	public final Point getContentPanelLocationOnScreen() {
		try {
			return new Point(this.bar.getLocationOnScreen().x, this.bar.getLocationOnScreen().y + this.bar.getHeight());
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "getContentPanelLocationOnScreen()", ex);
			return new Point(0, 0);
		}
	}

}
