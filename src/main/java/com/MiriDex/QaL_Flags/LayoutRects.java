/*
 * Fixed screen rectangles, each stored as an array of four ints, kept as public constants that
 * other code reads directly. The two private icon arrays start from the same base value; the right
 * one's first value is the left one's minus 42, which equals the third value of both.
 */
package com.MiriDex.QaL_Flags;

public final class LayoutRects {
	public static final int[] rectPanel = { 80, 22, 320,200};
	public static final int[] rectPanelTall = { 0, 61, 320,200};
	public static final int[] rectHeader = { 0, 213,480,48};
	public static final int[] rectTitle = { 0,252,330,48};

	public static final int[] rectKey1 = { 10,261,110,59};
	public static final int[] rectKey2 = { 127,261,110,59};
	public static final int[] rectKey3 = { 244,261,110,59};
	public static final int[] rectKey4 = { 361,261,110,59};
	public static final int[] rectKey5 = { 63,261,110,60};

	public static final int[] rectWikiWide = { 64,345,145,60};
	public static final int[] rectIconSmall2 = {183,275,32,32};
	/**
	 * The first two values are written as sums, giving 224 and 349.
	 */
	public static final int[] rectIconSmall = { 45+179,405-56,32,32};

	public static final int[] rectOption1 = { 10,300,145,60};
	public static final int[] rectOption2 = { 165,300,145,60};
	public static final int[] rectOption3 = { 10,370,145,60};
	public static final int[] rectOption4 = { 165,370,145,60};
	public static final int[] rectNextWide = { 225,275,192,32};
	public static final int[] rectHintBar = { 64,300,192,32};

	/**
	 * Private and not final, unlike the public arrays above.
	 */
	private static int[] rectIconLeft = { 40+398,0,42,42 };
	private static int[] rectIconRight = { 40+398-42,0,42,42 };


}
