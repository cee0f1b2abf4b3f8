/*
 * An editor pane with a monospaced font that switches between editable plain text and read-only
 * HTML. Each setter sets the content type before the text, so the string is parsed by the matching
 * editor kit.
 */
package sos.lib.uicommon;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JEditorPane;

public class SOSRichTextPane extends JEditorPane {
    private static final long serialVersionUID = 1L;
    //-------------------------------------------------------------------------SOSRichTextPane
    public SOSRichTextPane () {
        setMargin(new Insets(5,0,5,5));
        setFont(new Font("Monospaced", Font.PLAIN, getFont().getSize()));
    } //-- fin du constructeur --
    //-------------------------------------------------------------------------setPlainText
    public void setPlainText(String str) {
    	setEditable(true);
    	// Changing the content type installs a new document, so the text must be set afterwards or
    	// it would be dropped.
    	setContentType("text/plain");
        setText(str);
    }
    //-------------------------------------------------------------------------setHTMLText
    public void setHTMLText(String str) {
    	setContentType("text/html");
        // The string is inserted unescaped, so any markup it contains is rendered as HTML.
        setText("<html><font face=\"monospaced\">" + str + "</font></html>");
        setEditable(false);
    }
} //--- fin de  SOSRichTextPane
