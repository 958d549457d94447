package Interface;

import Main.NonReentrantMutex;

/**
 * Таймер для отображения боковых сообщений
 */
class SideMessageTicker
	implements Runnable
{
	//объект TetrisCanvas для доступа к разделяемой памяти
	private TetrisCanvas m_objTetrisCanvas;

	//нить таймера
	private Thread m_objThread;

	//нереентерабельный мутекс
	private NonReentrantMutex m_objMutex = new NonReentrantMutex();

	//интервал срабатывания таймера
	private static final int nTimerInterval = 1000;

	/**
	 * @param tc
	 * 		игровое поле, на котором отображаются сообщения
	 */
	public SideMessageTicker(TetrisCanvas tc)
	{
		//запоминание ссылки на вызывающий объект
		m_objTetrisCanvas = tc;
		// The mutex is taken at construction. After clearing a message, run blocks in p() until
		// startTimer releases it with v(). startTimer then takes it back, so each reset lets
		// exactly one pass through.
		m_objMutex.p();
	}

	/**
	 * Основной метод нити.
	 * Ожидание события таймера,
	 * очистка боковых сообщений,
	 * получение мутекса и переход
	 * в состояние ожидания
	 */
	public void run()
	{
		while (true)
		{
			try
			{
				synchronized (this)
				{
					// The wait ends after nTimerInterval ms (1000). A notify from startTimer ends
					// it early, which restarts the one-second count.
					wait(nTimerInterval);
				}
			} catch (InterruptedException e)
			{
			}
			//событие таймера наступило,
			//удаление бокового сообщения
			m_objTetrisCanvas.clearSideMessage();
			//переход в состояние ожидания:
			//получение мутекса
			m_objMutex.p();
			synchronized (this)
			{
				// This wakes startTimer's wait(). startTimer then re-takes the mutex, so this loop
				// blocks again at the next p().
				notify();
			}
			m_objMutex.v();
		}
	}

	/**
	 * Сброс таймера
	 */
	public synchronized void startTimer()
	{
		//если нить таймера ещё не создана,
		if (m_objThread == null)
		{
			//создание новой нити
			m_objThread = new Thread(this);
			m_objThread.start();
		}
		else
		{
			//сброс таймерной нити
			//установка мутекса в
			//изначальное состояние
			//открыт
			m_objMutex.v();

			//таймер переходит в режим
			//получения мутекса
			synchronized (this)
			{
				notify();
			}
			try
			{
				// This runs inside the synchronized method, so it releases the monitor until the
				// timer thread notifies back.
				wait();
			}
			catch (InterruptedException e)
			{
			}
			
			m_objMutex.p();
		}
	}
}
