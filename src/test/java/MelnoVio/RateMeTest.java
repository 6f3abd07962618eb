/*
 * Drives the rate prompt through the running MIDlet. A launch count is kept as the first byte of
 * the "abcdef" record; the tests set it, run the intro's hand-over or checkRateMe, and answer the
 * Alert that shows through commandAction. Tests run in name order, so the first test answers the
 * prompt raised in start() before the others set the count themselves.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Rate now pauses the MIDlet, so that test runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RateMeTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		// The first three launches have been counted; the intro's hand-over counts this one.
		MidletHarness.launchToIntro();
		// Stored before the intro hands over, so the hand-over sees a count of 3 and raises the
		// prompt the first test expects.
		setCount(3);
		MidletHarness.fireOnIntro(1);
	}

	private static int count()
	{
		return AboutScreen.readRecord("abcdef")[0];
	}

	private static void setCount(int count)
	{
		Settings.writeRecord("abcdef", new byte[] {(byte) count});
	}

	private static Alert prompt() throws Exception
	{
		// Polls until the current screen is an Alert, so the cast below cannot fail.
		MidletHarness.waitFor("the prompt", new MidletHarness.Condition() { public boolean holds() { return MidletHarness.current() instanceof Alert; } });
		return (Alert) MidletHarness.current();
	}

	@Test
	public void fourthLaunchPromptsOverTheMenuAndCancelReturnsToIt() throws Exception
	{
		Alert alert = prompt();
		assertEquals("Rate Majestic Sudoku", alert.getTitle());
		assertEquals("Rate now", ApplicationMidlet.RATEME_NOW.getLabel());
		assertEquals("Cancel", ApplicationMidlet.RATEME_CANCEL.getLabel());

		ApplicationMidlet.instance.commandAction(ApplicationMidlet.RATEME_CANCEL, alert);
		MidletHarness.waitFor("the menu", new MidletHarness.Condition() { public boolean holds() { return MidletHarness.current() instanceof MainCanvas; } });
		// Cancel stores 5 as well, the same value Rate now leaves in the last test.
		assertEquals(5, count());
	}

	@Test
	public void noPromptOnCountsOtherThanFour() throws Exception
	{
		setCount(4);
		ApplicationMidlet.instance.checkRateMe();
		setCount(1);
		ApplicationMidlet.instance.checkRateMe();
		// Gives a late prompt time to show before the test asserts that none is showing.
		Thread.sleep(300);
		assertFalse(MidletHarness.current() instanceof Alert);
	}

	@Test
	public void rateNowOpensTheCommentPageAndStoresFive() throws Exception
	{
		setCount(3);
		ApplicationMidlet.instance.checkRateMe();
		ApplicationMidlet.instance.commandAction(ApplicationMidlet.RATEME_NOW, prompt());
		MidletHarness.waitForRequest("http://store.ovi.mobi/content/0/comments/add");
		assertEquals(5, count());
	}
}
