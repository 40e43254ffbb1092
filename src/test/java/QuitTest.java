/*
 * Reaches the quit menu from the main menu and checks its title, its two entries and its single 确定
 * command. Choosing 更多游戏 requests a link, which the emulator reports through Message, and then the
 * MIDlet ends.
 */
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuitTest {
	/**
	 * Collects the text of every message the emulator reports; QuitExitTest reads it too.
	 */
	static final Vector<String> messages = new Vector<String>();

	/** Main menu, right soft key, cursor to 是, confirm: the quit menu is shown. */
	static QuitMenu openQuitMenu() throws Exception {
		final GameCanvas2 canvas = Emulator.mainMenu();
		Message.addListener( ( level, title, text, e ) -> messages.add( text ) );
		Emulator.press( canvas, -7 );
		Emulator.await( "the quit question", () -> GameCanvas2.state[9] == 6 && GameCanvas2.state[11] == 1 && "确定".equals( canvas.leftLabel ) );
		// Key 2 moves the cursor to yes (state[19] 0), and 5 then shows the quit menu.
		Emulator.press( canvas, 50 );
		Emulator.await( "the cursor on yes", () -> GameCanvas2.state[19] == 0 );
		Emulator.press( canvas, 53 );
		final Display display = Display.getDisplay( GameCanvas2.game );
		Emulator.await( "the quit menu", () -> display.getCurrent() instanceof QuitMenu );
		return (QuitMenu) display.getCurrent();
	}

	/**
	 * getCommands is not public on Displayable, so reflection opens it; the menu must carry
	 * exactly one command.
	 */
	static Command actionCommand( Displayable menu ) throws Exception {
		Method commands = Displayable.class.getDeclaredMethod( "getCommands" );
		commands.setAccessible( true );
		Vector<?> all = (Vector<?>) commands.invoke( menu );
		assertEquals( 1, all.size() );
		return (Command) all.elementAt( 0 );
	}

	@Test
	public void yesOnTheQuitQuestionShowsTheQuitMenuAndALinkIsOpenedBeforeTheEnd() throws Exception {
		QuitMenu menu = openQuitMenu();
		assertEquals( "退出游戏", menu.getTitle() );
		assertEquals( 2, menu.size() );
		assertEquals( "更多游戏", menu.getString( 0 ) );
		assertEquals( "退出", menu.getString( 1 ) );
		Command action = actionCommand( menu );
		assertEquals( "确定", action.getLabel() );

		menu.setSelectedIndex( 0, true );
		menu.commandAction( action, menu );
		// Selecting entry 0 makes the host report a link request as a message, which the listener
		// collects.
		Emulator.await( "the link request", () -> messages.toString().contains( "http://localhost/" ) );
		Emulator.await( "the end of the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != GameCanvas2.game );
	}
}
