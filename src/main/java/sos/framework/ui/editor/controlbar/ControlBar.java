/*
 * Lays out the simulation control strip from left to right: a start button, one button per stage,
 * the image selector and the info/progress panel, separated by rigid gaps. The bar listens to the
 * simulation. A stage change records the current stage and recomputes every stage button's state
 * and small marker. The end of a run sets the current stage to STAGE_END, and spec or image
 * changes refresh the same display. Clicking a stage button toggles the matching dialog of the
 * window, and the start button launches generation through SOSGenerator.
 */
package sos.framework.ui.editor.controlbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import sos.framework.generator.SOSGenerator;
import sos.framework.ressources.Icons;
import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul._SImageListener;
import sos.framework.simulation.simul._SSpecsListener;
import sos.lib.logger.Logger;

/**
 * Barre de progression & d'étapes.
 *
 */
public class ControlBar extends JPanel
						implements ActionListener, _SSpecsListener, _SImageListener
{
	
	private static final long	serialVersionUID	= 1L;
	
	/** Dimensions & couleurs */
	public static final Dimension		GAP_DIMENSION		= new Dimension( 4, 4 );
	/**
	 * A wider gap, used only before the image selector to set it apart from the stage buttons.
	 */
	public static final Dimension		SPACE_DIMENSION	= new Dimension( 14, 14 );
	public static final Dimension		STAGE_DIMENSION	= new Dimension( 90, 42 );
	public static final Dimension		START_DIMENSION	= new Dimension( 42, 42 );
	public static final Dimension		INFOS_DIMENSION	= new Dimension( 170, 42 );
	public static final Dimension		IMAGE_DIMENSION	= new Dimension( 100, 42 );
	public static final Dimension		BAR_DIMENSION		= new Dimension( 60, 50 );
	public static final Color			COLOR_BAR			= new Color( 200, 221, 242 );

	private SEnv					env				= null;
	
	/**
	 * Indexed by stage number. updateStatesIcons compares each index with the current stage and
	 * with SSimul stage constants, so button order must follow stage order.
	 */
	private BarStageZone[] 		stages			= new BarStageZone[SSimul.STAGES_NUMBER];
	private BarStartZone 		btnStart			= null;
	
	/**
	 * Starts at 0, so before any stage event the first button is the one shown as current.
	 */
	private int					iCurrentStage	= 0;

	/** 
	 * Constructeur.
	 */
	public ControlBar( SEnv env )
	{	
		super( null );
		
		try
		{
			
			this.env = env;
			env.getSimul().addSimulationListener( this );
			env.getSimul().addSpecsListener( this );
			
			// Couleur de fond
			setOpaque( true );
			setBackground( COLOR_BAR );
			
			// Dimension et position
			setMaximumSize( BAR_DIMENSION );
			setMinimumSize( BAR_DIMENSION );
			setPreferredSize( BAR_DIMENSION );

			// Layout de la barre d'étape
			setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
			
			// Zone de lancement
			add( Box.createRigidArea( GAP_DIMENSION ) );
			add( btnStart = new BarStartZone( this, "Lancer la simulation", Icons.ICON_START_SIMULATION ) );
			
			// Zones des étapes
			add( Box.createRigidArea( GAP_DIMENSION ) );
			add( stages[0] = new BarStageZone( this, "Parametres", Icons.ICON_PROPERTIES_0, Icons.ICON_PROPERTIES_1 ) );
	
			add( Box.createRigidArea( GAP_DIMENSION ) );
			add( stages[1] = new BarStageZone( this, "Objets", Icons.ICON_DISTRIBUTION_0, Icons.ICON_DISTRIBUTION_1 ) );
			
			add( Box.createRigidArea( GAP_DIMENSION ) );
			add( stages[2] = new BarStageZone( this, "Generation", Icons.ICON_GENERATION_0, Icons.ICON_GENERATION_1 ) );
			
			add( Box.createRigidArea( GAP_DIMENSION ) );
			add( stages[3] = new BarStageZone( this, "Bruits", Icons.ICON_NOISIFICATION_0, Icons.ICON_NOISIFICATION_1 ) );
			
			add( Box.createRigidArea( GAP_DIMENSION ) );
			add( stages[4] = new BarStageZone( this, "Image", Icons.ICON_NORMALIZATION_0, Icons.ICON_NORMALIZATION_1 ) );
			
			add( Box.createRigidArea( GAP_DIMENSION ) );
			add( stages[5] = new BarStageZone( this, "Etudes", Icons.ICON_STUDIES_0, Icons.ICON_STUDIES_1 ) );
			
			// Sélection de l'image courante
			add( Box.createRigidArea( SPACE_DIMENSION ) );
			// Both child zones register their own simulation listeners with the same env, so this
			// bar does not forward events to them.
			add( new BarSelectImageZone( env ) );
			
			// Zone d'informations et de progression
			add( Box.createRigidArea( GAP_DIMENSION ) );
			add( new BarInfosZone( env ) );
			
			add( Box.createRigidArea( GAP_DIMENSION ) );
		}
		catch (Exception ex)
		{
			Logger.fireError( getClass().getName(), "ControlBar()", ex );
		}
		
	}

	/**
	 * Met à jour les icônes d'état des étapes.
	 */
	private final void updateStatesIcons()
	{
		
		try
		{
			
			// Without a current image there is nothing to report, so every button keeps its
			// previous state.
			if( env.getSimul().getActualImageNumber() < 0 ) return;
			
			for (int i=0; i < stages.length; i++)
			{
				// Each index gets exactly one of three states. With current stage 2, for example,
				// buttons 0 and 1 are done, 2 is current, and 3 onward wait.
				if( i < iCurrentStage ) stages[i].setStageState( BarStageZone.STATE_DONE );
				if( i == iCurrentStage ) stages[i].setStageState( BarStageZone.STATE_CURR );
				if( i > iCurrentStage ) stages[i].setStageState( BarStageZone.STATE_WAIT );
				
				
				// Only stages strictly between STAGE_INITIALISATION and STAGE_END get a small
				// marker; otherwise the marker is cleared.
				if( i>SSimul.STAGE_INITIALISATION && i<SSimul.STAGE_END )
				{
					if( env.getSimul().needGenerateStage( env.getSimul().getActualImageNumber(), i ) ) 
					{
						// A distribution stage that needs regeneration while the specs have the
						// generator turned off is shown as locked rather than needed.
						if( i==SSimul.STAGE_DISTRIBUTION && !env.getSimul().getSpecs().isUseGenerator() )
								stages[i].setSmallIcon( Icons.ICON_STAGE_LOCKED );
						else	stages[i].setSmallIcon( Icons.ICON_STAGE_NEEDED );
					}
					else	stages[i].setSmallIcon( null );
				}
				
			}
		}
		catch (Exception ex)
		{
			Logger.fireError( getClass().getName(), "updateStatesIcons()", ex );
		}
	}
	
	/**
	 * Gère les actions sur la barre.
	 */
	public final void actionPerformed( ActionEvent ae )
	{
		
		try
		{
			
			// The event source picks the action: each stage button toggles its own dialog, and
			// only the start button starts a generation.
			if( ae.getSource() == stages[0] ) env.getWindow().togglePropertiesDialog( false );
			else if( ae.getSource() == stages[1] ) env.getWindow().toggleDistributionDialog( false );
			else if( ae.getSource() == stages[2] ) env.getWindow().toggleGenerationDialog( false );
			else if( ae.getSource() == stages[3] ) env.getWindow().toggleNoisesDialog( false );
			else if( ae.getSource() == stages[4] ) env.getWindow().toggleNormalizationDialog( false );
			else if( ae.getSource() == stages[5] ) env.getWindow().togglePixelInfosDialog( false );
			else if( ae.getSource() == btnStart ) SOSGenerator.generate( env );
		}
		catch (Exception ex)
		{
			Logger.fireError( getClass().getName(), "actionPerformed()", ex );
		}
		
	}
	
	/**
	 * Spécifications modifiées.
	 */
	public void onSpecsChanged() { updateStatesIcons(); }
	
	/**
	 * Changement d'état de la simulation.
	 */
	public void onSimulationStateChanged( boolean blSimulating )
	{
		// Si la simulation est lancée désactive le bouton de lancement.
		btnStart.setEnabled( !blSimulating );
		// The start button is disabled while simulating. When a run stops, the current stage
		// becomes STAGE_END, so every button whose index is below it shows as done.
		if( !blSimulating ) 
		{ 
			iCurrentStage = SSimul.STAGE_END; 
			updateStatesIcons();
		}
	}
	
	/**
	 * Changement d'étape de la simulation.
	 */
	public void onSimulationStageChanged( int iSimulationStage )
	{ 
		// Stores the stage reported by the simulation before recomputing every button from it.
		iCurrentStage = iSimulationStage; 
		updateStatesIcons();
	}
	
	/**
	 * Changement d'image courante.
	 */
	public void onSimulationImageChanged() { updateStatesIcons(); }

}
