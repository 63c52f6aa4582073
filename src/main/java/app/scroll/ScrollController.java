/*
 * Shows one content object inside a centred, padded frame on the view, scrolls it by dragging and
 * turns taps into activation of the child under the finger. draw and relayout call measure first
 * to fix the frame size and offsets, and onTouch uses those values from the last such call.
 * Touches go through a shared TouchTarget: a down hit-tests the content, and moves and ups
 * re-check that target and either scroll or, for a tap on release, call selectSelf on it.
 */
package app.scroll;

import LorvaTia.AV_View2D;
import app.Logger;
import app.ScreenScaler;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Region;

public final class ScrollController implements Scrollable {

	private boolean locked;
	private int contentWidth;
	private int contentHeight;
	private int offsetX;
	private int offsetY;
	private int paddingTop;
	private int paddingLeft;
	private int paddingBottom;
	private int paddingRight;
	private boolean scrollableX;
	private boolean scrollableY;
	public int scrollY;
	private int scrollX;
	private float zoom;
	private boolean ready;
	/**
	 * Returned for touches outside the frame and for other event types; disable clears it so those
	 * touches are reported as not consumed.
	 */
	private boolean handled;
	private Bitmap image;
	private BaseObject content;
	private AV_View2D view;
	private TouchTarget touchTarget;
	private int sampling;
	private int defaultCursor;
	/**
	 * Set by a down inside the padded area and cleared once the gesture becomes a drag, leaves the
	 * area as a drag, or ends.
	 */
	private boolean pressedOnContent;
	
	public ScrollController( AV_View2D gameView, BaseObject window ) {
		locked = false;
		paddingTop = 0;
		paddingLeft = 0;
		paddingBottom = 0;
		paddingRight = 0;
		scrollableX = false;
		scrollableY = false;
		content = null;
		touchTarget = new TouchTarget();
		pressedOnContent = false;
		// 3 is the value passed on as sampling to drawing and padding scaling.
		sampling = 3;
		view = gameView;
		defaultCursor = -1;
		window.parent = this;
		content = window;
		image = null;
		handled = true;
		ready = false;
		zoom = -1.0F;
		scrollX = 0;
		scrollY = 0;
	}

	public final BaseObject getContent() {
		return content;
	}

	/**
	 * Subtracts the finger's movement since the last reset so the content follows the finger, then
	 * resets that delta so the same movement is not applied twice. Only axes found scrollable at
	 * the last down move.
	 */
	private void scrollBy( int touchID ) {
		if( content == null ) {
			scrollY = 0;
			scrollX = 0;
		} else {
			if( scrollableX ) {
				scrollX -= view.touchTracker.getDeltaX( touchID );
				view.touchTracker.resetDeltaX( touchID );
			}
			if( scrollableY ) {
				scrollY -= view.touchTracker.getDeltaY( touchID );
				view.touchTracker.resetDeltaY( touchID );
			}
			Logger.log( 3, this, "ScrollX=" + scrollX + " ScrollY=" + scrollY + " (" + scrollableX + "," + scrollableY + ")" );
			clampScroll();
		}
	}

	@Override
	public final void select( int id ) {
		if( id == -1 ) {
			id = defaultCursor;
		}
		view.onSelect( id );
	}

	/**
	 * Frame size is the background image's size if set, otherwise content size plus padding;
	 * either is capped to leave at least 30 pixels on each side, then centred. Example: an
	 * 800-wide view with a 540-wide frame gives offsetX 130; a 940-wide frame is cut to 740 with
	 * offsetX 30.
	 */
	private void measure() {
		if( image != null ) {
			contentWidth = image.getWidth();
			contentHeight = image.getHeight();
		} else {
			int w = paddingLeft + paddingRight  ;
			int h = paddingTop + paddingBottom ;

			if( content != null ) {
				w += content.width;
				h += content.height;
			}

			contentWidth = w;
			contentHeight = h;
		}

		if( contentWidth + 60 > view.getWidth() ) {
			contentWidth = view.getWidth() - 60;
		}
		if( contentHeight + 60 > view.getHeight() ) {
			contentHeight = view.getHeight() - 60;
		}

		offsetX = ( view.getWidth() - contentWidth ) >> 1;
		offsetY = ( view.getHeight() - contentHeight ) >> 1;
	}

	/**
	 * Limits scroll to 0 through content size minus inner window size; the zero check runs last so
	 * content smaller than the window, whose upper bound is negative, ends at 0. Example: content
	 * height 1000 in a 600-high window allows scrollY up to 400.
	 */
	private void clampScroll() {
		if( scrollX > content.width - ( contentWidth - paddingLeft - paddingRight ) ) {
			scrollX = content.width - ( contentWidth - paddingLeft - paddingRight );
		}
		if( scrollX < 0 ) {
			scrollX = 0;
		}
		if( scrollY > content.height - ( contentHeight - paddingTop - paddingBottom ) ) {
			scrollY = content.height - ( contentHeight - paddingTop - paddingBottom );
		}
		if( scrollY < 0 ) {
			scrollY = 0;
		}
	}

	public final void draw( AV_View2D gameView ) {
		measure();

		Canvas canvas = gameView.getCanvas();
		canvas.save( Canvas.CLIP_SAVE_FLAG );

		canvas.translate( offsetX, offsetY );
		canvas.clipRect( 0, 0, contentWidth, contentHeight, Region.Op.REPLACE );
		if( image != null ) {
			gameView.drawBitmapAt( image, 0, 0, AV_View2D.paint, sampling );
		} else {
			BackgroundDrawer.drawBackground( canvas, contentWidth, contentHeight );
		}

		// The clip is given in the translated frame coordinates, so it covers the frame minus its
		// padding.
		canvas.clipRect( paddingLeft, paddingTop, contentWidth - paddingRight, contentHeight - paddingBottom, Region.Op.REPLACE );
		// Shifting by padding minus scroll puts content point (scrollX, scrollY) at the inner
		// top-left corner.
		canvas.translate( paddingLeft - scrollX, paddingTop - scrollY );
		if( content != null ) {
			content.draw( gameView );
		}
		// Undoes both translations explicitly, since the save above asked only for the clip flag.
		canvas.translate( -( offsetX + paddingLeft - scrollX ), -( offsetY + paddingTop - scrollY ) );
		canvas.restore();
	}

	/**
	 * Each side becomes 20 passed through ScreenScaler with sampling, top and bottom through the
	 * height variant, left and right through the width variant; measure picks this up on the next
	 * draw or relayout.
	 */
	public final void applyPadding() {
		paddingTop = (int) ScreenScaler.scaleByHeightKind( 20.0f, sampling );
		paddingLeft = (int) ScreenScaler.scaleByWidthKind( 20.0f, sampling );
		paddingBottom = (int) ScreenScaler.scaleByHeightKind( 20.0f, sampling );
		paddingRight = (int) ScreenScaler.scaleByWidthKind( 20.0f, sampling );
	}

	public final void disable() {
		handled = false;
		ready = false;
	}

	public final void relayout() {
		measure();
		clampScroll();
	}

	public final boolean onTouch( int touchID, byte eventType, int x, int y ) {
		boolean ret = true;
		if( touchID <= 0 ) {
			// Makes coordinates frame-relative; adding scrollX - paddingLeft later turns them into
			// content coordinates. Example: offsetX 30, paddingLeft 20, scrollX 100 and touch x 80
			// give 50 in the frame and 130 in the content.
			x -= offsetX;
			y -= offsetY;
			switch( eventType ) {
				case 4: // move
					if( x >= paddingLeft && y >= paddingTop && x <= contentWidth - paddingRight && y <= contentHeight - paddingBottom ) {
						if( content != null ) {
							x += ( scrollX - paddingLeft );
							y += ( scrollY - paddingTop );

							if( touchTarget.target != null ) {
								// The target's own coordinates are content coordinates minus the
								// offsets hitTest stored. If the finger left it, the search
								// restarts from the content; otherwise the target is asked whether
								// one of its children now lies under the finger, and the old
								// target is deselected if so.
								if( !touchTarget.target.inArea( x - touchTarget.offsetX, y - touchTarget.offsetY ) ) {
									touchTarget.target.selected = false;
									touchTarget.target = null;
									touchTarget.offsetX = 0;
									touchTarget.offsetY = 0;

									content.hitTest( touchTarget, x, y, true );
									Logger.log( 3, this, "move false " + touchTarget.target );
								} else {
									BaseObject prev = touchTarget.target;
									prev.hitTest( touchTarget, x - touchTarget.offsetX, y - touchTarget.offsetY, false );
									if( touchTarget.target != prev ) {
										prev.selected = false;
										Logger.log( 3, this, "move false child " + touchTarget.target );
									}
								}
							}

							// dragging scrolls the content and cancels the press
							if( !view.touchTracker.isTap( touchID ) ) {
								scrollBy( touchID );
								if( pressedOnContent ) {
									pressedOnContent = false;
									if( touchTarget.target != null ) {
										touchTarget.target.selected = false;
									}
									Logger.log( 3, this, "down scroll " + touchTarget.target );
								}
							}
						}
					} else {
						// on mouse out perform drop
						if( pressedOnContent ) {
							if( !view.touchTracker.isTap( touchID ) ) {
								pressedOnContent = false;
								if( touchTarget.target != null ) {
									touchTarget.target.selected = false;
								}
							}
						}
					}
					break;
				case 0: // down
					// The down test uses the whole frame, padding included, while hit testing
					// needs the padded inner area; a down outside the frame returns handled.
					if( x >= 0 && y >= 0 && x <= contentWidth && y <= contentHeight ) {
						if( locked ) {
							view.activity.finish();
						} else {
							if( content != null ) {
								if( x >= paddingLeft && y >= paddingTop && x <= contentWidth - paddingRight && y <= contentHeight - paddingBottom ) {
									x += ( scrollX - paddingLeft );
									y += ( scrollY - paddingTop );

									Logger.log( 3, this, "Content (" + content.width + "," + content.height + ") window (" + (contentWidth - paddingLeft - paddingRight) + "," + (contentHeight - paddingTop - paddingBottom) + ")" );

									// Scroll axes are decided once per press, from whether the
									// content exceeds the inner window.
									scrollableX = content.width > (contentWidth - paddingLeft - paddingRight);
									scrollableY = content.height > (contentHeight - paddingTop- paddingBottom );

									touchTarget.target = null;
									touchTarget.offsetX = 0;
									touchTarget.offsetY = 0;

									content.hitTest( touchTarget, x, y, true );
									pressedOnContent = true;
									if( touchTarget.target != null ) {
										touchTarget.target.selected = true;
									}
									Logger.log( 3, this, "down " + touchTarget.target );
								}
							}
						}
					} else {
						ret = handled;
					}
					break;
				case 1: // up
					if( x >= paddingLeft && y >= paddingTop && x <= contentWidth - paddingRight && y <= contentHeight - paddingBottom ) {
						if( content != null ) {
							x += ( scrollX - paddingLeft );
							y += ( scrollY - paddingTop );

							// re-check the target under the pointer
							if( touchTarget.target != null ) {
								if( !touchTarget.target.inArea( x - touchTarget.offsetX, y - touchTarget.offsetY ) ) {
									touchTarget.target.selected = false;
									touchTarget.target = null;
									touchTarget.offsetX = 0;
									touchTarget.offsetY = 0;

									content.hitTest( touchTarget, x, y, true );
								} else {
									BaseObject prev = touchTarget.target;
									prev.hitTest( touchTarget, x - touchTarget.offsetX, y - touchTarget.offsetY, false );
									if( touchTarget.target != prev ) {
										prev.selected = false;
									}
								}
							}
							// a tap activates the target, anything else scrolls
							pressedOnContent = false;
							// selected is cleared first either way, so nothing stays highlighted
							// after release.
							if( touchTarget.target != null ) {
								touchTarget.target.selected = false;
								if( view.touchTracker.isTap( touchID ) ) {
									touchTarget.target.selectSelf();
								} else {
									scrollBy( touchID );
								}
							} else {
								scrollBy( touchID );
							}
						}
					} else {
						// Releasing outside the inner area never activates anything; only a tap
						// there returns handled, a drag returns true.
						pressedOnContent = false;
						if( touchTarget.target != null ) {
							touchTarget.target.selected = false;
						}
						if( view.touchTracker.isTap( touchID ) ) {
							ret = handled;
						}
					}
					break;
				default:
					ret = handled;
					break;
			}
		} else {
			ret = false;
		}
		return ret;
	}

}
