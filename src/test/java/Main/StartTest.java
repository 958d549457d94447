/*
 * Checks the game as the midlet starts it: a running game on the canvas, figures that fall on
 * their own and a preview of the next figure. It also checks pausing, both by keys and by the
 * host.
 */
package Main;

import static org.junit.Assert.*;

import Game.TetrisGame;
import Interface.TetrisCanvas;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest extends MidletHarness {
	@Test
	public void startsWithAGameRunningAndTakesKeys() {
		assertSame(m_objMidlet, MIDletBridge.getCurrentMIDlet());
		assertTrue(current() instanceof TetrisCanvas);
		assertEquals(TetrisGame.STATE_ACTIVE, game().getState());
		key(Canvas.KEY_NUM1);
		assertEquals(TetrisGame.STATE_PAUSED, game().getState());
		key(Canvas.KEY_NUM1);
		assertEquals(TetrisGame.STATE_ACTIVE, game().getState());
	}

	@Test
	public void figuresFallOnTheTickerAndTheNextShowsInThePreview() {
		TetrisGame objGame = game();
		int nFigureY = (Integer) get(objGame, "m_nFigureY");
		// Polls for up to 4 seconds until the ticker moves the figure down.
		for (int i = 0; i < 40 && nFigureY == (Integer) get(objGame, "m_nFigureY"); i++)
			sleep(100);
		assertNotEquals(nFigureY, get(objGame, "m_nFigureY"));

		int[][] arrNext = (int[][]) get(objGame, "m_nNextFigureBricks");
		int nBricks = 0;
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++) {
				// The preview must match the stored next figure cell for cell and hold four
				// bricks.
				assertEquals(arrNext[x][y], objGame.getPreviewBrick(x, y));
				nBricks += objGame.getPreviewBrick(x, y) == 0 ? 0 : 1;
			}
		assertEquals(4, nBricks);
		// The next figure is the one that comes in when this one settles.
		Object objNext = get(objGame, "m_nNextFigure");
		objGame.dropFigure();
		assertEquals(objNext, get(objGame, "m_nFigure"));
	}

	@Test
	public void pauseKeysHoldAndFreeTheTicker() {
		TetrisGame objGame = game();
		int[] arrKeys = { Canvas.KEY_NUM1, Canvas.KEY_NUM3, Canvas.KEY_NUM7, Canvas.KEY_NUM9 };
		for (int i = 0; i < arrKeys.length; i++) {
			key(arrKeys[i]);
			assertEquals(TetrisGame.STATE_PAUSED, objGame.getState());
			// Only for key 1 does the test prove the pause: it waits 100 ms for any tick in
			// progress, then checks that 1.5 seconds pass with no move and no new figure.
			if (i == 0) {
				sleep(100);
				Object objY = get(objGame, "m_nFigureY"), objFigure = get(objGame, "m_nFigure");
				sleep(1500);
				assertEquals(objY, get(objGame, "m_nFigureY"));
				assertEquals(objFigure, get(objGame, "m_nFigure"));
			}
			// The same key resumes the game.
			key(arrKeys[i]);
			assertEquals(TetrisGame.STATE_ACTIVE, objGame.getState());
		}
	}

	@Test
	public void theHostPausesAndStartsTheGame() throws Exception {
		// The host's pause and start map to pausing and resuming the game.
		MIDletBridge.getMIDletAccess().pauseApp();
		assertEquals(TetrisGame.STATE_PAUSED, game().getState());
		MIDletBridge.getMIDletAccess().startApp();
		assertEquals(TetrisGame.STATE_ACTIVE, game().getState());
	}
}
