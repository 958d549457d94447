/*
 * Checks the two forms of the main menu: over a running or paused game it offers Resume and
 * Restart, and after game over it offers Start. items joins the labels with a bar, so a whole menu
 * is compared in one assertion.
 */
package Main;

import static org.junit.Assert.*;

import Game.TetrisGame;
import Interface.MainMenu;
import Interface.TetrisCanvas;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends MidletHarness {
	static String items(List l) {
		String str = "";
		for (int i = 0; i < l.size(); i++)
			str += l.getString(i) + "|";
		return str;
	}

	@Test
	public void menuDuringAGamePausesItAndResumesOrRestarts() throws InterruptedException {
		m_objMidlet.restartGame();
		command(canvas(), "Menu");
		MainMenu objMenu = (MainMenu) current();
		assertEquals(TetrisGame.STATE_PAUSED, game().getState());
		assertEquals("Resume|Restart|Preferences|High Scores|Control Keys|About|", items(objMenu));
		select(objMenu, 0);
		assertTrue(current() instanceof TetrisCanvas);
		assertEquals(TetrisGame.STATE_ACTIVE, game().getState());

		holdTicker();
		// Marks the game with a brick and a score, so Restart can be seen to reset both.
		clearField()[0][19] = TetrisGame.BRICK;
		set(game(), "m_nScores", 4);
		command(canvas(), "Menu");
		// Item 1 restarts the game with an empty field and zero score and leaves it active.
		select(objMenu, 1);
		assertTrue(current() instanceof TetrisCanvas);
		assertEquals(TetrisGame.STATE_ACTIVE, game().getState());
		assertEquals(0, game().getScores());
		assertEquals(TetrisGame.NOBRICK, game().getBrick(0, 19));
	}

	@Test
	public void aGamePausedInTheMenuStaysPausedWhenTheHostStartsTheMidletAgain() throws Exception {
		m_objMidlet.restartGame();
		command(canvas(), "Menu");
		assertTrue(current() instanceof MainMenu);
		// The host's pause and start must not resume a game the user paused in the menu.
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		assertTrue(current() instanceof MainMenu);
		assertEquals(TetrisGame.STATE_PAUSED, game().getState());
	}

	@Test
	public void afterGameOverTheMenuStartsANewGame() throws InterruptedException {
		forceGameOver(0);
		command(canvas(), "Menu");
		MainMenu objMenu = (MainMenu) current();
		assertEquals("Start|Preferences|High Scores|Control Keys|About|", items(objMenu));
		select(objMenu, 0);
		assertTrue(current() instanceof TetrisCanvas);
		assertEquals(TetrisGame.STATE_ACTIVE, game().getState());
	}
}
