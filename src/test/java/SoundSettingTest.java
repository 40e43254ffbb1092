/*
 * Toggles the sound item on the main menu and follows the player: off stops it to PREFETCHED, and
 * on starts it again. Leaving with the right soft key saves the last setting in record 4.
 */
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SoundSettingTest {
	@Test
	public void theSoundItemTogglesMusicAndIsSavedOnLeaving() throws Exception {
		final GameCanvas2 canvas = Emulator.mainMenu();
		assertEquals( 2, GameCanvas2.state[16] );
		Emulator.await( "the menu music", () -> MidiPlayer.player != null && MidiPlayer.player.getState() == Player.STARTED );

		Emulator.openMenuItem( canvas, 2 );
		assertEquals( 0, GameCanvas2.state[16] );
		assertEquals( 1, GameCanvas2.state[9] );
		// Turning sound off only stops the player, so the same player can start again.
		Emulator.await( "the music stopped", () -> MidiPlayer.player.getState() == Player.PREFETCHED );

		Emulator.press( canvas, 53 );
		assertEquals( 2, GameCanvas2.state[16] );
		Emulator.await( "the music again", () -> MidiPlayer.player.getState() == Player.STARTED );

		// A second 5 turns sound off again, so the value saved on leaving is 0.
		Emulator.press( canvas, 53 );
		Emulator.press( canvas, -7 );
		Emulator.await( "the quit question", () -> GameCanvas2.state[9] == 6 );
		assertEquals( "0", new String( RecordStore.openRecordStore( "samurai", false ).getRecord( 4 ) ) );
	}
}
