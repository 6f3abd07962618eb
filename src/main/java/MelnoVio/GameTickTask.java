package MelnoVio;

import java.util.TimerTask;

/**
 * Timer tick that repaints the game and, while the banner shows, hides it after tickLimit ticks
 * and starts play.
 */
final class GameTickTask  extends TimerTask  {
    private GameView game;
    private int tickCount = 0;
    private int tickLimit;
    private int period;

    public GameTickTask(GameView game) {
        this.game = game;
        tickLimit = 20;
        period = 20;
    }

    public final void run() {
        game.refresh();
        if (GameView.showBanner) {
            tickCount++;
            // With tickLimit 20 the banner stays for 20 ticks.
            if (tickCount == tickLimit) {
                tickCount = 0;
                GameView.showBanner = false;
                game.selectedItem = 1;
                GameView.playing = true;
            }
        }
    }
    
}
