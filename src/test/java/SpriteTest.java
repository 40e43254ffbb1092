/*
 * Tests Sprite on its own: how its position steps, flips and wraps, and that it draws its image at
 * its position.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SpriteTest {
	@Test
	public void itStepsEveryTicksPerStepPlusOneUpdatesFlipsEveryNineAndWraps() {
		// With ticksPerStep 2, y moves by dy on updates 3, 6 and 9, giving 0,0,4,4,4,8,8,8,12, and
		// x takes the same three steps to 3.
		Sprite.ticksPerStep = 2;
		Sprite.screenHeight = 10;
		Sprite sprite = new Sprite();
		sprite.dy = 4;
		sprite.dx = 1;
		int[] ys = new int[9];
		for ( int i = 0; i < 9; i++ ) {
			sprite.update();
			ys[i] = sprite.y;
		}
		assertEquals( "[0, 0, 4, 4, 4, 8, 8, 8, 12]", java.util.Arrays.toString( ys ) );
		assertEquals( 3, sprite.x );
		assertEquals( -1, sprite.dx );
		// y is 12, past screenHeight 10, so the next update wraps it to 0.
		sprite.update();
		assertEquals( 0, sprite.y );
	}

	@Test
	public void itDrawsItsImageAtItsPosition() throws Exception {
		// The emulator is started so that the MIDP Image and Graphics calls have a host behind
		// them.
		Emulator.start( "Samurai" );
		Image screen = Image.createImage( 20, 20 );
		Image look = Image.createImage( 2, 2 );
		Graphics pen = look.getGraphics();
		pen.setColor( 0xFF0000 );
		pen.fillRect( 0, 0, 2, 2 );
		Sprite sprite = new Sprite();
		sprite.x = 5;
		sprite.y = 7;
		sprite.draw( screen.getGraphics(), look );
		int[] pixel = new int[1];
		screen.getRGB( pixel, 0, 1, 5, 7, 1, 1 );
		// The red image's corner lands at (5,7), and (4,7) keeps the white of a new mutable image.
		assertEquals( 0xFF0000, pixel[0] & 0xFFFFFF );
		screen.getRGB( pixel, 0, 1, 4, 7, 1, 1 );
		assertEquals( 0xFFFFFF, pixel[0] & 0xFFFFFF );
	}
}
