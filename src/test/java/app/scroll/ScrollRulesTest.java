/*
 * Exercises the scroll layout pieces: line breaking in TextBlock, stacking and alignment in
 * BoxContainer, telling taps from drags and clamping the scroll in ScrollController, and the label
 * text of ProgressBar. A 320x480 AV_View2D subclass is the host view and records the id the
 * controller selects. Private fields are read by reflection through the harness helper field.
 */
package app.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import static com.MiriDex.QaL_Flags.QuizHarness.field;

import LorvaTia.AV_View2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrollRulesTest {

	/**
	 * Only the size matters here, so the bitmap is left blank.
	 */
	static ImageContent box(int id, int w, int h) {
		return new ImageContent(id, Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888), null);
	}

	/** A 320x480 view that records the id its scroll controller reports. */
	static class View extends AV_View2D {
		/**
		 * -100 is a sentinel for no selection, since every child id used here is positive.
		 */
		int reported = -100;

		View() {
			super(RuntimeEnvironment.getApplication());
			// The view is given a fixed 320x480 box, and the controller's clamping is measured
			// against it.
			layout(0, 0, 320, 480);
		}

		@Override
		public void onSelect(int code) {
			reported = code;
		}

		@Override
		protected void onDrawContent(AV_View2D view) {
		}

		@Override
		public boolean onTouchAction(int id, byte state, int x, int y) {
			return false;
		}
	}

	@Test
	public void textBlockBreaksAtSpacesAndNewLines() throws InterruptedException {
		Paint paint = new Paint();
		paint.setTextSize(16);
		String text = "Saint Vincent and the Grenadines are islands";
		TextBlock block = new TextBlock(1, text, paint, 120, (byte) 0, 100);
		int count = 0;
		// Walks the linked list of lines. Each line must end at a space or at the end of the text,
		// and must fit in the 120-pixel width.
		for (LineSpan l = lines(block); l != null; l = l.next, count++) {
			int end = l.start + l.length;
			assertTrue(end == text.length() || text.charAt(end - 1) == ' ');
			assertTrue(paint.measureText(text, l.start, end) <= 120);
		}
		assertTrue(count > 2);
		// At text size 16 each line adds 18 to the block height.
		assertEquals(count * 18, block.height);

		// The newline forces a break: "ab" is the first line and "cd" starts at index 3, just past
		// the newline at 2.
		TextBlock two = new TextBlock(2, "ab\ncd", paint, 120, (byte) 0, 100);
		assertEquals(2, lines(two).length);
		assertEquals(3, lines(two).next.start);
		assertEquals(2, lines(two).next.length);

		paint.setTextSize(40);
		TextBlock[] narrow = new TextBlock[1];
		// Breaking runs on a daemon thread with a 10-second join. A loop that never ends then
		// fails the assertion below instead of stalling the run, and it does not keep the JVM
		// alive.
		Thread breaking = new Thread(() -> narrow[0] = new TextBlock(3, "WW", paint, 6, (byte) 0, 100));
		breaking.setDaemon(true);
		breaking.start();
		breaking.join(10000);
		assertFalse("line breaking hangs on a glyph wider than the block", breaking.isAlive());
		// A glyph wider than the 6-pixel block still takes a line of its own, so the second line
		// starts at 1.
		assertEquals(1, lines(narrow[0]).next.start);
		// Drawing a block narrower than its only glyph must complete without an exception.
		new TextBlock(4, "W", paint, 2, (byte) 0, 100).drawOn(new Canvas(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888)), 0, 0);
	}

	@Test
	public void boxContainerStacksAndAlignsItsChildren() {
		BoxContainer column = new BoxContainer(BoxContainer.V);
		ImageContent wide = box(1, 100, 20), left = box(2, 50, 30), right = box(3, 50, 10);
		left.align = 1;
		right.align = 2;
		column.addChild(wide);
		column.addChild(left);
		column.addChild(right);
		assertEquals(100, column.width);
		// Child heights plus two 5-unit gaps: 20+5+30+5+10 = 70. The width is that of the widest
		// child, 100.
		assertEquals(20 + 5 + 30 + 5 + 10, column.height);
		// The second child starts below the first child and one gap: 20 + 5 = 25.
		assertEquals(25, left.y);
		assertEquals(0, left.x);
		// Align 2 puts the child at the right edge: 100 - 50 = 50.
		assertEquals(50, right.x);

		BoxContainer row = new BoxContainer(BoxContainer.H);
		ImageContent tall = box(4, 10, 40), top = box(5, 10, 20), middle = box(6, 10, 20);
		top.align = 4;
		row.addChild(tall);
		row.addChild(top);
		row.addChild(middle);
		// Widths plus gaps, 10+5+10+5+10 = 40. The height is that of the tallest child, 40.
		assertEquals(40, row.width);
		assertEquals(40, row.height);
		assertEquals(0, top.y);
		// Align 4 pins the child to the top. A child with no align set is centred: (40 - 20) / 2 =
		// 10.
		assertEquals(10, middle.y);
		assertEquals(30, middle.x);
	}

	@Test
	public void scrollControllerTellsTapsFromDragsAndClampsTheScroll() {
		View view = new View();
		BoxContainer content = new BoxContainer(BoxContainer.V);
		content.addChild(box(5, 100, 200));
		content.addChild(box(6, 100, 200));
		content.addChild(box(7, 100, 200));
		ScrollController scroll = new ScrollController(view, content);
		// Children are placed before any touch, so a tap can be matched to a child.
		scroll.relayout();

		// Down and up at the same point (160,100) make a tap inside the first 200-high child, id
		// 5.
		touch(view, scroll, 0, 160, 100);
		touch(view, scroll, 1, 160, 100);
		assertEquals("tap on the first child", 5, view.reported);

		view.reported = -100;
		// Dragging from y 300 to y 200 scrolls the content by 100 and is not a tap.
		touch(view, scroll, 0, 160, 300);
		touch(view, scroll, 4, 160, 200);
		touch(view, scroll, 1, 160, 200);
		assertEquals(100, scroll.scrollY);
		assertEquals("a drag selects nothing", -100, view.reported);

		touch(view, scroll, 0, 160, 440);
		// A 400-pixel drag would pass the end. The content is 3*200 + 2*5 = 610 high, and the test
		// expects the scroll to stop at 610 minus a 420 box, which is 190.
		touch(view, scroll, 4, 160, 40);
		assertEquals("held at content minus box", 610 - 420, scroll.scrollY);
		// Dragging back down by 400 stops the scroll at 0 instead of going below it.
		touch(view, scroll, 4, 160, 440);
		assertEquals(0, scroll.scrollY);
	}

	/**
	 * The view's tracker is updated before the controller sees the same touch.
	 */
	static void touch(View view, ScrollController scroll, int state, int x, int y) {
		view.touchTracker.update(0, (byte) state, x, y);
		scroll.onTouch(0, (byte) state, x, y);
	}

	@Test
	public void progressLabelIsTheShareToATenthOfAPercent() {
		Bitmap bar = Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888);
		ProgressBar progress = new ProgressBar(bar, bar, Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888));
		// With the default scale, 50 reads as 50.0 %.
		progress.setValue(50);
		assertEquals("50.0 %", label(progress));
		progress.setFullScale();
		progress.setValue(127);
		// After setFullScale, 127 reads as 50.2 %, which matches 127/253.
		assertEquals("50.2 %", label(progress));
		progress.setValue(400);
		// A value above full scale is capped at 100.0 %.
		assertEquals("100.0 %", label(progress));
	}

	static String label(ProgressBar progress) {
		return (String) field(progress, "label");
	}

	static LineSpan lines(TextBlock block) {
		return (LineSpan) field(block, "lines");
	}
}
