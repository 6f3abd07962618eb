/*
 * Plays the game through the real MIDlet: level picking, pausing and its ad, digit entry through
 * the number pad, clashing and given cells, solving, the picker's frames, pad wrapping and
 * Settings records. view is the game screen, taken once for the class, and each test starts back
 * at the menu.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.NumberPad;
import unnamed.Solver;
import unnamed.SolverTest;

public class GameTest extends MenuWithAd
{
	private static GameView view;

	@BeforeClass
	public static void gameView()
	{
		view = ApplicationMidlet.instance.gameScreen;
	}

	/**
	 * Start in the menu, through the interstitial (closed by a tap on its icon), to the picker.
	 */
	private static void openPicker() throws Exception
	{
		// Item 1 goes through the interstitial, and a tap at (5, 5) closes it onto the picker.
		MidletHarness.pickThroughAd(menu, 1).pointerPressed(5, 5);
		assertEquals(GameView.STATE_LEVEL_PICKER, GameView.state);
	}

	/**
	 * Picks the level in the picker and waits for the puzzle its first board paint makes.
	 */
	private static Solver startLevel(final int level) throws Exception
	{
		openPicker();
		// Left releases (-3) turn the three frames upward with wrapping (0, 1, 2, 0), so level 2
		// takes two releases from frame 0.
		while (CharacterMenu.menuSprite.getFrame() != level)
		{
			view.keyReleased(-3);
		}
		final Solver board = view.boardScreen.board;
		// Resetting the board means an earlier test's puzzle cannot meet the wait below; only a
		// puzzle made after this fire can.
		board.copyFrom(new Solver());
		view.keyPressed(-5);
		assertTrue(GameView.showBanner);
		assertEquals(GameView.STATE_BOARD, GameView.state);
		MidletHarness.waitFor("the puzzle", new MidletHarness.Condition() { public boolean holds() {
			// Level 0 leaves 35 blanks, level 1 leaves 44 and level 2 leaves 53.
			return GameView.playing && view.boardScreen.puzzleCanvas.state == 0 && SolverTest.blanks(board) == 35 + 9 * level;
		} });
		return board;
	}

	/**
	 * Moves the cursor from the top left corner, where a new puzzle puts it, with the 6 and 8 keys.
	 */
	private static void moveCursor(int x, int y)
	{
		for (int i = 0; i < x; i++)
		{
			view.keyPressed(Canvas.KEY_NUM6);
		}
		for (int i = 0; i < y; i++)
		{
			view.keyPressed(Canvas.KEY_NUM8);
		}
	}

	/**
	 * Opens the pad with the left soft key, moves its highlight to the digit and fires.
	 */
	private static void enterDigit(int digit) throws Exception
	{
		// The left soft key (-6) opens the pad from the board.
		view.keyPressed(-6);
		assertEquals(GameView.STATE_NUMBER_PAD, GameView.state);
		// The pad's paint clears the message count that the board's paints run up.
		MidletHarness.waitFor("the pad", new MidletHarness.Condition() { public boolean holds() { return Solver.messageTicks == 0; } });
		NumberPad pad = view.boardScreen.numberPad;
		// Digit d sits at column (d - 1) % 3 and row (d - 1) / 3, matching keys[col][row] = 1 +
		// col + 3 * row; for example, 8 is at column 1, row 2. Right and down wrap, so both loops
		// end.
		while (pad.keyCol != (digit - 1) % 3)
		{
			view.keyPressed(-4);
		}
		while (pad.keyRow != (digit - 1) / 3)
		{
			view.keyPressed(-2);
		}
		view.keyPressed(-5);
		assertEquals(GameView.STATE_BOARD, GameView.state);
	}

	private static boolean fits(Solver board, int x, int y, int digit)
	{
		// For each i, the loop checks row y, column x and the cell's 3x3 box at (x / 3 * 3 + i %
		// 3, y / 3 * 3 + i / 3). For example, with x = 4, y = 7 and i = 5, the box cell is (5, 7).
		for (int i = 0; i < 9; i++)
		{
			if (board.values[i][y] == digit || board.values[x][i] == digit
					|| board.values[x / 3 * 3 + i % 3][y / 3 * 3 + i / 3] == digit)
			{
				return false;
			}
		}
		return true;
	}

	@Test
	public void pickedLevelStartsWithItsNumberOfBlanksAndTheBestScore() throws Exception
	{
		// The score is stored before the level starts, so GameView.maxScore must pick it up from
		// Settings when the level begins.
		Settings.write("MAXscore", "12.5");
		Solver board = startLevel(1);
		assertEquals(12.5, GameView.maxScore, 0);
		for (int x = 0; x < 9; x++)
		{
			for (int y = 0; y < 9; y++)
			{
				// A cell holds a value exactly when it is fixed, so every blank is open to input.
				assertEquals(board.values[x][y] > 0, board.fixed[x][y] == 1);
				assertTrue(board.isValidCell(x, y));
			}
		}
	}

	@Test
	public void pauseNewPuzzleAndLeave() throws Exception
	{
		startLevel(0);
		view.keyPressed(-1);
		assertFalse(GameView.playing);
		Image screen = Image.createImage(240, 400);
		view.paint(screen.getGraphics());
		// The paused screen shows more than 1000 pixels of the colour checked here.
		assertTrue(MidletHarness.countColour(screen, 0xdcc828, 0, 0, 240, 400) > 1000);
		// The top band's ad fills the strip that takes the taps on it.
		int[] ad = new int[1];
		MainCanvas.topAdImage.getRGB(ad, 0, 1, 0, 0, 1, 1);
		// Masking with 0xffffff drops the alpha that getRGB returns, as countColour does. The ad's
		// colour covers all 240 * 50 = 12000 pixels of the strip.
		assertEquals(240 * 50, MidletHarness.countColour(screen, ad[0] & 0xffffff, 0, 0, 240, 50));
		// Fire while paused opens the top band's link, and down (-2) resumes play.
		view.keyPressed(-5);
		MidletHarness.waitForRequest(MainCanvas.topAdUrl);
		view.keyPressed(-2);
		assertTrue(GameView.playing);

		// Key 3 shows the full-screen ad; closing it leads to the picker, and -7 leads from there
		// back to the menu.
		view.keyPressed(Canvas.KEY_NUM3);
		assertEquals(GameView.STATE_AD, GameView.state);
		view.pointerPressed(5, 5);
		assertEquals(GameView.STATE_LEVEL_PICKER, GameView.state);

		view.keyPressed(-7);
		MidletHarness.waitForScreen(menu);
	}

	@Test
	public void digitFromThePadGoesIntoTheCursorCellAndAClashShowsWrongInput() throws Exception
	{
		final Solver board = startLevel(0);
		int x = 0, y = 0;
		// Scans row by row for the first blank: x advances, and y steps on each time x wraps to 0.
		while (board.values[x][y] != 0)
		{
			x = (x + 1) % 9;
			y = x == 0 ? y + 1 : y;
		}
		int digit = 1;
		while (!fits(board, x, y, digit))
		{
			digit++;
		}
		moveCursor(x, y);
		enterDigit(digit);
		waitForValue(board, x, y, digit);
		assertTrue(board.isValidCell(x, y));

		// A digit that stands in the cell's row, column or box (the neighbours may both be blank).
		int clash = 1;
		while (clash == digit || fits(board, x, y, clash))
		{
			clash++;
		}
		enterDigit(clash);
		boolean shown = false;
		// Polls the flag up to 2000 times at 1 ms steps, which is finer than waitFor's 50 ms.
		for (int i = 0; i < 2000 && !shown; i++)
		{
			shown = Solver.wrongInputShown == 1;
			Thread.sleep(1);
		}
		assertTrue("Wrong Input... shown", shown);
		// The clashing digit stays in the cell, and the cell reads as invalid.
		assertEquals(clash, board.values[x][y]);
		assertFalse(board.isValidCell(x, y));
	}

	private static void waitForValue(final Solver board, final int x, final int y, final int digit) throws Exception
	{
		MidletHarness.waitFor("the digit", new MidletHarness.Condition() { public boolean holds() { return board.values[x][y] == digit; } });
	}

	@Test
	public void solveFillsTheBoardKeepingTheGivens() throws Exception
	{
		Solver board = startLevel(0);
		// A copy is taken before solving so the givens can be compared afterwards.
		Solver puzzle = new Solver(board);
		// Key 1 solves. The assertions that follow show the solve has finished, into the same
		// Solver object, by the time keyPressed returns.
		view.keyPressed(Canvas.KEY_NUM1);
		assertSame(view.boardScreen.gameState.solver, board);
		assertTrue(board.isComplete());
		for (int x = 0; x < 9; x++)
		{
			for (int y = 0; y < 9; y++)
			{
				if (puzzle.fixed[x][y] == 1)
				{
					assertEquals(puzzle.values[x][y], board.values[x][y]);
				}
			}
		}
	}

	@Test
	public void givenCellRefusesInput() throws Exception
	{
		final Solver board = startLevel(0);
		int x = 0;
		// Finds the first given in the top row.
		while (board.fixed[x][0] != 1)
		{
			x++;
		}
		int given = board.values[x][0];
		moveCursor(x, 0);
		// given % 9 + 1 is always a different digit from 1 to 9; for example, 9 gives 1 and 4
		// gives 5.
		enterDigit(given % 9 + 1);
		// inputPending returns to 0 once a board paint has taken the pad's input, so the check
		// below runs after the refusal.
		MidletHarness.waitFor("the input to be taken", new MidletHarness.Condition() { public boolean holds() { return Solver.inputPending == 0; } });
		assertEquals(given, board.values[x][0]);
	}

	@Test
	public void pickerTurnsThroughItsThreeFrames() throws Exception
	{
		openPicker();
		CharacterMenu.menuSprite.setFrame(0);
		// Right (-4) turns the frames downward and left turns them upward, both modulo 3: 0
		// becomes 2, then 0, then 1.
		view.keyReleased(-4);
		assertEquals(2, CharacterMenu.menuSprite.getFrame());
		view.keyReleased(-3);
		assertEquals(0, CharacterMenu.menuSprite.getFrame());
		view.keyReleased(-3);
		assertEquals(1, CharacterMenu.menuSprite.getFrame());
		view.keyPressed(-7);
	}

	@Test
	public void padHighlightWrapsAtTheEdges()
	{
		NumberPad pad = view.boardScreen.numberPad;
		pad.keyRow = 0;
		pad.keyCol = 0;
		// move adds 3 before the modulo, so up from row 0 gives (0 - 1 + 3) % 3 = 2.
		pad.handleKey(-1);
		assertEquals(2, pad.keyRow);
		pad.handleKey(-2);
		assertEquals(0, pad.keyRow);
		pad.handleKey(-3);
		assertEquals(2, pad.keyCol);
		pad.handleKey(-4);
		assertEquals(0, pad.keyCol);
	}

	@Test
	public void settingsReadAMissingKeyAsEmptyAndKeepOneRecord() throws Exception
	{
		assertEquals("", Settings.read("never written"));
		Settings.write("best", "3.0");
		// The second write replaces the first, because writeRecord recreates a non-empty store
		// before adding.
		Settings.write("best", "7.5");
		assertEquals("7.5", Settings.read("best"));
		RecordStore store = RecordStore.openRecordStore("best", false);
		assertEquals(1, store.getNumRecords());
		store.closeRecordStore();
	}
}
