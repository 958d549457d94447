package Interface;

import Game.ScoresTable;

import Main.Localizable;
import Main.Localizer;
import Main.Tetris;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Экран отображения таблицы рекордов
 */
public class ScoresTableCanvas extends Canvas
	implements CommandListener, Localizable
{
	//ссылка на главный класс
	private Tetris m_objApplication;

	//ссылка на таблицу рекордов
	private ScoresTable m_objScoresTable;
	
	//ссылка на объект, хранящий цветовую тему
	private ColorThemeKeeper m_objColorThemeKeeper;
	
	//ссылка на локализатор
	private Localizer m_objLocalizer;
	
	//фоновое изображение
	private Image m_imgBackground;
	
	//шрифты
	//шрифт основного текста
	private Font m_objFont;
	
	//высота строки текста
	private int m_nFontLineHeight;
	
	//текущая строка с которой идёт отображение рекордов
	private int m_nScrollPosition;
	
	//координаты
	///ширина экрана
	private int m_nWidth;
	//высота экрана
	private int m_nHeight;
	//количество строк, помещающихся на экране
	private int m_nScreenLinesCount;
	//x-координата начала отображения имён игроков
	private int m_nNamesStartX;
	//y-координата начала для отображения полосы прокрутки
	private int m_nScrollBarStartY;
	//x-координата начала для отображения полосы прокрутки
	private int m_nScrollBarStartX;
	//ширина полосы прокрутки
	private int m_nScrollBarWidth;
	//высота полосы прокрутки
	private int m_nScrollBarHeight;
	
	//команды
	private Command m_cmdBack;
	private Command m_cmdClear;
	
	//цвета
	//цвет для отображения текста
	private int m_nTextColor;
	//цвет ползунка в полосе прокрутки
	private int m_nScrollBarColor;
	//цвет границы в полосе прокрутки
	private int m_nBorderColor;
	//цвет фона для полосы прокрутки
	private int m_nBackgroundColor;

	//отступы
	//отступ текста от левой границы и от полосы прокрутки
	private static final int nLeftBorderOffset = 2;
	//отступ от правой части экрана для полосы прокрутки
	private static final int nRightScrollOffset = 3;
	//отступ сверху и снизу для полосы прокрутки
	private static final int nVerticalOffset = 3;

	/**
	 * Конструктор
	 * @param objApplication
	 * 		ссылка на главный класс
	 * @param objLocalizer
	 * 		ссылка на локализатор
	 */
	public ScoresTableCanvas(
		Tetris objApplication,
		Localizer objLocalizer)
	{
		//запоминание ссылки на локализатор и главный класс
		m_objApplication = objApplication;
		m_objLocalizer = objLocalizer;
		
		//установка шрифта для всех текстовых данных
		m_objFont = Font.getFont(
			Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD,
			Font.SIZE_MEDIUM
			);
		m_nFontLineHeight = m_objFont.getHeight();

		//получение размеров экрана
		m_nWidth = getWidth();
		// The screen size is captured once, and all layout derives from it. Example: 176x208 with
		// a 16-pixel font gives 13 visible lines, a bar height of 208-3-3=202, and a bar x of
		// 176-3-3=170.
		m_nHeight = getHeight();

		//получение количества возможных строк на экране
		m_nScreenLinesCount = m_nHeight / m_nFontLineHeight;

		//расчёт координат:
		//координата X для отображения имён игроков
		//сдвинута на ширину строки "30.", чтобы
		//имена не налезали на порядковые номера
		m_nNamesStartX = nLeftBorderOffset +
			m_objFont.charsWidth("30.".toCharArray(), 0, 3);
		
		//координата для отображения полосы прокрутки по y
		m_nScrollBarStartY = nVerticalOffset; 
		//полоса прокрутки начинается с nVerticalOffset
		//и заканчивается за nVerticalOffset до
		//конца экрана
		m_nScrollBarHeight = (m_nHeight -
			nVerticalOffset -
			nVerticalOffset);

		//ширина полосы прокрутки. Постоянная величина
		m_nScrollBarWidth = nRightScrollOffset;

		//начало отображения по x для полосы прокрутки.
		//Расчитана динамически в зависимости
		//от размеров экрана и отсупа
		m_nScrollBarStartX = m_nWidth - nRightScrollOffset - m_nScrollBarWidth;

		//установка обработчика событий
		setCommandListener(this);

		//перевод на текущий язык
		localize();
	}

	/**
	 * Обработчик нажатий на кнопки
	 */
	public void commandAction(
		Command cmd,
		Displayable disp)
	{
		// Clear does not return early. Both Clear and Back leave this screen through enterMenu,
		// and the next visit starts from the top.
		if (cmd == m_cmdClear)
		{
			//очистка таблицы рекордов
			m_objScoresTable.cleanTable();
			//перемотка на начало списка рекордов
			m_nScrollPosition = 0;
		}
		//возврат в подходящее меню
		m_objApplication.enterMenu();
	}

	/**
	 * Обработчик для событий на кнопки
	 */
	private void keyEvent(int nKeyCode)
	{
		boolean bRepaint = false;
		// Arrow key codes differ between handsets, so a negative code is read by its game action.
		if (nKeyCode < 0)
			nKeyCode = getGameAction(nKeyCode);
		switch (nKeyCode)
		{
			case KEY_NUM8:
			case Canvas.DOWN:
			case -2:
				// Scrolling down stops once the last record is on screen, so position plus visible
				// lines never exceeds the record count.
				if (m_nScrollPosition + m_nScreenLinesCount <
					m_objScoresTable.getRecordsCount())
				{
					m_nScrollPosition++;
					bRepaint = true;
				}
				break;
			case KEY_NUM2:
			case Canvas.UP:
			case -1:
				// The position never goes below 0.
				if (m_nScrollPosition > 0)
				{
					m_nScrollPosition--;
					bRepaint = true;
				}
				break;
			default:
				break;
		}
		// Repaint happens only when the position actually changed.
		if (bRepaint)
		{
			repaint();
		}
	}

	protected void keyPressed(int nKeyCode)
	{
		keyEvent(nKeyCode);
	}

	/**
	 * A held key keeps scrolling one line per repeat.
	 */
	protected void keyRepeated(int nKeyCode)
	{
		keyEvent(nKeyCode);
	}

	/**
	 * Переключение языка интерфейса
	 */
	public void localize()
	{
		// Back and Clear are always created together, so checking one covers both.
		if (m_cmdBack != null)
		{
			//удаление всех значений
			removeCommand(m_cmdBack);
			removeCommand(m_cmdClear);
		}
		//создание новых значений в соответствие с текущим языком
		m_cmdBack = new Command(
			m_objLocalizer.get("BACK"),
			Command.BACK,
			0);

		m_cmdClear = new Command(
			m_objLocalizer.get("CLEAR"),
			Command.SCREEN,
			1);

		//добавление всех команд
		addCommand(m_cmdBack);
		addCommand(m_cmdClear);
	}

	/**
	 * Отображение таблицы рекодров
	 */
	protected void paint(Graphics g)
	{
		// paint needs setScoresTableObject and setColorThemeKeeperObject to have been called
		// first. The table and the background image are used without checks.
		int nRecordsCount = m_objScoresTable.getRecordsCount();

		//последняя строка для отображения рекордов, с учётом
		//количества строк относительно возможного места
		//для отображения рекордов и максимального имеющегося количества
		int nLastRecord = Math.min(
			m_nScrollPosition + m_nScreenLinesCount,
			nRecordsCount);

		//отображение фонового изображения
		g.drawImage(m_imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		//установка цвета текста
		g.setColor(m_nTextColor);

		// i is the 0-based row index, while the table positions passed below are 1-based, hence i
		// + 1.
		for (int i = m_nScrollPosition; i < nLastRecord; i++)
		{
			//координата по y зависит от положения строки
			//на экране; каждая строка занимает
			//одинаковое количество места
			int nCurrentRowStartY = (i - m_nScrollPosition) * m_nFontLineHeight;

			//отображение порядкового номера игры
			g.drawString(
				String.valueOf(i + 1),
				nLeftBorderOffset,
				nCurrentRowStartY,
				Graphics.LEFT | Graphics.TOP);
			//отображение имени игрока
			g.drawString(
				m_objScoresTable.getNameAtPosition(i + 1),
				m_nNamesStartX,
				nCurrentRowStartY,
				Graphics.LEFT | Graphics.TOP);
			//отображение количества набранных очков
			g.drawString(
				String.valueOf(m_objScoresTable.getScoresAtPosition(i + 1)),
				m_nScrollBarStartX - nLeftBorderOffset,
				nCurrentRowStartY,
				Graphics.RIGHT | Graphics.TOP);
		}

		// With no records, only the centered message is drawn and no scroll bar. This branch also
		// keeps the slider division from dividing by zero.
		if (nRecordsCount == 0)
		{
			//рекордов нет, соответственно отбражается
			//надпись о том, что ещё не установлено ни одного рекорда
			g.drawString(
				m_objLocalizer.get("NO_RECORDS"),
				m_nWidth / 2,
				m_nHeight / 2,
				Graphics.TOP | Graphics.HCENTER);
		}
		else
		{
			//отображение полосы прокрутки,
			//если имеется хотя бы один рекорд

			//начало отображения границы
			g.setColor(m_nBorderColor);
			
			//граница расположена вокруг полосы
			//прокрутки с отступом в 1 пиксел
			//с каждой стороны
			g.drawRoundRect(
				m_nScrollBarStartX - 1,
				m_nScrollBarStartY - 1,
				m_nScrollBarWidth + 1,
				m_nScrollBarHeight + 1,
				2,
				2);

			//фон полосы прокрутки
			g.setColor(m_nBackgroundColor);
			// The background is filled after the border is drawn, keeping the 1-pixel frame around
			// it visible.
			g.fillRect(m_nScrollBarStartX,
				m_nScrollBarStartY,
				m_nScrollBarWidth,
				m_nScrollBarHeight);


			//ползунок
			g.setColor(m_nScrollBarColor);
			//координата по y зависят от номера рекорда относительно общего количества
			//умноженного на высоту полосы прокрутки
			int nSliderStartY = (m_nScrollPosition * m_nScrollBarHeight) /
				nRecordsCount + m_nScrollBarStartY;
			// The slider spans the visible fraction of the bar. Example: 30 records, position 5,
			// 13 visible lines, bar height 202 give start 5*202/30+3=36 and height 13*202/30=87,
			// both truncated. Division is safe only because this branch requires at least one
			// record.
			int nSliderHeight = ((nLastRecord - m_nScrollPosition) * m_nScrollBarHeight) /
				nRecordsCount;
			g.fillRect(
				m_nScrollBarStartX,
				nSliderStartY,
				m_nScrollBarWidth,
				nSliderHeight);
		}
	}

	/**
	 * Передать ссылку на объект, хранящий цветовые
	 * настройки, и получить соответствующие данные
	 * 
	 * @param objColorThemeKeeper
	 * 		ссылка на объект
	 */
	public void setColorThemeKeeperObject(ColorThemeKeeper objColorThemeKeeper)
	{
		//копирование ссылки
		m_objColorThemeKeeper = objColorThemeKeeper;

		//получение всех цветов
		//фоновое изображение
		m_imgBackground = m_objColorThemeKeeper.getBackgroundImage();
		//цвет текста
		m_nTextColor = m_objColorThemeKeeper.getTextColor();
		//цвет границы для полосы прокрутки
		m_nBorderColor = m_objColorThemeKeeper.getBorderColor();
		//цвет ползунка для полосы прокрутки
		m_nScrollBarColor = m_objColorThemeKeeper.getGaugeColor();
		//цвет фона
		m_nBackgroundColor = m_objColorThemeKeeper.getBackgroundColor();
	}

	/**
	 * Задание ссылки на таблицу рекордов
	 * @param objScoresTable
	 * 		сслыка на таблицу рекордов
	 */
	public void setScoresTableObject(ScoresTable objScoresTable)
	{
		m_objScoresTable = objScoresTable;
	}
}
