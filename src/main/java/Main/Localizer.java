/*
 * Keeps English and Russian string tables keyed by the S_* constants and answers lookups from
 * whichever table is current. The constructor picks the starting language from the saved setting
 * or the device locale, then fills both tables. setLocale switches tables, saves the choice
 * through SettingsKeeper, and then calls localize() on every registered Localizable so each can
 * re-read its text through get().
 */
package Main;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Localizer {
	private int m_nLocale;
	private SettingsKeeper m_objSettingsKeeper;
	private LanguageInformation[] m_arrLanguageInformation;
	/**
	 * Objects notified by setLocale. Entries are never removed, and adding the same object twice
	 * makes it localize twice per change.
	 */
	private Vector m_arrLocalizable = new Vector();
	/**
	 * After construction, m_currentHash refers to m_english or m_russian itself, not a copy, so
	 * entries put in later are visible through it.
	 */
	private Hashtable m_english = new Hashtable(), m_russian = new Hashtable(), m_currentHash;

	public Localizer(SettingsKeeper sk) {
		m_objSettingsKeeper = sk;

		// getLanguageList returns entries in this order; each id is a value that setLocale
		// accepts.
		m_arrLanguageInformation = new LanguageInformation[] { new LanguageInformation("English", "en-GB", LanguageInformation.ENGLISH),
			new LanguageInformation("Russian", "ru-RU", LanguageInformation.RUSSIAN), };

		// Runs before the tables are filled. This works because setLocale only stores a map
		// reference, and no Localizable is registered yet to read strings.
		loadLocale();

		m_english.put(S_ABOUT, "About");
		m_russian.put(S_ABOUT, "Об Игре");

		m_english.put(S_BACK, "Back");
		m_russian.put(S_BACK, "Назад");

		m_english.put(S_BRICK_COLOR, "Brick Color");
		m_russian.put(S_BRICK_COLOR, "Цвет Кирпичей");

		m_english.put(S_CANCEL, "Cancel");
		m_russian.put(S_CANCEL, "Отмена");

		m_english.put(S_CLEAR, "Clear");
		m_russian.put(S_CLEAR, "Очистить");

		m_english.put(S_CONTROL_KEYS, "Control Keys");
		m_russian.put(S_CONTROL_KEYS, "Управление");

		// Embedded \n separators make the whole key list one multi-line entry rather than one key
		// per control.
		m_english.put(S_CONTROL_KEYS_CONTENT, "Left, 4 - Move Left\nRight, 6 - Move Right\nUp, 5 - Rotate\nDown, 8 - Drop\n1, 3, 7, 9 - Pause / Resume\n# - Louder\n* - Quieter\n0 - Mute / Unmute");
		m_russian.put(S_CONTROL_KEYS_CONTENT, "Влево, 4 - Сдвинуть Влево\nВправо, 6 - Сдвинуть Вправо\nВверх, 5 - Повернуть\nВниз, 8 - Сбросить\n1, 3, 7, 9 - Пауза / Продолжить\n# - Громче\n* - Тише\n0 - Вкл/Выкл Звук");

		m_english.put(S_ENTER_NAME, "Enter Your Name");
		m_russian.put(S_ENTER_NAME, "Введите Ваше Имя");

		m_english.put(S_EXIT, "Exit");
		m_russian.put(S_EXIT, "Выйти");

		m_english.put(S_GAME_OVER, "GAME OVER");
		m_russian.put(S_GAME_OVER, "КОНЕЦ");

		m_english.put(S_HIGH_SCORES, "High Scores");
		m_russian.put(S_HIGH_SCORES, "Лидеры");

		m_english.put(S_LINES, "lines:");
		m_russian.put(S_LINES, "ряды:");

		m_english.put(S_LANGUAGE, "Language");
		m_russian.put(S_LANGUAGE, "Язык");

		m_english.put(S_MENU, "Menu");
		m_russian.put(S_MENU, "Меню");

		m_english.put(S_MUTE, "Mute");
		m_russian.put(S_MUTE, "Без Звука");

		m_english.put(S_MUTE_OFF, "MUTE OFF");
		m_russian.put(S_MUTE_OFF, "ЗВУК ВКЛ");

		m_english.put(S_MUTE_ON, "MUTE ON");
		m_russian.put(S_MUTE_ON, "БЕЗ ЗВУКА");

		m_english.put(S_NO_RECORDS, "No Records");
		m_russian.put(S_NO_RECORDS, "Нет Записей");

		m_english.put(S_PAUSE, "PAUSE");
		m_russian.put(S_PAUSE, "ПАУЗА");

		m_english.put(S_PREFERENCES, "Preferences");
		m_russian.put(S_PREFERENCES, "Настройки");

		m_english.put(S_RESET, "Reset");
		m_russian.put(S_RESET, "Сбросить");

		m_english.put(S_RESTART, "Restart");
		m_russian.put(S_RESTART, "Заново");

		m_english.put(S_RESUME, "Resume");
		m_russian.put(S_RESUME, "Возобновить");

		m_english.put(S_SCORES, "scores:");
		m_russian.put(S_SCORES, "очки:");

		m_english.put(S_SOUND, "Sound");
		m_russian.put(S_SOUND, "Звуки");

		m_english.put(S_START, "Start");
		m_russian.put(S_START, "Начать");

		m_english.put(S_VOLUME, "Volume");
		m_russian.put(S_VOLUME, "Громкость");

		m_english.put(S_VOLUME_IS, "VOLUME:");
		m_russian.put(S_VOLUME_IS, "ГРОМКОСТЬ:");
	}

	public void addLocalizable(Localizable l) {
		m_arrLocalizable.addElement(l);
	}

	/**
	 * Returns null for a key missing from the current table; keys are the S_* constants, not the
	 * displayed text.
	 */
	public String get(String strKey) {
		return (String) m_currentHash.get(strKey);
	}

	/**
	 * Returns the internal array itself, so a caller's changes to it are seen by this Localizer.
	 */
	public LanguageInformation[] getLanguageList() {
		return m_arrLanguageInformation;
	}

	public int getLocale() {
		return m_nLocale;
	}

	/**
	 * Builds the high-score prompt for a 1-based place. In English, 1 to 3 get fixed suffixes and
	 * other places get "th": 5 gives "You took 5th position. Enter your name:".
	 */
	public String getPositionText(int nPosition) {
		String strResult;

		// Any locale id other than RUSSIAN takes the English branch.
		switch(m_nLocale) {
		case LanguageInformation.RUSSIAN:
			strResult = "Вы заняли " + String.valueOf(nPosition) + "-е место. Введите ваше имя:";
			break;
		default:
			String strPosition;
			switch(nPosition) {
			case 1:
				strPosition = "1st";
				break;
			case 2:
				strPosition = "2nd";
				break;
			case 3:
				strPosition = "3rd";
				break;
			default:
				strPosition = String.valueOf(nPosition) + "th";
				break;
			}
			strResult = "You took " + strPosition + " position. Enter your name:";
		}

		return strResult;
	}

	private void loadLocale() {
		// With no saved entry, getLocale returns its empty default, and only then is the device's
		// microedition.locale property consulted.
		String strLocale = m_objSettingsKeeper.getLocale();
		if(strLocale == "")
			strLocale = System.getProperty("microedition.locale");

		// Only the exact tag "ru-RU" selects Russian; any other value, e.g. "ru", or none at all
		// falls back to English.
		if("ru-RU".equals(strLocale))
			setLocale(LanguageInformation.RUSSIAN);
		else
			setLocale(LanguageInformation.ENGLISH);
	}

	/**
	 * Any int is accepted. RUSSIAN selects the Russian table and every other value selects
	 * English, while m_nLocale keeps the raw value passed.
	 */
	public void setLocale(int nLocale) {
		String strLocaleToSave = "";

		m_nLocale = nLocale;
		if(nLocale == LanguageInformation.RUSSIAN) {
			m_currentHash = m_russian;
			strLocaleToSave = "ru-RU";
		} else {
			m_currentHash = m_english;
			strLocaleToSave = "en-GB";
		}
		// Saves on every call, including the one from the constructor, so the first run records
		// the detected language. The saved "ru-RU" or "en-GB" reloads as the same language on the
		// next start.
		m_objSettingsKeeper.setLocale(strLocaleToSave);

		// Listeners run after m_currentHash is switched, so each localize() already gets the new
		// strings from get().
		Enumeration e = m_arrLocalizable.elements();

		while(e.hasMoreElements())
			((Localizable) e.nextElement()).localize();
	}

	/**
	 * Every key below has both an English and a Russian entry set in the constructor, so get()
	 * never returns null for them.
	 */
	public static final String S_ABOUT = "ABOUT";
	public static final String S_BACK = "BACK";
	public static final String S_BRICK_COLOR = "BRICK_COLOR";
	public static final String S_CANCEL = "CANCEL";
	public static final String S_CLEAR = "CLEAR";
	public static final String S_CONTROL_KEYS = "CONTROL_KEYS";
	public static final String S_CONTROL_KEYS_CONTENT = "CONTROL_KEYS_CONTENT";
	public static final String S_ENTER_NAME = "ENTER_NAME";
	public static final String S_EXIT = "EXIT";
	public static final String S_GAME_OVER = "GAME_OVER";
	public static final String S_HIGH_SCORES = "HIGH_SCORES";
	public static final String S_LINES = "LINES";
	public static final String S_LANGUAGE = "LANGUAGE";
	public static final String S_MENU = "MENU";
	public static final String S_MUTE = "MUTE";
	public static final String S_MUTE_OFF = "MUTE_OFF";
	public static final String S_MUTE_ON = "MUTE_ON";
	public static final String S_NO_RECORDS = "NO_RECORDS";
	public static final String S_PAUSE = "PAUSE";
	public static final String S_PREFERENCES = "PREFERENCES";
	public static final String S_RESET = "RESET";
	public static final String S_RESTART = "RESTART";
	public static final String S_RESUME = "RESUME";
	public static final String S_SCORES = "SCORES";
	public static final String S_SOUND = "SOUND";
	public static final String S_START = "START";
	public static final String S_VOLUME = "VOLUME";
	public static final String S_VOLUME_IS = "VOLUME_IS";
}
