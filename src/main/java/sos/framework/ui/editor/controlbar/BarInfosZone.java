/*
 * Shows a two-line running log of simulation progress and a progress bar, all driven by simulation
 * callbacks that the constructor registers. Each stage change writes a message through addInfo,
 * which pushes the previous top line down. The generation stage sizes the bar to the source count
 * and starts a one-second Swing timer; the timer copies the count last reported through
 * onSimulationComponentsGenerated into the bar. When simulating starts, the bar becomes
 * indeterminate and the start time is recorded. When it stops, the timer is halted and the panel
 * reports either the elapsed seconds or that the image still awaits generation.
 */
package sos.framework.ui.editor.controlbar;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul._SSourcesListener;
import sos.framework.simulation.simul._SSpecsListener;
import sos.lib.logger.Logger;
import sos.lib.uicommon.UI;

/**
 * Barre d'informations.
 */
public class BarInfosZone extends JPanel
								  implements ActionListener, _SSpecsListener, _SSourcesListener
{
	
	private static final	long		serialVersionUID	= 1L;
	
	private SSimul					simul			= null;
	
	private JLabel					lblInfo1	= null;
	private JLabel					lblInfo2	= null;
	private JLabel					lblInfo3	= null;
	
	private JProgressBar				progressBar	= null;
	
	/**
	 * Non-null only from the generation stage until the noise stage or the end of the run. Both of
	 * those places stop it and clear the field.
	 */
	private Timer				timer		= null;
	
	/**
	 * Wall-clock milliseconds when simulating began; reset to 0 once the elapsed time has been
	 * reported.
	 */
	private long				start		= 0;
	/**
	 * Last generated count reported by the simulation. Only the timer reads it, so the bar can lag
	 * it by up to one second.
	 */
	private int				done		= 0;
	
	
	/** 
	 * Constructeur.
	 * @param env L'environnement de simulation.
	 */
	public BarInfosZone( SEnv env )
	{
		// A null layout means every child is placed by the absolute setBounds coordinates below,
		// inside the fixed 170 by 42 zone.
		super( null );
		
		try
		{
			
			simul = env.getSimul();
			
			// Zone
			setOpaque( true );
			setBorder( new LineBorder( Color.darkGray, 1 ) );
			
			// Dimension et position
			setMaximumSize( ControlBar.INFOS_DIMENSION );
			setMinimumSize( ControlBar.INFOS_DIMENSION );
			setPreferredSize( ControlBar.INFOS_DIMENSION );
			
			// Logo
			JLabel lblIconT = new JLabel( "  " );
			lblIconT.setBounds( 0, 0, 12, 12 );
			
			// Information
			lblInfo1 = UI.createLabel( "nouvelle simulation", UI.FONT_BOLD_SMALL );
			// The top line holds the newest message. The width leaves 14 of the 170 pixels free,
			// giving 156.
			lblInfo1.setBounds( 4, 0, ControlBar.INFOS_DIMENSION.width - 14, 14 );
			
			lblInfo2 = UI.createLabel( "", UI.FONT_PLAIN_VERY_SMALL );
			lblInfo2.setBounds( 4, 12, ControlBar.INFOS_DIMENSION.width - 14, 12 );
			
			lblInfo3 = UI.createLabel( "", UI.FONT_PLAIN_VERY_SMALL );
			lblInfo3.setBounds( 4, 18, ControlBar.INFOS_DIMENSION.width - 14, 12 );
			
			// Logo
			JLabel lblIconP = new JLabel( "  " );
			lblIconP.setBounds( 0, ControlBar.INFOS_DIMENSION.height - 14, 12, 12 );
			
			// - Initialise la barre de progression
			progressBar = new JProgressBar( 0, 1 );
			progressBar.setStringPainted( false );
			progressBar.setString( null );
			progressBar.setValue( 0 );
			// Occupies the bottom 18 pixels (y = 42 - 18 = 24) across the full width.
			progressBar.setBounds( 0, ControlBar.INFOS_DIMENSION.height - 18,
					ControlBar.INFOS_DIMENSION.width, 18 );
			
			// Ajout les composants
			add( lblIconT );
			add( lblInfo1 );
			add( lblInfo2 );
			add( lblInfo3 );
			add( lblIconP );
			add( progressBar );
			
			// Listeners are registered last, so callbacks only reach a panel whose labels and bar
			// already exist.
			env.getSimul().addSimulationListener( this );
			env.getSimul().addSourcesListener( this );
		}
		catch (Exception ex)
		{
			// Any failure while building is logged rather than propagated, leaving the panel
			// partly built.
			Logger.fireError( getClass().getName(), "InfosZone()", ex );
		}
	}
	
	/**
	 * Ajoute une information.
	 * @param strInfo Info.
	 */
	private final void addInfo( String strInfo )
	{
		try
		{

			// The old top line is copied down before being overwritten, so two consecutive
			// messages stay visible; a third message drops the oldest.
			lblInfo2.setText( lblInfo1.getText() );
			lblInfo1.setText( strInfo );

		}
		catch (Exception ex)
		{
			Logger.fireError( getClass().getName(), "addInfo()", ex );
		}
	}

	/** 
	 * Démarre le compteur.
	 */
	private final void startProgress()
	{
		try
		{
		
			progressBar.setIndeterminate( true );
			progressBar.setStringPainted( false );
		
			// stopProgress subtracts this timestamp to report how long the run took.
			start = System.currentTimeMillis();
		}
		catch (Exception ex)
		{
			Logger.fireError( getClass().getName(), "startProgress()", ex );
		}
	}
	
	/**
	 * Arrête le compteur.
	 */
	private final void stopProgress()
	{
		try
		{
		
			// The sampling timer is stopped first so it cannot overwrite the bar value set below.
			if( timer != null )
			{
				timer.stop();
				timer = null;
			}
			
			// A missing normalized image for the current image number is treated as not yet
			// generated, so the bar is reset instead of filled.
			if( simul.getResults().getImageAt( simul.getActualImageNumber() ).getNormalizedImage() == null )
			{
				
				addInfo( "initialisation de l'image" );
				addInfo( "attente de génération" );
				progressBar.setValue( 0 );
				progressBar.setIndeterminate( false );
				progressBar.setStringPainted( false );
			}
			else
			{
				// Elapsed time is rounded to the nearest second by adding 500 ms before integer
				// division. For example, 2600 ms gives 3100 / 1000 = 3 sec, and 2400 ms gives 2
				// sec.
				addInfo( 
						new StringBuffer( "image générée en " )
						.append( (int) ( ( System.currentTimeMillis() - start + 500 ) / 1000 ) )
						.append( " sec" )
						.toString() );
				progressBar.setValue( progressBar.getMaximum() );
				progressBar.setIndeterminate( false );
				progressBar.setStringPainted( true );
			}
			start = 0;
		}
		catch (Exception ex)
		{
			Logger.fireError( getClass().getName(), "stopProgress()", ex );
		}
	}
	
	/** 
	 * Action du timer : met à jour la progression.
	 * @param ae
	 */
	public final void actionPerformed( ActionEvent ae )
	{			
		// Runs on the Swing event thread once per second while generating and only mirrors the
		// last reported count.
		progressBar.setValue( done );
	}
	
	public void onSimulationComponentsChanged()	{  }
	public void onSimulationImageChanged()		{  }
	
	public void onSimulationComponentsGenerated( int iGeneratedNumber )
	{
		// Compteur
		done = iGeneratedNumber;
	}
	
	public void onSimulationStateChanged( boolean blIsSimulating )
	{
		// Compteur
		if (blIsSimulating)	 startProgress();
		else	stopProgress();
	}
	
	public void onSimulationStageChanged( int iSimulationStage )
	{
		try
		{
			
			switch (iSimulationStage)
			{
				case SSimul.STAGE_DISTRIBUTION:
					addInfo( "distribution des objets..." );
					break;
	
				case SSimul.STAGE_GENERATION:
					addInfo( "génération des objets..." );
	
					// - Lance le timer
					done = 0;
					progressBar.setValue( 0 );
					// One bar step per source, so the bar is full once the reported count equals
					// the source count.
					progressBar.setMaximum( simul.getSpecs().getSourcesContainer().getSourcesCount() );
					progressBar.setString( null );
					progressBar.setStringPainted( true );
					progressBar.setIndeterminate( false );
	
					// Samples done once per second rather than updating the bar on every component
					// callback.
					timer = new Timer( 1000, this );
					timer.start();
	
					break;
	
				case SSimul.STAGE_NOISES:
					// Noise addition has no count to show, so the generation timer is stopped and
					// the bar switches to indeterminate.
					if (timer != null) { timer.stop(); timer = null; }
						addInfo( "ajout des bruits..." );
						progressBar.setStringPainted( false );
						progressBar.setIndeterminate( true );
						break;
	
				case SSimul.STAGE_NORMALISATION:
					addInfo( "normalisation de l'image..." );
					break;
			}
		}
		catch (Exception ex)
		{
			Logger.fireError( getClass().getName(), "stopProgress()", ex );
		}
	}
	
}
