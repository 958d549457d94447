/*
 * Drives the brick colour dialogue with keys and commands and checks the colour conversions behind
 * it. The dialogue keeps one colour in its red, green, blue, hue, saturation and value fields, and
 * assertInStep reads those private fields to confirm that an edit refreshes all of them. OK hands
 * the colour to the game canvas and the stored settings, while Reset and Cancel restore the colour
 * the dialogue opened with.
 */
package Interface;

import static org.junit.Assert.*;

import Main.MidletHarness;
import Main.SettingsKeeper;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ColorTest extends MidletHarness {
	/** Menu > Preferences > Brick Color. */
	private static ColorDialogue openColors() {
		return (ColorDialogue) openFromMenu(2, 0);
	}

	private static int value(String strField) {
		return (Integer) get(get(m_objMidlet, "m_objColorDialogue"), strField);
	}

	private static void assertInStep() {
		int nColor = value("m_nColor");
		// RGB must rebuild the colour exactly, but HSV only approximately, since a round trip
		// through HSV is not exact.
		assertEquals(nColor, Color.fromRGB(value("m_nRColor"), value("m_nGColor"), value("m_nBColor")));
		assertEquals(Color.hue(nColor), value("m_nHColor"), 3);
		assertEquals(Color.saturation(nColor), value("m_nSColor"), 2);
		assertEquals(Color.value(nColor), value("m_nVColor"), 2);
	}

	@Test
	public void barsAndStepsChooseTheColourAndOkGivesItToTheBricks() {
		ColorDialogue objDialogue = openColors();
		// Up lands on bar 5 and Down then on bar 0, so the six bars wrap around.
		key(Canvas.KEY_NUM2);
		assertEquals(5, value("m_nCurrentColorBar"));
		key(Canvas.KEY_NUM8);
		assertEquals(0, value("m_nCurrentColorBar"));
		int nRed = value("m_nRColor");
		// Left on a bar lowers its component by 5.
		key(Canvas.KEY_NUM4);
		assertEquals(nRed - 5, value("m_nRColor"));
		assertInStep();
		// Four Down presses move from bar 0 to bar 4, the saturation bar.
		for (int i = 0; i < 4; i++)
			key(Canvas.KEY_NUM8);
		int nSaturation = value("m_nSColor");
		key(Canvas.KEY_NUM4);
		assertEquals(nSaturation - 5, value("m_nSColor"));
		assertInStep();
		// Two Right presses undo the Left press and add 5 more.
		key(Canvas.KEY_NUM6);
		key(Canvas.KEY_NUM6);
		assertEquals(nSaturation + 5, value("m_nSColor"));
		assertInStep();

		int nColor = value("m_nColor");
		command(objDialogue, "OK");
		assertTrue(current() instanceof PreferencesMenu);
		// OK gives the colour to the canvas and also saves it in the settings.
		assertEquals(nColor, get(canvas(), "m_nBrickFaceColor"));
		assertEquals(nColor, new SettingsKeeper().getBricksColor());
	}

	@Test
	public void cancelAndResetGoBackToTheOldColour() {
		ColorDialogue objDialogue = openColors();
		int nOld = value("m_nColor");
		key(Canvas.KEY_NUM4);
		assertNotEquals(nOld, value("m_nColor"));
		// Reset restores the colour the dialogue opened with and keeps the dialogue on screen.
		command(objDialogue, "Reset");
		assertEquals(nOld, value("m_nColor"));
		assertSame(objDialogue, current());
		key(Canvas.KEY_NUM4);
		// Cancel drops the unsaved change, so neither the canvas nor the stored setting ever sees
		// it.
		command(objDialogue, "Cancel");
		assertEquals(nOld, value("m_nColor"));
		assertTrue(current() instanceof PreferencesMenu);
		assertEquals(nOld, get(canvas(), "m_nBrickFaceColor"));
		assertEquals(nOld, new SettingsKeeper().getBricksColor());
	}

	@Test
	public void rgbToHsvAndBack() {
		// Hue is in degrees, and saturation and value run to 100: hue 90 at full saturation and
		// value gives 0x80ff00.
		assertEquals(0x80ff00, Color.fromHSV(90, 100, 100));
		assertEquals(240, Color.hue(0x0000ff));
		assertEquals(0, Color.saturation(0x808080));
		int[] arrColors = { 0xff8060, 0x3060c0, 0x20a040, 0xc0c0c0, 0x7f1f5f };
		for (int i = 0; i < arrColors.length; i++) {
			int c = arrColors[i];
			// A round trip through HSV may drift by up to 3 in each channel.
			int nBack = Color.fromHSV(Color.hue(c), Color.saturation(c), Color.value(c));
			assertEquals(Color.red(c), Color.red(nBack), 3);
			assertEquals(Color.green(c), Color.green(nBack), 3);
			assertEquals(Color.blue(c), Color.blue(nBack), 3);
		}
	}
}
