/*
 * Form that shows the localized control-keys help text. Any command, including its single OK,
 * returns through the application's onBack.
 */
package Interface;

import Main.Localizable;
import Main.Localizer;
import Main.Tetris;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class ControlDialogue extends Form implements CommandListener, Localizable {
	
	private Tetris m_objApplication;
	private Localizer m_objLocalizer;
	
	private Command m_cmdOK;
	
	public ControlDialogue(Tetris objApplication, Localizer objLocalizer) {
		super("");
		m_cmdOK = new Command("OK", Command.OK, 0);
		m_objApplication = objApplication;
		m_objLocalizer = objLocalizer;
		setCommandListener(this);
		addCommand(m_cmdOK);
		localize();
	}
	
	public void commandAction(Command cmd, Displayable d) {
		m_objApplication.onBack();
	}

	public void localize() {
		// Clearing first makes re-localizing replace the text instead of appending a second copy.
		deleteAll();
		append(m_objLocalizer.get("CONTROL_KEYS_CONTENT"));
		setTitle(m_objLocalizer.get("CONTROL_KEYS"));
	}
	
}
