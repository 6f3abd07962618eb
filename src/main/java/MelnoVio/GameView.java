/*
 * A full-screen canvas that routes painting, keys and pointer events by the shared static state to
 * one of five screens: the board, main menu, full-screen ad, number pad or level picker. Its
 * constructor builds those screens before loadImages, which scales the artwork and then sizes the
 * ad screen and board from it. startGame resets the board and score, loads the saved best score
 * and starts one 10 ms tick timer. While the canvas size differs from the size recorded in
 * GameSettings, input is ignored and a warning is drawn. Ad callbacks fill the static banner
 * images and URLs held in MainCanvas.
 */
package MelnoVio;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.BallState;
import unnamed.Initializer;

public final class GameView extends Canvas implements AdListener {
	/**
	 * Raw text of the saved best score, read in startGame before parsing.
	 */
	private String scoreText = "";

	/**
	 * Copied from GameSettings when the view is built, so they hold whatever size was stored there
	 * by then; sizeChanged compares against the live GameSettings values instead.
	 */
	public int screenHeight = GameSettings.screenHeight;

	public int screenWidth = GameSettings.screenWidth;

	public static int STATE_BOARD = 1;

	private static int STATE_OPTIONS = 2;

	public static int STATE_AD = 3;

	public static int STATE_NUMBER_PAD = 4;

	/**
	 * STATE_LEVEL_PICKER is 6; the state values do not run in an unbroken sequence.
	 */
	public static int STATE_LEVEL_PICKER = 6;

	/**
	 * Static, so every GameView shares one current screen; paint and each input handler branch on
	 * it, and a value with no branch draws only the background and ignores input.
	 */
	public static int state	= STATE_BOARD;

	static
	{
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_SMALL);
	}

	private int menuCount = 1;

	/**
	 * 0 marks the top ad band as selected, which draws a highlight bar and makes togglePause open
	 * the ad URL; menuCount + 1, that is 2, highlights the bottom band. startGame resets it to 1.
	 */
	int selectedItem = 1;

	/**
	 * Only index 0 is read here; it controls whether the top ad banner is drawn on the board.
	 */
	public static boolean[] bannerVisible	=
	{
		true, true
	};

	/**
	 * False while the canvas size differs from the GameSettings size; paint then shows only the
	 * warning and every input handler does nothing.
	 */
	private boolean orientationOk	= true;

	/**
	 * Height of the top ad band in pixels; its lower edge is drawn at adBandHeight - hudOffset,
	 * e.g. 50 - 15 = 35 on screens up to 320 high.
	 */
	private static final int adBandHeight = 50;


	/**
	 * While true, board state draws the ready image; when false and not playing, the pause image
	 * is drawn instead.
	 */
	public static boolean showBanner= false;

	public static boolean gameOver = false;

	/**
	 * Board drawing and board taps depend on this; hideNotify, keys -1 and -7 and the orientation
	 * warning clear it.
	 */
	public static boolean playing = false;

	Image background;

	private Image defaultAdImage;

	private static Image readyImage;

	private static Image gameOverImage;

	private static Image pauseImage;

	public static Image stageImage;

	public static int hudOffset = 0;

	public static double score = 0;

	public static double maxScore = 0;

	private Timer timer;

	public FullScreenAd fullScreenAd;

	public CharacterMenu levelPicker;

	public ApplicationMidlet midlet;

	private MainMenu mainMenu;

	/**
	 * Shorter and longer screen sides, handed to fullScreenAd.setSize in loadImages.
	 */
	private int minSize = 0;

	private int maxSize = 0;

	BallState boardScreen;
	
	protected final void keyRepeated(int keyCode)
	{
		super.keyRepeated(keyCode);
	}

	/**
	 * Compares with GameSettings rather than the size fields; e.g. a recorded 240x320 rotated to
	 * 320x240 clears orientationOk until the original size returns.
	 */
	protected final void sizeChanged(int w, int h)
	{
		if ((w != GameSettings.screenWidth) || (h != GameSettings.screenHeight))
		{
			this.orientationOk = false;
		}
		else
		{
			this.orientationOk = true;
		}
	}

	public GameView(ApplicationMidlet midlet)
	{
		this.setFullScreenMode(true);

		// Screens 320 high or less get a 15 px offset that lifts the top ad band and lowers the
		// bottom one.
		if (this.screenHeight <= 320)
		{
			Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
			hudOffset = 15;
		}
		else
		{
			Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
			hudOffset = 0;

		}

		if(this.screenWidth<this.screenHeight)
		{
			this.minSize = this.screenWidth;
			this.maxSize = this.screenHeight;
		}
		else
		{
			this.minSize = this.screenHeight;
			this.maxSize = this.screenWidth;
		}


		this.midlet = midlet;

		this.mainMenu = new MainMenu(this, midlet);

		this.boardScreen = new BallState(this, midlet);

		this.fullScreenAd = new FullScreenAd(midlet);

		new Initializer();

		this.levelPicker = new CharacterMenu(this);

		// loadImages needs fullScreenAd and boardScreen to exist, so it runs after they are
		// created.
		this.loadImages();

		this.orientationOk = true;
	}


	public final void startGame()
	{
		// With an ad image loaded, state is left unchanged here, and the ad screen is chosen on
		// resume at KEY_NUM3 and 'y'.
		this.levelPicker.pending	= 1;
		this.levelPicker.pendingFlag	= false;

		if(FullScreenAd.adImage==null)
		{
			state = STATE_LEVEL_PICKER;
		}

		GameView.gameOver = false;
		this.showBanner = true;
		this.selectedItem = 1;
		this.playing = false;

		// An empty saved value means no best score; otherwise the text is parsed and written back,
		// so "12" is stored again as "12.0". A parse failure is only printed, and maxScore keeps
		// its earlier value, which is then saved.
		this.scoreText = Settings.read("MAXscore");
		if (scoreText.length() == 0)
		{
			maxScore = 0;
		}
		else
		{
			try
			{
				maxScore = Double.parseDouble(scoreText);
			}
			catch (Exception e)
			{
				System.out.println("exception " + e);
			}
			Settings.write("MAXscore", "" + maxScore);
		}

		score = 0;

		this.boardScreen.reset();

		// The tick timer is made only once, so repeated startGame calls keep a single GameTickTask
		// running every 10 ms after a 10 ms delay.
		if(this.timer == null)
		{
			this.timer = new Timer();
			this.timer.schedule(new GameTickTask(this), 10, 10);
		}

		this.boardScreen.startTimer();
	}

	/**
	 * Stops play when the canvas leaves the screen, so the next board paint shows the pause image
	 * unless showBanner is set.
	 */
	protected final void hideNotify() {
		super.hideNotify();
		playing = false;
	}

	/**
	 * Each image loads in its own try, so a missing or unreadable file leaves only that field
	 * unset and the rest still load.
	 */
	final void loadImages()
	{
		try 
		{
			this.stageImage = SplashCanvas.scaleImage(Image.createImage("/res/item/background/bg.png"), this.screenWidth, this.screenHeight);
		} 
		catch (Exception e) 
		{

		}

		try {
			SplashCanvas.scaleImage(Image.createImage("/res/item/background/bg.png"), this.screenWidth, this.screenHeight);
		} catch (Exception e) 
		{

		}

		try {
			SplashCanvas.scaleImage(Image.createImage("/res/item/background/help.png"), this.screenWidth, this.screenHeight);
		} catch (Exception e) 
		{

		}

		try 
		{
			// Decorations are scaled to 5/6 of the width and a quarter of the height, e.g. 200x80
			// on a 240x320 screen.
			this.readyImage = SplashCanvas.scaleImage(Image.createImage("/res/item/decorator/ready.png"), (int)(this.screenWidth * 0.8333333333333334), (int)(this.screenHeight * 0.25));
		} 
		catch (Exception e)
		{

		}

		try 
		{
			this.gameOverImage = SplashCanvas.scaleImage(Image.createImage("/res/item/decorator/gameover.png"), (int)(this.screenWidth * 0.8333333333333334), (int)(this.screenHeight * 0.25));
		} 
		catch (Exception e) 
		{

		}

		try 
		{
			this.pauseImage = SplashCanvas.scaleImage(Image.createImage("/res/item/decorator/pause.png"), (int)(this.screenWidth * 0.8333333333333334), (int)(this.screenHeight * 0.25));
		} 
		catch (Exception e) 
		{

		}

		try 
		{
			// Fallback ad image used when no ad is received, as tall as the ad band.
			this.defaultAdImage = SplashCanvas.scaleImage(Image.createImage("/res/add.png"), this.screenWidth, adBandHeight);
		} 
		catch (Exception e) 
		{

		}

		try {
			this.background = SplashCanvas.scaleImage(Image.createImage("/res/item/background/bg.png"), this.screenWidth, this.screenHeight);
		} catch (Exception e) 
		{

		}

		// fullScreenAd and boardScreen size themselves from these, so they must run after the images
		// and min and max sizes are set.
		this.fullScreenAd.setSize(minSize, maxSize);

		this.boardScreen.loadImages();
	}

	/**
	 * Draws the background first for every state, then the chosen screen on top; in board state
	 * the ready or pause image and the ad band go over the board.
	 */
	public final void paint(Graphics g) 
	{
		if(!this.orientationOk)
		{
			GameView.playing = false;
			drawOrientationWarning(g);
		}
		else
		{
			drawBackground(g);
			if (state == STATE_BOARD)
			{
				if(GameView.playing)
				{
					// The background is drawn again so the board covers anything drawn
					// after the first background call.
					drawBackground(g);
					this.boardScreen.paint(g);
				}

				if(GameView.showBanner)
				{
					g.drawImage(GameView.readyImage, this.screenWidth/2, this.screenHeight/2 - GameView.gameOverImage.getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);	
				}
				else if(!GameView.showBanner && !GameView.playing)
				{
					g.drawImage(GameView.pauseImage, this.screenWidth/2, this.screenHeight/2 - pauseImage.getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
				}

				g.setColor(255,255,255);

				
				// Errors while drawing the ad band are caught and ignored, leaving what was drawn
				// so far.
				try
				{
					if (this.selectedItem == 0)
					{
						g.setColor(246, 234, 46);
						// A 2 px yellow bar just under the top band marks it as selected.
						g.fillRect(0, (adBandHeight - hudOffset), MainCanvas.topAdImage.getWidth(), 2);
					}

					if (this.selectedItem == this.menuCount+1)
					{
						g.setColor(246, 234, 46);
						// Fills a yellow block the size of the bottom ad image, starting 2 px
						// above the bottom band's top edge.
						g.fillRect(0, (this.screenHeight - adBandHeight - 2 + hudOffset), MainCanvas.bottomAdImage.getWidth(), MainCanvas.bottomAdImage.getHeight());
					}

					if (bannerVisible[0])
					{
						// BOTTOM | LEFT anchors the image's lower-left corner, so the banner ends
						// at y = adBandHeight - hudOffset and extends upward from there.
						g.drawImage(MainCanvas.topAdImage, 0, adBandHeight - hudOffset, Graphics.BOTTOM	| Graphics.LEFT);
					}
				}
				catch(Exception e){}
			}
			else if (state == STATE_OPTIONS)
			{
				this.mainMenu.draw(g);
			}
			else if (state == STATE_AD)
			{
				this.fullScreenAd.paintAd(g);
			}
			else if (state == STATE_NUMBER_PAD)
			{
				this.boardScreen.paint(g);
			}
			else if (state == STATE_LEVEL_PICKER)
			{
				this.levelPicker.paint(g);
			}
		}
	}

	/**
	 * Uses the canvas's current size, not the recorded one, so the text stays centred in the new
	 * orientation; rows sit at fixed y values 20 px apart.
	 */
	private void drawOrientationWarning(Graphics g) {
		int w = this.getWidth();
		int h = this.getHeight();

		g.setColor(25,25,25);
		g.fillRect(0,0,w,h);

		g.setColor(255,255,255);
		g.drawString("screen orientation change", w/2, 55,Graphics.HCENTER|Graphics.TOP);
		g.drawString("is not supported", w/2, 75,Graphics.HCENTER|Graphics.TOP);
		g.drawString("Please switch back to", w/2, 95,Graphics.HCENTER|Graphics.TOP);
		g.drawString("previous screen orientation", w/2, 115,Graphics.HCENTER|Graphics.TOP);
	}

	private void drawBackground(Graphics g) {
		g.drawImage(this.background, this.screenWidth/2, this.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * serviceRepaints blocks until the pending paint has run, so the screen is current when
	 * refresh returns.
	 */
	public final void refresh() {
		this.repaint();
		this.serviceRepaints();
	}


	/**
	 * Handles input only while the orientation matches; in board state a key is first matched in
	 * the switch and then always passed to the puzzle canvas, and every state ends with a
	 * synchronous refresh.
	 */
	protected final void keyPressed(int key)
	{
		if(this.orientationOk)
		{
			if (state == STATE_BOARD) 
			{
				switch (key) 
				{  
				// KEY_NUM1 and 'r' solve the board, while KEY_NUM3 and 'y' ask for a new puzzle;
				// each pair does the same thing.
				case Canvas.KEY_NUM1:
					this.boardScreen.board.solve();

					this.boardScreen.gameState.solveHandler.handle(this.boardScreen.board);
					break;
				// Goes to the level picker, or to the full-screen ad when one is loaded, then
				// tells the midlet to resume.
				case Canvas.KEY_NUM3:

					state = STATE_LEVEL_PICKER;
					if(FullScreenAd.adImage!=null)
					{
						state = STATE_AD;
					}
					this.midlet.gameResume();
					break;
				case 'r':
					this.boardScreen.board.solve();

					this.boardScreen.gameState.solveHandler.handle(this.boardScreen.board);
					break;
				case 'y':
					state = STATE_LEVEL_PICKER;
					if(FullScreenAd.adImage!=null)
					{
						state = STATE_AD;
					}
					this.midlet.gameResume();
					break;

				// The negative values are device key codes: -5 toggles pause, -1 selects the top
				// ad and pauses, -2 resumes, -6 opens the number pad and -7 pauses and shows the
				// menu.
				case -5:

					this.togglePause();
					break;
				case -1:
					// state is always STATE_BOARD inside this branch, so these checks always pass.
					if(state != STATE_NUMBER_PAD)
					{
						this.selectedItem = 0;
						this.playing = false;
					}
					break;
				case -2:
					if(state != STATE_NUMBER_PAD)
					{
						this.playing = true;
					}
					break;
				case -6:

					this.state = STATE_NUMBER_PAD;
					break;
				case -7:
					this.playing = false;
					this.midlet.showMenu();
					break;
				}    
				
				// Every key in board state is also sent to the puzzle canvas, including keys the
				// switch above has already handled.
				this.boardScreen.puzzleCanvas.keyPressed(key);
			}
			else if (state == STATE_OPTIONS)
			{
				this.mainMenu.handleKey(key);
			}
			else if (state == STATE_AD)
			{
				this.fullScreenAd.handleKey(key);
			}
			else if (state == STATE_NUMBER_PAD)
			{
				this.boardScreen.numberPad.handleKey(key);
			}
			else if (state == STATE_LEVEL_PICKER)
			{
				this.levelPicker.handleKey(key);
			}
			this.refresh();
		}
	}


	/**
	 * Key releases reach only the level picker, and only while it is the current state.
	 */
	protected final void keyReleased(int key)
	{
		if(this.orientationOk)
		{
			if (!playing || state != STATE_BOARD) {
				if (state == STATE_LEVEL_PICKER) {
					this.levelPicker.handleFrameKey(key);
				}
			}
		}
	}

	/**
	 * selectedItem is left as it is, so after the top ad is selected each call opens its URL again
	 * until startGame sets selectedItem back to 1.
	 */
	private void togglePause() 
	{
		if (this.selectedItem == 0)
		{
			this.openAdUrl();
		}
		else
			this.playing = true;
	}


	protected final void pointerPressed(int x, int y)
	{
		if(this.orientationOk)
		{
			// Board taps go to the board only while playing; a tap in the top band left of the
			// back image's width, e.g. x < 190 and y < 35 on a 240x320 screen with a 50 px back
			// image, selects the top ad and opens its URL.
			if (state == STATE_BOARD) 
			{
				if(playing)
				{
					this.boardScreen.handlePress(x,y);
				}

				if ( (x < (screenWidth - SplashCanvas.backImage.getWidth())) && 
						(y < (adBandHeight - hudOffset) ) )
				{
					System.out.println("Top ADS");
					this.selectedItem = 0;
					this.togglePause();

				}
				// The second condition is always false here, because this branch runs only in
				// STATE_BOARD.
				if(showBanner == false && state != STATE_BOARD)
				{
					this.showBanner = true;
				}

				// Only board state refreshes here; the other branches do not repaint in this
				// method.
				this.refresh();   
			}
			else if (state == STATE_NUMBER_PAD)
			{
				this.boardScreen.numberPad.handlePress(x, y);
			}
			else if (state == STATE_LEVEL_PICKER)
			{
				this.levelPicker.handlePointerPressed(x,y);
			}
			else if (state == STATE_AD)
			{
				if (FullScreenAd.adImage != null)
				{
					this.fullScreenAd.handlePointer(x, y);
				}
			}
		}
	}



	protected final void pointerReleased(int x,int y)
	{
		if(this.orientationOk)
		{
			if (state == STATE_BOARD) 
			{
				// Hit tests run in the order centre, left, right, up, down, and only the first
				// match acts; edges are inclusive, so x equal to getX() + getWidth() still counts.
				// Horizontal buttons clear deltaX, vertical ones deltaY, and each resets its
				// sprite to frame 0.
				if (x >= BallState.centerSprite.getX() && 
						x <= (BallState.centerSprite.getX() + BallState.centerSprite.getWidth()) 
						&&
						y >= BallState.centerSprite.getY() &&
						y <= (BallState.centerSprite.getY() + BallState.centerSprite.getHeight())) 
				{
					BallState.centerSprite.setFrame(0);
				}
				else if (x >= BallState.leftSprite.getX() && 
						x <= (BallState.leftSprite.getX() + BallState.leftSprite.getWidth()) 
						&&
						y >= BallState.leftSprite.getY() &&
						y <= (BallState.leftSprite.getY() + BallState.leftSprite.getHeight())) 
				{
					this.boardScreen.puzzleCanvas.deltaX = 0;
					BallState.leftSprite.setFrame(0);
				}
				else if (x >= BallState.rightSprite.getX() &&
						x <= (BallState.rightSprite.getX() + BallState.rightSprite.getWidth())
						&&
						y >= BallState.rightSprite.getY() &&
						y <= (BallState.rightSprite.getY() + BallState.rightSprite.getHeight())) 
				{
					this.boardScreen.puzzleCanvas.deltaX = 0;
					BallState.rightSprite.setFrame(0);
				}
				else if (x >= BallState.upSprite.getX() &&
						x <= (BallState.upSprite.getX() + BallState.upSprite.getWidth()) 
						&&
						y >= BallState.upSprite.getY() &&
						y <= (BallState.upSprite.getY() + BallState.upSprite.getHeight())) 
				{
					this.boardScreen.puzzleCanvas.deltaY = 0;
					BallState.upSprite.setFrame(0);
				}
				else if (x >= BallState.downSprite.getX() &&
						x <= (BallState.downSprite.getX() + BallState.downSprite.getWidth()) 
						&&
						y >= BallState.downSprite.getY() &&
						y <= (BallState.downSprite.getY() + BallState.downSprite.getHeight())) 
				{
					this.boardScreen.puzzleCanvas.deltaY = 0;
					BallState.downSprite.setFrame(0);
				}			
			}
			else if (state == STATE_NUMBER_PAD)
			{
				this.boardScreen.numberPad.handleRelease(x, y);
			}
			else if (state == STATE_LEVEL_PICKER)
			{
				this.levelPicker.handleAdTap(x, y);    		
			}
		}
	}


	protected final void pointerDragged(int x,int y)
	{

	}

	/**
	 * Expects element 0 to be an Image and element 1 its URL String; a Vector with fewer than two
	 * elements makes elementAt throw. Both banners get the same pair, and a null image falls back
	 * to the default image with a fixed URL.
	 */
	public final void adsReceived(Vector images)
	{
		MainCanvas.topAdImage = (Image)images.elementAt(0);
		MainCanvas.topAdUrl = (String)images.elementAt(1);

		MainCanvas.bottomAdImage = (Image)images.elementAt(0);
		MainCanvas.bottomAdUrl = (String)images.elementAt(1);

		if (MainCanvas.topAdImage==null)
		{
			MainCanvas.topAdImage = this.defaultAdImage;
			MainCanvas.topAdUrl = "http://www.publisher.example";
		}        

		if (MainCanvas.bottomAdImage==null)
		{
			MainCanvas.bottomAdImage = this.defaultAdImage;
			MainCanvas.bottomAdUrl = "http://www.publisher.example";
		}

		this.refresh();
	}


	/**
	 * Both banners fall back to the default image with fixed URLs; unlike adsReceived, no repaint
	 * is requested here.
	 */
	public final void adsReceivedError(int code)
	{
		try
		{
			MainCanvas.bottomAdImage = MainCanvas.topAdImage = this.defaultAdImage;
			MainCanvas.topAdUrl = "http://www.developer.example";
			MainCanvas.bottomAdUrl = "http://www.developer.example";
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Always opens the top banner's URL, even when the bottom band is highlighted; any exception
	 * from platformRequest is ignored.
	 */
	final void openAdUrl()
	{
		try 
		{
			this.midlet.platformRequest(MainCanvas.topAdUrl);
		} catch (Exception e) 
		{

		}	
	}

}
