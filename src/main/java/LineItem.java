// A line item on the receipt
public final class LineItem {
	public int quantity;
	public int price;
	public String label;
	public String url;
}
