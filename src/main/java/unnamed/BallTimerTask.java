package unnamed;

import java.util.TimerTask;

/**
 * Repaints the game view that the BallState draws on.
 */
final class BallTimerTask extends TimerTask {
	private BallState state;

	BallTimerTask(BallState state) {
		this.state = state;
	}

	public final void run() {
		// Runs on the Timer's thread, not the display's event thread.
		state.canvas.refresh();
	}
}
