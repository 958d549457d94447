/*
 * A MIDlet that builds the game, the menus and the dialogues in its constructor and wires them to
 * one shared SettingsKeeper, Localizer and ColorThemeKeeper, then shows the game canvas and starts
 * a game. Screens call back its on* methods, passing the screen they came from; that screen is
 * pushed onto a stack, and onBack pops it to return. A finished game goes through confirmGameOver,
 * which either opens the name input (ending in addUserNameToScoresTable) or goes to the menu. The
 * score is kept in a field between those two calls.
 */
package Main;

import Game.ScoresTable;
import Game.TetrisGame;

import Interface.AboutCanvas;
import Interface.Alerter;
import Interface.ColorDialogue;
import Interface.ColorThemeKeeper;
import Interface.ControlDialogue;
import Interface.LanguageMenu;
import Interface.MainMenu;
import Interface.PreferencesMenu;
import Interface.ScoresTableCanvas;
import Interface.SoundDialogue;
import Interface.TetrisCanvas;
import Interface.UserNameInput;

import java.util.Stack;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Tetris extends MIDlet
{
	private Display				m_objDisplay;

	private TetrisGame			m_objGame;
	private Localizer			m_objLocalizer;

	/**
	 * Created when the field is declared, so it exists before the constructor hands it to the
	 * localizer, the game, the sound dialogue and the scores table.
	 */
	private SettingsKeeper		m_objSettingsKeeper = new SettingsKeeper();

	private ColorThemeKeeper	m_objColorThemeKeeper;

	private TetrisCanvas		m_objCanvas;
	private AboutCanvas			m_objAboutCanvas;

	private MainMenu			m_lstMenu;
	private LanguageMenu		m_lstLanguages;
	private PreferencesMenu		m_lstPreferences;

	private ColorDialogue		m_objColorDialogue;
	private ControlDialogue		m_objControlDialogue;
	private SoundDialogue		m_objSoundDialogue;

	private ScoresTable			m_objScoresTable;
	private UserNameInput		m_objUserNameInput;
	private ScoresTableCanvas	m_objScoresTableCanvas;

	/**
	 * Screens to return to, most recent on top; every on* method that pushes is undone by one
	 * onBack.
	 */
	private Stack				m_objDisplayableStack = new Stack();

	/**
	 * Score of the last finished game, saved in confirmGameOver because the game is reset right
	 * afterwards, and read in addUserNameToScoresTable.
	 */
	private int					m_nScores;

	/**
	 * Parameter value that getColorDialogueTitle maps to a localized title.
	 */
	private static final int	BRICK_COLOR = 0;

	public Tetris()
	{
		m_objDisplay = Display.getDisplay(this);

		Alerter.setDisplay(m_objDisplay);

		m_objLocalizer = new Localizer(m_objSettingsKeeper);

		m_objGame = new TetrisGame(this, m_objSettingsKeeper);

		m_objCanvas = new TetrisCanvas(this, m_objLocalizer);
		m_objAboutCanvas = new AboutCanvas(this);

		m_objColorDialogue = new ColorDialogue(this, m_objLocalizer);
		m_objControlDialogue = new ControlDialogue(this, m_objLocalizer);
		m_objSoundDialogue = new SoundDialogue(this, m_objLocalizer, m_objSettingsKeeper);

		m_objScoresTable = new ScoresTable(m_objSettingsKeeper);
		m_objUserNameInput = new UserNameInput(this, m_objLocalizer);
		m_objScoresTableCanvas = new ScoresTableCanvas(this, m_objLocalizer);

		m_objDisplay.setCurrent(m_objCanvas);

		m_objColorThemeKeeper = new ColorThemeKeeper();

		m_objColorThemeKeeper.setDisplayObject(m_objDisplay);
		m_objColorThemeKeeper.setSize(m_objCanvas.getWidth(), m_objCanvas.getHeight());

		m_objGame.setScoresTableObject(m_objScoresTable);

		m_objCanvas.setGameObject(m_objGame);
		m_objCanvas.setColorThemeKeeperObject(m_objColorThemeKeeper);

		m_objAboutCanvas.setColorThemeKeeperObject(m_objColorThemeKeeper);

		m_objScoresTableCanvas.setColorThemeKeeperObject(m_objColorThemeKeeper);
		m_objScoresTableCanvas.setScoresTableObject(m_objScoresTable);

		// The saved bricks colour is given to both the colour dialogue and the canvas, so the two
		// agree at launch; setColor later updates the settings and the canvas.
		int nBricksColor = m_objSettingsKeeper.getBricksColor();

		m_objColorDialogue.setColorThemeKeeperObject(m_objColorThemeKeeper);
		m_objColorDialogue.setColor(nBricksColor);

		m_objCanvas.setBricksColor(nBricksColor);

		m_lstMenu = new MainMenu(this, m_objLocalizer);
		m_lstLanguages = new LanguageMenu(this, m_objLocalizer);
		m_lstPreferences = new PreferencesMenu(this, m_objLocalizer);

		m_objLocalizer.addLocalizable(m_objColorDialogue);
		m_objLocalizer.addLocalizable(m_objControlDialogue);
		m_objLocalizer.addLocalizable(m_lstLanguages);
		m_objLocalizer.addLocalizable(m_lstMenu);
		m_objLocalizer.addLocalizable(m_lstPreferences);
		m_objLocalizer.addLocalizable(m_objScoresTableCanvas);
		m_objLocalizer.addLocalizable(m_objSoundDialogue);
		m_objLocalizer.addLocalizable(m_objCanvas);
		m_objLocalizer.addLocalizable(m_objUserNameInput);

		// The canvas is reset for a new game before the game starts, in the same order as
		// startGame and restartGame.
		m_objCanvas.onNewGame();

		m_objGame.start();
	}

	public void addUserNameToScoresTable(String strName)
	{
		// Records the score saved by confirmGameOver under the entered name, then returns to the
		// menu.
		m_objScoresTable.addTableRecord(strName, m_nScores);

		enterMenu();
	}

	public void confirmGameOver()
	{
		m_nScores = m_objGame.getScores();

		// Position 0 means the score does not enter the table. Any other value, say 3, is passed
		// to the name input, which is shown instead of the menu.
		int nPosition = m_objScoresTable.getScoresPosition(m_nScores);

		if(nPosition == 0)
		{
			enterMenu();
		}
		else
		{
			m_objUserNameInput.setScoresPosition(nPosition);

			m_objDisplay.setCurrent(m_objUserNameInput);
		}

		// Runs after the next screen is chosen in both branches, so enterMenu in the first branch
		// still sees the game's state from before the reset.
		m_objGame.reset();
	}

	public void destroyApp(boolean bUnconditional)
	{
	}

	public void enterMenu()
	{
		switch(m_objGame.getState())
		{
		// An active game is paused here before the menu opens. Active and paused games both show
		// the paused menu, and any other state shows the not-started menu.
		case TetrisGame.STATE_ACTIVE:
			m_objGame.pause();
			m_lstMenu.showGamePaused();
			break;
		case TetrisGame.STATE_PAUSED:
			m_lstMenu.showGamePaused();
			break;
		default:
			m_lstMenu.showGameNotStarted();
			break;
		}

		m_objDisplay.setCurrent(m_lstMenu);
	}

	public void exit()
	{
		// A MIDlet that ends itself calls destroyApp and then notifyDestroyed.
		destroyApp(true);
		notifyDestroyed();
	}

	public String getColorDialogueTitle(int nParam)
	{
		switch(nParam)
		{
		case BRICK_COLOR:
			return m_objLocalizer.get("BRICK_COLOR");
		}

		// Any parameter other than BRICK_COLOR gets an empty title.
		return "";
	}

	public int hotKeyLouder()
	{
		// Hot keys go through the sound dialogue, and their return values are passed back
		// unchanged.
		return m_objSoundDialogue.hotKeyLouder();
	}

	public boolean hotKeyMute()
	{
		return m_objSoundDialogue.hotKeyMute();
	}

	public int hotKeyQuieter()
	{
		return m_objSoundDialogue.hotKeyQuieter();
	}

	public void onAbout(Displayable objPrevDisplayable)
	{
		m_objDisplayableStack.push(objPrevDisplayable);

		// The about canvas is initialized each time before it is shown.
		m_objAboutCanvas.initialize();

		m_objDisplay.setCurrent(m_objAboutCanvas);
	}

	public void onBack()
	{
		// Stack.pop throws EmptyStackException if no screen was pushed first.
		m_objDisplay.setCurrent((Displayable)m_objDisplayableStack.pop());
	}

	public void onBricksColor(Displayable objPrevDisplayable)
	{
		m_objDisplayableStack.push(objPrevDisplayable);

		m_objDisplay.setCurrent(m_objColorDialogue);
	}

	public void onControlKeys(Displayable objPrevDisplayable)
	{
		m_objDisplayableStack.push(objPrevDisplayable);

		m_objDisplay.setCurrent(m_objControlDialogue);
	}

	public void onLanguage(Displayable objPrevDisplayable)
	{
		m_objDisplayableStack.push(objPrevDisplayable);

		// The language list is prepared before each display.
		m_lstLanguages.preShow();

		m_objDisplay.setCurrent(m_lstLanguages);
	}

	public void onPreferences(Displayable objPrevDisplayable)
	{
		m_objDisplayableStack.push(objPrevDisplayable);

		m_objDisplay.setCurrent(m_lstPreferences);
	}

	public void onScoresTable(Displayable objPrevDisplayable)
	{
		m_objDisplayableStack.push(objPrevDisplayable);

		m_objDisplay.setCurrent(m_objScoresTableCanvas);
	}

	public void onSoundPreferences(Displayable objPrevDisplayable)
	{
		m_objDisplayableStack.push(objPrevDisplayable);

		// The dialogue rereads the stored sound settings each time it opens.
		m_objSoundDialogue.readSettings();

		m_objDisplay.setCurrent(m_objSoundDialogue);
	}

	public void pauseApp()
	{
		// Pauses the game whatever screen is showing; startApp resumes it only when the canvas is
		// current.
		m_objGame.pause();
	}

	public void repaintView()
	{
		m_objCanvas.repaint();
	}

	public void restartGame()
	{
		m_objCanvas.onNewGame();

		m_objGame.restart();

		m_objDisplay.setCurrent(m_objCanvas);
	}

	public void resumeGame()
	{
		m_objGame.resume();

		m_objDisplay.setCurrent(m_objCanvas);
	}

	public void setColor(int nParam, int nColor)
	{
		// nParam is ignored: the colour is always stored as the bricks colour and applied to the
		// canvas.
		m_objSettingsKeeper.setBricksColor(nColor);

		m_objCanvas.setBricksColor(nColor);
	}

	public void setLocale(int nLocale)
	{
		m_objLocalizer.setLocale(nLocale);
	}

	public void setMute(boolean bMute)
	{
		// Mute and volume changes go to the game's sounder.
		m_objGame.getSounder().setMute(bMute);
	}

	public void setVolume(int nVolume)
	{
		m_objGame.getSounder().setVolume(nVolume);
	}

	public void startGame()
	{
		m_objCanvas.onNewGame();

		m_objGame.start();

		m_objDisplay.setCurrent(m_objCanvas);
	}

	/**
	 * Also called again after pauseApp, so it resumes the game rather than starting a new one. A
	 * game paused behind the menu or another screen stays paused until the player resumes it.
	 */
	public void startApp()
	{
		if(m_objDisplay.getCurrent() == m_objCanvas)
		{
			m_objGame.resume();
		}
	}
}
