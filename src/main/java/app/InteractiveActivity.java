/*
 * Activity base that gates key input behind a flag and records when it last resumed. Input starts
 * blocked; until enableInput is called, or after disableInput, key events are refused before they
 * reach onKey, and AV_View2D ignores touches.
 */
package app;

import android.content.res.Configuration;
import android.view.KeyEvent;

public abstract class InteractiveActivity extends BaseActivity {

	private float scaleFactor=0f;

  // STAN OBECNY
	public int state=0;

	public long startTime=0;
	public long lastResumeTime;
	public float progress=0f;

	/**
	 * False until enableInput, so input is blocked right after creation.
	 */
	private boolean inputEnabled=false;

	/** zwraca czy wejście jest dostępne */
	public final boolean isInputEnabled() {
		return inputEnabled;
	}
	/** odblokowuje wejście */
	public final void enableInput() {
		inputEnabled=true;
	}

	/** blokuje wejście */
	public final void disableInput() {
		inputEnabled=false;
	}
	//-------------------------------- [ EVENTY SYSTEMOWE ] --------------------------------------

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.log(6, this, "onConfiguratopnChanged");
		onConfigChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		Logger.log(6, this, "onDestroy");
		releaseResources();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves the key to the platform's default handling without calling onKey.
		if (!inputEnabled) return false;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (!inputEnabled) return false;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onRestart() {
		Logger.log(6, this, "onRestart");
		super.onRestart();
		onRestarted();
	}
    @Override
	protected void onResume() {
		super.onResume();
		// Taken after super.onResume, so the onResumed hook runs before this time is recorded.
		lastResumeTime=System.currentTimeMillis();
	}
	
	@Override
	protected void onStop() {
		Logger.log(6, this, "OnStop");
		onStopped();
		super.onStop();
	}

	public InteractiveActivity() {
		super();
	}
	
}
