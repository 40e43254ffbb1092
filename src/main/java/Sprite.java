import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Falls by dy every ticksPerStep+1 updates and flips dx every 9 updates, wrapping to y=0 at
 * screenHeight.
 */
public final class Sprite {
	public int x;
	public int y;
	public int dy;
	public int dx;
	public int bounceStep;
	public int tick;
	public static int ticksPerStep; // number of ticks between movement steps
	public static int screenHeight; // y at which the sprite wraps back to the top
	

	public final void draw(Graphics g, Image image ) {
		g.drawImage( image, x, y, 0 );
	}

	public final void update() {
		if ( y < screenHeight ) {
			if ( tick < ticksPerStep )
				tick++;
			else {
				y += dy;
				x += dx;
				tick = 0;
			}
			if ( bounceStep < 8 )
				bounceStep++;
			else {
				dx = -dx;
				bounceStep = 0;
			}
		}
		else
			y = 0;
	}
}
