package sos.framework.ui.editor.controlbar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import sos.lib.logger.Logger;

/**
 * Bouton de lancement du processus de simulation.
 *
 */
public class BarStartZone extends JButton
						  implements MouseListener
{
	
	private static final long	serialVersionUID	= 1L;
	
	private boolean				blOver		= false;
	
	/** 
	 * Constructeur.
	 * @param lst Le listener du bouton.
	 * @param strTitle Le titre du bouton
	 * @param ic L'icône du bouton
	 */
	public BarStartZone( ActionListener lst, String strTitle, ImageIcon ic )
	{
		
		// The button has no text; the title is shown only as the tooltip.
		super( "" );
		
		try 
		{
			
			// Bouton
			setToolTipText( strTitle );
			
			// Dimension et position
			setPreferredSize( ControlBar.START_DIMENSION );
			setMaximumSize( ControlBar.START_DIMENSION );
			setMinimumSize( ControlBar.START_DIMENSION );
			
			// Couleur de fond
			setOpaque( true );
			setBackground( Color.lightGray );
			
			// Icône
			setIcon( ic );
			
			// Liens
			addActionListener( lst );
			addMouseListener( this );
			
			// Efface les bordures
			setLayout( null );
			// Without a border and with zero margins, the icon uses the whole 42x42 button.
			setBorder( null );
			setMargin( new Insets( 0, 0, 0, 0 ) );
		}
		catch (Exception ex)
		{
			Logger.fireError( getClass().getName(), "BarStartZone()", ex );
		}
			
	}
	
	/** Affiche le bouton. **/
	public final void paint( Graphics g )
	{
		// paint is overridden rather than paintComponent, so the frame is drawn over everything
		// the button paints, its border included.
		super.paint( g );
		// In the hover frame, right and bottom are 2 px thick (columns 41 and 40, rows 41 and 40),
		// while top and left are 1 px.
		if( blOver )
		{
			g.setColor( Color.black );
			g.drawRect( 0, 0, 
					ControlBar.START_DIMENSION.width - 1,
					ControlBar.START_DIMENSION.height - 1 );
			g.drawRect( 0, 0, 
					ControlBar.START_DIMENSION.width - 2,
					ControlBar.START_DIMENSION.height - 2 );
		}
	}
	
	/** Entrée de la souris! **/
	public final void mouseEntered( MouseEvent e ) { blOver = true; repaint(); }
	
	/** Sortie de la souris! **/
	public final void mouseExited( MouseEvent e ) { blOver = false; repaint(); }
	
	/** Clic de la souris **/
	public final void mouseClicked( MouseEvent e ) {  }
	
	/** Clic de la souris **/
	public final void mousePressed( MouseEvent e ) {  }
	
	/** Clic de la souris **/
	public final void mouseReleased( MouseEvent e ) {  }
}
