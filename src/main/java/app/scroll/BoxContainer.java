package app.scroll;

import LorvaTia.AV_View2D;

import app.Logger;

public final class BoxContainer extends BaseObject {
	final static byte V=0;
	final static byte H=1;
	private byte mode=V;
	/** collection */
	private BaseObject first=null, last=null;
	/** index of the last child hit while hovering */
	private int hoveredIndex=-1;
	
	// layout vars
	/** spacing between items, px */
	private int spacing=5;
	
	/** @param mode: 0=vertical 1=horizontal
	 **/
	public BoxContainer(byte mode) {
		super(-1);
		this.mode=mode;
	}
	
	@Override
	public final void layout() {
		// perform positioning calculations for each child
		height=0;
		width=0;
		
		switch(this.mode) {
			case V:
				for (BaseObject m=first; m!=null; m=m.next) {
					m.layout();
					// Children stack top to bottom; each is laid out first so its height is
					// current before it is placed.
					m.y=this.height;
					this.height+=m.height+spacing;
					if (m.width>this.width)
						this.width=m.width;
				}

				// Drops the spacing added after the last child; an empty box ends at 0 rather than
				// -spacing.
				this.height-=spacing;
				if (this.height<0)
					this.height=0;
				
				for (BaseObject m=first; m!=null; m=m.next) {
					// In vertical mode only the low two bits matter here: 0 centres, 1 left, 2
					// right; other codes keep the previous x.
					switch (m.align) {
					case 0:
					case 4:
					case 8:
						m.x=(this.width-m.width)>>1;
						break;
					case 1:
					case 5:
					case 9:
						m.x=0;
						break;
					case 2:
					case 6:
					case 10:
						m.x=this.width-m.width;
						break;
					}
				}
				break;
			case H:
				for (BaseObject m=first; m!=null; m=m.next) {
					m.layout();
					// Horizontal mode mirrors the vertical pass: x accumulates widths and height
					// is the tallest child.
					m.x=this.width;
					this.width+=m.width+spacing;
					if (m.height>this.height)
						this.height=m.height;
				}
				this.width-=spacing;
				if (this.width<0)
					this.width=0;
				
				for (BaseObject m=first; m!=null; m=m.next) {
					// Here the upper bits pick the row: 0-2 centre, 4-6 top, 8-10 bottom.
					switch (m.align) {
					case 0:
					case 1:
					case 2:
						m.y=(this.height-m.height)>>1;
						break;
					case 4:
					case 5:
					case 6:
						m.y=0;
						break;
					case 8:
					case 9:
					case 10:
						m.y=this.height-m.height;
						break;
					}
				}
				break;
		}
	}
	
	@Override
	public final void draw(AV_View2D v) {
		// draw each child at its offset
		for (BaseObject m=first; m!=null; m=m.next) {
			// Each translation is undone right after drawing so children do not accumulate
			// offsets.
			v.getCanvas().translate(m.x, m.y);
			m.draw(v);
			v.getCanvas().translate(-m.x, -m.y);
		}
	}

	/** append a child to the list */
	public final void addChild(BaseObject m) {
		if (m==null) {
			Logger.log(3, this, "Pushing null MBE_Object !");
		}
		else {
			m.parent=this;
			if (first==null) {
				first=m;
				last=m;
			}
			else {
				last.next=m;
				last=m;
			}
			// Every append re-lays out all children, so adding n children costs n full passes.
			this.layout();
		}
	}

	/** hitTest method used to find correct handlers
	 *  BoxContainer always sets itself as target before descending into the hit child
	 **/
	@Override
	public final void hitTest(TouchTarget r, int x, int y, boolean hover) {
		r.target=this;
		int index=0;
		for (BaseObject m=first; m!=null; m=m.next) {
			// Only the first child containing the point is descended into; offsets accumulate so
			// the final target's local origin is known.
			if (AV_View2D.isPointInRect(x, y,
					m.x, m.y, m.width, m.height)) {
				if (hover)
					hoveredIndex=index;
				r.offsetX+=m.x;
				r.offsetY+=m.y;
				m.hitTest(r, x-m.x, y-m.y, hover);
				break;
			}
			index++;
		}
	}
}
