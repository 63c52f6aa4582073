/*
 * Wraps a bitmap as a content object whose size is the bitmap's size, drawn plainly or, while
 * selected and an overlay exists, with the overlay. A null paint falls back to one shared default
 * Paint. draw places the bitmap at the object's origin, and drawWithMatrix applies the same choice
 * through a caller's matrix.
 */
package app.scroll;

import LorvaTia.AV_View2D;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class ImageContent extends BaseObject {

	private static Paint defaultPaint = new Paint();
	
	private Paint paint;
	private Bitmap overlay;
	public Bitmap image;
	private boolean hasOverlay;
	
	public ImageContent( int id, Bitmap image, Bitmap overlay, Paint paint ) {
		super( id );
		this.image = image;
		this.overlay = overlay;
		hasOverlay = false;
		if( paint != null ) {
			this.paint = paint;
		} else {
			this.paint = defaultPaint;
		}
		layout();
	}
	
	public ImageContent( int id, Bitmap image, Paint paint ) {
		super( id );
		this.image = image;
		this.overlay = null;
		hasOverlay = false;
		if( paint != null ) {
			this.paint = paint;
		} else {
			this.paint = defaultPaint;
		}
		layout();
	}
	
	@Override
	public final void layout() {
		// image must be non-null here, since its dimensions become the object's width and height.
		width = image.getWidth();
		height = image.getHeight();
	}

	@Override
	public final void draw( AV_View2D view ) {
		// When hasOverlay is false the overlay replaces the image; when true it is drawn on top of
		// it.
		if( overlay != null && selected ) {
			if( hasOverlay ) {
				view.drawBitmapAt( image, 0, 0, paint, 100 );
			}
			view.drawBitmapAt( overlay, 0, 0, paint, 100 );
		} else {
			view.drawBitmapAt( image, 0, 0, paint, 100 );
		}
	}

	public final void drawWithMatrix( AV_View2D view, Matrix matrix ) {
		if( overlay != null && selected ) {
			if( hasOverlay ) {
				view.drawBitmapMatrix( image, matrix, paint );
			}
			view.drawBitmapMatrix( overlay, matrix, paint );
		} else {
			view.drawBitmapMatrix( image, matrix, paint );
		}
	}
	
}
