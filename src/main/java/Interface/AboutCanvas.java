/*
 * Shows a full-screen about page and returns to the application's menu when any command is chosen.
 * setColorThemeKeeperObject must run before initialize, because it creates the off-screen
 * background image that initialize draws onto and paint copies to the screen. initialize registers
 * five square image sizes with MostFitImage, asks it to load one for the canvas size and centres
 * it on the background.
 */
package Interface;

import Main.Tetris;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
*	Class for drawing infirmation about the application.
***/

public class AboutCanvas
extends Canvas
implements CommandListener
{
	/**
	 * Captured once in the constructor and used to size the off-screen buffer and to centre the
	 * picture.
	 */
	private int m_nWidth, m_nHeight;

	private Command m_cmdOK = new Command( "OK", Command.SCREEN, 0 );
	private Tetris m_objApplication;
	private MostFitImage m_objMostFitImage = new MostFitImage();
	private ColorThemeKeeper m_objColorThemeKeeper;

	private Image m_imgBackground;

	private boolean m_bInitialized = false;

	public AboutCanvas( Tetris objApplication )
	{
		m_objApplication = objApplication;
		m_nWidth=getWidth();
		m_nHeight=getHeight();

		addCommand( m_cmdOK );
		setCommandListener( this );

		setTitle( "Example Tetris" );
	}

	public void commandAction( Command cmd, Displayable d )
	{
		m_objApplication.enterMenu();
	}

	public void initialize()
	{
		// Guard keeps repeated calls from registering the images again and redrawing over the
		// background.
		if( !m_bInitialized )
		{
			m_objMostFitImage.addImage( 48, 48, "/Images/about48.png" );
			m_objMostFitImage.addImage( 64, 64, "/Images/about64.png" );
			m_objMostFitImage.addImage( 96, 96, "/Images/about96.png" );
			m_objMostFitImage.addImage( 128, 128, "/Images/about128.png" );
			m_objMostFitImage.addImage( 160, 160, "/Images/about160.png" );

			m_objMostFitImage.loadMostFitImage( m_nWidth, m_nHeight );

			Image imgAbout = m_objMostFitImage.getImage();

			Graphics g=m_imgBackground.getGraphics();
			// Centres the image using the size reported for the loaded image; e.g. a 240-wide
			// canvas with a 160-wide image gives x = (240 - 160) / 2 = 40.
			g.drawImage
			(
				imgAbout,
				(m_nWidth-m_objMostFitImage.getWidth())/2,
				(m_nHeight-m_objMostFitImage.getHeight())/2,
				Graphics.TOP|Graphics.LEFT
			);
			m_bInitialized = true;
		}
	}

	protected void paint( Graphics g )
	{
		g.drawImage( m_imgBackground, 0, 0, Graphics.TOP|Graphics.LEFT );
	}

	public void setColorThemeKeeperObject( ColorThemeKeeper objColorThemeKeeper )
	{
		m_objColorThemeKeeper = objColorThemeKeeper;

		// A new buffer is built on each call, so calling this again discards whatever initialize
		// drew.
		m_imgBackground=Image.createImage( m_nWidth, m_nHeight );
		Graphics g=m_imgBackground.getGraphics();
		g.drawImage
		(
			objColorThemeKeeper.getBackgroundImage(),
			0,
			0,
			Graphics.TOP|Graphics.LEFT
		);
	}
}
