/*
 * Renders every simulation result image side by side, or stacked, depending on the orientation
 * preference, into one off-screen buffer. The buffer is shown scaled and panned so that a focus
 * pixel of the actual image sits under a red crosshair at half the panel's width and a third of
 * its height. drawAllImage builds the buffer, updateActualImageDelta finds where the actual image
 * sits in it, and checkImageBounds clamps the focus. updateZoomAndPositionAndRepaint turns focus,
 * offset and zoom into the on-screen frame that paintComponent draws. Dragging moves the focus,
 * the wheel sets a zoom shared with the preferences, and simulation events rebuild the buffer,
 * while plain mouse moves are reported to listeners in actual-image pixels.
 */
package sos.framework.ui.editor.imagecanvas;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;

import sos.framework.simulation.SEnv;
import sos.framework.simulation.prefs.SPrefs;
import sos.framework.simulation.prefs._SPrefsListener;
import sos.framework.simulation.simul._SSpecsListener;
import sos.framework.simulation.simul.results.SResultImage;
import sos.lib.logger.Logger;

public class ImageCanvas extends JPanel
implements
	MouseListener,
	MouseMotionListener,
	MouseWheelListener,
	ComponentListener,
	_SSpecsListener,
	_SPrefsListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Blank margin around the whole strip of images inside the buffer; every image is drawn at the
	 * top inset, and the first one starts at the left inset.
	 */
	public static final Insets IMAGE_INSETS = new Insets(40, 40, 40, 40);

	public static final int IMAGE_INSETS_GAP_X = 30;
	public static final int IMAGE_INSETS_GAP_Y = 30;

	/**
	 * Fractions of the panel size where the focus pixel and crosshair are placed: centred
	 * horizontally, a third of the way down.
	 */
	public static final double FOCUS_CENTER_X = .5;
	public static final double FOCUS_CENTER_Y = .33;

	public static final Color COLOR_CANVAS_BG = new Color(103, 103, 103);
	public static final Color COLOR_IMAGE_BG = Color.white;
	public static final Color COLOR_FOCUS = Color.red;

	private SEnv env = null;

	// Image
	private BufferedImage bufferedImage = null;

	/**
	 * On-screen frame of the scaled buffer; width and height hold the right and bottom edge
	 * coordinates rather than sizes, because drawImage takes them as destination corners.
	 */
	private Rectangle allImageAfterZoom = new Rectangle();

	/**
	 * Focus pixel inside the actual image, clamped to its bounds by checkImageBounds.
	 */
	private Point actualImagePositionPx = new Point();
	/**
	 * Top-left of the actual image inside the buffer, in buffer pixels; added to the focus to
	 * locate the focus within the whole buffer.
	 */
	private Point actualImageDeltaPx = new Point();
	/**
	 * Last cursor position converted to actual-image pixels, with y counted downward.
	 */
	private Point cursorPositionUnit = new Point();

	// Events
	private boolean blMovingFocus = false;
	/**
	 * Focus plus mouse position at press time; subtracting the current mouse position gives the
	 * dragged focus.
	 */
	private Point movingPosition = new Point();

	// Zoom
	private int iZoomNumber = 0;
	/**
	 * Scale from buffer pixels to screen pixels; derived from iZoomNumber on wheel moves or taken
	 * over from the preferences.
	 */
	private double dblZoomFactor = 1;

	/**
	 * Side length, in image pixels, of the red square drawn around the focus; zero hides the
	 * square.
	 */
	private int maxGenerationSize = 0;

	public ImageCanvas(SEnv env) {
		super(new BorderLayout());
		try {
			this.env = env;
			setOpaque(false);
			addMouseListener(this);
			addMouseMotionListener(this);
			addMouseWheelListener(this);
			addComponentListener(this);
			// Registration routes simulation image and state changes, and preference changes, to
			// this canvas; a failure here is only logged.
			this.env.getSimul().addSimulationListener(this);
			this.env.getPrefs().addPrefsListener(this);
		}
		catch (Exception ex) {
			Logger.fireError(getClass().getName(), "ImageCanvas()", ex);
		}
	}

	private Vector lstListeners = new Vector();
	public final void addImageCanvasListener(_ImageCanvasListener lst) {
		lstListeners.add(lst);
	}
	public final void removeImageCanvasListener(_ImageCanvasListener lst) {
		lstListeners.remove(lst);
	}
	/**
	 * Each listener's exception is swallowed, so one failing listener does not stop the remaining
	 * ones from being called.
	 */
	private final void fireCanvasMouseMoved(int cx, int cy) {
		for (int i = 0; i < lstListeners.size(); i++) {
			try {
				((_ImageCanvasListener) lstListeners.get(i)).onImageCanvasMouseMoved(cx, cy);
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * Widths add up with a gap between neighbours in horizontal mode, and the height is that of
	 * the tallest image; vertical mode works the other way round. For widths 100 and 50 and
	 * heights 80 and 60, horizontal mode gives 100+50+30+80 = 260 by 80+80 = 160.
	 */
	private final void drawAllImage() {
		try {
			int width = 0;
			int height = 0;

			if (env.getPrefs().getOrientation() == SPrefs.DISPLAY_MODE_HORIZONTAL) {
				for (int i = 0; i < env.getSimul().getImagesCount(); i++) {
					SResultImage res = env.getSimul().getResults().getImageAt(i);
					width += res.getImageWidth();
					if (res.getImageHeight() > height) {
						height = res.getImageHeight();
					}
				}
				// n images have n−1 gaps between them.
				width += (IMAGE_INSETS_GAP_X * (env.getSimul().getImagesCount() - 1));
			}
			else {
				for (int i = 0; i < env.getSimul().getImagesCount(); i++) {
					SResultImage res = env.getSimul().getResults().getImageAt(i);
					if (res.getImageWidth() > width) {
						width = res.getImageWidth();
					}
					height += res.getImageHeight();
				}
				height += (IMAGE_INSETS_GAP_Y * (env.getSimul().getImagesCount() - 1));
			}

			width = width + IMAGE_INSETS.left + IMAGE_INSETS.right;
			height = height + IMAGE_INSETS.top + IMAGE_INSETS.bottom;

			// The buffer is reallocated only when the layout size changes; otherwise it is reused
			// and painted over.
			if ((bufferedImage == null) || (bufferedImage.getWidth() != width) || (bufferedImage.getHeight() != height)) {
				if (bufferedImage == null) {
					// Only on the first allocation is the focus set to the preset fractions of the
					// actual image, e.g. (50, 26) for a 100×80 image, since 26.4 rounds to 26.
					// Later rebuilds keep the focus the user dragged to.
					actualImagePositionPx.x = (int) Math.round(
							env.getSimul().getResults().getActualImage().getImageWidth() *
							FOCUS_CENTER_X);
					actualImagePositionPx.y = (int) Math.round(
							env.getSimul().getResults().getActualImage().getImageHeight() *
							FOCUS_CENTER_Y);
				}

				bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			}

			Graphics2D g = (Graphics2D) bufferedImage.getGraphics();

			g.setColor(ImageCanvas.COLOR_IMAGE_BG);
			g.fillRect(0, 0, width, height);

			int x = IMAGE_INSETS.left;
			int y = IMAGE_INSETS.top;
			SResultImage res = null;
			SResultImage res2 = null;

			if (env.getPrefs().getOrientation() == SPrefs.DISPLAY_MODE_HORIZONTAL) {
				for (int i = 0; i < env.getSimul().getImagesCount(); i++) {
					res = env.getSimul().getResults().getImageAt(i);
					g.drawImage(res.getNormalizedImage(), x, y, null);

					if (i > 0) {
						res2 = env.getSimul().getResults().getImageAt(i - 1);

						double sizeX;
						double sizeY;
						// Physical extent is pixel count times pixel resolution, which lets images
						// of different resolution be compared.
						double surfaceX = res.getImageWidth() * res.getPixelResolution();
						double surfaceY = res.getImageHeight() * res.getPixelResolution();
						double surfaceX2 = res2.getImageWidth() * res2.getPixelResolution();
						double surfaceY2 = res2.getImageHeight() * res2.getPixelResolution();

						// mark the area of this image inside the previous, larger one
						if (
								(surfaceX < surfaceX2) && (surfaceY <= surfaceY2) ||
								(surfaceY < surfaceY2) && (surfaceX <= surfaceX2)) {
							// The current image's extent expressed in pixels of the previous
							// image; e.g. 100 px at resolution 0.5, against a previous resolution
							// of 1, gives 50 px.
							sizeX = surfaceX / res2.getPixelResolution();
							sizeY = surfaceY / res2.getPixelResolution();
							g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
							// x minus the gap lies just right of the previous image, so stepping
							// back half its width plus half of sizeX centres the rectangle inside
							// it.
							g.drawRect(
									x - ImageCanvas.IMAGE_INSETS_GAP_X - (int) (res2.getImageWidth() / 2d + sizeX / 2d),
									ImageCanvas.IMAGE_INSETS.top + (int) (res2.getImageHeight() / 2d - sizeY / 2d),
									(int) sizeX,
									(int) sizeY);
							// The connector lines run from the rectangle's right corners to the
							// column just left of the current image, ending at the top inset and
							// at the previous image's last row.
							g.drawLine(x - IMAGE_INSETS_GAP_X - (int) (res2.getImageWidth() / 2d - sizeX / 2d),
									IMAGE_INSETS.top + (int) (res2.getImageHeight() / 2d - sizeY / 2d),
									x - 1,
									IMAGE_INSETS.top);
							g.drawLine(x - IMAGE_INSETS_GAP_X - (int) (res2.getImageWidth() / 2d - sizeX / 2d),
									IMAGE_INSETS.top + (int) (res2.getImageHeight() / 2d + sizeY / 2d),
									x - 1,
									IMAGE_INSETS.top + res2.getImageHeight() - 1);
							g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
						}
					}
					x += res.getImageWidth() + IMAGE_INSETS_GAP_X;
				}
			}
			else {

				// The vertical layout only stacks images and draws no extent markers.
				for (int i = 0; i < env.getSimul().getImagesCount(); i++) {
					res = env.getSimul().getResults().getImageAt(i);
					g.drawImage(res.getNormalizedImage(), x, y, null);
					y += res.getImageHeight() + IMAGE_INSETS_GAP_Y;
				}
			}
			g.dispose();

			updateActualImageDelta();
		}
		catch (Exception ex) {
			Logger.fireError(getClass().getName(), "drawAllImage()", ex);
		}
	}

	/**
	 * Offset of the actual image in the buffer: the insets, plus the sizes of all images before
	 * it, plus one gap per preceding image, matching drawAllImage's layout. E.g. actual image 2
	 * after widths 100 and 50 gives 40 + 150 + 2·30 = 250.
	 */
	private final void updateActualImageDelta() {
		try {
			actualImageDeltaPx.x = IMAGE_INSETS.left;
			actualImageDeltaPx.y = IMAGE_INSETS.top;

			SResultImage res = null;
			if (env.getPrefs().getOrientation() == SPrefs.DISPLAY_MODE_HORIZONTAL) {
				for (int i = 0; i < env.getSimul().getActualImageNumber(); i++) {
					res = env.getSimul().getResults().getImageAt(i);
					actualImageDeltaPx.x += res.getImageWidth();
				}

				actualImageDeltaPx.x += IMAGE_INSETS_GAP_X * env.getSimul().getActualImageNumber();
			}
			else {
				for (int i = 0; i < env.getSimul().getActualImageNumber(); i++) {
					res = env.getSimul().getResults().getImageAt(i);
					actualImageDeltaPx.y += res.getImageHeight();
				}
				actualImageDeltaPx.y += IMAGE_INSETS_GAP_Y * env.getSimul().getActualImageNumber();
			}

		}
		catch (Exception ex) {
			Logger.fireError(getClass().getName(), "updateActualImageDelta()", ex);
		}
	}

	/**
	 * A negative image number drops the buffer, so later paints skip the image. Otherwise the
	 * order matters: buffer and offset first, then the clamp against the new actual image, then
	 * the frame.
	 */
	private final void actualImageChanged() {
		try {
			if (env.getSimul().getActualImageNumber() < 0) {
				bufferedImage = null;
			}
			else {
				drawAllImage();
				checkImageBounds();
				updateZoomAndPositionAndRepaint();
			}
		}
		catch (Exception ex) {
			Logger.fireError(getClass().getName(), "actualImageChanged()", ex);
		}
	}

	/**
	 * Skipped while the panel has no size, as happens before layout; componentResized calls this
	 * again once the panel has one.
	 */
	private final void updateZoomAndPositionAndRepaint() {
		try {
			if ((getWidth() > 0) && (getHeight() > 0)) {
				// Places the buffer so the centre of the focus pixel (hence +0.5) lands on the
				// panel's focus point. For width 800, focus 50, offset 40 and zoom 2: 400 − 90.5·2
				// = 219.
				allImageAfterZoom.x = (int) Math.round(
						getWidth() * FOCUS_CENTER_X -
						(actualImagePositionPx.x + actualImageDeltaPx.x + 0.5) * dblZoomFactor);
				allImageAfterZoom.y = (int) Math.round(
						getHeight() * FOCUS_CENTER_Y -
						(actualImagePositionPx.y + actualImageDeltaPx.y + 0.5) * dblZoomFactor);
				allImageAfterZoom.width = allImageAfterZoom.x + (int) (bufferedImage.getWidth() * dblZoomFactor);
				allImageAfterZoom.height = allImageAfterZoom.y + (int) (bufferedImage.getHeight() * dblZoomFactor);

				repaint();
			}
		}
		catch (Exception ex) {
			Logger.fireError(getClass().getName(), "updateZoomAndPosition()", ex);
		}
	}

	/**
	 * Inverse of the frame mapping, relative to the actual image only. With width 800, zoom 2 and
	 * focus 50, a mouse x of 410 gives (410 − 400)/2 + 50 = 55.
	 */
	private void updateCursorPosition(MouseEvent e) {
		try {
			cursorPositionUnit.x = (int) Math.round((e.getX() - getWidth() * FOCUS_CENTER_X) / dblZoomFactor +
					actualImagePositionPx.x);
			cursorPositionUnit.y = (int) Math.round((e.getY() - getHeight() * FOCUS_CENTER_Y) / dblZoomFactor +
					actualImagePositionPx.y);
		}
		catch (Exception ex) {
			Logger.fireError(getClass().getName(), "updateCursorPosition()", ex);
		}
	}

	/**
	 * Clamps the focus to [0, width − 1] and [0, height − 1] of the actual image, so panning or
	 * switching images leaves it on a valid pixel.
	 */
	private void checkImageBounds() {
		try {
			if (actualImagePositionPx.x > env.getSimul().getResults().getActualImage().getImageWidth() - 1) {
				actualImagePositionPx.x = env.getSimul().getResults().getActualImage().getImageWidth() - 1;
			}
			if (actualImagePositionPx.x < 0) {
				actualImagePositionPx.x = 0;
			}
			if (actualImagePositionPx.y > env.getSimul().getResults().getActualImage().getImageHeight() - 1) {
				actualImagePositionPx.y = env.getSimul().getResults().getActualImage().getImageHeight() - 1;
			}
			if (actualImagePositionPx.y < 0) {
				actualImagePositionPx.y = 0;
			}
		}
		catch (Exception ex) {
			Logger.fireError(getClass().getName(), "checkImageBounds()", ex);
		}
	}

	/**
	 * When visible, repaints only the area around the focus that is large enough for the bigger of
	 * the old and new squares, so the old outline gets erased too.
	 */
	public final void setGenerationSize(int size) {
		try {
			int oldSize = maxGenerationSize;
			maxGenerationSize = size;

			if (this.isVisible()) {
				if (oldSize < maxGenerationSize) {
					oldSize = maxGenerationSize;
				}
				// Repaints the area of the larger of the old and new squares, plus a margin for the
				// outline.
				double sz = (oldSize) * dblZoomFactor;
				repaint(
						(int) Math.round(getWidth() * FOCUS_CENTER_X - sz / 2d) - 5,
						(int) Math.round(getHeight() * FOCUS_CENTER_Y - sz / 2d) - 5,
						(int) Math.round(sz) + 15,
						(int) Math.round(sz) + 15);
			}
		}
		catch (Exception ex) {
			Logger.fireError(getClass().getName(), "setGenerationSize()", ex);
		}
	}

	private final void drawBufferedImage(Graphics g) {
		try {
			if (bufferedImage != null) {
				g.drawImage(
						bufferedImage,
						allImageAfterZoom.x,
						allImageAfterZoom.y,
						allImageAfterZoom.width,
						allImageAfterZoom.height,
						0,
						0,
						bufferedImage.getWidth(),
						bufferedImage.getHeight(),
						null);
				g.setColor(Color.black);
				// Subtracting the corners turns the stored edges back into a size for the black
				// outline.
				g.drawRect(allImageAfterZoom.x,
						allImageAfterZoom.y,
						allImageAfterZoom.width - allImageAfterZoom.x,
						allImageAfterZoom.height - allImageAfterZoom.y);
			}
		}
		catch (Exception ex) {
			Logger.fireError(getClass().getName(), "drawBufferedImage()", ex);
		}
	}

	/**
	 * A red cross reaching ±5 screen pixels around the focus point, plus the generation square
	 * centred there whose side scales with the zoom; e.g. size 20 at zoom 2 draws a 40-pixel
	 * square.
	 */
	private final void drawDynamicGraphics(Graphics g) {
		try {
			g.setColor(COLOR_FOCUS);
			g.drawLine(
					(int) Math.round(getWidth() * FOCUS_CENTER_X),
					(int) Math.round(getHeight() * FOCUS_CENTER_Y - 5d),
					(int) Math.round(getWidth() * FOCUS_CENTER_X),
					(int) Math.round(getHeight() * FOCUS_CENTER_Y + 5d));
			g.drawLine(
					(int) Math.round(getWidth() * FOCUS_CENTER_X - 5d),
					(int) Math.round(getHeight() * FOCUS_CENTER_Y),
					(int) Math.round(getWidth() * FOCUS_CENTER_X + 5d),
					(int) Math.round(getHeight() * FOCUS_CENTER_Y));

			if (maxGenerationSize > 0) {
				g.setColor(COLOR_FOCUS);
				double sz = (maxGenerationSize) * dblZoomFactor;
				g.drawRect(
						(int) Math.round(getWidth() * FOCUS_CENTER_X - sz / 2d),
						(int) Math.round(getHeight() * FOCUS_CENTER_Y - sz / 2d),
						(int) Math.round(sz),
						(int) Math.round(sz));
			}
		}
		catch (Exception ex) {
			Logger.fireError(getClass().getName(), "drawDynamicGraphics()", ex);
		}
	}

	/**
	 * Only the clip region is filled, since partial repaints such as those from setGenerationSize
	 * cover a sub-area; the overlay is drawn last so it stays on top.
	 */
	public final void paintComponent(Graphics g) {
		try {
			g.setColor(COLOR_CANVAS_BG);
			g.fillRect(
					g.getClipBounds().x,
					g.getClipBounds().y,
					g.getClipBounds().width,
					g.getClipBounds().height);
			drawBufferedImage(g);
			drawDynamicGraphics(g);
		}
		catch (Exception ex) {
			Logger.fireError(getClass().getName(), "paintComponent()", ex);
		}
	}

	/**
	 * Drags also arrive here through mouseDragged; while the button is held the focus follows the
	 * mouse, otherwise listeners receive the cursor position.
	 */
	public void mouseMoved(MouseEvent e) {
		try {
			updateCursorPosition(e);

			if (blMovingFocus) {
				// Each screen pixel of mouse travel moves the focus one image pixel in the
				// opposite direction, whatever the zoom, so the image follows the cursor.
				actualImagePositionPx.x = movingPosition.x - e.getX();
				actualImagePositionPx.y = movingPosition.y - e.getY();

				checkImageBounds();
				updateZoomAndPositionAndRepaint();
			}
			else {
				// listeners get the y coordinate counted from the bottom of the image
				fireCanvasMouseMoved(
						cursorPositionUnit.x,
						env.getSimul().getResults().getActualImage().getImageHeight() - 1 - cursorPositionUnit.y);
			}
		}
		catch (Exception ex) {
			Logger.fireError(getClass().getName(), "mouseMoved()", ex);
		}
	}

	/**
	 * Starts a drag by remembering focus plus mouse position, from which mouseMoved derives each
	 * new focus.
	 */
	public void mousePressed(MouseEvent e) {
		blMovingFocus = true;
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		updateCursorPosition(e);
		movingPosition.x = actualImagePositionPx.x + e.getX();
		movingPosition.y = actualImagePositionPx.y + e.getY();
	}

	public void mouseReleased(MouseEvent e) {
		blMovingFocus = false;
		setCursor(Cursor.getDefaultCursor());
	}

	public void mouseDragged(MouseEvent e) {
		mouseMoved(e);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	/**
	 * Keeps the focus point at its fractional panel position after the panel is resized.
	 */
	public void componentResized(ComponentEvent e) {
		updateZoomAndPositionAndRepaint();
	}

	/**
	 * Each wheel notch changes a step count that is clamped at zero, and the factor is 1 + n², so
	 * steps 0, 1, 2 and 3 give 1, 2, 5 and 10. The factor is written to the preferences before the
	 * frame is recomputed.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		iZoomNumber += e.getWheelRotation();
		if (iZoomNumber < 0) {
			iZoomNumber = 0;
		}
		dblZoomFactor = 1 + iZoomNumber * iZoomNumber;
		env.getPrefs().setZoomFactor(dblZoomFactor);
		updateZoomAndPositionAndRepaint();
	}

	/**
	 * Adopts a zoom factor set elsewhere; if the stored factor already equals the current one, as
	 * after this canvas's own wheel update, nothing is recomputed.
	 */
	public void onPreferencesChanged() {
		if (dblZoomFactor != env.getPrefs().getZoomFactor()) {
			dblZoomFactor = env.getPrefs().getZoomFactor();
			updateZoomAndPositionAndRepaint();
		}
	}

	/**
	 * Rebuilds the buffer and the frame when the simulation switches its actual image.
	 */
	public void onSimulationImageChanged() {
		actualImageChanged();
	}

	public void onSimulationStageChanged(int iSimulationStage) {
	}

	public void onSimulationStateChanged(boolean blIsSimulating) {
		// The buffer is redrawn once a run ends and its frame recomputed; the focus is kept.
		if (!blIsSimulating) {
			actualImageChanged();
		}
	}
}
