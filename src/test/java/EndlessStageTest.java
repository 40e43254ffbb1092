/*
 * Plays the hard endless stage and checks that each fallen opponent counts a round and that the
 * result reports how many fell.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EndlessStageTest {
	@Test
	public void roundsOfOpponentsAreCountedAndTheResultShowsHowManyFell() throws Exception {
		// Hard mode, unlocked to 4, with the cursor moved right four times to stage 4, the endless
		// stage.
		final GameCanvas2 canvas = Emulator.stageSelect( true, 0, true, 4 );
		Emulator.press( canvas, 53 );
		Emulator.playUntil( canvas, "the first round's opponent falls", () -> GameCanvas2.state[59] == 1 );
		Emulator.await( "the second round", () -> GameCanvas2.state[9] == 7 && GameCanvas2.state[60] == 1 && GameCanvas2.actors[GameCanvas2.state[41]][0] == 43 );
		Emulator.await( "the result", () -> GameCanvas2.state[9] == 6 && GameCanvas2.state[11] == 3 && canvas.defeatedText != null );
		// Exactly one opponent fell, so the count is padded to three digits: 001.
		assertEquals( "001打倒人数", canvas.defeatedText.toString() );
	}
}
