/*
 * Opens the help, about and disclaimer screens from the menu inherited from MenuWithAd, then
 * drives them with key codes and taps. Each check paints the menu into a 240 by 400 image and
 * reads its pixels. open() passes each item through its interstitial and waits for the menu screen
 * before reading the state.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ScreensTest extends MenuWithAd
{
	private static final int YELLOW = 0xf6ea2e;

	/**
	 * Picks a menu item; its interstitial is closed by a tap on the close icon.
	 */
	private static void open(int item, int state) throws Exception
	{
		MidletHarness.pickThroughAd(menu, item).pointerPressed(5, 5);
		MidletHarness.waitForScreen(menu);
		assertEquals(state, MainCanvas.currentState);
	}

	private static Image paint()
	{
		Image screen = Image.createImage(240, 400);
		menu.paint(screen.getGraphics());
		return screen;
	}

	/**
	 * Light text between the ad bands, where the menu shows none.
	 */
	private static boolean textShows()
	{
		int[] pixels = new int[240 * 100];
		// Reads rows 55 to 154 across the full width. A pixel counts only if its red, green and
		// blue each pass 0xc0: 0xe0e0e0 counts, but YELLOW fails on its blue of 0x2e, so the mark
		// alone never passes for text.
		paint().getRGB(pixels, 0, 240, 0, 55, 240, 100);
		for (int i = 0; i < pixels.length; i++)
		{
			if (((pixels[i] >> 8) & 0xff) > 0xc0 && (pixels[i] & 0xff) > 0xc0 && ((pixels[i] >> 16) & 0xff) > 0xc0)
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void helpShowsItsTextFireOpensTheAdAndBackReturns() throws Exception
	{
		open(3, MainCanvas.HELP_STATE);
		assertTrue(textShows());
		// Key -5 acts as fire and -7 as back, as the test's name tells; fire must request the top
		// ad's link.
		menu.keyPressed(-5);
		MidletHarness.waitForRequest(MainCanvas.topAdUrl);
		menu.keyPressed(-7);
		assertEquals(MainCanvas.MENU_STATE, MainCanvas.currentState);
		assertTrue(!textShows());

		open(3, MainCanvas.HELP_STATE);
		menu.pointerReleased(235, 395);
		assertEquals(MainCanvas.MENU_STATE, MainCanvas.currentState);
	}

	@Test
	public void aboutTapOnTheLinkOpensThePrivacyPolicy() throws Exception
	{
		open(4, MainCanvas.ABOUT_STATE);
		assertTrue(textShows());
		// 345 is 5 px above the 50 px bottom band, where the link is drawn.
		int y = 400 - 50 - 5;
		menu.pointerPressed(120, y);
		menu.pointerReleased(120, y);
		MidletHarness.waitForRequest("http://www.sample-games.example/privacy-policy.html");
		menu.pointerReleased(235, 395);
		assertEquals(MainCanvas.MENU_STATE, MainCanvas.currentState);
	}

	@Test
	public void aboutMarkWrapsAmongTopAdLinkAndBottomAd() throws Exception
	{
		open(4, MainCanvas.ABOUT_STATE);
		menu.pointerPressed(120, 400 - 50 - 5);
		assertEquals(1, markedBand());
		// Key -1 moves the mark up and wraps from the top band to the bottom band; -2 moves it
		// down and wraps from the bottom band to the top.
		menu.keyPressed(-1);
		assertEquals(0, markedBand());
		menu.keyPressed(-1);
		assertEquals(2, markedBand());
		menu.keyPressed(-2);
		assertEquals(0, markedBand());
		menu.keyPressed(-2);
		assertEquals(1, markedBand());
		menu.keyPressed(-7);
	}

	/**
	 * 0 when the mark is drawn under the top band, 2 above the bottom band, else 1.
	 */
	private static int markedBand()
	{
		Image screen = paint();
		// 2 rows of 240 is 480 pixels, so every pixel of rows 50 and 51 must be yellow; rows 348
		// and 349 end at 350, where the bottom band starts.
		if (MidletHarness.countColour(screen, YELLOW, 0, 50, 240, 2) == 480)
		{
			return 0;
		}
		return MidletHarness.countColour(screen, YELLOW, 0, 348, 240, 2) == 480 ? 2 : 1;
	}

	@Test
	public void disclaimerShowsItsTextAndBackReturns() throws Exception
	{
		open(2, MainCanvas.DISCLAIMER_STATE);
		assertTrue(textShows());
		menu.keyPressed(-7);
		assertEquals(MainCanvas.MENU_STATE, MainCanvas.currentState);
	}

	@Test
	public void wrapKeepsLinesWithinTheWidthAndBreaksAtBang()
	{
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		int width = font.stringWidth("aaa bbb");
		// The width fits "aaa bbb" exactly, so "ccc" starts a new line, and the '!' ends that line
		// and is not kept.
		String[] lines = TextWrapper.wrap("aaa bbb ccc!dd", font, width);
		assertEquals(3, lines.length);
		assertEquals("aaa bbb", lines[0]);
		assertEquals("ccc", lines[1]);
		assertEquals("dd", lines[2]);

		lines = TextWrapper.wrap("aaa bbb", font, width - 1);
		assertEquals(2, lines.length);
	}
}
