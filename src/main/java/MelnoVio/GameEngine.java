package MelnoVio;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Full-screen start and exit animation: FrameTask moves the beaker up for 30 frames, then hands
 * the outcome set by setActive to the MIDlet (success shows the intro, failure ends the
 * application).
 */
public final class GameEngine extends Canvas
{
	Sprite sprite;
	int frameCount;
	int positionY;
	/**
	 * FrameTask moves the sprite speed/12 pixels a frame.
	 */
	int speed = 120;
	boolean success;
	ApplicationMidlet listener;
	private Timer timer;

	public GameEngine(ApplicationMidlet midlet)
	{
		this.setFullScreenMode(true);
		this.listener = midlet;
		// The beaker is scaled to a square a fifth of the shorter screen side: 48x48 on a 240x400
		// screen.
		int size = Math.min(getWidth(), getHeight()) / 5;
		try
		{
			sprite = new Sprite(SplashCanvas.scaleImage(Image.createImage("/res/beaker.png"), size, size));
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Starts the animation from frame 0; success is the outcome reported at its end.
	 */
	public final void setActive(boolean success)
	{
		// Cancels any running timer first, so a second call never leaves two FrameTasks moving the
		// sprite.
		stop();
		this.success = success;
		frameCount = 0;
		// Starts with the sprite resting on the bottom edge.
		positionY = getHeight() - sprite.getHeight();
		sprite.setFrame(0);
		timer = new Timer();
		// One frame every 100 ms, so the 30 frames take about 3 s.
		timer.schedule(new FrameTask(this), 100, 100);
	}

	final void stop()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	public final void paint(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		sprite.setPosition(getWidth()/2 - sprite.getWidth()/2, positionY);
		sprite.paint(g);
	}
}
