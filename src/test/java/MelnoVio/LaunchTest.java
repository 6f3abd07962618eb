/*
 * Checks the launch path through the start animation and the intro to the menu, and checks that
 * two quick fires on a new intro still reach the menu. It also tests the menu's warning and key
 * block at a 400x240 size, and GameEngine's last two frames.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class LaunchTest
{
	private static MainCanvas menu;

	@BeforeClass
	public static void start() throws Exception
	{
		menu = MidletHarness.launchToMenu();
	}

	@Test
	public void launchGoesThroughAnimationAndIntroToMenu()
	{
		// launchToMenu has seen the animation, then the intro, and fired on it.
		assertSame(menu, MidletHarness.current());
		assertEquals(1, ApplicationMidlet.ScreenNo);
	}

	@Test
	public void twoQuickFirePressesOnTheIntroStillBringTheMenu() throws Exception
	{
		SplashCanvas intro = new SplashCanvas(ApplicationMidlet.instance);
		Display.getDisplay(ApplicationMidlet.instance).setCurrent(intro);
		MidletHarness.waitForScreen(intro);
		// fireOnIntro waits for the new intro's tapCount to reach 16 before pressing.
		MidletHarness.fireOnIntro(2);
		MidletHarness.waitForScreen(menu);
	}

	@Test
	public void otherScreenSizeShowsWarningAndBlocksMenuKeys()
	{
		MainCanvas.currentState = MainCanvas.MENU_STATE;
		MainCanvas.selectedMenu = 1;
		// At 400x240, down is ignored and the paint covers more than 200 * 240 pixels with the
		// warning colour checked.
		menu.sizeChanged(400, 240);
		menu.keyPressed(-2);
		assertEquals(1, MainCanvas.selectedMenu);
		Image screen = Image.createImage(240, 400);
		menu.paint(screen.getGraphics());
		assertTrue(MidletHarness.countColour(screen, 0x191919, 0, 0, 240, 400) > 200 * 240);

		// Returning to 240x400 lets down move the selection again.
		menu.sizeChanged(240, 400);
		menu.keyPressed(-2);
		assertEquals(2, MainCanvas.selectedMenu);
	}

	@Test
	public void animationMovesUpAndReportsItsOutcomeAtFrameThirty() throws Exception
	{
		final GameEngine engine = new GameEngine(ApplicationMidlet.instance);
		engine.success = true;
		// Starting at frame 28 leaves two FrameTask runs: the first only moves the beaker up, and
		// the second hands over the success outcome.
		engine.frameCount = 28;
		Display.getDisplay(ApplicationMidlet.instance).setCurrent(engine);
		MidletHarness.waitForScreen(engine);

		int y = engine.positionY;
		new FrameTask(engine).run();
		assertTrue(engine.positionY < y);
		assertSame(engine, MidletHarness.current());

		// Success resumes the screen in ScreenNo, here the menu.
		new FrameTask(engine).run();
		MidletHarness.waitForScreen(menu);
	}
}
