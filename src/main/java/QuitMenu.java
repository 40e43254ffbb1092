/*
 * Builds a menu from the resource /quitwap.bin: a title, a command label, a one-byte count, then
 * that many label and URL pairs. Each string is a short length followed by bytes stored
 * bitwise-inverted and decoded as UTF-8. Choosing an item ends the MIDlet, or first asks the
 * platform to open its URL.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public final class QuitMenu extends List implements CommandListener {
	private MIDlet midlet;
	private Command actionCommand;
	private String title;
	private String actionLabel;
	private int itemCount;
	private String[] labels;		
	private String[] urls;		
	
	public QuitMenu( MIDlet midlet ) {
		super( "", List.IMPLICIT );
		
		this.midlet = midlet;
		loadMenu();
		setCommandListener( this );
		Display.getDisplay( this.midlet ).setCurrent( this );
	}

	private void loadMenu() {
		DataInputStream input = null;
		try {
			input = new DataInputStream( getClass().getResourceAsStream( "/quitwap.bin" ) );
			title = readString( input );
			actionLabel = readString( input );
			// readByte is signed, so a count over 127 is negative and array creation throws,
			// ending the MIDlet through the catch below.
			itemCount = input.readByte();
			labels = new String[ itemCount ];
			urls = new String[ itemCount ];
			for ( int count = 0; count < itemCount; ++count ) {
				labels[ count ] = readString( input );
				urls[ count ] = readString( input );
				append( labels[ count ], null );
			}
		}
		catch ( Exception ioe ) {
			// Any read failure, including a missing resource, ends the MIDlet before the title and
			// command are set.
			midlet.notifyDestroyed();
			return;
		}
		finally {
			try { input.close(); } catch ( Exception ioe ) { }
		}
		setTitle( title );
		actionCommand = new Command( actionLabel, Command.OK, 0 );
		addCommand( actionCommand );
	}

	private static String readString( DataInputStream input )
		throws IOException {
		//get length
		int length = input.readShort();

		//read string, one byte at a time
		byte[] stringData = new byte[ length ];
		for ( int count = 0; count < length; ++count ) {
			//bitwise-NOT decode
			stringData[ count ] = (byte) ~input.readByte();
		}
		return new String( stringData, "UTF-8" );
	}	
	
	public final void commandAction( Command c, Displayable d ) {
		if ( c == actionCommand || c == List.SELECT_COMMAND ) {
			int index = getSelectedIndex();
			// Case-insensitive test of the first four characters; a URL shorter than four never
			// matches.
			if ( urls[ index ].regionMatches( true, 0, "EXIT", 0, 4 )) {
				midlet.notifyDestroyed();
				return;
			}
			// If the platform cannot handle the URL, the trace is printed and the menu stays
			// shown.
			try {
				midlet.platformRequest( urls[ index ] );
				midlet.notifyDestroyed();
				return;
			}
			catch ( ConnectionNotFoundException cnfe ) { cnfe.printStackTrace(); }
		}
	}
}
