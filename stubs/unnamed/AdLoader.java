/*
 * Stand-in for the ad network's SDK, which cannot be had here. It makes no network call: each
 * startLoading() answers its AdListener from a thread of its own with a blank ad image and a link
 * on this machine.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdLoader {
	private int width;

	private int height;

	private AdListener listener;

	private boolean fullScreen;

	/**
	 * fullScreen "true" asks for an ad of the whole size, "false" for a banner 50 px tall.
	 */
	public AdLoader(MIDlet midlet, String appId, int width, int height, AdListener listener,
			String store, String fullScreen) {
		this.width = width;
		this.height = height;
		this.listener = listener;
		this.fullScreen = "true".equals(fullScreen);
	}

	public final void startLoading() {
		new Thread() {
			public void run() {
				Vector ad = new Vector();
				ad.addElement(Image.createImage(width, fullScreen ? height : 50));
				ad.addElement(fullScreen ? "http://localhost/ads/full" : "http://localhost/ads/banner");
				listener.adsReceived(ad);
			}
		}.start();
	}
}
