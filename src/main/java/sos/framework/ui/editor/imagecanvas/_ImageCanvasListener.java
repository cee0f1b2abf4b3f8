/*
 * Receives cursor positions from the image canvas, in actual-image pixels.
 */
package sos.framework.ui.editor.imagecanvas;

public interface _ImageCanvasListener {

	void onImageCanvasMouseMoved(int cx, int cy);
	void onImageCanvasMouseClicked(int cx, int cy);
}
