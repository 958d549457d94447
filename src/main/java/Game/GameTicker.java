package Game;

/**
 * Game ticks generator.
 * Executes TetrisGame.tick() method and sleeps during the time period specified in
 * TetrisGame. What a formal description! :) ...
 */
public class GameTicker implements Runnable {
	/**
	 * Every figure move runs in this ticker's thread or the caller's. The TetrisGame methods
	 * involved are synchronized, so the two never interleave.
	 */
	private TetrisGame m_objGame; // Game instance to perform tick command on
	private PauseWaiter m_objPauseWaiter; // Object for pause realization facilitating
	private Thread m_objThread; // GameTicker thread
	private int m_nState; // Current object state (running or paused?)
	
	/**
	 * Class constructor.
	 * 
	 * @param objGame game instance to work with
	 */
	public GameTicker(TetrisGame objGame) {
		m_objGame = objGame;
		// Creating objects
		m_objPauseWaiter = new PauseWaiter();
		// The thread starts at once but blocks, because a new PauseWaiter begins paused. No tick
		// runs before the first resume.
		m_objThread = new Thread(this);
		// Starting thread
		m_objThread.start();
	}
	
	/**
	 * Thread's execution logic.
	 */
	public void run() {
		try {
			// A false tick means the new figure could not be placed, so the loop holds itself. The
			// interval is read on every pass, so speed changes apply at the next sleep.
			while (true) {
				// Waiting for pause canceled
				m_objPauseWaiter.waitForPauseCanceled();
				// One more game step
				if (!m_objGame.tick(false))
					pause();
				// Sleeping
				Thread.sleep(m_objGame.getTicksInterval());
			}
		} catch (Exception e) {  // Never do this in released programs :)
			// Any exception, an interrupt included, ends the loop and the thread.
			System.out.println(e);
		}
	}
	
	/**
	 * Brings the GameTicker object to holding state.
	 */
	public void pause() {
		m_objPauseWaiter.pause();
	}
	
	/**
	 * Returns the GameTicker object from the holding state.
	 */
	public void resume() {
		m_objPauseWaiter.resume();
	}
}
