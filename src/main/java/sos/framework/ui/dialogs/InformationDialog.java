/*
 * Shows a read-only, monospaced text report of the simulation specs, produced by
 * ExportTXT.exportTXTSpecs from the SEnv given to the constructor. The constructor builds a
 * scrolling text area inside a grid panel and registers the dialog as a listener on the
 * environment's simulation. fillContent regenerates the report each time the dialog is made
 * visible. While the dialog is open, the simulation state callback empties the text when a run
 * starts and rebuilds it when the run stops.
 */
package sos.framework.ui.dialogs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import sos.framework.io.ExportTXT;
import sos.framework.ressources.Lang;
import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul._SSpecsListener;
import sos.framework.ui.SOSDialog;
import sos.lib.logger.Logger;
import sos.lib.uicommon.UI;

/*****
* CLASSE
* InformationDialog
*****/
public class InformationDialog extends SOSDialog implements _SSpecsListener {

   private static final long serialVersionUID = 1L;
	
	//---------------------------------------------------------------------------------------------------------
	//-- PRIVATE MEMBERS ------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	private JTextArea txt = null;
	/**
	 * Kept so fillContent can export the specs again on each refresh; the constructor also takes
	 * the owner window and the simulation to listen to from it.
	 */
	private SEnv env = null;
	
	
	
	//---------------------------------------------------------------------------------------------------------
	//-- CONSTRUCTOR ----------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	/*****
	* CONSTRUCTEUR
	* InformationDialog
	*****/
   public InformationDialog( SEnv env ) {
      //------------------------------------------------------------------------------------------------------
   	//- Task
      //------------------------------------------------------------------------------------------------------
   	super( env.getWindow() , Lang.STR_TITLE_INFORMATIONS , true , false , BUTTONS_CLOSE );
      // The super call above runs outside this try, so a null env fails there and reaches the
      // caller. Failures from here on are only logged.
      try { 
			this.env = env;
			
			//---------------------------------------------------------------------------------------------
			//- zone de texte
			//---------------------------------------------------------------------------------------------
			this.txt = UI.createTextArea( "-" );
			this.txt.setEditable( false );
			this.txt.setFont( UI.FONT_PLAIN_MONOSPACED );
			
			//---------------------------------------------------------------------------------------------
			//- dessin de la boite
			//---------------------------------------------------------------------------------------------
			GridBagConstraints c = new GridBagConstraints( 0 , 0 , 1 , 1 , 1.0 , 1.0 , GridBagConstraints.CENTER , GridBagConstraints.BOTH , new Insets( 3 , 3 , 0 , 3 ) , 0 , 0 );
			JPanel pnlGridBag = UI.createPanel( new GridBagLayout() );
			// The text area sits in a scroll pane that UI.createScrollPane builds with 460 by 380.
			// Both weights are 1.0 with fill BOTH, so the scroll pane takes all of the panel's
			// space.
			pnlGridBag.add( UI.createScrollPane( this.txt , new Dimension( 460 , 380 ) ) , c );
			this.setContent( pnlGridBag );

			//---------------------------------------------------------------------------------------------
			//- parametres generaux
			//---------------------------------------------------------------------------------------------
         this.env.getSimul().addSimulationListener( this );

      }
      catch( Exception ex ) { Logger.fireError( this.getClass().getName() , "InformationDialog()" , ex ); }
   }

   
   
   
	//---------------------------------------------------------------------------------------------------------
	//-- PRIVATE METHODS ------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
   /*****
   * FONCTION
   * fillContent
   *****/
   final private void fillContent() {
      //------------------------------------------------------------------------------------------------------
   	//- Task
      //------------------------------------------------------------------------------------------------------
      try {
         // Replaces the whole report on each call; if the export throws, the error is logged and
         // the previous text stays on screen.
         txt.setText( ExportTXT.exportTXTSpecs( this.env , true ) );
      }
      catch( Exception ex ) { Logger.fireError( this.getClass().getName() , "fillContent()" , ex ); }
   }
   
   
   
   
	//---------------------------------------------------------------------------------------------------------
	//-- PUBLIC METHODS ------------------------------ ---------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
   /*****
   * FONCTION
   * setVisible
	* @role      : affiche la boite de dialogue
	* @parametre : visible ( boolean ) = true , affiche | false , sinon
	* @retour    : void
   *****/
   public void setVisible( boolean visible ) {
      // The report is filled before the super call, so it is current when the window appears;
      // hiding the dialog does not touch the text.
      if( visible ) fillContent();
      super.setVisible( visible );
   }
   
   
   
   
	//---------------------------------------------------------------------------------------------------------
	//-- SIMULATION LISTENER --------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public void onSimulationStageChanged( int iSimulationStage ) {}
	/**
	 * Stage and image changes are ignored; only the start and end of a run change the text.
	 */
	public void onSimulationImageChanged() { }
	public void onSimulationStateChanged( boolean blIsSimulating ) { 
		// A hidden dialog is not updated, since the next setVisible(true) rebuilds the report
		// anyway.
		if ( !this.isVisible() ) return;
		// When a run starts the area is emptied instead of keeping a report of the earlier specs;
		// when it stops, fillContent rebuilds it.
		if ( blIsSimulating ) this.txt.setText( "" );
		else this.fillContent();
	}

	

}

/* END CLASS */
