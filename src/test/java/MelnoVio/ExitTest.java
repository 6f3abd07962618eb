/*
 * Walks the main menu down to its exit item and fires on it. It then checks that the exit
 * animation shows and that the emulator has dropped the MIDlet's context.
 */
package MelnoVio;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
	@Test
	public void exitItemPlaysAnimationThenEndsTheApplication() throws Exception
	{
		MainCanvas menu = MidletHarness.launchToMenu();
		// The loop presses down (-2) four times.
		for (int i = 1; i < 5; i++)
		{
			menu.keyPressed(-2);
		}
		menu.keyPressed(-5);
		MidletHarness.waitFor("the exit animation", new MidletHarness.Condition() { public boolean holds() { return MidletHarness.current() instanceof GameEngine; } });
		MidletHarness.waitFor("the MIDlet to end", new MidletHarness.Condition() { public boolean holds() {
			return MIDletBridge.getMIDletContext(ApplicationMidlet.instance) == null;
		} });
	}
}
