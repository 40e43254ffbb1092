/*
 * Shows an AdScreen instead of starting the game; hideAd later runs Samurai's startup and restores
 * the screen saved before the ad.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class AddMID extends Samurai {
	public Displayable previous;
	
	public final void startGame() {
		previous = Display.getDisplay(this).getCurrent();		       
		Display.getDisplay(this).setCurrent(new AdScreen( this ) );
	}
	
	public final void hideAd() {
	        super.startGame();
			if (previous != null) {
				Display.getDisplay(this).setCurrent(previous);
			}	       
	}	
}
