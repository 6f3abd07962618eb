/*
 * Drives the puzzle screen: it owns the game state, puzzle canvas, board Solver and number pad,
 * paints either the board or the number pad plus a five-button direction pad, and maps presses to
 * cursor moves, number entry, checking and leaving. reset clears the Solver's shared input and
 * message counters, starts the timer once, resets the number pad and sets frameCounter so a board
 * paint generates a puzzle. loadImages must run before paint or handlePress, which use the static
 * sprites it builds without null checks.
 */
package unnamed;

import MelnoVio.ApplicationMidlet;
import MelnoVio.CharacterMenu;
import MelnoVio.FullScreenAd;
import MelnoVio.GameSettings;
import MelnoVio.GameView;
import MelnoVio.SplashCanvas;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BallState {

	/**
	 * Screen size is read once, when the object is built; every layout value below scales from
	 * these two numbers.
	 */
	private int height=GameSettings.screenHeight, width=GameSettings.screenWidth;

	GameView canvas;

	private Timer timer;

	public GameState gameState;

	public PuzzleCanvas puzzleCanvas;
	
	public Solver board;

	public NumberPad numberPad;

	private Image digitImage1, digitImage2, digitImage3, digitImage4, digitImage5,
			checkImage, submitImage;

	public Image nextLevelImage;


	public static Sprite upSprite;
	public static Sprite downSprite;
	public static Sprite leftSprite;
	public static Sprite rightSprite;
	public static Sprite centerSprite;

	/**
	 * Set to 1 by reset; the next paint generates a puzzle only if it is a board paint, and every
	 * paint then increments it, so generation happens at most once per reset.
	 */
	private int frameCounter;

	public BallState(GameView canvas, ApplicationMidlet midlet) {
		this.canvas = canvas;

		gameState = new GameState();

		puzzleCanvas = new PuzzleCanvas(gameState);
		// board is the Solver that puzzleCanvas draws, so Solve works on the puzzle shown.
		board = gameState.solver;
		numberPad = new NumberPad();
	}

	public final void reset() {
		Solver.wrongInputShown = 0;

		Solver.messageTicks = 0;

		frameCounter = 1;

		Solver.inputPending = 0;

		startTimer();

		numberPad.keyRow = 0;
		numberPad.keyCol = 0;

		NumberPad.selectedCol = 0;
		NumberPad.selectedRow = 0;

		numberPad.pressCount = 0;

		// The first index steps by one and the second by three, so keys[0][0] is 1, keys[2][0] is
		// 3, keys[0][2] is 7 and keys[2][2] is 9.
		for (int j = 0; j < 3; j++)
			for (int k = 0; k < 3; k++)
				numberPad.keys[j][k] = 1 + j * 1 + k * 3;

		puzzleCanvas.deltaX = 0;
		puzzleCanvas.deltaY = 0;

	}

	public final void loadImages() {
		try {
			nextLevelImage = SplashCanvas.scaleImage(
					Image.createImage("/res/item/decorator/nextlevel.png"),
					(int)(width * 0.8333333333333334),
					(int)(height * 0.3125));

			checkImage = SplashCanvas.scaleImage(Image
					.createImage("/res/item/gameObjects/check.png"),
					(int) (width * 0.175), (int) (height * 0.08375));

			submitImage = SplashCanvas.scaleImage(Image
					.createImage("/res/item/gameObjects/submit.png"),
					(int) (width * 0.175), (int) (height * 0.08375));

		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		// A separate try block lets the digit sprites still load when a decoration image fails; a
		// failure inside this block leaves the sprites after it unset.
		try {
			// each image holds two frames side by side
			digitImage1 = SplashCanvas.scaleImage(Image
					.createImage("/res/item/gameObjects/11.png"),
					2 * (int) (width * 0.10833333333333336), (int) (height * 0.09625));

			digitImage2 = SplashCanvas.scaleImage(Image
					.createImage("/res/item/gameObjects/22.png"),
					2 * (int) (width * 0.10833333333333336), (int) (height * 0.09625));

			digitImage3 = SplashCanvas.scaleImage(Image
					.createImage("/res/item/gameObjects/33.png"),
					2 * (int) (width * 0.10833333333333336), (int) (height * 0.09625));

			digitImage4 = SplashCanvas.scaleImage(Image
					.createImage("/res/item/gameObjects/44.png"),
					2 * (int) (width * 0.10833333333333336), (int) (height * 0.09625));

			digitImage5 = SplashCanvas.scaleImage(Image
					.createImage("/res/item/gameObjects/55.png"),
					2 * (int) (width * 0.10833333333333336), (int) (height * 0.09625));

			// Each frame is half the scaled image wide, so frame 0 is the left half and frame 1,
			// set by handlePress on a press, is the right half.
			upSprite = new Sprite(digitImage1, digitImage1.getWidth() / 2,
					digitImage1.getHeight());
			downSprite = new Sprite(digitImage2, digitImage2.getWidth() / 2,
					digitImage2.getHeight());
			leftSprite = new Sprite(digitImage3, digitImage3.getWidth() / 2,
					digitImage3.getHeight());
			rightSprite = new Sprite(digitImage4, digitImage4.getWidth() / 2,
					digitImage4.getHeight());
			centerSprite = new Sprite(digitImage5, digitImage5.getWidth() / 2,
					digitImage5.getHeight());

		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public final void startTimer() {
		// Only the first call creates and schedules a timer, so repeated resets do not add more
		// tasks.
		if (timer == null) {
			timer = new Timer();

			timer.schedule(new BallTimerTask(this), 50, 50);
		}
	}

	public final void paint(Graphics g) {
		if (GameView.state == GameView.STATE_NUMBER_PAD) {

			// Entering the number pad zeroes the counters Solver.paint reads, so after an entry
			// the wrong-input message can show for up to 20 board paints.
			Solver.messageTicks = 0;
			Solver.wrongInputShown = 0;

			numberPad.draw(g);

		} else {
			puzzleCanvas.paint(g);

			// Menu frame 0, 1 or 2 picks the generate argument; any other frame generates nothing
			// but frameCounter still advances.
			if (CharacterMenu.menuSprite.getFrame() == 0) {
				if (frameCounter == 1) {
					puzzleCanvas.generate(0);
					frameCounter = 2;
				}
			} else if (CharacterMenu.menuSprite.getFrame() == 1) {
				if (frameCounter == 1) {
					puzzleCanvas.generate(1);
					frameCounter = 2;
				}
			}

			if (CharacterMenu.menuSprite.getFrame() == 2) {
				if (frameCounter == 1) {
					puzzleCanvas.generate(2);
					frameCounter = 2;
				}
			}
		}

		frameCounter++;

		// Bottom position
		centerSprite.setPosition(width / 2 - centerSprite.getWidth() / 2,
				height - (height / 8) - (height / 64));
		// The step is height/16 + height/64; with height 320 that is 25, so center sits at y 275,
		// up at 250, down at 300, and left and right 25 px to either side.
		centerSprite.paint(g);
		// Returning to frame 0 right after painting means a pressed frame shows for a single
		// paint.
		centerSprite.setFrame(0);

		// Top position
		upSprite.setPosition(centerSprite.getX(),
				centerSprite.getY() - (height / 16) - (height / 64));
		upSprite.paint(g);
		upSprite.setFrame(0);

		// Down position
		downSprite.setPosition(centerSprite.getX(),
				centerSprite.getY() + (height / 16) + (height / 64));
		downSprite.paint(g);
		downSprite.setFrame(0);

		// Left position
		leftSprite.setPosition(centerSprite.getX() - (height / 16) - (height / 64),
				centerSprite.getY());
		leftSprite.paint(g);
		leftSprite.setFrame(0);

		// Right position
		rightSprite.setPosition(centerSprite.getX() + (height / 16) + (height / 64),
				centerSprite.getY());
		rightSprite.paint(g);
		rightSprite.setFrame(0);
		// Check is drawn two steps left of the left button and submit 35 px right of the right
		// button's x at height 320, both height/32 above center.
		if (GameView.state == GameView.STATE_BOARD) {
			g.drawImage(checkImage, leftSprite.getX() - 2
					* ((height / 16) + (height / 64)), centerSprite.getY()
					- (height / 32), Graphics.LEFT | Graphics.TOP);
			
			g.drawImage(submitImage, rightSprite.getX() + (height / 16) + (height / 32) + 
					(height / 64), centerSprite.getY() - (height / 32),
					Graphics.LEFT | Graphics.TOP);
		}	

	}

	public final void handlePress(int x, int y) {
		
		// Buttons are tested as center, up, down, left, right, check, submit with inclusive edges,
		// so a point on a shared edge goes to the earlier one. The check and submit regions are
		// tested in any state; with height 320 check spans leftX - 50 to leftX - 25 and submit
		// rightX + 35 to rightX + 60, both from centerY - 10 to centerY + 25.
		if ((x >= centerSprite.getX() && x <= centerSprite.getX()
				+ centerSprite.getWidth())
				&& (y >= centerSprite.getY() && y <= centerSprite.getY()
						+ centerSprite.getHeight())) {

			centerSprite.setFrame(1);

			GameView.state = GameView.STATE_NUMBER_PAD;

		} else if ((x >= upSprite.getX() && x <= upSprite.getX()
				+ upSprite.getWidth())
				&& (y >= upSprite.getY() && y <= upSprite.getY()
						+ upSprite.getHeight())) {

			upSprite.setFrame(1);
			puzzleCanvas.deltaY = -1;
			puzzleCanvas.moveCursor();

		} else if ((x >= downSprite.getX() && x <= downSprite.getX()
				+ downSprite.getWidth())
				&& (y >= downSprite.getY() && y <= downSprite.getY()
						+ downSprite.getHeight())) {

			downSprite.setFrame(1);
			puzzleCanvas.deltaY = 1;
			puzzleCanvas.moveCursor();

		} else if ((x >= leftSprite.getX() && x <= leftSprite.getX()
				+ leftSprite.getWidth())
				&& (y >= leftSprite.getY() && y <= leftSprite.getY()
						+ leftSprite.getHeight())) {

			leftSprite.setFrame(1);
			puzzleCanvas.deltaX = -1;
			puzzleCanvas.moveCursor();

		} else if ((x >= rightSprite.getX() && x <= rightSprite.getX()
				+ rightSprite.getWidth())
				&& (y >= rightSprite.getY() && y <= rightSprite.getY()
						+ rightSprite.getHeight())) {

			rightSprite.setFrame(1);
			puzzleCanvas.deltaX = 1;
			puzzleCanvas.moveCursor();

		}else if ((x >= leftSprite.getX()-2*((height/16)+(height/64)) && 
				x <= leftSprite.getX()-(height/16)-(height/64))
				&& (y >= centerSprite.getY()-(height/32) && 
						y <= centerSprite.getY()+ (height/16) + 
						(height/64))) {

			// verify the numbers
			board.solve();
			// solve can overwrite the board with a found solution before the handler sees
			// it.
			gameState.solveHandler.handle(board);

		} else if((x >= rightSprite.getX() + (height/16)+(height/32)+(height/64) && 
				x <= rightSprite.getX() + 2*height/16+(height/32)
				+ 2*height/64)
				&& (y >= centerSprite.getY()-(height/32)
				&& y <= centerSprite.getY()+(height/16)+(height/64))) {

			// The ad is shown instead when a full-screen ad image is loaded.
			GameView.state = GameView.STATE_LEVEL_PICKER;

			if (FullScreenAd.adImage != null) {
				GameView.state = GameView.STATE_AD;
			}

			canvas.midlet.gameResume();

		}
	}

}
