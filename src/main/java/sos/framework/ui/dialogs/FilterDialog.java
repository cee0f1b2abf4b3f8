/*
 * Edits an SFilter's description, central wavelength and width in a modal OK/Cancel dialog. Either
 * constructor hands the filter to buildContent. buildContent keeps the filter in a field, fills
 * three editable fields from its current values and one read-only field with the ratio
 * center/width, then installs the grid as the dialog content. The filter is not touched until
 * onDialogHidden receives the OK code. It then copies each editable field back into the filter on
 * its own, and any other close keeps the old values.
 */
package sos.framework.ui.dialogs;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;

import sos.framework.ressources.Lang;
import sos.framework.simulation.simul.specs.filters.SFilter;
import sos.framework.ui.SOSDialog;
import sos.lib.logger.Logger;
import sos.lib.uicommon.UI;

public class FilterDialog extends SOSDialog {

	private static final long serialVersionUID = 1L;
	
	
	//---------------------------------------------------------------------------------------------------------
	//-- PRIVATE MEMBERS ------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	private JTextField txtFilterDescription = null;
	private JTextField txtFilterCenter = null;
	private JTextField txtFilterDelta = null;
	/**
	 * The object passed in by the caller; accepted edits are written to it through its setters, so
	 * the caller sees them in its own filter.
	 */
	private SFilter filter = null;
	
	
	
	
	//---------------------------------------------------------------------------------------------------------
	//-- PUBLIC CONSTRUCTOR ---------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public FilterDialog( Frame parent , SFilter filter ) {
		// The Frame and Dialog constructors do the same setup; only the owner type given to
		// SOSDialog differs.
		super( parent , Lang.STR_TITLE_FILTERS_MANAGER , true , false , BUTTONS_OK_CANCEL );
		buildContent( filter );
	}

	public FilterDialog( Dialog parent , SFilter filter ) {
		super( parent , Lang.STR_TITLE_FILTERS_MANAGER , true , false , BUTTONS_OK_CANCEL );
		buildContent( filter );
	}
	
	
	
	
	//---------------------------------------------------------------------------------------------------------
	//-- PRIVATE METHODS ------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	/*****
	* @fonction  : buildContent()
	* @role      : construit l'interface de la boite de dialogue
	* @parametre : filter (SFilter) = le filtre a editer
	* @retour    : void
	*****/
	private final void buildContent( SFilter filter ) {
		// Any exception while building is logged, not thrown; a null filter, for example, fails at
		// its first getter. Because setContent is the last step, a failure leaves the dialog
		// without this panel.
		try {
	        
 	        //- attribution -----------------------------------------------------------------------------
	        this.filter = filter;
	        
	        //- construction du composant -----------------------------------------------------------------
			GridBagConstraints c = new GridBagConstraints( 0 , 0 , 1 , 1 , 1.0 , 1.0 , GridBagConstraints.CENTER , GridBagConstraints.BOTH , new Insets( 3 , 3 , 0 , 3 ) , 0 , 0 );
			JPanel pnlGridBag = UI.createPanel( new GridBagLayout() );
			{
				pnlGridBag.add( UI.createLabel( "  Description" , UI.FONT_PLAIN_ITALIC ) , c );
				c.gridx++;
				pnlGridBag.add( this.txtFilterDescription = new JTextField( filter.getDescription() ) , c );
				// Only the width is fixed, at 200 pixels; the height keeps the field's own
				// preferred height.
				this.txtFilterDescription.setPreferredSize( new Dimension( 200 , this.txtFilterDescription.getPreferredSize().height ) );

				c.gridx = 0;
				c.gridy++;
				pnlGridBag.add( UI.createLabel( "  Lambda central" , UI.FONT_PLAIN_ITALIC ) , c );
				c.gridx++;
				// The number is turned into text and lowercased, so an exponent such as 1.5E-6 is
				// shown as 1.5e-6, which Double.parseDouble still reads back in onDialogHidden.
				pnlGridBag.add( this.txtFilterCenter = UI.createTextField( ( "" + filter.getLambdaCenter() ).toLowerCase() , "m" ) , c );

				c.gridx = 0;
				c.gridy++;
				pnlGridBag.add( UI.createLabel( "  Largeur" , UI.FONT_PLAIN_ITALIC ) , c );
				c.gridx++;
				pnlGridBag.add( this.txtFilterDelta = UI.createTextField( ( "" + filter.getLambdaDelta() ).toLowerCase() , "m" ) , c );

				c.gridx = 0;
				c.gridy++;
				pnlGridBag.add( UI.createLabel( "  R (lambda/dlambda)" , UI.FONT_PLAIN_ITALIC ) , c );
				c.gridx++;
				JTextField txtFilterR = null;
				// R is computed once here from the filter's stored values. The field is read-only,
				// is not recomputed when the center or width fields change, and is not saved on
				// OK.
				pnlGridBag.add( txtFilterR = new JTextField( ( ""+( filter.getLambdaCenter() / filter.getLambdaDelta() ) ).toLowerCase() ) , c );
				txtFilterR.setEditable( false );
				}
			setContent( pnlGridBag );
		}
		catch( Exception ex ) {
         Logger.fireError( this.getClass().getName() , "FilterManager()" , ex );
      }		
	}
	
	
	
	
	//---------------------------------------------------------------------------------------------------------
	//-- PROTECTED METHODS ----------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	/*****
	* @fonction  : onDialogHidden()
	* @role      : boite de dialogue fermee (utilisateur),
	*            : mettre a jour le filtre en fonction de la valeur de retour
	* @parametre : returnValue ( int ) = valeur de retour
	*            :  * 1 : boutton OK
	* @retour    : boolean
	*****/
   protected boolean onDialogHidden( int returnValue ) {
      // The outer try only logs failures; the inner tries below already absorb errors from each
      // field.
      try {
         
      	// Only the OK code writes back; any other return value leaves the filter exactly as it
      	// was.
      	if ( returnValue == BUTTON_OK	) {
    		// Each field is written in its own try, so one failure does not stop the others. With
    		// center "abc" and width "2e-9", parseDouble throws for the center, so that setter is
    		// skipped and the old center stays, while the width is still set.
    		try { filter.setDescription( this.txtFilterDescription.getText() ); }
    		catch( Exception e ) {}
         
         try { filter.setLambdaCenter( Double.parseDouble( this.txtFilterCenter.getText() ) ); }
         catch( Exception e ) {}
         
         try { filter.setLambdaDelta( Double.parseDouble( this.txtFilterDelta.getText() ) ); }
         catch( Exception e ) {}
         
      	}
      	
      }
      catch( Exception ex ) {
         Logger.fireError( this.getClass().getName() , "onDialogHidden()" , ex );
      }
   	
   	// True is returned on every path, whether or not each value was saved.
   	return true;      
   }
	
   
   
}

/* END CLASS */
