// Stand-in for the ad service's screen: it shows no ad, only says that it stands in for one.
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shown by AddMID before the game; any key hands back through AddMID.hideAd().
 */
public class AdScreen extends Canvas {
	private final AddMID midlet;

	public AdScreen( AddMID midlet ) {
		this.midlet = midlet;
	}

	protected void paint( Graphics g ) {
		g.setColor( 0xFFFFFF );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		g.setColor( 0 );
		g.drawString( "Ad stand-in", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER );
		g.drawString( "Press any key", getWidth() / 2, getHeight() / 2 + 20, Graphics.TOP | Graphics.HCENTER );
	}

	protected void keyPressed( int keyCode ) {
		midlet.hideAd();
	}
}
