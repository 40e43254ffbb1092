import java.util.concurrent.Callable;

import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts one MIDlet through MicroEmulator's Headless host, once per test JVM, and waits on the
 * game's public static tables.
 */
public final class Emulator {
	private static boolean started;

	public static synchronized GameCanvas2 start( String midlet ) throws Exception {
		if ( !started ) {
			started = true;
			Headless.main( new String[] { "--resizableDevice", "240", "320", "--appclassloader", "system", "--rms", "memory", midlet } );
		}
		await( "the game canvas", () -> GameCanvas2.game != null && GameCanvas2.game.canvas != null );
		return GameCanvas2.game.canvas;
	}

	/** Starts Samurai and skips the splash with a key, then waits for the main menu. */
	public static GameCanvas2 mainMenu() throws Exception {
		final GameCanvas2 canvas = start( "Samurai" );
		await( "the splash", () -> canvas.splashPhase >= 1 );
		canvas.keyPressed( 53 );
		awaitMenu( canvas );
		return canvas;
	}

	/** Waits for the main menu with its setup done and its labels shown. */
	public static void awaitMenu( GameCanvas2 canvas ) throws Exception {
		await( "the main menu", () -> GameCanvas2.state[9] == 1 && GameCanvas2.state[10] == 1 && "退出".equals( canvas.rightLabel ) );
	}

	/** Holds a key until the condition holds, then releases it. */
	public static void hold( GameCanvas2 canvas, int key, String what, Callable<Boolean> condition ) throws Exception {
		canvas.keyPressed( key );
		await( what, condition );
		canvas.keyReleased( key );
	}

	/** Moves the main menu's cursor right to the item and confirms it with 5. */
	public static void openMenuItem( GameCanvas2 canvas, int item ) throws Exception {
		while ( GameCanvas2.state[21] != item ) {
			press( canvas, 54 );
		}
		press( canvas, 53 );
	}

	/**
	 * From the main menu to the stage select of 开始－正常 or 开始－困难, with its labels shown; the 1 key
	 * is pressed the given number of times (each cycles difficulty), then # unlocks every stage
	 * when asked, and the cursor moves right to the stage.
	 */
	public static GameCanvas2 stageSelect( boolean hard, int difficultyPresses, boolean unlockAll, int stage ) throws Exception {
		final GameCanvas2 canvas = mainMenu();
		if ( hard ) {
			press( canvas, 54 );
		}
		press( canvas, 53 );
		await( "the stage select", () -> GameCanvas2.state[9] == 4 && GameCanvas2.state[11] == 1 && "确定".equals( canvas.leftLabel ) );
		for ( int i = 0; i < difficultyPresses; i++ ) {
			press( canvas, 49 );
		}
		if ( unlockAll ) {
			press( canvas, 35 );
			await( "the stage select again", () -> GameCanvas2.state[11] == 1 && GameCanvas2.state[20] > 16 );
		}
		for ( int i = 0; i < stage; i++ ) {
			press( canvas, 54 );
		}
		return canvas;
	}

	/**
	 * Plays until the condition holds: in play it walks up and attacks, in a conversation or a
	 * story it turns the page.
	 */
	public static void playUntil( GameCanvas2 canvas, String what, Callable<Boolean> condition ) throws Exception {
		long end = System.currentTimeMillis() + 120000;
		while ( !condition.call() ) {
			if ( System.currentTimeMillis() > end ) {
				fail( "timed out playing until " + what );
			}
			short[] state = GameCanvas2.state;
			if ( state[9] == 7 && state[11] == 1 && state[39] != 1 ) {
				canvas.keyPressed( 50 );
				canvas.keyPressed( 53 );
				Thread.sleep( 80 );
				canvas.keyReleased( 53 );
				Thread.sleep( 80 );
				canvas.keyReleased( 50 );
			} else if ( state[9] == 7 && state[11] == 6 || state[9] == 5 ) {
				press( canvas, 53 );
			} else {
				Thread.sleep( 20 );
			}
		}
	}

	/** The first live actor slot (1 to 99) whose type lies in the range, or -1. */
	public static int liveSlot( int fromType, int toType ) {
		for ( int slot = 1; slot < 100; slot++ ) {
			short[] actor = GameCanvas2.actors[slot];
			if ( actor[4] == 1 && actor[0] >= fromType && actor[0] <= toType ) {
				return slot;
			}
		}
		return -1;
	}

	public static void await( String what, Callable<Boolean> condition ) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while ( !condition.call() ) {
			if ( System.currentTimeMillis() > end ) {
				fail( "timed out waiting for " + what );
			}
			Thread.sleep( 10 );
		}
	}

	/** Holds a key until a frame has taken it (the game clears timers[2]), at most half a second. */
	public static void press( GameCanvas2 canvas, int key ) throws Exception {
		canvas.keyPressed( key );
		long end = System.currentTimeMillis() + 500;
		while ( GameCanvas2.timers[2] != 0 && System.currentTimeMillis() < end ) {
			Thread.sleep( 10 );
		}
		// The frame clears timers[2] before it acts on the key: let it finish.
		Thread.sleep( 30 );
		canvas.keyReleased( key );
	}
}
