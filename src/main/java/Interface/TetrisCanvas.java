/*
 * Draws a falling-block game on an MIDP Canvas and turns key presses into game moves and sound
 * hotkeys. The constructor works out all geometry from the screen size. setColorThemeKeeperObject
 * loads the colors and builds a cached background image, setBricksColor pre-renders six brick
 * tiles, and setGameObject supplies the TetrisGame that paint, keyEvent and commandAction read.
 * All three must run before the first paint or key event. Each paint copies the cached background,
 * then draws the tiles, statistics, optional rank circle and gauges, and a status box. A side
 * message set by a hotkey takes the place of the pause and game-over text until clearSideMessage
 * empties it.
 */
package Interface;

import Game.TetrisGame;

import Main.Localizable;
import Main.Localizer;
import Main.Tetris;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TetrisCanvas extends Canvas implements CommandListener, Localizable
{
	// System
	private int						m_nWidth;
	private int						m_nHeight;
	
	// Geometry
	private int						m_nBrickSize;
	/**
	 * Pixel depth of the 3D top and right bands, one third of m_nBrickSize; each tile image is
	 * m_nBrickSize + m_nBrickDepth square.
	 */
	private int						m_nBrickDepth;
	/**
	 * True only when the rank circle and both gauges fit between the statistics text and the
	 * bottom of the screen; initializeBackground and paint skip them otherwise.
	 */
	private boolean					m_bDrawPosition;
	private int						m_nAreaStartX;
	private int						m_nAreaStartY;
	private int						m_nAreaWidth;
	private int						m_nAreaHeight;
	private int						m_nPreviewStartX;
	private int						m_nPreviewSize;
	private int						m_nPositionCenterX;
	private int						m_nPositionStartY;
	/**
	 * Radius of the rank circle, wide enough for a two-digit number in the normal font.
	 */
	private int						m_nPositionRadius;
	private int						m_nGaugeStartX;
	private int						m_nGaugeWidth;
	private int						m_nGaugeHeight;
	private int						m_nTotalGaugeStartY;
	private int						m_nNextPositionGaugeStartY;
	private int						m_nBannerStartX;
	private int						m_nBannerStartY;
	/**
	 * Empty string means no side message, so paint falls back to the game-state message.
	 */
	private String					m_strSideMessage = "";
	
	/**
	 * Kept for the life of the canvas and used only by onNewGame to pick a banner.
	 */
	private Random					m_objRandom = new Random();
	
	// Commands
	private Command					m_cmdMenu;

	// Objects
	private TetrisGame				m_objGame;
	private Tetris					m_objApplication;
	private ColorThemeKeeper		m_objColorThemeKeeper;
	/**
	 * Created with this canvas; keyEvent restarts its timer on each hotkey.
	 */
	private SideMessageTicker		m_objSideMessageTicker = new SideMessageTicker(this);
	private Localizer				m_objLocalizer; 
	
	// Images
	private Image					m_imgLehasoftBanner;
	private Image					m_imgGetSoftBanner;
	/**
	 * Stays null when the screen is under 96 pixels tall, so paint draws no banner.
	 */
	private Image					m_imgCurrentBanner;
	private Image					m_imgBackground;
	/**
	 * The two digits of each tile name encode which neighbours it was rendered with: first digit
	 * left neighbour, second digit below (1) or below-right (2); see initializeBrickImages and
	 * drawArea.
	 */
	private Image					m_imgBrick00;
	private Image					m_imgBrick10;
	private Image					m_imgBrick01;
	private Image					m_imgBrick11;
	private Image					m_imgBrick02;
	private Image					m_imgBrick12;
	
	// Fonts
	private Font					m_objBigFont;
	private Font					m_objNormalFont;
	private Font					m_objSmallFont;
	private int						m_nBigFontLineHeight;
	private int						m_nNormalFontLineHeight;
	private int						m_nSmallFontLineHeight;

	// Colors
	private int						m_nBackgroundColor;
	private int						m_nBorderColor;
	private int						m_nBrickFaceColor;
	/**
	 * Shaded band colors, derived from the face color in setBricksColor.
	 */
	private int						m_nBrickTopColor;
	private int						m_nBrickRightColor;
	private int						m_nStatisticsColor;
	private int						m_nPauseMessageColor;
	private int						m_nGameOverMessageColor;
	private int						m_nGaugeColor;
	private int						m_nSideMessageColor;
	
	// Constructor
	public TetrisCanvas(Tetris objApplication, Localizer objLocalizer)
	{
		this.setTitle("Lehasoft Tetris");
		
		m_objApplication = objApplication;
		m_objLocalizer = objLocalizer;
		
		// Get screen size
		m_nWidth = this.getWidth();
		m_nHeight = this.getHeight();

		// Width the banner takes from the left edge; stays 0 without a banner, so the layout uses
		// the full width.
		int					nLeftShift = 0;
		if (m_nHeight >= 96)
		{
			MostFitImage	imgLehasoftBanners = new MostFitImage();
			MostFitImage	imgGetSoftBanners = new MostFitImage();

			// Three banner sizes are registered against the heights 96, 128 and 160, and one is
			// loaded for the current screen height.
			imgLehasoftBanners.addImage(13, 96, "/Images/lehasoft96.png");
			imgLehasoftBanners.addImage(17, 128, "/Images/lehasoft128.png");
			imgLehasoftBanners.addImage(21, 160, "/Images/lehasoft160.png");
			
			imgGetSoftBanners.addImage(13, 96, "/Images/getsoft96.png");
			imgGetSoftBanners.addImage(17, 128, "/Images/getsoft128.png");
			imgGetSoftBanners.addImage(21, 160, "/Images/getsoft160.png");
			
			imgLehasoftBanners.loadMostFitImage(21, m_nHeight);
			imgGetSoftBanners.loadMostFitImage(21, m_nHeight);
		
			m_imgLehasoftBanner = imgLehasoftBanners.getImage();
			m_imgGetSoftBanner = imgGetSoftBanners.getImage();
			
			// The banner takes its own width plus a 2-pixel gap and is centered vertically, 2
			// pixels from the left edge.
			nLeftShift = m_imgLehasoftBanner.getWidth() + 2;
			m_nBannerStartX = 2;
			m_nBannerStartY = (m_nHeight - m_imgLehasoftBanner.getHeight()) / 2; 
		}
		
		// Minimum interface elements: 2 pixels between, 2 pixels at all sides, 6 pixels border,
		//                             2 more pixels for additional borders.
		int		nBrickWidth = (m_nWidth - nLeftShift - 2 - 6 - 2) * 10 / 150;
		int		nBrickHeight = (m_nHeight - 2 - 2) * 10 / 205;

		m_nBrickSize = Math.min(nBrickWidth, nBrickHeight);
		m_nBrickDepth = m_nBrickSize / 3;
		
		// Preview holds 4 bricks plus their depth; scores, lines and position share its column
		m_nPreviewSize = m_nBrickSize * 45 / 10;
		// Continuing 128x90: preview 4*45/10 = 18, so it starts at 128 - 18 - 4 = 106; the field
		// is 42x82, starts at y (90 - 82)/2 = 4 and x (106 - 42)/2 = 32.
		m_nPreviewStartX = m_nWidth - m_nPreviewSize - 2 - 2;
		m_nAreaWidth = m_nBrickSize * 105 / 10;
		m_nAreaHeight = m_nBrickSize * 205 / 10;

		// Area is centered vertically
		m_nAreaStartY = (m_nHeight - m_nAreaHeight) / 2;
		// Area is centered between the banner (or start of the screen) and the preview
		m_nAreaStartX = nLeftShift + (m_nPreviewStartX - m_nAreaWidth - nLeftShift) / 2;
		
		// Fonts
		m_objBigFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
		m_objNormalFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		m_objSmallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		m_nBigFontLineHeight = m_objBigFont.getHeight();
		m_nNormalFontLineHeight = m_objNormalFont.getHeight();
		m_nSmallFontLineHeight = m_objSmallFont.getHeight();
		// Width of "30" with 30% extra margin, halved into a radius.
		m_nPositionRadius = m_objNormalFont.charsWidth("30".toCharArray(), 0, 2) * 13 / 10 / 2;
		
		// Gauge
		m_nGaugeStartX = m_nPreviewStartX + 1;
		m_nGaugeWidth = m_nPreviewSize - 1;
		m_nGaugeHeight = 2;
		
		m_nPositionCenterX = m_nGaugeStartX + m_nGaugeWidth / 2;
		// Centers the circle in the space below the preview and the four lines of statistics text,
		// then raises it by the radius and a gauge height so the circle and gauges sit together.
		m_nPositionStartY = m_nAreaStartY + (m_nAreaHeight + m_nPreviewSize + m_nNormalFontLineHeight * 2 + m_nSmallFontLineHeight * 2) / 2 - m_nPositionRadius - m_nGaugeHeight;
		
		// The next-position gauge sits 1 pixel under the circle and the total gauge 1 pixel under
		// that; both are drawn at the preview's x plus 1 and span its width minus 1.
		m_nNextPositionGaugeStartY = (m_nPositionStartY + m_nPositionRadius * 2 + 1);
		m_nTotalGaugeStartY = (m_nNextPositionGaugeStartY + m_nGaugeHeight + 1);
		
		// Both conditions must hold: the lower gauge ends above the screen bottom, and the circle
		// starts below the statistics text block.
		m_bDrawPosition = (m_nTotalGaugeStartY + m_nGaugeHeight < m_nHeight) && (m_nPositionStartY > (m_nAreaStartY + m_nPreviewSize + m_nNormalFontLineHeight * 2 + m_nSmallFontLineHeight * 2));
		
		// Bricks
		m_imgBrick00 = Image.createImage(m_nBrickSize + m_nBrickDepth, m_nBrickSize + m_nBrickDepth);
		m_imgBrick10 = Image.createImage(m_nBrickSize + m_nBrickDepth, m_nBrickSize + m_nBrickDepth);
		m_imgBrick01 = Image.createImage(m_nBrickSize + m_nBrickDepth, m_nBrickSize + m_nBrickDepth);
		m_imgBrick11 = Image.createImage(m_nBrickSize + m_nBrickDepth, m_nBrickSize + m_nBrickDepth);
		m_imgBrick02 = Image.createImage(m_nBrickSize + m_nBrickDepth, m_nBrickSize + m_nBrickDepth);
		m_imgBrick12 = Image.createImage(m_nBrickSize + m_nBrickDepth, m_nBrickSize + m_nBrickDepth);
		
		// Command listener
		setCommandListener(this);
		
		// Create commands
		localize();
	}
	
	// Clear side message (called after counting some time from last hot-key pressed)
	public synchronized void clearSideMessage()
	{
		// Called by the side-message timer; synchronized with paint so a frame never sees it
		// half-cleared.
		m_strSideMessage = "";
		repaint();
	}

	// On menu button
	public void commandAction(Command cmd, Displayable d)
	{
		// The single menu command does double duty: at game over it confirms the end, otherwise it
		// opens the menu.
		if (m_objGame.getState() == TetrisGame.STATE_GAMEOVER)
			m_objApplication.confirmGameOver();
		else
			m_objApplication.enterMenu();
	}
	
	// Draw area
	private void drawArea(Graphics g)
	{	
		// Paints every occupied cell as a pre-rendered tile and draws a wire outline for each
		// empty cell that getBrickPreview marks.
		int				x, y;

        // Rows go bottom to top and columns left to right. Each tile spills m_nBrickDepth pixels
        // past its cell, so later tiles overlap earlier ones in a fixed order.
        for (y = TetrisGame.HEIGHT; --y >= 0; )
        {
            for (x = 0; x < TetrisGame.WIDTH; x++)
            {
          		// At the edges this asks the game for x = -1, x = WIDTH and y = HEIGHT, so
          		// getBrick must return NOBRICK or a brick there instead of failing.
          		if (m_objGame.getBrick(x, y) != TetrisGame.NOBRICK)
        		{
                    // Check border
                    int 		n = (m_objGame.getBrick(x - 1, y) == TetrisGame.NOBRICK ? 0 : 1);
                    
                    n += (m_objGame.getBrick(x, y + 1) == TetrisGame.NOBRICK ? 0 : 2);
                    n += (m_objGame.getBrick(x + 1, y + 1) == TetrisGame.NOBRICK ? 0 : 4);

                    // Cases 6 and 7 reuse the below-right tiles for 4 and 5.
                    switch (n)
                    {
                        case 0: g.drawImage(m_imgBrick00, m_nAreaStartX + x * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize, Graphics.LEFT | Graphics.TOP); break;
                        case 1: g.drawImage(m_imgBrick10, m_nAreaStartX + x * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize, Graphics.LEFT | Graphics.TOP); break;
                        case 2: g.drawImage(m_imgBrick01, m_nAreaStartX + x * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize, Graphics.LEFT | Graphics.TOP); break;
                        case 3: g.drawImage(m_imgBrick11, m_nAreaStartX + x * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize, Graphics.LEFT | Graphics.TOP); break;
                        case 4: case 6: g.drawImage(m_imgBrick02, m_nAreaStartX + x * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize, Graphics.LEFT | Graphics.TOP); break;
                        case 5: case 7: g.drawImage(m_imgBrick12, m_nAreaStartX + x * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize, Graphics.LEFT | Graphics.TOP); break;
                	}
        		}
          		else if (m_objGame.getBrickPreview(x, y) != TetrisGame.NOBRICK)
        		{
                    // Twelve lines in the top band color draw the cell as a wire box: front and
                    // back faces offset by m_nBrickDepth, plus the slanted edges that join them.
                    g.setColor(m_nBrickTopColor);
	                g.drawLine(m_nAreaStartX + x * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize + m_nBrickDepth, 
	                		m_nAreaStartX + x * m_nBrickSize + m_nBrickDepth, m_nAreaStartY + y * m_nBrickSize);
	                g.drawLine(m_nAreaStartX + x * m_nBrickSize + m_nBrickDepth, m_nAreaStartY + y * m_nBrickSize, 
	                		m_nAreaStartX + (x + 1) * m_nBrickSize + m_nBrickDepth, m_nAreaStartY + y * m_nBrickSize);
	                g.drawLine(m_nAreaStartX + x * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize + m_nBrickDepth, 
	                		m_nAreaStartX + (x + 1) * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize + m_nBrickDepth);
	                g.drawLine(m_nAreaStartX + (x + 1) * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize + m_nBrickDepth, 
	                		m_nAreaStartX + (x + 1) * m_nBrickSize + m_nBrickDepth, m_nAreaStartY + y * m_nBrickSize);
	                g.drawLine(m_nAreaStartX + x * m_nBrickSize, m_nAreaStartY + (y + 1) * m_nBrickSize + m_nBrickDepth, 
	                		m_nAreaStartX + x * m_nBrickSize + m_nBrickDepth, m_nAreaStartY + (y + 1) * m_nBrickSize);
	                g.drawLine(m_nAreaStartX + x * m_nBrickSize + m_nBrickDepth, m_nAreaStartY + (y + 1) * m_nBrickSize, 
	                		m_nAreaStartX + (x + 1) * m_nBrickSize + m_nBrickDepth, m_nAreaStartY + (y + 1) * m_nBrickSize);
	                g.drawLine(m_nAreaStartX + x * m_nBrickSize, m_nAreaStartY + (y + 1) * m_nBrickSize + m_nBrickDepth, 
	                		m_nAreaStartX + (x + 1) * m_nBrickSize, m_nAreaStartY + (y + 1) * m_nBrickSize + m_nBrickDepth);
	                g.drawLine(m_nAreaStartX + (x + 1) * m_nBrickSize, m_nAreaStartY + (y + 1) * m_nBrickSize + m_nBrickDepth, 
	                		m_nAreaStartX + (x + 1) * m_nBrickSize + m_nBrickDepth, m_nAreaStartY + (y + 1) * m_nBrickSize);
	                g.drawLine(m_nAreaStartX + x * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize + m_nBrickDepth, 
	                		m_nAreaStartX + x * m_nBrickSize, m_nAreaStartY + (y + 1) * m_nBrickSize + m_nBrickDepth);
	                g.drawLine(m_nAreaStartX + (x + 1) * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize + m_nBrickDepth, 
	                		m_nAreaStartX + (x + 1) * m_nBrickSize, m_nAreaStartY + (y + 1) * m_nBrickSize + m_nBrickDepth);
	                g.drawLine(m_nAreaStartX + x * m_nBrickSize + m_nBrickDepth, m_nAreaStartY + y * m_nBrickSize, 
	                		m_nAreaStartX + x * m_nBrickSize + m_nBrickDepth, m_nAreaStartY + (y + 1) * m_nBrickSize);
	                g.drawLine(m_nAreaStartX + (x + 1) * m_nBrickSize + m_nBrickDepth, m_nAreaStartY + y * m_nBrickSize, 
	                		m_nAreaStartX + (x + 1) * m_nBrickSize + m_nBrickDepth, m_nAreaStartY + (y + 1) * m_nBrickSize);
        		}
            }
        }
	}

	/**
	 * The face is a filled rectangle starting under the top band. The top band is depth + 1 rows,
	 * each shifted one pixel further right as it goes up, which gives the slanted top. The right
	 * band is depth + 1 columns, each shifted one pixel higher as it goes right.
	 */
	private void drawBrickToGraphics(Graphics g, int x, int y)
	{
        g.setColor(m_nBrickFaceColor);
        g.fillRect(x, y + m_nBrickDepth + 1, x + m_nBrickSize - 1, y + m_nBrickSize - 1);
        
        g.setColor(m_nBrickTopColor);
        for (int i = m_nBrickDepth + 1; --i >= 0;)
        	g.drawLine(x + m_nBrickDepth - i + 1, y + i, x + m_nBrickDepth - i + m_nBrickSize, y + i);
        
        g.setColor(m_nBrickRightColor);
        for (int i = m_nBrickDepth + 1; --i >= 0;)
        	g.drawLine(x + m_nBrickSize - 1 + i, y + m_nBrickSize + m_nBrickDepth - 1 - i, x + m_nBrickSize - 1 + i, y + m_nBrickDepth + 1 - i);
	}
	
	// Draw preview
	private void drawPreview(Graphics g)
	{
        // Uses the same neighbour bitmask and tiles as drawArea on a 4x4 grid, with its top
        // aligned to the field.
        for (int y = 4; --y >= 0; )
        {
            for (int x = 0; x < 4; x++)
            {
          		if (m_objGame.getPreviewBrick(x, y) != TetrisGame.NOBRICK)
        		{
                    // Check border
                    int      n = (m_objGame.getPreviewBrick(x - 1, y) == TetrisGame.NOBRICK ? 0 : 1);
                    n += (m_objGame.getPreviewBrick(x, y + 1) == TetrisGame.NOBRICK ? 0 : 2);
                    n += (m_objGame.getPreviewBrick(x + 1, y + 1) == TetrisGame.NOBRICK ? 0 : 4);

                    switch (n)
                    {
                        case 0: g.drawImage(m_imgBrick00, m_nPreviewStartX + x * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize, Graphics.LEFT | Graphics.TOP); break;
                        case 1: g.drawImage(m_imgBrick10, m_nPreviewStartX + x * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize, Graphics.LEFT | Graphics.TOP); break;
                        case 2: g.drawImage(m_imgBrick01, m_nPreviewStartX + x * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize, Graphics.LEFT | Graphics.TOP); break;
                        case 3: g.drawImage(m_imgBrick11, m_nPreviewStartX + x * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize, Graphics.LEFT | Graphics.TOP); break;
                        case 4: case 6: g.drawImage(m_imgBrick02, m_nPreviewStartX + x * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize, Graphics.LEFT | Graphics.TOP); break;
                        case 5: case 7: g.drawImage(m_imgBrick12, m_nPreviewStartX + x * m_nBrickSize, m_nAreaStartY + y * m_nBrickSize, Graphics.LEFT | Graphics.TOP); break;
                	}
        		}
            }
        }
	}

	// Draw game status
	private void drawStatus(Graphics g, String strMessage, int nMessageColor)
	{
		// The box sits at the bottom-left with a 3-pixel inset on each side, sized to the message
		// width in the big font.
		int		nMessageWidth = m_objBigFont.charsWidth(strMessage.toCharArray(), 0, strMessage.length()); 
		
		// Fill area with background color
        g.setColor(m_nBackgroundColor);
		g.fillRect(3, m_nHeight - 4 - 3 - m_nBigFontLineHeight - 3, 3 + nMessageWidth + 3, 3 + m_nBigFontLineHeight + 3);

		// Draw nice frame
        g.setColor(m_nBorderColor);
        g.drawRect(3, m_nHeight - 4 - 3 - m_nBigFontLineHeight - 3, 3 + nMessageWidth + 3, 3 + m_nBigFontLineHeight + 3);

		// Message
        g.setColor(nMessageColor);
        g.setFont(m_objBigFont);
        g.drawString(strMessage, 3 + 3, m_nHeight - 4 - 3 - m_nBigFontLineHeight, Graphics.LEFT | Graphics.TOP);
	}

	// Initialize
	private void initializeBackground()
	{
		Random		objRandom = new Random();
		
		// Background
		m_imgBackground = Image.createImage(m_nWidth, m_nHeight);
		Graphics	g = m_imgBackground.getGraphics(); 

		g.drawImage(m_objColorThemeKeeper.getBackgroundImage(), 0, 0, Graphics.LEFT | Graphics.TOP);
			
		// Area and preview
	    g.setColor(m_nBackgroundColor);
	    // The preview and field panels get a 2-pixel margin filled with the theme background and a
	    // border around it.
	    g.fillRect(m_nPreviewStartX - 2, m_nAreaStartY - 2, m_nPreviewSize + 4, m_nPreviewSize + 4);
	    g.fillRect(m_nAreaStartX - 2, m_nAreaStartY - 2, m_nAreaWidth + 4, m_nAreaHeight + 4);

		g.setColor(m_nBorderColor);
		g.drawRect(m_nPreviewStartX - 2, m_nAreaStartY - 2, m_nPreviewSize + 4, m_nPreviewSize + 4);
		g.drawRect(m_nAreaStartX - 2, m_nAreaStartY - 2, m_nAreaWidth + 4, m_nAreaHeight + 4);

		// Gauges
		if (m_bDrawPosition)
		{
			// Only the outlines of the gauges go into the cached image; paint clears and fills the
			// insides each frame.
			g.drawRoundRect(m_nGaugeStartX - 1, m_nNextPositionGaugeStartY - 1, m_nGaugeWidth + 1, m_nGaugeHeight + 1, 2, 2);
			g.drawRoundRect(m_nGaugeStartX - 1, m_nTotalGaugeStartY - 1, m_nGaugeWidth + 1, m_nGaugeHeight + 1, 2, 2);
		}
		
		// Status
	    g.setColor(m_nStatisticsColor);
	    g.setFont(m_objSmallFont);
	}
	
	// Initialize bricks
	private void initializeBrickImages()
	{
		// 00			
		Graphics	g = m_imgBrick00.getGraphics();
        // Each tile is filled with the background color current at this call, so after a theme
        // change setBricksColor must run again for the tiles to match.
        g.setColor(m_nBackgroundColor);
        g.fillRect(0, 0, m_nBrickSize + m_nBrickDepth, m_nBrickSize + m_nBrickDepth);
		
		drawBrickToGraphics(g, 0, 0);

		// 10			
		g = m_imgBrick10.getGraphics();

        g.setColor(m_nBackgroundColor);
        g.fillRect(0, 0, m_nBrickSize + m_nBrickDepth, m_nBrickSize + m_nBrickDepth);
		
		// Neighbour bricks are drawn first at their offsets, and the tile's own brick last at
		// (0,0). This puts back the parts of a neighbour's bands that this tile's background fill
		// would otherwise paint over.
		drawBrickToGraphics(g, -m_nBrickSize, 0);
		drawBrickToGraphics(g, 0, 0);

		// 01			
		g = m_imgBrick01.getGraphics();

        g.setColor(m_nBackgroundColor);
        g.fillRect(0, 0, m_nBrickSize + m_nBrickDepth, m_nBrickSize + m_nBrickDepth);
		
		drawBrickToGraphics(g, 0, m_nBrickSize);
		drawBrickToGraphics(g, 0, 0);

		// 11			
		g = m_imgBrick11.getGraphics();

        g.setColor(m_nBackgroundColor);
        g.fillRect(0, 0, m_nBrickSize + m_nBrickDepth, m_nBrickSize + m_nBrickDepth);
		
		drawBrickToGraphics(g, -m_nBrickSize, 0);
		drawBrickToGraphics(g, 0, m_nBrickSize);
		drawBrickToGraphics(g, 0, 0);

		// 02			
		g = m_imgBrick02.getGraphics();

        g.setColor(m_nBackgroundColor);
        g.fillRect(0, 0, m_nBrickSize + m_nBrickDepth, m_nBrickSize + m_nBrickDepth);
		
		// Below-right neighbour, drawn at both m_nBrickSize - 1 and m_nBrickSize so its slanted
		// top band leaves no one-pixel gap.
		drawBrickToGraphics(g, m_nBrickSize - 1, m_nBrickSize);
		drawBrickToGraphics(g, m_nBrickSize, m_nBrickSize);
		drawBrickToGraphics(g, 0, 0);

		// 12			
		g = m_imgBrick12.getGraphics();

        g.setColor(m_nBackgroundColor);
        g.fillRect(0, 0, m_nBrickSize + m_nBrickDepth, m_nBrickSize + m_nBrickDepth);
		
		drawBrickToGraphics(g, -m_nBrickSize, 0);
		drawBrickToGraphics(g, m_nBrickSize - 1, m_nBrickSize);
		drawBrickToGraphics(g, m_nBrickSize, m_nBrickSize);
		drawBrickToGraphics(g, 0, 0);
	}
	
	// Initialize colors
	private void initializeColors()
	{
		// Colors
		m_nBackgroundColor = m_objColorThemeKeeper.getBackgroundColor();
		// Brick colors are not taken from the theme; setBricksColor sets them separately.
		m_nStatisticsColor = m_objColorThemeKeeper.getTextColor();
		m_nBorderColor = m_objColorThemeKeeper.getBorderColor();
		m_nGameOverMessageColor = m_objColorThemeKeeper.getBadMessageColor();
		m_nPauseMessageColor = m_objColorThemeKeeper.getGoodMessageColor();
		m_nGaugeColor = m_objColorThemeKeeper.getGaugeColor();
		m_nSideMessageColor = m_objColorThemeKeeper.getSideMessageColor();
	}
	
	// Key handlers
	private void keyEvent(int nKeyCode, boolean bRepeated)
	{
		// Set only by handled keys that changed something, so plain presses do not cause extra
		// repaints.
		boolean		bRepaint = false;
		
		// Paint shows GAME_OVER for this state. Any key confirms it, and the key is still handled
		// below.
		if (m_objGame.getState() == TetrisGame.STATE_GAMEOVER)
			m_objApplication.confirmGameOver();
		
		// Arrow key codes differ between handsets, so a negative code is read by its game action.
		if (nKeyCode < 0)
			nKeyCode = getGameAction(nKeyCode);
		
		// Moves repeat while a key is held; rotate, drop, pause and the sound hotkeys act only on
		// the first press, except that 0, star and pound have no repeat check.
		switch (nKeyCode)
		{
			case RIGHT: case KEY_NUM6: case -4:
				// false moves right and true moves left; the return value says whether the piece
				// moved and so whether to repaint.
				bRepaint = m_objGame.moveFigure(false);
				break;

			case LEFT: case KEY_NUM4: case -3:
	            bRepaint = m_objGame.moveFigure(true);
				break;

			case UP: case KEY_NUM5: case -1:
				if (!bRepeated)
					bRepaint = m_objGame.rotateFigure();
				break;

			case DOWN: case KEY_NUM8: case -2:
	            if (!bRepeated)
	            {
	                // A drop always triggers a repaint, whatever the game returns.
	                m_objGame.dropFigure();
	    			bRepaint = true;
	            }
				break;
				
			case KEY_NUM1: case KEY_NUM3: case KEY_NUM7: case KEY_NUM9:
				if (!bRepeated)
           		{
					m_objGame.pauseOrResume();
        			bRepaint = true;
           		}
				break;
				
			case KEY_NUM0:
				// Each sound hotkey restarts the side-message timer, shows its result in the
				// status box and repaints.
				m_objSideMessageTicker.startTimer();
				m_strSideMessage = m_objLocalizer.get(m_objApplication.hotKeyMute() ? "MUTE_ON" : "MUTE_OFF");
				bRepaint = true;
				break;
				
			case KEY_STAR:
				m_objSideMessageTicker.startTimer();
				// The hotkey returns the new volume, which is shown as a percentage.
				m_strSideMessage = m_objLocalizer.get("VOLUME_IS") + " " + String.valueOf(m_objApplication.hotKeyQuieter()) + "%";
				bRepaint = true;
				break;
				
			case KEY_POUND:
				m_objSideMessageTicker.startTimer();
				m_strSideMessage = m_objLocalizer.get("VOLUME_IS") + " " + String.valueOf(m_objApplication.hotKeyLouder()) + "%";
				bRepaint = true;
				break;
		}
		
		if (bRepaint)
			repaint();
	}
	
	// Key pressed
	protected void keyPressed(int nKeyCode)
	{
		// Normal press: all actions allowed.
		keyEvent(nKeyCode, false);
	}
	
	// Key repeated
	protected void keyRepeated(int nKeyCode)
	{
		// Held key: keyEvent ignores it for rotate, drop and pause.
		keyEvent(nKeyCode, true);
	}
	
	// Localize to current language
	public void localize()
	{
		// Add menu item
		if (m_cmdMenu != null)
			removeCommand(m_cmdMenu);
		m_cmdMenu = new Command(m_objLocalizer.get("MENU"), Command.SCREEN, 0);
		addCommand(m_cmdMenu);
	}
	
	// On new game
	public void onNewGame()
	{
		// Only when banners were loaded, that is on screens at least 96 pixels tall.
		if (m_imgLehasoftBanner != null)
		{
			// nextInt can be negative, but the remainder is zero for about one value in ten, so
			// roughly one new game in ten shows the other banner.
			if (m_objRandom.nextInt() % 10 == 0)
				m_imgCurrentBanner = m_imgGetSoftBanner;
			else
				m_imgCurrentBanner = m_imgLehasoftBanner;
		}
	}
	
	// Repaint area
	protected synchronized void paint(Graphics g)
	{
		// Get scores
		int		nScores = m_objGame.getScores();

		// Background
		g.drawImage(m_imgBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
			
		// Banner
		if (m_imgCurrentBanner != null)
			g.drawImage(m_imgCurrentBanner, m_nBannerStartX, m_nBannerStartY, Graphics.LEFT | Graphics.TOP);

		// Area and preview
	    drawArea(g);
	    drawPreview(g);
		
		// Gauges
		if (m_bDrawPosition)
		{
		    // Clear position circle and gauges
			g.setColor(m_nBackgroundColor);
			// The circle and the gauge insides are wiped to the background every frame, because
			// the cached image holds only their outlines.
			g.fillArc(m_nPositionCenterX - m_nPositionRadius, m_nPositionStartY, m_nPositionRadius * 2, m_nPositionRadius * 2, 0, 360);
			g.fillRect(m_nGaugeStartX, m_nNextPositionGaugeStartY, m_nGaugeWidth, m_nGaugeHeight);
			g.fillRect(m_nGaugeStartX, m_nTotalGaugeStartY, m_nGaugeWidth, m_nGaugeHeight);

			// Draw circle border
			g.setColor(m_nBorderColor);
			g.drawArc(m_nPositionCenterX - m_nPositionRadius, m_nPositionStartY, m_nPositionRadius * 2, m_nPositionRadius * 2, 0, 360);
		}
		
		// Status
	    g.setColor(m_nStatisticsColor);
	    g.setFont(m_objSmallFont);
		
		// Scores label and lines count label
		g.drawString(m_objLocalizer.get("SCORES"), m_nPreviewStartX, m_nAreaStartY + m_nPreviewSize + m_nBrickDepth + 5, Graphics.LEFT | Graphics.TOP);
		g.drawString(m_objLocalizer.get("LINES"), m_nPreviewStartX, m_nAreaStartY + m_nPreviewSize + m_nBrickDepth + 5 + m_nSmallFontLineHeight + m_nNormalFontLineHeight, Graphics.LEFT | Graphics.TOP);

        g.setFont(m_objNormalFont);
				
		// Statistics
		g.drawString(String.valueOf(nScores), m_nPreviewStartX, m_nAreaStartY + m_nPreviewSize + 5 + m_nSmallFontLineHeight, Graphics.LEFT | Graphics.TOP);
		g.drawString(String.valueOf(m_objGame.getLinesCount()), m_nPreviewStartX, m_nAreaStartY + m_nPreviewSize + 5 + m_nSmallFontLineHeight + m_nSmallFontLineHeight + m_nNormalFontLineHeight, Graphics.LEFT | Graphics.TOP);
		
		// Position and gauge
		if (m_bDrawPosition)
		{
			// Position
			int			nPosition = m_objGame.getScoresPosition();
			
			// A position of 0 draws no number in the circle.
			if (nPosition != 0)
				g.drawString(String.valueOf(nPosition), m_nPositionCenterX, m_nPositionStartY + m_nPositionRadius - m_nNormalFontLineHeight / 2, Graphics.HCENTER | Graphics.TOP);
			
			int			nNextPositionGaugeWidth;
			int			nTotalGaugeWidth;
	
			// First place fills both gauges. Otherwise the top gauge shows progress from the
			// previous position's score toward the next one, and the bottom one shows the share of
			// the leader's score.
			if (nPosition == 1)
			{
				nNextPositionGaugeWidth = m_nGaugeWidth;
				nTotalGaugeWidth = m_nGaugeWidth;
			}
			else
			{
				int			nLeaderScores = m_objGame.getLeaderScores();
				int			nNextPositionScores = m_objGame.getNextPositionScores();
				int			nPreviousPositionScores = m_objGame.getPreviousPositionScores();
				
				// Equal bounds would divide by zero, so the gauge is left empty. Example: score
				// 150, previous 100, next 200, gauge 17 wide gives 50*17/100 = 8 pixels.
				if (nNextPositionScores == nPreviousPositionScores)
					nNextPositionGaugeWidth = 0;
				else
					nNextPositionGaugeWidth = ((nScores - nPreviousPositionScores) * m_nGaugeWidth / (nNextPositionScores - nPreviousPositionScores));
				
				// A zero leader score would divide by zero. Example: score 150 of leader 1000 on a
				// 17-pixel gauge gives 150*17/1000 = 2.
				if (nLeaderScores == 0)
					nTotalGaugeWidth = 0;
				else
					nTotalGaugeWidth = (nScores * m_nGaugeWidth / nLeaderScores);
			}
	
			g.setColor(m_nGaugeColor);
			g.fillRect(m_nGaugeStartX, m_nNextPositionGaugeStartY, nNextPositionGaugeWidth, m_nGaugeHeight);
			g.fillRect(m_nGaugeStartX, m_nTotalGaugeStartY, nTotalGaugeWidth, m_nGaugeHeight);
		}
        
		// Status
		if (!m_strSideMessage.equals(""))
			drawStatus(g, m_strSideMessage, m_nSideMessageColor);
		else
	        switch (m_objGame.getState())
	        {
	        	case TetrisGame.STATE_GAMEOVER:
	    			drawStatus(g, m_objLocalizer.get("GAME_OVER"), m_nGameOverMessageColor);
	                break;

	        	case TetrisGame.STATE_PAUSED:
	    			drawStatus(g, m_objLocalizer.get("PAUSE"), m_nPauseMessageColor);
	                break;
	                
	            default:
	            	break;
	        }
	}

	// Set bricks color
	public void setBricksColor(int nColor)
	{
		// Example: face (200,100,0) gives a top band of half each channel, (100,50,0), and a right
		// band of 127 plus half, (227,177,127).
		m_nBrickFaceColor = nColor;
		
		int			nRed = Color.red(nColor);
		int 		nGreen = Color.green(nColor);
		int 		nBlue = Color.blue(nColor);
			
        m_nBrickTopColor = Color.fromRGB(nRed / 2, nGreen / 2, nBlue / 2);
        m_nBrickRightColor = Color.fromRGB(127 + nRed / 2, 127 + nGreen / 2, 127 + nBlue / 2);
        
		// All six tiles are rebuilt because each bakes in both the colors and the current
		// background.
		initializeBrickImages();
	}

	// Set color theme
	public void setColorThemeKeeperObject(ColorThemeKeeper objColorThemeKeeper)
	{
		m_objColorThemeKeeper = objColorThemeKeeper;

		// Colors must be read first, because the background image is painted with
		// m_nBackgroundColor and m_nBorderColor.
		initializeColors();
		initializeBackground();
	}

	// Set game object
	public void setGameObject(TetrisGame objGame)
	{
		// paint, keyEvent and commandAction all call methods on this object, so it must be set
		// before any of them runs.
		m_objGame = objGame;
	}
}
