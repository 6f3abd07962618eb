/*
 * Checks Solver on boards filled by hand or by generate(): the cell check, the completion check,
 * the result codes of solve(), and the number of blanks generate() leaves. Givens are the cells
 * whose fixed entry is 1, and a value of 0 marks a blank.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SolverTest {

	/**
	 * A complete valid grid: each row is the one above shifted by three, or by one across boxes.
	 */
	private static Solver solved() {
		Solver board = new Solver();
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 9; y++)
				board.values[x][y] = (y * 3 + y / 3 + x) % 9 + 1;
		return board;
	}

	public static int blanks(Solver board) {
		int blanks = 0;
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 9; y++)
				if (board.values[x][y] == 0)
					blanks++;
		return blanks;
	}

	@Test
	public void isValidCellFindsClashesInRowColumnAndBox() {
		Solver board = new Solver();
		board.values[0][0] = 5;
		assertTrue(board.isValidCell(0, 0));
		assertTrue(board.isValidCell(4, 4));

		board.values[8][0] = 5;
		assertFalse(board.isValidCell(0, 0));
		board.values[8][0] = 0;
		board.values[0][8] = 5;
		assertFalse(board.isValidCell(0, 0));
		board.values[0][8] = 0;
		board.values[2][2] = 5;
		// [2][2] shares no row or column with [0][0] but lies in its box, while [3][3] lies in the
		// next box over.
		assertFalse(board.isValidCell(0, 0));
		board.values[2][2] = 0;
		board.values[3][3] = 5;
		assertTrue(board.isValidCell(0, 0));
	}

	@Test
	public void isCompleteNeedsEveryCellFilledWithoutClashes() {
		Solver board = solved();
		assertTrue(board.isComplete());
		board.values[4][4] = 0;
		assertFalse(board.isComplete());
		// Copying the neighbour in the same row fills the cell but makes a clash.
		board.values[4][4] = board.values[5][4];
		assertFalse(board.isComplete());
	}

	@Test
	public void solveTellsOneSeveralOrNoSolutions() {
		Solver puzzle = solved();
		puzzle.values[0][0] = 0;
		puzzle.values[4][4] = 0;
		// solve() returns 0 for exactly one solution, 1 for several and 2 for none, as the three
		// cases here show.
		assertEquals(0, puzzle.solve());
		assertTrue(puzzle.isComplete());

		assertEquals(1, new Solver().solve());

		// The top left cell can hold no digit: its row has 1 to 8 and its column 9.
		Solver none = new Solver();
		for (int x = 1; x < 9; x++) {
			none.values[x][0] = x;
			none.fixed[x][0] = 1;
		}
		none.values[0][1] = 9;
		none.fixed[0][1] = 1;
		assertEquals(2, none.solve());
		// After failing, solve() leaves the cells that are not given blank.
		assertEquals(0, none.values[0][0]);
		assertEquals(0, none.values[0][2]);
	}

	@Test
	public void solveWorksFromTheGivensWhenEntriesLeadNowhere() {
		Solver board = new Solver();
		board.generate(0);
		Solver givens = new Solver(board);
		int x = 0;
		while (board.values[x][0] != 0)
			x++;
		// A player's entry that repeats a given of its row.
		board.values[x][0] = board.values[(x + 1) % 9][0] != 0 ? board.values[(x + 1) % 9][0]
				: board.values[(x + 8) % 9][0];

		// Passes only if solve() drops the clashing entry and keeps each given.
		assertEquals(0, board.solve());
		assertTrue(board.isComplete());
		for (x = 0; x < 9; x++)
			for (int y = 0; y < 9; y++)
				if (givens.fixed[x][y] == 1)
					assertEquals(givens.values[x][y], board.values[x][y]);
	}

	@Test
	public void generateClearsLevelTimesNinePlus35CellsAndMarksTheRestGiven() {
		for (int level = 0; level < 3; level++) {
			Solver board = new Solver();
			board.generate(level);
			// Levels 0, 1 and 2 give 35, 44 and 53 blanks, and each board must have exactly one
			// solution.
			assertEquals(level * 9 + 35, blanks(board));
			for (int x = 0; x < 9; x++)
				for (int y = 0; y < 9; y++)
					assertEquals(board.values[x][y] > 0, board.fixed[x][y] == 1);
			assertEquals(0, new Solver(board).solve());
		}
	}
}
