/*
 * Plays the last normal stage to its end and follows what comes after it. The ending text shows
 * first, then the bounty with the score, and the right soft key returns to the menu.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EndingTest {
	@Test
	public void beatingStage3ShowsTheEndingThenTheBountyAndTheRightSoftKeyLoadsTheMenu() throws Exception {
		// Normal mode, difficulty cycled twice to 2, all stages unlocked, and the cursor moved
		// three steps right to stage 3.
		final GameCanvas2 canvas = Emulator.stageSelect( false, 2, true, 3 );
		Emulator.press( canvas, 53 );
		Emulator.playUntil( canvas, "the ending", () -> GameCanvas2.state[9] == 6 && GameCanvas2.state[11] == 2 && "确定".equals( canvas.leftLabel ) );
		assertEquals( "魔王倒下了，", GameCanvas2.textLines[GameCanvas2.state[42]] );
		final int first = GameCanvas2.state[42];
		Emulator.press( canvas, -6 );
		Emulator.await( "the next paragraph", () -> GameCanvas2.state[42] > first );
		Emulator.await( "the bounty", () -> GameCanvas2.state[19] == 1 && "返回".equals( canvas.rightLabel ) );
		// The bounty is keyCodes[0] zero-padded to eight digits, e.g. 5000 is shown as
		// 赏金：00005000.
		assertEquals( String.format( "赏金：%08d", GameCanvas2.keyCodes[0] ), canvas.scoreText.toString() );
		assertTrue( GameCanvas2.keyCodes[0] >= 5000 );
		Emulator.press( canvas, -7 );
		Emulator.awaitMenu( canvas );
	}
}
