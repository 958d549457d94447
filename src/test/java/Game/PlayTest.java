/*
 * Exercises the game's play rules on the running midlet: each test clears the shared field, places
 * a figure with place(), presses keys and then reads back the field, the landing outline, the
 * score and the rank. The @Before step restarts the game and holds its ticker, so nothing falls
 * between keys and every asserted cell comes only from the keys pressed. In these tests figure 16
 * is a vertical bar and 17 a horizontal one, and cells() lists positions as x,y row by row. Rank
 * checks seed the midlet's own scores table first, since the rank is read from it.
 */
package Game;

import static org.junit.Assert.*;

import Interface.MainMenu;
import Interface.UserNameInput;
import Main.MidletHarness;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

public class PlayTest extends MidletHarness {
	private static final int BRICK = TetrisGame.BRICK, FIGURE = TetrisGame.FIGURE;

	@Before
	public void newGame() throws InterruptedException {
		m_objMidlet.restartGame();
		holdTicker();
	}

	@Test
	public void keysMoveRotateAndDropTheFigureWithItsOutline() {
		int[][] arrArea = clearField();
		// Column 0 becomes a wall, so moving left stops with the bar on columns 1 to 4.
		for (int y = 0; y < TetrisGame.HEIGHT; y++)
			arrArea[0][y] = BRICK;
		place(17, 3, 0);
		for (int i = 0; i < 5; i++)
			key(Canvas.KEY_NUM4);
		assertEquals("1,1 2,1 3,1 4,1 ", cells(FIGURE, false));
		// The outline on row 19 follows the figure sideways and shows where a drop would land.
		assertEquals("1,19 2,19 3,19 4,19 ", cells(BRICK, true));
		// Eight right presses run the bar into the right edge at column 9.
		for (int i = 0; i < 8; i++)
			key(Canvas.KEY_NUM6);
		assertEquals("6,1 7,1 8,1 9,1 ", cells(FIGURE, false));
		assertEquals("6,19 7,19 8,19 9,19 ", cells(BRICK, true));
		// Key 5 turns the bar upright on column 7, and its outline moves to rows 16 to 19 of that
		// column.
		key(Canvas.KEY_NUM5);
		assertEquals("7,0 7,1 7,2 7,3 ", cells(FIGURE, false));
		assertEquals("7,16 7,17 7,18 7,19 ", cells(BRICK, true));
		// Key 8 drops the figure, and its four bricks settle exactly where the outline showed.
		key(Canvas.KEY_NUM8);
		for (int y = 16; y < 20; y++)
			assertEquals(BRICK, game().getBrick(7, y));
	}

	@Test
	public void aFullRowIsCutAndScored() {
		ScoresTable objTable = table();
		objTable.cleanTable();
		objTable.addTableRecord("a", 5);
		objTable.addTableRecord("b", 1);
		int[][] arrArea = clearField();
		// Row 19 is full except column 0, and the lone brick at 5,18 shows how rows above a cut
		// move.
		for (int x = 1; x < 10; x++)
			arrArea[x][19] = BRICK;
		arrArea[5][18] = BRICK;
		// The bar falls to rows 16 to 19 of column 0 and completes row 19; after the cut, its
		// three upper cells and the 5,18 brick each move down one row.
		place(16, -1, 0);
		key(Canvas.KEY_NUM8);
		assertEquals("0,17 0,18 0,19 5,19 ", cells(BRICK, false));
		assertEquals(1, game().getScores());
		assertEquals(1, game().getLinesCount());
		assertEquals(20000 / 31, game().getTicksInterval());
		// A tie ranks below the record already there.
		assertEquals(3, game().getScoresPosition());
	}

	@Test
	public void severalRowsCutAtOnceScoreTheSquare() {
		table().cleanTable();
		table().addTableRecord("a", 5);
		int[][] arrArea = clearField();
		for (int x = 1; x < 10; x++)
			arrArea[x][19] = arrArea[x][18] = arrArea[x][16] = BRICK;
		arrArea[3][17] = BRICK;
		// The bar completes three rows at once, and row 17, now holding 0,17 and 3,17, drops three
		// rows to row 19.
		place(16, -1, 0);
		key(Canvas.KEY_NUM8);
		assertEquals("0,19 3,19 ", cells(BRICK, false));
		// Three rows in one drop score 3 squared, which is 9 and enough to outrank the record of
		// 5.
		assertEquals(9, game().getScores());
		assertEquals(3, game().getLinesCount());
		assertEquals(1, game().getScoresPosition());
	}

	@Test
	public void rotationIsRefusedAtAWall() {
		clearField();
		// The upright bar sits in column 0, where turning it fails, so neither its code nor its
		// cells change.
		place(16, -1, 5);
		key(Canvas.KEY_NUM5);
		assertEquals(16, get(game(), "m_nFigure"));
		assertEquals("0,5 0,6 0,7 0,8 ", cells(FIGURE, false));
	}

	@Test
	public void eachFigureCodeTurnsClockwiseIntoItsRotation() {
		// Each code from 0 to 18 must rotate into its own shape turned clockwise, and four
		// rotations must bring back the starting code.
		for (int nFigure = 0; nFigure < 19; nFigure++) {
			int nRotated = (Integer) call(game(), "getRotatedFigure", nFigure);
			// Both shapes are shifted to the top left corner, so a rotation that also moves the
			// figure inside its 4x4 box still matches.
			assertEquals(shape((int[][]) call(TetrisGame.class, "getFigureBricks", nFigure), true),
					shape((int[][]) call(TetrisGame.class, "getFigureBricks", nRotated), false));
			int nCycle = nFigure;
			for (int i = 0; i < 4; i++)
				nCycle = (Integer) call(game(), "getRotatedFigure", nCycle);
			assertEquals(nFigure, nCycle);
		}
	}

	/** The figure's bricks moved to the top left corner, turned 90 degrees clockwise if asked. */
	private static String shape(int[][] arrBricks, boolean bTurn) {
		int[][] arrCells = new int[4][2];
		// The minimums start at 9, above any box coordinate from 0 to 3, so the first brick always
		// lowers them.
		int n = 0, nMinX = 9, nMinY = 9;
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++)
				if (arrBricks[x][y] != 0) {
					// A clockwise quarter turn of the box maps x,y to 3-y,x; for example, the top
					// left cell 0,0 goes to the top right cell 3,0.
					arrCells[n][0] = bTurn ? 3 - y : x;
					arrCells[n][1] = bTurn ? x : y;
					nMinX = Math.min(nMinX, arrCells[n][0]);
					nMinY = Math.min(nMinY, arrCells[n++][1]);
				}
		assertEquals(4, n);
		boolean[][] arrGrid = new boolean[4][4];
		// The grid is indexed row first, so deepToString prints the shape row by row.
		for (int i = 0; i < 4; i++)
			arrGrid[arrCells[i][1] - nMinY][arrCells[i][0] - nMinX] = true;
		return java.util.Arrays.deepToString(arrGrid);
	}

	@Test
	public void gameOverWithAScoreAsksForTheNameAndStoresIt() throws InterruptedException {
		table().cleanTable();
		// The game ends with 7 points, and because that score ranks, key 1 leads to the name form.
		forceGameOver(7);
		key(Canvas.KEY_NUM1);
		UserNameInput objForm = (UserNameInput) current();
		assertEquals("Enter Your Name", objForm.getTitle());
		TextField objName = (TextField) objForm.get(0);
		// With an empty table any positive score takes 1st place.
		assertEquals("You took 1st position. Enter your name:", objName.getLabel());
		objName.setString("Ann");
		command(objForm, "OK");
		assertEquals("Ann", table().getNameAtPosition(1));
		assertEquals(7, table().getScoresAtPosition(1));
		assertTrue(current() instanceof MainMenu);
	}

	@Test
	public void cancelAtTheNameFormLeavesTheTable() throws InterruptedException {
		table().cleanTable();
		table().addTableRecord("a", 9);
		forceGameOver(3);
		// After game over the Menu command also opens the name form.
		command(canvas(), "Menu");
		UserNameInput objForm = (UserNameInput) current();
		// 3 points rank under the record of 9, which gives 2nd place.
		assertEquals("You took 2nd position. Enter your name:", ((TextField) objForm.get(0)).getLabel());
		command(objForm, "Cancel");
		assertTrue(current() instanceof MainMenu);
		// Cancel stores nothing, so only the seeded record remains.
		assertEquals(1, table().getRecordsCount());
	}

	@Test
	public void gameOverWithNoScoreGoesToTheMenu() throws InterruptedException {
		// A score of 0 never ranks, so key 1 goes straight to the menu and the game returns to not
		// started.
		forceGameOver(0);
		key(Canvas.KEY_NUM1);
		assertTrue(current() instanceof MainMenu);
		assertEquals(TetrisGame.STATE_NOTSTARTED, game().getState());
	}
}
