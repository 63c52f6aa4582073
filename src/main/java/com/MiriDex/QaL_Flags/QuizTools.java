/*
 * Static helpers for the home-screen widget: reading and writing the widget id on intents, and
 * finding the next daily time for scheduling.
 */
package com.MiriDex.QaL_Flags;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;

import app.Logger;

import java.util.Date;

public final class QuizTools {
	/**
	 * Returns 0 when the intent has no extras or the key is missing; only the first case is
	 * logged.
	 */
	public static synchronized int getWidgetId(final Intent intent) {
		int widgetId = 0;
		final Bundle extras = intent.getExtras();
		if (extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		}
		else {
			Logger.logUnleveled("  QaL_Flags_Tools", "Brak zdarzenia extra !");
		}
		return widgetId;
	}

	// Returns the first moment at 01:01:01 UTC that lies after the current time.
	public static long nextMidnight() {

		final long currentTimeMillis = System.currentTimeMillis();
		final Date date = new Date();
		// Builds today's 01:01:01 UTC from the local date with the old Date API, then adds whole
		// days until it is no longer before now.
		long utc = Date.UTC(date.getYear(), date.getMonth(), date.getDate(), 1, 1, 1);
		while (utc < currentTimeMillis) {
			utc += DateUtils.DAY_IN_MILLIS;
		}
		return utc;
	}

	public static synchronized void putWidgetId(final Intent intent, final int widgetId) {
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// Giving each widget id its own data URI makes intents for different widgets differ in
		// data, so intent matching treats them as separate.
		intent.setData(Uri.withAppendedPath(Uri.parse("com.MiriDex.QaL_Flags.IdiomWidget_Provider://widget/id/"), String.valueOf(widgetId)));
	}



}
