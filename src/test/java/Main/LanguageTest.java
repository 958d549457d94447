/*
 * Checks the language preference. Picking a language relabels the screens the midlet already holds
 * and saves the choice, so a new Localizer reads it back. The language list marks that choice when
 * it is opened again. With no saved language and no device locale, English is used.
 */
package Main;

import static org.junit.Assert.*;

import Interface.LanguageMenu;
import Interface.PreferencesMenu;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class LanguageTest extends MidletHarness {
	/** Menu > Preferences > Language, as the user gets there. */
	private static LanguageMenu openLanguages() {
		return (LanguageMenu) openFromMenu(2, 2);
	}

	private static String title(String strField) {
		return ((Displayable) get(m_objMidlet, strField)).getTitle();
	}

	@Test
	public void choosingALanguageRelabelsEveryScreen() {
		// Item 1 is Russian, and picking it returns to the preferences menu.
		select(openLanguages(), 1);
		assertTrue(current() instanceof PreferencesMenu);
		assertEquals("Настройки", title("m_lstPreferences"));
		assertEquals("Цвет Кирпичей", ((List) get(m_objMidlet, "m_lstPreferences")).getString(0));
		assertEquals("Возобновить", ((List) get(m_objMidlet, "m_lstMenu")).getString(0));
		assertEquals("Язык", title("m_lstLanguages"));
		assertEquals("Звуки", title("m_objSoundDialogue"));
		assertEquals("Цвет Кирпичей", title("m_objColorDialogue"));
		assertEquals("Управление", title("m_objControlDialogue"));
		assertTrue(((StringItem) ((javax.microedition.lcdui.Form) get(m_objMidlet, "m_objControlDialogue")).get(0))
				.getText().startsWith("Влево, 4"));
		assertEquals("Введите Ваше Имя", title("m_objUserNameInput"));
		// command() fails unless a command carries this label, so finding these labels shows the
		// commands were renamed too.
		command(canvas(), "Меню");
		command((Displayable) get(m_objMidlet, "m_objScoresTableCanvas"), "Назад");

		// Switching back to English keeps later tests on English labels.
		select(openLanguages(), 0);
		assertEquals("Preferences", title("m_lstPreferences"));
		command(canvas(), "Menu");
	}

	@Test
	public void theChosenLanguageIsKept() {
		select(openLanguages(), 1);
		assertEquals(LanguageInformation.RUSSIAN, new Localizer(new SettingsKeeper()).getLocale());
		select(openLanguages(), 0);
		assertEquals(LanguageInformation.ENGLISH, new Localizer(new SettingsKeeper()).getLocale());
	}

	@Test
	public void withNoSavedLanguageAndNoDeviceLocaleEnglishIsUsed() {
		// Removes both the saved language and the device locale property, leaving only the
		// built-in default.
		new ParamsKeeper().deleteParam("Locale");
		String strDeviceLocale = System.clearProperty("microedition.locale");
		try {
			assertEquals(LanguageInformation.ENGLISH, new Localizer(new SettingsKeeper()).getLocale());
		} finally {
			// Puts the device locale back for later tests.
			System.setProperty("microedition.locale", strDeviceLocale);
		}
	}

	@Test
	public void theLanguageListMarksTheChosenLanguage() {
		select(openLanguages(), 1);
		assertEquals(1, openLanguages().getSelectedIndex());
		// The list just opened is current, so index 0 is picked on it directly.
		select(current(), 0);
		assertEquals(0, openLanguages().getSelectedIndex());
	}
}
