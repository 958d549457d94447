package Main;

import Game.ScoresTable;
import Game.ScoresTableRecord;

public class SettingsKeeper {
	private ParamsKeeper m_objParamsKeeper = new ParamsKeeper();
	private int m_nScoresTableRecordCount;

	public void clearScoresTable() {
		m_objParamsKeeper.deleteParam(PARAM_SCORES_TABLE);
	}

	public int getBricksColor() {
		return Integer.parseInt(m_objParamsKeeper.getParam(PARAM_BRICKS_COLOR, DEFAULT_BRICKS_COLOR));
	}

	public String getLocale() {
		return m_objParamsKeeper.getParam(PARAM_LOCALE, "");
	}

	public boolean getMute() {
		return Integer.parseInt(m_objParamsKeeper.getParam(PARAM_MUTE, "0")) == 1;
	}

	public int getScoresTableRecordCount() {
		return m_nScoresTableRecordCount;
	}

	public int getVolume() {
		return Integer.parseInt(m_objParamsKeeper.getParam(PARAM_VOLUME, DEFAULT_VOLUME));
	}

	public ScoresTableRecord[] loadScoresTable() {
		String strScoresList = m_objParamsKeeper.getParam(PARAM_SCORES_TABLE, "");
		
		String[] arrScores = splitString(strScoresList, '\u0000');
		int i, nScores;
		ScoresTableRecord[] arrResult = new ScoresTableRecord[ScoresTable.RECORDS_COUNT];
		
		m_nScoresTableRecordCount = arrScores.length/2;

		for(i = m_nScoresTableRecordCount; --i >= 0;) {
			nScores = Integer.parseInt(arrScores[i*2+1]);
			arrResult[i] = new ScoresTableRecord(arrScores[i*2], nScores);
		}

		return arrResult;
	}

	public void saveScoresTable(ScoresTableRecord[] arrScoresTable) {
		String strScoresList = "";

		for(int i = 0; i < arrScoresTable.length && arrScoresTable[i] != null; i++)
			strScoresList = strScoresList + '\u0000' + arrScoresTable[i].getName() + '\u0000' + arrScoresTable[i].getScores();

		strScoresList = strScoresList.substring(1);
		
		m_objParamsKeeper.setParam(PARAM_SCORES_TABLE, strScoresList);
	}

	public void setBricksColor(int nColor) {
		m_objParamsKeeper.setParam(PARAM_BRICKS_COLOR, String.valueOf(nColor));
	}

	public void setLocale(String strLocale) {
		m_objParamsKeeper.setParam(PARAM_LOCALE, strLocale);
	}

	public void setMute(boolean b) {
		m_objParamsKeeper.setParam(PARAM_MUTE, String.valueOf(b?1:0));
	}

	public void setVolume(int n) {
		m_objParamsKeeper.setParam(PARAM_VOLUME, String.valueOf(n));
	}

	public static String[] splitString(String str, char cDelimiter) {
		if(str.length() == 0)
			return new String[0];

		char[] arrChars = str.toCharArray();
		int i = arrChars.length, nCurrentChunk = 0, nStart = 0, nChunkCount = 1;

		for(; --i>=0;)
			if(arrChars[i] == cDelimiter)
				nChunkCount++;

		String[] arrResult = new String[nChunkCount];

		for(i = 0; nCurrentChunk < nChunkCount - 1; i++) {
			if(arrChars[i] == cDelimiter) {
				arrResult[nCurrentChunk++] = str.substring(nStart, i);
				nStart = i + 1;
			}
		}

		arrResult[nChunkCount - 1] = str.substring(i);

		return arrResult;
	}

	private static final String PARAM_BRICKS_COLOR = "BricksColor";
	private static final String PARAM_LOCALE = "Locale";
	private static final String PARAM_MUTE = "Mute";
	private static final String PARAM_SCORES_TABLE = "ScoresTable";
	private static final String PARAM_VOLUME = "Volume";

	private static final String DEFAULT_BRICKS_COLOR = "16744544";
	private static final String DEFAULT_VOLUME = "50";
}
