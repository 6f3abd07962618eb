/*
 * Callback that receives either a Vector of ad banners or an int failure reason.
 */
package unnamed;

import java.util.Vector;

public interface AdListener {
	public void adsReceived(Vector banners);

	public void adsReceivedError(int reason);
}
