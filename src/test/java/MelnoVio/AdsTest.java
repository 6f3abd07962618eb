/*
 * Drives the main menu's ad bands and the full-screen ad that stands in front of a chosen menu
 * item, by calling the screens' key and pointer handlers directly. MenuWithAd reaches the menu
 * once a full-screen ad has arrived, and returns to the menu before each test. A link being opened
 * is seen as a URL that the harness takes from the emulator's messages.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class AdsTest extends MenuWithAd
{
	private static final int PRESSED_CLOSE = 0x780a0a;

	/**
	 * pickThroughAd has already asserted STATE_AD and waited for the game screen to show.
	 */
	private static GameView openFromMenu(int item) throws Exception
	{
		return MidletHarness.pickThroughAd(menu, item);
	}

	@Test
	public void bandsShowTheLoadersAdAndOpenItsLink() throws Exception
	{
		// AdRefreshTask reloads the ads every 25 ticks.
		MidletHarness.waitFor("the loader's banner", new MidletHarness.Condition() { public boolean holds() {
			return "http://localhost/ads/banner".equals(MainCanvas.topAdUrl);
		} });
		// The loader's banner is 240x50, and one Image object serves both the top and the bottom
		// band.
		assertEquals(240, MainCanvas.topAdImage.getWidth());
		assertEquals(50, MainCanvas.topAdImage.getHeight());
		assertSame(MainCanvas.topAdImage, MainCanvas.bottomAdImage);

		// Selection 6 is the band, reached by down from 5. Firing on it requests the banner's URL.
		MainCanvas.selectedMenu = 5;
		menu.keyPressed(-2);
		assertEquals(6, MainCanvas.selectedMenu);
		menu.keyPressed(-5);
		MidletHarness.waitForRequest("http://localhost/ads/banner");
	}

	@Test
	public void interstitialComesBeforeTheChosenScreen() throws Exception
	{
		// Start: a tap on the close icon goes on to the level picker.
		GameView view = openFromMenu(1);
		// (5, 5) lies in the top-left 25x25 square where linkFocused looks for the close icon.
		view.pointerPressed(5, 5);
		assertEquals(GameView.STATE_LEVEL_PICKER, GameView.state);

		// Help: a tap elsewhere opens the ad's link, then the help screen shows.
		backToMenu();
		view = openFromMenu(3);
		view.pointerPressed(120, 200);
		MidletHarness.waitForRequest("http://localhost/ads/full");
		MidletHarness.waitForScreen(menu);
		assertEquals(MainCanvas.HELP_STATE, MainCanvas.currentState);
	}

	@Test
	public void upOrDownMovesTheFocusAndFireActsOnIt() throws Exception
	{
		GameView view = openFromMenu(4);
		// There are two focus targets, so up toggles the focus and down toggles it back.
		boolean onLink = linkFocused(view);
		view.keyPressed(-1);
		assertEquals(!onLink, linkFocused(view));
		view.keyPressed(-2);
		assertEquals(onLink, linkFocused(view));
		// An extra down here leaves the focus off the link, so fire acts on the close icon.
		if (onLink)
		{
			view.keyPressed(-2);
		}

		// Fire on the close icon closes the ad onto About, asking for no link.
		final int requests = MidletHarness.requests.size();
		view.keyPressed(-5);
		assertEquals(MainCanvas.ABOUT_STATE, MainCanvas.currentState);
		Thread.sleep(300);
		assertEquals(requests, MidletHarness.requests.size());

		// Fire on the link opens it.
		backToMenu();
		view = openFromMenu(2);
		// A freshly opened ad does not have the link focused, so one up moves the focus onto it.
		view.keyPressed(-1);
		view.keyPressed(-5);
		assertEquals(MainCanvas.DISCLAIMER_STATE, MainCanvas.currentState);
		MidletHarness.waitFor("a request", new MidletHarness.Condition() { public boolean holds() { return MidletHarness.requests.size() > requests; } });
		assertTrue(((String) MidletHarness.requests.lastElement()).endsWith("http://localhost/ads/full"));
	}

	private static boolean linkFocused(GameView view)
	{
		// Paints the ad into a 240x400 image and reports whether any pixel of the top-left 25x25
		// square has the PRESSED_CLOSE colour.
		Image screen = Image.createImage(240, 400);
		view.paint(screen.getGraphics());
		return MidletHarness.countColour(screen, PRESSED_CLOSE, 0, 0, 25, 25) > 0;
	}

	@Test
	public void bandSelectionWrapsAroundTheItems()
	{
		// The items run from 0 to 6: up from 0 wraps to 6, and down from 6 wraps to 0.
		MainCanvas.selectedMenu = 1;
		menu.keyPressed(-1);
		assertEquals(0, MainCanvas.selectedMenu);
		menu.keyPressed(-1);
		assertEquals(6, MainCanvas.selectedMenu);
		menu.keyPressed(-2);
		assertEquals(0, MainCanvas.selectedMenu);
	}
}
