/*
 * Checks how Receipt formats totals in tenths and how it drops the tenth from item amounts.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ReceiptTest {
	static Receipt receipt( int... prices ) {
		Receipt receipt = new Receipt();
		for ( int price : prices ) {
			LineItem item = new LineItem();
			item.price = price;
			receipt.items.addElement( item );
		}
		return receipt;
	}

	@Test
	public void totalsAreShownInTenthsAndEmptyForZero() {
		assertEquals( "12.5", receipt( 125 ).formatTotal() );
		// 150 + 50 = 200 tenths, shown as 20 with no decimal part.
		assertEquals( "20", receipt( 150, 50 ).formatTotal() );
		assertEquals( "", receipt().formatTotal() );
		assertEquals( "", receipt( 0, 0 ).formatTotal() );
	}

	@Test
	public void anItemAmountDropsTheTenth() {
		Receipt receipt = receipt( 125, 30 );
		assertEquals( 12, receipt.getItemAmount( 0 ) );
		// 125 gives 12, not 13, and 30 gives 3.
		assertEquals( 3, receipt.getItemAmount( 1 ) );
	}
}
