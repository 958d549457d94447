package Interface;

import Main.Localizable;
import Main.Localizer;
import Main.Tetris;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Форма ввода имени игрока для таблицы рекордов
 */
public class UserNameInput extends Form
	implements CommandListener, Localizable
{
	//текстовое поле для ввода имени игрока
	private TextField m_txtName;

	//локализуемые команды
	private Command m_cmdOK;
	private Command m_cmdCancel;

	private Tetris m_objApplication;
	private Localizer m_objLocalizer;

	/**
	 * The title and the Cancel command come from localize, called at the end.
	 */
	public UserNameInput(
		Tetris objApplication,
		Localizer objLocalizer)
	{
		// The title is filled by localize. The name field accepts up to 256 characters of any
		// kind.
		super("");
		//создание текстового поля
		m_txtName = new TextField("", "", 256, TextField.ANY);

		m_cmdOK = new Command("OK", Command.SCREEN, 0);
		
		//запоминание ссылок
		//ссылка на главный класс
		m_objApplication = objApplication;
		//ссылка на локализатор
		m_objLocalizer = objLocalizer;
		
		//добавление текстового поля на экран
		append(m_txtName);

		//установка команд и локализуемых команд
		addCommand(m_cmdOK);
		
		//установка обработчика событий
		setCommandListener(this);

		localize();
	}

	/**
	 * OK hands the raw text, possibly empty, to the application, and this form does not change
	 * screens itself.
	 */
	public void commandAction(Command cmd, Displayable disp)
	{
		if (cmd == m_cmdCancel)
		{
			//пользователь нажал Cancel
			//никаких значений не будет введено
			m_objApplication.enterMenu();
		}
		else
		if (cmd == m_cmdOK)
		{
			//пользователь нажал OK
			//надо сохранить введённые данные
			m_objApplication.addUserNameToScoresTable(m_txtName.getString());
		}
	}

	public void localize()
	{
		if (m_cmdCancel != null)
		{
			removeCommand(m_cmdCancel);
		}
		
		//создание новых команд,
		//в соответствие с текущим языком
		m_cmdCancel = new Command(
			m_objLocalizer.get("CANCEL"),
			Command.CANCEL,
			1);
		
		//добавление команд
		addCommand(m_cmdCancel);

		setTitle(m_objLocalizer.get("ENTER_NAME"));
	}

	/**
	 * Задание ссылки на главный класс
	 * @param objApplication
	 * 		сслыка на главный класс
	 */
	public void setApplicationObject(Tetris objApplication)
	{
		m_objApplication = objApplication;
	}
	
	/**
	 * The label shows the localized position text. The previous name is cleared so each entry
	 * starts empty.
	 */
	public void setScoresPosition(int nPosition)
	{
		//установка номера позиции
		m_txtName.setLabel(m_objLocalizer.getPositionText(nPosition));
		//очистка значения, на случай,
		//если это вызов не первый
		m_txtName.setString("");
	}
}
