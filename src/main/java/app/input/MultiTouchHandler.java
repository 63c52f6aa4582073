/*
 * Multi-touch form of the touch handler: each event is copied into the inherited per-slot arrays
 * for up to maxPointers pointers, with a state code for each slot. Pointers whose id is
 * maxPointers or more are dropped, and the rest are packed into slots 0, 1 and 2 in event order,
 * so a slot index need not equal the event's pointer index. processEvent first logs the event,
 * then counts the kept pointers into pointerCount, grows the arrays if needed, and fills one slot
 * per kept pointer.
 */
package app.input;

import android.view.MotionEvent;

import app.Logger;

public final class MultiTouchHandler extends TouchHandler {
    private int maxPointers = 3;

    /**
     * maxPointers is already 3 here, because field initialisers run after the superclass
     * constructor and before this body; the one-slot arrays from TouchHandler are replaced by
     * three-slot ones.
     */
    protected MultiTouchHandler() {
        allocate(maxPointers);

        pointerIds[0] = 0;
    }

    @Override
    public final void processEvent(MotionEvent a_event) {
        logEvent(a_event);

        pointerCount = 0;

        for (int a = 0; a < a_event.getPointerCount(); ++a) {
            if (a_event.getPointerId(a) < maxPointers) {
                ++pointerCount;
            }
        }

        if (pointerCount > pointerStates.length) {
            allocate(pointerCount);
        }

        int t_actionId = a_event.getAction() & MotionEvent.ACTION_MASK;
        // The upper bits of the action carry the event index of the pointer that went down or up;
        // for action 0x0105 the id is ACTION_POINTER_DOWN and the index is 1.
        int t_pointerIndex = (a_event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int p = 0;

        // pointer states: 0 down, 1 up, 2 cancel, 4 move
        for (int a = 0; a < a_event.getPointerCount(); ++a) {
            if (a_event.getPointerId(a) < maxPointers) {
                switch (t_actionId) {
                    case MotionEvent.ACTION_DOWN: {
                        pointerX[p] = Math.round(a_event.getX(a));
                        pointerY[p] = Math.round(a_event.getY(a));
                        pointerIds[p] = a_event.getPointerId(a);
                        pointerStates[p] = 0;
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        pointerStates[p] = 1;
                        pointerX[p] = Math.round(a_event.getX(a));
                        pointerY[p] = Math.round(a_event.getY(a));
                        pointerIds[p] = a_event.getPointerId(a);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        pointerStates[p] = 4;
                        pointerX[p] = Math.round(a_event.getX(a));
                        pointerY[p] = Math.round(a_event.getY(a));
                        pointerIds[p] = a_event.getPointerId(a);
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        pointerX[p] = Math.round(a_event.getX(a));
                        pointerY[p] = Math.round(a_event.getY(a));
                        pointerIds[p] = a_event.getPointerId(a);
                        // A cancel ends the whole gesture, so every pointer is cancelled.
                        pointerStates[p] = 2;
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        pointerX[p] = Math.round(a_event.getX(a));
                        pointerY[p] = Math.round(a_event.getY(a));
                        pointerIds[p] = a_event.getPointerId(a);

                        // Compared with the event index a, not the slot p; the other pointers in
                        // the event are recorded as moving.
                        if (a == t_pointerIndex) {
                            pointerStates[p] = 0;
                        } else {
                            pointerStates[p] = 4;
                        }

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_UP: {
                        pointerX[p] = Math.round(a_event.getX(a));
                        pointerY[p] = Math.round(a_event.getY(a));
                        pointerIds[p] = a_event.getPointerId(a);

                        if (a == t_pointerIndex) {
                            pointerStates[p] = 1;
                        } else {
                            pointerStates[p] = 4;
                        }

                        break;
                    }

                    // On any other action the slot keeps its previous values, but p still
                    // advances, so the slot stays counted in pointerCount.
                    default: {
                        Logger.log(0, this, "Unknown action Type [" + a + "] : " + t_actionId);
                    }
                }

                ++p;
            }
        }
    }

    @Override
    public final void logEvent(MotionEvent a_event) {
        // The names follow the MotionEvent action codes 0 to 9 and are indexed by the masked
        // action.
        String[] t_actionStr = { "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "HOVER_MOVE", "SCROLL", "9?" };
        StringBuilder t_logLine = new StringBuilder();

        int t_action = a_event.getAction();

        t_logLine.append("event ACTION_").append(t_actionStr[t_action & MotionEvent.ACTION_MASK]);

        if ((t_action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN
                || (t_action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
            // Shifting drops the low action bits, so this appends the pointer index of the
            // changing pointer, not its id.
            t_logLine.append("(pid ").append(t_action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            t_logLine.append(")");
        }

        t_logLine.append("[");

        // Lists every pointer in the event, including ids that processEvent drops; coordinates are
        // truncated here, where processEvent rounds them. Example: event ACTION_MOVE[#0(pid
        // 0)=120,45;#1(pid 1)=300,60].
        for (int a = 0; a < a_event.getPointerCount(); ++a) {
            t_logLine.append("#").append(a);
            t_logLine.append("(pid ").append(a_event.getPointerId(a));
            t_logLine.append(")=").append((int) a_event.getX(a));
            t_logLine.append(",").append((int) a_event.getY(a));

            if (a + 1 < a_event.getPointerCount()) {
                t_logLine.append(";");
            }
        }

        t_logLine.append("]");

        Logger.log(3, this, t_logLine.toString());
    }
}
