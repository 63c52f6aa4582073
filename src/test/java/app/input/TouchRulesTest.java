/*
 * Checks how touches become per-pointer state. TouchTracker decides whether a touch is still a
 * tap. TouchHandler turns a MotionEvent into a state byte for each pointer slot. In these tests, 0
 * marks a pointer that just went down, 1 a lift, 2 a cancel, and 4 a pointer that is only moving
 * or held.
 */
package app.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchRulesTest {

	@Test
	public void aTouchStaysATapWithinTwentyPixels() {
		TouchTracker tracker = new TouchTracker();
		tracker.update(0, (byte) 0, 100, 100);
		// A move of 20 pixels on each axis is still a tap, so the limit includes 20.
		tracker.update(0, (byte) 4, 120, 80);
		assertTrue(tracker.isTap(0));
		assertEquals(20, tracker.getDeltaX(0));
		// x is now 21 from the start, which ends the tap even though y is back at the start.
		tracker.update(0, (byte) 4, 121, 100);
		assertFalse(tracker.isTap(0));
		tracker.update(0, (byte) 4, 100, 100);
		// Once lost, the tap stays lost even when the pointer returns to its starting point.
		assertFalse("not restored until the next down", tracker.isTap(0));
		// A new down resets the origin to 50,50, so the delta starts again at 0.
		tracker.update(0, (byte) 0, 50, 50);
		assertTrue(tracker.isTap(0));
		assertEquals(0, tracker.getDeltaX(0));
	}

	/** An event with pointers of the given ids, at x = 10 * id. */
	static MotionEvent event(int action, int... ids) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 10 * ids[i];
			coords[i].y = 5;
		}
		// The pointer count and the two arrays build a multi-pointer event. Each pointer sits at x
		// = 10 * id, so id 2 reads back as x 20.
		return MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void multiTouchMarksOnlyThePointerThatChanged() {
		TouchHandler handler = TouchHandler.create();
		// The pointer index 1 is packed into the action bits, so the pointer in the second slot
		// (id 2) is the one going down.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		handler.processEvent(event(secondDown, 0, 2));
		assertEquals(2, handler.getPointerCount());
		assertEquals(4, handler.getPointerState(0));
		// Only the slot named by the action index gets state 0; the pointer already down in slot 0
		// reports 4.
		assertEquals(0, handler.getPointerState(1));
		assertEquals(2, handler.getPointerId(1));
		assertEquals(20, handler.getX(1));

		// With no index bits the action names slot 0, so id 1 is lifted while id 2 is reported as
		// held.
		handler.processEvent(event(MotionEvent.ACTION_POINTER_UP, 1, 2));
		assertEquals(1, handler.getPointerState(0));
		assertEquals(4, handler.getPointerState(1));

		// Id 5 is out of the handled range and is dropped, which leaves one pointer.
		handler.processEvent(event(MotionEvent.ACTION_MOVE, 0, 5));
		assertEquals("ids from 3 on are dropped", 1, handler.getPointerCount());
		assertEquals(4, handler.getPointerState(0));

		handler.processEvent(event(MotionEvent.ACTION_CANCEL, 0, 1));
		assertEquals("a cancel ends every pointer", 2, handler.getPointerState(0));
		assertEquals(2, handler.getPointerState(1));
	}
}
