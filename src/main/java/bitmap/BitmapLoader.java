/*
 * Entry point for loading bitmaps sized for the screen: getInstance picks a subclass by API level,
 * and the public load methods hand decoding to that subclass. Target sizes come from ScreenScaler
 * conversions, floored at one pixel by ceilSize, and scaleBitmap brings a decoded bitmap to that
 * exact size.
 */
package bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import app.DeviceInfo;
import app.Logger;
import app.ScreenScaler;

import files.FileStorage;

import java.io.File;

/**
 *
 * Prosta klasa do ładowania bitmap z uwzględnieniem gęstości ekranu.
 *
 * Raczej jest to entry point i większość roboty robi podklasa.
 *
 */
public abstract class BitmapLoader {

	protected BitmapLoader() {
		Logger.log(102, this, "className");
	}

	/**
	 * With multiplier 1, any positive value returns unchanged and zero or below becomes 1: -5 and
	 * 0 give 1 and 37 gives 37, so a target size is never zero.
	 */
	private static int ceilSize(int value) {
		int multiplier=1;
		if (value<=0) value=multiplier;
		if (value%multiplier!=0) {
			if (value%multiplier>=0) {
				value=(value/multiplier+1)*multiplier;
			}
			else if (value/multiplier>0) {
				value=value-value%multiplier;
			}
			else {
				value=multiplier;
			}
		}
		return value;
	}
	protected static int densityHeight(int height, int baseYscale) {
		// The cast truncates, so a converted 0.6 becomes 0 and then 1.
		height= (int)ScreenScaler.scaleByHeightKind(height, baseYscale);
		return ceilSize(height);
	}
	protected static int densityWidth(int width, int baseXScale) {
		width= (int)ScreenScaler.scaleByWidthKind(width, baseXScale);
		return ceilSize(width);
	}

	private static BitmapLoader instance=null;

	/**
	 * Created on the first call: API 5 and up gets ModernBitmapLoader, API 4 gets
	 * ScalingBitmapLoader, and anything lower gets BasicBitmapLoader.
	 */
	public static BitmapLoader getInstance() {
		if (instance==null) {
			if (DeviceInfo.sdkVersion >= 5) {
				instance=new ModernBitmapLoader();
			}
			else if (DeviceInfo.sdkVersion > 3) {
				instance=new ScalingBitmapLoader((byte) 0);
			}
			else {
				instance=new BasicBitmapLoader();
			}
		}
		return instance;
	}
	public final Bitmap loadResource(Context context, int resourceId, int scaleXBase) {
		Resources res=context.getResources();
		Logger.log(102, this, "context "+context);
		return decodeResource(res, resourceId, scaleXBase);
	}
	public abstract Bitmap decodeResource(Resources res, int resourceId, int scaleXBase);

	public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
		// When the size differs, the source is recycled and must not be used again; the same
		// object comes back when it already fits.
		if (width!=source.getWidth() || height!=source.getHeight()) {
			Bitmap newbitmap=Bitmap.createScaledBitmap(source,width,height,true);
			source.recycle();
			source=newbitmap;
		}
		return source;
	}
	
	public final Bitmap loadFileOrResource(Context context, String path, int resourceId) {
		Bitmap bitmap;
		// The file is tried only when FileStorage reports it and it is not a directory; otherwise,
		// or if decoding returns null, the resource is loaded with base 3.
		if (FileStorage.fileExistsIn(null, path)
		    && (path==null || path.equals("") || !(new File(path)).isDirectory())) {
			bitmap=decodeFile(path);
			if (bitmap!=null) return bitmap;
		}
		bitmap=loadResource(context, resourceId, 3);
		return bitmap;
	}
	
	public abstract Bitmap decodeFile(String path);

}
