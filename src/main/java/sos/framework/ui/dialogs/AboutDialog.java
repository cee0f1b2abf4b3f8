/*
 * Shows an information dialog with one fixed block of preformatted text, owned by the
 * environment's window and offering only a Close button. The constructor puts that text in a
 * read-only, monospaced text area, wraps it in a scroll pane and hands a one-cell grid-bag panel
 * to the parent class as the dialog content. Every step after the parent constructor runs inside a
 * try block. A failure while building the content is therefore logged and not thrown, so the
 * caller still gets a dialog object, possibly without content.
 */
package sos.framework.ui.dialogs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import sos.framework.ressources.Lang;
import sos.framework.simulation.SEnv;
import sos.framework.ui.SOSDialog;
import sos.lib.logger.Logger;
import sos.lib.uicommon.UI;

/**
 * Boite de dialogue "A propos" (informations, ressources et licences)
 */
public class AboutDialog extends SOSDialog {

	/**
	 * Fixing the serial version keeps the serialized form's identifier stable across
	 * recompilation, because Swing components are Serializable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * One constant built by concatenating literals. Each row is padded with spaces to the same
	 * width and ends with a newline, so headings, separator rows and indented lines stay aligned.
	 * Any edit has to keep that padding or the columns shift.
	 */
	private final String str = 
		" ------------------------------------------------------------\n"
	  + "                    SOS Simulator v.1.007f                   \n" 
	  + " ------------------------------------------------------------\n"
	  + "          Copyright (c) 2006-2008 GNU Public Licence         \n"
	  + "                <http://sos-simulator.example>               \n"
	  + "                  Jean DUPONT, Marie MARTIN                  \n"
      + " ------------------------------------------------------------\n"
      + "                                                             \n"
	  + " SUPPORT & HELP                                              \n"              
  	  + "  On our website : http://sos-simulator.example              \n"
  	  + "                                                             \n"
  	  + " RESSOURCES                                                  \n"
  	  + " - unit conversions :                                        \n"
  	  + "    <http://vizier.u-strasbg.fr/cgi-bin/Unit>                \n"
  	  + "    <http://minnie.tuhs.org/UnixTree/V6/usr/lib/units.html>  \n"
  	  + " - monte-carlo algorithm :                                   \n"
  	  + "    <http://www.cabrijava.net/article.php3?id_article=9>     \n"
  	  + " - bessel functions :                                        \n"
  	  + "    <https://jme.dev.java.net/source/browse/jme/src/com/jme/m\n" 
  	  + "    ath/Bessel.java?rev=1.5&view=markup>                     \n"
      + "                                                             \n"
      + " LICENCES                                                    \n"
      + "  SOS Project <http://sos-simulator.example>                 \n"
      + "  Copyright (c) 2006-2008 GNU Public Licence                 \n"
  	  + "                                                             \n"
      + "  This program is free software; you can redistribute it     \n"
      + " and/or modify it under the terms of the GNU General Public  \n"
      + " License as published by the Free Software Foundation; either\n"
      + " version 2 of the License, or any later version.             \n"
  	  + "                                                             \n"
      + "  This program is distributed in the hope that it will be    \n"
      + " useful, but WITHOUT ANY WARRANTY; without even the implied  \n"
      + " warranty of MERCHANTABILITY or FITNESS FOR A PARTICULAR     \n"
      + " PURPOSE. See the GNU General Public License for more        \n"
      + " details.                                                    \n"
  	  + "                                                             \n"
      + "  You should have received a copy of the GNU General Public  \n"
      + " License along with this program; if not, write to the Free  \n"
      + " Software Foundation, Inc., 59 Temple Place, Suite 330,      \n"
      + " Boston, MA  02111-1307  USA                                 \n"
  	  + "                                                             \n"
      + " ------------------------------------------------------------\n"
      + "                                                             \n"
      + "  Bessel functions                                           \n"
      + "  Copyright (c) 2003-2006 jMonkeyEngine                      \n"
      + "  All rights reserved.                                       \n"
	  + "                                                             \n"
      + "  Redistribution and use in source and binary forms, with or \n"
      + " without modification, are permitted provided that the       \n"
      + " following conditions are met :                              \n"
	  + "                                                             \n"
      + " * Redistributions of source code must retain the above      \n"
      + "   copyright notice, this list of conditions and the         \n"
      + "   following disclaimer.                                     \n"
	  + "                                                             \n"
      + " * Redistributions in binary form must reproduce the above   \n"
      + "   copyright notice, this list of conditions and the         \n"
      + "   following disclaimer in the documentation and/or other    \n"
      + "   materials provided with the distribution.                 \n"
	  + "                                                             \n"
      + " * Neither the name of 'jMonkeyEngine' nor the names of its  \n"
      + "   contributors may be used to endorse or promote products   \n"
      + "   derived from this software without specific prior written \n"
      + "   permission.                                               \n"
	  + "                                                             \n"
      + "  THIS SOFTWARE IS PROVIDED BY THE COPYRIGHT HOLDERS AND     \n"
      + " CONTRIBUTORS \"AS IS\" AND ANY EXPRESS OR IMPLIED WARRANTIES, \n"
      + " INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF    \n"
      + " MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE    \n"
      + " DISCLAIMED. IN NO EVENT SHALL THE COPYRIGHT OWNER OR        \n"
      + " CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL,\n"
      + " SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING,    \n"
      + " BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR      \n"
      + " SERVICES; LOSS OF USE, DATA, OR PROFITS; OR BUSINESS        \n"
      + " INTERRUPTION) HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY,\n"
      + " WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING   \n"
      + " NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE  \n"
      + " OF THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH\n"
      + " DAMAGE.                                                     \n"
      + "                                                             \n";
	
	
	/**
	 * Constructeur
	 */
	public AboutDialog(final SEnv env)
	{
		// The parent constructor must run before anything else, so it sits outside the try block.
		// A null env therefore throws a NullPointerException out of this constructor instead of
		// being logged.
		super(env.getWindow(), Lang.STR_TITLE_INFORMATIONS, true, false, BUTTONS_CLOSE);

		try
		{
			// The UI helper builds the text area from the full constant, so the dialog shows the
			// text exactly as laid out above.
			JTextArea txt = UI.createTextArea(str);
			// Read-only, so users cannot change the displayed text.
			txt.setEditable(false);
			// A monospaced font is what makes the space-padded rows and the dash separator lines
			// line up in columns.
			txt.setFont(UI.FONT_PLAIN_MONOSPACED);

			// A single cell at (0,0) with weights 1.0 and fill BOTH, so the scroll pane takes all
			// the space when the dialog is resized. The insets give 3 pixels at top, left and
			// right and none at the bottom.
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
				new Insets(3,3,0,3), 0, 0);
			// The grid-bag panel holds only the scroll pane, so the constraints above decide how
			// it grows.
			JPanel pnlGridBag = UI.createPanel(new GridBagLayout());

			// The scroll pane lets the long text be read within the 460 by 380 size passed to the
			// helper.
			pnlGridBag.add(UI.createScrollPane(txt, new Dimension(460,380)), c);
			// The content is handed to the parent class only after it is fully built, so a failure
			// earlier in the try block leaves the dialog without this panel.
			setContent(pnlGridBag);
		}
		catch(Exception ex)
		{
			// Errors are logged with the class name and a constructor label and are not rethrown.
			Logger.fireError(getClass().getName(), "AboutDialog()", ex);
		}
	}
}
