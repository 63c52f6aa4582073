/*
 * Activity base that sets window features from DebugFlags, stores the default display for static
 * size queries, and turns lifecycle and key callbacks into abstract hooks. onCreate records the
 * display and requests window features before setupViews builds the views. Each lifecycle override
 * logs at level 6 and calls its matching hook: after super for start, restart, resume and pause,
 * and before super for stop and destroy. Key presses reach onKey as byte 0 for down and byte 1 for
 * up.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/***************************************************************
 * Klasa bazowa aktywności.
 *
 * Ustawia flagi okna i przekazuje zdarzenia do metod abstrakcyjnych.
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Static and set by each onCreate, so the display of the last created activity serves every
	 * static query.
	 */
	private static Display display;
	public DebugFlags settings = new DebugFlags();

	private Toast toast=null;

	//---------------------------------- [ EVENTY ACTIVITY ] -------------------------------------

	public BaseActivity() {
		super();
		Logger.log(6, this, "Constructor");
	}
	// szybka metoda do pobierania szerokości ekranu
	public static int getDisplayWidth() {
		// If onCreate has not yet stored the display, the calling thread sleeps one second, checks
		// once more, and returns 0 if the display is still missing.
		if (display==null) {
			try {Thread.sleep(1000);
			} catch (Exception ex) {}
			if (display==null) return 0;
		}
		return display.getWidth();
	}
	// szybka metoda do pobierani wysokości ekranu
	public static int getDisplayHeight() {
		// Uses the same one-second wait and the same 0 fallback as getDisplayWidth.
		if (display==null) {
			try {Thread.sleep(1000);
			} catch (Exception ex) {}
			if (display==null) return 0;
		}
		return display.getHeight();
	}
	abstract public void onConfigChanged(Configuration config);
	abstract public boolean onKey(byte keyAction, int keyCode);
	abstract public void onPaused();
    /**
     * Tutaj ustawiamy widoki dla aktywności.
     */
	abstract public void setupViews();
    abstract public void onResumed();
    abstract public void onStarted();
    abstract public void onRestarted();
	abstract public void onStopped();
	abstract public void releaseResources();
	
	@Override
	public LayoutInflater getLayoutInflater() {
		// Fetches the inflater directly from the system service on each call.
		return (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    /**
     * Pomocnicza metoda na określenie orientacji ekranu.
     * @return int, może być jedna z Configuration.
     */
    public final int getOrientation() {
		int orientation=getResources().getConfiguration().orientation;
		// Only an undefined configuration falls back to the display size: equal sides give square,
		// and 480 wide by 800 high gives portrait. This requires onCreate to have stored the
		// display.
		if (orientation==Configuration.ORIENTATION_UNDEFINED) {
			if (display.getWidth()==display.getHeight()) {
				orientation=Configuration.ORIENTATION_SQUARE;
			}
			else if (display.getWidth()<display.getHeight()) {
				orientation=Configuration.ORIENTATION_PORTRAIT;
			}
			else {
				orientation=Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		return orientation;
	}
	
	//-------------------------------- [ EVENTY SYSTEMOWE ] --------------------------------------

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.log(6, this, "onConfiguratopnChanged");
		onConfigChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before anything else, so the static size queries work during setupViews.
        display=getWindowManager().getDefaultDisplay();
		// bez paska tytułu, jeśli nie został włączony
		if (!settings.showTitle) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (settings.showProgress) {
			requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
			requestWindowFeature(Window.FEATURE_PROGRESS);
		}
		// Setting FLAG_FULLSCREEN with itself as the mask hides the status bar.
		if (!settings.showStatusBar) {
			// pełny ekran, bez paska statusu
			getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
			                      WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (settings.keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
    	// Subclasses build their views here, after the window is configured.
    	setupViews();
    	if (savedInstanceState!=null) {
    		Logger.log(6, this, "onCreate - Przywracania ustawien tymczasowych!");
    	}
	}

	@Override
	public void onDestroy() {
		Logger.log(6, this, "onDestroy");
		// Resources are released before the platform tears the activity down.
		releaseResources();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The value onKey returns tells the platform whether the key was consumed.
		return onKey((byte)0, keyCode);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return onKey((byte)1, keyCode);
	}

	@Override
	protected void onPause() {
		Logger.log(6, this, "OnPause");
		super.onPause();
		onPaused();
	}
	
	@Override
	protected void onRestart() {
		Logger.log(6, this, "onRestart");
		super.onRestart();
		onRestarted();
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Logger.log(6, this, "onRestoreTemporaryState");
	}

	@Override
	protected void onResume() {
		Logger.log(6, this, "OnResume");
		super.onResume();
		onResumed();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.log(6, this, "OnSaveTemporaryState");
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStart() {
		Logger.log(6, this, "OnStart");
		super.onStart();
		onStarted();
	}
	
	@Override
	protected void onStop() {
		Logger.log(6, this, "OnStop");
		// The hook runs before super.onStop, while the activity is still started.
		onStopped();
		super.onStop();
	}
	
	//------------------------------- [ I INNE TAKIE EKRANOWE ] ----------------------------------

	/** metoda zwracająca szczegółowe dane o ekranie */
	public final DisplayMetrics getMetrics() {
		// Waits one second once when the display is missing, then logs at level 1 and returns
		// null.
		if (display==null) {
			try {Thread.sleep(1000);
			} catch (Exception ex) {}
		}
		if (display==null) {
			Logger.log(1, this, "Display unavalaible !");
			return null;
		}
		// A fresh DisplayMetrics is filled on each call.
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		
		return dm;
		
	}

}
