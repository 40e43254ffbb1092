/*
 * Plays numbered MIDI resources on a background thread started by the constructor. queueTrack
 * stores a track id and loop flag under the object lock; every 50 ms run takes the same lock,
 * plays a pending id and resets it to -1. The one static player is shared by all instances and by
 * stopMusic, which stops whatever is playing.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MidiPlayer implements Runnable {
	public static Player player;
	public boolean loop;
	private int trackId = -1;
	private int playingTrackId;
	
	public MidiPlayer() {
		new Thread(this).start();
	}

	public static void stopMusic() {
		try {
			if (player != null) {
				try {
					player.stop();
				}
				catch (Exception ioe) {
					System.out.println("Exception = "+ioe.getMessage());
				}
			}
		}
		catch (Exception e) {
			// ignore
		}				
	}
	
	public final void run() {
		while (true) {
			try {
				// While player is null, getState throws and the catch skips the check, so polling
				// keeps going.
				Thread.sleep(50);
				
				// A closed player is dropped so the next track builds a new one.
				if( player.getState() == Player.CLOSED ) {
					player.close(); // free resources
					player = null;
				}
			}
			catch ( Exception ignored ) {
			}
						
			synchronized ( this ) {
				// Ids 0 to 18 load "0.mid" to "18.mid"; -1, meaning no request, matches no case.
				switch ( trackId ) {
					case 0:		playTrack( "0" ); trackId = -1; break;
					case 1:		playTrack( "1" ); trackId = -1; break;
					case 2:		playTrack( "2" ); trackId = -1; break;
					case 3:		playTrack( "3" ); trackId = -1; break;
					case 4:		playTrack( "4" ); trackId = -1; break;
					case 5:		playTrack( "5" ); trackId = -1; break;
					case 6:		playTrack( "6" ); trackId = -1; break;
					case 7:		playTrack( "7" ); trackId = -1; break;
					case 8:		playTrack( "8" ); trackId = -1; break;
					case 9:		playTrack( "9" ); trackId = -1; break;
					case 10:	playTrack( "10" ); trackId = -1; break;
					case 11:	playTrack( "11" ); trackId = -1; break;
					case 12:	playTrack( "12" ); trackId = -1; break;
					case 13:	playTrack( "13" ); trackId = -1; break;
					case 14:	playTrack( "14" ); trackId = -1; break;
					case 15:	playTrack( "15" ); trackId = -1; break;
					case 16:	playTrack( "16" ); trackId = -1; break;
					case 17:	playTrack( "17" ); trackId = -1; break;
					case 18:	playTrack( "18" ); trackId = -1; break;
				}
			}
		}
	}
	
	/**
	 * Waits while run plays a track, so the request is not cleared with it; a request made between
	 * polls may replace one not yet played.
	 */
	public final synchronized void queueTrack( int trackId, boolean loop ) {
		this.trackId = trackId;
		this.loop = loop;
	}	

	private void playTrack( String midi ) {
		try {
			if ( player == null ) {
				player = Manager.createPlayer( getClass().getResourceAsStream( midi + ".mid" ), "audio/midi" );
			}
			else {								
				player.stop();
				// Asking again for the last started track reuses the stopped player, so start
				// resumes it; e.g. after 3, a request for 3 reuses it and a request for 5 reloads.
				if (trackId != playingTrackId) {					
					player.close();
					player = null;
					player = Manager.createPlayer( getClass().getResourceAsStream( midi + ".mid" ), "audio/midi" );
				}
			}
			if (this.loop) {
				// A count of -1 repeats without end.
				player.setLoopCount(-1);
			}
			
			player.start();
			// Recorded for the reuse check on the next call.
			playingTrackId = trackId;
		}
		catch( Exception e ) {
			System.out.println("Exception = "+e.getMessage());
		}
	}
}
