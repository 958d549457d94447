package Interface;

import Main.Localizable;
import Main.Localizer;
import Main.Tetris;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Главное меню настроек.
 * Отображает и запускает вложенное меню
 */
public class PreferencesMenu extends List
	implements CommandListener, Localizable
{
	//ссылка на главный класс
	private Tetris m_objApplication;

	//ссылка на локализатор
	private Localizer m_objLocalizer;

	//локализуемые команды
	private Command m_cmdBack;

	/**
	 * Конструктор
	 * 
	 * @param objApplication
	 * 		ссылка на главный класс
	 * @param objLocalizer
	 * 		ссылка на локализатор
	 */
	public PreferencesMenu(
		Tetris objApplication,
		Localizer objLocalizer)
	{
		// The title is set here and again in localize.
		super(objLocalizer.get("PREFERENCES"), List.IMPLICIT);
		
		//запоминание ссылок на главный класс и локализатор
		m_objApplication = objApplication;
		m_objLocalizer = objLocalizer;

		//установка обработчика событий
		setCommandListener(this);
		// On an IMPLICIT list, choosing an element fires SELECT_COMMAND, which arrives in
		// commandAction as a command other than Back.
		addCommand(this.SELECT_COMMAND);

		//перевод меню на поддерживаемый язык
		localize();
	}

	/**
	 * Обработчик нажатия пользователем на кнопку
	 */
	public void commandAction(
		Command cmd,
		Displayable disp)
	{
		// Back is matched by identity against the current m_cmdBack. Any other command is treated
		// as a selection.
		if (cmd == m_cmdBack)
		{
			//вернуться в основное меню
			m_objApplication.onBack();
		}
		else
		{
			//создание выбранного вложенного меню
			 switch (this.getSelectedIndex())
			 {
			    // These indices follow the append order in refillMenu: brick color, sound,
			    // language.
			    case 0:
			    	//Bricks color
			    	m_objApplication.onBricksColor(this);
			    	break;
			    case 1:
			    	//Sound
			    	m_objApplication.onSoundPreferences(this);
			    	break;
			    case 2:
			    	//Language
			    	m_objApplication.onLanguage(this);
			    	break;
			    default:
			    	break;
			 }
		}
	}

	/**
	 * Переключение языка интерфейса.
	 * Данный метод автоматически вызывается
	 * главным классом
	 */
	public void localize()
	{
		//установка заголовка
		setTitle(m_objLocalizer.get("PREFERENCES"));
		
		//спецификация вложенных меню
		refillMenu();

		//удаление предыдущих команд
		if (m_cmdBack != null)
		{
			// The old Back is removed before the new one is added, so a language switch does not
			// leave two Back commands.
			removeCommand(m_cmdBack);
		}
		//создание новой команды "назад"
		m_cmdBack = new Command(
			m_objLocalizer.get("BACK"),
			Command.BACK,
			0);
		
		//добавление кнопки возврата
		addCommand(m_cmdBack);
	}

	/**
	 * Перечисление всех вложенных меню:
	 * выбор цвета блоков, установка языка и т.д.
	 */
	private void refillMenu()
	{
		//очистка меню
		deleteAll();

		//перечисление пунгтов:
		
		//цвет блоков
		append(m_objLocalizer.get("BRICK_COLOR"), null);
		//настройки звука
		append(m_objLocalizer.get("SOUND"), null);
		//языка
		append(m_objLocalizer.get("LANGUAGE"), null);
	}
}
