/*
 * Splash screen that records the canvas's real size in GameSettings, then draws a scaled beaker on
 * red and, as tapCount rises, a full-screen main image, opening the menu once the count passes 16.
 * A RepaintTask is scheduled every 300 ms; each paint raises tapCount up to 16, and taps or key -5
 * raise it further, so leaving the splash needs input after the count reaches 16. It also supplies
 * scaleImage, the alpha-aware bilinear scaler GameView uses for its artwork, and the static
 * backImage whose width GameView's ad-tap test reads.
 */
package MelnoVio;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas
{
	private Timer timer;

	private Image beakerImage;
	
	private static Image mainImage;

	/**
	 * Replaced with the real canvas size in the constructor and then published to GameSettings,
	 * which GameView and both sizeChanged methods read.
	 */
	private static int screenHeight = GameSettings.screenHeight;

	private static int screenWidth = GameSettings.screenWidth;

	/**
	 * Splash progress: 11 to 16 shows the main image, and anything above 16 opens the menu.
	 */
	private int tapCount = 0;

	private ApplicationMidlet midlet;
	
	private int minSize;
	
	/**
	 * Back button image, 0.2083 by 0.125 of the shorter side, e.g. 50x30 when that side is 240.
	 */
	public static Image backImage;
	
	private boolean supported = true;
	
	protected final void sizeChanged(int w, int h) {
		if ((w!= GameSettings.screenWidth) || (h!= GameSettings.screenHeight)) {
			supported = false;
		}
		else {
			supported = true;
		}
	}
	
	public SplashCanvas(ApplicationMidlet midlet)
	{
		this.setFullScreenMode(true);
		
		// The size read here becomes the reference that the sizeChanged methods compare against.
		screenHeight = this.getHeight();
		screenWidth = this.getWidth();
		
		GameSettings.screenWidth = screenWidth;
		GameSettings.screenHeight = screenHeight;
		
		if(screenWidth<screenHeight)
		{
			minSize = screenWidth;
		}
		else
		{
			minSize = screenHeight;
		}
		
		new Intro();
		
		this.midlet = midlet;
	    
	    // One try covers all three loads, so a failure leaves that image and every later one
	    // unset.
	    try
	    {
	    	// 0.2083 of the shorter side, e.g. a 50x50 beaker when that side is 240.
	    	this.beakerImage = SplashCanvas.scaleImage(Image.createImage("/res/beaker.png"),(int)(minSize * 0.20833333333333337), (int)(minSize * 0.20833333333333337));
	    	
	    	this.mainImage = Image.createImage("/res/main.png");

	    	this.backImage = SplashCanvas.scaleImage(Image.createImage("/res/back.png"),(int) (minSize * 0.20833333333333337), (int)(minSize * 0.125));
	    }
	    catch(Exception exception)
	    {
		    
	    }
		
		if(timer == null)
		{
			this.timer = new Timer();
			// RepaintTask first runs after 10 ms and then every 300 ms until paint cancels the
			// timer.
			this.timer.schedule(new RepaintTask(this), 10, 300);
		}

	}
	/**
	 * Resamples source to width x height with bilinear filtering, weighting each neighbour by its
	 * alpha, so transparent pixels lower the result's alpha without tinting its colour.
	 */
	public static Image scaleImage(Image source, int width, int height) 
	{
		int[] rawInput = new int[source.getHeight() * source.getWidth()];
        source.getRGB(rawInput, 0, source.getWidth(), 0, 0,
        source.getWidth(), source.getHeight());

        int[] rawOutput = new int[width * height];

        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        int[] srcX = new int[width];
        int[] srcY = new int[height];

        // Source coordinates are kept in fixed point with 4 fractional bits
        int srcXfp = srcWidth - 1 << 4;
        // As with srcXfp, the shift binds looser than the minus, so this is the last row index
        // times 16.
        int srcYfp = srcHeight - 1 << 4;

        for (int x = 0; x < width; x++) {
            // Maps the centre of output pixel x into source space in 1/16 pixel units: 16 * ((x +
            // 0.5) * srcWidth / width - 0.5). Scaling 4 to 8 wide gives -4 for x = 0, clamped to
            // 0; 4 for x = 1, meaning pixel 0 plus 4/16; and 52 for x = 7, clamped to 48, the last
            // pixel.
            srcX[x] = (((x << 1) + 1) * srcWidth << 3) / width - 8;
            if (srcX[x] < 0) {
                srcX[x] = 0;
            } else if (srcX[x] > srcXfp) {
                srcX[x] = srcXfp;
            }
        }

        for (int y = 0; y < height; y++) {
            srcY[y] = (((y << 1) + 1) * srcHeight << 3) / height - 8;
            if (srcY[y] < 0) {
                srcY[y] = 0;
            } else if (srcY[y] > srcYfp) {
                srcY[y] = srcYfp;
            }
        }

        int[] xPixStart = new int[2];
        int[] yPixStart = new int[2];
        int[] xPixFraction = new int[2];
        int[] yPixFraction = new int[2];

        for (int y = 0; y < height; y++) {
            // Whole part and 1/16 fraction of the source row. When the fraction is 0 the second
            // row equals the first, so the lookup below never reads past the last row.
            yPixStart[0] = srcY[y] >>> 4;
            yPixFraction[1] = srcY[y] & 15;
            yPixFraction[0] = 16 - yPixFraction[1];
            yPixStart[1] = (yPixFraction[1] == 0) ? yPixStart[0] : yPixStart[0] + 1;
            for (int x = 0; x < width; x++) {
                xPixStart[0] = srcX[x] >>> 4;
                xPixFraction[1] = srcX[x] & 15;
                xPixFraction[0] = 16 - xPixFraction[1];
                xPixStart[1] = (xPixFraction[1] == 0) ? xPixStart[0] : xPixStart[0] + 1;
                int divisor = 0;

                int rAcc = 0;
                int gAcc = 0;
                int bAcc = 0;
                int alphaAcc = 0;

                // Blend the up to four neighbouring source pixels, weighted by coverage and alpha
                for (int v = 0; v < 2; v++) {
                    for (int u = 0; u < 2; u++) {
                        // A zero fraction gives that neighbour no weight, so it is skipped.
                        if (yPixFraction[v] == 0 || xPixFraction[u] == 0) {
                            continue;
                        }
                        int weight = xPixFraction[u] * yPixFraction[v];
                        // divisor counts the weight of every used neighbour, transparent ones
                        // included, and the weights always sum to 256.
                        divisor += weight;
                        int argb = rawInput[xPixStart[u] + yPixStart[v] * source.getWidth()];

                        int alpha = (argb >>> 24);

                        // Fully transparent pixels add to divisor but not to the colour sums.
                        if (alpha == 0) {
                            continue;
                        }
                        alpha *= weight;
                        alphaAcc += alpha;

                        int r = ((argb >>> 16) & 255);
                        int g = ((argb >>> 8) & 255);
                        int b = (argb & 255);

                        // Products stay within int: each term is at most 255 * 256 * 255, and
                        // there are at most four terms.
                        rAcc += alpha * r;
                        gAcc += alpha * g;
                        bAcc += alpha * b;

                    }

                }

                // Colour is the alpha-weighted mean and alpha the weight-averaged alpha. Blending
                // opaque red with a transparent pixel at weight 128 each gives alpha 255*128/256 =
                // 127 and red 255, not a dimmed red. With no visible neighbour the pixel stays 0,
                // fully transparent black.
                int alpha = 0;
                if (alphaAcc > 0) {
                    alpha = alphaAcc / divisor;
                    rAcc /= alphaAcc;
                    gAcc /= alphaAcc;
                    bAcc /= alphaAcc;
                }
                
                rawOutput[x + y * width] = ((alpha << 24) + (rAcc << 16) + (gAcc << 8) + bAcc);
            }
        }
            
        // processAlpha true keeps the computed alpha channel in the new image.
        return Image.createRGBImage(rawOutput, width, height, true);	
	}
	
	/**
	 * Shows the orientation warning when the size is unsupported; otherwise draws the splash for
	 * the current count, then counts this paint, capped at 16.
	 */
	public final void paint(Graphics g)
	{
		if(supported)
		{
			g.setColor(255,0,0);
			
			g.fillRect(0, 0, screenWidth, screenHeight);
						
	    	g.drawImage(this.beakerImage,screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
				
			// Counts 11 through 16 draw the scaled main image over the beaker, rescaling it on
			// every paint.
			if (tapCount > 10 && tapCount <= 15 ) {
				g.drawImage(SplashCanvas.scaleImage(mainImage, screenWidth, screenHeight),screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
			}
			else if (tapCount == 16) {
				g.drawImage(SplashCanvas.scaleImage(mainImage, screenWidth, screenHeight),screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
			} 
			else if (tapCount > 16) {
				// Past 16 taps the repaint timer is stopped and the menu shown. tapCount is no
				// longer bumped by paint once it reaches 16, but quick taps can take it past 17.
				if (tapCount > 16) {
					if (this.timer != null) {
						this.timer.cancel();
						this.timer = null;
					}
					midlet.showMenu();
					// setCurrent takes effect later, so the rate-me prompt is checked once the
					// menu shows, to come up over it.
					Display.getDisplay(midlet).callSerially(new Runnable() {
						public void run() {
							midlet.checkRateMe();
						}
					});
				} 
			}	
			
			if (tapCount < 16)
					tapCount++;
		}
		else {
			graphics(g);
		}
	}

	/**
	 * Quits only when both stored dimensions differ from GameSettings; otherwise each tap advances
	 * the splash one step.
	 */
	protected final void pointerPressed(int x, int y)
	{
		if((screenWidth!= GameSettings.screenWidth) && (screenHeight!=GameSettings.screenHeight))
		{
			midlet.notifyDestroyed();
		}
		else
		{
			this.tapCount++;
		}
	}

	/**
	 * Only key code -5 advances the splash.
	 */
	protected final void keyPressed(int key)
	{
		if((screenWidth != GameSettings.screenWidth) && (screenHeight != GameSettings.screenHeight))
		{
			midlet.notifyDestroyed();
		}
		else
		{
			switch(key)
			{
				case -5:
					this.tapCount++;
					break;
			}
		}
	}

	/**
	 * Paints synchronously, since serviceRepaints waits for the pending paint to finish.
	 */
	public final void refresh()
	{
		this.repaint();
		this.serviceRepaints();
	}
	
	/**
	 * Same warning text as GameView, laid out for the current canvas size.
	 */
	private void graphics(Graphics g) {
		int w = this.getWidth();
		int h = this.getHeight();
		
		g.setColor(25,25,25);
		g.fillRect(0,0,w,h);
		
		g.setColor(255,255,255);
		g.drawString("screen orientation change", w/2, 55,Graphics.HCENTER|Graphics.TOP);
		g.drawString("is not supported", w/2, 75,Graphics.HCENTER|Graphics.TOP);
		g.drawString("Please switch back to", w/2, 95,Graphics.HCENTER|Graphics.TOP);
		g.drawString("previous screen orientation", w/2, 115,Graphics.HCENTER|Graphics.TOP);
	}
}
