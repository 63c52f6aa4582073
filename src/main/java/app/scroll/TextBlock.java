package app.scroll;

import LorvaTia.AV_View2D;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.ScreenScaler;

/** A simple multi-line text zone of fixed width, a binary MBE (no Container)
 **/
public final class TextBlock extends BaseObject {
	private static Paint defaultPaint=new Paint();
	
	private char[] chars;
	private LineSpan lines=null;
	
	public boolean underlined=false;
	public Paint paint;
	
	private byte textAlign;
	
	/** fixed-width LinesContainer. Object height is determined by the text lines computation **/
	public TextBlock(int id, String text, Paint p, int width, byte align, int widthKind) {
		super(id);
		this.paint=p==null?defaultPaint:p;
		height=20;
		this.width=(int)ScreenScaler.scaleByWidthKind(width, widthKind);
		this.textAlign=align;
		lines=new LineSpan();
		// Widths under 5 px skip line breaking: the text is kept for a later setWidth, and the one
		// empty line draws nothing.
		chars=text.toCharArray();
		if (this.width>=5)
			setText(chars);
	}
	
	private synchronized void drawLines(AV_View2D v, byte align) {
		int leftX=0, upY=0;
		leftX=(int)ScreenScaler.scaleByWidthKind(leftX, 100);
		upY=(int)ScreenScaler.scaleByHeightKind(upY, 100);
		
		if (underlined)
			paint.setUnderlineText(selected);
		else
			paint.setUnderlineText(false);
		// Centred lines wider than the block are pinned at x 0 rather than shifted left.
		if (chars.length>0) {
			for (LineSpan l=lines; l!=null; l=l.next) {
		    	switch (align) {
		    	case 0:
		    		// centered
		    		int x=(width-l.width)/2;
		    		if (x<0)
		    			x=0;
		    		v.drawChars(chars, l.start, l.length, x+leftX, l.y+upY, paint);
		    		break;
		    	case 2:
		    		// right-aligned
		    		v.drawChars(chars, l.start, l.length, width-l.width+leftX, l.y+upY, paint);
		    		break;
		    	default:
		    		v.drawChars(chars, l.start, l.length, 0+leftX, l.y+upY, paint);
		    		break;
		    	}
			}
		}
	}
	
	/** fills lines (x) widths */
	private synchronized void measureLines() {
		for (LineSpan l=lines; l!=null; l=l.next) {
			l.width=ViewUtil.measureText(new String(chars, l.start, l.length), paint);
		}
	}
	
	@Override
	public final void layout() {
	}
	
	@Override
	public final void draw(AV_View2D v) {
		drawLines(v, textAlign);
	}

	public final synchronized void drawOn(Canvas c, int leftX, int upY) {
		leftX=(int)ScreenScaler.scaleByWidthKind(leftX, 100);
		upY=(int)ScreenScaler.scaleByHeightKind(upY, 100);
		paint.setUnderlineText(selected);
		if (chars.length>0) {
			for (LineSpan l=lines; l!=null; l=l.next) {
		    	c.drawText(chars, l.start, l.length, (width-l.width)/2+leftX, l.y+upY, paint);
			}
		}
	}
	
	public final synchronized void swapContents(TextBlock b) {
		// swap chars & lines, and the height that the lines give
		char[] ct=chars;
		chars=b.chars;
		b.chars=ct;
		LineSpan ls=lines;
		lines=b.lines;
		b.lines=ls;
		int h=height;
		height=b.height;
		b.height=h;
	}
	
	public final synchronized void setText(char[] ch) {
		// The first span object is reused as the head; the rest are dropped by reset.
		lines.reset();
		chars=ch;
		LineSpan oldLine=null;
		// Line gap is one eighth of the text size but at least 2 px, e.g. size 24 gives 3.
		int linespacing=((int)paint.getTextSize())>>3;
		if (linespacing<2)
			linespacing=2;
		int lineHeight=(int)paint.getTextSize();
		int y=0;
		int i=0;
		int unbroken, iter;
		boolean nl;
		while (i<ch.length) {
			nl=false;
			// breakText returns how many chars fit in width starting at i.
			unbroken=paint.breakText(ch, i, ch.length-i, width, null);
			// A glyph wider than the block still takes a line of its own, so the loop goes on.
			if (unbroken==0)
				unbroken=1;
			iter=unbroken-1;
			// cut at the first line break
			while (iter>=0) {
				if (ch[i+iter]=='\n') {
					unbroken=iter+1;
					nl=true;
				}
				iter--;
			}
			// cut at the last possible (space/linebreak/semicolon) location
			if (i+unbroken>0 && i+unbroken<ch.length &&
				ch[i+unbroken-1]!=' ' && ch[i+unbroken-1]!='\n' && ch[i+unbroken-1]!=';')
				for (iter=unbroken-1; iter>0; iter--) {
					if (ch[i+iter]==' ' || ch[i+iter]=='\n' || ch[i+iter]==';') {
						unbroken=iter+1;
						break;
					}
				}
			int unbroken2;
			// A trailing newline is consumed but not drawn.
			if (nl)
				unbroken2=unbroken-1;
			else
				unbroken2=unbroken;
			y+=lineHeight;
			// Empty lines still advance y but create no span, so blank lines add vertical space
			// only.
			if (unbroken2>0) {
				if (oldLine==null)
					oldLine=lines;
				else {
					oldLine.next=new LineSpan();
					oldLine=oldLine.next;
				}
				oldLine.start=i;
				oldLine.y=y;
				oldLine.length=unbroken2;
			}
			i+=unbroken;
			y+=linespacing;
		}
		// Height is the sum of line heights and gaps, including the gap after the last line.
		height=y;
		measureLines();
	}
	
	public final synchronized void setWidth(int w) {
		this.height=20;
		this.width=(int)ScreenScaler.scaleByWidthKind(w, 0);
		setText(chars);
	}
}
