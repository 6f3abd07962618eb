package MelnoVio;

import java.util.TimerTask;

/**
 * Repaints the intro every 300 ms; each paint advances its tapCount.
 */
final class RepaintTask extends TimerTask
{
	private SplashCanvas splash;

	public RepaintTask(SplashCanvas splash)
	{
		this.splash = splash;
	}

	public final void run()
	{
		// Runs on the Timer's thread, not the display's event thread.
		this.splash.refresh();
	}
}
