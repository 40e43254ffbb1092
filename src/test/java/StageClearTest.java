/*
 * Clears section 2 of the first normal stage at difficulty 2 and reaches the next stage's story.
 * The unlocked stage is saved in record 2 and the score in record 1.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StageClearTest {
	@Test
	public void beatingSection2UnlocksAndSavesTheNextStageAndShowsItsStory() throws Exception {
		final GameCanvas2 canvas = Emulator.stageSelect( false, 2, false, 0 );
		// Difficulty cycles 0, 1, 2, so two presses of 1 give 2.
		assertEquals( 2, GameCanvas2.difficulty );
		Emulator.press( canvas, 53 );
		Emulator.playUntil( canvas, "the next stage's story", () -> GameCanvas2.state[9] == 5 && GameCanvas2.state[25] == 1 );
		assertEquals( 1, GameCanvas2.state[23] );
		// The unlocked stage 1 is saved as text in record 2, and the score keyCodes[0] is saved in
		// record 1.
		assertEquals( "1", new String( RecordStore.openRecordStore( "samurai", false ).getRecord( 2 ) ) );
		assertEquals( "出羽山中。", GameCanvas2.textLines[0] );
		assertEquals( String.valueOf( GameCanvas2.keyCodes[0] ), new String( RecordStore.openRecordStore( "samurai", false ).getRecord( 1 ) ) );
	}
}
