/*
 * A text field that can show a unit string in a light grey box at its right edge. It reserves room
 * for the unit with a right margin that is sized the first time the field paints.
 */
package sos.lib.uicommon;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextField;

public class SOSTextField extends JTextField {

	private static final long serialVersionUID = 1L;
	private String strUnit = null;
	/**
	 * A value of -1 means the unit width has not been measured yet; the first paint that has a
	 * unit fills it in once.
	 */
	private int iUnitMaxWidth = -1;
	//------------------------------------------------------------------------------constructor
	public SOSTextField(String strText) {
		super(strText);
	}//constructor
	//------------------------------------------------------------------------------constructor
	public SOSTextField(String strText, String strUnit) {
		super(strText);
		this.strUnit = strUnit;
	}//constructor
	//-------------------------------------------------------------------------------------paint
	/**
	 * Zeichnet die Einheit rechts im Feld
	 */
	public final void paint(Graphics g) {
		super.paint(g);
		if (strUnit != null) {
			if (iUnitMaxWidth < 0) {
				iUnitMaxWidth = getGraphics().getFontMetrics().stringWidth(strUnit);
				// The right margin of width + 8 keeps typed text out of the unit box. For example,
				// a width of 20 gives a margin of 28 and a box 25 px wide starting at
				// getWidth()-28.
				setMargin(new Insets(0, 0, 0, iUnitMaxWidth + 8));
			}//if
			g.setColor(new Color(240,240,240));
			g.fillRect(getWidth() - iUnitMaxWidth - 8, 2, iUnitMaxWidth + 5, getHeight() - 5);
			g.setColor(Color.black);
			// The unit starts 2 px inside the box, with its baseline 6 px above the bottom edge.
			g.drawString(strUnit, getWidth() - iUnitMaxWidth - 6, getHeight() - 6);
		}//if
	}//paint
	//------------------------------------------------------------------------------------------

}//class SOSTextField
