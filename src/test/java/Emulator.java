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
		await( "the splash", () -> canvas.lastKey >= 1 );
		canvas.keyPressed( 53 );
		await( "the main menu", () -> GameCanvas2.state[9] == 1 && "退出".equals( canvas.errorText ) );
		return canvas;
	}

	public static void await( String what, Callable<Boolean> condition ) throws Exception {
		long end = System.currentTimeMillis() + 20000;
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
		canvas.keyReleased( key );
	}
}
