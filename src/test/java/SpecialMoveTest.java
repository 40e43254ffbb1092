/*
 * Plays at difficulty 2 until the special gauge fills, then presses the right soft key. The flash,
 * the special attack and the emptied gauge must follow in that order.
 */
import org.junit.Test;

public class SpecialMoveTest {
	@Test
	public void aFullGaugeAndTheRightSoftKeyPlayTheSpecialMoveAndDrainTheGauge() throws Exception {
		final GameCanvas2 canvas = Emulator.stageSelect( false, 2, false, 0 );
		Emulator.press( canvas, 53 );
		Emulator.playUntil( canvas, "play", () -> GameCanvas2.state[9] == 7 && GameCanvas2.state[11] == 1 );
		// The gauge is full when actors[0][6] reaches 20 while actors[0][7] is positive.
		Emulator.playUntil( canvas, "a full gauge", () -> GameCanvas2.actors[0][7] > 0 && GameCanvas2.actors[0][6] == 20 );
		final short[] player = GameCanvas2.actors[0];
		Emulator.press( canvas, -7 );
		Emulator.await( "the flash", () -> GameCanvas2.state[11] == 3 );
		// During the move actors[0][7] is -1 and an actor of type 16 or 17 is live; afterwards
		// both fields return to 0.
		Emulator.await( "the special attack", () -> Emulator.liveSlot( 16, 17 ) > 0 && player[7] == -1 );
		Emulator.await( "the drained gauge", () -> player[6] == 0 && player[7] == 0 );
	}
}
