package MelnoVio;

import javax.microedition.lcdui.Graphics;

/**
 * The game view's options screen (STATE_OPTIONS): the game's background; -7 returns to the main
 * menu.
 */
final class MainMenu
{
	private GameView gameCanvas;
	private ApplicationMidlet midlet;

	public MainMenu(GameView gameCanvas, ApplicationMidlet midlet)
	{
		this.gameCanvas = gameCanvas;
		this.midlet = midlet;
	}

	final void draw(Graphics g)
	{
		// Drawn centred, so a background larger than the screen is cropped evenly on each side.
		g.drawImage(gameCanvas.background, gameCanvas.screenWidth/2, gameCanvas.screenHeight/2, Graphics.HCENTER|Graphics.VCENTER);
	}

	final void handleKey(int key)
	{
		if (key == -7)
		{
			midlet.showMenu();
		}
	}
}
