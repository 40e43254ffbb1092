/*
 * Opens main menu item 5, waits for the about screen and its 确定 label, then checks that the left
 * soft key (-6) brings the menu back.
 */
import org.junit.Test;

public class AboutTest {
	@Test
	public void aboutShowsAndConfirmReturns() throws Exception {
		final GameCanvas2 canvas = Emulator.mainMenu();
		Emulator.openMenuItem( canvas, 5 );
		Emulator.await( "about", () -> GameCanvas2.state[9] == 9 && "确定".equals( canvas.leftLabel ) );
		Emulator.press( canvas, -6 );
		Emulator.awaitMenu( canvas );
	}
}
