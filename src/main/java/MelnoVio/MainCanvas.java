/*
 * Draws the main menu and routes input between it and the help, about and disclaimer screens,
 * picking one by the static currentState, which other classes also set. Menu rows are images, each
 * with a highlighted variant, stacked between a top and a bottom ad band. The static selectedMenu
 * runs from 0 (top band) through 1 to 5 (rows) to 6 (bottom band). An AdLoader fetches banners and
 * calls adsReceived or adsReceivedError, which replace the shared banner images and links that
 * CharacterMenu also draws, and a timer task is scheduled against this canvas. When the canvas
 * size differs from GameSettings, paint shows a notice and all input is ignored.
 */
package MelnoVio;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdLoader;

public final class MainCanvas extends Canvas implements AdListener
{
	/**
	 * Height of each ad band; the default banner is scaled to it and menu rows start just below
	 * it.
	 */
	private int adBandHeight = 50;
	private Timer adTimer;
	public static int MENU_STATE = 1;
	public static int HELP_STATE = 2;
	public static int ABOUT_STATE = 3;
	public static int DISCLAIMER_STATE = 4;
	
	/**
	 * Static so other screens can return here by assigning MENU_STATE; paint and every input
	 * handler branch on it.
	 */
	public static int currentState = MENU_STATE;
	
	private int screenHeight = GameSettings.screenHeight;
	private int screenWidth  = GameSettings.screenWidth;

	private  int itemHeight = 30;
	private  int itemGap = 2;
	private int itemCount = 5;
	/**
	 * Selection index: 0 top band, 1 to 5 menu rows, 6 (itemCount+1) bottom band.
	 */
	static int selectedMenu = 1;
	
	private boolean bannerVisible[]  = {true, true};

	public static String topAdUrl = "";
	public static String bottomAdUrl = "";
	public static Image topAdImage = null;
	public static Image bottomAdImage = null;
	Image defaultAdImage;
	/**
	 * How far both bands are pushed off screen: the top band draws at -scrollOffset and the bottom
	 * band scrollOffset below its usual place; CharacterMenu reads it too.
	 */
	public static int scrollOffset = 0;
	private int  menuX = 10;
	
	private AdLoader adView = null;
	
	private int firstItem;
	private int lastItem;
	
	/**
	 * The timer task first runs 5 s after construction, then every 500 ms.
	 */
	private final long adDelay = 5 * 1000;
	private final long refreshInterval= 500;
	private Image[] menuImages = new Image[itemCount];
	private Image[] selectedMenuImages = new Image[itemCount];
	private Font font = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
	ApplicationMidlet midlet;
	private Image backgroundImage;
	
	private final HelpScreen helpScreen;
	private final AboutScreen aboutScreen;
	private final TextWrapper disclaimerScreen;
	private boolean orientationOk;
	private GameEngine exitAnimation;
	
	public MainCanvas(ApplicationMidlet midlet)
	{
		(new String[1][])[0] = new String[] {"Start","Disclaimer","Help","About", "Exit"};
		this.setFullScreenMode(true);
		// Short screens push the bands 15 px outward and drop the row gap so five rows fit: at 240
		// px tall the top band spans -15 to 35 and rows start at y 35.
		if(screenHeight <= 240)
		{
			scrollOffset = 15;
			menuX = screenWidth/3;
			itemGap = 0;
			font = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL);
		}
		else
		{
			scrollOffset = 0;
			itemGap = 2;
			menuX = screenWidth/3;
			font = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
		}                                
		orientationOk = true;
		
		 new Intro();
		exitAnimation = new GameEngine(midlet);
		this.midlet = midlet;
		helpScreen = new HelpScreen(this);
		aboutScreen = new AboutScreen(this);
		disclaimerScreen = new TextWrapper(this);
		
		// Loading starts at once. Until adsReceived or adsReceivedError runs, both bands show the
		// default image set below.
		adView = new AdLoader(this.midlet, GameSettings.appId, getWidth(), getHeight(), this, GameSettings.storeName, "false");
		adView.startLoading();
		
		loadImages();
		// Both bands start on the default banner so paint has images before any ad callback.
		bottomAdImage = topAdImage = defaultAdImage;
		bottomAdUrl = "http://www.studio.example";
		topAdUrl = "http://www.studio.example";
		// Row pitch comes from the scaled image, so this must follow loadImages.
		itemHeight = menuImages[0].getHeight();
		
		if (adTimer == null) 
		{
			adTimer = new Timer();
			TimerTask task = new AdRefreshTask(this);
			adTimer.schedule(task, adDelay, refreshInterval);
		}
		
		// With both flags true, as initialised, selection runs 0..6 and keys wrap across both
		// bands.
		if (bannerVisible[0])
		{
			firstItem = 0;
		}
		else 
		{
			firstItem = 1;
		}
		if (bannerVisible[1])
		{
			lastItem = itemCount + 1;
		} 
		else
		{
			lastItem = itemCount;
		}
	}
	public final void refreshAds()
	{
		adView.startLoading();
	}
	/**
	 * Element 0 is taken as the banner image and element 1 as its link; both bands get the same
	 * pair, and a null image restores the default banner and link.
	 */
	public final void adsReceived(Vector arg) {
		topAdImage 		= (Image) arg.elementAt(0);
		topAdUrl 		= (String) arg.elementAt(1);
		bottomAdImage 	= (Image) arg.elementAt(0);
		bottomAdUrl 	= (String) arg.elementAt(1);
		if (topAdImage == null) 
		{
			topAdImage = defaultAdImage;
			topAdUrl = "http://www.studio.example";
		}
		if (bottomAdImage == null) 
		{
			bottomAdImage = defaultAdImage;
			bottomAdUrl = "http://www.studio.example";
		}
	}
	public final void adsReceivedError(int arg) 
	{
		try 
		{
			bottomAdImage = topAdImage = defaultAdImage;
			topAdUrl = "http://www.studio.example";
			bottomAdUrl = "http://www.studio.example";
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * Any size other than the one GameSettings holds blocks the UI until that size returns.
	 */
	protected final void sizeChanged(int width, int height)
	{
		if (width != GameSettings.screenWidth || height != GameSettings.screenHeight)
		{
			this.orientationOk = false;
		} else
		{
			this.orientationOk = true;
		}
	}
	private void loadImages()
	{
		try
		{
			defaultAdImage  = SplashCanvas.scaleImage(Image.createImage("/res/add.png"), screenWidth, adBandHeight);
			
			// Rows are 5/12 of the screen width and 3/32 of its height: 240x320 gives 100x30.
			Image menuImage0  = SplashCanvas.scaleImage(Image.createImage("/res/menu/1.png"), (int)(screenWidth*0.4166666666666667), (int)(screenHeight*0.09375));
			Image menuImage1  = SplashCanvas.scaleImage(Image.createImage("/res/menu/2.png"), (int)(screenWidth*0.4166666666666667), (int)(screenHeight*0.09375));
			Image menuImage2  = SplashCanvas.scaleImage(Image.createImage("/res/menu/3.png"), (int)(screenWidth*0.4166666666666667), (int)(screenHeight*0.09375));
			Image menuImage3  = SplashCanvas.scaleImage(Image.createImage("/res/menu/4.png"), (int)(screenWidth*0.4166666666666667), (int)(screenHeight*0.09375));
			Image menuImage4  = SplashCanvas.scaleImage(Image.createImage("/res/menu/5.png"), (int)(screenWidth*0.4166666666666667), (int)(screenHeight*0.09375));
			
			Image SMenuImage0  = SplashCanvas.scaleImage(Image.createImage("/res/menu/1s.png"), (int)(screenWidth*0.4166666666666667), (int)(screenHeight*0.09375));
			Image SMenuImage1  = SplashCanvas.scaleImage(Image.createImage("/res/menu/2s.png"), (int)(screenWidth*0.4166666666666667), (int)(screenHeight*0.09375));
			Image SMenuImage2  = SplashCanvas.scaleImage(Image.createImage("/res/menu/3s.png"), (int)(screenWidth*0.4166666666666667), (int)(screenHeight*0.09375));
			Image SMenuImage3  = SplashCanvas.scaleImage(Image.createImage("/res/menu/4s.png"), (int)(screenWidth*0.4166666666666667), (int)(screenHeight*0.09375));
			Image SMenuImage4  = SplashCanvas.scaleImage(Image.createImage("/res/menu/5s.png"), (int)(screenWidth*0.4166666666666667), (int)(screenHeight*0.09375));
			
			// The arrays are filled on the final pass only, so each ends with the five images in
			// order.
			for(int i = 0 ; i< itemCount; i++)
			{
				System.out.println("Loading "+i);
				if(i == itemCount-1)
				{
					menuImages[0] = menuImage0;
					menuImages[1] = menuImage1;
					menuImages[2] = menuImage2;
					menuImages[3] = menuImage3;
					menuImages[4] = menuImage4;
					
					selectedMenuImages[0] = SMenuImage0;
					selectedMenuImages[1] = SMenuImage1;
					selectedMenuImages[2] = SMenuImage2;
					selectedMenuImages[3] = SMenuImage3;
					selectedMenuImages[4] = SMenuImage4;
					
				}
				
			}
			
			backgroundImage	= SplashCanvas.scaleImage(Image.createImage("/res/background.png"), screenWidth, screenHeight);
		}
		catch (Exception e) 
		{
			// An exception here leaves every image not yet assigned null; the menu arrays stay
			// empty if any of the ten row loads fails, since they are filled only after all ten.
			System.out.println(e.toString());
		}
	}
	public final void paint(Graphics g)
	{
		if (orientationOk == false) 
		{
			int w = this.getWidth();
			int h = this.getHeight();
			g.setColor(25, 25, 25);
			g.fillRect(0, 0, w, h);
			g.setColor(255, 255, 255);
			g.drawString("screen orientation change", w / 2, 55, Graphics.TOP|Graphics.HCENTER);
			g.drawString("is not supported", w / 2, 75, Graphics.TOP|Graphics.HCENTER);
			g.drawString("Please switch back to", w / 2, 95, Graphics.TOP|Graphics.HCENTER);
			g.drawString("previous screen orientation", w / 2, 115, Graphics.TOP|Graphics.HCENTER);
		}
		else
		{
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, screenWidth, screenHeight);
			
			g.drawImage(backgroundImage, screenWidth/2, screenHeight/2, Graphics.HCENTER|Graphics.VCENTER);
			
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(255, 255, 255);
			
			if(currentState == MENU_STATE)
			{
				// Rows stack by itemHeight plus itemGap: on a 320 px screen with 30 px rows and a
				// 2 px gap they sit at y 50, 82, 114, 146 and 178.
				int y = adBandHeight - scrollOffset;
				for(int i = 0; i < itemCount; i++)
				{
					// selectedMenu is one-based for rows because 0 is the top band.
					if(selectedMenu == i + 1)
					{
						g.drawImage(selectedMenuImages[i], menuX, y, Graphics.LEFT|Graphics.TOP);
					}
					else
					{
						g.drawImage(menuImages[i], menuX, y, Graphics.LEFT|Graphics.TOP);
					}
					g.setFont(font);
					g.setColor(0, 0, 0);
					y = y + itemGap + itemHeight;
				}
			}
			else if(currentState == HELP_STATE)
			{
				helpScreen.paint(g);
			}
			else if(currentState == ABOUT_STATE)
			{
				aboutScreen.paint(g);
			}
			else if(currentState == DISCLAIMER_STATE)
			{
				disclaimerScreen.paint(g);
			}
			
			// Each highlight is drawn before its banner; the top one is 2 px taller and the bottom
			// one starts 2 px higher, leaving a 2 px strip beside the banner. Errors from missing
			// images are swallowed.
			try 
			{
				if (selectedMenu == 0) 
				{
					g.setColor(246, 234, 46);
					g.fillRect(0, 0   -  scrollOffset, topAdImage.getWidth(), topAdImage.getHeight() + 2);
				}
				if (selectedMenu == (itemCount + 1)) 
				{
					g.setColor(246, 234, 46);
					g.fillRect(0, screenHeight - bottomAdImage.getHeight() - 2 + scrollOffset, bottomAdImage.getWidth(), bottomAdImage.getHeight());
				}
				g.drawImage(bottomAdImage, 0, screenHeight - bottomAdImage.getHeight() + scrollOffset, 0);
				g.drawImage(topAdImage, 0, 0   -  scrollOffset, 0);
			}
			catch (Exception e){}
			// The back icon shows only on the sub-screens.
			if(currentState != MENU_STATE)
				g.drawImage(SplashCanvas.backImage, (this.screenWidth - SplashCanvas.backImage.getWidth()), (this.screenHeight - SplashCanvas.backImage.getHeight()), Graphics.TOP|Graphics.LEFT);
		}
	}
	public final void repaintNow()
	{
		// serviceRepaints blocks until the pending paint is done, so the screen is current on
		// return.
		repaint();
		this.serviceRepaints();	
	}
	// Raw device key codes: -1 up, -2 down, -5 select
	protected final void keyPressed(int keyCode)
	{
		if (orientationOk == false)
		{
			return;
		}
		if (currentState == MENU_STATE) 
		{
			System.out.println("selectedMenu ="+selectedMenu);
			switch (keyCode)
			{
				case -2:
					selectedMenu++;
					// Wraps from the bottom band to the top band, or to row 1 or row 5 when a
					// band's flag is off.
					if (selectedMenu > lastItem) 
					{
						selectedMenu = firstItem;
					}
					break;
				case  -1:
					selectedMenu--;
					if (selectedMenu < firstItem) 
					{
						selectedMenu = lastItem;
					}
					break;
				// Index 0 opens bottomAdUrl and index 6 opens topAdUrl. Item 1 starts the game.
				// Items 2-4 go to the ad when a full-screen ad image exists, otherwise to the
				// disclaimer, help or about screens. Item 5 plays the exit animation.
				case  -5 :
					if (selectedMenu == 0)
					{
						openBottomAdLink();
					}
					else if(selectedMenu == 1)
					{	
						midlet.StartGameScreen();
					}
					
					else if (selectedMenu == 2)
					{
						if (FullScreenAd.adImage != null)
						{
								GameView.state = GameView.STATE_AD;
								midlet.StartGameScreen();
						}
						else
						{
							currentState = DISCLAIMER_STATE ;
						}
					}
					
					else if (selectedMenu == 3)
					{
						if (FullScreenAd.adImage != null)
						{
								GameView.state = GameView.STATE_AD;
								midlet.StartGameScreen();
						}
						else
						{
							currentState = HELP_STATE ;
						}
					}
					else if (selectedMenu == 4)
					{
						if (FullScreenAd.adImage != null)
						{
								GameView.state = GameView.STATE_AD;
								midlet.StartGameScreen();
						}
						else
						{
							currentState = ABOUT_STATE ;
						}
					}
					
					else if(selectedMenu == 5)
					{
						// Shows the exit animation as the current displayable, first setting it
						// inactive.
						exitAnimation.setActive(false);
						Display.getDisplay(midlet).setCurrent(exitAnimation);
					}
					else if (selectedMenu == 6)
					{
						openAdLink();
					}
					break;
			} 
		}
		else if(currentState == HELP_STATE)
		{
			helpScreen.handleKey(keyCode);
		}
		else if(currentState == ABOUT_STATE)
		{
			aboutScreen.handleKey(keyCode);
		}
		else if(currentState == DISCLAIMER_STATE)
		{
			disclaimerScreen.handleKey(keyCode);
		}
		// Every key that gets past the orientation check repaints synchronously, including keys
		// handled by sub-screens.
		repaintNow();
	}

	private void openBottomAdLink() 
	{
		try
		{
			// Hands the link to the platform; a failure is only printed.
			midlet.platformRequest(bottomAdUrl);
		} 
		catch (Exception e) 
		{
			System.out.println("Add");
		}
	}
	
	final void openAdLink() 
	{
		try
		{
			midlet.platformRequest(topAdUrl);
		} 
		catch (Exception e) 
		{
			System.out.println("Add");
		}
	}

	
	protected final void pointerPressed(int x, int y)
	{
		if (orientationOk == false)
		{
			return;
		}
		System.out.println("menu X = "+x+" y = "+y);
		if(currentState == MENU_STATE)
		{
			// A top-band tap selects 0 and a bottom-band tap selects 6; otherwise the row is (y -
			// (adBandHeight - scrollOffset)) / (itemHeight + itemGap) + 1, so y 100 with offset 0
			// and a 32 px pitch gives 50/32 = 1, plus 1, row 2.
			if (y < adBandHeight - scrollOffset) 
			{
				System.out.println("Top ADS");
				selectedMenu = 0;
			} 
			else if (y >= screenHeight - adBandHeight)
			{
				System.out.println("Bottum ADS");
				selectedMenu = itemCount + 1;
			}
			else
			{
				selectedMenu = (((y - (adBandHeight - scrollOffset))) /(itemHeight + itemGap)) + 1;
				System.out.println("selectedMenu = "+selectedMenu);
			}
			// Taps act at once by replaying the select key, which also repaints.
			this.keyPressed(-5);
		}
		else if(currentState == HELP_STATE)
		{
			// Taps in the help and disclaimer band areas are only logged; those screens act on
			// pointer release.
			if (y < adBandHeight)
			{
				System.out.println("Top ADS");
			}
			else if (y >= helpScreen.screenHeight - adBandHeight)
			{
				System.out.println("Bottum ADS");
			}
		}
		else if(currentState == ABOUT_STATE)
		{
			// Sets aboutScreen.selectedItem: 0 for the top band, 2 for the bottom band, 1 for a
			// strip one font height plus 5 px tall just above the bottom band.
			if (y < adBandHeight - scrollOffset)
			{
				System.out.println("Top ADS");
				aboutScreen.selectedItem = 0;
			}
			else if (y >= aboutScreen.bottomY - adBandHeight)
			{
				System.out.println("Bottum ADS");
				aboutScreen.selectedItem = 2;
			}
			else if (y >= aboutScreen.bottomY - adBandHeight - (aboutScreen.font.getHeight() + 5) && y < aboutScreen.bottomY - adBandHeight)
			{
				System.out.println("HyperLink");
				aboutScreen.selectedItem = 1;
			}
		}
		else if(currentState == DISCLAIMER_STATE)
		{
			if (y < adBandHeight)
			{
				System.out.println("Top ADS");
			}
			else if (y >= disclaimerScreen.screenHeight - adBandHeight)
			{
				System.out.println("Bottum ADS");
			}
		}
		repaintNow();
	}
	
	protected final void pointerReleased(int x,int y)
	{
		if (orientationOk == false)
		{
			return;
		}
		// The menu ignores release because the press already acted.
		if(currentState == MENU_STATE)
		{
			
		}
		else if(currentState == HELP_STATE)
		{
			helpScreen.handlePointer(x, y);
		}
		else if(currentState == ABOUT_STATE)
		{
			aboutScreen.handlePointer(x, y);
		}
		else if(currentState == DISCLAIMER_STATE)
		{
			disclaimerScreen.handlePointer(x, y);
		}
		repaintNow();
	}
	/**
	 * Dragging only repaints.
	 */
	protected final void pointerDragged(int x,int y)
	{
		if (orientationOk == false)
		{
			return;
		}
		else
		{
			repaintNow();
		}
	}

}
