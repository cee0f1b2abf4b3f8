/*
 * Edits an SNoise: its description, whether it applies to each pixel, and the body of its noise
 * function written in the parser's expression language. The left side of a split pane holds the
 * description and checkbox above a function editor. A header line shows the signature and a footer
 * line shows the closing brace and the result. The right side shows an HTML explanation of the
 * last evaluation. computeNoise parses the editor text with the noises parser, binds the image's
 * spec variables, evaluates it and updates the footer; testNoise runs it and shows the
 * explanation, at build time and when btnTest is pressed. On OK, onDialogHidden writes to the
 * noise only if the expression still evaluates.
 */
package sos.framework.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

import sos.framework.parser.SOSParser;
import sos.framework.ressources.Icons;
import sos.framework.ressources.Lang;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.framework.simulation.simul.specs.noises.SNoise;
import sos.framework.ui.SOSDialog;
import sos.lib.logger.Logger;
import sos.lib.maths.Maths;
import sos.lib.parser.ParsedExpression;
import sos.lib.parser.ParsedExpressionPrinter;
import sos.lib.parser.ParserMenu;
import sos.lib.parser.errors.ParserException;
import sos.lib.uicommon.SOSNumberedTextPane;
import sos.lib.uicommon.SOSRichTextPane;
import sos.lib.uicommon.UI;

public class NoiseDialog extends SOSDialog {

	private static final long serialVersionUID = 1L;
	
	//---------------------------------------------------------------------------------------------------------
	//-- PRIVATE MEMBERS ------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	private SNoise noise = null;
	/**
	 * Image whose spec variables are bound into every evaluation and listed in the popup;
	 * buildContent must set it before buildPopupMenu reads it.
	 */
	private SSpecImage image = null;
	private JTextField txtDescription = null;
	/**
	 * Display only: it shows the signature chosen by the checkbox and is never parsed or saved.
	 */
	private JTextField txtTop = null;
	/**
	 * Display only: it shows "}" followed by the result or error of the last computeNoise call.
	 */
	private JTextField txtBottom = null;
	private SOSNumberedTextPane txtFunction = null;
	private SOSRichTextPane txtRichText = null;
	private JScrollPane scrollRich = null;
	private JCheckBox chkApplyForEachPixel = null;
	/**
	 * Built by buildPopupMenu after the content. It stays null if that fails, and then the btnAdd
	 * branch of actionPerformed throws and is logged.
	 */
	private ParserMenu popup = null;
	private JButton btnAdd = null;
	private JButton btnTest = null;
	
	
	
	//---------------------------------------------------------------------------------------------------------
	//-- PUBLIC CONSTRUCTOR ---------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public NoiseDialog( Frame parent , SNoise noise , SSpecImage image ) {
		// buildContent must run first, because it stores the image that buildPopupMenu uses to
		// list the image's spec variables.
		super( parent , Lang.STR_TITLE_NOISE_MANAGER , true , true , BUTTONS_OK_CANCEL );
		buildContent( noise , image );
		buildPopupMenu();
	}

	public NoiseDialog( Dialog parent , SNoise noise , SSpecImage image ) {
		super( parent , Lang.STR_TITLE_NOISE_MANAGER , true , true , BUTTONS_OK_CANCEL );
		buildContent( noise , image );
		buildPopupMenu();
	} 
	

	//---------------------------------------------------------------------------------------------------------
	//-- PRIVATE METHODS ------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	/*****
	* @fonction  : buildContent
	* @role      : construction du composant
	* @parametre : noise (SNoise) = le bruit a editer
	*            : image (SSpecImage) = l'image associee
	* @retour    : void
	*****/
	private final void buildContent( SNoise noise , SSpecImage image ) {
		//------------------------------------------------------------------------------------------------------
		//- Task
		//------------------------------------------------------------------------------------------------------
		try {
			
	      //---------------------------------------------------------------------------------------------------
	      //- attributions
	      //---------------------------------------------------------------------------------------------------
			this.noise = noise;
			this.image = image;
			
			//---------------------------------------------------------------------------------------------------
			//- conception
			//---------------------------------------------------------------------------------------------------
			GridBagConstraints c = new GridBagConstraints( 0 , 0 , 1 , 1 , 1.0 , 1.0 , GridBagConstraints.CENTER , GridBagConstraints.BOTH , new Insets( 3 , 3 , 0 , 3 ) , 0 , 0 );

			// pnlContent stacks the form (NORTH) above the function editor (CENTER) and becomes
			// the left side of the split.
			JPanel pnlContent = UI.createPanel( new BorderLayout() );
			JPanel pnlGridBag = UI.createPanel( new GridBagLayout() );
			pnlGridBag.add( UI.createLabel( "  Description" , UI.FONT_PLAIN_ITALIC ) , c );
			c.gridx++;
			pnlGridBag.add( this.txtDescription = new JTextField( noise.getDescription() ) , c );

			c.gridx = 0;
			c.gridy++;
			// An empty panel fills the label column so the checkbox lines up under the description
			// field.
			pnlGridBag.add( UI.createPanel( null ) , c );
			c.gridx++;
			// The dialog is passed to createCheckBox, which matches the branch in actionPerformed
			// that refreshes the signature when the checkbox is the event source.
			pnlGridBag.add( this.chkApplyForEachPixel = UI.createCheckBox( "Appliquer à chaque pixel" , this , noise.getApplyForEachPixel() , UI.FONT_PLAIN_ITALIC ) , c );
			pnlContent.add( pnlGridBag , BorderLayout.NORTH );
			
			//---------------------------------------------------------------------------------------------------
			//- Fonction
			//---------------------------------------------------------------------------------------------------
    		this.txtTop = new JTextField( "" );
			this.txtBottom = new JTextField( "}" );
			this.txtFunction = new SOSNumberedTextPane();
			this.txtFunction.setPreferredSize( new Dimension( 480 , 480 ) );
			this.txtFunction.setText( noise.getFunction() );
			// The caret is moved to 0 so the editor opens at the start of the function, not at its
			// end.
			this.txtFunction.getTextArea().setCaretPosition( 0 );			
			this.btnAdd = UI.createButton( "Ajouter" , this , UI.SIZE_SMALL_ICON , Icons.ICON_BUTTON_ADD );	
			this.btnTest = UI.createButton( "Tester" , this , UI.SIZE_SMALL_ICON , Icons.ICON_BUTTON_EDIT );	
			// gridy is reset because the same constraints object now goes into a new GridBag panel
			// holding a single cell. The top inset drops to 0 for the editor.
			c.gridy = 0;
			c.insets = new Insets( 0 , 3 , 0 , 3 );
			pnlGridBag = UI.createPanel( new GridBagLayout() );
			pnlGridBag.add( UI.createInputFunctionPanel( this.txtTop , this.txtFunction , this.txtBottom , this.btnAdd , this.btnTest ) , c );
			pnlContent.add( pnlGridBag , BorderLayout.CENTER );
			
			//---------------------------------------------------------------------------------------------------
			//- Text Pane
			//---------------------------------------------------------------------------------------------------
			this.txtRichText = new SOSRichTextPane();
			this.txtRichText.setMargin( new Insets( 5 , 5 , 5 , 5 ) );
			this.scrollRich = new JScrollPane( this.txtRichText );
			this.scrollRich.setBorder( null );
			c.insets = new Insets( 3 , 3 , 0 , 3 );
			pnlGridBag = UI.createPanel( new GridBagLayout() );
			pnlGridBag.add( this.scrollRich , c );
			
			
			// Left side: the form and editor; right side: the explanation pane built just above.
			JSplitPane split = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT , pnlContent , pnlGridBag );
			split.setBorder( null );
	      split.setOneTouchExpandable( true );
	      this.setContent( split );
	      // Resize weight 0.5 shares any extra width evenly between the two sides when the dialog
	      // grows. The divider is asked to sit at 70 percent of the width.
	      split.setResizeWeight( 0.5 );
	      split.setDividerLocation( 0.7 );
			
			
			// Sets the starting size explicitly to 840 by 560; the user can resize from there.
			this.setSize( 840 , 560 );
			this.setResizable( true );
			
			//---------------------------------------------------------------------------------------------------
			//- titre
			//---------------------------------------------------------------------------------------------------
			this.updateFunctionSignature();
			
			//---------------------------------------------------------------------------------------------------
			//- calcul de test
			//---------------------------------------------------------------------------------------------------
			this.testNoise();
		}
	   catch( Exception ex ) {
			// A failure at any step, such as a null noise at its first getter, is logged and skips
			// the remaining steps. Later fields may then stay null, and their own handlers log the
			// errors that follow.
			Logger.fireError( this.getClass().getName() , "buildContent()" , ex );
		}
	}
	/*****
	* @fonction  : buildPopupMenu
	* @role      : construction menu contectuel
	* @parametre : 
	* @retour    : void
	*****/
	private final void buildPopupMenu() {
		//------------------------------------------------------------------------------------------------------
		//- Task
		//------------------------------------------------------------------------------------------------------
		try {
			// Entries for this.image's spec variables are added first, then noise-specific
			// entries. The dialog is passed to every call, and actionPerformed treats any
			// JMenuItem event as text to insert.
			this.popup = new ParserMenu( this );
			SOSParser.completeImageSpecsPopupMenu( this.popup , this , this.image );
			SOSParser.completeNoisesPopupMenu( this.popup , this );
		} 
	   catch( Exception ex ) {
			Logger.fireError( this.getClass().getName() , "buildPopupMenu()" , ex );
		}
	}
	/*****
	* @fonction  : updateFunctionSignature
	* @role      : definir la signature en haut de la fonction selon l'option "chaque pixel"
	* @parametre : 
	* @retour    : void
	*****/
	private final void updateFunctionSignature() {
		//------------------------------------------------------------------------------------------------------
		//- Task
		//------------------------------------------------------------------------------------------------------
		try {
			// A checked box gives calculate_noise( x , y ), otherwise calculate_noise( void ).
			// This only relabels the header; the parsed text does not change, and the noise
			// changes only when OK saves the checkbox.
			if ( this.chkApplyForEachPixel.isSelected() ) this.txtTop.setText( "function calculate_noise( x , y ) {" );
			else this.txtTop.setText( "function calculate_noise( void ) {" );
		}
	   catch( Exception ex ) { Logger.fireError( this.getClass().getName() , "updateFunctionSignature()" , ex ); }
	}
	/*****
	* @fonction  : testNoise
	* @role      : caclul le buit et affiche le resultat
	* @parametre : 
	* @retour    : void
	*****/
	private final void testNoise() {
		//------------------------------------------------------------------------------------------------------
		//- Task
		//------------------------------------------------------------------------------------------------------
		try {
			// computeNoise has already updated the footer. A null result, from a parse error or
			// any other failure, leaves the previous explanation on screen.
			String txt = this.computeNoise();
			if ( txt == null ) return;
			// The HTML comes from ParsedExpressionPrinter.explainAll; the caret returns to 0 so
			// the pane shows the start of the explanation.
			this.txtRichText.setHTMLText( txt );
			this.txtRichText.setCaretPosition( 0 );
		}
	   catch( Exception ex ) { Logger.fireError( this.getClass().getName() , "testNoise()" , ex ); }
	}
	/*****
	* @fonction  : computeNoise
	* @role      : 
	* @parametre :
	* @retour    : cacul le bruit et retourne les explications
	*****/
	private final String computeNoise() {
		//------------------------------------------------------------------------------------------------------
		//- Task
		//------------------------------------------------------------------------------------------------------
		try {
			try {
				// Only the editor body is parsed; the header and footer text are not part of the
				// expression.
				ParsedExpression p = SOSParser.getNoisesParser().parse( this.txtFunction.getText() );
				// The image spec variables are bound before compute, since the expression may
				// refer to them.
				SOSParser.updateImageSpecsVariables( p , this.image );
				p.compute();
				// The footer doubles as the result display and is overwritten on every evaluation,
				// success or error.
				this.txtBottom.setText( "} = " + Maths.toString( p.value() , 3 ) );
				return ParsedExpressionPrinter.explainAll( p );
			}
			catch( ParserException e ) {
				// A parse error shows in the footer and in an error notice owned by this dialog.
				// The null return tells both callers, testNoise and onDialogHidden, that the
				// expression is not valid.
				this.txtBottom.setText( "} = Erreur : " + e.getMessage() );
				  Logger.notifyError( this, "L'expression du bruit contient une ou plusieurs erreurs.\n\nLe parseur a retourné : " +
						                 e.toString() + "\n\nVous devez corriger l'erreur pour effectuer l'action demandée." 
						                , "Erreur dans l'expression" );
				return null;
			}
		} 
	   catch( Exception ex ) { Logger.fireError( this.getClass().getName() , "computeNoise()" , ex ); }
		// Reached only when something other than a ParserException is thrown. It is logged and,
		// like a parse error, gives null, so onDialogHidden also refuses to save.
		return null;
	}
	
	
	//---------------------------------------------------------------------------------------------------------
	//-- PUBLIC METHODS -------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	/*****
	* @fonction  : actionPerformed
	* @role      : actionPerformed listener
	* @parametre : 
	* @retour    : void
	*****/
	public final void actionPerformed( ActionEvent ae ) {
		// SOSDialog's own handling runs first for every event; the checks below then act only on
		// this dialog's components.
		super.actionPerformed( ae );
		//------------------------------------------------------------------------------------------------------
		//- Task
		//------------------------------------------------------------------------------------------------------
		try {
			if ( ae.getSource() == this.chkApplyForEachPixel ) { this.updateFunctionSignature(); return; }  
			// The x offset is the button width minus itself, which is 0, so the menu opens at the
			// button's top-left corner.
			if ( ae.getSource() == this.btnAdd ) { this.popup.show( this.btnAdd , this.btnAdd.getWidth() - this.btnAdd.getWidth() , 0 ); return; }
			if ( ae.getSource() == this.btnTest ) { this.testNoise(); return; }
			// Any other source that is not a menu item stops here.
			if ( !( ae.getSource() instanceof JMenuItem ) ) return;
			// The chosen item's action command replaces the current selection, or is inserted at
			// the caret when nothing is selected. With text "a+b" and "b" selected (start 2, end
			// 3), the command "sin(x)" gives "a+sin(x)".
			this.txtFunction.setText(
				this.txtFunction.getText().substring( 0 , this.txtFunction.getTextArea().getSelectionStart() ) + 
				((JMenuItem) ae.getSource() ).getActionCommand() + 
				this.txtFunction.getText().substring( this.txtFunction.getTextArea().getSelectionEnd() , this.txtFunction.getText().length() )
				);
			// Focus returns to the editor so typing can continue after an insertion.
			this.txtFunction.requestFocus();
		} 
	   catch( Exception ex ) { Logger.fireError( this.getClass().getName() , "actionPerformed()" , ex ); }
	}   
	
	
	
	
	//---------------------------------------------------------------------------------------------------------
	//-- PROTECTED METHODS ----------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------

	/*****
	* @fonction  : onDialogHidden()
	* @role      : boite de dialogue fermee (utilisateur),
	*            : mettre a jour le bruit en fonction de la valeur de retour
	* @parametre : returnValue ( int ) = valeur de retour
	*            :  * 1        : boutton OK
	* @retour    : boolean
	*****/
   protected boolean onDialogHidden( int returnValue ) {
	//------------------------------------------------------------------------------------------------------
	//- Task
	//------------------------------------------------------------------------------------------------------
      try {
      	// Cancel or any other non-OK close writes nothing and returns true.
      	if ( returnValue != BUTTON_OK ) return true;
      	// The expression is evaluated again on OK. If it fails, nothing is written and false is
      	// returned, after computeNoise has already shown the error.
      	if ( this.computeNoise() == null ) return false;
      	// The three values are written only after evaluation succeeded, so a saved noise always
      	// holds a function that evaluated at least once.
      	this.noise.setApplyForEachPixel( this.chkApplyForEachPixel.isSelected() );
			this.noise.setDescription( this.txtDescription.getText() );
      	this.noise.setFunction( this.txtFunction.getText() );
      	return true;
      }

      catch( Exception ex ) { Logger.fireError( this.getClass().getName() , "onDialogHidden()" , ex ); }
      // An unexpected failure while saving is logged and still returns true, possibly after only
      // some of the three values were written.
      return true;
   }   	   
   
   
}

/* END CLASS */
