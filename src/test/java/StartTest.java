import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest {
	@Test
	public void splashesThenAKeyLeadsThroughLoadingToTheMainMenu() throws Exception {
		final GameCanvas2 canvas = Emulator.start( "Samurai" );
		Emulator.await( "the first splash", () -> canvas.lastKey == 1 && canvas.logoImage != null );
		Emulator.await( "the second splash", () -> canvas.lastKey == 2 );
		canvas.keyPressed( 53 );
		assertEquals( 3, canvas.lastKey );
		Emulator.await( "the main menu", () -> GameCanvas2.state[9] == 1 && "选择".equals( canvas.title ) );
		assertEquals( "退出", canvas.errorText );
		assertEquals( 10000, GameCanvas2.keyCodes[1] );
		assertNotNull( GameCanvas2.images[2] );
	}
}
