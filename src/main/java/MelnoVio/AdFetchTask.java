package MelnoVio;

/**
 * Asks for a full-screen ad from time to time, so that a next ad can queue behind the one shown.
 */
final class AdFetchTask implements Runnable
{
	private static final long PERIOD = 2000;

	private FullScreenAd ad;

	public AdFetchTask(FullScreenAd ad)
	{
		this.ad = ad;
	}

	public final void run()
	{
		while (true)
		{
			try
			{
				Thread.sleep(PERIOD);
			}
			catch (InterruptedException e)
			{
				// An interrupt during the sleep is the only way out of this loop; the thread then
				// ends.
				return;
			}
			// GameView sets the size only after building the ad; until then it would be asked for
			// at 0x0.
			if (ad.screenWidth > 0)
			{
				ad.loadAd();
			}
		}
	}
}
