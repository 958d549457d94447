/*
 * Checks what outlives the objects that wrote it: settings and scores written through the midlet
 * are read back by fresh SettingsKeeper and ScoresTable objects. It also covers how the scores
 * table is saved and loaded, how splitString handles empty chunks, and how ParamsKeeper sets and
 * deletes entries.
 */
package Main;

import static org.junit.Assert.*;

import Game.ScoresTable;
import Game.ScoresTableRecord;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PersistenceTest extends MidletHarness {
	@Test
	public void settingsAndScoresOutliveARestart() {
		m_objMidlet.setColor(0, 0x123456);
		// Both hot keys return the new value, which is then compared with what was stored.
		int nVolume = m_objMidlet.hotKeyLouder();
		boolean bMute = m_objMidlet.hotKeyMute();
		m_objMidlet.setLocale(LanguageInformation.RUSSIAN);
		table().cleanTable();
		set(m_objMidlet, "m_nScores", 12);
		// The score is taken from the midlet's field, set to 12 just above.
		m_objMidlet.addUserNameToScoresTable("Bob");

		SettingsKeeper objSettings = new SettingsKeeper();
		assertEquals(0x123456, objSettings.getBricksColor());
		assertEquals(nVolume, objSettings.getVolume());
		assertEquals(bMute, objSettings.getMute());
		// The locale is stored as a language-region tag.
		assertEquals("ru-RU", objSettings.getLocale());
		ScoresTable objTable = new ScoresTable(objSettings);
		assertEquals("Bob", objTable.getNameAtPosition(1));
		assertEquals(12, objTable.getScoresAtPosition(1));
		// Returns to English, so later tests see English labels.
		m_objMidlet.setLocale(LanguageInformation.ENGLISH);
	}

	@Test
	public void scoresTableGoesThroughTheRecordStore() {
		// The null third slot is not stored, while a name with a space and an empty name both
		// survive.
		new SettingsKeeper().saveScoresTable(new ScoresTableRecord[] { new ScoresTableRecord("a b", 5),
				new ScoresTableRecord("", 3), null });
		SettingsKeeper objSettings = new SettingsKeeper();
		ScoresTableRecord[] arrRecords = objSettings.loadScoresTable();
		assertEquals(2, objSettings.getScoresTableRecordCount());
		assertEquals("a b", arrRecords[0].getName());
		assertEquals(5, arrRecords[0].getScores());
		assertEquals("", arrRecords[1].getName());
		assertEquals(3, arrRecords[1].getScores());
		// The loaded array still has a third slot, left null.
		assertNull(arrRecords[2]);
		objSettings.clearScoresTable();
		objSettings.loadScoresTable();
		assertEquals(0, objSettings.getScoresTableRecordCount());
	}

	@Test
	public void splitStringKeepsEmptyChunks() {
		// Empty chunks between and after separators are kept, but an empty string gives no chunks
		// at all.
		assertArrayEquals(new String[] { "a", "", "bc", "" }, SettingsKeeper.splitString("a::bc:", ':'));
		assertArrayEquals(new String[] { "abc" }, SettingsKeeper.splitString("abc", ':'));
		assertArrayEquals(new String[0], SettingsKeeper.splitString("", ':'));
	}

	@Test
	public void setReplacesAndDeleteRemovesOnlyTheFirstMatch() throws Exception {
		ParamsKeeper objParams = new ParamsKeeper();
		objParams.setParam("P", "1");
		objParams.setParam("P", "2");
		assertEquals("2", objParams.getParam("P", "none"));
		assertTrue(objParams.deleteParam("P"));
		assertEquals("none", objParams.getParam("P", "none"));
		assertFalse(objParams.deleteParam("P"));

		// A second Q entry is written straight into the record store in the same two-string form,
		// so Q is now stored twice.
		objParams.setParam("Q", "1");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeUTF("Q");
		dos.writeUTF("2");
		RecordStore.openRecordStore("Acmesoft Tetris", true).addRecord(baos.toByteArray(), 0, baos.size());
		// Each delete removes only the first match, so Q keeps a value until the second delete.
		assertTrue(objParams.deleteParam("Q"));
		assertNotEquals("none", objParams.getParam("Q", "none"));
		assertTrue(objParams.deleteParam("Q"));
		assertEquals("none", objParams.getParam("Q", "none"));
	}
}
