package unnamed;

/**
 * Solves the canvas's board while the canvas shows "Solving puzzle...".
 */
final class SolveThread extends Thread {
	private PuzzleCanvas canvas;

	SolveThread(PuzzleCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		Solver board = canvas.game.solver;
		board.solve();
		canvas.game.solveHandler.handle(board);
		// Set only after the board is filled, so the repaint shows it solved.
		canvas.state = 0;
		canvas.repaint();
	}
}
