/*
 * Draws a progress bar: a track bitmap, a thumb bitmap clipped to a width that grows with
 * value/max, an end cap bitmap placed right after that width, and a text label. setValue and
 * setFullScale call updateProgress, which caches the fraction, the pixel offset and the label
 * string that draw later reads. The object's size always equals the track bitmap's size.
 */
package app.scroll;

import LorvaTia.AV_View2D;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ProgressBar extends BaseObject {
	private static Paint defaultPaint=new Paint();
	
	private int max=100;
	private int value=0;
	private float progress;
	private int thumbOffset=0;
	private String label="0%";
	private boolean percentMode=true;
	private Paint labelPaint=defaultPaint;
	private Paint valuePaint=defaultPaint;
	
	private float threshold;
	public String caption=null;
	public Paint captionPaint=defaultPaint;
	
	private Bitmap trackBitmap, thumbBitmap, thumbEndBitmap;
	private Bitmap focusThumbBitmap, focusThumbEndBitmap;

	public ProgressBar(Bitmap track, Bitmap thumb, Bitmap thumbEnd) {
		super(39);
		this.trackBitmap=track;
		this.thumbBitmap=thumb;
		this.thumbEndBitmap=thumbEnd;
		focusThumbBitmap=null;
		focusThumbEndBitmap=null;
		layout();
	}
	
	/**
	 * The fraction is computed in float so it is not cut to 0 by integer division. thumbOffset
	 * spans the thumb width minus the end cap width: thumb 200, cap 20 and value 50 of 100 give
	 * 0.5 and an offset of 90. The percent label keeps one decimal: 1 of 253 gives 0.00395, then
	 * 3.95 rounded to 4, and the label "0.4 %".
	 */
	private void updateProgress() {
		progress=value;
		progress/=max;
		thumbOffset=(int)((thumbBitmap.getWidth()-thumbEndBitmap.getWidth()) * progress);
		if (percentMode) {
			label=(Math.round(progress*1000)/10f) +" %";
		}
		else {
			label=""+value;
		}
	}
	
	@Override
	public final void layout() {
		width=trackBitmap.getWidth();
		height=trackBitmap.getHeight();
	}
	
	@Override
	public final void draw(AV_View2D v) {
		v.drawBitmapAt(trackBitmap, 0, 0, ProgressBar.defaultPaint, 100);
		if (caption!=null)
			v.drawText(caption,
					trackBitmap.getWidth()-3-ViewUtil.measureText(caption, captionPaint),
					(int)(trackBitmap.getHeight()+captionPaint.getTextSize())>>1,
					captionPaint, 100);
		Rect r=v.getClipBounds();
		Bitmap thumb, thumbEnd; 
		// The focus bitmaps are used only when both are set and the bar is selected.
		if (focusThumbBitmap!=null && focusThumbEndBitmap!=null && selected) {
			thumb=focusThumbBitmap;
			thumbEnd=focusThumbEndBitmap;
		}
		else {
			thumb=thumbBitmap;
			thumbEnd=thumbEndBitmap;
		}
		// The thumb shows only from 0 to cap width plus thumbOffset, and the cap is drawn one
		// pixel to the left of that edge inside its own clip. Each clip is undone by restoring the
		// bounds saved in r.
		v.clipRect(0, thumbEnd.getWidth()+thumbOffset, thumb.getHeight());
			v.drawBitmapAt(thumb, 0, 0, ProgressBar.defaultPaint, 100);
		v.clipToRect(r);
		v.clipRect(thumbEnd.getWidth()+thumbOffset-1, thumbEnd.getWidth()*2+thumbOffset-1, thumbEnd.getHeight()+0);
			v.drawBitmapAt(thumbEnd, thumbEnd.getWidth()-1+thumbOffset, 0, ProgressBar.defaultPaint, 100);
		v.clipToRect(r);
		// Below threshold (0.5 after setLabelPaints) the label sits past the cap in labelPaint;
		// from there up it is drawn in valuePaint so that it ends 5 px before the cap's right
		// edge.
		if (progress<threshold) {
			// draw label right of the thumb end
			v.drawText(label, thumbEnd.getWidth()*2-1+thumbOffset,
					(int)(thumbEnd.getHeight()+labelPaint.getTextSize())>>1,
					labelPaint, 100);
		}
		else {
			// draw label ending 5px left of the thumb end's right edge
			int l=ViewUtil.measureText(label, valuePaint);
			v.drawText(label, 
					thumbEnd.getWidth()*2-1+thumbOffset-5-l, 
					(int)(thumbEnd.getHeight()+valuePaint.getTextSize())>>1,
					valuePaint, 100);
		}
	}
	
	public final void setLabelPaints(Paint label, Paint value) {
		percentMode=true;
		this.threshold=.5f;
		this.labelPaint=label;
		this.valuePaint=value;
	}
	
	public final void setValue(int val) {
		// Values above max are capped at max; values below it pass unchanged.
		value=val>max?max:val;
		updateProgress();
	}
	
	public final void setFullScale() {
		this.max=253;
		updateProgress();
	}
	
}
