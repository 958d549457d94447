package Interface;

import Main.LanguageInformation;
import Main.Localizable;
import Main.Localizer;
import Main.Tetris;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Объект, отвечающий за отображение
 * меню выбора языка интерфейса
 */
public class LanguageMenu extends List
	implements CommandListener, Localizable
{
	//текущий язык
	private int m_nLocaleIndex;

	//ссылка на главный класс
	private Tetris m_objApplication;

	//ссылка на локализатор
	private Localizer m_objLocalizer;

	//локализуемые команды
	private Command m_cmdCancel;

	//список с информацией о языках
	private LanguageInformation[] m_arrLanguageInformation;

	/**
	 * @param objApplication
	 * 		ссылка на главный класс
	 * @param objLocalizer
	 * 		ссылка на локализатор
	 */
	public LanguageMenu(
		Tetris objApplication,
		Localizer objLocalizer)
	{
		// The empty title is replaced by localize(). With an IMPLICIT list, choosing an element
		// fires SELECT_COMMAND.
		super("", List.IMPLICIT);
		m_objApplication = objApplication;
		m_objLocalizer = objLocalizer;
		setCommandListener(this);
		addCommand(SELECT_COMMAND);
		localize();
		fillList();
	}

	/**
	 * Обработчик действий пользователя
	 */
	public void commandAction(
		Command cmd,
		Displayable disp)
	{
		if (cmd == SELECT_COMMAND)
		{
			onOK();
		}
		else
		{
			// Any command other than SELECT_COMMAND, which in practice is Cancel, returns without
			// changing the language.
			m_objApplication.onBack();
		}
	}

	/**
	 * Заполнение списка названиями языков
	 */
	private void fillList()
	{
		//получение текущего языка
		int nLocale = m_objLocalizer.getLocale();

		//получение списка языков
		m_arrLanguageInformation = m_objLocalizer.getLanguageList();

		//перечисление всех имеющихся языков
		for (int i = 0; i < m_arrLanguageInformation.length; i++)
		{
			//добавление языка в список
			append(m_arrLanguageInformation[i].getName(), null);
			// If no entry matches the current locale, m_nLocaleIndex keeps its old value, which is
			// 0 on first fill. If several entries match, the last one wins.
			if (m_arrLanguageInformation[i].getLocale() == nLocale)
			{
				m_nLocaleIndex = i;
			}
		}
	}

	/**
	 * Переключение языка интерфейса.
	 * Метод не следует вызывать вручную,
	 * главный класс вызовет его в нужный момент
	 * при помощи интерфейса Localizable
	 */
	public void localize()
	{
		// The old Cancel is removed before the new one is added. Otherwise a language switch would
		// leave two Cancel commands.
		if (m_cmdCancel != null)
		{
			removeCommand(m_cmdCancel);
		}
		m_cmdCancel = new Command(
			m_objLocalizer.get("CANCEL"),
			Command.CANCEL,
			1);

		//добавление команд возврата на экран настроек
		addCommand(m_cmdCancel);
		
		//установка заголовка
		setTitle(m_objLocalizer.get("LANGUAGE"));
	}

	/**
	 * Обработчик нажатия на кнопку OK.
	 */
	private void onOK()
	{
		//получение выбранного языка
		int nLanguageIndex = getSelectedIndex();
		m_nLocaleIndex = nLanguageIndex;
		//установка нового языка
		m_objApplication
			.setLocale(m_arrLanguageInformation[nLanguageIndex].getLocale());
		
		//возврат на экран предпочтений
		m_objApplication.onBack();
	}

	/**
	 * Подготовка к отображению на экране
	 */
	public void preShow()
	{
		//выделение требуемого языка в списке
		setSelectedIndex(m_nLocaleIndex, true);
	}
}
