/*
 * Checks the ranking rules of ScoresTable on an instance of its own, built over a fresh
 * SettingsKeeper and emptied before each test. Positions start at 1, and 0 means the score would
 * not enter the table.
 */
package Game;

import static org.junit.Assert.*;

import Main.MidletHarness;
import Main.SettingsKeeper;

import org.junit.Before;
import org.junit.Test;

public class ScoresTableTest extends MidletHarness {
	private ScoresTable m_objTable;

	@Before
	public void emptyTable() {
		m_objTable = new ScoresTable(new SettingsKeeper());
		m_objTable.cleanTable();
	}

	@Test
	public void tiesRankBelowAndZeroNeverEnters() {
		m_objTable.addTableRecord("a", 50);
		m_objTable.addTableRecord("b", 30);
		// A score equal to a stored one ranks below it: 30 against 50 and 30 gives position 3,
		// while 31 gives 2.
		assertEquals(3, m_objTable.getScoresPosition(30));
		assertEquals(2, m_objTable.getScoresPosition(31));
		assertEquals(0, m_objTable.getScoresPosition(0));
		m_objTable.addTableRecord("c", 30);
		assertEquals("c", m_objTable.getNameAtPosition(3));
		// A zero score is refused, so the count stays 3.
		m_objTable.addTableRecord("z", 0);
		assertEquals(3, m_objTable.getRecordsCount());
	}

	@Test
	public void aFullTableDropsItsLastRecord() {
		// The lowest record holds 10, and the assertions below expect the table to hold 30
		// records.
		for (int i = 1; i <= ScoresTable.RECORDS_COUNT; i++)
			m_objTable.addTableRecord("p" + i, i * 10);
		// In a full table, a tie with the lowest record does not enter.
		assertEquals(0, m_objTable.getScoresPosition(10));
		// 15 beats only the 10, which is pushed out, and new takes the last place, below the 20.
		m_objTable.addTableRecord("new", 15);
		assertEquals(ScoresTable.RECORDS_COUNT, m_objTable.getRecordsCount());
		assertEquals("new", m_objTable.getNameAtPosition(30));
		assertEquals(20, m_objTable.getScoresAtPosition(29));
		assertEquals(15, m_objTable.getNextRecordScores(10));
		// A second table read from the same store sees the change, so adding a record also saves
		// it.
		ScoresTable objStored = new ScoresTable(new SettingsKeeper());
		assertEquals(ScoresTable.RECORDS_COUNT, objStored.getRecordsCount());
		assertEquals("new", objStored.getNameAtPosition(30));
	}

	@Test
	public void nextAndPreviousRecordScores() {
		// Next gives the lowest stored score above the argument and previous the highest below it,
		// each 0 when there is none; for 25 among 50, 30 and 20 they give 30 and 20.
		assertEquals(0, m_objTable.getNextRecordScores(0));
		m_objTable.addTableRecord("a", 50);
		m_objTable.addTableRecord("b", 30);
		m_objTable.addTableRecord("c", 20);
		assertEquals(30, m_objTable.getNextRecordScores(25));
		assertEquals(20, m_objTable.getPreviousRecordScores(25));
		assertEquals(0, m_objTable.getNextRecordScores(60));
		assertEquals(50, m_objTable.getPreviousRecordScores(60));
		assertEquals(20, m_objTable.getNextRecordScores(0));
		assertEquals(0, m_objTable.getPreviousRecordScores(0));
		assertEquals(0, m_objTable.getPreviousRecordScores(10));
		assertEquals(50, m_objTable.getLeaderScores());
	}
}
