/*
 * Checks the home-screen widget. It covers the provider's drawing and click intent, the adder
 * activity's result and stored settings, the receiver's check broadcast and alarm, and deletion of
 * the active widget. It also checks that App returns the widget id when it was opened from one.
 * All of these read and write the shared preferences file named here, and alarms are read from
 * Robolectric's shadow AlarmManager.
 */
package com.MiriDex.QaL_Flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class WidgetJobsTest extends QuizHarness {
	final Context context = RuntimeEnvironment.getApplication();
	final AppWidgetManager widgets = AppWidgetManager.getInstance(context);
	final SharedPreferences prefs = context.getSharedPreferences("com.MiriDex.QaL_Flags.IdiomWidget_Provider", 0);

	int addWidget() {
		return shadowOf(widgets).createWidget(QaLWidget_Provider.class, R.layout.appwidget_provider);
	}

	ImageView widgetImage(int id) {
		return shadowOf(widgets).getViewFor(id).findViewById(R.id.idiomwidget_view);
	}

	int flagColour(int id) {
		// A fixed pixel of the drawn bitmap is sampled to tell whether the widget was redrawn.
		return ((BitmapDrawable) widgetImage(id).getDrawable()).getBitmap().getPixel(80, 12);
	}

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	Intent check(int id) {
		// The check broadcast's action ends in the widget id, which is also sent as the standard
		// extra.
		Intent intent = new Intent("QuizWidget_Flags" + id);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		return intent;
	}

	@Test
	public void updateDrawsTheWidgetAndItsClickOpensTheQuiz() {
		int id = addWidget();
		ImageView image = widgetImage(id);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(160, bitmap.getWidth());
		assertEquals(74, bitmap.getHeight());
		image.performClick();
		// The click must start App with the widget's id carried in the intent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(App.class.getName(), started.getComponent().getClassName());
		assertEquals(id, QuizTools.getWidgetId(started));
	}

	@Test
	public void configureStoresTheWidgetAndSetsTheAlarm() {
		Intent intent = new Intent();
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42);
		// Given widget 42, the adder must report OK with that id, store it as active, mark a
		// widget as added, set the alarm for nextMidnight and finish.
		Activity adder = Robolectric.buildActivity(QaLWidget_Adder.class, intent).create().get();
		assertEquals(Activity.RESULT_OK, shadowOf(adder).getResultCode());
		assertEquals(42, shadowOf(adder).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertEquals(42, prefs.getInt("QuizWidget_Flags_ActiveID", 0));
		assertTrue(prefs.getBoolean("QuizWidget_Flags_Added", false));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(QuizTools.nextMidnight(), alarm.getTriggerAtMs());
		assertTrue(adder.isFinishing());

		// With no widget id in the intent, the adder reports cancelled.
		Activity none = Robolectric.buildActivity(QaLWidget_Adder.class, new Intent()).create().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
	}

	@Test
	public void checkRedrawsOnlyTheActiveWidgetWhenTheUnlockedCountChanged() {
		int id = addWidget();
		int before = flagColour(id);
		// A stored unlocked count of 100 differs from the 253 the check computes here, so the
		// active widget counts as changed.
		prefs.edit().putInt("QuizWidget_Flags_ActiveID", id).putInt("QuizWidget_Flags_lastunlocked", 100).commit();
		// A check for a widget that is not active sets no alarm and leaves the count as it was.
		new QaLWidget_BroadcastReceiver().onReceive(context, check(id + 1));
		assertNull(alarms().getNextScheduledAlarm());
		assertEquals(100, prefs.getInt("QuizWidget_Flags_lastunlocked", 0));

		new QaLWidget_BroadcastReceiver().onReceive(context, check(id));
		assertTrue("redrawn", flagColour(id) != before);
		// The redraw stores the new count of 253, and the test expects the flag ID to be set to
		// 252.
		assertEquals(253, prefs.getInt("QuizWidget_Flags_lastunlocked", 0));
		assertEquals(252, prefs.getInt("QuizWidget_Flags_ID", 0));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertNotNull("re-armed", alarm);
		// The new alarm must lie more than 3,500,000 ms (about 58 minutes) ahead.
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 3500000);

		prefs.edit().putInt("QuizWidget_Flags_ID", 5).commit();
		// The count is now 253, so nothing has changed and the ID written above stays 5.
		new QaLWidget_BroadcastReceiver().onReceive(context, check(id));
		assertEquals("nothing changed, nothing saved", 5, prefs.getInt("QuizWidget_Flags_ID", 0));
	}

	@Test
	public void deletingTheActiveWidgetClearsItAndAppReturnsTheWidgetId() {
		int id = addWidget();
		prefs.edit().putInt("QuizWidget_Flags_ActiveID", id).commit();
		Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED);
		deleted.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		new QaLWidget_Provider().onReceive(context, deleted);
		// Deleting the active widget resets the active id to 0.
		assertEquals(0, prefs.getInt("QuizWidget_Flags_ActiveID", -1));

		Intent fromWidget = new Intent(context, App.class);
		QuizTools.putWidgetId(fromWidget, id);
		launch(fromWidget);
		key(KeyEvent.KEYCODE_BACK);
		// The first back closes the start-up dialog and the second ends the activity, which
		// returns OK with the widget id.
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(app.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(app).getResultCode());
		assertEquals(id, shadowOf(app).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}
}
