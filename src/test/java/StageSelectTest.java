/*
 * Checks the stage select keys. The cursor stays on unlocked stages, 1 cycles difficulty, 2
 * toggles state[26], # unlocks every stage and * locks them again, and both are saved. Hard mode
 * unlocks one stage more and leads to the endless stage.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StageSelectTest {
	static String record( int id ) throws Exception {
		return new String( RecordStore.openRecordStore( "samurai", false ).getRecord( id ) );
	}

	@Test
	public void theCursorStaysOnUnlockedStagesAndTheKeysCycleLockAndUnlock() throws Exception {
		final GameCanvas2 canvas = Emulator.stageSelect( false, 0, false, 0 );
		Emulator.press( canvas, 54 );
		// Only stage 0 is unlocked, so 6 leaves the cursor on 0.
		assertEquals( 0, GameCanvas2.state[19] );

		final int[] difficulties = { 1, 2, 0 };
		for ( int expected : difficulties ) {
			Emulator.press( canvas, 49 );
			assertEquals( expected, GameCanvas2.difficulty );
		}
		Emulator.press( canvas, 50 );
		assertEquals( 1, GameCanvas2.state[26] );
		Emulator.press( canvas, 50 );
		assertEquals( 0, GameCanvas2.state[26] );

		Emulator.press( canvas, 35 );
		Emulator.await( "the wipe again", () -> GameCanvas2.state[11] == 1 && GameCanvas2.state[20] > 16 );
		// # unlocks up to stage 3 and saves "3" in record 2; the cursor then wraps left from 0 to
		// 3 and right from 3 to 0.
		assertEquals( 3, GameCanvas2.state[22] );
		assertEquals( "3", record( 2 ) );
		Emulator.press( canvas, 52 );
		assertEquals( 3, GameCanvas2.state[19] );
		Emulator.press( canvas, 54 );
		assertEquals( 0, GameCanvas2.state[19] );

		// * locks back down to stage 0 and saves "0".
		Emulator.press( canvas, 42 );
		Emulator.await( "the wipe again", () -> GameCanvas2.state[11] == 1 && GameCanvas2.state[20] > 16 );
		assertEquals( 0, GameCanvas2.state[22] );
		assertEquals( "0", record( 2 ) );

		Emulator.press( canvas, -7 );
		Emulator.awaitMenu( canvas );
		Emulator.openMenuItem( canvas, 1 );
		Emulator.await( "the hard stage select", () -> GameCanvas2.state[9] == 4 && "确定".equals( canvas.leftLabel ) );
		Emulator.press( canvas, 35 );
		Emulator.await( "the wipe again", () -> GameCanvas2.state[11] == 1 && GameCanvas2.state[20] > 16 );
		// Hard mode unlocks up to 4 and saves it in record 3; left from 0 wraps to stage 4, whose
		// story sets state[25] to 4.
		assertEquals( 4, GameCanvas2.state[22] );
		assertEquals( "4", record( 3 ) );
		Emulator.press( canvas, 52 );
		Emulator.press( canvas, 53 );
		Emulator.await( "the endless stage's story", () -> GameCanvas2.state[9] == 5 && GameCanvas2.state[25] == 4 );
	}
}
