/*
 * Draws a debug panel onto an AV_View2D: a row of four labelled boxes, with the crash logger's
 * entries listed one per text line below it. drawOverlay does all the drawing, and it returns
 * false and draws nothing while visible is false. The constructor prepares the paints and the base
 * position, and enlargeLayout widens the boxes. Before an entry is drawn, its level is checked
 * against logTypes according to filterMode.
 */
package app;

import LorvaTia.AV_View2D;

import android.graphics.Paint;

public final class MemoryOverlay {

    private Paint backgroundPaint;

    private Paint textPaint;

    private Paint borderPaint;

    /**
     * Static, so enlargeLayout changes the box size for every instance, but only the calling
     * instance's baseY is updated.
     */
    private static int boxSize = 40;

    private BaseActivity activity;

    private CrashLogger memoryLog;

    private boolean showBorder = false;

    private boolean visible = false;

    private int baseX = 0;

    private int baseY = 0;

    private int offsetX = 0;

    private int offsetY = 0;

    /**
     * Levels tested against each entry: filterMode 1 hides these levels, 2 shows only these, and
     * any other value shows every level.
     */
    private int[] logTypes = { 0, 2 };

    private int filterMode = 2;

    public MemoryOverlay(BaseActivity a_activity, CrashLogger a_memoryLog) {
        activity = a_activity;
        memoryLog = a_memoryLog;

        textPaint = new Paint();
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setTextSize(10f);

        backgroundPaint = new Paint();
        backgroundPaint.setARGB(255, 0, 0, 0);

        backgroundPaint = new Paint();

        borderPaint = new Paint();
        borderPaint.setTextSize(12.0f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setARGB(255, 255, 255, 255);

        // With boxSize 40, baseY is 50, which is where the first text line is drawn.
        baseY = boxSize + 10;
    }

    public final void enlargeLayout() {
        boxSize = 70;
        baseY = boxSize + 10;
    }

    public final boolean drawOverlay(AV_View2D a_view) {
        if (visible) {
            if (showBorder) {
                a_view.drawRect(0f, 0f, a_view.getWidth(), a_view.getHeight(), backgroundPaint, 100);
            }

            int t_x = baseX + offsetX;
            int t_y = baseY + offsetY;

            // Boxes span from t_y-20-boxSize to t_y-20 vertically; with boxSize 40 and zero
            // offsets, t_y is 50, so each box runs from y -10 to 30, starting at x 0, 40, 80 and
            // 120, with its label at y 15 and centred on the box.
            a_view.drawRect(0 + t_x, t_y - 20 - boxSize, boxSize + t_x, t_y - 20, borderPaint, 0);
            a_view.drawText("B", boxSize / 2 + t_x, t_y - 35, borderPaint, 0);

            a_view.drawRect(boxSize + t_x, t_y - 20 - boxSize, boxSize * 2 + t_x, t_y - 20, borderPaint, 0);
            a_view.drawText("L", boxSize * 3 / 2 + t_x, t_y - 35, borderPaint, 0);

            a_view.drawRect(boxSize * 2 + t_x, t_y - 20 - boxSize, boxSize * 3 + t_x, t_y - 20, borderPaint, 0);
            a_view.drawText("M", boxSize * 5 / 2 + t_x, t_y - 35, borderPaint, 0);

            a_view.drawRect(boxSize * 3 + t_x, t_y - 20 - boxSize, boxSize * 4 + t_x, t_y - 20, borderPaint, 0);
            a_view.drawText("F", boxSize * 7 / 2 + t_x, t_y - 35, borderPaint, 0);

            if (memoryLog.entries == null) {
                a_view.drawText("  Enable memoryLogs !!", t_x, t_y + 0f * textPaint.getTextSize(), textPaint, 0);
                
            } else {
                // t_logCount counts only drawn entries, so null slots and filtered-out entries
                // leave no gaps: the k-th drawn entry sits k text heights (10 px each) below t_y.
                int t_l, t_logCount = 0;

                for (int a = 0; a < memoryLog.entries.length; ++a) {
                    if (memoryLog.entries[a] != null) {
                        boolean t_inList = false;

                        for (t_l = 0; t_l < logTypes.length; ++t_l) {
                            if (memoryLog.entries[a].level == logTypes[t_l]) {
                                t_inList = true;
                                break;
                            }
                        }

                        // The continue statements inside this switch jump to the next entry of the
                        // outer for loop, not out of the switch.
                        switch (filterMode) {
                            case 1: {
                                if (t_inList) {
                                    continue;
                                }
                            }

                            break;

                            case 2: {
                                if (!t_inList) {
                                    continue;
                                }
                            }

                            break;

                            default:
                                break;
                        }

                        a_view.drawText("" + memoryLog.entries[a].level + ": " + memoryLog.entries[a].message, t_x,
                                t_y + ((float) t_logCount) * textPaint.getTextSize(), textPaint, 0);
                        ++t_logCount;
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }
}
