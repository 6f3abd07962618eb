package unnamed;

import MelnoVio.GameSettings;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Sudoku board with its own solver and puzzle generator. values and fixed are indexed
 * [column][row]; value 0 is an empty cell, and fixed 1 marks a given.
 */
public final class Solver {

	private int height = GameSettings.screenHeight, width = GameSettings.screenWidth;

	/**
	 * Set to 1 to have the next paint write the number pad's digit into the cursor cell; paint
	 * clears it.
	 */
	public static int inputPending;

	public int values[][] = new int[9][9],

	fixed[][] = new int[9][9];

	public static int wrongInputShown = 0;

	public static int messageTicks = 0;

	/**
	 * Scratch buffer shared by every instance, including the copies made while backtracking, so
	 * anything needed across a recursive call must be copied out first.
	 */
	private static int candidates[] = new int[9];

	protected final void paint(Graphics g, int curx, int cury) {
		int w = width,
				h = height;
		Font font;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		int fontHeight = font.getHeight();

		g.setFont(font);

		// background..
		g.setColor(222, 184, 135);
		g.fillRect(0, 0, w, h);

		// board
		int size_x = w - w / 4 + w / 24,
				cellsize = size_x / 9,
				boardsize = cellsize * 9,
				startx = (w - boardsize) / 2,
				starty = (h - boardsize) / 2;

		// The board above is w - w/4 + w/24 wide, cut to a multiple of 9 and centred: for w = 240
		// that is 190, giving cells of 21 and a 189 board starting at x 25.
		int x, y = starty;

		for (int i = 0; i < 9; i++) {
			x = startx;

			for (int k = 0; k < 9; k++) {
				// the pending input is applied here, where the cursor cell
				// is drawn, because only paint knows the current cursor position

				if (k == curx && i == cury) {
					g.setColor(255, 0, 0);
					g.fillRect(x, y, cellsize, cellsize);

					// Given cells ignore input. The pending flag is cleared either way, so a press
					// is applied once.
					if (inputPending == 1 && fixed[curx][cury] != 1) {
						// Digit from the 3x3 pad is 1 + column + 3 * row, so row 2, column 0 gives
						// 7.
						values[curx][cury] = 1 + NumberPad.selectedCol + 3 * NumberPad.selectedRow;

						if (isValidCell(curx, cury)) {
							wrongInputShown = 0;
						} else {
							wrongInputShown = 1;
						}
						inputPending = 0;

					} else
						inputPending = 0;
				}

				int val = values[k][i];
				// Precedence is givens in black, then clashing cells in dark red, else blue.
				int color = 0xFF3040FF;

				if (!isValidCell(k, i))
				{
					color = 0xFFBB0000;
				}

				if (fixed[k][i] == 1) {
					color = 0xff000000;
				}

				if (val > 0) {
					char ch = (char) (val + '0');
					int offx = x + (cellsize - font.charWidth(ch)) / 2;
					int offy = y + (cellsize - fontHeight) / 2;
					// At 12 px or less the centred offsets are replaced by fixed ones.
					if (cellsize <= 12) {
						offx = x + 3;
						offy = y + 2;
					}

					if (fixed[k][i] == 2) {
						int pad = 2;
						g.setColor(255, 0, 0);
						g.drawRoundRect(offx - 2, offy - 1, font.charWidth(ch) + 2 * pad, fontHeight + pad, 4, 4);
					}

					g.setColor(color);

					g.drawChar(ch, offx, offy, Graphics.LEFT|Graphics.TOP);
				}
				x += cellsize;
			}
			y += cellsize;
		}

		// Paint the borders..

		int bold_each = 3,
				line_strength = 1;
		int move = 0;

		// Ten lines bound nine cells. Every third one (0, 3, 6, 9) is thickened by line_strength
		// pixels on each side to mark the boxes.
		for (int i = 0; i <= 9; i++) {
			x = startx + move;
			y = starty + move;
			g.setColor(255, 255, 255);
			boolean bold = i % bold_each == 0;

			g.drawLine(startx, y, startx + boardsize, y);
			if (bold)
				for (int k = 1; k <= line_strength; k++) {
					g.drawLine(startx, y - 1 * k, startx + boardsize, y - 1 * k);
					g.drawLine(startx, y + 1 * k, startx + boardsize, y + 1 * k);

				}

			g.drawLine(x, starty, x, starty + boardsize);
			if (bold)
				for (int k = 1; k <= line_strength; k++) {
					g.drawLine(x - 1 * k, starty, x - 1 * k, starty + boardsize);
					g.drawLine(x + 1 * k, starty, x + 1 * k, starty + boardsize);
				}

			move += cellsize;
		}

		// The wrong-input message lasts 20 paints after messageTicks is reset. Past that the
		// counter stops and the flag is dropped.
		if (!(messageTicks < 20)) {
			wrongInputShown = 0;
			return;
		}

		if (wrongInputShown == 1) {
			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
					Font.SIZE_MEDIUM);

			g.setFont(font);

			String message = " Wrong Input... ";
			int textWidth = font.stringWidth(message),
					textHeight = font.getHeight(),
					textX = (this.width / 2) - (textWidth / 2),
					textY = (this.height / 2) - (textHeight / 2);

			g.setColor(222, 184, 135);

			g.fillRect(textX - 4, textY - 4, textWidth + 8, textHeight + 8);
			g.setColor(0x00FF00);
			g.drawRect(textX - 2, textY - 2, textWidth + 4, textHeight + 4);

			g.setColor(0, 0, 0);
			g.drawString(message, textX, textY, Graphics.LEFT | Graphics.TOP);
		}

		messageTicks++;

	}

	public Solver() {
	}

	public Solver(Solver other) {
		if (other != null)
			copyFrom(other);

	}

	/**
	 * Clears level * 9 + 35 cells from a solved grid, e.g. 44 for level 1. A cell is cleared only
	 * if propagate alone still fills the board, so no guessing is needed. If 100 random picks find
	 * no removable cell, it starts over with a new grid.
	 */
	public final void generate(int level) {
		// flag to see... if(it was possible to remove all numbers)
		boolean removed;
		removed = false;

		while (removed == false) {
			// game difficulty is determined by how many numbers get removed...
			int remaining = level * 9 + 35;

			// create a solved board...
			Solver tmp = new Solver();
			tmp.solveStatus();
			copyFrom(tmp);

			removed = true;

			// now remove as much the numbers as we can
			while (removed == true) {
				// Decrement the count on this iteration.If we completed all
				// cycles successfully..we are ready to stop
				if (remaining-- <= 0)
					break;

				// try removing more values
				int attemptsLeft;
				// An exhausted loop leaves attemptsLeft at -1.
				for (attemptsLeft = 100; attemptsLeft-- > 0;) {
					int cx = (RandomUtil.nextDigit(8));
					int cy = (RandomUtil.nextDigit(8));

					if (values[cx][cy] <= 0) {
						// Cell is already empty..
						// just keep trying other cells
						continue;
					}

					// Clear the cell and propagate our change
					tmp.copyFrom(this);
					// Trial runs on tmp, so this board keeps the cell until the removal is proven.
					tmp.values[cx][cy] = 0;
					tmp.propagate();

					// If we have complete solution,keep this change
					if (tmp.isComplete()) {
						values[cx][cy] = 0;
						break;
					}

				}

				// If no value could be removed within the attempts,
				// start over with a new board
				if (attemptsLeft < 0)
					removed = false;

			}

			if (removed == false) {
				// The failing pass had already counted itself, so add it back for the report.
				remaining++;
				System.out.println("FAILED! Had " + remaining
						+ " numbers left to remove!");

			}
		}

		// finally...mark all existing cells as fixed,because player should not
		// be able to remove them.. .furthermore this is indicator for the game
		// paint method that we have these cells
		markGivens(1);
	}

	/**
	 * Copies both grids cell by cell; other must not be null.
	 */
	public final void copyFrom(Solver other) {
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 9; c++) {
				values[c][r] = other.values[c][r];
				fixed[c][r] = other.fixed[c][r];

			}
		}

	}

	/**
	 * True if the value at (x, y) clashes with none in its row, column or 3x3 box; the cell itself
	 * is skipped.
	 */
	public final boolean isValidCell(int x, int y) {
		// Empty cells are always valid
		int val = values[x][y];
		if (val <= 0)
			return true;

		// Check horizontal,vertical values
		for (int i = 0; i < 9; i++) {
			int nx = values[i][y];
			int ny = values[x][i];

			if (i != x && nx == val)
				return false;
			if (i != y && ny == val)
				return false;
		}

		// Check local 3x3 grid
		int sx = (x / 3) * 3;
		int sy = (y / 3) * 3;

		for (int dy = 0; dy < 3; dy++) {
			int ny = sy + dy;

			for (int dx = 0; dx < 3; dx++) {
				int nx = sx + dx;

				if (nx == x && ny == y)
					continue;

				if (values[nx][ny] == val)
					return false;
			}
		}

		return true;
	}

	/**
	 * True only if every cell is filled and none clashes.
	 */
	public final boolean isComplete() {
		int x, y;

		for (y = 0; y < 9; y++)
			for (x = 0; x < 9; x++) {
				if (values[x][y] <= 0)
					return false;

				if (!isValidCell(x, y))
					return false;
			}
		return true;
	}

	/**
	 * Returns 0 for one solution, 1 for several, 2 for none. If the board with player entries has
	 * none, the non-given cells are cleared and the givens solved alone; any status but 0 then
	 * returns with this board untouched. Otherwise this board takes the solved copy.
	 */
	public final int solve() {
		int status;

		Solver tmp = new Solver();
		tmp.copyFrom(this);

		int x, y;

		status = tmp.solveStatus();
		if (status == 2) {
			// solveStatus changed tmp even though it failed, so start again from this board.
			tmp.copyFrom(this);

			int fails = 0;
			for (x = 0; x < 9; x++)
				for (y = 0; y < 9; y++) {
					if (tmp.fixed[x][y] == 1)
						continue;

					if (tmp.values[x][y] > 0)
						fails++;

					tmp.values[x][y] = 0;
					tmp.fixed[x][y] = 0;
				}

			// If any player entries were cleared... verify if we could
			// or not actually solve the board from the given cells..
			if (fails > 0) {
				status = tmp.solveStatus();
				if (status != 0)
					return status;
			}
		}

		// copy back our tmp into original object..
		copyFrom(tmp);

		return status;
	}

	/**
	 * Every non-zero cell becomes a given (fixed 1).
	 */
	private void markGivens(int mark) {
		int x, y;

		for (x = 0; x < 9; x++)
			for (y = 0; y < 9; y++) {
				if (values[x][y] != 0)
					fixed[x][y] = 1;
			}

	}

	/**
	 * On success this board takes the solution held by target.
	 */
	private int solveStatus() {
		SolutionHolder target = new SolutionHolder(this);
		backtrack(target);

		if (!target.hasSolution())
			return 2;

		copyFrom(target.getSolution());

		if (target.isUnique())
			return 0;

		// Multiple answers are classed as a partial solution
		return 1;
	}

	/**
	 * Fills forced cells in place, then tries each candidate of the first empty cell, scanning row
	 * by row, on a fresh copy. Returning true stops the whole search.
	 */
	private boolean backtrack(SolutionHolder result) {
		int x = 0, y;

		propagate();

		{
			boolean found = false;
			for (y = 0; y < 9; y++) {
				for (x = 0; x < 9; x++) {
					if (values[x][y] == 0) {
						found = true;
						break;
					}
				}
				if (found)
					break;
			}

			if (!found) {
				if (isComplete()) {
					result.setSolution(this);

					return !result.isUnique();
					// If solution is still unique, we must keep searching
					// to verify if there is other possibility or not.
					// However if there is no other solution,we are free
					// to stop looking
				}

				// Full but clashing, so this branch is a dead end.
				return false;
			}
		}

		// generate our list of candidates
		int possible[];
		{
			// Copy out of the shared buffer, which the recursion overwrites.
			int total = findCandidates(x, y, candidates);
			possible = new int[total];
			System.arraycopy(candidates, 0, possible, 0, total);
		}

		// Branch out our search for max branching factor..
		for (int i = 0; i < possible.length; i++) {
			values[x][y] = possible[i];

			Solver next = new Solver(this);
			if (next.backtrack(result))
				return true;
		}

		values[x][y] = 0;

		return false;
	}

	/**
	 * Repeats until a pass places nothing: cells with a single candidate, then values that fit
	 * only one empty cell of a row, column or box. Each placement fills an empty cell, so it ends
	 * after at most 81 placements.
	 */
	private void propagate() {
		boolean important;
		int x, y;

		do {
			important = false;

			for (y = 0; y < 9; y++)
				for (x = 0; x < 9; x++) {
					int total = findCandidates(x, y, candidates);
					if (total == 1) {
						values[x][y] = candidates[0];
						important = true;
					}
				}

			int places,
					last,
					val;

			for (y = 0; y < 9; y++)
				for (val = 1; val <= 9; val++) {
					places = 0;
					last = -1;
					for (x = 0; x < 9; x++) {
						if (values[x][y] > 0)
							continue;

						values[x][y] = val;
						if (isValidCell(x, y)) {
							places++;
							last = x;
						}
						values[x][y] = 0;
					}

					if (places == 1) {
						values[last][y] = val;
						important = true;
					}
				}

			for (x = 0; x < 9; x++)
				for (val = 1; val <= 9; val++) {
					places = 0;
					last = -1;

					for (y = 0; y < 9; y++) {
						if (values[x][y] > 0)
							continue;

						values[x][y] = val;
						if (isValidCell(x, y)) {
							places++;
							last = y;
						}
						values[x][y] = 0;
					}

					if (places == 1) {
						values[x][last] = val;
						important = true;
					}
				}

			int sx, sy;

			for (sy = 0; sy < 9; sy += 3)
				for (sx = 0; sx < 9; sx += 3)
					for (val = 1; val <= 9; val++) {
						places = 0;
						x = -1;
						y = -1;

						for (int dy = sy; dy < sy + 3; dy++)
							for (int dx = sx; dx < sx + 3; dx++) {
								if (values[dx][dy] > 0)
									continue;

								values[dx][dy] = val;
								if (isValidCell(dx, dy)) {
									places++;
									x = dx;
									y = dy;
								}
								values[dx][dy] = 0;
							}

						if (places == 1) {
							values[x][y] = val;
							important = true;
						}
					}

		} while (important);

	}

	/**
	 * Counts digits 1 to 9 that fit empty cell (x, y), writing them to out when it is not null;
	 * out needs room for 9. A filled cell gives 0, and the cell is left at 0 afterwards.
	 */
	private int findCandidates(int x, int y, int out[]) {
		if (values[x][y] > 0)
			return 0;

		int total = 0;
		for (int i = 1; i <= 9; i++) {
			values[x][y] = i;

			if (isValidCell(x, y)) {
				if (out != null)
					out[total] = i;
				total++;
			}
		}
		values[x][y] = 0;

		return total;
	}
}
