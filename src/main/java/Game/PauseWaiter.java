package Game;

/**
 * Support class for the GameTicker class.
 * Supports pause making and cancelling. A known non-beautiful design thick :).
 */
class PauseWaiter {
	private int m_nState; // Current object state (active or paused?)
	// Available state values
	private static final int STATE_ACTIVE = 1;
	private static final int STATE_PAUSED = 3;
	
	/**
	 * Class constructor.
	 */
	public PauseWaiter() {
		// Starting paused holds the ticker thread until the game first calls resume.
		m_nState = STATE_PAUSED;
	}
	
	/**
	 * Brings the object into holding state.
	 */
	public synchronized void pause() {
		m_nState = STATE_PAUSED;
	}

	/**
	 * Returns the object into running state.
	 */
	public synchronized void resume() {
		m_nState = STATE_ACTIVE;
		// notify wakes a single waiter; only the ticker thread waits here.
		notify(); // Letting waitForPauseCanceled() method in waiting thread to return
	}

	/**
	 * Forces caller thread to wait until the object's state changes from holding to running.
	 * If the object is in running mode, returns immediately.
	 */
	public synchronized void waitForPauseCanceled() {
		try {
			// Check and wait share the monitor, so a resume cannot slip in between and be lost.
			if (m_nState == STATE_PAUSED)
				wait();
		}
		catch (Exception e) {  // Never do this in released programs :)
			System.out.println(e);
		}
	}
}
