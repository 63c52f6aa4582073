/*
 * Turns per-pointer state updates into tap and drag information for pointer ids 0 to 2. update
 * keeps each pointer's last position and adds movement to a drag delta while the pointer is
 * pressed. It clears the tap flag once the pointer strays more than slop pixels from where it went
 * down. Callers read and reset the deltas between updates.
 */
package app.input;

public final class TouchTracker {
    private int slop = 20;

    private int[] lastX = new int[3];

    private int[] lastY = new int[3];

    private int[] downX = new int[3];

    private int[] downY = new int[3];

    private int[] dragDx = new int[3];

    private int[] dragDy = new int[3];

    private boolean[] pressed = new boolean[3];

    private boolean[] tapCandidate = new boolean[3];

    public final void update(int a_id, byte a_state, int a_x, int a_y) {
        // Ids of 3 or more are ignored here, but the getters throw for them.
        if (a_id < pressed.length) {
            if (pressed[a_id]) {
                // Runs before lastX is updated, so each step is measured from the previous
                // position; an up event still adds its final step.
                dragDx[a_id] += a_x - lastX[a_id];
                dragDy[a_id] += a_y - lastY[a_id];
            }

            lastX[a_id] = a_x;
            lastY[a_id] = a_y;

            // states: 0 down, 1 up, 2 cancel, 4 move
            switch (a_state) {
                case 0: {
                    downX[a_id] = a_x;
                    downY[a_id] = a_y;
                    pressed[a_id] = true;
                    tapCandidate[a_id] = true;
                    dragDx[a_id] = 0;
                    dragDy[a_id] = 0;
                    break;
                }

                case 1: {
                    pressed[a_id] = false;
                    break;
                }

                case 2: {
                    pressed[a_id] = false;
                    break;
                }

                case 4: {
                    if (tapCandidate[a_id]) {
                        // Example: down at (100,100), then a move to (115,100) keeps the tap (15 ≤
                        // 20); a further move to (125,100) clears it, leaving dragDx at 25.
                        if (Math.abs(a_x - downX[a_id]) > slop || Math.abs(a_y - downY[a_id]) > slop) {
                            tapCandidate[a_id] = false;
                        }
                    }

                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Not cleared on release, so it keeps reporting the finished touch until the next down.
     */
    public final boolean isTap(int a_id) {
        return tapCandidate[a_id];
    }

    public final int getDeltaX(int a_id) {
        return dragDx[a_id];
    }

    public final int getDeltaY(int a_id) {
        return dragDy[a_id];
    }

    public final void resetDeltaX(int a_id) {
        dragDx[a_id] = 0;
    }

    public final void resetDeltaY(int a_id) {
        dragDy[a_id] = 0;
    }
}
