/*
 * Drives MidiPlayer directly from the main menu. A new track gets its own started player,
 * stopMusic leaves that player PREFETCHED, the same track resumes on it, and a different track
 * replaces it.
 */
import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class MusicTest {
	@Test
	public void aQueuedTrackGetsAPlayerThatStartsAndStopMusicStopsIt() throws Exception {
		Emulator.mainMenu();
		Emulator.await( "the menu's track", () -> MidiPlayer.player != null && MidiPlayer.player.getState() == Player.STARTED );
		final Player menu = MidiPlayer.player;
		final MidiPlayer music = GameCanvas2.midiPlayer;
		// Queuing track 7 with true replaces the menu's player with a new one.
		music.queueTrack( 7, true );
		Emulator.await( "track 7 playing", () -> MidiPlayer.player != menu && MidiPlayer.player != null && MidiPlayer.player.getState() == Player.STARTED );
		final Player seven = MidiPlayer.player;

		// The player is only stopped, to PREFETCHED, and is not closed, so it can start again.
		MidiPlayer.stopMusic();
		Emulator.await( "stopped", () -> seven.getState() == Player.PREFETCHED );

		// The same track queued with false restarts that stopped player; track 8 then gets a new
		// one.
		music.queueTrack( 7, false );
		Emulator.await( "track 7 again on the same player", () -> seven.getState() == Player.STARTED );
		assertSame( seven, MidiPlayer.player );

		music.queueTrack( 8, false );
		Emulator.await( "a new player for track 8", () -> MidiPlayer.player != seven && MidiPlayer.player != null && MidiPlayer.player.getState() == Player.STARTED );
		assertNotSame( seven, MidiPlayer.player );
	}
}
