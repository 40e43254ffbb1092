/*
 * Chooses each key layout in the settings screen and checks that record 6 and altKeyCodes follow
 * it. Then it sets one-hand mode, which is saved in record 5 when the quit question appears. In
 * play, key 5 walks left, and holding 4 guards, holding back the attack until the key is released.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class KeySettingsTest {
	/**
	 * Indices into altKeyCodes that a layout rewrites; LAYOUTS[n][i] is the code expected at
	 * SLOTS[i] after layout n is confirmed.
	 */
	static final int[] SLOTS = { 8, 10, 6, 4, 11, 12 };
	/**
	 * MIDP digit key codes: all three layouts put 2 and 8 in the first two slots and differ in
	 * where 5, 4, 6 and the last key (0, * or #) go.
	 */
	static final int[][] LAYOUTS = { { 50, 56, 54, 52, 48, 53 }, { 50, 56, 54, 53, 52, 42 }, { 50, 56, 53, 52, 54, 35 } };

	/**
	 * Reads a record of the samurai store as text; the store must already exist, since create is
	 * false.
	 */
	static String record( int id ) throws Exception {
		return new String( RecordStore.openRecordStore( "samurai", false ).getRecord( id ) );
	}

	static void openKeySettings( final GameCanvas2 canvas ) throws Exception {
		Emulator.openMenuItem( canvas, 3 );
		Emulator.await( "key settings", () -> GameCanvas2.state[9] == 2 && GameCanvas2.state[10] == 1 && "确定".equals( canvas.leftLabel ) );
	}

	/**
	 * Waits until state[18], the input delay, reaches zero, then holds the key until the done
	 * condition holds.
	 */
	static void step( GameCanvas2 canvas, int key, String what, java.util.concurrent.Callable<Boolean> done ) throws Exception {
		Emulator.await( "the input delay", () -> GameCanvas2.state[18] == 0 );
		Emulator.hold( canvas, key, what, done );
	}

	@Test
	public void handsAndTheThreeLayoutsAreChosenSavedAndUsedInPlay() throws Exception {
		final GameCanvas2 canvas = Emulator.mainMenu();
		for ( int layout = 0; layout < 3; layout++ ) {
			// Visits layouts 1, 2 and 0 in turn: (0+1)%3=1, (1+1)%3=2, (2+1)%3=0. Each pass
			// therefore presses 6 once and moves one step from the last saved layout.
			final int chosen = ( layout + 1 ) % 3;
			openKeySettings( canvas );
			step( canvas, 56, "the layout row", () -> GameCanvas2.state[19] == 1 );
			step( canvas, 54, "layout " + chosen, () -> GameCanvas2.state[11] == chosen );
			Emulator.press( canvas, -6 );
			Emulator.awaitMenu( canvas );
			// Record 6 holds the layout index as text, and confirming rewrites all six slots of
			// altKeyCodes.
			assertEquals( String.valueOf( chosen ), record( 6 ) );
			for ( int i = 0; i < SLOTS.length; i++ ) {
				assertEquals( LAYOUTS[chosen][i], GameCanvas2.altKeyCodes[SLOTS[i]] );
			}
		}

		openKeySettings( canvas );
		// Key 6 on the first row turns on one hand (state[57] 1); key 8 then drops to the layout
		// row.
		step( canvas, 54, "one hand", () -> GameCanvas2.state[57] == 1 );
		step( canvas, 56, "the layout row", () -> GameCanvas2.state[19] == 1 );
		// The loop left layout 0, so a single press of 6 selects index 1.
		step( canvas, 54, "layout 2", () -> GameCanvas2.state[11] == 1 );
		Emulator.press( canvas, -6 );
		Emulator.awaitMenu( canvas );
		Emulator.press( canvas, -7 );
		Emulator.await( "the quit question", () -> GameCanvas2.state[9] == 6 && "确定".equals( canvas.leftLabel ) );
		// Record 5 holds the one-hand flag by the time the quit question shows; the cursor starts
		// on no there, so 5 returns to the menu.
		assertEquals( "1", record( 5 ) );
		Emulator.press( canvas, 53 );
		Emulator.awaitMenu( canvas );

		Emulator.openMenuItem( canvas, 0 );
		Emulator.await( "the stage select", () -> GameCanvas2.state[9] == 4 && "确定".equals( canvas.leftLabel ) );
		Emulator.press( canvas, 53 );
		Emulator.playUntil( canvas, "play", () -> GameCanvas2.state[9] == 7 && GameCanvas2.state[11] == 1 );
		// With one hand and layout index 1, keyCodes[4] holds 53, and holding 5 walks the player
		// left of x 96.
		assertEquals( 53, GameCanvas2.keyCodes[4] );
		Emulator.hold( canvas, 53, "a step left", () -> GameCanvas2.state[46] == 3 && GameCanvas2.actors[0][1] < 96 );
		// Once the attack chain reaches 7, holding 4 sets the guard pose and no actor of type 1 to
		// 15 is live; releasing 4 makes one appear.
		Emulator.await( "the attack chain's end", () -> GameCanvas2.state[32] == 7 );
		canvas.keyPressed( 52 );
		Emulator.await( "the guard pose", () -> GameCanvas2.state[55] == 1 );
		assertEquals( -1, Emulator.liveSlot( 1, 15 ) );
		canvas.keyReleased( 52 );
		Emulator.await( "the attack on release", () -> Emulator.liveSlot( 1, 15 ) > 0 );
	}
}
