/*
 * Simulates an interruption with hideNotify and showNotify, first on the main menu and then in
 * play. Each time the overlay flag state[45] rises with a 确定 label, and key 5 clears it and
 * restores the screen that was there.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PauseTest {
	@Test
	public void afterAPauseMenusShowTheResumeOverlayAndPlayTheDialogAndConfirmResumes() throws Exception {
		final GameCanvas2 canvas = Emulator.mainMenu();
		// The pair of calls the host makes around an interruption; afterwards the menu shows the
		// resume overlay.
		canvas.hideNotify();
		canvas.showNotify();
		Emulator.await( "the resume overlay", () -> GameCanvas2.state[45] == 1 && "确定".equals( canvas.leftLabel ) );
		Emulator.press( canvas, 53 );
		Emulator.awaitMenu( canvas );
		assertEquals( 0, GameCanvas2.state[45] );

		Emulator.openMenuItem( canvas, 0 );
		Emulator.await( "the stage select", () -> GameCanvas2.state[9] == 4 && "确定".equals( canvas.leftLabel ) );
		Emulator.press( canvas, 53 );
		Emulator.playUntil( canvas, "play", () -> GameCanvas2.state[9] == 7 && GameCanvas2.state[11] == 1 );
		canvas.hideNotify();
		canvas.showNotify();
		Emulator.await( "the return dialog", () -> GameCanvas2.state[45] == 1 && "确定".equals( canvas.leftLabel ) );
		Emulator.press( canvas, 53 );
		// Back in play, the left label reads 返回 again and state[9] stays 7.
		Emulator.await( "play again", () -> GameCanvas2.state[45] == 0 && "返回".equals( canvas.leftLabel ) );
		assertEquals( 7, GameCanvas2.state[9] );
	}
}
