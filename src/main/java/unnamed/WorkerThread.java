package unnamed;

/**
 * Makes a puzzle of the canvas's difficulty while the canvas shows "Generating puzzle...".
 */
final class WorkerThread extends Thread {
	private PuzzleCanvas canvas;

	WorkerThread(PuzzleCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		canvas.game.solver.generate(canvas.difficulty);
		// Set only after generate returns, so the repaint shows the finished puzzle.
		canvas.state = 0;
		canvas.repaint();
	}
}
