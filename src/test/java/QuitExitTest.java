/*
 * Chooses the 退出 entry of the quit menu and checks that the MIDlet ends without any message
 * containing http being reported.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertFalse;

public class QuitExitTest {
	@Test
	public void theExitEntryEndsTheMidletWithoutALinkRequest() throws Exception {
		QuitMenu menu = QuitTest.openQuitMenu();
		menu.setSelectedIndex( 1, true );
		menu.commandAction( QuitTest.actionCommand( menu ), menu );
		Emulator.await( "the end of the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != GameCanvas2.game );
		assertFalse( QuitTest.messages.toString().contains( "http" ) );
	}
}
