package app.scroll;

import LorvaTia.AV_View2D;

import app.Logger;
import app.ScreenScaler;

public abstract class BaseObject implements Scrollable {
	/** parent per Scrollable interface */
	protected Scrollable parent=null;
	
	/** identifier per Scrollable interface */
	private int id=-1;
	
	/** dimensions */
	protected int width=0, height=0;
	/** positioning: alignment code used by containers */
	public byte align=0;
	/** true when object is highlighted */
	public boolean selected=false;
	
	/** link to the next MBE_Object in a list (if any) */
	BaseObject next=null;
	
	/** used for alignment */
	protected int x=0, y=0;
	
	public BaseObject(int id) {
		this.id =id;
	}

	public abstract void layout();
	
	/**
	 * An id of -1 means "this object", so the parent always receives a concrete id unless the own
	 * id is -1.
	 */
	@Override
	public final void select(int id) {
		if (parent!=null) {
			int sender=id;
			if (id==-1)
				sender=this.id;
			parent.select(sender);
		}
	}
	public abstract void draw(AV_View2D v);

	/** Used to generically store some BaseObject data, e.g. for touch event handling.
	 **/
	public void hitTest(TouchTarget r, int x, int y, boolean hover) {
		r.target=this;
	}

	/** Checks whether a point (specified in integer coordinates) is in the Object's bounds
	 *  Takes object's own coordinates as input (0;0 -> top-left)
	 *  	! alignment is corrected when drawing, so input x,y are already transformed based on align x
	 **/
	public final boolean inArea(int x, int y) {
		// Coordinates are relative to the object's top-left corner; right and bottom edges are
		// exclusive.
		boolean res=true;
		if (x<0 || y<0 || x>=width || y>=height) {
			res=false;
			Logger.log(3, this, "inArea("+x+","+y+")"
							+" - w="+width+" h="+height);
		}
		return res;
	}
	
	/** selectSelf(): posts this object's id to its parent
	 **/
	public final void selectSelf() {
		if (parent!=null) {
			parent.select(this.id);
		}
	}
	/** setPosition(): relative object positioning - for use within containers
	 **/
	public final void setPosition(int x, int y) {
		// The offsets are given in unscaled units and stored in screen pixels.
		this.x=(int)ScreenScaler.scaleByWidthKind(x, 0);
		this.y=(int)ScreenScaler.scaleByHeightKind(y, 0);
	}
	public final int getX() {
		return x;
	}
}
