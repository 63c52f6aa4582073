/*
 * Stand-in for the ad library's banner sizes, which are not rebuilt here.
 */
package com.google.ads;

public final class c_2 {
	/** The standard banner. */
	public static final int a = 0;
}
