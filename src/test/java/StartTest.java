/*
 * Drives the game from launch through both splash phases and a key press to the main menu, then
 * checks its soft-key labels and loaded state.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest {
	@Test
	public void splashesThenAKeyLeadsThroughLoadingToTheMainMenu() throws Exception {
		final GameCanvas2 canvas = Emulator.start( "Samurai" );
		Emulator.await( "the first splash", () -> canvas.splashPhase == 1 && canvas.logoImage != null );
		Emulator.await( "the second splash", () -> canvas.splashPhase == 2 );
		// 53 is the MIDP code for the 5 key; the test checks the phase right after the call,
		// without waiting.
		canvas.keyPressed( 53 );
		assertEquals( 3, canvas.splashPhase );
		Emulator.await( "the main menu", () -> GameCanvas2.state[9] == 1 && "选择".equals( canvas.leftLabel ) );
		assertEquals( "退出", canvas.rightLabel );
		assertEquals( 10000, GameCanvas2.keyCodes[1] );
		assertNotNull( GameCanvas2.images[2] );
	}
}
