/*
 * Fallback loader that decodes images at full size and then resizes them to the size ScreenScaler
 * gives for the scale base. Resources use the caller's base, and files always use base 3.
 */
package bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Wersja ucieczki do przodu,
 * kiedy mamy API/SDK < 4 .
 * Raczej prosta i toporna.
 *
 */
public class BasicBitmapLoader extends BitmapLoader {

	private static final String tag="  "+BasicBitmapLoader.class.getSimpleName();

	@Override
	public final Bitmap decodeResource(Resources res, int resourceId, int scaleXBase) {
		Bitmap b=BitmapFactory.decodeResource(res, resourceId);
		int targetWidth= densityWidth(b.getWidth(),scaleXBase);
		int targetHeight = densityHeight(b.getHeight(),scaleXBase);

		// scaleBitmap recycles the full-size decode when the size changes.
		b=scaleBitmap(b, targetWidth, targetHeight);
		return b;
	}
	@Override
	public final Bitmap decodeFile(String path) {
		Bitmap b=null;
		// A failed decode leaves b null, so getWidth throws and the catch returns null.
		try {
			b=BitmapFactory.decodeFile(path);
			b=scaleBitmap(b, densityWidth(b.getWidth(),3),
							densityHeight(b.getHeight(), 3));
		}
		catch (Exception ex) {
			b=null;
		}
		return b;
	}
}
