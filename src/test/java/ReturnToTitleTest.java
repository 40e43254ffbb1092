/*
 * Presses the left soft key in play and answers the return dialog both ways. No resumes play, and
 * yes loads the main menu.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ReturnToTitleTest {
	@Test
	public void theLeftSoftKeyInPlayAsksNoResumesAndYesLoadsTheMenu() throws Exception {
		final GameCanvas2 canvas = Emulator.stageSelect( false, 0, false, 0 );
		Emulator.press( canvas, 53 );
		Emulator.playUntil( canvas, "play", () -> GameCanvas2.state[9] == 7 && GameCanvas2.state[11] == 1 );
		Emulator.press( canvas, -6 );
		// The dialog opens on no (state[19] 1), so 5 resumes play with 返回 as the left label.
		Emulator.await( "the dialog on no", () -> GameCanvas2.state[45] == 1 && GameCanvas2.state[19] == 1 && "确定".equals( canvas.leftLabel ) );
		Emulator.press( canvas, 53 );
		Emulator.await( "play again", () -> GameCanvas2.state[45] == 0 && "返回".equals( canvas.leftLabel ) );
		assertEquals( 7, GameCanvas2.state[9] );

		Emulator.press( canvas, -6 );
		Emulator.await( "the dialog", () -> GameCanvas2.state[45] == 1 && "确定".equals( canvas.leftLabel ) );
		// 2 moves the cursor to yes (state[19] 0), and 5 then loads the menu.
		Emulator.press( canvas, 50 );
		Emulator.await( "the cursor on yes", () -> GameCanvas2.state[19] == 0 );
		Emulator.press( canvas, 53 );
		Emulator.awaitMenu( canvas );
	}
}
