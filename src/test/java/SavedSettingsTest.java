/*
 * Changes sound, hand and layout, unlocks both modes and writes record 1 by hand. It then clears
 * the matching static fields and restarts the MIDlet in the same JVM, and checks that each value
 * comes back from records 1 to 6.
 */
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import static org.junit.Assert.assertEquals;

public class SavedSettingsTest {
	/**
	 * Opens a stage select, unlocks every stage with # and returns to the menu with the right soft
	 * key.
	 */
	static void unlockAll( GameCanvas2 canvas, int item ) throws Exception {
		Emulator.openMenuItem( canvas, item );
		Emulator.await( "the stage select", () -> GameCanvas2.state[9] == 4 && "确定".equals( canvas.leftLabel ) );
		Emulator.press( canvas, 35 );
		Emulator.await( "the stage select again", () -> GameCanvas2.state[11] == 1 && GameCanvas2.state[20] > 16 );
		Emulator.press( canvas, -7 );
		Emulator.awaitMenu( canvas );
	}

	@Test
	public void recordsOneToSixComeBackAfterARestart() throws Exception {
		final GameCanvas2 canvas = Emulator.mainMenu();
		Emulator.openMenuItem( canvas, 2 );
		// Item 2 toggles sound in place: state[16] drops from 2 to 0.
		assertEquals( 0, GameCanvas2.state[16] );
		Emulator.openMenuItem( canvas, 3 );
		Emulator.await( "key settings", () -> GameCanvas2.state[9] == 2 && GameCanvas2.state[10] == 1 && "确定".equals( canvas.leftLabel ) );
		KeySettingsTest.step( canvas, 54, "one hand", () -> GameCanvas2.state[57] == 1 );
		KeySettingsTest.step( canvas, 56, "the layout row", () -> GameCanvas2.state[19] == 1 );
		KeySettingsTest.step( canvas, 54, "layout 2", () -> GameCanvas2.state[11] == 1 );
		Emulator.press( canvas, -6 );
		Emulator.awaitMenu( canvas );
		unlockAll( canvas, 0 );
		unlockAll( canvas, 1 );
		Emulator.press( canvas, -7 );
		Emulator.await( "the quit question", () -> GameCanvas2.state[9] == 6 && "确定".equals( canvas.leftLabel ) );
		RecordStore records = RecordStore.openRecordStore( "samurai", false );
		// Record 1 is set to 12345 by hand, so after the restart keyCodes[1] must read 12345.
		records.setRecord( 1, "12345".getBytes(), 0, 5 );
		records.closeRecordStore();

		// The tables are static: clear what the records must bring back, as a new process would have them.
		GameCanvas2.keyCodes[1] = 0;
		// 2 is the opposite of the saved 0, so a restart that ignored record 4 would fail the
		// check below.
		GameCanvas2.state[16] = 2;
		GameCanvas2.state[23] = 0;
		GameCanvas2.state[24] = 0;
		GameCanvas2.state[57] = 0;
		Arrays.fill( GameCanvas2.altKeyCodes, 0 );
		final Samurai first = GameCanvas2.game;
		( (Common) MIDletBridge.getMicroEmulator() ).initMIDlet( true );
		Emulator.await( "the restarted MIDlet", () -> GameCanvas2.game != first && GameCanvas2.game.canvas.splashPhase >= 1 );
		final GameCanvas2 restarted = GameCanvas2.game.canvas;
		restarted.keyPressed( 53 );
		Emulator.awaitMenu( restarted );

		assertEquals( 12345, GameCanvas2.keyCodes[1] );
		// 3 and 4 come from records 2 and 3, which the normal and hard unlocks wrote.
		assertEquals( 3, GameCanvas2.state[23] );
		assertEquals( 4, GameCanvas2.state[24] );
		assertEquals( 0, GameCanvas2.state[16] );
		assertEquals( 1, GameCanvas2.state[57] );
		for ( int i = 0; i < KeySettingsTest.SLOTS.length; i++ ) {
			assertEquals( KeySettingsTest.LAYOUTS[1][i], GameCanvas2.altKeyCodes[KeySettingsTest.SLOTS[i]] );
		}
	}
}
