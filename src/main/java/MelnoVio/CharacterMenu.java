/*
 * Shows a character picker: a three-frame menu sprite is centred over the game background, with
 * left and right arrows that step its frame, a buy badge below it, optional ad bands at top and
 * bottom, and a back icon. The chosen frame lives in the static menuSprite, so the static
 * handleFrameKey and the instance handlers share it. Paint copies that frame into currentFrame,
 * which handlePointerPressed uses for its hit test, so a paint must come before taps on the badge
 * work. Keys move a selection index across the ad bands and the picker, and selecting the picker
 * or tapping the badge starts the game for frames 0 to 2.
 */
package MelnoVio;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class CharacterMenu
{
	private  int lastItem;
	private  int itemCount = 1;
	private  int firstItem;
	/**
	 * Selection index: 0 is the top ad band, 1 the character picker, itemCount+1 the bottom band;
	 * it starts on the picker.
	 */
	private int selectedItem = 1;
	private Image buyImage;
    /**
     * Static and replaced by each constructor, so only the sprites of the most recently built menu
     * are live; handleFrameKey works on menuSprite without an instance.
     */
    public static Sprite menuSprite; 
    private static Sprite itemSprite[];
	private Image menuImage;
	private Image rightArrowImage;
	private Image leftArrowImage;
	/**
	 * Frame seen at the last paint; it also indexes itemSprite, so it stays in 0..2 while
	 * menuSprite has three frames.
	 */
	private static int currentFrame = 0;
	int pending;
	boolean pendingFlag;
	private int itemSpriteCount = 3;

	/**
	 * Captured once when the class loads; later changes to GameSettings are not seen here.
	 */
	private static int screenWidth = GameSettings.screenWidth;
	private static int screenHeight = GameSettings.screenHeight;
	private GameView gameCanvas;
	public CharacterMenu(GameView gameCanvas)
	{
		this.gameCanvas = gameCanvas;
		itemSprite = new Sprite [itemSpriteCount];
		
		try 
        {
			// The source is scaled to three frames side by side so menuSprite can split it into three
			// equal frames. For example, a 240-wide screen gives 150*3 = 450 px, cut into three
			// 150 px frames.
			menuImage = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObjects/menu.png"), ((int) (screenWidth*0.625))*3, (int) (screenHeight*0.46875));
        }
        catch (IOException ex)
        {
        	 ex.printStackTrace();
        }

        // Each frame is a third of the scaled strip, giving frames 0, 1 and 2.
        menuSprite = new Sprite(menuImage, menuImage.getWidth()/3, menuImage.getHeight());
        loadArrowImages();
        loadBuySprites();
        currentFrame = 0;
        menuSprite.setFrame(currentFrame);
        // Writes "true" under the key paint reads for characters 0, 1 and 2, every time a menu is
        // built.
        setCharacterFlag(0);
        setCharacterFlag(1);
        setCharacterFlag(2);
         
        // Selection index 0 is the top ad band and itemCount+1 is the bottom ad band. Each is
        // reachable only when its GameView.bannerVisible flag is set, so with itemCount 1 the range
        // is 0..2 at most.
        if (GameView.bannerVisible[0])
    	{
        	firstItem = 0;
        }
        else
        {
        	firstItem = 1;
        }
        
        if (GameView.bannerVisible[1])
        {
        	lastItem = itemCount + 1;
        }
        else
        {
        	lastItem = itemCount;
        }
	}

	private void loadArrowImages()
	{
		
		try
		{
			// Arrows take an eighth of the screen each way: a 240x320 screen gives 30x40 images.
			int width  = (int)(screenWidth*0.125);
			int height = (int)(screenHeight*0.125);
			
			leftArrowImage  = SplashCanvas.scaleImage(Image.createImage("/res/item/gameOver/left.png"), width, height);
			rightArrowImage = SplashCanvas.scaleImage(Image.createImage("/res/item/gameOver/right.png"),  width, height);
			
		} 
		catch (IOException ex)
		{
			ex.printStackTrace();
		}	
	}
	private void loadBuySprites()
	{
		int width  = (int)(screenWidth*0.25);
		int height = (int)(screenHeight*0.09375);
		try
		{
			// Scaled to two badge widths side by side, so each sprite below gets frame 0 and frame
			// 1 of equal width.
			buyImage = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObjects/buy.png"), width*2, height);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
        // Each character gets its own two-frame sprite cut from the same image.
        for(int i = 0; i < itemSpriteCount; i++)
    	{
    		itemSprite[i] = new Sprite(buyImage, buyImage.getWidth()/2, buyImage.getHeight());
    	}
	}
	public final void paint(Graphics g)
	{
		g.drawImage(gameCanvas.background, screenWidth/2, screenHeight/2, Graphics.HCENTER|Graphics.VCENTER);
		menuSprite.setPosition((screenWidth/2)-menuSprite.getWidth()/2, (screenHeight/2)-menuSprite.getHeight()/2);
		menuSprite.paint(g);
		
		g.drawImage(leftArrowImage, 0, screenHeight/2 - leftArrowImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
		g.drawImage(rightArrowImage, screenWidth - rightArrowImage.getWidth(), screenHeight/2 - leftArrowImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
		
		// Picks up frame changes made by keys or arrow taps since the last paint.
		currentFrame = menuSprite.getFrame();
		// Frame 0 always shows badge frame 1; other frames show frame 1 only when Settings holds
		// exactly "true" for that character, and frame 0 for null, empty, "false" or any other
		// text.
		if(currentFrame <= 0)
		{
			itemSprite[currentFrame].setFrame(1);
		}
		else
		{
			String status = Settings.read("CharacrterNumber"+currentFrame);
			boolean b = false;
			if(status != null && status.length() != 0 && !status.equals("false"))
			{
				b = status.equals("true");
			}
			if(b)
			{
			itemSprite[currentFrame].setFrame(1);
			
			}
			else
			{
				itemSprite[currentFrame].setFrame(0);
			}
		}
		// The badge's bottom edge sits 50 px above the screen bottom, just above the bottom ad
		// band.
		itemSprite[currentFrame].setPosition(screenWidth/2-itemSprite[currentFrame].getWidth()/2,screenHeight-50 - itemSprite[currentFrame].getHeight());
		itemSprite[currentFrame].paint(g);
		// Each highlight is drawn before its banner so the banner covers most of it; errors from
		// missing banner images are swallowed so the back icon still draws.
		try
		{
			if (selectedItem == 0)
	        {
	        	g.setColor(246, 234, 46);
	        	// A 2 px line at the top band's lower edge, where the top banner ends since it is
	        	// anchored by its bottom at the same y.
	        	g.fillRect(0, 50 - MainCanvas.scrollOffset, MainCanvas.topAdImage.getWidth(), 2);
	        }
			if (selectedItem == (itemCount + 1))
	        {
	        	g.setColor(246, 234, 46);
	        	g.fillRect(0, gameCanvas.screenHeight - 50 - 2 + MainCanvas.scrollOffset, MainCanvas.bottomAdImage.getWidth(), MainCanvas.bottomAdImage.getHeight());
	        }
			if (GameView.bannerVisible[0]) 
			{
				g.drawImage(MainCanvas.topAdImage, 0,  50 - MainCanvas.scrollOffset, Graphics.BOTTOM|Graphics.LEFT);
			}
			if (GameView.bannerVisible[1]) 
			{
				g.drawImage(MainCanvas.bottomAdImage, 0, gameCanvas.screenHeight - 50 + MainCanvas.scrollOffset, Graphics.TOP|Graphics.LEFT);
			}
		}
		catch (Exception e){}
		g.drawImage(SplashCanvas.backImage, (this.screenWidth - SplashCanvas.backImage.getWidth()), (this.screenHeight - SplashCanvas.backImage.getHeight()), Graphics.TOP|Graphics.LEFT);
		
		
	}
	
	// Raw device key codes
	public final void handleKey(int key)
	{
		// -5 activates the selection, -7 returns through midlet.showMenu, and -2 and -1 step the
		// selection down and up with wrap-around.
		switch(key)
		{
			case -5:
			 if (selectedItem == 0)
	         {
	        	 gameCanvas.openAdUrl();
	         }
	         else if (selectedItem == (itemCount + 1))
	         {
	        	 gameCanvas.openAdUrl(); 
	         }
	         else 
	         {
	        	 activateSelected();
	         }
	        
			break;
			case -7:
			gameCanvas.midlet.showMenu();
			break;
			
			case -2:
			selectedItem++;
	    	// With both banners visible firstItem is 0 and lastItem 2: -2 from 2 wraps to 0, and
	    	// -1 from 0 wraps to 2.
	    	if (selectedItem > lastItem) 
	    	{
	    		selectedItem = firstItem;
	    	}
	    	break;
	    	case -1:
			selectedItem--;
	    	System.out.println("value of selected menu ");
	    	if (selectedItem < firstItem) 
	    	{
	    		selectedItem = lastItem;
	    		
	    	}
	    	break;
		}
	}
	/**
	 * -4 steps back and -3 forward; the MIDP Sprite wraps past the first or last frame.
	 */
	public final static void handleFrameKey(int key)
	{
		switch(key)
		{
			case -4:
			menuSprite.prevFrame();
			break;
			
			case -3:
			menuSprite.nextFrame();
			break;			
		}
	}
	public final void handlePointerPressed(int x,int y)
	{
		// Both arrow hit boxes use the left arrow's size, and the strict bounds leave edge pixels
		// out.
		if(x > 0 && x < leftArrowImage.getWidth() && y > screenHeight/2 - leftArrowImage.getHeight()/2 && y < screenHeight/2+leftArrowImage.getHeight()/2)
		{
			menuSprite.prevFrame();
		}
		if(x > screenWidth - leftArrowImage.getWidth() && x < screenWidth && y > screenHeight/2 - leftArrowImage.getHeight()/2 && y < screenHeight/2+leftArrowImage.getHeight()/2)
		{
			menuSprite.nextFrame();
		}	
		// Uses the badge position set by the last paint.
		if(x > itemSprite[currentFrame].getX() &&  x < itemSprite[currentFrame].getX() + itemSprite[currentFrame].getWidth() && y > itemSprite[currentFrame].getY() && y < itemSprite[currentFrame].getY() + itemSprite[currentFrame].getHeight())
		{
			 activateSelected();
		}
		if(x > (screenWidth - SplashCanvas.backImage.getWidth()) &&  y > (screenHeight - SplashCanvas.backImage.getHeight()))
		{
			// Returns to the main menu by setting the static state that MainCanvas paints and
			// handles input by.
			MainCanvas.currentState = MainCanvas.MENU_STATE;
		}
		
	}
	
	private final static void setCharacterFlag( int currentFrame)
	{
		Settings.write("CharacrterNumber"+currentFrame, "true");
	}
	
	
	public final void handleAdTap(int x, int y) 
	{
		// The back icon region is tested first, so taps there never reach the ad checks.
		if ((x > gameCanvas.screenWidth - SplashCanvas.backImage.getWidth()) && (y > (gameCanvas.screenHeight - SplashCanvas.backImage.getHeight())))
		{
			gameCanvas.midlet.showMenu();
		} 
		else if (y >= (gameCanvas.screenHeight - 50 + GameView.hudOffset)) 
		{
			System.out.println("Bottum ADS");
			selectedItem = itemCount + 1;
			gameCanvas.openAdUrl();
		} 
		else if ((x < gameCanvas.screenWidth - SplashCanvas.backImage.getWidth())	&& y < 50 - GameView.hudOffset) 
		{
			System.out.println("top ADS");
			selectedItem = 0;
			gameCanvas.openAdUrl();
		}
	}
	
	private void activateSelected()
	{
		// Frames 0, 1 and 2 all run startGame, then loadImages, then switch to the board state;
		// any other frame does nothing.
		if(menuSprite.getFrame() == 0)
		{
			gameCanvas.startGame();
			gameCanvas.loadImages();
			gameCanvas.state = GameView.STATE_BOARD;
			
		}
		else if(menuSprite.getFrame() == 1)
		{
			gameCanvas.startGame();
			gameCanvas.loadImages();
			gameCanvas.state = GameView.STATE_BOARD;
			
		}
		else if(menuSprite.getFrame() == 2)
		{
			gameCanvas.startGame();
			gameCanvas.loadImages();
			gameCanvas.state = GameView.STATE_BOARD;
			
		}
	}
	
}
