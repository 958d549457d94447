package Game;

import Main.SettingsKeeper;

/**
 * A wrapper for scores table data and operations on it.
 */
public class ScoresTable {
	private SettingsKeeper m_objSettingsKeeper; // Scores table storage
	private ScoresTableRecord[] m_objTableRecords; // Array of game scores
	private int m_nRecordsCount; // Count of filled records in the table
	public static final int RECORDS_COUNT = 30; // Maximum possible count of records

	// Names of game properties in the table storage
	private static final String PLAYER_NAME_PARAM = "PlayerName";
	private static final String PLAYER_SCORES_PARAM = "PlayerScores";

	/**
	 * Class constructor.
	 * 
	 * @param objSettingsKeeper game settings keeper instance, used to store table data
	 */
	public ScoresTable(SettingsKeeper objSettingsKeeper) {
		// The methods below assume RECORDS_COUNT slots, with filled records packed from index 0 in
		// descending score order and nulls after.
		m_objSettingsKeeper = objSettingsKeeper;
		// Loading stored records
		m_objTableRecords = m_objSettingsKeeper.loadScoresTable();
		// Initializing properties
		m_nRecordsCount = m_objSettingsKeeper.getScoresTableRecordCount();
	}
	
	/**
	 * Appends new record to the table
	 * 
	 * @param strName name of the player
	 * @param nScores game score
	 */
	public void addTableRecord(String strName, int nScores) {
		// Position 0 means a zero score, or a score not above any record of a full table. Nothing
		// is stored then.
		int nScoresPosition = getScoresPosition(nScores);
		if (nScoresPosition <= 0)
			return;
		// For example, with records 50, 30, 20 and a score of 25, the position is 3 and the index
		// 2, so 20 moves to index 3.
		--nScoresPosition;
		// Inserting a record to the position
		for (int i = RECORDS_COUNT - 1; i > nScoresPosition; --i)
			m_objTableRecords[i] = m_objTableRecords[i - 1];
		// Shifting from the bottom drops the last record when the table is full.
		m_objTableRecords[nScoresPosition] = new ScoresTableRecord(strName, nScores);
		// Incrementing count of records in the table
		if (m_nRecordsCount < RECORDS_COUNT)
			m_nRecordsCount++;
		// Saving to the settings
		m_objSettingsKeeper.saveScoresTable(m_objTableRecords);
	}
	
	/**
	 * Clears the scores table.
	 */
	public void cleanTable() {
		// Clearing scores table storage
		m_objSettingsKeeper.clearScoresTable();
		// Clearing local data
		m_objTableRecords = new ScoresTableRecord[RECORDS_COUNT];
		m_nRecordsCount = 0;
	}
	
	/**
	 * Returns maximum game score (leader scores).
	 * Returns 0 if the table has no records.
	 * 
	 * @return leader score
	 */
	public int getLeaderScores() {
		// An empty or cleared table has null in slot 0, giving 0.
		if (m_objTableRecords[0] != null)
			return m_objTableRecords[0].getScores();
		else
			return 0;
	}
	
	/**
	 * Returns the name field from the scores table at specified position.
	 * Position is a 1-related index; position=0 means that no such position exists.
	 * 
	 * @return name at the position specified
	 * @see getScoresPosition()
	 */
	public String getNameAtPosition(int nPosition) {
		// Bounded by the filled count, so empty slots are never read.
		if ((nPosition > 0) && (nPosition <= m_nRecordsCount))
			return m_objTableRecords[nPosition - 1].getName();
		else
			return null;
	}
	
	/**
	 * Returns score of a record in the scores table that is located just upper
	 * the position the specified score is (to be) located in. If the position of the
	 * specified score is a leader position, returns 0. For a zero score returns
	 * the score of the last filled record.
	 * 
	 * @param nScores score to examine
	 * @return next table record's score
	 */
	public int getNextRecordScores(int nScores) {
		int nScoresPosition = getScoresPosition(nScores);
		// For example, with records 50, 30, 20, a score of 25 sits at position 3 and yields 30,
		// while a score of 60 yields 0.
		if (nScoresPosition == 1)
			return 0;
		// A zero score maps to position 0, so it gets the lowest filled record here, or 0 for an
		// empty table.
		if (nScores == 0) {
			int i;
			for (i = 0; i < RECORDS_COUNT; ++i) {
				if (m_objTableRecords[i] == null)
					break;
			}
			return i == 0 ? 0 : m_objTableRecords[i - 1].getScores();
		}
		// A nonzero score gets position 0 only when every slot is filled, so the last slot is not
		// null.
		if (nScoresPosition == 0)
			return m_objTableRecords[RECORDS_COUNT - 1].getScores();
		return m_objTableRecords[nScoresPosition - 2].getScores();
	}
	
	/**
	 * The given method name is mostly confusing. No next/previous records
	 * are involved into processing. Here 'previous' means 'previous' by the
	 * same position the given score can be inserted to.
	 * 
	 * @param nScores score to calculate lover score of
	 * @return lover score (in other words, the score that will have the same
	 * position if given score is inserted to the table); or 0 on null table
	 * (no other value required)
	 */
	public int getPreviousRecordScores(int nScores) {
		int nScoresPosition = getScoresPosition(nScores);
		if (nScoresPosition == 0)
			return 0;
		// For example, with records 50, 30, 20, a score of 25 gives 20, the record it would push
		// down. A score of 10 hits an empty slot and gives 0.
		if (m_objTableRecords[nScoresPosition - 1] != null)
			return m_objTableRecords[nScoresPosition - 1].getScores();
		else
			return 0;
	}
	
	/**
	 * Returns the number of records in the table.
	 * 
	 * @return records count
	 */
	public int getRecordsCount() {
		return m_nRecordsCount;
	}
	
	/**
	 * Returns score from the scores table at specified position.
	 * Position is a 1-related index; position=0 means that no such position exists.
	 * 
	 * @return score at the position specified
	 * @see getScoresPosition()
	 */
	public int getScoresAtPosition(int nPosition) {
		if ((nPosition > 0) && (nPosition <= m_nRecordsCount))
			return m_objTableRecords[nPosition - 1].getScores();
		else
			return 0;
	}

	/**
	 * Returns the position of the given scores value in the scores table.
	 * Position is a 1-related index; position=0 means that no such position exists.
	 * 
	 * @param nScores scores to calculate position for
	 * @return scores position
	 * @see getScoresAtPosition()
	 */
	public int getScoresPosition(long nScores) {
		// Toss for game not started
		if (nScores == 0)
			return 0;
		// Searching for position
		int i;
		for (i = 0; i < RECORDS_COUNT; ++i) {
			// Ties rank below existing records: with 50, 30 a score of 30 gets position 3.
			if ((m_objTableRecords[i] == null) 
				|| (m_objTableRecords[i].getScores() < nScores))
				break;
		}
		if (i == RECORDS_COUNT)
			return 0;
		else
			return i + 1;
	}
}
