package com.MiriDex.QaL_Flags;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;

import app.DeviceInfo;
import app.InteractiveActivity;
import app.Logger;
import app.MemoryOverlay;
import app.ScreenScaler;
import ads.banner.AdBanner;
import ads.banner.BannerLayout;
import ads.banner.BannerListener;
import ads.banner.TaskScheduler;

/**
 * Main activity of the flag quiz: hosts the QuizView as content and adds a bottom ad banner over
 * it.
 */
public class App extends InteractiveActivity implements BannerListener {
	
	public QuizView quizView;
	private TaskScheduler scheduler;
	public BannerLayout bannerController;
	public AdBanner adController;
	public MemoryOverlay memoryOverlay;
	
	/**
	 * Resets the shared Settings flags on every construction, so a new activity instance always
	 * starts with debug and logging off and firstRun set.
	 */
	public App() {
		
		Settings.debugMode = false; 
		Settings.logEnabled = false;
		Settings.firstRun = true;
		quizView = null;
		scheduler = null;
		bannerController = null;
		adController = null;
		memoryOverlay = null;
		
		Logger.logUnleveled(this, "start aplikacji");
	}

	
	 private static MenuItem optionsMenuItem1 = null;
	 private static MenuItem optionsMenuItem2 = null;
	 private static MenuItem optionsMenuItem3 = null;
	 private static MenuItem optionsMenuItem4 = null;
	 private static MenuItem optionsMenuItem5 = null;
	 private static MenuItem optionsMenuItem6 = null;
	 private static MenuItem optionsMenuItem7 = null;
	 private static MenuItem optionsMenuItem8 = null;

	 
	 /**
	  * Sets state to 99999 and switches on it, so the quit branch is the only one that can run;
	  * its order is message 9999 to the view, banner removal, the widget id as the result when
	  * opened from a widget (set before finish(), or it is not delivered), then finish().
	  */
	 public final void quitApp()
		 {
		 	state = 99999;
		 	switch (state) 
				{
					case 99999:
			 			quizView.onSelect(9999);
			 			bannerController.removeBanner(); //ukrywanie baneru
			 			if (quizView.widgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
			 				setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, quizView.widgetId));
			 			finish();
					default:
						break;
					}
		 }


	//------------------------------------------------------------------------------->
	//- Activity life cycle [[[
	//------------------------------------------------------------------------------->
	

	@Override
	public final void onConfigChanged(Configuration newConfig) {


		// Logs the new orientation, then hands it to ScreenScaler before the view re-lays itself
		// out, so layout uses the updated scaling.
		Logger.logUnleveled(this, "New orientation ="
				+ DeviceInfo.orientationName(newConfig.orientation));


		ScreenScaler.setOrientation(newConfig.orientation);
		quizView.notifyListener();
		quizView.layoutElements();
	}

	/**
	 * Handle key events.
	 */
	@Override
	public final boolean onKey(byte keyState, int keyCode) 
		{
			// keyState 0 is key down; any other state falls to the empty default. Returns false in
			// every case, so the event is never reported as consumed.
			switch (keyState) 
				{
				/**
				* Key down event.
				*/
				case 0:
					if (keyCode == KeyEvent.KEYCODE_BACK)
						{
						// With a listener set, back is passed to the view as message -2; with
						// none, back quits the app.
						if (quizView.listener != null) 
							{
							quizView.onSelect(-2);
							}
						else
							{
							 quitApp();
							}
						}
					if (keyCode == KeyEvent.KEYCODE_MENU)
						{
						quizView.showMenu();
						}
					if (keyCode == KeyEvent.KEYCODE_MOVE_HOME)
						{
						// The Home key of a keyboard resets the game's launchCount to zero.
						quizView.game.launchCount = 0;
						}
					break;
					default:
				}
				return false;
		}
	
	
	/**
	 * Builds the activity's views. In debug mode the test device ids are passed to the ad banner
	 * and a memory overlay is shown.
	 */
	@Override
	public final void setupViews() {
			String[] keywords = null;

			if (Application.isDebugOn()) {
				keywords = AdBanner.testDeviceIds;
				memoryOverlay = new MemoryOverlay(this, Application.crashLogger);
				memoryOverlay.enlargeLayout();
			}
			
			Logger.logUnleveled(this, "OnCreate");
			
			ScreenScaler.initFromDisplay(this);
			// ScreenScaler must be initialised from the display before the QuizView and before the
			// banner sizes below are scaled.
			quizView = new QuizView(this);

			// obsluga bannerow
			adController = new AdBanner(this,
					com.google.ads.c_2.a, "YOUR_ADMOB_PUBLISHER_ID", keywords);
			// Banner size comes from the scaled second entries of the title and header rects.
			bannerController = new BannerLayout(this, adController,
					(int) ScreenScaler
							.scaleHeight(LayoutRects.rectTitle[1]),
					(int) ScreenScaler
							.scaleWidth(LayoutRects.rectHeader[1]),
					this);

			// This list is assigned after the AdBanner is built, so it is never passed to the
			// banner.
			keywords = new String[] { "flags", "outdoor", "international",
						"decorative", "miniature", "customized", "country",
						"magnetic", "patches", "stickers", "world", "house",
						"flagpoles", "custom", "novelty", "printed",
						"motorcycle", "festival", "embroidered", "canadian",
						"american", "italian", "australian", "US", "Banners",
						"state", "Regal" };

			scheduler = new TaskScheduler();
			scheduler.schedule(adController);

			quizView.initViews(quizView.getContext());
			// The banner is added after setContentView so it lies above the quiz view rather than
			// replacing it.
			setContentView(quizView);

			// add bottom banner
			addContentView(bannerController.getLayout(),
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

			Logger.logUnleveled(this, "OnCreate - END");
		}

		/**
		 * Called when the activity is starting.
		 */
		@Override
		public final void onStarted() {
			Logger.logUnleveled(this, "OnStart");
			quizView.initTouch();
		}

		/**
		 * Called when the activity paused.
		 */
		@Override
		public final void onPaused() {
			Logger.logUnleveled(this, "OnPause");
			// The scheduler stops and game state is saved before the activity leaves the
			// foreground.
			scheduler.stop();
			quizView.game.saveState();
			disableInput();
		}

		/**
		 * Called when the activity resumed. Called when the activity will start
		 * interacting with the user. At this point the activity is at the top of
		 * the activity stack, with user input going to it.
		 */
		@Override
		public final void onResumed() {
			Logger.logUnleveled(this, "OnResume");
			quizView.updateScore();
			enableInput();
			// The scheduler restarts only after the score is refreshed and the activity is back in
			// the foreground.
			scheduler.start();
		}

		/**
		 * Called when the activity stops. Called when the activity is no longer
		 * visible to the user, because another activity has been resumed and is
		 * covering this one.
		 */
		@Override
		public final void onStopped() {
			Logger.logUnleveled(this, "OnStop");
		}

		/**
		 * Called when the activity restarts. Called after the activity has been
		 * stopped, just prior to it restart later.
		 */
		@Override
		public final void onRestarted() {

			Logger.logUnleveled(this, "OnRestart");
		}

		/**
		 * Called when the activity is destroyed.
		 */
		@Override
		public final void releaseResources() {

			Logger.logUnleveled(this, "onDestroy");
			
			// Waits for the scheduler to stop before the widget update and view release below.
			scheduler.stopAndWait();
			// When the activity was opened from a widget, the widget is redrawn; quitApp has already
			// returned its id as the result, as a result set here, after finish(), is not delivered.
			// With an invalid id only the view is released.
			int widgetId = quizView.widgetId;

			// jesli zostal przekazany id widgeta to aktualizuj jego wyglad
			if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
			{
				// update the widget's text
				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(quizView.getContext());
				QaLWidget_Provider.updateWidget(quizView.getContext(), appWidgetManager,
						widgetId);
				Logger.logUnleveled(this, "Robi Update");
			}

			quizView.release();

		}

		@Override
		public final void onRefresh() {
			quizView.layoutElements();
		}

	
}
