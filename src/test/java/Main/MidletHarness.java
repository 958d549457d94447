package Main;

import Game.ScoresTable;
import Game.TetrisGame;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once per test JVM in MicroEmulator, headless, and drives it as the
 * emulator would: keys through DisplayAccess, commands through the screens' own handlers.
 */
public abstract class MidletHarness {
	protected static Tetris m_objMidlet;
	protected static DisplayAccess m_objKeys;

	@BeforeClass
	public static void startMidlet() {
		if (m_objMidlet != null)
			return;
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Main.Tetris" });
		m_objMidlet = (Tetris) MIDletBridge.getCurrentMIDlet();
		m_objKeys = MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses and releases a key on the current screen and waits until the emulator handled it. */
	protected static void key(int nKeyCode) {
		m_objKeys.keyPressed(nKeyCode);
		m_objKeys.keyReleased(nKeyCode);
		sync();
	}

	/** Waits until the emulator's event queue has run all that was queued before. */
	protected static void sync() {
		CountDownLatch objLatch = new CountDownLatch(1);
		Display.getDisplay(m_objMidlet).callSerially(objLatch::countDown);
		try {
			if (!objLatch.await(5, TimeUnit.SECONDS))
				throw new AssertionError("event queue stuck");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	protected static Displayable current() {
		sync();
		return Display.getDisplay(m_objMidlet).getCurrent();
	}

	protected static TetrisGame game() {
		return (TetrisGame) get(m_objMidlet, "m_objGame");
	}

	protected static Object get(Object obj, String strName) {
		try {
			return field(obj, strName).get(obj);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	protected static void set(Object obj, String strName, Object objValue) {
		try {
			field(obj, strName).set(obj, objValue);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Object obj, String strName) {
		for (Class c = obj.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(strName);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		throw new AssertionError("no field " + strName);
	}

	/** Keeps the game active but holds its ticker, so the field changes only by keys. */
	protected static void holdTicker() throws InterruptedException {
		((Game.GameTicker) get(game(), "m_objTicker")).pause();
		// A tick that already passed the pause check finishes within this time.
		Thread.sleep(100);
	}

	protected static void sleep(long nMillis) {
		try {
			Thread.sleep(nMillis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	protected static Object call(Object obj, String strName, Object... arrArgs) {
		for (Class c = obj instanceof Class ? (Class) obj : obj.getClass(); c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods())
				if (m.getName().equals(strName) && m.getParameterCount() == arrArgs.length)
					try {
						m.setAccessible(true);
						return m.invoke(obj instanceof Class ? null : obj, arrArgs);
					} catch (Exception e) {
						throw new AssertionError(e);
					}
		throw new AssertionError("no method " + strName);
	}

	/** Gives the screen's command with this label, as the user would pick it. */
	protected static void command(Displayable d, String strLabel) {
		for (Enumeration e = ((java.util.Vector) call(d, "getCommands")).elements(); e.hasMoreElements();) {
			Command c = (Command) e.nextElement();
			if (c.getLabel().equals(strLabel)) {
				((CommandListener) d).commandAction(c, d);
				return;
			}
		}
		fail("no command " + strLabel + " on " + d);
	}

	/** Picks an item of an implicit list. */
	protected static void select(Displayable d, int nIndex) {
		((List) d).setSelectedIndex(nIndex, true);
		((CommandListener) d).commandAction(List.SELECT_COMMAND, d);
	}

	/** Starts a new game, opens the menu over it and picks these items, one screen after another. */
	protected static Displayable openFromMenu(int... arrItems) {
		m_objMidlet.restartGame();
		m_objMidlet.enterMenu();
		for (int i = 0; i < arrItems.length; i++)
			select(current(), arrItems[i]);
		return current();
	}

	protected static Displayable canvas() {
		return (Displayable) get(m_objMidlet, "m_objCanvas");
	}

	protected static ScoresTable table() {
		return (ScoresTable) get(m_objMidlet, "m_objScoresTable");
	}

	protected static int[][] clearField() {
		int[][] arrArea = (int[][]) get(game(), "m_nArea");
		for (int x = 0; x < TetrisGame.WIDTH; x++)
			for (int y = 0; y < TetrisGame.HEIGHT; y++)
				arrArea[x][y] = TetrisGame.NOBRICK;
		return arrArea;
	}

	/** Puts figure nFigure with its 4x4 box at x, y; the ticker must be held. */
	protected static void place(int nFigure, int x, int y) {
		TetrisGame objGame = game();
		set(objGame, "m_nFigure", nFigure);
		set(objGame, "m_nFigureBricks", call(TetrisGame.class, "getFigureBricks", nFigure));
		set(objGame, "m_nFigureX", x + 1);
		set(objGame, "m_nFigureY", y);
		// The game's own move pastes the figure and works out its landing outline.
		assertTrue(objGame.moveFigure(true));
	}

	/** The cells holding nValue on the field (or on the landing outline), row by row. */
	protected static String cells(int nValue, boolean bOutline) {
		String str = "";
		for (int y = 0; y < TetrisGame.HEIGHT; y++)
			for (int x = 0; x < TetrisGame.WIDTH; x++)
				if ((bOutline ? game().getBrickPreview(x, y) : game().getBrick(x, y)) == nValue)
					str += x + "," + y + " ";
		return str;
	}

	/** Plays a game with nScores points to the end: the next figure finds its place taken. */
	protected static void forceGameOver(int nScores) throws InterruptedException {
		m_objMidlet.restartGame();
		holdTicker();
		int[][] arrArea = clearField();
		place(18, 0, 18);
		for (int x = 5; x < 9; x++)
			for (int y = 0; y < 4; y++)
				arrArea[x][y] = TetrisGame.BRICK;
		set(game(), "m_nScores", nScores);
		key(Canvas.KEY_NUM8);
		assertEquals(TetrisGame.STATE_GAMEOVER, game().getState());
	}
}
