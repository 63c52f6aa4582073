/*
 * Text label drawn on a three-piece bar: the down bar when selected and the up bar otherwise, from
 * ButtonResources. Its width is the text width plus both end caps, widened to minWidth when the
 * text is narrower. setText runs layout, which reads bar bitmap sizes, so loadBdResources must
 * have run first.
 */
package app.scroll;

import LorvaTia.AV_View2D;

import android.graphics.Paint;

public final class TextObject extends BaseObject {
	private String text;
	private Paint paint=ViewUtil.defaultPaint;
	private int textWidth, textX;
	private int minWidth;
	
	public TextObject(int id, String text, Paint paint) {
		super(id);
		this.paint=paint;
		setText(text);
	}
	
	@Override
	public final void layout() {
		textWidth=ViewUtil.measureText(text, paint);
		width=textWidth+ButtonResources.barUpLeft.getWidth()+ButtonResources.barUpRight.getWidth();
		textX=ButtonResources.barUpLeft.getWidth();
		height=ButtonResources.barUpLeft.getHeight();
		// Extra width is split evenly around the text: minWidth 100 and textWidth 60 move textX 20
		// px right and widen the object by 40.
		if (textWidth<minWidth) {
			textX+=(minWidth-textWidth)>>1;
			width+=minWidth-textWidth;
			textWidth=minWidth;
		}
	}
	
	@Override
	public final synchronized void draw(AV_View2D v) {
		if (selected)
			ViewUtil.drawDownBar(v, textWidth);
		else
			ViewUtil.drawUpBar(v, textWidth);
		v.drawText(text, textX, (height+paint.getTextSize())/2f, paint, 100);
	}

	public final synchronized void setText(String s) {
		text=s;
		layout();
	}
}
