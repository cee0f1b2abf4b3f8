package sos.framework.ui.editor.controlbar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import sos.lib.logger.Logger;
import sos.lib.uicommon.UI;

/**
 * Bouton d'étape.
 *
 */
public class BarStageZone extends JButton
						  implements MouseListener
{	

	private static final long	serialVersionUID	= 1L;
	
	/** Indicateur */
	public static final int		STATE_DONE		= 0;
	public static final int		STATE_CURR		= 1;
	public static final int		STATE_WAIT		= 2;

	private boolean				blOver			= false;
	private boolean				blCurrent		= false;
	private ImageIcon			icActive		= null;
	private ImageIcon			icInactive	= null;
	private JLabel				lblState		= null;
	
	/** 
	 * Constructeur.
	 * @param lst Le listener du bouton.
	 * @param strTitle Le titre du bouton
	 * @param icActive L'icône de l'étape active
	 * @param icInactive L'icône de l'étape inactive
	 */
	public BarStageZone( ActionListener lst, String strTitle,
			ImageIcon icActive, ImageIcon icInactive )
	{
		// The button has no text. The title is drawn by a child label and repeated as the tooltip.
		super( "" );
		
		try 
		{
			
			this.icActive = icActive;
			this.icInactive = icInactive;
			
			// Bouton
			setToolTipText( strTitle );
			
			// Dimension et position
			setPreferredSize( ControlBar.STAGE_DIMENSION );
			setMaximumSize( ControlBar.STAGE_DIMENSION );
			setMinimumSize( ControlBar.STAGE_DIMENSION );
			
			// Couleur de fond
			setOpaque( true );
			setBackground( Color.lightGray );
			
			// Icône
			setIcon( icInactive );
			
			// Liens
			addActionListener( lst );
			addMouseListener( this );
			
			// Efface les bordures
			setLayout( null );
			// With a null layout the child labels stay at their bounds. No border and zero margins
			// leave the whole 90x42 area to the icon and labels.
			setBorder( null );
			setMargin( new Insets( 0, 0, 0, 0 ) );
			
			// Titre
			JLabel lbl = UI.createLabel( strTitle, UI.FONT_BOLD_ITALIC );
			lbl.setHorizontalAlignment( SwingConstants.RIGHT );
			lbl.setBounds( 2, 0, ControlBar.STAGE_DIMENSION.width - 6, 20 );
			add( lbl );
			
			// Label d'état des icônes
			lblState = UI.createLabel( "" ); 
			// The 14x14 state icon sits in the bottom-right corner, at (73, 25).
			lblState.setBounds( ControlBar.STAGE_DIMENSION.width - 17, 
									 ControlBar.STAGE_DIMENSION.height - 17,
									 14, 14 );
			add( lblState );
		}
		catch (Exception ex)
		{
			Logger.fireError( getClass().getName(), "BarStageZone()", ex );
		}
	}

	/** 
	 * Etat différent de l'étape.
	 * 
	 * @param iState Etat.
	 */
	public final void setStageState( int iState )
	{
		
		try
		{
			
			switch (iState)
			{
				// Done and current both show the active icon. Only blCurrent tells them apart,
				// through the frame drawn in paintComponent.
				case STATE_DONE:
					blCurrent = false;
					setIcon( icActive );
					break;
					
				case STATE_CURR:
					blCurrent = true;
					setIcon( icActive );
					break;
					
				case STATE_WAIT:
					blCurrent = false;
					setIcon( icInactive );
					break;
					
			}
			
			// The repaint makes the frame follow the new state.
			repaint();
		}
		catch (Exception ex)
		{
			Logger.fireError( getClass().getName(), "setStageState()", ex );
		}
	}

	/**
	 * Change l'icône d'état de l'étape.
	 * @param icStateIcon
	 */
	public final void setSmallIcon( ImageIcon icStateIcon )
	{
		try 
		{
			
			lblState.setIcon( icStateIcon );
		} 
		catch (Exception ex)
		{
			Logger.fireError( getClass().getName(), "setIconState()", ex );
		}
	}

	/** 
	 * Affiche l'étape. 
	 * @param g
	 */
	public final void paintComponent( Graphics g )
	{
		
		super.paintComponent( g );
		
		try
		{
			
			// The frame is drawn when the stage is current or hovered. Both rectangles share the
			// top and left edges. So right and bottom are 2 px thick (columns 89 and 88, rows 41
			// and 40), while top and left are 1 px.
			if( blCurrent || blOver )
			{
				g.setColor( Color.black );
				g.drawRect( 0, 0, 
							ControlBar.STAGE_DIMENSION.width - 1,
							ControlBar.STAGE_DIMENSION.height - 1 );
				g.drawRect( 0, 0, 
							ControlBar.STAGE_DIMENSION.width - 2,
							ControlBar.STAGE_DIMENSION.height - 2 );
			}
		}
		catch (Exception ex)
		{
			Logger.fireError( getClass().getName(), "paintComponent()", ex );
		}
	}
	
	/** 
	 * Entrée de la souris.
	 * @param e
	 */
	public final void mouseEntered( MouseEvent e ) { blOver = true; repaint(); }
	
	/** 
	 * Sortie de la souris.
	 * @param e
	 */
	public final void mouseExited( MouseEvent e ) { blOver = false; repaint(); }
	
	/** Clic de la souris **/
	public final void mouseClicked( MouseEvent e ) {  }
	
	/** Clic de la souris **/
	public final void mousePressed( MouseEvent e ) {  }
	
	/** Clic de la souris **/
	public final void mouseReleased( MouseEvent e ) {  }
}
