import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Main MIDlet; owns the game canvas and starts its thread on the first frame request.
 */
public class Samurai extends MIDlet {
	private boolean initialized;				
	public GameCanvas canvas;

	
	public Samurai(){
		initialized = true;
		canvas = new GameCanvas( this);
	}
	
	public final void startCanvas() {
		Display.getDisplay(this).setCurrent(canvas);
		new Thread(canvas).start();
	}
	
	public void startApp() {		
		drawFrame();
	}
	
	public final void pauseApp() {}
		
	public void destroyApp( boolean unconditional )
		throws MIDletStateChangeException {}

	public final void quit() {
		try {
			destroyApp( false );
			notifyDestroyed();
		}
		catch( MIDletStateChangeException e ) {
			// ignore
		}
	}	
	
	/**
	 * The one-time setup runs only on the first call, since initialized is cleared here.
	 */
	public void drawFrame() {
		if (initialized) {					
			startCanvas();
			initialized = false;		
			if (GameCanvas.trackY!=null) {
				GameCanvas.trackY.setClip( 0, 0,  GameCanvas.state[14],  GameCanvas.state[15]);
				GameCanvas.trackY.setColor(0x000000);
				GameCanvas.trackY.fillRect( 0, 0,  GameCanvas.state[14],  GameCanvas.state[15]);
				if ( GameCanvas.state[9]==8){
					GameCanvas.drawLabel(GameCanvas.trackY,  GameCanvas.state[12],  GameCanvas.state[13]+120-20,"Loading data......");
					if ( GameCanvas.state[11]==7 &&  GameCanvas.state[36]==0) {
						GameCanvas.trackY.setColor(0xffffff);
						GameCanvas.trackY.drawRect( GameCanvas.state[12]+60,  GameCanvas.state[13]+240-60,120,10);
					}
				}
				if ( GameCanvas.state[9]==7 &&  GameCanvas.state[10]>=3) {
					GameCanvas.trackY.setColor(0xcccccc);
					GameCanvas.trackY.fillRect( GameCanvas.state[12],  GameCanvas.state[13]+216,240,24);														
					GameCanvas.state[20]=0;
				}
			}				
		}  	   
   	    // Moves lastKey[3] forward by the time elapsed past lastKey[3]+lastKey[4], e.g. 1000+200
   	    // at 1500 gives 1300.
   	    if (GameCanvas.lastKey[3]>0) {
		  	long startTPress = GameCanvas.lastKey[3] +GameCanvas.lastKey[4];
		  	long endTPress = System.currentTimeMillis();				  	
		  	GameCanvas.lastKey[3]+= endTPress-startTPress;
	    }
 	    // Cleared on every call, including after the first.
 	    GameCanvas.lastKey[2]=0;
	}
}
