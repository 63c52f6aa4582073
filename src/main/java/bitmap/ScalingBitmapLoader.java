/*
 * Loader that reads an image's size first, decodes it subsampled close to the target size to save
 * memory, and then resizes it exactly. Targets come from densityWidth and densityHeight, with the
 * caller's base for resources and base 3 for files. The result is marked DENSITY_NONE, and a
 * failed decode is logged at level 102.
 */
package bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.Logger;

/**
 * Loader z wczytywaniem w niskiej rozdzielczości
 * aby zaoszczędzić RAM i przetwarzać ileś tam razy
 * szybciej
 */
public class ScalingBitmapLoader extends BitmapLoader {

	private static final String tag="  "+ScalingBitmapLoader.class.getSimpleName();

	protected ScalingBitmapLoader() {
	}

	// argument jest ignorowany
	public ScalingBitmapLoader(byte ignored) {
	}

	@Override
	public final Bitmap decodeResource(Resources res, int resourceId, int scaleXBase) {
		Bitmap b=null;
		BitmapFactory.Options op = new BitmapFactory.Options();
		// This pass reads only the dimensions into op, without allocating pixels; inScaled false
		// keeps them at the image's own size.
		op.inJustDecodeBounds = true;
		op.inScaled = false;
		BitmapFactory.decodeResource(res, resourceId, op);
		// Unreadable bounds leave b null without logging anything.
		if(op.outHeight>0 && op.outWidth>0)
		{
			int idealWidth = densityWidth(op.outWidth,scaleXBase);
			int idealHeight= densityHeight(op.outHeight,scaleXBase);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The smaller whole ratio is used: an 800x600 source with a 200x200 target gives
			// min(4, 3) = 3, and a target larger than the source gives 0, which decodes at full
			// size.
			int subSample=Math.min(op.outWidth/idealWidth, op.outHeight/idealHeight);
			opts.inSampleSize = subSample;
			opts.inJustDecodeBounds = false;

			b=BitmapFactory.decodeResource(res, resourceId, opts);
			if (b!=null) {
				// The subsampled result is then resized to exactly the target size.
				b=scaleBitmap(b, idealWidth, idealHeight);
				// DENSITY_NONE keeps the canvas from rescaling the bitmap by density when it is
				// drawn.
				b.setDensity(Bitmap.DENSITY_NONE);
			} else {
				logError("B\u0142ad wczytywania : resID="+resourceId);
			}
		}
		return b;
	}

	@Override
	public final Bitmap decodeFile(String path) {
		Bitmap b=null;
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			op.inScaled = false;
			BitmapFactory.decodeFile(path, op);
			if(op.outHeight>0 && op.outWidth>0)
			{
				// Files are sized with base 3, and any exception returns null.
				b=decodeScaledFile(path, op.outWidth, op.outHeight, densityWidth(op.outWidth,3),
										densityHeight(op.outHeight,3));
			}
		}
		catch (Exception ex) {
			b=null;
		}
		return b;
	}

	private static Bitmap decodeScaledFile(String path, int width, int height, int idealWidth, int idealHeight) {
		Bitmap b=null;
		// Zero targets skip decoding and return null.
		if (idealWidth!=0 && idealHeight!=0) {
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				int subSample=Math.min(width/idealWidth, height/idealHeight);
				opts.inSampleSize = subSample;
				opts.inJustDecodeBounds = false;
				b=BitmapFactory.decodeFile(path, opts);

				if (b!=null) {
					b=scaleBitmap(b, idealWidth, idealHeight);
					b.setDensity(Bitmap.DENSITY_NONE);
				} else {
					logError("B\u0142ad wczytywania : "+path);
				}
			}
			catch (Exception ex) {
				b=null;
			}
		}
		return b;
	}

	private static void logError(String txt) {
		Logger.logMessage(102, tag, txt);
	}
}
