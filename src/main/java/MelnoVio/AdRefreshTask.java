/*
 * Timer task that repaints the menu on each run, fills an empty banner slot with the default image
 * and site URL, and asks the menu to reload ads every 25 runs.
 */
package MelnoVio;

import java.util.TimerTask;

final class AdRefreshTask  extends TimerTask  {
    private MainCanvas menu;
    private int tickCount = 1;

    public AdRefreshTask(MainCanvas menu) {
        this.menu = menu;
    }

    public final void run() {
        menu.repaintNow();
        if(MainCanvas.topAdImage==null){
            MainCanvas.topAdImage = menu.defaultAdImage;
            MainCanvas.topAdUrl="http://www.sample-games.example";
        }
        if(MainCanvas.bottomAdImage==null){
            MainCanvas.bottomAdImage = menu.defaultAdImage;
            MainCanvas.bottomAdUrl="http://www.sample-games.example";
        }
        // Reload the ads every 25 ticks
        if ((tickCount % 25) == 0) {
            menu.refreshAds();
            // Because tickCount starts at 1, the first reload comes on run 25; resetting to 0
            // before the increment keeps later reloads 25 runs apart.
            tickCount=0;
        }
        tickCount++;
    }

}
