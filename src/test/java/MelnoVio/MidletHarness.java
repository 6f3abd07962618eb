package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Runs the real MIDlet in MicroEmulator's headless launcher, inside the test JVM (one launch a
 * JVM: Surefire forks a JVM for each test class).
 */
final class MidletHarness
{
	interface Condition
	{
		boolean holds();
	}

	/**
	 * The emulator's message for platformRequest(url) names the URL; the URLs asked for so far.
	 */
	static final Vector requests = new Vector();

	static void launch() throws Exception
	{
		// Registered before launch so no message is missed; every message is kept, not only the
		// URLs.
		Message.addListener(new MessageListener()
		{
			public void showMessage(int level, String title, String text, Throwable throwable)
			{
				requests.addElement(text);
			}
		});
		// The system class loader shares the MIDlet's static fields with the tests; 240x400 and
		// resizable are what the size tests rely on.
		Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "400",
				"--propertiesjad", "MajesticSudoku.jad", "MelnoVio.ApplicationMidlet"});
	}

	/**
	 * Launches, waits through the start animation and the intro, and fires on the intro once it
	 * has run its course: the main menu shows.
	 */
	static MainCanvas launchToMenu() throws Exception
	{
		launchToIntro();
		// One fire is enough once the intro has run its course.
		fireOnIntro(1);
		waitFor("the main menu", new Condition() { public boolean holds() { return current() instanceof MainCanvas; } });
		return (MainCanvas) current();
	}

	static void launchToIntro() throws Exception
	{
		launch();
		waitFor("the start animation", new Condition() { public boolean holds() { return current() instanceof GameEngine; } });
		waitFor("the intro", new Condition() { public boolean holds() { return current() instanceof SplashCanvas; } });
	}

	/**
	 * Fires the given number of times once the intro has run its course (its paints have counted
	 * up to 16); it then hands over to the main menu.
	 */
	static void fireOnIntro(int presses) throws Exception
	{
		final SplashCanvas intro = (SplashCanvas) current();
		// tapCount is private, so it is read by reflection.
		final Field taps = SplashCanvas.class.getDeclaredField("tapCount");
		taps.setAccessible(true);
		waitFor("the intro's course", new Condition() { public boolean holds() {
			try
			{
				// 16 paints at one per 300 ms take about 4.8 s.
				return taps.getInt(intro) == 16;
			}
			catch (IllegalAccessException e)
			{
				// holds cannot throw the checked exception, so it becomes a failure.
				throw new AssertionError(e);
			}
		} });
		for (int i = 0; i < presses; i++)
		{
			intro.keyPressed(-5);
		}
	}

	static Displayable current()
	{
		return Display.getDisplay(ApplicationMidlet.instance).getCurrent();
	}

	static void waitFor(String what, Condition condition) throws InterruptedException
	{
		// 500 polls 50 ms apart wait up to about 25 s.
		for (int i = 0; i < 500 && !condition.holds(); i++)
		{
			Thread.sleep(50);
		}
		// A final check after the loop, so a condition met on the last poll still passes and a
		// failure names what was awaited.
		assertTrue("waited for " + what, condition.holds());
	}

	static void waitForScreen(final Displayable screen) throws InterruptedException
	{
		waitFor(screen.getClass().getName(), new Condition() { public boolean holds() { return current() == screen; } });
	}

	static void backToMenu(MainCanvas menu) throws InterruptedException
	{
		// Reset before showMenu, so a test left on help or about still starts from the item list.
		MainCanvas.currentState = MainCanvas.MENU_STATE;
		ApplicationMidlet.instance.showMenu();
		waitForScreen(menu);
	}

	/**
	 * Picks a menu item once a full-screen ad has arrived: the game view shows the ad first.
	 */
	static GameView pickThroughAd(MainCanvas menu, int item) throws InterruptedException
	{
		MainCanvas.selectedMenu = item;
		menu.keyPressed(-5);
		// STATE_AD is set during the key press, but the screen changes later, hence the wait.
		assertEquals(GameView.STATE_AD, GameView.state);
		waitForScreen(ApplicationMidlet.instance.gameScreen);
		return ApplicationMidlet.instance.gameScreen;
	}

	static void waitForRequest(final String url) throws InterruptedException
	{
		waitFor("a request for " + url, new Condition() { public boolean holds() {
			for (int i = 0; i < requests.size(); i++)
			{
				// Matching ": " + url at the end means the whole URL must follow the message's
				// separator.
				if (((String) requests.elementAt(i)).endsWith(": " + url))
				{
					return true;
				}
			}
			return false;
		} });
	}

	/**
	 * Waits until a full-screen ad has arrived, so that the menu's items go through it.
	 */
	static void waitForInterstitial() throws InterruptedException
	{
		waitFor("a full-screen ad", new Condition() { public boolean holds() { return FullScreenAd.adImage != null; } });
	}

	/**
	 * The number of pixels of the given colour that a paint puts in a rectangle.
	 */
	static int countColour(Image image, int colour, int x, int y, int width, int height)
	{
		// The rectangle must lie inside the image, or getRGB throws.
		int[] pixels = new int[width * height];
		image.getRGB(pixels, 0, width, x, y, width, height);
		int count = 0;
		for (int i = 0; i < pixels.length; i++)
		{
			// Alpha is masked off, so colour is given as 0xRRGGBB.
			if ((pixels[i] & 0xffffff) == colour)
			{
				count++;
			}
		}
		return count;
	}
}
