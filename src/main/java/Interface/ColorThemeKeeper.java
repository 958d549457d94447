/*
 * Holds the theme colors and a generated gray noise background that other screens draw from.
 * setDisplayObject must be called before isColor or any color getter, because it stores the
 * display and picks the colors by whether that display is color. setSize builds the image that
 * getBackgroundImage returns.
 */
package Interface;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ColorThemeKeeper {
	
	private Display m_objDisplay;
	private Image m_imgBackground;
	private int m_nGoodMessageColor, m_nBadMessageColor, m_nBackgroundColor,
			m_nBorderColor, m_nTextColor, m_nSelectionColor, m_nGaugeColor, m_nSideMessageColor;
	
	/**
	 * Number of chunks in which background image is broken into.
	 */
	private static final int BACKGROUND_CHUNKS_COUNT = 6;
	
	public int getBackgroundColor() {
		return m_nBackgroundColor;
	}
	
	public Image getBackgroundImage() {
		return m_imgBackground;
	}
	
	public int getBadMessageColor() {
		return m_nBadMessageColor;
	}
	
	public int getBorderColor() {
		return m_nBorderColor;
	}
	
	public int getGaugeColor() {
		return m_nGaugeColor;
	}
	
	public int getGoodMessageColor() {
		return m_nGoodMessageColor;
	}
	
	public int getSelectionColor() {
		return m_nSelectionColor;
	}
	
	public int getSideMessageColor() {
		return m_nSideMessageColor;
	}
	
	public int getTextColor() {
		return m_nTextColor;
	}
	
	public boolean isColor() {
		return m_objDisplay.isColor();
	}
	
	public void setDisplayObject(Display objDisplay) {
		m_objDisplay = objDisplay;
		updateTheme();
	}
	
	/**
	 * Renders one noisy strip a sixth of the width and tiles it across, so random values are drawn
	 * only for that strip. Each row's base gray falls from 0xa0 at the top toward 0x20 at the
	 * bottom; halfway down it is 0xa0-0x40 = 0x60.
	 */
	public void setSize(int nWidth, int nHeight) {
		int nBackgroundChunkWidth = nWidth / BACKGROUND_CHUNKS_COUNT;
		Image imgBackgroundChunk = Image.createImage(nBackgroundChunkWidth, nHeight);
		Graphics g = imgBackgroundChunk.getGraphics();
		Random objRandom = new Random();
		int i, j, nBaseLineColor, nRandom;
		for (i = nHeight; --i >= 0;) {
			nBaseLineColor = 0xa0 - 0x80 * i / nHeight;
			for (j = nWidth / BACKGROUND_CHUNKS_COUNT; --j >= 0;) {
				// Java's remainder keeps the sign, so the offset lies in -29..29 and the resulting
				// gray stays inside 0..255.
				nRandom = objRandom.nextInt() / 3;
				nRandom %= 0x1e;
				g.setGrayScale(nBaseLineColor + nRandom);
				g.drawLine(j, i, j, i);
			}
		}
		m_imgBackground = Image.createImage(nWidth, nHeight);
		g = m_imgBackground.getGraphics();
		// Tiles start at x = 0 in chunk-width steps. When the width is not a multiple of six, the
		// last tile is clipped at the right edge: width 128 gives 21-pixel tiles, the last one at
		// x = 126.
		for (i = 0; i < nWidth; i += nBackgroundChunkWidth) {
			g.drawImage(imgBackgroundChunk, i, 0, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	private void updateTheme() {
		// Monochrome displays get white or light gray instead of hues. The selection, background
		// and text colors are the same in both branches.
		if (m_objDisplay.isColor()) {
			m_nBorderColor = 0xa00050;
    		m_nBadMessageColor = 0xff0000;
    		m_nGoodMessageColor = 0x00ff00;
    		m_nGaugeColor = 0x0050a0;
    		m_nSideMessageColor = 0x5050ff;
		} else {
			m_nBorderColor = 0xffffff;
    		m_nBadMessageColor = 0xffffff;
    		m_nGoodMessageColor = 0xffffff;
    		m_nGaugeColor = 0xa0a0a0;
    		m_nSideMessageColor = 0xffffff;
		}
		m_nSelectionColor = 0xffffff;
		m_nBackgroundColor = 0x000000;
        m_nTextColor = 0xffffff;
	}
	
}
