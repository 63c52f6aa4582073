/*
 * Converts between device pixels and a fixed reference layout, keeping per-axis and combined scale
 * factors in static state shared by the whole program. initFromDisplay must run first: until then
 * every factor is 1 and defaultScaleKind is 100, so default-kind calls leave values unscaled. It
 * reads the display size, orientation and metrics, derives widthScale and heightScale against a
 * 320 by 480 portrait reference, and applies the orientation, which recomputes commonScale. The
 * scaling methods then pick a factor by kind code, and those tied to an axis swap axes while
 * landscape is true.
 */
package app;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class ScreenScaler {
    // 0: smaller axis scale, 1: larger axis scale, 2 and 3: axis chosen by orientation
    private static byte scalingMode = 0;
    private static int referenceWidth = 480;
    private static int referenceHeight = 320;
    private static float widthScale = 1f;
    private static float heightScale = 1f;
    private static float commonScale = 1f;
    private static float shortSideDpi = 1f;
    private static float longSideDpi = 1f;
    private static float inverseShortDpi = 1f;
    private static float inverseLongDpi = 1f;

    /**
     * Used wherever kind 101 is passed; initFromDisplay sets it to 0, so 101 then means the plain
     * width or height factor.
     */
    private static byte defaultScaleKind = 100;
    private static boolean landscape = false;

    /**
     * customCount bounds which kinds from 1000 on read the custom tables; while it is 0, every
     * such kind falls through to the switch.
     */
    private static int customCount = 0;
    private static float[] customScalesX = null;
    private static float[] customScalesY = null;

    /**
     * In landscape the screen's x axis matches the reference's long side, so x pixels are divided
     * by the height factor instead.
     */
    public static float pixelsToWidthUnits(float a_value) {
        if (landscape) {
            return a_value / heightScaleFor(0);
        }

        return a_value / widthScaleFor(0);
    }

    public static float scaleByWidthKind(float a_value, int a_kind) {
        if (landscape) {
            return heightScaleFor(a_kind) * a_value;
        }

        return widthScaleFor(a_kind) * a_value;
    }

    /**
     * Any value other than portrait, including undefined, is treated as landscape.
     */
    public static void setOrientation(int a_orientation) {
        if (a_orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortraitMode();
        } else {
            setLandscapeMode();
        }
    }

    /**
     * The reference is set here to 320 by 480, portrait, replacing the 480 by 320 field defaults.
     */
    public static void initFromDisplay(BaseActivity a_activity) {
        defaultScaleKind = 0;
        referenceWidth = 320;
        referenceHeight = 480;

        int prev_orientation;
        int curr_orientation = a_activity.getOrientation();
        int prev_width;
        int curr_width = BaseActivity.getDisplayWidth();
        int prev_height;
        int curr_height = BaseActivity.getDisplayHeight();
        DisplayMetrics dm;

        // repeat until the display reading is stable and metrics are available
        do {
            prev_orientation = curr_orientation;

            prev_width = curr_width;
            prev_height = curr_height;

            int scr_width;
            int scr_height;

            // Landscape readings are swapped so that scr_width and scr_height are measured in
            // portrait terms; a width that still comes out larger than the height is only logged.
            if (curr_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                scr_width = curr_height;
                scr_height = curr_width;

                if (scr_width > scr_height) {
                    Logger.logMessage(5, "  AA_Scaling", "orientationDetection failed !");
                }
            } else {
                scr_width = curr_width;
                scr_height = curr_height;

                if (scr_width > scr_height) {
                    Logger.logMessage(5, "  AA_Scaling", "orientationDetection failed !");
                }
            }

            // Example: a 480 by 800 portrait display gives widthScale 480/320 = 1.5 and
            // heightScale 800/480 ≈ 1.667; with scalingMode 0, commonScale becomes 1.5.
            if (scr_width != referenceWidth) {
                widthScale = ((float) scr_width) / referenceWidth;
            } else {
                widthScale = 1f;
            }

            if (scr_height != referenceHeight) {
                heightScale = ((float) scr_height) / referenceHeight;
            } else {
                heightScale = 1f;
            }

            // The orientation is applied only after both factors are set, because applying it
            // recomputes commonScale from them.
            if (curr_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setLandscapeMode();
            } else {
                setPortraitMode();
            }

            dm = a_activity.getMetrics();

            if (dm != null) {
                // The smaller of the two densities is stored as shortSideDpi and the larger as
                // longSideDpi, whichever axis reports it.
                if (dm.ydpi > dm.xdpi) {
                    shortSideDpi = dm.xdpi;
                    longSideDpi = dm.ydpi;
                } else {
                    shortSideDpi = dm.ydpi;
                    longSideDpi = dm.xdpi;
                }
            }

            // The loop ends only when orientation, width and height read the same before and after
            // a pass and metrics were obtained; otherwise everything is recomputed from the new
            // reading.
            curr_orientation = a_activity.getOrientation();
            curr_width = BaseActivity.getDisplayWidth();
            curr_height = BaseActivity.getDisplayHeight();
        } while ((curr_orientation != prev_orientation) || (prev_width != curr_width) || (prev_height != curr_height) || (dm == null));

        // The inverses are taken once, from the densities of the final pass.
        inverseShortDpi = 1f / shortSideDpi;
        inverseLongDpi = 1f / longSideDpi;
    }

    public static boolean isLandscape() {
        return landscape;
    }

    public static float pixelsToHeightUnits(float a_value) {
        if (landscape) {
            return a_value / widthScaleFor(0);
        } else {
            return a_value / heightScaleFor(0);
        }
    }

    public static float scaleByHeightKind(float a_value, int a_kind) {
        if (landscape) {
            return widthScaleFor(a_kind) * a_value;
        } else {
            return heightScaleFor(a_kind) * a_value;
        }
    }

    /**
     * Maps each kind to a factor for the x direction; a kind that matches no case, including 100
     * or a kind at or past 1000 + customCount, yields 1 and leaves the value unscaled.
     */
    private static float widthScaleFor(int a_kind) {
        float result;

        // kind 101 stands for the default kind
        if (a_kind == 101) {
            a_kind = defaultScaleKind;
        }

        // kinds from 1000 on index the custom scale tables
        if ((a_kind >= 1000) && (a_kind - 1000 < customCount)) {
            result = customScalesX[a_kind - 1000];
        } else {
            switch (a_kind) {
                case 0:
                case 1:
                case 6:
                case 11: {
                    result = widthScale;
                    break;
                }

                case 3:
                case 4:
                case 10: {
                    result = commonScale;
                    break;
                }

                case 8:
                case 9: {
                    result = heightScale;
                    break;
                }

                case 12:
                case 13: {
                    result = shortSideDpi;
                    break;
                }

                case 15:
                case 16: {
                    result = inverseShortDpi;
                    break;
                }

                default: {
                    result = 1f;
                }
            }
        }

        return result;
    }

    /**
     * Modes 2 and 3 read landscape, so it must be set before this runs; a mode outside 0 to 3
     * leaves commonScale unchanged.
     */
    private static void updateCommonScale() {
        switch (scalingMode) {
            case 0: {
                commonScale = (widthScale > heightScale) ? heightScale : widthScale;
                break;
            }

            case 1: {
                // Example: factors 1.5 and 1.667 give 1.667 here.
                commonScale = (widthScale > heightScale) ? widthScale : heightScale;
                break;
            }

            case 2: {
                if (landscape) {
                    commonScale = heightScale;
                } else {
                    commonScale = widthScale;
                }
                break;
            }

            case 3: {
                if (landscape) {
                    commonScale = widthScale;
                } else {
                    commonScale = heightScale;
                }
                break;
            }
        }
    }

    /**
     * Raw factor, with no axis swap for landscape.
     */
    public static float scaleHeight(float a_value) {
        return heightScale * a_value;
    }

    /**
     * Unlike the per-axis methods, every kind except 100 multiplies by the same commonScale, and
     * the custom tables are never consulted.
     */
    public static float applyCommonScale(float a_value, int a_kind) {
        switch ((a_kind == 101) ? defaultScaleKind : a_kind) {
            // kind 100 leaves the value unscaled
            case 100: {
                break;
            }

            default: {
                a_value *= commonScale;
            }
        }

        return a_value;
    }

    /**
     * Counterpart of widthScaleFor for the y direction; kinds 12, 14, 15 and 17 use the long-side
     * density or its inverse, where the x version uses the short side for 12, 13, 15 and 16.
     */
    private static float heightScaleFor(int a_kind) {
        float result;

        // kind 101 stands for the default kind
        if (a_kind == 101) {
            a_kind = defaultScaleKind;
        }

        // kinds from 1000 on index the custom scale tables
        if ((a_kind >= 1000) && (a_kind - 1000 < customCount)) {
            result = customScalesY[a_kind - 1000];
        } else {
            switch (a_kind) {
                case 0:
                case 2:
                case 8:
                case 10: {
                    result = heightScale;
                    break;
                }

                case 3:
                case 5:
                case 11: {
                    result = commonScale;
                    break;
                }

                case 6:
                case 7: {
                    result = widthScale;
                    break;
                }

                case 12:
                case 14: {
                    result = longSideDpi;
                    break;
                }

                case 15:
                case 17: {
                    result = inverseLongDpi;
                    break;
                }

                default: {
                    result = 1f;
                }
            }
        }

        return result;
    }

    /**
     * landscape is set before updateCommonScale runs, so the orientation-dependent modes read the
     * new value.
     */
    private static void setPortraitMode() {
        landscape = false;
        updateCommonScale();

        Logger.logMessage(5, "  AA_Scaling", "SetPortraitScaling (" + widthScale + " , " + heightScale + " -> " + commonScale + " )");
    }

    public static float scaleWidth(float a_value) {
        return widthScale * a_value;
    }

    private static void setLandscapeMode() {
        landscape = true;
        updateCommonScale();

        Logger.logMessage(5, "  AA_Scaling", "SetLandscapeScaling (" + widthScale + " , " + heightScale + " -> " + commonScale + " )");
    }
}
