/*
 * Offers a combo box of the simulation's images and keeps both it and the window title in step
 * with the current image. Picking an entry sets the simulation's current image number to the
 * selected index. The image-changed callback then rebuilds the list from the specs, reselects the
 * current image and puts its name in the title. A current image number below zero empties the list
 * and resets the title to the bare application name.
 */
package sos.framework.ui.editor.controlbar;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul._SSpecsListener;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.lib.logger.Logger;
import sos.lib.uicommon.SOSComboBox;
import sos.lib.uicommon.UI;

/**
 * Zone sélectionnant l'image courante.
 *
 */
public class BarSelectImageZone extends JPanel
								implements _SSpecsListener, ActionListener
{
	
	private static final 	long			serialVersionUID	= 1L;
	
	private SEnv					env			= null;
	
	private SOSComboBox						optImages		= null;
	
	/**
	 * Constructeur.
	 */
	public BarSelectImageZone( SEnv env )
	{
		
		// A null layout places the title and the combo box by absolute bounds within the 100 by 42
		// zone.
		super( null );
		
		try
		{
			
			this.env = env;
			
			// Zone
			setOpaque( true );
			setBorder( new LineBorder( Color.darkGray, 1 ) );
			
			// Dimension et position
			setMaximumSize( ControlBar.IMAGE_DIMENSION );
			setMinimumSize( ControlBar.IMAGE_DIMENSION );
			setPreferredSize( ControlBar.IMAGE_DIMENSION );
			
			// Titre
			JLabel lblIconT = UI.createLabel( "Image :", UI.FONT_PLAIN_ITALIC );
			lblIconT.setBounds( 5, 0, ControlBar.STAGE_DIMENSION.width - 5, 18 );
			
			// Liste des images
			optImages = UI.createComboBox( null, this, -1 );
			// The combo box fills the bottom 18 pixels (y = 42 - 18 = 24) across the full width.
			optImages.setBounds( 0, ControlBar.IMAGE_DIMENSION.height - 18,
					ControlBar.IMAGE_DIMENSION.width, 18 );
			
			// Ajout les composants
			add( lblIconT );
			add( optImages );
			
			env.getSimul().addSimulationListener( this );
		}
		catch (Exception ex)
		{
			Logger.fireError( getClass().getName(), "BarSelectImageZone()", ex );
		}
		
	}
	
	/**
	 * Met à jour la liste d'images.
	 */
	private final void updateImages()
	{
		
		try
		{
			
			// A negative current image number means there is no image, so the list is emptied and
			// the title carries no image name.
			if( env.getSimul().getActualImageNumber() < 0 )
			{
				optImages.setModel( new DefaultComboBoxModel<>() );
				env.getWindow().setTitle( "SOS Project Simulator" );
				return;
			}
			
			// This listener is detached while the model and selection are replaced. Otherwise
			// setSelectedIndex would fire actionPerformed, calling setActualImageNumber again from
			// inside the image-changed callback.
			optImages.removeActionListener( this );
			
			SSpecImage actuImage = env.getSimul().getSpecs().getActualImage();
			
			optImages.setModel( new DefaultComboBoxModel<>( env.getSimul().getSpecs().getImages() ) );
			// Selecting by image number relies on each image's number matching its position in the
			// specs' image list.
			optImages.setSelectedIndex( actuImage.getImageNumber() );
			
			optImages.addActionListener( this );
			
			env.getWindow().setTitle( new StringBuffer( "SOS Project Simulator" )
			.append( " - " )
			.append( actuImage.getImageName() ).toString() );
			
		}
		catch (Exception ex)
		{
			Logger.fireError( getClass().getName(), "updateImages()", ex );
		}
		
	}
	
	/** 
	 * Action : change l'image courante de la simulation.
	 */
	public final void actionPerformed( ActionEvent ae )
	{
		
		try
		{
			
			// The combo index is used directly as the image number, mirroring how updateImages
			// selects an entry by image number.
			if( ae.getSource() == optImages ) env.getSimul().setActualImageNumber( optImages.getSelectedIndex() );
		}
		catch (Exception ex)
		{
			Logger.fireError( getClass().getName(), "actionPerformed()", ex );
		}
	}
	
	public void onSimulationImageChanged() 				{ updateImages(); }

	public void onSimulationStateChanged( boolean blIsSimulating )	{  }
	public void onSimulationStageChanged( int iSimulationStage ) 		{  }


}
