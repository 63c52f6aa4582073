package com.MiriDex.QaL_Flags;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.ScreenScaler;

/** Hosts App as the start does, and acts on it as a user: frames, taps, keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class QuizHarness {
	/**
	 * Colours used to find buttons in a drawn frame. They must match the drawn pixels exactly.
	 */
	static final int OK_BAR = Color.rgb(232, 232, 232);
	static final int GLOBE = Color.rgb(40, 90, 160);
	static final int WIKI = Color.rgb(235, 235, 235);

	ActivityController<App> controller;
	App app;
	Bitmap screen;

	App launch(Intent intent) {
		// The full lifecycle up to visible, so the view has a size before the first frame.
		controller = Robolectric.buildActivity(App.class, intent).create().start().resume().visible();
		app = controller.get();
		frame();
		return app;
	}

	App launch() {
		return launch(new Intent(Intent.ACTION_MAIN));
	}

	/** Waits a little, as frames do, and draws the view into the screen bitmap. */
	void frame() {
		try {
			// Real time passes between frames, so anything driven by time can move on.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Runs the work posted to the main looper before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		QuizView view = app.quizView;
		// The bitmap is made again only when the view size changes, as after a rotation.
		if (screen == null || screen.getWidth() != view.getWidth() || screen.getHeight() != view.getHeight()) {
			screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		}
		view.draw(new Canvas(screen));
	}

	/** Draws frames until the condition holds, for at most ten seconds. */
	void drawUntil(BooleanSupplier condition) {
		// Ten seconds of wall time, so a condition that never holds fails the test instead of
		// looping.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			frame();
		}
	}

	void touchPixels(int action, float x, float y) {
		// Coordinates are in pixels. Use tap for reference units.
		app.quizView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tapPixels(float x, float y) {
		touchPixels(MotionEvent.ACTION_DOWN, x, y);
		touchPixels(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the middle of a layout rectangle {x, y, w, h}, given in reference units. */
	void tap(int[] rect) {
		// The centre is scaled from reference units: with a width factor of 1.5, {0, 0, 100, 40}
		// taps x = 75.
		tapPixels(ScreenScaler.scaleByWidthKind(rect[0] + rect[2] / 2f, 0),
				ScreenScaler.scaleByHeightKind(rect[1] + rect[3] / 2f, 0));
	}

	/** Taps the middle of what the last frame shows in this colour. */
	void tapColour(int colour) {
		Point p = find(colour);
		assertTrue("nothing on screen in that colour", p != null);
		tapPixels(p.x, p.y);
	}

	Point find(int colour) {
		// Long sums, so large screens cannot overflow the totals.
		long x = 0, y = 0, n = 0;
		for (int j = 0; j < screen.getHeight(); j++) {
			for (int i = 0; i < screen.getWidth(); i++) {
				if (screen.getPixel(i, j) == colour) {
					x += i;
					y += j;
					n++;
				}
			}
		}
		// The mean position of all matching pixels, or null if there are none. Two separate areas
		// in one colour give a point between them.
		return n == 0 ? null : new Point((int) (x / n), (int) (y / n));
	}

	void key(int keyCode) {
		// Down then up, as one key press.
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	public static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			// getDeclaredField looks only at the object's own class, not its superclasses.
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	int phase() {
		// Tests treat phase 4 as the result screen and phase 0 as a question ready.
		return (Integer) field(app.quizView, "phase");
	}
}
