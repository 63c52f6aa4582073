package app.scroll;

/**
 * Parent of a scrollable object: receives the id of the child that was selected.
 */
public interface Scrollable {
	/**
	 * The parent decides what the id means; the child only passes on the id it holds.
	 */
	void select(int id);
}
