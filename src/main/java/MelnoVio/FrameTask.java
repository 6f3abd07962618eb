/*
 * Each tick advances the owner's sprite, counts frames and lowers positionY by speed/12; at 30
 * frames it reports success or failure, stops the owner, and repaints immediately.
 */
package MelnoVio;

import java.util.TimerTask;

final class FrameTask extends TimerTask
{
	private GameEngine owner;
	
	public FrameTask(GameEngine object)
	{
		this.owner = object;
	}
	
	public final void run()
	{
		this.owner.sprite.nextFrame();
		this.owner.frameCount++;
		
		this.owner.positionY = this.owner.positionY - this.owner.speed/12;
		
		if(this.owner.frameCount >= 30)
		{
			if(this.owner.success)
			{
				this.owner.listener.onSuccess();
			}
			else
			{
				this.owner.listener.onFailure();
			}
			
			this.owner.stop();
		}

		this.owner.repaint();
		this.owner.serviceRepaints();
	}
}
