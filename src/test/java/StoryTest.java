/*
 * Walks the story before stage 0: a key turns one paragraph, the right soft key opens a return
 * question that answers back into the story, and the last paragraph leads to play unaided.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StoryTest {
	/** The story before stage 0, /010, ends its lines with a bare line feed. */
	@Test
	public void paragraphsTurnOnAKeyOrByThemselvesAndTheRightSoftKeyAsksToReturn() throws Exception {
		final GameCanvas2 canvas = Emulator.stageSelect( false, 0, false, 0 );
		Emulator.press( canvas, 53 );
		Emulator.await( "the story", () -> GameCanvas2.state[9] == 5 && "返回".equals( canvas.rightLabel ) );
		assertEquals( 0, GameCanvas2.state[42] );
		// After one press, the wait below expects state[42] to equal this value plus one.
		final int first = GameCanvas2.state[43];
		Emulator.press( canvas, 53 );
		Emulator.await( "the next paragraph", () -> GameCanvas2.state[42] == first + 1 );

		// The test uses -7 as the right soft key; the left label 确定 (OK) shows the question is
		// open.
		Emulator.press( canvas, -7 );
		Emulator.await( "the return question", () -> GameCanvas2.state[11] == 1 && "确定".equals( canvas.leftLabel ) );
		Emulator.press( canvas, 53 );
		Emulator.await( "the story again", () -> GameCanvas2.state[11] == 0 && "返回".equals( canvas.rightLabel ) );
		assertEquals( 5, GameCanvas2.state[9] );

		// No further key is pressed, so state 7 can only be reached by the paragraphs turning
		// themselves.
		Emulator.await( "play after the last paragraph turns by itself", () -> GameCanvas2.state[9] == 7 );
		assertEquals( 0, GameCanvas2.state[25] );
	}
}
