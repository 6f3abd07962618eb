package MelnoVio;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * For test classes that start each test from the main menu, once a full-screen ad has arrived so
 * that the menu's items go through it.
 */
public abstract class MenuWithAd
{
	static MainCanvas menu;

	@BeforeClass
	public static void start() throws Exception
	{
		menu = MidletHarness.launchToMenu();
		// Without this wait, the STATE_AD check in pickThroughAd could fail.
		MidletHarness.waitForInterstitial();
	}

	@Before
	public void backToMenu() throws Exception
	{
		MidletHarness.backToMenu(menu);
	}
}
