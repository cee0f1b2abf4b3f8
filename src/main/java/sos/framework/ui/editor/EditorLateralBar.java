/*
 * Builds a collapsible, resizable side panel that stacks dialog panels top to bottom, with a thin
 * grip strip on its inner edge: east for a left bar, west for a right bar. Clicking the grip
 * toggles between shown and hidden; a hidden bar shrinks to the grip's width. Pressing and
 * dragging the grip while shown resizes the width within 150..500 pixels. addDialog and
 * removeDialog keep lstDialogs, pnlContent and the row counter c.gridy in step. Each change then
 * re-queues on the event thread a grip height that matches the stacked dialogs.
 */
package sos.framework.ui.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import sos.framework.ui.SOSFrame;
import sos.lib.logger.Logger;
import sos.lib.uicommon.UI;

public class EditorLateralBar extends JPanel implements MouseListener, MouseMotionListener {

	private static final long serialVersionUID = 1L;

	public final static int LATERAL_BAR_LEFT = 1;

	public final static int LATERAL_BAR_RIGHT = 2;

	public final static int LATERAL_BAR_HIDDEN = 1;

	public final static int LATERAL_BAR_SHOWN = 2;

	public final static int LATERAL_BAR_AUTO = 3;

	private final static int LATERAL_BAR_MIN_SIZE = 150;

	private final static int LATERAL_BAR_MAX_SIZE = 500;

	private final static int LATERAL_BAR_SIZER_SIZE = 7;

	private SOSFrame window = null;

	/**
	 * LATERAL_BAR_LEFT puts the grip on the east side; any other value is handled as a right bar.
	 */
	private int iBarOrientation = 0;

	/**
	 * Width while shown, clamped to 150..500 by updateSize; it is kept while the bar is hidden, so
	 * the bar reopens at the same width.
	 */
	private int iActualWidth = 0;

	private JPanel pnlSizer = null;

	private JPanel pnlDimer = null;

	private JPanel pnlContent = null;

	/**
	 * Shared grid-bag constraints whose gridy is the next free row in pnlContent.
	 */
	private GridBagConstraints c = null;

	private boolean blIsShown = false;

	private boolean blChangingSize = false;

	/**
	 * Press offset inside the grip, used by mouseMoved to turn pointer movement into a width
	 * change.
	 */
	private int iChangingSize = 0;

	private Vector lstDialogs = new Vector();

	public EditorLateralBar(SOSFrame window, int iBarOrientation) {
		super(new BorderLayout());

		try {
			this.window = window;
			this.iBarOrientation = iBarOrientation;

			this.iActualWidth = 370;

			buildLateralBar();
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "EditorLateralBar()", ex);
		}
	}

	public final void buildLateralBar() {
		try {
			setOpaque(false);

			// A null layout lets pnlDimer keep the bounds it sets itself and the height
			// updateSizerHeight assigns.
			this.pnlSizer = UI.createPanel(null, new Dimension(LATERAL_BAR_SIZER_SIZE, LATERAL_BAR_SIZER_SIZE));
			this.pnlSizer.setOpaque(false);
			this.pnlSizer.addMouseListener(this);
			this.pnlSizer.addMouseMotionListener(this);
			this.pnlSizer.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));

			this.pnlDimer = new LateralBarSizer(this);
			this.pnlSizer.add(pnlDimer);

			if (this.iBarOrientation == LATERAL_BAR_LEFT) add(this.pnlSizer, BorderLayout.EAST); else
				add(this.pnlSizer, BorderLayout.WEST);

			this.pnlContent = UI.createPanel(new GridBagLayout());
			// One column, filled horizontally, with a 2-pixel gap above and at the sides of each
			// dialog.
			this.c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2), 0, 0);

			JPanel pnlCenter = UI.createPanel(new BorderLayout());
			pnlCenter.add(pnlContent, BorderLayout.NORTH);
			// Content goes into the north slot with an empty filler in the centre, so dialogs keep
			// their preferred heights and stack from the top.
			pnlCenter.add(UI.createPanel(null), BorderLayout.CENTER);

			add(pnlCenter, BorderLayout.CENTER);

			updateSize();
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "buildLateralBar()", ex);
		}
	}

	public final void addDialog(JPanel theDialog) {
		// Adding the first dialog shows the bar automatically.
		if (!blIsShown) {
			this.blIsShown = true;
			updateSize();
		}

		this.lstDialogs.add(theDialog);

		this.pnlContent.add(theDialog, c);
		c.gridy++;

		this.pnlContent.updateUI();

		updateSizerHeight();
	}

	public final void removeDialog(JPanel theDialog) {

		this.lstDialogs.remove(theDialog);

		// Rebuilds all rows from 0 in list order, so no gap is left where the removed dialog was.
		this.pnlContent.removeAll();

		c.gridy = 0;

		if (this.lstDialogs.size() > 0) {
			for (int i = 0; i < this.lstDialogs.size(); i++) {
				this.pnlContent.add(((JPanel) this.lstDialogs.get(i)), c);
				c.gridy++;
			}
		} else {
			// An empty bar collapses to the grip.
			if (this.blIsShown) {
				this.blIsShown = false;
				updateSize();
			}
		}

		this.pnlContent.updateUI();

		updateSizerHeight();
	}

	public final void updateSizerHeight() {
		if (this.blIsShown) {
			// Deferred so dialog heights are read after layout. Each dialog adds its height plus a
			// 2-pixel gap, less one gap: 100 and 60 give -2 + 102 + 62 = 162. With no dialogs, or
			// heights still 0, the grip falls back to 30 pixels.
			Runnable callRevalidate = new Runnable() {
				public void run() {
					int height = -2;

					for (int i = 0; i < lstDialogs.size(); i++)
						height += ((JPanel) lstDialogs.get(i)).getHeight() + 2;

					if (height > 0) pnlDimer.setSize(LATERAL_BAR_SIZER_SIZE, height); else
						pnlDimer.setSize(LATERAL_BAR_SIZER_SIZE, 30);
				}
			};

			SwingUtilities.invokeLater(callRevalidate);
		}
	}

	/**
	 * Grip drawn inside pnlSizer, with two short vertical lines centred on its height.
	 */
	public static class LateralBarSizer extends JPanel {

		private static final long serialVersionUID = 1L;

		final EditorLateralBar owner;

		public LateralBarSizer(EditorLateralBar bar) {
			super(null);
			owner = bar;

			setOpaque(true);

			setBackground(Color.lightGray);
			// Starts as a 7-pixel square 2 pixels from the top; updateSizerHeight later replaces
			// the height.
			setBounds(0, 2, LATERAL_BAR_SIZER_SIZE, LATERAL_BAR_SIZER_SIZE);
			setBorder(new LineBorder(Color.darkGray, 1));
		}

		public void paint(Graphics g) {
			super.paint(g);

			g.setColor(Color.black);

			g.drawLine(2, (getSize().height / 2) - 15, 2, (getSize().height / 2) + 15);
			g.drawLine(4, (getSize().height / 2) - 15, 4, (getSize().height / 2) + 15);
		}
	}

	/**
	 * Width 600 is clamped to 500 and 100 to 150; both dimensions are set to the width, and a
	 * hidden bar is a 7x7 square.
	 */
	public final void updateSize() {
		try {
			Dimension d;

			if (blIsShown) {
				if (this.iActualWidth < LATERAL_BAR_MIN_SIZE) {
					this.iActualWidth = LATERAL_BAR_MIN_SIZE;
				}

				if (this.iActualWidth > LATERAL_BAR_MAX_SIZE) {
					this.iActualWidth = LATERAL_BAR_MAX_SIZE;
				}

				d = new Dimension(iActualWidth, iActualWidth);
			} else {
				d = new Dimension(LATERAL_BAR_SIZER_SIZE, LATERAL_BAR_SIZER_SIZE);
			}

			setMaximumSize(d);
			setMinimumSize(d);
			setPreferredSize(d);

			updateUI();
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "updateSize()", ex);
		}
	}

	public void mouseClicked(MouseEvent e) {
		// Clicking a hidden, empty bar does nothing; a shown bar always hides.
		if (!this.blIsShown && this.lstDialogs.size() < 1) return;

		this.blIsShown = !this.blIsShown;

		updateSize();
		updateSizerHeight();
	}

	public void mouseReleased(MouseEvent e) {
		this.blChangingSize = false;
		this.pnlDimer.setBackground(Color.lightGray);

		window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void mouseMoved(MouseEvent e) {
		try {
			if (this.blChangingSize) {
				// Coordinates are relative to the grip, which moves with the edge, so each event
				// adds the offset from the press point. On a left bar, press at 3 and move to 13
				// adds 10. On a right bar, moving to -17 adds 20, widening the bar leftward.
				if (this.iBarOrientation == LATERAL_BAR_LEFT) this.iActualWidth = e.getX() + this.iActualWidth - LATERAL_BAR_SIZER_SIZE - this.iChangingSize; else
					this.iActualWidth = this.iChangingSize - e.getX() + this.iActualWidth;

				updateSize();
			}
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "mouseMoved()", ex);
		}
	}

	/**
	 * Resizing only starts while the bar is shown; the left-bar offset subtracts the grip width,
	 * which mouseMoved adds back.
	 */
	public void mousePressed(MouseEvent e) {
		try {
			if (this.blIsShown) {
				this.blChangingSize = true;
				this.pnlDimer.setBackground(Color.darkGray);
				window.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));

				if (this.iBarOrientation == LATERAL_BAR_LEFT) this.iChangingSize = e.getX() - LATERAL_BAR_SIZER_SIZE; else
					this.iChangingSize = e.getX();
			}
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "mousePressed()", ex);
		}
	}

	/**
	 * Moves without a button held do nothing, because blChangingSize is set only between press and
	 * release.
	 */
	public void mouseDragged(MouseEvent e) {
		mouseMoved(e);
	}

	public void mouseEntered(MouseEvent e) {
		this.pnlDimer.setBackground(Color.darkGray);
	}

	public void mouseExited(MouseEvent e) {
		// Keeps the dark highlight while a drag leaves the grip.
		if (!this.blChangingSize) this.pnlDimer.setBackground(Color.lightGray);
	}

}
