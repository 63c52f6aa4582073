/*
 * Creates, enables, allocates entries for and installs a crash logger only in debug mode, keeping
 * it in a static field.
 */
package com.MiriDex.QaL_Flags;

import app.BaseApplication;
import app.CrashLogger;

public class Application extends BaseApplication {

	public static CrashLogger crashLogger = null;


	@Override
	public final void initApp() {
		if (isDebugOn()) {
			crashLogger = new CrashLogger();
			// konfiguracja
			crashLogger.enable();
			crashLogger.allocateEntries();
			crashLogger.install();
		}

	}

}
