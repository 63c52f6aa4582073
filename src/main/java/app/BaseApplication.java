/*
 * Application base that logs the system version, API level, build fingerprint and process id at
 * startup, decides the static debug flag, and then calls initApp. debugOn turns on only when
 * debugOption.enabled is set and either the named file exists in the storage directory or the
 * fingerprint starts with generic.
 */
package app;

import android.app.Application;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import files.FileStorage;

/********************************************************************
 * Bazowa klasa aplikacji; podklasy inicjalizują ją w initApp().
 */
public abstract class BaseApplication extends Application {

	private static boolean debugOn=false; // do wykrywania czy tryb debug jest aktywny

	private DebugOption debugOption = new DebugOption();

	public static boolean isDebugOn() {
		return debugOn;
	}

	private Toast toast=null;

	public abstract void initApp();

	@Override
	public void onCreate() {
		super.onCreate();
		// Reset on every start, so the flag reflects only this process's check.
		debugOn=false;
		Log.d("  AA_App", "Wersja systemu : "+Build.VERSION.RELEASE);
		Log.d("  AA_App", "Wersja API : "+Build.VERSION.SDK);
		Log.d("  AA_App", "FingerPrint : "+Build.FINGERPRINT);
		Log.d("  AA_App", "PID : "+android.os.Process.myPid());
		// allow Debug option
		if (debugOption.enabled) {
			if (FileStorage.fileExistsIn(FileStorage.findStorageDir(), "/Console.BHP")
					|| Build.FINGERPRINT.startsWith("generic")) {
                debugOn=true;
                Log.d("  AA_App", "\n DEBUG option on !\n");
			}
			else {
				Log.d("  AA_App", "\nNo permision for using DEBUG option !\n");
			} 
		}
		// Runs last, so subclasses can read isDebugOn during their own setup.
		initApp();
	}
}
