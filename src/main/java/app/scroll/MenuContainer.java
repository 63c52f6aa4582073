/*
 * Root scroll area that keeps its BaseObject items in insertion order and draws them shifted by
 * the current scroll offset. Touches on pointer 0 flow through handleTouch: a press hit-tests the
 * item tree into the shared hitResult and highlights the target, moves and the release either
 * refine that target or hit-test again, and the view's touchTracker decides between tap and drag.
 * A tap calls the target's selectSelf, which climbs the parent chain to select here and then to
 * view.onSelect; a drag moves scrollX/scrollY through clampScroll. A move or release relies on the
 * state a press left in hitResult and in the canScroll flags.
 */
package app.scroll;

import LorvaTia.AV_View2D;

import android.graphics.Canvas;

import java.util.ArrayList;

import app.Logger;
import app.ScreenScaler;

public final class MenuContainer implements Scrollable {
	private boolean canScrollX=false, canScrollY=false;
	
	private ArrayList<BaseObject> items=new ArrayList<BaseObject>();
	private int selectedIndex, hoverIndex=-1;
	private int contentWidth=0, contentHeight=0;

	private TouchTarget hitResult=new TouchTarget();
	
	private boolean pressed=false;
	
	private int scrollX, scrollY;
	private AV_View2D view;

	/**
	 * Walks from the last item to the first so that, where items overlap, the one added later
	 * wins. The hit item's origin is added to r's offsets, so after the recursive descent
	 * r.offsetX/offsetY hold the final target's origin in content coordinates; r.target stays null
	 * when no item contains the point.
	 */
	private void hitTest(TouchTarget r, int x, int y) {
		r.target=null;
		for (int i=items.size()-1; i>=0; i--) {
			BaseObject m=items.get(i);
			if (AV_View2D.isPointInRect(x, y,
					m.x, m.y, m.width, m.height)) {
				this.hoverIndex=i;
				r.offsetX+=m.x;
				r.offsetY+=m.y;
				m.hitTest(r, x-m.x, y-m.y, true);
				break;
			}
		}
	}

	public MenuContainer(AV_View2D v) {
		this.view=v;
		selectedIndex=-1;
		scrollX=0;
		scrollY=0;
	}

	/**
	 * Subtracts the tracker's accumulated drag so that dragging content up raises scrollY, then
	 * resets that delta so it is not applied twice. The result is clamped to [0, content size -
	 * view size]; for example contentHeight 1500, view height 1000, scrollY 480 and deltaY -40
	 * gives 520, clamped to 500. The canScroll flags are set on press only when content is larger
	 * than the view, so that upper bound is positive here.
	 */
	private void clampScroll(int pointerId) {
		if (items.size()==0) {
			scrollX=0;
			scrollY=0;
		} else {
			// check and clamp
			if (canScrollX) {
				scrollX-=view.touchTracker.getDeltaX(pointerId);
				view.touchTracker.resetDeltaX(pointerId);
				if (scrollX<0)
					scrollX=0;
				if (scrollX>contentWidth-view.getWidth())
					scrollX=contentWidth-view.getWidth();
			}
			if (canScrollY) {
				scrollY-=view.touchTracker.getDeltaY(pointerId);
				view.touchTracker.resetDeltaY(pointerId);
				if (scrollY<0)
					scrollY=0;
				if (scrollY>contentHeight-view.getHeight())
					scrollY=contentHeight-view.getHeight();
			}
		}
	}
	@Override
	public final void select(int sender) {
		Logger.log(-1, this, "selected "+sender);
		// A sender of -1 is replaced by selectedIndex before the id reaches view.onSelect.
		if (sender==-1)
			sender=selectedIndex;
		view.onSelect(sender);
	}
	/**
	 * The outer translation by minus the scroll offset moves the whole content; each item then
	 * gets its own x/y shift, undone right after it is drawn, and both are undone before the saved
	 * state is restored.
	 */
	public final void draw(AV_View2D view) {
		BaseObject m;
		int leftX=scrollX;
		int upY=scrollY;
		// save canvas state
		view.getCanvas().save(Canvas.CLIP_SAVE_FLAG);
		// prepare next translation
		view.getCanvas().translate(-leftX, -upY);
		
		for (int i=0; i<items.size(); i++) {
			m=items.get(i);
			// apply translation only for alignment
			view.getCanvas().translate(m.x, m.y);
			
			m.draw(view);
			
			// restore
			view.getCanvas().translate(-m.x, -m.y);
			
		}
		view.getCanvas().translate(leftX, upY);
		// restore canvas state
		view.getCanvas().restore();
	}

	/**
	 * The align argument becomes the item's x, scaled by ScreenScaler with kind 0, and y is always
	 * the scaled value of 0. After each add every item is laid out again and the content size is
	 * rebuilt from scratch as the largest right and bottom edge among them.
	 */
	public final void addItem(BaseObject item, int align) {
		if (item==null)
			Logger.log(-1, this, "Pushing null MBE_Object !");
		else {
			item.parent=this;
			item.x=(int)ScreenScaler.scaleByWidthKind(align, 0);
			item.y=(int)ScreenScaler.scaleByHeightKind(0, 0);
			items.add(item);
				contentHeight=0;
				contentWidth=0;
				for (int i=0; i<items.size(); i++) {
					BaseObject m=items.get(i);
					m.layout();
					if (m.x+m.width>contentWidth)
						contentWidth=m.x+m.width;
					if (m.y+m.height>contentHeight)
						contentHeight=m.y+m.height;
				}
		}
	}
	
	/**
	 * Only pointer 0 is handled; any higher pointer returns false. Actions are 0 press, 1 release
	 * and 4 move, and coordinates are turned into content coordinates by adding the scroll offset.
	 */
	public final boolean handleTouch(int pointerId, byte action, int relX, int relY) {
		boolean r=true;
		if (pointerId>0)
			r=false;
		else {
		switch (action) {
			case 0: // press
				relX+=scrollX;
				relY+=scrollY;
				// if size > screensize, can scroll
				canScrollX=contentWidth>view.getWidth();
				canScrollY=contentHeight>view.getHeight();
				hitResult.target=null;
				hitResult.offsetX=0;
				hitResult.offsetY=0;
				hitTest( hitResult,
						relX, relY);
				pressed=true;
				if (hitResult.target!=null) {
					hitResult.target.selected=true;
				}

				break;
			case 1: // release
				if (items.size()==0)
					break;
				relX+=scrollX;
				relY+=scrollY;
				if (hitResult.target!=null) {
					// While the pointer stays inside the current target (tested in its local
					// coordinates), only the target's own hitTest runs with hover false; if that
					// picks a different target, the old one loses its highlight. Once the pointer
					// has left the target, the state is cleared and the hit test starts again from
					// the top level.
					if (hitResult.target.inArea(relX-hitResult.offsetX, relY-hitResult.offsetY)) {
						BaseObject item=hitResult.target;
						item.hitTest(hitResult , relX-hitResult.offsetX, relY-hitResult.offsetY, false);
						if (hitResult.target!=item)
							item.selected=false;
					}
					else {
						hitResult.target.selected=false;
						hitResult.target=null;
						hitResult.offsetX=0;
						hitResult.offsetY=0;
						hitTest( hitResult,
								relX, relY);
					}
				}
				pressed=false;
				// The highlight always ends on release; a tap notifies the target, otherwise the
				// remaining drag is applied to the scroll.
				if (hitResult.target!=null) {
					hitResult.target.selected=false;
					if (view.touchTracker.isTap(pointerId)) {
						// a tap: notify the target
						hitResult.target.selectSelf();
					} else {
						// not a tap: scroll instead
						clampScroll(pointerId);
					}
				}

				break;
			case 4: // move
				if (items.size()==0)
					break;
				relX+=scrollX;
				relY+=scrollY;
				if (hitResult.target!=null) {
					if (hitResult.target.inArea(relX-hitResult.offsetX, relY-hitResult.offsetY)) {
						BaseObject item=hitResult.target;
						item.hitTest(hitResult , relX-hitResult.offsetX, relY-hitResult.offsetY, false);
						if (hitResult.target!=item)
							item.selected=false;
					}
					else {
						hitResult.target.selected=false;
						hitResult.target=null;
						hitResult.offsetX=0;
						hitResult.offsetY=0;
						hitTest( hitResult,
								relX-hitResult.offsetX, relY-hitResult.offsetY);
					}
				}

				// When the tracker no longer counts the gesture as a tap, each move scrolls, and
				// the press highlight is cleared once, on the first such move.
				if (!view.touchTracker.isTap(pointerId)) {
					// event is not a click anymore: scroll and drop the selection
					clampScroll(pointerId);
					if (pressed) {
						pressed=false;
						if (hitResult.target!=null)
							hitResult.target.selected=false;
					}
				}

				break;
		}//switch
		}
		return r;
	}
}
