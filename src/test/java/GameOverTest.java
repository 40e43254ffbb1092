/*
 * Lets the player stand idle until health runs out, then checks both answers on the result screen.
 * Yes restarts the stage with full health, and no loads the menu.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GameOverTest {
	/**
	 * Waits for the game-over result (state[11] 0) and checks that the bounty is shown as zero.
	 */
	static void awaitGameOver( GameCanvas2 canvas ) throws Exception {
		Emulator.await( "the game over result", () -> GameCanvas2.state[9] == 6 && GameCanvas2.state[11] == 0 && "确定".equals( canvas.leftLabel ) );
		assertEquals( "赏金：00000000", canvas.scoreText.toString() );
	}

	@Test
	public void losingAllHealthShowsTheResultWhereYesRetriesAndNoLoadsTheMenu() throws Exception {
		final GameCanvas2 canvas = Emulator.stageSelect( false, 0, false, 0 );
		Emulator.press( canvas, 53 );
		Emulator.playUntil( canvas, "play", () -> GameCanvas2.state[9] == 7 && GameCanvas2.state[11] == 1 );
		// Full health is kept so that the retried stage can be checked as a fresh start.
		final int full = GameCanvas2.actors[0][3];
		awaitGameOver( canvas );
		// The result opens with the cursor on yes (state[20] 0), so 5 retries the stage.
		assertEquals( 0, GameCanvas2.state[20] );
		Emulator.press( canvas, 53 );
		Emulator.await( "the retried stage", () -> GameCanvas2.state[9] == 7 && GameCanvas2.state[11] == 1 && GameCanvas2.actors[0][3] == full );
		assertEquals( 0, GameCanvas2.state[25] );

		awaitGameOver( canvas );
		// Key 2 moves the cursor to no (state[20] 1), and 5 then leaves for the menu.
		Emulator.press( canvas, 50 );
		Emulator.await( "the cursor on no", () -> GameCanvas2.state[20] == 1 );
		Emulator.press( canvas, 53 );
		Emulator.awaitMenu( canvas );
	}
}
