/*
 * Shows help text wrapped to the screen width and scrolls it on its own inside a clipped band
 * between the top and bottom ad strips. It also draws ad separator bars and a back image in the
 * corner. Key -5 opens the menu's ad link, and key -7 or the back image returns to the menu. Taps
 * on the ad strips act as -5.
 */
package MelnoVio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen {
    private MainCanvas menu;
    private int screenWidth;
    int screenHeight;
    private String helpText = "How to use application : !1. Touch Left/Right/Up or Down Button or press 4/6/2 or 8 key to move selector left/right/up or dow n. ! 2. Touch OK button or press left soft key to enter a value to puzzl e. ! 3.Touch Solve Button or Press 1 to get Solutio n. !4.Touch New Puzzle Button or press 3 to get new puzzle.";
    private String[] lines;
    private Font font;
    private int lineIndex;
    private int textY;
    /**
     * A private scroll position for the text, separate from the shared MainCanvas.scrollOffset
     * that moves the ad strips.
     */
    private int scrollOffset=0;;

    public HelpScreen(MainCanvas menu) {
        screenHeight = GameSettings.screenHeight;
        screenWidth = GameSettings.screenWidth;

        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        this.menu = menu;
    }

    HelpScreen(MainCanvas menu, String text) {
        this(menu);
        helpText = text;
    }

   
    final void paint(Graphics g) {

        // Wrapping runs on every paint, so a changed helpText or screen width shows on the next
        // frame.
        lines = TextWrapper.wrap(helpText, font, screenWidth);
        textY=55;
        lineIndex=0;
        g.setFont(font);
        g.setColor(255, 255, 255);
        // The clip keeps the text between the ad strips: with height 400 and
        // MainCanvas.scrollOffset 0 it spans y 55 to 345.
        g.setClip(0,55 - MainCanvas.scrollOffset, screenWidth,screenHeight-2*(55 - MainCanvas.scrollOffset));
        while (lineIndex < lines.length) {
            g.drawString(lines[lineIndex], 2 , textY - scrollOffset,
                    0);
            textY += font.getHeight();
            lineIndex++;
        }
        // The text scrolls 5 pixels per paint only when its end passes the bottom strip. For
        // example, 20 lines of 20 pixels end at 455, beyond 350, and scrolling restarts once
        // scrollOffset passes 400, when the last line leaves the top.
        if(textY>(screenHeight-50 + MainCanvas.scrollOffset)){
            scrollOffset+=5;
            if(textY-scrollOffset<55 - MainCanvas.scrollOffset){
                scrollOffset=0;
                textY=55;
            }
        }
        // Restoring the full-screen clip lets the bars and back image draw outside the text band.
        g.setClip(0, 0, screenWidth, screenHeight);

        try {
            if (MainCanvas.topAdImage != null) {
                g.setColor(246, 234, 46);
                g.fillRect(0, 50 - MainCanvas.scrollOffset, screenWidth, 2);
            }
            if (MainCanvas.bottomAdImage != null) {
                g.setColor(0, 0, 0);
                g.fillRect(0, screenHeight - 50 + MainCanvas.scrollOffset - 2, screenWidth, 2);
            }
        } catch (Exception e) {
        }
        g.drawImage(SplashCanvas.backImage, screenWidth - SplashCanvas.backImage.getWidth(), screenHeight - SplashCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    protected final void handleKey(int key) {
        switch (key) {
            case -5:
                menu.openAdLink();
                return;
            case -6:
                return;
            case -1:

                return;
            case -2:
                return;
            case -7:
                MainCanvas.currentState = MainCanvas.MENU_STATE;
                return;
        }
    }

    protected final void handlePointer(int x, int y) {
        if ((x > 0 && x < screenWidth && y > screenHeight - 50 && y < screenHeight - SplashCanvas.backImage.getHeight())
                || (x > 0 && x < screenWidth - SplashCanvas.backImage.getWidth()
                && y > screenHeight - 50 && y < screenHeight)) {
            handleKey(-5);
            return;
        }
        if (x > 0 && x < screenWidth && y > 0 && y < 50) {
            handleKey(-5);
            return;
        }
        if (x > screenWidth - SplashCanvas.backImage.getWidth()
                && y > screenHeight - SplashCanvas.backImage.getHeight()) {
            MainCanvas.currentState = MainCanvas.MENU_STATE;
        }
    }

}
