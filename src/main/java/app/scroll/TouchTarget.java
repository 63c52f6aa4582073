/*
 * Result slot for hitTest: the object hit and its offset in content coordinates.
 */
package app.scroll;

public final class TouchTarget {

	int offsetY;
	int offsetX;
	BaseObject target;
	
	public TouchTarget() {
		target = null;
	}
	
}
