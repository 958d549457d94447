package Interface;

import Main.Localizable;
import Main.Localizer;
import Main.SettingsKeeper;
import Main.Tetris;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * Диалоговое окно управления звуком.
 * Ввод или модуляция настройки
 * громкости и включения/выключения звука
 */
public class SoundDialogue extends Form
	implements CommandListener, Localizable
{
	//ссылка на главный класс
	private Tetris m_objApplication;

	//ссылка на локализатор
	private Localizer m_objLocalizer;

	//чек-бокс для включения/выключения звука
	private ChoiceGroup m_chkMute;
	
	//ссылка на хранилище настроек
	private SettingsKeeper m_objSettingsKeeper;

	//индикатор громкости
	private Gauge m_objVolume;

	//значение звука
	private boolean[] m_arrMute = new boolean[1];
	private int m_nVolume;
	
	//команды
	private Command m_cmdOK;
	private Command m_cmdCancel;

	/**
	 * Конструктор
	 * @param objApplication
	 * 		ссылка на главный класс
	 * @param objLocalizer
	 * 		ссылка на локализатор
	 * @param objSettingsKeeper
	 * 		ссылка на хранилище настроек
	 */
	public SoundDialogue(
		Tetris objApplication,
		Localizer objLocalizer,
		SettingsKeeper objSettingsKeeper)
	{
		super("");
		
		//получение значений настроек и сохранение их локально
		m_arrMute[0] = objSettingsKeeper.getMute();
		this.m_nVolume = objSettingsKeeper.getVolume();

		//запоминание ссылок
		//ссылка на главный класс
		m_objApplication = objApplication;
		//ссылка на локализатор
		m_objLocalizer = objLocalizer;
		//ссылка на хранилище настроек
		m_objSettingsKeeper = objSettingsKeeper;

		// The OK label is fixed and not localized, so localize never replaces it.
		m_cmdOK = new Command("OK", Command.OK, 0);
		
		//создание элементов управления
		m_chkMute =  new ChoiceGroup("", Choice.MULTIPLE);
		// The gauge runs from 0 to 10. Each step stands for 10 volume units, so the stored volume
		// lies in [0, 100].
		m_objVolume = new Gauge("", true, 10, 0);
		
		append(m_chkMute);
		append(m_objVolume);
		

		//установка команд и локализуемых команд
		addCommand(m_cmdOK);
		
		//установка обработчика событий
		setCommandListener(this);

		localize();
	}
	
	/**
	 * Увеличить значение звука
	 * 
	 * @return текущее значение звука
	 */
	public int hotKeyLouder()
	{
		// The check against 90 keeps the result at 100 or below. A value of 95 stays at 95 rather
		// than rising by 10.
		if (m_nVolume <= 90)
		{
			//увеличение звука на 10 процентов
			setVolume(m_nVolume + 10);
		}
		return m_nVolume;
	}
	
	/**
	 * Переключить текущее значение звука
	 * 
	 * @return
	 * 		текущее состояние звука
	 */
	public boolean hotKeyMute()
	{
		// A hotkey change takes effect and is persisted immediately, without OK.
		setMute(!m_arrMute[0]);
		return m_arrMute[0];
	}
	
	/**
	 * Уменьшить значение звука
	 * 
	 * @return
	 * 		текущее значение звука
	 */
	public int hotKeyQuieter()
	{
		// The check against 10 keeps the result at 0 or above. A value of 5 stays at 5.
		if (m_nVolume >= 10)
		{
			//уменьшение звука на 10 процентов
			setVolume(m_nVolume - 10);
		}
		return m_nVolume;
	}

	/**
	 * Проверка значения чек-бокса
	 * @return
	 * 		true, если чек-бокс помечен
	 */
	private boolean isMuteChecked()
	{
		// The array length must equal the item count, which is one MUTE entry.
		boolean[] arrMute = new boolean[1];
		//получение состояния чек-бокса
		m_chkMute.getSelectedFlags(arrMute);
		//возврат состояния
		return arrMute[0];
	}

	/**
	 * Переключение языка интерфейса.
	 * Метод не следует вызывать вручную.
	 */
	public void localize()
	{
		//установка заголовка
		setTitle(m_objLocalizer.get("SOUND"));
		
		//удаление команд на случай, если это не первый вызов.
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
		
		//установка m_chkMute в первоначальное состояние
		m_chkMute.deleteAll();
		// Rebuilding the check box clears its flags. For that reason readSettings must run after
		// this line.
		m_chkMute.append(m_objLocalizer.get("MUTE"), null);
		//установка подписи индикатора громкости
		m_objVolume.setLabel(m_objLocalizer.get("VOLUME"));
		
		//установка текущих значений
		readSettings();
	}

	/**
	 * Обработчик команд
	 * 
	 * @param cmd
	 * 		команда
	 * @param disp
	 * 		ссылка на текущий объект,
	 * 		для которого отработано событие
	 */
	public void commandAction(Command cmd, Displayable disp)
	{
		// Only OK applies the edits. The gauge is read back times 10, so a stored 75 shown as 7 is
		// saved as 70. Cancel skips saving, and the controls keep the user's edits until
		// readSettings runs again.
		if (cmd == m_cmdOK)
		{
			//пользователь нажал OK
			//надо сохранить введённые данные
			
			//установка и сохранение громкости
			setVolume(m_objVolume.getValue() * 10);
			//установка и сохранение запрета звука
			setMute(isMuteChecked());
		}
		
		//возврат в подходящее меню
		m_objApplication.onBack();
	}

	/**
	 * Отображает текущие настройки звука
	 */
	public void readSettings()
	{
		//установка текущей громкости
		m_objVolume.setValue(m_nVolume / 10);
		
		//установка текущего значения чек-бокса
		m_chkMute.setSelectedFlags(m_arrMute);
	}
	
	
	
	/**
	 * Установка запрета на проигрование
	 * любых звуков в игре
	 * 
	 * @param bMute
	 * 		запрет, если true
	 */
	private void setMute(boolean bMute)
	{
		//используем имеющиеся ссылки на главный класс
		//и хранилище настроек
		m_objApplication.setMute(bMute);
		//так же, следует не забыть сохранить
		//данную настройку на будущее
		m_objSettingsKeeper.setMute(bMute);
		// m_arrMute also serves as the flags array for setSelectedFlags. Its length of 1 matches
		// the single check box.
		m_arrMute[0] = bMute;
	}
	
	/**
	 * Установка новой величины громкости
	 * @param nVolume
	 * 		новое значение, в диапазоне[0, 100] 
	 */
	private void setVolume(int nVolume)
	{
		//используем имеющиеся ссылки на главный класс
		//и хранилище настроек
		m_objApplication.setVolume(nVolume);
		
		//так же следует сохранить эту настройку
		m_objSettingsKeeper.setVolume(nVolume);
		// The local copy is updated last, so the hotkey methods return the new value.
		m_nVolume = nVolume;
	}
}
