/*
 * Starts the AddMID MIDlet and checks the order of screens. An AdScreen appears first, and key 5
 * on it hands the display to the game canvas once the splash has begun.
 */
import javax.microedition.lcdui.Display;

import org.junit.Test;

public class AdStartTest {
	@Test
	public void theAdShowsFirstAndAgainOnResumeAndAKeyHandsOverToTheGame() throws Exception {
		final GameCanvas2 canvas = Emulator.start( "AddMID" );
		final AddMID midlet = (AddMID) GameCanvas2.game;
		final Display display = Display.getDisplay( midlet );
		Emulator.await( "the ad", () -> display.getCurrent() instanceof AdScreen );
		( (AdScreen) display.getCurrent() ).keyPressed( 53 );
		Emulator.await( "the game", () -> display.getCurrent() == canvas && canvas.splashPhase >= 1 );

		// Calling startApp again, as the host does on a resume, must put the ad back in front of
		// the canvas until a key is pressed.
		midlet.startApp();
		Emulator.await( "the ad on resume", () -> display.getCurrent() instanceof AdScreen );
		( (AdScreen) display.getCurrent() ).keyPressed( 53 );
		Emulator.await( "the game after the ad", () -> display.getCurrent() == canvas );
	}
}
