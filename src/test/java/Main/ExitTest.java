/*
 * Checks that the main menu's Exit command ends the midlet, so the emulator no longer reports it
 * as current.
 */
package Main;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends MidletHarness {
	@Test
	public void exitFromTheMenuEndsTheMidlet() {
		m_objMidlet.enterMenu();
		command(current(), "Exit");
		assertNotSame(m_objMidlet, MIDletBridge.getCurrentMIDlet());
	}
}
