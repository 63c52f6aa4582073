/*
 * Renders the app's screen and a home-screen widget into PNG files under target so they can be
 * looked at. App goes through its lifecycle until it is visible. The decor view is then redrawn
 * over several frames with the main looper idled and short pauses, so timed drawing can move
 * forward. A widget is then created through the shadow AppWidgetManager, and the bitmap in its
 * image view is saved.
 */
package com.MiriDex.QaL_Flags;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric hosts App as a launcher would, draws its screen and a home-screen widget
 * into PNGs under target/. Run with -Dtest=Start; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		App app = Robolectric.buildActivity(App.class).create().start().resume().visible().get();
		View screen = app.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Five frames: each idles the main looper, draws, then waits 40 ms so time-based drawing
		// advances between frames.
		for (int frame = 0; frame < 5; frame++) {
			shadowOf(Looper.getMainLooper()).idle();
			screen.draw(new Canvas(bitmap));
			Thread.sleep(40);
		}
		File appPicture = save(bitmap, "start-app.png");

		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int widgetId = shadowOf(widgets).createWidget(QaLWidget_Provider.class, R.layout.appwidget_provider);
		ImageView widget = shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.idiomwidget_view);
		// The test expects the provider to have put a BitmapDrawable in the widget's image view;
		// otherwise the cast throws.
		File widgetPicture = save(((BitmapDrawable) widget.getDrawable()).getBitmap(), "start-widget.png");

		System.out.println("App screen: " + appPicture.getAbsolutePath());
		System.out.println("Widget: " + widgetPicture.getAbsolutePath());
	}

	private static File save(Bitmap bitmap, String name) throws Exception {
		// The path is relative to the working directory, and the target folder must already exist
		// or opening the stream throws.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
