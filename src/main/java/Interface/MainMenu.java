package Interface;

import Main.Localizable;
import Main.Localizer;
import Main.Tetris;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Объект, отвечающий за отображение меню
 */
public class MainMenu extends List
	implements CommandListener, Localizable
{
	//ссылка на главный класс
	private Tetris m_objApplication;

	//ссылка на локализатор
	private Localizer m_objLocalizer;

	//текущее состояние меню
	private int m_nState;

	//локализуемая команда
	private Command m_cmdExit;

	//возможные состояния меню
	private static final int STATE_GAME_NOTSTARTED =	0;
	/**
	 * Only these two values are handled. Any other m_nState makes localize and commandAction do
	 * nothing.
	 */
	private static final int STATE_GAME_PAUSED =		3;

	/**
	 * Конструктор.
	 * @param objApplication
	 * 		ссылка на главный класс
	 * @param objLocalizer
	 * 		ссылка на локализатор
	 */
	public MainMenu(
		Tetris objApplication,
		Localizer objLocalizer)
	{
		// This title is fixed and is never passed through the localizer.
		super("Acme Tetris", IMPLICIT);
		
		//запоминание ссылок на локализатор и главный класс
		m_objApplication = objApplication;
		m_objLocalizer = objLocalizer;
		
		addCommand(SELECT_COMMAND);
		setCommandListener(this);

		// m_nState starts at 0, which is STATE_GAME_NOTSTARTED, so the first localize builds the
		// not-started list.
		localize();
	}

	/**
	 * Обработчик введённых пользователем команд.
	 * Обработчик вызывает метод главного класса,
	 * в зависимости от нажатого пункта меню 
	 * @param cmd
	 * 		нажатая клавиша
	 * @param disp
	 * 		ссылка на текущий объект меню 
	 */
	public void commandAction(
		Command cmd,
		Displayable disp)
	{
		// Exit is checked first because it is not a list item; every other command is treated as a
		// selection.
		if (cmd == m_cmdExit)
		{
			m_objApplication.exit();
		}
		else
		{
			// The indices below must follow the append order in showGameNotStarted and
			// showGamePaused. Adding or moving a menu item means updating both places.
			switch (m_nState)
			{
				case STATE_GAME_NOTSTARTED:
					{
						switch (getSelectedIndex())
						{
							case 0:
								//start game
								m_objApplication.startGame();
								break;
							case 1:
								//preferences
								m_objApplication.onPreferences(this);
								break;
							case 2:
								//scores table
								m_objApplication.onScoresTable(this);
								break;
							case 3:
								//control keys
								m_objApplication.onControlKeys(this);
								break;
							case 4:
								//about
								m_objApplication.onAbout(this);
							default:
								break;
						}
					}
					break;
				case STATE_GAME_PAUSED:
					{
						//resume, restart, preferences, scores table, control keys, about
						switch (getSelectedIndex())
						{
							// The paused menu has an extra Resume item at 0 and Restart at 1.
							// Every shared item is shifted by one relative to the not-started
							// menu.
							case 0:
								//Resume
								m_objApplication.resumeGame();
								break;
							case 1:
								//Restart
								m_objApplication.restartGame();
								break;
							case 2:
								//Preferences
								m_objApplication.onPreferences(this);
								break;
							case 3:
								//Scores table
								m_objApplication.onScoresTable(this);
								break;
							case 4:
								//Control keys
								m_objApplication.onControlKeys(this);
								break;
							case 5:
								//about
								m_objApplication.onAbout(this);
							default:
								break;
						}
					}
					break;
				default:
					break;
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
		//Информация об отображаемых пунктах была взята
		//из предыдущего языка и сохранена в m_nState
		switch (m_nState)
		{
			// Item texts come from the localizer, so a language switch rebuilds the list for
			// whichever state is current.
			case STATE_GAME_NOTSTARTED:
				showGameNotStarted();
				break;
			case STATE_GAME_PAUSED:
				showGamePaused();
				break;
			default:
				break;
		}
		
		// The previous Exit is removed before the new one is added, so only one Exit remains after
		// a language switch.
		if (m_cmdExit != null)
		{
			//удаление предыдудущих команд
			removeCommand(m_cmdExit);
		}
		m_cmdExit = new Command(
			m_objLocalizer.get("EXIT"),
			Command.EXIT,
			0); 
		
		//Добавление команд
		addCommand(m_cmdExit);
	}
	
	/**
	 * Задать состояние "ещё не играли".
	 * В этом случае отображается заставка:
	 * кнопка для начала игры, кнопка для
	 * отображения Preferences, таблицы рекордов,
	 * ControlsKeys и About.
	 */
	public void showGameNotStarted()
	{
		//очистка всего списка
		deleteAll();

		//добавление пунктов меню
		append(m_objLocalizer.get("START"), null);
		append(m_objLocalizer.get("PREFERENCES"), null);
		append(m_objLocalizer.get("HIGH_SCORES"), null);
		append(m_objLocalizer.get("CONTROL_KEYS"), null);
		append(m_objLocalizer.get("ABOUT"), null);

		//информация о том, что текущим состоянием меню является это
		m_nState = STATE_GAME_NOTSTARTED;
	}

	/**
	 * Задать состояние "игра была начата но потом остановлена".
	 * В этом случае отображается меню паузы:
	 * кнопка для продолжения текущей игры и
	 * кнопка для начала новой игры,
	 * кнопка для отображения Preferences,
	 * таблицы рекордов, ControlsKeys и About.
	 */
	public void showGamePaused()
	{
		//удаление всех старых элементов
		deleteAll();

		//добавление пунктов меню
		append(m_objLocalizer.get("RESUME"), null);
		append(m_objLocalizer.get("RESTART"), null);
		append(m_objLocalizer.get("PREFERENCES"), null);
		append(m_objLocalizer.get("HIGH_SCORES"), null);
		append(m_objLocalizer.get("CONTROL_KEYS"), null);
		append(m_objLocalizer.get("ABOUT"), null);

		//информация о том, что текущим состоянием меню является это
		m_nState = STATE_GAME_PAUSED;
	}
}
