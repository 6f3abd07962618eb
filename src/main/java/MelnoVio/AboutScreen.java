/*
 * Draws an about page (title, version, credits, a privacy-policy line and a corner back image) and
 * turns keys and taps into URL requests or a return to the menu. A selection index covers three
 * slots: 0 for the top ad, 1 for the privacy link and itemCount+1 for the bottom ad. Both paint
 * and handleKey read that index. Vertical positions shift with the shared MainCanvas.scrollOffset.
 * A static readRecord helper, which ApplicationMidlet also uses for its rate-me counter, reads one
 * record from a record store.
 */
package MelnoVio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class AboutScreen {

    private MainCanvas menu;
    private int screenWidth;
    int bottomY;
    Font font;
    int selectedItem;
    private int itemCount;
    private int firstItem;
    private int lastItem;
    /**
     * One flag per ad slot: index 0 lets the top ad be selected and index 1 the bottom ad;
     * together they set the wrap limits firstItem and lastItem.
     */
    private boolean[] itemEnabled;
    
    public AboutScreen(MainCanvas menu) {
        bottomY=GameSettings.screenHeight;
        screenWidth = GameSettings.screenWidth;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Selection starts on the privacy link; with both flags true the constructor sets
        // firstItem to 0 and lastItem to 1+1 = 2.
        selectedItem = 1;
        this.itemCount = 1;
        itemEnabled = new boolean[]{true,true};
        this.menu = menu;
        if(itemEnabled[0]){
            firstItem = 0;
        }else{
            firstItem = 1;
        }
        if(itemEnabled[1]){
            lastItem = 1+itemCount;
        }else{
            lastItem = itemCount;
        }
    }

    final void paint(Graphics g) {

        g.setColor(255, 255, 255);
        g.setFont(font);
        // Header lines move up as MainCanvas.scrollOffset grows, while the privacy line below
        // moves down by the same amount.
        g.drawString("Majestic Sudoku", (screenWidth / 2), 55 - MainCanvas.scrollOffset, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Version: 1.0.0", (screenWidth / 2), 55 + (2*(font.getHeight() + 5)) - MainCanvas.scrollOffset, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Developed By:", (screenWidth / 2), 55 + (3*(font.getHeight() + 5))-MainCanvas.scrollOffset,Graphics.TOP | Graphics.HCENTER);
        g.drawString("Sample Games", (screenWidth / 2), 55 + (4*(font.getHeight() + 5))-MainCanvas.scrollOffset,Graphics.TOP | Graphics.HCENTER);
        g.setColor(255,255,255);
        g.drawString("Read Privacy policy", screenWidth/2,bottomY-50-(font.getHeight() + 5) + MainCanvas.scrollOffset,Graphics.TOP|Graphics.HCENTER);
        paintLogo(g);

        try
        {
            // When the chosen ad slot has no image, for example selectedItem 0 with a null
            // topAdImage, the highlight falls back to underlining the privacy link in the white
            // set above.
            if (MainCanvas.topAdImage != null && selectedItem == 0)
            {
                g.setColor(246, 234, 46);
                g.fillRect(0, 50 - MainCanvas.scrollOffset, screenWidth, 2);
            }
            else if (MainCanvas.bottomAdImage != null && selectedItem == itemCount+1)
            {
                g.setColor(246, 234, 46);
                g.fillRect(0, bottomY - 50 - 2 + MainCanvas.scrollOffset, screenWidth, 2);
            }
            else
            {
                g.fillRect(screenWidth/2-font.stringWidth("Read Privacy policy")/2,bottomY-50-5 + MainCanvas.scrollOffset,font.stringWidth("Read Privacy policy"), 2);
            }
        }
        catch (Exception e)
        {
        }

        paintLogo(g);
    }

    private void paintLogo(Graphics g) {

        g.drawImage(SplashCanvas.backImage, screenWidth - SplashCanvas.backImage.getWidth(), bottomY - SplashCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);

    }

    protected final void handleKey(int key) {

        switch (key) {

            // Key -5 acts on the current selection; a failed platformRequest is only logged, and
            // selection 0 or 2 requests the ad URL even when that slot shows no image.
            case -5:
            {
                if (selectedItem == 0)
			    {
					try
					{
						menu.midlet.platformRequest(MainCanvas.topAdUrl);
					}
					catch (Exception e)
					{
						System.out.println("Add");
					}
			    }
                else if (selectedItem == 1){
                    try {
                        menu.midlet.platformRequest("http://www.sample-games.example/privacy-policy.html");
                    } catch (Exception e) {
                        System.out.println("Add");
                    }
                }
			    else if (selectedItem == itemCount+1)
			    {
				    try
				    {
					    menu.midlet.platformRequest(MainCanvas.bottomAdUrl);
				    }
				    catch (Exception e)
				    {
					    System.out.println("Add");
				    }
			    }
                break;
            }
           case -1:
            {
                selectedItem--;

                // Key -1 from 0 gives -1, which is below firstItem, so selection wraps to lastItem
                // 2; key -2 from 2 wraps to 0 in the same way.
                if (selectedItem < firstItem)
                {
                    selectedItem = lastItem;
                }
                break;
            }

            case -2:
            {
                selectedItem++;

                if (selectedItem > lastItem)
                {
                    selectedItem = firstItem;
                }

                break;
            } 

            case -6:
            {
                break;
            }
            case -7:
            {
                MainCanvas.currentState = MainCanvas.MENU_STATE;
                break;
            }

        }

    }
    
    protected final void handlePointer(int x, int y) {
        // Taps in the bottom 50-pixel strip, outside the back image's corner, act as a -5 press on
        // whatever is selected; taps never change selectedItem.
        if ((x > 0 && x < screenWidth && y > bottomY - 50 && y < bottomY - SplashCanvas.backImage.getHeight())
                || (x > 0 && x < screenWidth - SplashCanvas.backImage.getWidth()
                && y > bottomY - 50 && y < bottomY)) {
            handleKey(-5);
            return;
        }
	// A band one text line plus 5 pixels tall, just above the bottom strip, covers the privacy
	// line and also sends -5.
	if (y >= bottomY - 50 - (font.getHeight() + 5)
		&& y < bottomY - 50){
	    handleKey(-5);
	}else if (x > 0 && x < screenWidth && y > 0 && y < 50) {
            handleKey(-5);
            return;
        }else if (x > screenWidth - SplashCanvas.backImage.getWidth()
                && y > bottomY - SplashCanvas.backImage.getHeight()) {
            // Only the back image's bottom-right corner returns to the menu.
            MainCanvas.currentState = MainCanvas.MENU_STATE;
        }
        
        
    }

    /**
     * Leaves every field at its Java default, such as a null font and menu.
     */
    public AboutScreen() {
    }

    /**
     * Opens the store, creating it when absent, and returns the first record the enumeration
     * yields. It returns null when the store is empty or on a RecordStoreException, and it closes
     * the store on every path that opened it. RMS defines no enumeration order, so the result is
     * predictable only for a store holding one record.
     */
    public static byte[] readRecord(String storeName) {
        RecordStore rs = null;
        byte[] data = null;
        try {
            rs = RecordStore.openRecordStore(storeName, true);

            if (rs.getNumRecords() > 0) {
                RecordEnumeration re = rs.enumerateRecords(null, null, false);
                try {
                    if (re.hasNextElement()) {
                        data = re.nextRecord();
                    }
                } finally {
                    re.destroy();
                }
            }
        } catch (RecordStoreException excOpenRs) {
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException excCloseRs) {
                }
            }
        }

        return data;
    }
}
