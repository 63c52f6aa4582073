/*
 * Base view that runs a continuous drawing loop and turns raw touch events into per-pointer
 * callbacks. onDraw stores the frame's canvas, lets the subclass draw through onDrawContent, then
 * lets an optional ScrollController draw, and requests the next frame. The draw helpers pass
 * coordinates through ScreenScaler with a scale base before drawing on that stored canvas.
 * onTouchEvent filters events through a TouchHandler, records each pointer in touchTracker and
 * sends it either to the controller or to the subclass's onTouchAction.
 */
package LorvaTia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.InteractiveActivity;
import app.Logger;
import app.ScreenScaler;

import app.input.TouchHandler;
import app.input.TouchTracker;

import app.scroll.ScrollController;

/**
 * AndroidView klasa bazowa pod View2D na platformę Android.
 */
public abstract class AV_View2D extends View {

	private static Matrix matrix = new Matrix();
	/**
	 * Static, so every view shares this one paint.
	 */
	public static Paint paint = new Paint(); // wspólne pędzle
	
	/**
	 * Static, so each newly constructed view replaces the handler that all views use in
	 * onTouchEvent.
	 */
	private static TouchHandler touchPoints = null;
	public InteractiveActivity activity = null;
	public TouchTracker touchTracker = null;
	/**
	 * When set, this takes over touch dispatch and draws after onDrawContent; when null, both are
	 * left to the subclass.
	 */
	public ScrollController listener;
	private static Rect clipBounds = new Rect();

	private char[] textBuffer = new char[20];
	private MotionEvent lastEvent;
	/**
	 * Holds the canvas passed to the latest onDraw; helpers called before the first draw find it
	 * null.
	 */
	private Canvas canvas;
	
	public AV_View2D(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouch();
	}
	public AV_View2D(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouch();
	}
	public AV_View2D(final Context context) {
		super(context);
		initTouch();
	}
	
	/**
	 * Edges count as inside: with x=10 and w=5, any _x from 10 to 15 passes, so the tested area
	 * spans w+1 pixels.
	 */
	public static boolean isPointInRect(int _x, int _y, int x, int y, int w, int h) {
		return (x<=_x)&&(y<=_y)&&(x+w>=_x)&&(y+h>=_y);
	}
	/**
	 * Applies the same inclusive test, with coords holding x, y, width and height at indexes 0 to
	 * 3.
	 */
	public static boolean isPointInRectArray(int[] coords, int _x, int _y) {
		return (coords[0]<=_x)&&(coords[1]<=_y)&&(coords[0]+coords[2]>=_x)&&(coords[1]+coords[3]>=_y);
	}
	/**
	 * Runs from each constructor, so every view gets a fresh tracker.
	 */
	private void initTouch() {
		touchPoints=TouchHandler.create();
		touchTracker=new TouchTracker();
	}

	public final Canvas getCanvas() {
		return canvas;
	}
	/**
	 * Left and right go through the width conversion and top and bottom through the height
	 * conversion, all with the same base.
	 */
	public final void drawRect(float left, float top, float right, float bottom, Paint pen, int XscaleBase) {
		float _left   = ScreenScaler.scaleByWidthKind(left, XscaleBase);
		float _right  = ScreenScaler.scaleByWidthKind(right, XscaleBase);
		float _top    = ScreenScaler.scaleByHeightKind(top, XscaleBase);
		float _bottom = ScreenScaler.scaleByHeightKind(bottom, XscaleBase);
		
		canvas.drawRect( _left, _top, _right, _bottom, pen);
	}
	public final void translate(float x, float y, int baseScale) {
		x=ScreenScaler.scaleByWidthKind(x, baseScale);
		y=ScreenScaler.scaleByHeightKind(y, baseScale);
		canvas.translate(x, y);
	}
	// metody definiowane przez dziedziczące klasy
	public abstract void onSelect(int id);
	/**
	 * Called from onDraw while the stored canvas is that frame's canvas.
	 */
	protected abstract void onDrawContent(AV_View2D view);

	/**
	 * A null bitmap draws nothing; the scaled coordinates are truncated to whole pixels.
	 */
	public final void drawBitmapAt(Bitmap bitmap, int x, int y, Paint pen, int scaleXbase) {
		if (bitmap!=null) {
			x=(int)ScreenScaler.scaleByWidthKind(x, scaleXbase);
			y=(int)ScreenScaler.scaleByHeightKind(y, scaleXbase);
			canvas.drawBitmap(bitmap, x, y, pen);
		}
	}
	public final void drawBitmapMatrix(Bitmap bitmap, Matrix matrix, Paint paint) {
		if (bitmap!=null) {
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}
	/**
	 * REPLACE discards the current clip instead of intersecting with it.
	 */
	public final void clipToRect(Rect rect) {
		canvas.clipRect(rect, Region.Op.REPLACE);
	}
	public final void setActivity(InteractiveActivity activity) {
		this.activity=activity;
	}
	public final void drawText(String text, float x, float y, Paint pen, int baseXScale) {
		if (text!=null) {
			x=ScreenScaler.scaleByWidthKind(x, baseXScale);
			y=ScreenScaler.scaleByHeightKind(y, baseXScale);
			canvas.drawText(text, x, y, pen);
		}
	}
	/**
	 * Unlike drawText, the scale base is fixed at 100.
	 */
	public final void drawChars(char[] text, int offset, int numchars, float x, float y, Paint pen ) {
		if (text!=null) {
			x=ScreenScaler.scaleByWidthKind(x, 100);
			y=ScreenScaler.scaleByHeightKind(y, 100);
			canvas.drawText(text, offset, numchars, x, y, pen);
		}
	}
	/**
	 * The top edge is always 0 run through the height conversion, so the clip starts at the top;
	 * every edge uses base 100.
	 */
	public final boolean clipRect(float _left, float _right, float _bottom) {
		int scale=100;
		float left   = ScreenScaler.scaleByWidthKind(_left, scale);
		float right  = ScreenScaler.scaleByWidthKind(_right, scale);
		float top = ScreenScaler.scaleByHeightKind(0f, scale);
		float bottom = ScreenScaler.scaleByHeightKind(_bottom, scale);
		
		return canvas.clipRect(left, top, right, bottom);
	}
	public final boolean clipRectWithOp(float _left, float _right, float _bottom, Region.Op op) {
		int scale=100;
		float left   = ScreenScaler.scaleByWidthKind(_left, scale);
		float right  = ScreenScaler.scaleByWidthKind(_right, scale);
		float top = ScreenScaler.scaleByHeightKind(0f, scale);
		float bottom = ScreenScaler.scaleByHeightKind(_bottom, scale);
		
		return canvas.clipRect(left, top, right, bottom, op);
	}
	public abstract boolean onTouchAction(int id, byte state, int x, int y);

	/**
	 * Asks the controller to redo its layout; a null listener makes this do nothing.
	 */
	public final void notifyListener() {
		if (listener!=null) {
			listener.relayout();
		}
	}

	public final void drawDimmer() {
		// Fills the clip with black at alpha 128 of 255, about half covering what is already
		// drawn.
		canvas.drawARGB(128, 0, 0, 0);
	}

	public final int saveCanvas() {
		// Saves only the clip state; pair each call with restoreCanvas.
		return canvas.save(Canvas.CLIP_SAVE_FLAG);
	}

	public final void restoreCanvas() {
		canvas.restore();
	}

	public final Rect getClipBounds() {
		return canvas.getClipBounds();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// This must come first, so the helpers draw on this frame's canvas.
		this.canvas=canvas;
		onDrawContent(this);
		if (listener!=null) {
			listener.draw(this);
		}
		// Schedules another draw at once, so the view redraws continuously while it is shown.
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled=false;
		Logger.logMessage(3, "  AV_View2D", "onTouchEvent");
		lastEvent=event;
		// Returning false when no activity is attached, or when input is blocked, leaves the event
		// unconsumed.
		if (activity==null || !activity.isInputEnabled()) {
			return false;
		}
		// filtrowanie eventów przez touchPoints
		touchPoints.processEvent(event);
		
		if (listener!=null) {
			handled=false;
			// Each pointer is tracked and offered to the controller; handled becomes true once any
			// pointer is accepted.
			for (int i=0; i<touchPoints.getPointerCount();i++) {
				touchTracker.update(touchPoints.getPointerId(i), touchPoints.getPointerState(i), touchPoints.getX(i), touchPoints.getY(i));
				if (listener.onTouch(touchPoints.getPointerId(i), touchPoints.getPointerState(i),
									 touchPoints.getX(i), touchPoints.getY(i))) {
					handled=true;
				}
			}
			// When no pointer was accepted, the subclass gets onSelect(-2) and the event is
			// reported as not consumed.
			if (!handled) {
				onSelect(-2);
			}
			return handled;
		}
		else {
			// Without a controller, each pointer goes to onTouchAction, its result is ignored, and
			// the event is always reported as consumed.
			for (int i=0; i<touchPoints.getPointerCount();i++) {
				touchTracker.update(touchPoints.getPointerId(i), touchPoints.getPointerState(i), touchPoints.getX(i), touchPoints.getY(i));
				onTouchAction(touchPoints.getPointerId(i), touchPoints.getPointerState(i),
							  touchPoints.getX(i), touchPoints.getY(i));
			}
		}
		return true;
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Trackball events are never consumed.
		return false;
	}

}
