/*
 * A combo box that listens to its own mouse wheel, so turning the wheel over it moves the
 * selection by the wheel rotation, clamped to the first and last item.
 */
package sos.lib.uicommon;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComboBox;

@SuppressWarnings("unchecked")
public class SOSComboBox extends JComboBox implements MouseWheelListener {
	private static final long serialVersionUID = 1L;
	//------------------------------------------------------------------------------constructor
	public SOSComboBox(Object[] strData) {
		super(strData);
		addMouseWheelListener(this);
	}//constructor
	//------------------------------------------------------------------------------constructor
	public SOSComboBox() {
		addMouseWheelListener(this);
	}//constructor
	/***************************************************************************************************************
	 * Wechselt den ausgewählten Eintrag per Mausrad, begrenzt auf die vorhandenen Einträge
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		try {
			// Rotation is negative when the wheel turns away from the user. For example, index 2
			// with rotation -1 gives 1, and no selection (-1) with rotation +1 gives 0.
			int iNewIndex = this.getSelectedIndex()+e.getWheelRotation();
			if (iNewIndex < 0) {iNewIndex = 0;}
			// On an empty list this upper clamp runs after the lower one and yields -1, which
			// clears the selection.
			if (iNewIndex > this.getItemCount()-1) {iNewIndex = this.getItemCount()-1;}
			this.setSelectedIndex(iNewIndex);
		} catch (Exception exx) {}
	}

}//class SOSComboBox
