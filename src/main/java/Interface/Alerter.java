/*
 * Shows a five-second untitled alert with the given text on a static Display, which setDisplay
 * must set before alert runs.
 */
package Interface;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

/**
*	Shows simple alert.
***/
public class Alerter
{
	static Display m_objDisplay;
	public static void alert( String str )
	{
		Alert alert = new Alert( "" );
		alert.setString( str );
		alert.setTimeout( 5000 );
		m_objDisplay.setCurrent( alert );
	}

	public static void setDisplay( Display objDisplay )
	{
		m_objDisplay = objDisplay;
	}
}
