/*
 * Adds up the prices of the LineItem objects in items and shows the sum divided by ten.
 */
import java.util.Vector;

public final class Receipt {
	public int count;
	public Vector items;

	public Receipt() {
		items = new Vector();
	}

	public final String formatTotal() {
		int total = 0;
		for ( int i = 0; i < items.size(); ++i ) {
			LineItem item = (LineItem) items.elementAt( i );
			total += item.price;
		}

		if ( total == 0 ) {
			return "";
		}
		else if ( total % 10 != 0 ) {
			return new StringBuffer( String.valueOf( total / 10 )).append( ".5" ).toString();
		}
		else {
			return new StringBuffer( String.valueOf( total / 10 )).toString();
		}
	}
	
	public final int getItemAmount(int index){
		LineItem item = (LineItem) items.elementAt( index );
		return item.price/10;
	}
}
