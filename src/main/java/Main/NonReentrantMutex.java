/*
 * Binary lock that is not reentrant: a second p() without v() blocks, even from the same thread.
 */
package Main;

public class NonReentrantMutex {
	private boolean m_bOn = false;

	public synchronized void p() {
		while(m_bOn)
			try {
                wait();
            } catch (InterruptedException e) {}

		m_bOn = true;
	}

	public synchronized void v() {
		m_bOn = false;
		notify();
	}
}
