/*
 * Checks volume and mute, set both by in-game hot keys and by the sound dialogue, against the
 * values a new SettingsKeeper reads back. Hot keys save the setting at once and show it in the
 * canvas side message, which clears itself about a second later; the dialogue saves only on OK.
 */
package Interface;

import static org.junit.Assert.*;

import Main.MidletHarness;
import Main.SettingsKeeper;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Gauge;

import org.junit.Test;

public class SoundTest extends MidletHarness {
	private static String sideMessage() {
		return (String) get(canvas(), "m_strSideMessage");
	}

	@Test
	public void hotKeysSetVolumeAndMuteAndShowItForASecond() {
		m_objMidlet.restartGame();
		// Each Star press lowers the volume by 10, so eleven presses reach 0% from any starting
		// volume.
		for (int i = 0; i < 11; i++)
			key(Canvas.KEY_STAR);
		assertEquals("VOLUME: 0%", sideMessage());
		key(Canvas.KEY_POUND);
		assertEquals("VOLUME: 10%", sideMessage());
		assertEquals(10, new SettingsKeeper().getVolume());
		// Ten Pound presses from 10% would pass 100%, so the volume stops at 100.
		for (int i = 0; i < 10; i++)
			key(Canvas.KEY_POUND);
		assertEquals("VOLUME: 100%", sideMessage());
		assertEquals(100, new SettingsKeeper().getVolume());
		key(Canvas.KEY_STAR);
		assertEquals("VOLUME: 90%", sideMessage());

		boolean bMute = new SettingsKeeper().getMute();
		// Key 0 toggles mute, the message names the new state and the stored setting follows it.
		key(Canvas.KEY_NUM0);
		assertEquals(bMute ? "MUTE OFF" : "MUTE ON", sideMessage());
		assertEquals(!bMute, new SettingsKeeper().getMute());
		key(Canvas.KEY_NUM0);
		assertEquals(bMute ? "MUTE ON" : "MUTE OFF", sideMessage());
		assertEquals(bMute, new SettingsKeeper().getMute());
		// The message is still shown 600 ms after the last key and gone by 1600 ms.
		sleep(600);
		assertNotEquals("", sideMessage());
		sleep(1000);
		assertEquals("", sideMessage());
	}

	@Test
	public void soundDialogueStoresOnOkAndLeavesOnCancel() {
		SoundDialogue objDialogue = (SoundDialogue) openFromMenu(2, 1);
		ChoiceGroup objMute = (ChoiceGroup) objDialogue.get(0);
		Gauge objVolume = (Gauge) objDialogue.get(1);
		objMute.setSelectedIndex(0, true);
		// Each gauge step counts as 10 volume, so 3 is stored as 30.
		objVolume.setValue(3);
		command(objDialogue, "OK");
		assertTrue(current() instanceof PreferencesMenu);
		assertEquals(30, new SettingsKeeper().getVolume());
		assertTrue(new SettingsKeeper().getMute());

		// Reopening the dialogue from the preferences menu loads the stored values into the same
		// controls.
		select(current(), 1);
		assertEquals(3, objVolume.getValue());
		assertTrue(objMute.isSelected(0));
		objMute.setSelectedIndex(0, false);
		objVolume.setValue(8);
		// Cancel discards these edits, and reopening shows the stored 3 and mute again.
		command(objDialogue, "Cancel");
		assertEquals(30, new SettingsKeeper().getVolume());
		assertTrue(new SettingsKeeper().getMute());
		select(current(), 1);
		assertEquals(3, objVolume.getValue());
		assertTrue(objMute.isSelected(0));
		command(objDialogue, "Cancel");
	}
}
