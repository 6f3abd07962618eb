package unnamed;

import MelnoVio.GameSettings;
import MelnoVio.GameView;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The 3x3 digit pad (GameView STATE_NUMBER_PAD); keys[col][row] holds 1 + col + 3 * row. Entering the
 * highlighted key hands its place to Solver, whose next paint writes the digit into the cursor's
 * cell, and returns to the board.
 */
public final class NumberPad {

	/**
	 * Read from GameSettings once, when the pad is built.
	 */
	private int height = GameSettings.screenHeight, width = GameSettings.screenWidth;

	/**
	 * Keys are a fifth of the width and the grid is centred: on 240x400, cells of 48, left 48, top
	 * 128.
	 */
	private int cellSize = width / 5,
			left = (width - 3 * cellSize) / 2,
			top = (height - 3 * cellSize) / 2;

	/**
	 * The highlighted key.
	 */
	public int keyRow, keyCol;

	/**
	 * The key last entered, read by Solver.paint.
	 */
	public static int selectedRow, selectedCol;

	public int pressCount;

	public int keys[][] = new int[3][3];

	/**
	 * The steps of the arrow keys and d-pad arrows: up, down, left, right.
	 */
	private static final int[] ARROW_COLS = { 0, 0, -1, 1 }, ARROW_ROWS = { -1, 1, 0, 0 };

	final void draw(Graphics g) {
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		g.setFont(font);

		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 3; col++) {
				int x = left + col * cellSize, y = top + row * cellSize;

				if (row == keyRow && col == keyCol)
					g.setColor(255, 0, 0);
				else
					g.setColor(255, 255, 255);
				g.fillRect(x, y, cellSize, cellSize);

				g.setColor(0, 0, 0);
				g.drawRect(x, y, cellSize, cellSize);
				// The text's top sits half the spare height down, which centres it in the key.
				g.drawString(String.valueOf(keys[col][row]), x + cellSize / 2,
						y + (cellSize - font.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
			}
	}

	/**
	 * Arrow keys (-1 up, -2 down, -3 left, -4 right) move the highlight, wrapping; fire (-5)
	 * enters it.
	 */
	public final void handleKey(int key) {
		if (key == -5)
			enter();
		else if (key <= -1 && key >= -4)
			move(ARROW_COLS[-1 - key], ARROW_ROWS[-1 - key]);
	}

	/**
	 * A tap on a key enters it; the d-pad's centre enters the highlighted key and its arrows move
	 * the highlight.
	 */
	public final void handlePress(int x, int y) {
		// The right and bottom edges are excluded here, so a tap at x = left + 3 * cellSize falls
		// through to the d-pad.
		if (x >= left && x < left + 3 * cellSize && y >= top && y < top + 3 * cellSize) {
			// Integer division picks the key: with cellSize 48 and left 48, x = 100 gives column
			// 1.
			keyCol = (x - left) / cellSize;
			keyRow = (y - top) / cellSize;
			enter();
			return;
		}
		// A new array on each call, but of the same static BallState sprites, so setFrame changes
		// what BallState draws.
		Sprite[] buttons = dPad();
		int i = buttonAt(buttons, x, y);
		if (i < 0)
			return;
		// Pressed look; handleRelease resets it only when the release lands over a button.
		buttons[i].setFrame(1);
		if (i == 0)
			enter();
		else
			move(ARROW_COLS[i - 1], ARROW_ROWS[i - 1]);
	}

	/**
	 * A release over a d-pad button puts it back to frame 0.
	 */
	public final void handleRelease(int x, int y) {
		Sprite[] buttons = dPad();
		int i = buttonAt(buttons, x, y);
		if (i >= 0)
			buttons[i].setFrame(0);
	}

	private void move(int dCol, int dRow) {
		// +3 keeps the sum from going negative, since Java's % keeps the sign: (0 - 1 + 3) % 3 =
		// 2.
		keyCol = (keyCol + dCol + 3) % 3;
		keyRow = (keyRow + dRow + 3) % 3;
	}

	private void enter() {
		selectedRow = keyRow;
		selectedCol = keyCol;
		Solver.inputPending = 1;
		GameView.state = GameView.STATE_BOARD;
	}

	/**
	 * The d-pad as BallState draws it over the pad: centre, up, down, left, right.
	 */
	private static Sprite[] dPad() {
		return new Sprite[] { BallState.centerSprite, BallState.upSprite, BallState.downSprite,
				BallState.leftSprite, BallState.rightSprite };
	}

	/**
	 * The first button whose hit box, right and bottom edges included as in
	 * BallState.handlePress, holds (x, y); -1 for none.
	 */
	private static int buttonAt(Sprite[] buttons, int x, int y) {
		for (int i = 0; i < buttons.length; i++) {
			Sprite s = buttons[i];
			if (x >= s.getX() && x <= s.getX() + s.getWidth() && y >= s.getY()
					&& y <= s.getY() + s.getHeight())
				return i;
		}
		return -1;
	}
}
