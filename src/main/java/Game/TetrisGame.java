package Game;

import Main.SettingsKeeper;
import Main.Tetris;

import java.util.Random;

/**
 * A main game class.
 * Represents the process of Tetris game (the field and everything happening on it).
 */
public class TetrisGame {
	private GameTicker m_objTicker; // Current game process' ticker
	private Tetris m_objApplication; // Main game object (the application itself)
	private ScoresTable m_objScoresTable; // Attached score table
	private Sounder m_objSounder; // Sounder instance to produce sound effects
	private SettingsKeeper m_objSettingsKeeper; // Game settings keeper instance
	/**
	 * Indexed [x][y] with y growing downward, so row 0 is the top and HEIGHT-1 the floor. Cells
	 * hold NOBRICK, BRICK for settled bricks, or FIGURE for the falling figure.
	 */
	private int[][] m_nArea; // Game field state
	/**
	 * Marks the landing cells with BRICK. It is kept apart from m_nArea, so this ghost never
	 * blocks movement.
	 */
	private int[][] m_nPreviewArea; // Landing position of the current figure
	private int m_nFigureX; // Current figure X position
	private int m_nFigureY; // Current figure Y position
	private int m_nFigure; // Current figure code [0..18]
	private int[][] m_nFigureBricks; // Current figure representation in bricks
	private int m_nNextFigure; // Next figure code [0..18]
	private int[][] m_nNextFigureBricks; // Next figure representation in bricks
	/**
	 * 0 when the score would not enter the table.
	 */
	private int m_nPosition;  // Current score position in the table
	private int m_nLeaderScores;  // Leader scores
	private int m_nNextPositionScores;  // Score to show when current position becomes next
	private int m_nPreviousPositionScores;  // Score to show when reach previous position
	private int m_nScores;  // Current game score
	private int m_nLines;  // Number of cut game lines
	private int m_nTicksInterval;  // Ticks interval in milliseconds
	private Random m_objRandom;  // Local random numbers generator
	private int m_nState;  // Current game state

	// Game field size and area cell values
	public static final int WIDTH = 10;
	public static final int HEIGHT = 20;
	public static final int NOBRICK = 0;  // A =0 value for area bricks
	public static final int BRICK = 1;  // A =1 value for area bricks
	public static final int FIGURE = 2;  // A =2 value for area bricks
	
	// Number of game figure codes (including rotations)
	private static final int FIGURES_COUNT = 19;
	
	// Available game states values
	public static final int STATE_NOTSTARTED = 0;
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_GAMEOVER = 2;
	public static final int STATE_PAUSED = 3;
	
	/**
	 * Class constructor.
	 * 
	 * @param objApplication application instance to work with
	 * @param objSettingsKeeper settings keeper instance to get settings from (e.g. sound settings)
	 */
	public TetrisGame(Tetris objApplication, SettingsKeeper objSettingsKeeper) {
		// Assigning member objects
		m_objApplication = objApplication;
		m_objSettingsKeeper = objSettingsKeeper;
		// Creating objects
		m_nArea = new int[WIDTH][HEIGHT];
		m_nPreviewArea = new int[WIDTH][HEIGHT];
		// The ticker thread starts here but stays blocked until start() resumes it.
		m_objTicker = new GameTicker(this);
		m_nState = STATE_NOTSTARTED;
		m_objSounder = new Sounder();
		m_objSounder.setMute(objSettingsKeeper.getMute());
		m_objSounder.setVolume(objSettingsKeeper.getVolume());
	}
	
	/**
	 * Recalculates area with current figure.
	 */
	private void calcAreaPreview() {
		cleanPreviewArea();
		// Scans down to the first row where the figure no longer fits and marks the row above.
		// Every figure has a brick below its top row, so the scan fails at HEIGHT-1 at the latest.
		for (int y = m_nFigureY; y < HEIGHT; ++y)
			if (!canLocateFigure(m_nFigureX, y, m_nFigureBricks)) {
				pasteFigureToAreaPreview(m_nFigureX, y - 1, m_nFigureBricks);
				break;
			}
	}
	
	/**
	 * Checks if a figure can be located to specified area coordinates.
	 * 
	 * @param nFigureX area's X coordinate
	 * @param nFigureY area's Y coordinate
	 * @param nFigureBricks figure representation in bricks
	 * @return true if figure can be located
	 */
	private boolean canLocateFigure(int nFigureX, int nFigureY, int[][] nFigureBricks) {
		// Iterating through the figure
		int nCurrentX, nCurrentY;
		// Only BRICK blocks. The falling figure's own FIGURE cells do not, so a move or rotation
		// may overlap its current place.
		for (nCurrentX = 0; nCurrentX < 4; ++nCurrentX)
			for (nCurrentY = 0; nCurrentY < 4; ++nCurrentY)
				if (nFigureBricks[nCurrentX][nCurrentY] != NOBRICK) {
					int nAreaX = nFigureX + nCurrentX;
					int nAreaY = nFigureY + nCurrentY;
					// Checking for borders
					if ((nAreaX < 0) || (nAreaX >= WIDTH) ||
							(nAreaY < 0) || (nAreaY >= HEIGHT))
						return false;
					// Checking the cell is empty
					if (m_nArea[nAreaX][nAreaY] == BRICK)
						return false;
				}
		// Checks passed
		return true;
	}
	
	/**
	 * Cleans the game field (remove any bricks before reseting the game).
	 */
	private void cleanArea() {
		for (int x = 0; x < WIDTH; ++x)
			for (int y = 0; y < HEIGHT; ++y) {
				m_nArea[x][y] = NOBRICK;
				m_nPreviewArea[x][y] = NOBRICK;
			}
	}
	
	/**
	 * Removes area representation of the current preview figure.
	 */
	private void cleanPreviewArea() {
		for (int x = 0; x < WIDTH; ++x)
			for (int y = 0; y < HEIGHT; ++y)
				m_nPreviewArea[x][y] = NOBRICK;
	}
	
	/**
	 * Removes figure bricks from the specified area coordinates.
	 * 
	 * @param x area's X coordinate
	 * @param y area's Y coordinate
	 * @param nFigureBricks figure representation in bricks
	 * @return true if figure can be cut at the location specified
	 */
	private boolean cutFigureFromArea(int x, int y, int[][] nFigureBricks) {
		if (!canLocateFigure(x, y, nFigureBricks))
			return false;
		int nCurrentX, nCurrentY;
		for (nCurrentX = 0; nCurrentX < 4; ++nCurrentX)
			for (nCurrentY = 0; nCurrentY < 4; ++nCurrentY)
				if (nFigureBricks[nCurrentX][nCurrentY] != NOBRICK)
						m_nArea[x + nCurrentX][y + nCurrentY] = NOBRICK;
		return true;
	}
	
	/**
	 * Removes the line specified (how unexpectatly :))
	 * 
	 * @param nLineY coordinate of the line to be cut
	 */
	private void cutLine(int nLineY) {
		for (int x = 0; x < WIDTH; ++x) {
			// Copying starts next to the cut line and moves up, so each source row is read before
			// it is overwritten. Row 0 is then emptied.
			for (int y = nLineY; --y >= 0; )
				m_nArea[x][y + 1] = m_nArea[x][y];
			m_nArea[x][0] = NOBRICK;
		}
	}
	
	/**
	 * Removes filled game lines.
	 * 
	 * @return number of lines cut (cut count)
	 */
	private int cutLines() {
		int nLinesCutten = 0;
		// Iterating through the field
		for (int y = HEIGHT; --y >= 0; ) {
			int x;
			for (x = WIDTH; --x >= 0; )
				if (m_nArea[x][y] == BRICK)
					continue;
				else
					break;
			// Perfect line found
			if (x == -1) {
				cutLine(y);
				++nLinesCutten;
				// The rows above have just moved down, so ++y makes the next pass recheck the same
				// row. For example, if rows 19 and 18 are full, row 19 is cut, the old row 18
				// drops into 19 and is cut next.
				++y;
			}
		}
		return nLinesCutten;
	}
	
	/**
	 * Drops current falling figure.
	 * Moves the figure to the lowest position it can and fixes it there.
	 */
	public synchronized void dropFigure() {
		// The loop test proves row Y+1 fits, so tick(true) skips repeating it. The final
		// tick(false) then finds the figure blocked and fixes it. Every tick repaints.
		if (m_nState == STATE_ACTIVE) {
			// Searching for valid position
			while (canLocateFigure(m_nFigureX, m_nFigureY + 1, m_nFigureBricks))
				tick(true);
			// Dropping the figure
			tick(false);
		}
	}
	
	/**
	 * Ends the game.
	 */
	private void end() {
		if (m_nState == STATE_ACTIVE) {
			m_objTicker.pause();
			reset();
		}
	}
	
	/**
	 * Handles game over situation.
	 */
	private void gameOver() {
		// Also stops the ticker. pause, resume and pauseOrResume ignore this state; only reset,
		// restart or start change it.
		m_nState = STATE_GAMEOVER;
		m_objTicker.pause();
		m_objSounder.onGameOver();
	}

	/**
	 * Randomly chooses a next figure.
	 */
	private void generateNextFigure() {
		int nRandom = m_objRandom.nextInt();
		// Folds negatives to -n-1, which maps Integer.MIN_VALUE to Integer.MAX_VALUE without
		// overflow. -1 is left as it is and still divides to 0.
		if (nRandom + 1 < 0)
			nRandom = -nRandom - 1;
		// Integer.MAX_VALUE / 113025456 is 18, so codes run from 0 to 18, one for each of the
		// FIGURES_COUNT entries.
		m_nNextFigure = nRandom / 113025456;
		m_nNextFigureBricks = getFigureBricks(m_nNextFigure);
	}
	
	/**
	 * Returns a brick from the specified area coordinates.
	 * 
	 * @param x area's X coordinate
	 * @param y area's Y coordinate
	 * @return area cell value
	 */
	public synchronized int getBrick(int x, int y) {
		// Out-of-range coordinates read as NOBRICK, so callers may probe past the edges.
		if ((x >= 0) && (x < WIDTH) &&
				(y >= 0) && (y < HEIGHT))
			return m_nArea[x][y];
		else
			return NOBRICK;
	}
	
	public synchronized int getBrickPreview(int x, int y) {
		if ((x >= 0) && (x < WIDTH) &&
				(y >= 0) && (y < HEIGHT))
			return m_nPreviewArea[x][y];
		else
			return NOBRICK;
	}

	/**
	 * Returns a game figure representation in bricks selected by figure code.
	 * 
	 * @param nFigure figure code (from 0 to FIGURES_COUNT-1)
	 * @return figure representation
	 */
	private static int[][] getFigureBricks(int nFigure) {
		// Bricks sit on a 4-by-4 grid indexed [x][y]. An unknown code yields an empty figure, and
		// each call returns a new array.
		int[][] nResult = new int[4][4];
		switch (nFigure) {
			case 0:
				nResult[1][0] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[0][2] = FIGURE;
				nResult[1][2] = FIGURE;
				break;
			case 1: 
				nResult[0][0] = FIGURE;
				nResult[0][1] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[2][1] = FIGURE;
				break;
			case 2:
				nResult[1][0] = FIGURE;
				nResult[2][0] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[1][2] = FIGURE;
				break;
			case 3:
				nResult[0][1] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[2][1] = FIGURE;
				nResult[2][2] = FIGURE;
				break;
			case 4:
				nResult[0][0] = FIGURE;
				nResult[0][1] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[1][2] = FIGURE;
				break;
			case 5:
				nResult[1][0] = FIGURE;
				nResult[2][0] = FIGURE;
				nResult[0][1] = FIGURE;
				nResult[1][1] = FIGURE;
				break;
			case 6:
				nResult[2][0] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[2][1] = FIGURE;
				nResult[1][2] = FIGURE;
				break;
			case 7:
				nResult[0][0] = FIGURE;
				nResult[1][0] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[2][1] = FIGURE;
				break;
			case 8:
				nResult[0][0] = FIGURE;
				nResult[1][0] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[1][2] = FIGURE;
				break;
			case 9:
				nResult[2][0] = FIGURE;
				nResult[0][1] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[2][1] = FIGURE;
				break;
			case 10:
				nResult[1][0] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[1][2] = FIGURE;
				nResult[2][2] = FIGURE;
				break;
			case 11:
				nResult[0][1] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[2][1] = FIGURE;
				nResult[0][2] = FIGURE;
				break;
			case 12:
				nResult[1][0] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[2][1] = FIGURE;
				nResult[1][2] = FIGURE;
				break;
			case 13:
				nResult[0][1] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[2][1] = FIGURE;
				nResult[1][2] = FIGURE;
				break;
			case 14:
				nResult[1][0] = FIGURE;
				nResult[0][1] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[1][2] = FIGURE;
				break;
			case 15:
				nResult[1][0] = FIGURE;
				nResult[0][1] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[2][1] = FIGURE;
				break;
			case 16:
				nResult[1][0] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[1][2] = FIGURE;
				nResult[1][3] = FIGURE;
				break;
			case 17:
				nResult[0][1] = FIGURE;
				nResult[1][1] = FIGURE;
				nResult[2][1] = FIGURE;
				nResult[3][1] = FIGURE;
				break;
			case 18:
				nResult[0][0] = FIGURE;
				nResult[0][1] = FIGURE;
				nResult[1][0] = FIGURE;
				nResult[1][1] = FIGURE;
				break;
		}
		return nResult;
	}
	
	/**
	 * Returns the leader score.
	 * 
	 * @return leader score
	 */
	public int getLeaderScores() {
		return m_nLeaderScores;
	}
	
	/**
	 * Returns the number of cut lines so far.
	 * 
	 * @return total cut lines count
	 */
	public int getLinesCount() {
		return m_nLines;
	}
	
	/**
	 * Returns the score necessary to reach next position.
	 * 
	 * @return next position score
	 */
	public int getNextPositionScores() {
		return m_nNextPositionScores;
	}
	
	/**
	 * Returns a preview brick [4-by-4 area].
	 * 
	 * @param x preview X coordinate
	 * @param y preview Y coordinate
	 * @return preview with specified coordinates value
	 */
	public synchronized int getPreviewBrick(int x, int y) {
		if ((x >= 0) && (x < 4) &&
				(y >= 0) && (y < 4))
			return m_nNextFigureBricks[x][y];
		else
			return NOBRICK;
	}
	
	/**
	 * Returns the score necessary not to get lower position.
	 * 
	 * @return lesser position score
	 */
	public int getPreviousPositionScores() {
		return m_nPreviousPositionScores;
	}
	
	/**
	 * @param  nFigure figure code
	 * @return code for nFigure rotated 90 degrees clockwise
	 */
	private int getRotatedFigure(int nFigure) {
		// Rotation cycles are 0-3, 4-5, 6-7, 8-11, 12-15 and 16-17. Code 18 maps to itself, as
		// does any unknown code.
		switch (nFigure) {
			case 0: return 1;
			case 1: return 2;
			case 2: return 3;
			case 3: return 0;
			case 4: return 5;
			case 5: return 4;
			case 6: return 7;
			case 7: return 6;
			case 8: return 9;
			case 9: return 10;
			case 10: return 11;
			case 11: return 8;
			case 12: return 13;
			case 13: return 14;
			case 14: return 15;
			case 15: return 12;
			case 16: return 17;
			case 17: return 16;
			case 18: return 18;
			default: return 18;
		}
	}
	
	/**
	 * Returns current game scores.
	 * 
	 * @return current game scores
	 */
	public int getScores() {
		return m_nScores;
	}
	
	/**
	 * Returns current scores position in the scores table.
	 * 
	 * @return current position index (1-related)
	 */
	public int getScoresPosition() {
		return m_nPosition;
	}
	
	public Sounder getSounder() {
		return m_objSounder;
	}
	
	/**
	 * Returns current game state.
	 * 
	 * @return current game state code
	 */
	public int getState() {
		return m_nState;
	}
	
	public int getTicksInterval() {
		return m_nTicksInterval;
	}
	
	/**
	 * Locates the next figure to the game area.
	 * Shifts the current next figure to the current figure,
	 * and then generates new next figure.
	 * 
	 * @return true if next figure can be located
	 */
	private boolean locateNextFigure() {
		// X=5 leaves room for the widest figure: columns 5 to 8 fit within WIDTH 10.
		m_nFigureX = 5;
		m_nFigureY = 0;
		// The swap happens before the fit test, so on failure the new current figure is kept but
		// never pasted.
		m_nFigure = m_nNextFigure;
		m_nFigureBricks = m_nNextFigureBricks;
		// Trying to generate a new figure
		generateNextFigure();
		// Only settled bricks can block the spawn. Failing here is what ends the game.
		if (canLocateFigure(m_nFigureX, m_nFigureY, m_nFigureBricks)) {
			// Creating views for the currently show game state
			calcAreaPreview();
			pasteFigureToArea(m_nFigureX, m_nFigureY, m_nFigureBricks, FIGURE);
			// OK
			return true;
		} else
			// Game is over
			return false;
	}
	
	/**
	 * Tries to move the current figure to the left or the right.
	 * 
	 * @param bMoveLeft true if moving to the left, false if to the right
	 * @return true if moving succeeded
	 */
	public synchronized boolean moveFigure(boolean bMoveLeft) {
		if (m_nState == STATE_ACTIVE) {
			int nNewFigureX = m_nFigureX + (bMoveLeft ? -1 : 1);
			if (canLocateFigure(nNewFigureX, m_nFigureY, m_nFigureBricks)) {
				// Moving the figure
				cutFigureFromArea(m_nFigureX, m_nFigureY, m_nFigureBricks);
				m_nFigureX = nNewFigureX;
				// Creating views for the currently show game state
				calcAreaPreview();
				pasteFigureToArea(m_nFigureX, m_nFigureY, m_nFigureBricks, FIGURE);
				return true;
			} else
				return false;
		} else
			return false;
	}
	
	/**
	 * Adds figure bricks to the specified area coordinates.
	 * 
	 * @param x area's X coordinate
	 * @param y area's Y coordinate
	 * @param nFigureBricks figure representation in bricks
	 * @param nBrickOrFigure constant to determine exact figure type to paste (BRICK or FIGURE)
	 * @return true if figure can be pasted at the location specified
	 */
	private boolean pasteFigureToArea(int x, int y, int[][] nFigureBricks,
																		int nBrickOrFigure) {
		// Pasting with BRICK turns a landed figure into part of the field.
		if (!canLocateFigure(x, y, nFigureBricks))
			return false;
		int nCurrentX, nCurrentY;
		for (nCurrentX = 0; nCurrentX < 4; ++nCurrentX)
			for (nCurrentY = 0; nCurrentY < 4; ++nCurrentY)
				if (nFigureBricks[nCurrentX][nCurrentY] != NOBRICK)
						m_nArea[x + nCurrentX][y + nCurrentY] = nBrickOrFigure;
		return true;
	}
	
	/**
	 * To show 'tail figure' (see calcAreaPreview()).
	 */
	private void pasteFigureToAreaPreview(int x, int y, int[][] nFigureBricks) {
		if (!canLocateFigure(x, y, nFigureBricks))
			return;
		int nCurrentX, nCurrentY;
		for (nCurrentX = 0; nCurrentX < 4; ++nCurrentX)
			for (nCurrentY = 0; nCurrentY < 4; ++nCurrentY)
				if (nFigureBricks[nCurrentX][nCurrentY] != NOBRICK)
						m_nPreviewArea[x + nCurrentX][y + nCurrentY] = BRICK;
	}
	
	/**
	 * Only an active game pauses; the ticker then waits before its next tick.
	 */
	public synchronized void pause() {
		if (m_nState == STATE_ACTIVE) {
			m_nState = STATE_PAUSED;
			m_objTicker.pause();
		}
	}
	
	public synchronized void pauseOrResume() {
		// NOTSTARTED and GAMEOVER are ignored.
		switch (m_nState) {
			case STATE_ACTIVE:
				pause();
				break;
			case STATE_PAUSED:
				resume();
				break;
		}
	}
	
	/**
	 * Resets the game, and prepares it to be restarted.
	 */
	public synchronized void reset() {
		// The ticker is left untouched; restart() resumes it through start().
		cleanArea();
		cleanPreviewArea();
		m_nPosition = 0;
		m_nScores = 0;
		m_nLines = 0;
		m_nState = STATE_NOTSTARTED;
	}
	
	/**
	 * Restarts the game.
	 * Does it with all neccesary actions like area cleaning, first figure generation etc.
	 */
	public synchronized void restart() {
		reset();
		start();
	}
	
	/**
	 * Unpauses (resumes from holding) the game process.
	 */
	public synchronized void resume() {
		if (m_nState == STATE_PAUSED) {
			m_nState = STATE_ACTIVE;
			m_objTicker.resume();
		}
	}
	
	/**
	 * Rotates the current figure by 90 degrees.
	 * 
	 * @return true if figure can be rotates
	 */
	public synchronized boolean rotateFigure() {
		if (m_nState == STATE_ACTIVE) {
			// The rotated figure is tested at the same X and Y with no sideways shift, so a
			// rotation next to a wall or brick can be refused.
			int nNewFigure = getRotatedFigure(m_nFigure);
			int[][] nNewFigureBricks = getFigureBricks(nNewFigure);
			if (canLocateFigure(m_nFigureX, m_nFigureY, nNewFigureBricks)) {
				cutFigureFromArea(m_nFigureX, m_nFigureY, m_nFigureBricks);
				m_nFigure = nNewFigure;
				m_nFigureBricks = nNewFigureBricks;
				// Creating views for the currently show game state
				calcAreaPreview();
				pasteFigureToArea(m_nFigureX, m_nFigureY, m_nFigureBricks, FIGURE);
				return true;
			} else
				return false;
		} else
			return false;
	}
	
	/**
	 * Binds a scores table to the current game.
	 * Game will add its score records to this table.
	 * 
	 * @param objScoresTable scores table to bind
	 */
	public void setScoresTableObject(ScoresTable objScoresTable) {
		m_objScoresTable = objScoresTable;
		// Updating scores displayers
		m_nLeaderScores = objScoresTable.getLeaderScores();
		// With score 0 the next target is the lowest filled record and the previous value is 0.
		m_nNextPositionScores = objScoresTable.getNextRecordScores(0);
		m_nPreviousPositionScores = objScoresTable.getPreviousRecordScores(0);
	}
	
	/**
	 * Starts the game: generates first figure, and lays it to the starting position.
	 */
	public synchronized void start() {
		// setScoresTableObject must be called first, since the table is read below.
		m_objRandom = new Random();
		// This call fills the next slot. locateNextFigure then moves it to the current slot and
		// draws a fresh next figure. On a cleared field the spawn always fits, so the result goes
		// unchecked.
		generateNextFigure();
		locateNextFigure();
		updateTicksInterval();
		// Preparations for showing scores info
		m_nLeaderScores = m_objScoresTable.getLeaderScores();
		m_nNextPositionScores = m_objScoresTable.getNextRecordScores(0);
		m_nPreviousPositionScores = m_objScoresTable.getPreviousRecordScores(0);
		// The ticker's tick() needs this object's monitor, which start() holds, so the state is
		// ACTIVE before any tick runs.
		m_objTicker.resume();
		m_nState = STATE_ACTIVE;
	}
	
	/**
	 * Performs a game step.
	 * Moves the figure one step down, or fixes it if it cannot move further.
	 * 
	 * @param bNoCanLocateCheck for optimisation purposes. If true, no 'canLocateFigure' checks
	 * are used, and a figure just is moves one bit down.
	 * @return true if shift is possible and succeeded
	 */
	public synchronized boolean tick(boolean bNoCanLocateCheck) {
		// With bNoCanLocateCheck true, the caller must already know that row Y+1 fits.
		boolean bResult;
		// Checking the figure can be shifted
		if ((bNoCanLocateCheck) || 
				(canLocateFigure(m_nFigureX, m_nFigureY + 1, m_nFigureBricks))) {
			// Shifting
			cutFigureFromArea(m_nFigureX, m_nFigureY, m_nFigureBricks);
			++m_nFigureY;
			// Creating preview field to show the shift result
			calcAreaPreview();
			pasteFigureToArea(m_nFigureX, m_nFigureY, m_nFigureBricks, FIGURE);
			// OK
			bResult = true;
		} else {
			// Fixing the figure and performing game processing
			pasteFigureToArea(m_nFigureX, m_nFigureY, m_nFigureBricks, BRICK);
			// Checking for the lines filled
			int nLinesCutten = cutLines();
			// The score grows by the square of the lines cut at once: 1, 4, 9 or 16 for one to
			// four lines.
			if (nLinesCutten == 0)
				m_objSounder.onDrop();
			else {
				// Increasing player scores
				m_nScores += nLinesCutten * nLinesCutten;
				m_nLines += nLinesCutten;
				// Updating scores displayers
				m_nPosition = m_objScoresTable.getScoresPosition(m_nScores);
				m_nNextPositionScores = m_objScoresTable.getNextRecordScores(m_nScores);
				m_nPreviousPositionScores = m_objScoresTable.getPreviousRecordScores(m_nScores);
				m_objSounder.onCutLines();
				updateTicksInterval();
			}
			// Locating new figure and checking for the game is over
			bResult = locateNextFigure();
			// A false result also reaches GameTicker.run, which pauses the ticker again.
			if (!bResult)
				gameOver();
		}
		// Visual game field updating
		m_objApplication.repaintView();
		return bResult;
	}
	
	/**
	 * The interval in milliseconds shrinks as lines are cleared: 0 lines gives 20000/30 = 666, 10
	 * lines give 500 and 70 give 200.
	 */
	private void updateTicksInterval() {
		// Recalculate game ticks interval (game speed)
		m_nTicksInterval = 20000 / (m_nLines + 30);
	}
}
