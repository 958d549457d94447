package Game;

/**
 * Represents a record in the scores table (name + scores).
 */
public class ScoresTableRecord {
	private String m_strName; // Player name
	private int m_nScores; // Score he reached
	
	/**
	 * Class constructor.
	 * 
	 * @param strName player name
	 * @param nScores score to set
	 */
	public ScoresTableRecord(String strName, int nScores) {
		// Fields are set only here, so a record never changes and table shifts can move references
		// freely.
		m_strName = strName;
		m_nScores = nScores;
	}
	
	/**
	 * Returns the player name.
	 * 
	 * @return player name
	 */
	public String getName() {
		return m_strName;
	}
	
	/**
	 * Returns the player score.
	 * 
	 * @return player score
	 */
	public int getScores() {
		return m_nScores;
	}
}
