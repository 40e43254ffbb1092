import org.junit.Test;

public class SpecialMoveTest {
	/** The first live slot among 1 to 29 whose type lies in the range, or -1. */
	static int liveSlot( int fromType, int toType ) {
		for ( int slot = 1; slot < 30; slot++ ) {
			short[] actor = GameCanvas2.actors[slot];
			if ( actor[4] == 1 && actor[0] >= fromType && actor[0] <= toType ) {
				return slot;
			}
		}
		return -1;
	}

	@Test
	public void aFullGaugeAndTheRightSoftKeyPlayTheSpecialMoveAndDrainTheGauge() throws Exception {
		final GameCanvas2 canvas = Emulator.stageSelect( false, 2, false, 0 );
		Emulator.press( canvas, 53 );
		Emulator.playUntil( canvas, "play", () -> GameCanvas2.state[9] == 7 && GameCanvas2.state[11] == 1 );
		Emulator.playUntil( canvas, "a full gauge", () -> GameCanvas2.actors[0][7] > 0 && GameCanvas2.actors[0][6] == 20 );
		final short[] player = GameCanvas2.actors[0];
		Emulator.press( canvas, -7 );
		Emulator.await( "the flash", () -> GameCanvas2.state[11] == 3 );
		Emulator.await( "the special attack", () -> liveSlot( 16, 17 ) > 0 && player[7] == -1 );
		Emulator.await( "the drained gauge", () -> player[6] == 0 && player[7] == 0 );
	}
}
