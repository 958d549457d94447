/*
 * Checks the high score, control keys and about screens, and the image picker behind the about
 * screen. Recorder captures painting, so a test reads the strings drawn instead of pixels. Each
 * screen is reached through openFromMenu or by selecting on the main menu, and its OK, Back or
 * Clear command is expected to lead back to the main menu.
 */
package Interface;

import static org.junit.Assert.*;

import Game.ScoresTable;
import Main.MidletHarness;
import Main.SettingsKeeper;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class ScreensTest extends MidletHarness {
	/** Notes the strings a paint draws, one line each, and draws nothing else. */
	static class Recorder extends Graphics {
		String m_strText = "";

		public void drawString(String str, int x, int y, int nAnchor) {
			m_strText += str + "\n";
		}

		public void drawImage(Image img, int x, int y, int nAnchor) {
		}

		public void setColor(int nColor) {
		}

		public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {
		}

		public void fillRect(int x, int y, int w, int h) {
		}
	}

	/**
	 * Paints once into a fresh Recorder and returns what was drawn.
	 */
	private static String paint(ScoresTableCanvas objCanvas) {
		Recorder g = new Recorder();
		objCanvas.paint(g);
		return g.m_strText;
	}

	@Test
	public void highScoresShowScrollAndClear() {
		ScoresTable objTable = table();
		objTable.cleanTable();
		ScoresTableCanvas objCanvas = (ScoresTableCanvas) openFromMenu(3);
		assertEquals("No Records\n", paint(objCanvas));
		command(objCanvas, "Back");
		assertTrue(current() instanceof MainMenu);

		// Adds 30 records, p1 scoring 1 up to p30 scoring 30, which is more than the canvas can
		// show.
		for (int i = 1; i <= 30; i++)
			objTable.addTableRecord("p" + i, i);
		// Back left the main menu current, so item 3 reopens the high scores.
		select(current(), 3);
		// The visible rows are the canvas height divided by the bold medium font height, and each
		// row draws three strings: position, name and score.
		int nLines = objCanvas.getHeight() / Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getHeight();
		assertTrue(nLines < 30);
		String str = paint(objCanvas);
		assertTrue(str.startsWith("1\np30\n30\n2\np29\n29\n"));
		assertEquals(nLines * 3, str.split("\n").length);
		// Down scrolls by one row, and two Up presses then stop at the top instead of going past
		// it.
		key(Canvas.KEY_NUM8);
		assertTrue(paint(objCanvas).startsWith("2\np29\n29\n"));
		key(Canvas.KEY_NUM2);
		key(Canvas.KEY_NUM2);
		assertTrue(paint(objCanvas).startsWith("1\np30\n30\n"));
		// Thirty Down presses exceed the scroll range, so the last record ends on the bottom row
		// with row 31 - nLines on top; with 10 visible rows, for example, that top row would be
		// 21.
		for (int i = 0; i < 30; i++)
			key(Canvas.KEY_NUM8);
		assertTrue(paint(objCanvas).endsWith("30\np1\n1\n"));
		assertTrue(paint(objCanvas).startsWith((31 - nLines) + "\n"));

		// Clear empties the table both in memory and in the record store, then returns to the main
		// menu.
		command(objCanvas, "Clear");
		assertTrue(current() instanceof MainMenu);
		assertEquals(0, objTable.getRecordsCount());
		assertEquals(0, new ScoresTable(new SettingsKeeper()).getRecordsCount());
		select(current(), 3);
		assertEquals("No Records\n", paint(objCanvas));
	}

	@Test
	public void controlKeysShowTheHelpAndOkGoesBack() {
		ControlDialogue objDialogue = (ControlDialogue) openFromMenu(4);
		assertEquals("Control Keys", objDialogue.getTitle());
		assertTrue(((StringItem) objDialogue.get(0)).getText().startsWith("Left, 4 - Move Left\n"));
		command(objDialogue, "OK");
		assertTrue(current() instanceof MainMenu);
	}

	@Test
	public void aboutCentresThePictureAndOkGoesBack() {
		// The about canvas is read from the midlet before it is opened, so its picture loader can
		// be swapped first.
		AboutCanvas objAbout = (AboutCanvas) get(m_objMidlet, "m_objAboutCanvas");
		// The placeholder art is blank, so an opaque 20x10 picture stands in for the one loaded.
		final Image imgPicture = Image.createImage(20, 10);
		Graphics g = imgPicture.getGraphics();
		g.setColor(0xff0000);
		g.fillRect(0, 0, 20, 10);
		// This loader ignores the requested size and always yields the red picture.
		MostFitImage objPicture = new MostFitImage() {
			public void loadMostFitImage(int nWidth, int nHeight) {
				m_imgMostFit = imgPicture;
			}
		};
		set(objAbout, "m_objMostFitImage", objPicture);
		assertSame(objAbout, openFromMenu(5));
		Image imgBackground = (Image) get(objAbout, "m_imgBackground");
		// A centred 20x10 picture has its top left corner at half the spare width and half the
		// spare height.
		int x = (objAbout.getWidth() - 20) / 2, y = (objAbout.getHeight() - 10) / 2;
		// Both corners are red and the pixels just outside are not, so the picture is neither
		// shifted nor stretched.
		assertEquals(0xff0000, pixel(imgBackground, x, y));
		assertEquals(0xff0000, pixel(imgBackground, x + 19, y + 9));
		assertNotEquals(0xff0000, pixel(imgBackground, x - 1, y));
		assertNotEquals(0xff0000, pixel(imgBackground, x + 20, y + 10));
		command(objAbout, "OK");
		assertTrue(current() instanceof MainMenu);
	}

	private static int pixel(Image img, int x, int y) {
		int[] arrPixel = new int[1];
		img.getRGB(arrPixel, 0, 1, x, y, 1, 1);
		// Drops the alpha byte, so colours compare as plain RGB.
		return arrPixel[0] & 0xffffff;
	}

	@Test
	public void mostFitImagePrefersFitThenOverflowBothWaysThenOneWay() {
		// Each row gives whether the 96x96, 128x128 and 17x128 images are offered, and the width
		// chosen for a 100x100 area.
		int[][] arrTries = { { 1, 1, 1, 96 }, { 0, 1, 1, 128 }, { 0, 0, 1, 17 } };
		for (int i = 0; i < arrTries.length; i++) {
			MostFitImage objImages = new MostFitImage();
			if (arrTries[i][2] == 1)
				objImages.addImage(17, 128, "/Images/lehasoft128.png");
			if (arrTries[i][1] == 1)
				objImages.addImage(128, 128, "/Images/about128.png");
			if (arrTries[i][0] == 1)
				objImages.addImage(96, 96, "/Images/about96.png");
			objImages.loadMostFitImage(100, 100);
			assertEquals(arrTries[i][3], objImages.getWidth());
		}
	}
}
