package unnamed;

/**
 * The board on screen: solver is the Solver that PuzzleCanvas draws, takes input into and makes
 * puzzles in; solveHandler hands a solved board to it.
 */
public final class GameState {
	public Solver solver = new Solver();

	public final SolveHandler solveHandler = new SolveHandler();

	public final class SolveHandler {
		/**
		 * The drawn solver becomes the solved board.
		 */
		public final void handle(Solver solved) {
			// Copies in place rather than replacing solver, so references held elsewhere stay
			// current.
			solver.copyFrom(solved);
		}
	}
}
