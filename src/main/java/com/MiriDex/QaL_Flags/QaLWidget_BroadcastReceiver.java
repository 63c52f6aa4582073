package com.MiriDex.QaL_Flags;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

 /**
  * Handles the per-widget broadcast: redraws the active widget when the unlocked count changed,
  * then schedules the next check.
  */
 public class QaLWidget_BroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.d("  QALWidget_BroadcastReceiver", "onReceive - Intent [" + intent.getAction() + "]");
		
		// pobranie id widgeta z intentu
		int appWidgetId = QuizTools.getWidgetId(intent);
			
		QuizManager quizManager = new QuizManager(context);
		quizManager.launchSource = 1;
		// Only the widget saved as active is processed; broadcasts for any other id, or an invalid
		// one, do nothing and set no alarm.
		int activeId = quizManager.loadActiveId();
		boolean changed = false;

		// przy zrodle akcji taki sam jak aktywny id widgeta sprawdz czy
		// cos sie zmienilo, jesli tak to zmien i zapisz do pamieci
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID && appWidgetId == activeId) {
				
				// get latest data
				quizManager.loadState();
								
				// sprawdz czy cos sie zmienilo
				if (quizManager.lastUnlocked != quizManager.unlockedCount) {
					// Moves the active id to the last unlocked entry, for example unlockedCount 5
					// makes it 4.
					quizManager.setActiveId(quizManager.unlockedCount - 1);
					changed = true;
				}
								
				// State is saved and the widget redrawn only when a change was found.
				if (changed) {
					// zapisz w pamieci
					quizManager.saveState();				
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				    QaLWidget_Provider.updateWidget(context, appWidgetManager, appWidgetId);
				}
								
				// interwal powiadomien co godzine
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			    // daj alarma na nastepna godzinke 
			    ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis()+AlarmManager.INTERVAL_HOUR,  pendingIntent);								
			}
		}

}
