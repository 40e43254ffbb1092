/*
 * Walks the main menu's six items and opens each screen in turn: about, help, key settings and
 * both stage selects. It then checks that the right soft key brings up the quit question and saves
 * records 4 and 5.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainMenuTest {
	static void backToMenu( GameCanvas2 canvas ) throws Exception {
		Emulator.awaitMenu( canvas );
	}

	@Test
	public void leftAndRightCycleSixItemsEachOpensItsScreenAndTheRightSoftKeySaves() throws Exception {
		final GameCanvas2 canvas = Emulator.mainMenu();
		// The cursor starts on item 0; 4 wraps left to 5, 6 wraps right to 0, and -3 also moves
		// left, back to 5.
		assertEquals( 0, GameCanvas2.state[21] );
		Emulator.press( canvas, 52 );
		assertEquals( 5, GameCanvas2.state[21] );
		Emulator.press( canvas, 54 );
		assertEquals( 0, GameCanvas2.state[21] );
		Emulator.press( canvas, -3 );
		assertEquals( 5, GameCanvas2.state[21] );

		// The cursor is on item 5, so 5 opens about.
		Emulator.press( canvas, 53 );
		Emulator.await( "about", () -> GameCanvas2.state[9] == 9 && "确定".equals( canvas.leftLabel ) );
		Emulator.press( canvas, -6 );
		Emulator.awaitMenu( canvas );

		Emulator.openMenuItem( canvas, 4 );
		Emulator.await( "help", () -> GameCanvas2.state[9] == 3 && "返回".equals( canvas.rightLabel ) );
		Emulator.press( canvas, -7 );
		Emulator.awaitMenu( canvas );

		Emulator.openMenuItem( canvas, 3 );
		Emulator.await( "key settings", () -> GameCanvas2.state[9] == 2 && "确定".equals( canvas.leftLabel ) );
		Emulator.press( canvas, -6 );
		Emulator.awaitMenu( canvas );

		for ( int item = 0; item < 2; item++ ) {
			Emulator.openMenuItem( canvas, item );
			Emulator.await( "the stage select", () -> GameCanvas2.state[9] == 4 && "返回".equals( canvas.rightLabel ) );
			// state[54] records which stage select item opened the screen: 0 for normal and 1 for
			// hard.
			assertEquals( item, GameCanvas2.state[54] );
			Emulator.press( canvas, -7 );
			Emulator.awaitMenu( canvas );
		}

		// Reaching the quit question writes record 4 as "2", the sound setting, and record 5 as
		// "0", since one hand is off.
		Emulator.press( canvas, -7 );
		Emulator.await( "the quit question", () -> GameCanvas2.state[9] == 6 && GameCanvas2.state[11] == 1 );
		RecordStore records = RecordStore.openRecordStore( "samurai", false );
		assertEquals( "2", new String( records.getRecord( 4 ) ) );
		assertEquals( "0", new String( records.getRecord( 5 ) ) );
	}
}
