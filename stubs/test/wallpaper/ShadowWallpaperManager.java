/*
 * Stand-in for the device's wallpaper, test scope only: a Robolectric shadow of WallpaperManager
 * that serves a plain wallpaper bitmap, as a device always has one. Robolectric's own shadow of
 * this class does not load on SDK 35, and without it the wallpaper is null.
 */
package wallpaper;

import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {

	@Implementation
	protected Drawable getDrawable() {
		// Always this bitmap; WallpaperManager returns the set wallpaper.
		Bitmap wallpaper = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		wallpaper.eraseColor(Color.rgb(58, 110, 143));
		return new BitmapDrawable(Resources.getSystem(), wallpaper);
	}
}
