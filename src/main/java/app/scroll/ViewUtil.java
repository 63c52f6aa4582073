/*
 * Static helpers for measuring text and drawing the skinned bars. A bar is a left cap, a center
 * bitmap tiled across the given width, and a right cap, taken from ButtonResources.
 */
package app.scroll;

import LorvaTia.AV_View2D;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Region;

public final class ViewUtil {
	static Paint defaultPaint=new Paint();
	
	/**
	 * Adds each glyph's width truncated to int, so the result can be below the float total (two
	 * glyphs of 5.7 give 10). Returns -1 when the string or the paint is null.
	 */
	public static int measureText(String s, Paint p) {
		int res=-1;
		if (s!=null && p!=null) {
			res=0;
			float[] f=new float[s.length()];
			p.getTextWidths(s, f);
			for (int i=0; i<f.length; i++) {
				res+=(int)f[i];
			}
		}
		return res;
	}
	
	public static void drawUpBar(AV_View2D v, int width) {
		drawBar(v, width, 
				ButtonResources.barUpLeft,
				ButtonResources.barUpCenter,
				ButtonResources.barUpRight);
	}

	/**
	 * Nothing is drawn unless all three bitmaps exist. cnt is the rounded-up tile count (width 50
	 * with 16 px tiles gives 4), and the second clip cuts the last tile at exactly width pixels
	 * after the left cap.
	 */
	private static void drawBar(AV_View2D v, int width, Bitmap l, Bitmap c, Bitmap r) {
		if (c!=null && l!=null && r!=null) {
			v.saveCanvas();
				v.clipRectWithOp(0, l.getWidth()+r.getWidth()+width, c.getHeight(), Region.Op.INTERSECT);
				int cnt=width/c.getWidth();
				if (width%c.getWidth()>0)
					cnt++;
				v.drawBitmapAt(l, 0, 0, defaultPaint, 100);
				int xOffset=0;
				xOffset+=l.getWidth();
				v.drawBitmapAt(r, l.getWidth()+width, 0, defaultPaint, 100);
			v.restoreCanvas();
			v.saveCanvas();
				v.clipRectWithOp(xOffset, xOffset+width, c.getHeight(), Region.Op.INTERSECT);
				for (int i=0; i<cnt; i++) {
					v.drawBitmapAt(c, xOffset+i*c.getWidth(), 0, defaultPaint, 100);
				}
			v.restoreCanvas();
		}
	}

	public static void drawDownBar(AV_View2D v, int width) {
		drawBar(v, width, 
				ButtonResources.barDownLeft,
				ButtonResources.barDownCenter,
				ButtonResources.barDownRight);
	}
	
}
