package MelnoVio;

import java.util.TimerTask;

/**
 * Timer task that repaints the menu canvas, fills empty ad slots with the placeholder, and reloads
 * ads periodically.
 */
final class AdRefreshTask  extends TimerTask  {
    private MainCanvas midlet;
    private int tickCount = 1;

    public AdRefreshTask(MainCanvas midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        midlet.repaintNow();
        if(MainCanvas.topAdImage==null){
            MainCanvas.topAdImage = midlet.defaultAdImage;
            MainCanvas.topAdUrl="http://www.sample-games.example";
        }
        if(MainCanvas.bottomAdImage==null){
            MainCanvas.bottomAdImage = midlet.defaultAdImage;
            MainCanvas.bottomAdUrl="http://www.sample-games.example";
        }
        // Reload the ads every 25 ticks
        if ((tickCount % 25) == 0) {
            midlet.refreshAds();
            tickCount=0;
        }
        tickCount++;
    }

}
