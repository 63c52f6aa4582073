/*
 * Records touch input as parallel per-slot arrays of state code, x, y and pointer id, which
 * callers read through the index getters after each processEvent. This base class handles a single
 * pointer in slot 0, and create picks the multi-touch subclass when DeviceInfo.sdkVersion is 5 or
 * above. pointerCount tells how many slots the latest event filled.
 */
package app.input;

import android.view.MotionEvent;

import app.DeviceInfo;
import app.Logger;

public class TouchHandler {
    /**
     * Package-private so that MultiTouchHandler can fill them directly; allocate always gives all
     * four arrays the same length.
     */
    byte[] pointerStates;
    int[] pointerX;
    int[] pointerY;
    int[] pointerIds;
    int pointerCount = 0;

    protected TouchHandler() {
        allocate(1);

        pointerIds[0] = 0;
    }

    public static TouchHandler create() {
        return DeviceInfo.sdkVersion >= 5 ? new MultiTouchHandler() : new TouchHandler();
    }

    /**
     * Replaces all four arrays, so any earlier values are lost.
     */
    protected final void allocate(int p_pointerCount) {
        pointerStates = new byte[p_pointerCount];
        pointerX = new int[p_pointerCount];
        pointerY = new int[p_pointerCount];
        pointerIds = new int[p_pointerCount];
    }

    public void processEvent(MotionEvent a_event) {
        logEvent(a_event);

        // pointer states: 0 down, 1 up, 2 cancel, 4 move
        switch (a_event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pointerStates[0] = 0;
                pointerX[0] = Math.round(a_event.getX());
                pointerY[0] = Math.round(a_event.getY());

                pointerCount = 1;

                break;
            }

            case MotionEvent.ACTION_UP: {
                pointerStates[0] = 1;
                pointerX[0] = Math.round(a_event.getX());
                pointerY[0] = Math.round(a_event.getY());

                pointerCount = 1;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                pointerStates[0] = 4;
                pointerX[0] = Math.round(a_event.getX());
                pointerY[0] = Math.round(a_event.getY());

                pointerCount = 1;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                pointerStates[0] = 2;
                pointerX[0] = Math.round(a_event.getX());
                pointerY[0] = Math.round(a_event.getY());

                pointerCount = 1;
                break;
            }

            default: {
                pointerCount = 0;
                break;
            }
        }
    }

    /**
     * The index getters do not check pointerCount: slots past it hold values from earlier events,
     * and an index past the array length throws.
     */
    public final byte getPointerState(int a_index) {
        return pointerStates[a_index];
    }

    public final int getPointerCount() {
        return pointerCount;
    }

    public void logEvent(MotionEvent a_event) {
        String[] t_actionStr = { "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "HOVER_MOVE", "SCROLL", "9?" };
        StringBuilder t_logLine = new StringBuilder();

        int t_action = a_event.getAction();
        t_logLine.append("event ACTION_").append(t_actionStr[t_action]);

        t_logLine.append("=").append((int) a_event.getX());
        t_logLine.append(",").append((int) a_event.getY());

        Logger.log(3, this, t_logLine.toString());
    }

    public final int getX(int a_index) {
        return pointerX[a_index];
    }

    public final int getY(int a_index) {
        return pointerY[a_index];
    }

    public final int getPointerId(int a_index) {
        return pointerIds[a_index];
    }
}
