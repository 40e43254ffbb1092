/*
 * startApp routes to startGame, which subclasses may override. The first call shows the canvas,
 * starts its thread and, when GameCanvas2 already has screenGraphics, paints a black screen and
 * status drawings chosen by its shared state slots. Every call then shifts timers[3] and zeroes
 * timers[2]. quit hands control to a QuitMenu.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Main MIDlet; owns the game canvas and starts its thread on the first start.
 */
public class Samurai extends MIDlet {
	private boolean firstStart;				
	public GameCanvas2 canvas;

	
	public Samurai(){
		firstStart = true;
		canvas = new GameCanvas2( this);
	}
	
	public final void startCanvas() {
		Display.getDisplay(this).setCurrent(canvas);
		// The canvas is a Runnable whose loop runs on this new thread; firstStart keeps it from
		// being started twice.
		new Thread(canvas).start();
	}
	
	public void startApp() {		
		startGame();
	}
	
	public final void pauseApp() {}
		
	public void destroyApp( boolean unconditional )
		throws MIDletStateChangeException {}

	public final void quit() {
		try {
			destroyApp( false );
			// QuitMenu sets itself as the current screen and ends the MIDlet when an item is
			// chosen or loading fails.
			new QuitMenu( this );
		}
		catch( MIDletStateChangeException e ) {
			// ignore
		}
	}	
	
	/**
	 * The one-time setup runs only on the first call, since firstStart is cleared here.
	 */
	public void startGame() {
		if (firstStart) {					
			startCanvas();
			firstStart = false;		
			// Drawing is skipped while screenGraphics is null.
			if (GameCanvas2.screenGraphics!=null) {
				GameCanvas2.screenGraphics.setClip( 0, 0,  GameCanvas2.state[14],  GameCanvas2.state[15]);
				GameCanvas2.screenGraphics.setColor(0x000000);
				GameCanvas2.screenGraphics.fillRect( 0, 0,  GameCanvas2.state[14],  GameCanvas2.state[15]);
				if ( GameCanvas2.state[9]==8){
					GameCanvas2.drawCenteredText(GameCanvas2.screenGraphics,  GameCanvas2.state[12],  GameCanvas2.state[13]+120-20,"Loading data......");
					if ( GameCanvas2.state[11]==7 &&  GameCanvas2.state[36]==0) {
						GameCanvas2.screenGraphics.setColor(0xffffff);
						GameCanvas2.screenGraphics.drawRect( GameCanvas2.state[12]+60,  GameCanvas2.state[13]+240-60,120,10);
					}
				}
				if ( GameCanvas2.state[9]==7 &&  GameCanvas2.state[10]>=3) {
					GameCanvas2.screenGraphics.setColor(0xcccccc);
					GameCanvas2.screenGraphics.fillRect( GameCanvas2.state[12],  GameCanvas2.state[13]+216,240,24);														
					GameCanvas2.state[20]=0;
				}
			}				
		}  	   
   	    // Moves timers[3] forward by the time elapsed past timers[3]+timers[4], e.g. 1000+200
   	    // at 1500 gives 1300.
   	    if (GameCanvas2.timers[3]>0) {
		  	GameCanvas2.timers[3]+= System.currentTimeMillis()-(GameCanvas2.timers[3] +GameCanvas2.timers[4]);
	    }
 	    GameCanvas2.timers[2]=0;
	}
}
