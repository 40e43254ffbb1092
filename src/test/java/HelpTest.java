/*
 * Opens help from main menu item 4 and turns its six pages (0 to 5) with the left soft key. On the
 * last page that key turns no further, and the right soft key returns to the menu.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HelpTest {
	@Test
	public void sixPagesTurnOnConfirmAndTheRightSoftKeyReturns() throws Exception {
		final GameCanvas2 canvas = Emulator.mainMenu();
		Emulator.openMenuItem( canvas, 4 );
		Emulator.await( "help", () -> GameCanvas2.state[9] == 3 && "继续".equals( canvas.leftLabel ) );
		for ( int page = 1; page <= 5; page++ ) {
			final int next = page;
			Emulator.press( canvas, -6 );
			Emulator.await( "page " + next, () -> GameCanvas2.state[11] == next );
		}
		// On the last page the left label is empty, and pressing the key leaves state[11] at 5.
		assertEquals( "", canvas.leftLabel );
		Emulator.press( canvas, -6 );
		assertEquals( 5, GameCanvas2.state[11] );
		Emulator.press( canvas, -7 );
		Emulator.awaitMenu( canvas );
	}
}
