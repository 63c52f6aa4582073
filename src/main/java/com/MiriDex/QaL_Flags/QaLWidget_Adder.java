package com.MiriDex.QaL_Flags;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.Logger;

/**
 * Widget configuration activity: records the new widget as the active one and closes at once,
 * without showing any UI.
 */
public class QaLWidget_Adder extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// ustawienie domyslnego przewrocenia powrotu z tej aktywnoci przed jej zakonczeniem
		// zmienione po zakonczeniu istotnych akcji
		setResult(Activity.RESULT_CANCELED);
		
		QuizManager quizManager = new QuizManager(this);
		// launchSource must be 1 before state or ids are saved, matching the receiver and
		// provider, which also set 1.
		quizManager.launchSource = 1;
		 
		int appWidgetId = QuizTools.getWidgetId(getIntent()); //pobranie Widget ID Intentu
		
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {		
			
			//wywoaj sub-intent nowego widgeta 
			ComponentName comp = new ComponentName(this, QaLWidget_BroadcastReceiver.class);
			
			// The action includes the widget id, so each widget has its own broadcast intent.
			Intent checkIntent = new Intent("QuizWidget_Flags"+appWidgetId);
			checkIntent.setComponent(comp);
			checkIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	        // The first check runs at the next 01:01:01 UTC; the receiver then re-arms itself hourly.
	        PendingIntent broadcastIntent = PendingIntent.getBroadcast(this, 0, checkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        
	        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC, QuizTools.nextMidnight(), broadcastIntent);
	          
			// zapisanie id tego widgeta
			 quizManager.saveActiveId(appWidgetId);
					
			// Make sure we pass back the original appWidgetId
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			
			setResult(RESULT_OK, resultValue);
			
			// Marks in preferences that a widget was added; commit() writes synchronously before
			// finish().
			SharedPreferences prefs = getSharedPreferences("com.MiriDex.QaL_Flags.IdiomWidget_Provider", MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("QuizWidget_Flags_Added", true);
			edit.commit();			
			
		}
		else{
			// brak id widgeta
			Logger.logUnleveled("  QaL_Flags_Adder", "Brak widget ID !");
		}
	
		// Runs on both paths, so the activity never stays open.
		finish();
	}

	

}
