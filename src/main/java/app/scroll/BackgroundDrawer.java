/*
 * Paints a rectangular frame background into a canvas: when ButtonResources.mbCenter is loaded it
 * lays out nine bitmap pieces (four corners, top and bottom edges, left and right edges, and a
 * centre fill), otherwise it fills black with a white outline. Every piece sits on a grid whose
 * cell size is mbCenter's size, and each band is clipped so partial last tiles are cut off. The
 * canvas clip is saved first and restored at the end, so callers keep their own clip.
 */
package app.scroll;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

public final class BackgroundDrawer {

	private static Paint paint = new Paint();
	private static Bitmap tile = null;

	/**
	 * Sums the per-character widths from getTextWidths, truncating each to int before adding, so
	 * the total can come out a few pixels under the float sum; returns -1 if text or paint is
	 * null.
	 */
	public static int measureText( String text, Paint paint ) {
		int w;
		if( text == null || paint == null ) {
			w = -1;
		} else {
			float[] widths = new float[text.length()];
			paint.getTextWidths( text, widths );
			w = 0;
			for( int i = 0; i < widths.length; i++ ) {
				w += (int)widths[i];
			}
		}
		return w;
	}

	public static void drawBackground( Canvas canvas, int width, int height ) {
		if( ButtonResources.mbCenter != null ) {
			canvas.save( Canvas.CLIP_SAVE_FLAG );
			
			canvas.clipRect( 0, 0, width, height, Region.Op.REPLACE );
			
			// Cell counts round up: width 100 with 30-pixel tiles gives 3 remainder 10, so w
			// becomes 4, and endX = 2 interior columns at x 30 and 60 between the corner columns
			// at 0 and 70.
			int w = width / ButtonResources.mbCenter.getWidth();
			if( width % ButtonResources.mbCenter.getWidth() > 0 ) {
				w++;
			}
			int h = height / ButtonResources.mbCenter.getHeight();
			if( height % ButtonResources.mbCenter.getHeight() > 0 ) {
				h++;
			}
			
			int endX = w - 2;
			int endY = h - 2;
			
			drawTile( canvas, ButtonResources.mbUpLeft, 0, 0 );
			drawTile( canvas, ButtonResources.mbDownLeft, 0, height - ButtonResources.mbCenter.getHeight() );
			drawTile( canvas, ButtonResources.mbUpRight, width - ButtonResources.mbCenter.getWidth(), 0 );
			drawTile( canvas, ButtonResources.mbDownRight, width - ButtonResources.mbCenter.getWidth(), height - ButtonResources.mbCenter.getHeight() );

			// Clipping to the band between the corner columns stops the last edge tile (60 to 90
			// in the example) from overdrawing the right corner at 70.
			canvas.clipRect( ButtonResources.mbCenter.getWidth(), 0, width - ButtonResources.mbCenter.getWidth(), height, Region.Op.REPLACE );
			for( int i = 0; i < endX; i++ ) {
				int iX = ButtonResources.mbCenter.getWidth() + ButtonResources.mbCenter.getWidth() * i;
				drawTile( canvas, ButtonResources.mbUp, iX, 0 );
				drawTile( canvas, ButtonResources.mbDown, iX, height - ButtonResources.mbCenter.getHeight() );
			}
			canvas.clipRect( 0, ButtonResources.mbCenter.getHeight(), width, height - ButtonResources.mbCenter.getHeight(), Region.Op.REPLACE );
			for( int i = 0; i < endY; i++ ) {
				int iY = ButtonResources.mbCenter.getHeight() + ButtonResources.mbCenter.getHeight() * i;
				drawTile( canvas, ButtonResources.mbLeft, 0, iY );
				drawTile( canvas, ButtonResources.mbRight, width - ButtonResources.mbCenter.getWidth(), iY );
			}
			
			canvas.clipRect( ButtonResources.mbCenter.getWidth(), ButtonResources.mbCenter.getHeight(), width - ButtonResources.mbCenter.getWidth(), height - ButtonResources.mbCenter.getHeight(), Region.Op.REPLACE );
			
			for( int j = 0; j < endY; j++ ) {
				final int iY = ButtonResources.mbCenter.getHeight() + ButtonResources.mbCenter.getHeight() * j;
				for( int i = 0; i < endX; i++ ) {
					drawTile( canvas, ButtonResources.mbCenter, ButtonResources.mbCenter.getWidth() + ButtonResources.mbCenter.getWidth() * i, iY );
				}
			}
			canvas.restore();
		} else {
			canvas.save( Canvas.CLIP_SAVE_FLAG );

			canvas.clipRect( 0, 0, width, height, Region.Op.REPLACE );

			canvas.drawARGB( 255, 0, 0, 0 );

			paint.setARGB( 255, 255,255,255 );
			paint.setStyle(Paint.Style.STROKE);
			// Stopping at width - 1 and height - 1 keeps the one-pixel stroke inside the clip.
			canvas.drawRect( 0, 0, width - 1, height - 1, paint );

			canvas.restore();
		}
	}

	/**
	 * Null pieces are skipped, leaving that cell unpainted.
	 */
	private static void drawTile( Canvas canvas, Bitmap tile, int x, int y ) {
		if( tile != null ) {
			canvas.drawBitmap( tile, (float)x, (float)y, paint );
		}
	}

}
