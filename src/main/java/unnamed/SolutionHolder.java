package unnamed;

/**
 * Collects the complete boards that Solver's backtracking finds for one puzzle.
 */
final class SolutionHolder {
	private Solver solution;

	private int found = 0;

	/**
	 * puzzle is the board the search starts from; only the boards found are kept.
	 */
	SolutionHolder(Solver puzzle) {
	}

	/**
	 * Keeps a copy of the first board found, since the search goes on changing the boards.
	 */
	final void setSolution(Solver board) {
		if (found == 0)
			solution = new Solver(board);
		// Counting goes on past the first, so isUnique can tell one solution from several.
		found++;
	}

	final boolean hasSolution() {
		return found > 0;
	}

	/**
	 * True while at most one solution has been found.
	 */
	final boolean isUnique() {
		return found <= 1;
	}

	final Solver getSolution() {
		// null until the first solution is found.
		return solution;
	}
}
