package com.MiriDex.QaL_Flags;

/**
 * Shared switches that App resets each time it is constructed.
 */
public final class Settings {
	/**
	 * These are static, so every instance in the process shares them until App resets them.
	 */
	public static boolean debugMode = false;
	public static boolean logEnabled = false;
	public static boolean firstRun = true;
}
