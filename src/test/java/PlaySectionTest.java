/*
 * Plays the first normal section end to end. A foe's contact damages the player, and gold raises
 * the score. The view then moves to the opponent, and a conversation and a banner lead into the
 * fight. After the opponent falls, a second conversation leads into section 2 with health
 * restored.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlaySectionTest {
	@Test
	public void aSectionPlaysFromTheFirstFoeToTheOpponentAndOnToTheNextSection() throws Exception {
		final GameCanvas2 canvas = Emulator.stageSelect( false, 0, false, 0 );
		Emulator.press( canvas, 53 );
		Emulator.playUntil( canvas, "play", () -> GameCanvas2.state[9] == 7 && GameCanvas2.state[11] == 1 );
		final short[] player = GameCanvas2.actors[0];
		final int full = player[3];
		// Standing still, contact with a foe lowers actors[0][3], the player's health.
		Emulator.await( "contact damage from a foe", () -> player[3] < full );

		// The first live actor of type 18 sits in slot 30 or higher.
		final int gold = Emulator.liveSlot( 18, 18 );
		assertTrue( gold >= 30 );
		// Walking up and attacking removes that actor (flag 4 becomes 0) and raises keyCodes[0] to
		// 600 or more.
		Emulator.playUntil( canvas, "the gold and a fallen foe", () -> GameCanvas2.actors[gold][4] == 0 && GameCanvas2.keyCodes[0] >= 600 );
		assertTrue( GameCanvas2.state[28] < 984 );

		// state[39] 1 marks the view moving; playUntil stops attacking then and only waits.
		Emulator.playUntil( canvas, "the view moving to the opponent", () -> GameCanvas2.state[39] == 1 );
		Emulator.playUntil( canvas, "the first conversation", () -> GameCanvas2.state[11] == 6 );
		// Conversation lines in textLines, indexed by state[42], start with 'b' here.
		assertEquals( 'b', GameCanvas2.textLines[GameCanvas2.state[42]].charAt( 0 ) );
		assertEquals( 0, GameCanvas2.state[28] );
		Emulator.playUntil( canvas, "the banner", () -> GameCanvas2.state[11] == 7 );
		Emulator.playUntil( canvas, "the fight", () -> GameCanvas2.state[11] == 1 );
		final int opponent = GameCanvas2.state[41];
		assertEquals( 43, GameCanvas2.actors[opponent][0] );
		// state[38] rising above zero marks the fall, and the opponent's health is then 0.
		Emulator.playUntil( canvas, "the opponent's fall", () -> GameCanvas2.state[38] > 0 );
		assertEquals( 0, GameCanvas2.actors[opponent][3] );
		Emulator.playUntil( canvas, "the second conversation", () -> GameCanvas2.state[11] == 6 );
		Emulator.playUntil( canvas, "section 2", () -> GameCanvas2.state[26] == 1 && GameCanvas2.state[9] == 7 && GameCanvas2.state[11] == 1 );
		// Section 2 starts with the player's health back at full.
		assertEquals( full, player[3] );
	}
}
