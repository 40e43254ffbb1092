/*
 * Wraps a Graphics and maps coordinates from a 240 by 240 logical space to the device size. Each
 * coordinate is multiplied by the device size and then divided by the logical size, so integer
 * division truncates once at the end. The size fields are static, so every instance scales the
 * same way; colors and fonts pass through unchanged.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {
	public static int logicalWidth = 240;	//the world base game canvas
	/**
	 * A device width of 176 against the logical 240 maps logical x 240 to 176.
	 */
	public static int deviceWidth = 240;	//the device game canvas
	public static int logicalHeight = 240;	//the world base game canvas
	public  static int deviceHeight = 240;	//the device game canvas
	/**
	 * Must be assigned before any call, since every method draws through it.
	 */
	public Graphics     graphics;
	
	public final void setClip( int x, int y, int width, int height ) {
		// e.g. with deviceWidth 176, x 120 becomes 120*176/240 = 88 and width 100 becomes 73, with
		// the remainder dropped.
		graphics.setClip( x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, width * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, height * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight );
	}
	
	public final void drawImage( Image image, int x, int y, int anchor ) {
		// Only the position moves; the image is drawn at its own size.
		graphics.drawImage( image, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, anchor );
	}	

	public final void drawRegion( Image image, int x_src, int y_src, 
				int width, int height, int transform, int x_dest, int y_dest, int anchor ) {
		// The source rectangle is scaled as well as the destination point.
		graphics.drawRegion( image, x_src * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y_src * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, 
					width * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, height * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, 
					transform, x_dest * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y_dest * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, anchor );
	}	

	public final void drawLine(		int x1, int y1, int x2, int y2 ) {
		graphics.drawLine( x1 * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y1 * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, 
							x2 * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y2 * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight );
	}

	public final void drawRect(		int x, int y, int width, int height ) {
		graphics.drawRect( x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, 
							width * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, height * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight );
	}

	public final void drawText(		String str, int x, int y, int anchor ) {
		// Text keeps its font size; only the anchor point is scaled.
		graphics.drawString( str, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, anchor );
	}

	public final void fillRect(		int x, int y, int width, int height ) {
		graphics.fillRect( x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, 
							width * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, height * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight );
	}
	
	public final void setColor( int color ) {
		graphics.setColor( color );
	}	

	public final void setColorRgb( int red, int green, int blue ) {
		graphics.setColor( red, green, blue );
	}	

	public final void setFont( Font font ) {
		graphics.setFont( font );
	}	
}
