/*
 * Pairs a display name and locale tag with the numeric id that Localizer uses to pick strings;
 * values are fixed at construction, since no setters exist.
 */
package Main;

public class LanguageInformation {
	private String m_strName, m_strLocale;
	private int m_nLocale;

	public LanguageInformation(String strName, String strLocale, int nLocale) {
		m_strName = strName;
		m_strLocale = strLocale;
		m_nLocale = nLocale;
	}

	public int getLocale() {
		return m_nLocale;
	}

	public String getLocaleString() {
		return m_strLocale;
	}

	public String getName() {
		return m_strName;
	}

	public static final int ENGLISH = 0, RUSSIAN = 1;
}
