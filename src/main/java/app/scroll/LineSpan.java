/*
 * Linked list node for one wrapped text line's char range.
 */
package app.scroll;

final class LineSpan {
	int start=0;
	int length=0;
	int width=0;
	int y=0;
	LineSpan next=null;

	public final void reset() {
		if (next!=null)
			next.reset();
		next=null;
		start=0;
		length=0;
		width=0;
		y=0;
	}
}
