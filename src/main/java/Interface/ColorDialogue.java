/*
 * Full-screen color picker that shows the old and new color side by side and lets keys adjust
 * either six R, G, B, H, S and V bars on color displays or one gray bar on monochrome ones.
 * setColorThemeKeeperObject lays out the screen and pre-renders the static parts into a background
 * image, and setColor loads the starting color, so both must run before the canvas is painted.
 * Each key press changes one channel, recomputes the other color model through Color and repaints.
 * OK hands the result to the application under the setColorParam value, and Cancel restores the
 * starting color.
 */
package Interface;

import Main.Localizable;
import Main.Localizer;
import Main.Tetris;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ColorDialogue extends Canvas implements CommandListener, Localizable {
	
	private Tetris m_objApplication;
	private ColorThemeKeeper m_objColorThemeKeeper;
	private Displayable m_objPreviousDisplayable;
	private Localizer m_objLocalizer;
	
	/**
	 * Whether the display reports color; it chooses between six bars and the single grayscale bar
	 * in layout, painting and key handling.
	 */
	private boolean m_bIsColor;
	
	/**
	 * m_nOldColor is the baseline shown in the left sample; m_nColor is the edited 0xRRGGBB value
	 * shown in the right one.
	 */
	private int m_nOldColor, m_nColor;
	private Command m_cmdOK, m_cmdCancel, m_cmdReset;
	private Image m_imgBackground;
	private Font m_objFont;
	
	private int m_nTextColor, m_nBackgroundColor, m_nBorderColor, m_nSelectionColor;
	
	private int m_nColorBarStartX;
	private int m_nRColorStartY, m_nGColorStartY, m_nBColorStartY, m_nHColorStartY,
		m_nSColorStartY, m_nVColorStartY;
	private int m_nGrayscaleBarStartX;
	
	private int m_nGrayscaleStartY, m_nBarHeight, m_nBarWidth;
	private int m_nTextStartX;
	private int m_nOldSampleStartX, m_nNewSampleStartX, m_nSampleStartY, m_nSampleWidth, m_nSampleHeight;
	/**
	 * 1 in grayscale mode and 6 in color mode; the up/down wraparound in keyEvent depends on it.
	 */
	private int m_nColorBarsCount;
	
	/**
	 * Index of the selected bar: 0 to 2 are R, G, B and 3 to 5 are H, S, V.
	 */
	private int m_nCurrentColorBar;
	/**
	 * Channels kept in step with m_nColor: R, G, B and gray in 0..255, hue in 0..359, saturation
	 * and value in 0..100, as the clamps in keyEvent enforce.
	 */
	private int m_nRColor, m_nGColor, m_nBColor, m_nHColor, m_nSColor, m_nVColor, m_nGrayscale;
	/**
	 * Which color setting is being edited; it is passed back to the application on OK and used for
	 * the title.
	 */
	private int m_nColorParam;
	private int m_nWidth, m_nHeight;
	private int m_nFontLineHeight;
	
	public ColorDialogue(Tetris objApplication, Localizer objLocalizer) {
		m_objApplication = objApplication;
		m_objLocalizer = objLocalizer;
		m_nWidth = getWidth();
		m_nHeight = getHeight();
		m_objFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		m_nFontLineHeight = m_objFont.getHeight();
		m_cmdOK = new Command("OK", Command.OK, 0);
		addCommand(m_cmdOK);
		setCommandListener(this);
		localize();
	}

	/**
	 * OK first calls setColor with the edited value, so it also becomes the baseline for a later
	 * Reset, then stores it in the application and leaves. Cancel and Reset both restore the
	 * baseline; only Cancel leaves the screen.
	 */
	public void commandAction(Command cmd, Displayable d) {
		if (cmd == m_cmdOK) {
			setColor(m_nColor);
			m_objApplication.setColor(m_nColorParam, m_nColor);
			m_objApplication.onBack();
		} else if (cmd == m_cmdCancel) {
			resetColor();
			m_objApplication.onBack();
		} else if (cmd == m_cmdReset) {
			resetColor();
		}
	}
	
	/**
	 * Draws a small downward triangle four rows tall with its tip at (x, y) and its widest row, 7
	 * pixels, at y-3. Callers pass y two pixels above a bar, so the tip rests on the bar's frame.
	 */
	private static void drawBarPointer(Graphics g, int x, int y, int nColor) {
		g.setColor(nColor);
		g.drawLine(x, y, x, y);
		g.drawLine(x - 1, y - 1, x + 1, y - 1);
		g.drawLine(x - 2, y - 2, x + 2, y - 2);
		g.drawLine(x - 3, y - 3, x + 3, y - 3);
	}
	
	/**
	 * Shared by press and repeat, so holding a key keeps stepping. Left/right (or 4/6) change the
	 * selected value by 5, up/down (or 2/8) move the selection with wraparound, and fire accepts
	 * as OK does. Changing R, G or B recomputes H, S and V, and changing H, S or V recomputes R, G
	 * and B, so both sets track m_nColor.
	 */
	private void keyEvent(int nKeyCode) {
		int nColorDelta = 0;
		int nNewCurrentColorBar = m_nCurrentColorBar;
		// Arrow and fire key codes differ between handsets, so a negative code is read by its game
		// action.
		if (nKeyCode < 0)
			nKeyCode = getGameAction(nKeyCode);
		switch (nKeyCode) {
		case KEY_NUM4:
		case LEFT:
		case -3:
			nColorDelta = -5;
			break;
		case KEY_NUM6:
		case RIGHT:
		case -4:
			nColorDelta = +5;
			break;
		case KEY_NUM2:
		case UP:
		case -1:
			// With six bars, moving up from bar 0 wraps to bar 5.
			--nNewCurrentColorBar;
			if (nNewCurrentColorBar < 0)
				nNewCurrentColorBar = m_nColorBarsCount - 1;
			break;
		case KEY_NUM8:
		case DOWN:
		case -2:
			++nNewCurrentColorBar;
			if (nNewCurrentColorBar >= m_nColorBarsCount)
				nNewCurrentColorBar = 0;
			break;
		case FIRE:
		case -5:
			commandAction(m_cmdOK, this);
			break;
		}
		if (nColorDelta != 0) {
			int nNewColor;
			// Grayscale mode has only one bar, so the selected index is ignored and the gray level
			// is stepped and clamped to 0..255.
			if (!m_bIsColor) {
				nNewColor = m_nGrayscale + nColorDelta;
				if (nNewColor < 0)
					nNewColor = 0;
				if (nNewColor > 255)
					nNewColor = 255;
				if (nNewColor != m_nGrayscale) {
					m_nGrayscale = nNewColor;
					updateGrayscale();
					repaint();
				}
			} else {
				switch (m_nCurrentColorBar) {
				case 0:
					nNewColor = m_nRColor + nColorDelta;
					if (nNewColor < 0)
						nNewColor = 0;
					if (nNewColor > 255)
						nNewColor = 255;
					if (nNewColor != m_nRColor) {
						m_nRColor = nNewColor;
						updateHSV();
						repaint();
					}
					break;
				case 1:
					nNewColor = m_nGColor + nColorDelta;
					if (nNewColor < 0)
						nNewColor = 0;
					if (nNewColor > 255)
						nNewColor = 255;
					if (nNewColor != m_nGColor) {
						m_nGColor = nNewColor;
						updateHSV();
						repaint();
					}
					break;
				case 2:
					nNewColor = m_nBColor + nColorDelta;
					if (nNewColor < 0)
						nNewColor = 0;
					if (nNewColor > 255)
						nNewColor = 255;
					if (nNewColor != m_nBColor) {
						m_nBColor = nNewColor;
						updateHSV();
						repaint();
					}
					break;
				case 3:
					nNewColor = m_nHColor + nColorDelta;
					if (nNewColor < 0)
						nNewColor = 0;
					// Hue past the top jumps to 0 instead of stopping: from 355, adding 5 gives
					// 360, which becomes 0. Going below 0 stops at 0.
					if (nNewColor >= 360)
						nNewColor = 0;
					if (nNewColor != m_nHColor) {
						m_nHColor = nNewColor;
						updateRGB();
						repaint();
					}
					break;
				case 4:
					nNewColor = m_nSColor + nColorDelta;
					if (nNewColor < 0)
						nNewColor = 0;
					if (nNewColor > 100)
						nNewColor = 100;
					if (nNewColor != m_nSColor) {
						m_nSColor = nNewColor;
						updateRGB();
						repaint();
					}
					break;
				case 5:
					nNewColor = m_nVColor + nColorDelta;
					if (nNewColor < 0)
						nNewColor = 0;
					if (nNewColor > 100)
						nNewColor = 100;
					if (nNewColor != m_nVColor) {
						m_nVColor = nNewColor;
						updateRGB();
						repaint();
					}
					break;
				}
			}
		}
		// Each key sets either a value step or a selection move, never both, so applying the
		// selection after the value step is safe.
		if (nNewCurrentColorBar != m_nCurrentColorBar) {
			m_nCurrentColorBar = nNewCurrentColorBar;
			repaint();
		}
	}
	
	protected void keyPressed(int nKeyCode) {
		keyEvent(nKeyCode);
	}
	
	protected void keyRepeated(int nKeyCode) {
		keyEvent(nKeyCode);
	}
	
	/**
	 * Rebuilds Cancel and Reset with the current translations and removes the old ones first, so
	 * repeated calls do not stack duplicates. On the first call m_cmdReset is still null, so the
	 * removal is skipped. The title is looked up for the current m_nColorParam, so calling this
	 * after setColorParam refreshes it.
	 */
	public void localize() {
		setTitle(m_objApplication.getColorDialogueTitle(m_nColorParam));
		if (m_cmdReset != null) {
			removeCommand(m_cmdCancel);
			removeCommand(m_cmdReset);
		}
		m_cmdCancel = new Command(m_objLocalizer.get("CANCEL"), Command.CANCEL, 2);
		m_cmdReset = new Command(m_objLocalizer.get("RESET"), Command.SCREEN, 3);
		addCommand(m_cmdCancel);
		addCommand(m_cmdReset);
	}

	protected void paint(Graphics g) {
		int i;
		// The pre-rendered background goes first; only the parts that change are drawn over it.
		g.drawImage(m_imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(m_nOldColor);
		g.fillRect(m_nOldSampleStartX, m_nSampleStartY, m_nSampleWidth, m_nSampleHeight);
		g.setColor(m_nColor);
		g.fillRect(m_nNewSampleStartX, m_nSampleStartY, m_nSampleWidth, m_nSampleHeight);
		if (m_bIsColor) {
			for (i = 0; i < 6; ++i) {
				// Frames are drawn here rather than in the background so the highlight follows the
				// selected bar. Each bar's top is m_nRColorStartY plus i steps of bar height + 8.
				g.setColor(i == m_nCurrentColorBar ? m_nSelectionColor : m_nBorderColor);
				g.drawRect(m_nColorBarStartX - 1, m_nRColorStartY + (m_nBarHeight + 2 + 6) * i - 1,
						m_nBarWidth + 2, m_nBarHeight + 2);
			}
			// Each gradient column varies one channel across its bar and holds the others at their
			// current values, so a bar previews where its pointer could move. The bars must
			// therefore be redrawn whenever any channel changes. With a 100-pixel bar, column 50
			// of the red bar uses red 50*255/100 = 127.
			for (i = 0; i <= m_nBarWidth; ++i) {
				g.setColor(i * 255 / m_nBarWidth, m_nGColor, m_nBColor);
				g.drawLine(m_nColorBarStartX + i, m_nRColorStartY, m_nColorBarStartX + i,
						m_nRColorStartY + m_nBarHeight);
				g.setColor(m_nRColor, i * 255 / m_nBarWidth, m_nBColor);
				g.drawLine(m_nColorBarStartX + i, m_nGColorStartY, m_nColorBarStartX + i,
						m_nGColorStartY + m_nBarHeight);
				g.setColor(m_nRColor, m_nGColor, i * 255 / m_nBarWidth);
				g.drawLine(m_nColorBarStartX + i, m_nBColorStartY, m_nColorBarStartX + i,
						m_nBColorStartY + m_nBarHeight);
				g.setColor(Color.fromHSV(i * 360 / m_nBarWidth, m_nSColor, m_nVColor));
				g.drawLine(m_nColorBarStartX + i, m_nHColorStartY, m_nColorBarStartX + i,
						m_nHColorStartY + m_nBarHeight);
				g.setColor(Color.fromHSV(m_nHColor, i * 100 / m_nBarWidth, m_nVColor));
				g.drawLine(m_nColorBarStartX + i, m_nSColorStartY, m_nColorBarStartX + i,
						m_nSColorStartY + m_nBarHeight);
				g.setColor(Color.fromHSV(m_nHColor, m_nSColor, i * 100 / m_nBarWidth));
				g.drawLine(m_nColorBarStartX + i, m_nVColorStartY, m_nColorBarStartX + i,
						m_nVColorStartY + m_nBarHeight);
			}
			// Pointer x maps the value onto the bar with the same scale as the gradient: red 128
			// on a 100-pixel bar lands 128*100/255 = 50 pixels from the start. Hue scales by 360,
			// and S and V by 100.
			drawBarPointer(g, m_nRColor * m_nBarWidth / 255 + m_nColorBarStartX, m_nRColorStartY - 2,
					m_nCurrentColorBar == 0 ? m_nSelectionColor : m_nBorderColor);
			drawBarPointer(g, m_nGColor * m_nBarWidth / 255 + m_nColorBarStartX, m_nGColorStartY - 2,
					m_nCurrentColorBar == 1 ? m_nSelectionColor : m_nBorderColor);
			drawBarPointer(g, m_nBColor * m_nBarWidth / 255 + m_nColorBarStartX, m_nBColorStartY - 2,
					m_nCurrentColorBar == 2 ? m_nSelectionColor : m_nBorderColor);
			drawBarPointer(g, m_nHColor * m_nBarWidth / 360 + m_nColorBarStartX, m_nHColorStartY - 2,
					m_nCurrentColorBar == 3 ? m_nSelectionColor : m_nBorderColor);
			drawBarPointer(g, m_nSColor * m_nBarWidth / 100 + m_nColorBarStartX, m_nSColorStartY - 2,
					m_nCurrentColorBar == 4 ? m_nSelectionColor : m_nBorderColor);
			drawBarPointer(g, m_nVColor * m_nBarWidth / 100 + m_nColorBarStartX, m_nVColorStartY - 2,
					m_nCurrentColorBar == 5 ? m_nSelectionColor : m_nBorderColor);
			
			g.setColor(m_nTextColor);
			g.drawString(String.valueOf(m_nRColor), m_nTextStartX, m_nRColorStartY, Graphics.TOP | Graphics.LEFT);
			g.drawString(String.valueOf(m_nGColor), m_nTextStartX, m_nGColorStartY, Graphics.TOP | Graphics.LEFT);
			g.drawString(String.valueOf(m_nBColor), m_nTextStartX, m_nBColorStartY, Graphics.TOP | Graphics.LEFT);
			g.drawString(String.valueOf(m_nHColor), m_nTextStartX, m_nHColorStartY, Graphics.TOP | Graphics.LEFT);
			g.drawString(String.valueOf(m_nSColor), m_nTextStartX, m_nSColorStartY, Graphics.TOP | Graphics.LEFT);
			g.drawString(String.valueOf(m_nVColor), m_nTextStartX, m_nVColorStartY, Graphics.TOP | Graphics.LEFT);
		} else {
			// The gray gradient and its frame are already in the background image, so only the
			// pointer and the number are drawn here.
			drawBarPointer(g, m_nGrayscaleBarStartX + m_nGrayscale * m_nBarWidth / 255,
					m_nGrayscaleStartY - 2, m_nSelectionColor);
			g.setColor(m_nTextColor);
			g.drawString(String.valueOf(m_nGrayscale), m_nTextStartX, m_nGrayscaleStartY,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Returns to the color the dialogue was given or last accepted.
	 */
	private void resetColor() {
		setColor(m_nOldColor);
	}
	
	/**
	 * Sets both the edited color and the baseline and derives every channel from it. Gray is the
	 * plain RGB average: 0x3080C0 gives (48+128+192)/3 = 122.
	 */
	public void setColor(int nColor) {
		m_nColor = nColor;
		m_nOldColor = nColor;
		m_nRColor = Color.red(m_nColor);
		m_nGColor = Color.green(m_nColor);
		m_nBColor = Color.blue(m_nColor);
		m_nHColor = Color.hue(m_nColor);
		m_nSColor = Color.saturation(m_nColor);
		m_nVColor = Color.value(m_nColor);
		m_nGrayscale = (m_nRColor + m_nGColor + m_nBColor) / 3;
		repaint();
	}
	
	public void setColorParam(int nParam) {
		m_nColorParam = nParam;
	}
	
	/**
	 * Takes the theme colors and computes the whole layout. It draws the static labels, the gray
	 * gradient and the sample frame into a private copy of the theme background, so paint only
	 * adds the changing parts. It must run before the first paint, because m_imgBackground and
	 * every position are set only here. It also resets the selection to the first bar.
	 */
	public void setColorThemeKeeperObject(ColorThemeKeeper objColorThemeKeeper) {
		m_objColorThemeKeeper = objColorThemeKeeper;
		m_bIsColor = m_objColorThemeKeeper.isColor();
		m_nTextColor = m_objColorThemeKeeper.getTextColor();
		m_nBackgroundColor = m_objColorThemeKeeper.getBackgroundColor();
		m_nBorderColor = m_objColorThemeKeeper.getBorderColor();
		m_nSelectionColor = m_objColorThemeKeeper.getSelectionColor();
		m_imgBackground = Image.createImage(m_nWidth, m_nHeight);
		Graphics g = m_imgBackground.getGraphics();
		g.drawImage(m_objColorThemeKeeper.getBackgroundImage(), 0, 0, Graphics.TOP | Graphics.LEFT);
		// Numbers start far enough from the right edge to fit the widest value, "255", plus 2
		// pixels.
		m_nTextStartX = m_nWidth - m_objFont.charsWidth("255".toCharArray(), 0, 3) - 2;
		m_nBarHeight = m_nFontLineHeight / 2;
		m_nOldSampleStartX = 3;
		// The two samples split the width between a 3-pixel left margin and 2 pixels on the right:
		// at 128 pixels wide, each is (128-3-2)/2-2 = 59, and the new sample starts at x = 62.
		m_nSampleWidth = (m_nWidth - m_nOldSampleStartX - 2) / 2 - 2;
		m_nNewSampleStartX = m_nOldSampleStartX + m_nSampleWidth;
		m_nSampleStartY = 3;
		g.setColor(m_nBorderColor);
		g.setFont(m_objFont);
		if (!m_bIsColor) { // grayscale
			// The single bar sits at the bottom with 10 pixels below it, and the samples fill the
			// space above.
			m_nGrayscaleStartY = m_nHeight - m_nBarHeight - 2 - 2 - 6;
			m_nGrayscaleBarStartX = 3;
			m_nBarWidth = m_nTextStartX - 2 - 4 - 1;
			m_nColorBarsCount = 1;
			g.setColor(m_nSelectionColor);
			g.drawRect(m_nGrayscaleBarStartX - 1, m_nGrayscaleStartY - 1, m_nBarWidth + 2, m_nBarHeight + 2);
			g.setColor(m_nTextColor);
			for (int i = 0; i <= m_nBarWidth; ++i) {
				g.setGrayScale(i * 255 / m_nBarWidth);
				g.drawLine(i + m_nGrayscaleBarStartX, m_nGrayscaleStartY, i + m_nGrayscaleBarStartX,
						m_nGrayscaleStartY + m_nBarHeight);
			}
			m_nSampleHeight = m_nGrayscaleStartY - m_nSampleStartY - 6 - 2 - 2;
		} else { // color
			// Six bars stack up from a 2-pixel bottom margin; each step is the bar height plus 2
			// for the frame and 6 for the pointer. A 14-pixel font gives bar height 7 and step 15,
			// so on a 160-pixel screen R starts at 160-2-90 = 68 and V at 143.
			m_nRColorStartY = m_nHeight - 2 - (m_nBarHeight + 2 + 6) * 6;
			m_nGColorStartY = m_nRColorStartY + (m_nBarHeight + 2 + 6);
			m_nBColorStartY = m_nRColorStartY + (m_nBarHeight + 2 + 6) * 2;
			m_nHColorStartY = m_nRColorStartY + (m_nBarHeight + 2 + 6) * 3;
			m_nSColorStartY = m_nRColorStartY + (m_nBarHeight + 2 + 6) * 4;
			m_nVColorStartY = m_nRColorStartY + (m_nBarHeight + 2 + 6) * 5;
			// Bars begin after the widest label letter plus margins.
			m_nColorBarStartX = 2 + m_objFont.charWidth('H') + 2 + 1;
			m_nBarWidth = m_nTextStartX - m_nColorBarStartX - 4;
			g.setColor(m_nTextColor);
			g.drawString("R", 2, m_nRColorStartY, Graphics.TOP | Graphics.LEFT);
			g.drawString("G", 2, m_nGColorStartY, Graphics.TOP | Graphics.LEFT);
			g.drawString("B", 2, m_nBColorStartY, Graphics.TOP | Graphics.LEFT);
			g.drawString("H", 2, m_nHColorStartY, Graphics.TOP | Graphics.LEFT);
			g.drawString("S", 2, m_nSColorStartY, Graphics.TOP | Graphics.LEFT);
			g.drawString("V", 2, m_nVColorStartY, Graphics.TOP | Graphics.LEFT);
			m_nColorBarsCount = 6;
			// The samples take the height left above the first bar, minus room for its pointer and
			// frame.
			m_nSampleHeight = m_nRColorStartY - m_nSampleStartY - 6 - 2 - 2;
		}
		m_nCurrentColorBar = 0;
		g.setColor(m_nBorderColor);
		g.drawRect(m_nOldSampleStartX - 1, m_nSampleStartY - 1, m_nSampleWidth * 2 + 1, m_nSampleHeight + 1);
	}
	
	public void setPreviousDisplayable(Displayable d) {
		m_objPreviousDisplayable = d;
	}
	
	private void updateGrayscale() {
		// Packs the gray level into all three channels: 100 becomes 0x646464.
		m_nColor = (m_nGrayscale << 16) + (m_nGrayscale << 8) + m_nGrayscale;
	}
	
	private void updateRGB() {
		m_nColor = Color.fromHSV(m_nHColor, m_nSColor, m_nVColor);
		m_nRColor = Color.red(m_nColor);
		m_nGColor = Color.green(m_nColor);
		m_nBColor = Color.blue(m_nColor);
	}
	
	private void updateHSV() {
		m_nColor = Color.fromRGB(m_nRColor, m_nGColor, m_nBColor);
		m_nHColor = Color.hue(m_nColor);
		m_nSColor = Color.saturation(m_nColor);
		m_nVColor = Color.value(m_nColor);
	}
	
}
