/*
 * Checks that taps on the main menu act as keypad keys: a tap moves the cursor or opens a screen,
 * and held keys show as bits in a mask.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TouchTest {
	/**
	 * Java masks a long shift to six bits, so key codes of 64 or more would share bits with lower
	 * codes.
	 */
	static boolean held( int key ) {
		return ( GameCanvas2.timers[2] & ( 1L << key ) ) != 0;
	}

	@Test
	public void keypadPressesAndReleasesMapToKeysThroughDifferentRegions() throws Exception {
		final GameCanvas2 canvas = Emulator.mainMenu();
		canvas.pointerPressed( 160, 280 );
		Emulator.await( "the cursor moved by the 6 region", () -> GameCanvas2.state[21] == 1 );
		canvas.pointerReleased( 160, 280 );

		canvas.pointerPressed( 200, 300 );
		assertEquals( true, held( 42 ) );
		canvas.pointerReleased( 200, 300 );
		// Releasing on the same point leaves 42 held, so the key is released directly.
		assertEquals( true, held( 42 ) );
		canvas.keyReleased( 42 );

		canvas.pointerPressed( 110, 400 );
		assertEquals( true, held( 56 ) );
		canvas.pointerReleased( 110, 400 );
		assertEquals( true, held( 56 ) );
		// Here a release at a different point clears 56, which the release at the press point did
		// not.
		canvas.pointerReleased( 110, 300 );
		assertEquals( false, held( 56 ) );

		canvas.pointerPressed( 145, 267 );
		Emulator.await( "the hard stage select opened by the 5 region", () -> GameCanvas2.state[9] == 4 && "确定".equals( canvas.leftLabel ) );
		canvas.pointerReleased( 145, 267 );
		assertEquals( 1, GameCanvas2.state[54] );
		canvas.pointerPressed( 210, 260 );
		canvas.pointerReleased( 210, 260 );
		Emulator.awaitMenu( canvas );
	}
}
