/*
 * Keeps one interstitial ad in static fields and paints it centred, with a close icon at its
 * top-left edge. Key -5 and taps either open the ad URL or dismiss the ad. The constructor starts
 * a background AdFetchTask, and loadAd starts an AdLoader whose adsReceived callback makes the new
 * ad the shown one. Both exits send the player to a screen picked by MainCanvas.selectedMenu, and
 * only openAdLink also opens the URL. setSize must run first, because loadAd passes the stored
 * size and the icons are built there.
 */
package MelnoVio;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdLoader;

/**
 * Full-screen interstitial ad: holds the shown image and URL plus one pending ad, and routes key
 * and pointer input while the game is in the ad state.
 */
public final class FullScreenAd implements AdListener {

    /**
     * Static and public so that ApplicationMidlet.StartGameScreen enters the ad state only once an
     * image exists.
     */
    public static Image adImage;
    private static Image pendingAdImage;
    private static Image closeIcon;
    private static Image closeIconPressed;
    private String pendingAdUrl = "";
    private String adUrl = "";
     private AdLoader adLoader;
    private ApplicationMidlet midlet;
    /**
     * 1 means -5 opens the link and the pressed icon is drawn; 2 means -5 dismisses and the plain
     * icon is drawn; keys -1 and -2 swap them.
     */
    private int closeState;
    int screenWidth, screenHeight;
    private boolean enabled;

    private static int displayLimit = 3;

    public FullScreenAd(ApplicationMidlet midlet) {
        closeState = 1;
        enabled = true;
        this.midlet = midlet;
        new Thread(new AdFetchTask(this)).start();
    }

    public final void loadAd() {
        // adsReceived always leaves the pending slot null, so this test passes on every call.
        if (adImage == null || pendingAdImage == null) {
            adLoader = new AdLoader(midlet, GameSettings.appId, screenWidth, screenHeight, this, GameSettings.storeName, "true");
            adLoader.startLoading();
        }
    }


    public final void setSize(int width, int height) {
        this.screenHeight = height;
        this.screenWidth = width;
        try {
            // Both icons are scaled to 25 by 25; if loading fails they stay null, and drawing them
            // throws into paintAd's catch.
            closeIcon = SplashCanvas.scaleImage((Image.createImage("/res/FullAdIcon/close.png")), 25, 25);
            closeIconPressed = SplashCanvas.scaleImage((Image.createImage("/res/FullAdIcon/close1.png")), 25, 25);
        } catch (Exception e) {
            System.out.println("Full Screen Ad Image Load Error " + e);
        }
    }

    public final void paintAd(Graphics g) {
        try {
            g.drawImage(adImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

            if (closeState == 1) {
                // The icon's bottom edge sits half an icon below the ad's top: with height 400, an
                // ad 300 high and a 25-pixel icon, (400 - 300 + 25) / 2 = 62, while the ad starts
                // at 50.
                g.drawImage(closeIconPressed, 0, ((screenHeight - adImage.getHeight() + closeIcon.getHeight()) / 2), Graphics.BOTTOM | Graphics.LEFT);

            } else {
                g.drawImage(closeIcon, 0, ((screenHeight - adImage.getHeight() + closeIcon.getHeight()) / 2), Graphics.BOTTOM | Graphics.LEFT);

            }
        } catch (Exception e) {
            System.out.println("Exception in drawing full screen ads  - -  " + e);
        }
    }

    protected final void handleKey(int key) {
        if (enabled) {
            if (GameView.state == GameView.STATE_AD) {
                    switch (key) {
                        case -5: {
                            if (closeState == 1) {
                                openAdLink();
                            } else {
                                dismissAd();
                            }
                            break;
                        }
                        case -1:
                        case -2: {
                            if (closeState == 1) {
                                closeState = 2;
                            } else {
                                closeState = 1;
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
            }
        } else {
            ((GameView) null).keyPressed(key);
        }
    }

    public final void handlePointer(int x, int y) {
        // With those sizes the close hit box is y strictly between 37 and 75 inside the icon
        // width; any other tap opens the link.
        if (x < closeIconPressed.getWidth() && x > 0 && y > ((screenHeight - adImage.getHeight() - closeIcon.getHeight()) / 2) && y < ((screenHeight - adImage.getHeight()) / 2 + closeIcon.getHeight()) ) {
            dismissAd();
        } else {
            openAdLink();
        }
    }

    /**
     * The screen switch runs before the request; only ConnectionNotFoundException is caught, and a
     * selectedMenu outside 1 to 4 only requests the URL.
     */
    private void openAdLink() {
        try {
            if (MainCanvas.selectedMenu == 1) {
                GameView.state = GameView.STATE_LEVEL_PICKER;
            } else if (MainCanvas.selectedMenu == 2) {
                MainCanvas.currentState = MainCanvas.DISCLAIMER_STATE;
                midlet.showMenu();
            } else if (MainCanvas.selectedMenu == 3) {
                MainCanvas.currentState = MainCanvas.HELP_STATE;
                midlet.showMenu();
            } else if (MainCanvas.selectedMenu == 4) {
                MainCanvas.currentState = MainCanvas.ABOUT_STATE;
                midlet.showMenu();
            }
            midlet.platformRequest(adUrl);
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    private void dismissAd() {
        if (MainCanvas.selectedMenu == 1) {
            GameView.state = GameView.STATE_LEVEL_PICKER;
        } else if (MainCanvas.selectedMenu == 2) {
            MainCanvas.currentState = MainCanvas.DISCLAIMER_STATE;
            midlet.showMenu();
        } else if (MainCanvas.selectedMenu == 3) {
            MainCanvas.currentState = MainCanvas.HELP_STATE;
            midlet.showMenu();
        } else if (MainCanvas.selectedMenu == 4) {
            MainCanvas.currentState = MainCanvas.ABOUT_STATE;
            midlet.showMenu();
        }
    }

    public final void adsReceived(Vector ads) {
        if (pendingAdImage == null) {
            // Element 0 is the image and element 1 its URL. Pending is null on entry, so each
            // received ad replaces the shown one, and a null image leaves the shown ad as it was.
            pendingAdImage = (Image) ads.elementAt(0);
            pendingAdUrl = (String) ads.elementAt(1);
        }
        if (pendingAdImage != null || adImage == null) {
            adImage = pendingAdImage;
            adUrl = pendingAdUrl;
            pendingAdImage = null;
            pendingAdUrl = "";
        }
    }

    /**
     * Errors are ignored, so the current ad stays.
     */
    public final void adsReceivedError(int errorCodes) {
    }
}
