package com.MiriDex.QaL_Flags;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.RemoteViews;

import app.Logger;
import bitmap.BitmapLoader;
import bitmap.ScaledTextPaint;
import app.scroll.TextBlock;

/**
 * Widget provider: draws the whole widget into one 160x74 bitmap and sets it on a single image
 * view that opens App when tapped.
 */
public class QaLWidget_Provider extends AppWidgetProvider {
    
    /**
     * Render widget image
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Logger.logUnleveled("  QaL_Flags_Provider", "updateAppWidget appWidgetId=" + appWidgetId);
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.appwidget_provider);

        // Fixed bitmap size in pixels; the clip and offsets below are tied to these values.
        int width = 160;
        int height = 74;

         Bitmap widgetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Buduj canvas
        Canvas canvas = new Canvas(widgetBitmap);
        
        // Load quiz state
        QuizManager quiz = new QuizManager(context);
        quiz.launchSource = 1;
        quiz.loadState();
        ScaledTextPaint paint = new ScaledTextPaint(100, (byte)0);
        paint.setAntiAlias(true);
        BitmapLoader loader = BitmapLoader.getInstance();
        // Background first, then the flag inside the clip, then the text, so each layer is drawn
        // over the one before.
        canvas.drawBitmap(loader.loadResource(quiz.context, R.drawable.widget_tlo, 100), 0, 0, paint);
        
        // flaga przeskalowana do szerokosci okna i wysrodkowana w pionie
        canvas.clipRect(10, 7, 149, 66);
        Matrix flagTransform = new Matrix();         
        Bitmap flagBitmap = loader.loadResource(quiz.context, FlagRenderer.getFlagResource(quiz.currentId), 100);
        // Scales the flag to width-21 = 139 px wide. A 278 px flag gives scale 0.5.
        float scale = (float)(width-21) / flagBitmap.getWidth();
        flagTransform.setScale(scale, scale);
        float scaledHeight = flagBitmap.getHeight() * scale;
        // Half the overflow beyond height-15 = 59 px. A flag scaled to 79 px high gives (79-59)>>1 =
        // 10, so it moves up 10 px and stays centred in the clip.
        int overflow = ((int)scaledHeight - (height - 15)) >> 1;
        flagTransform.postTranslate(10, 7 - overflow);
        canvas.drawBitmap(flagBitmap, flagTransform, paint);
        
        
        paint.setAntiAlias(true);
        paint.setARGB(255, 0, 0, 0);
        paint.setTextSize(15);

        // TEXT w oknie widgeta
        TextBlock question = new TextBlock(-1, LocalizedStrings.getQuestionText(quiz.context), paint, 130, (byte)0, 100);
        // tekst z obrysem
        int textX = 15;
        int textY = 30;
        // obrys
        question.drawOn(canvas, textX-1, textY-1);
        question.drawOn(canvas, textX+1, textY+1);
        question.drawOn(canvas, textX-1, textY+1);
        question.drawOn(canvas, textX+1, textY-1);
        paint.setARGB(255, 255, 255, 255);
        question.drawOn(canvas, textX, textY);

        Intent intent = new Intent(context, App.class);
        // Carries the widget id into App, so App's teardown redraws this widget and returns its
        // id.
        QuizTools.putWidgetId(intent, appWidgetId);
       
               
        // Set the image for the button to the generated bitmap
        PendingIntent pendingGameIntent = PendingIntent.getActivity(context, 0, intent, 0);        
        views.setOnClickPendingIntent(R.id.idiomwidget_view, pendingGameIntent);
        views.setImageViewBitmap(R.id.idiomwidget_view, widgetBitmap);
                
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    
    /**
     * Called to update the App Widgets.
     * 
     * @param context Application context
     * @param appWidgetManager AppWidget manager
     * @param appWidgetIds Array of application Widget IDs that should be
     *            updated
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.logUnleveled("  QaL_Flags_Provider" ,"onUpdate");
        for (int appWidgetId : appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId);
        }
    }
    
    /**
     * Called when App Widgets are deleted. Clears the stored active widget id
     * if it is one of them.
     * 
     * @param context Application context
     * @param appWidgetIds Array of deleted application Widget IDs
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    	QuizManager quiz = new QuizManager(context);
 	    quiz.launchSource = 1;
 	    int activeWidgetId = quiz.loadActiveId(); 

    	for (int deletedId : appWidgetIds)
    		if (deletedId == activeWidgetId) {
    			quiz.saveActiveId(0);
    			break;
    		}

    }
    
    /**
      * Called when the last instance of this widget is deleted
      * 
      * @param context Application context
      */
    @Override
    public void onDisabled(Context context) {
        Logger.logUnleveled("  QaL_Flags_Provider" ,"onDisabled");
    }

    /**
     * Called when the first instance of this widget is created
     * 
     * @param context Application context
     */
    @Override
    public void onEnabled(Context context) {
    	 Logger.logUnleveled("  QaL_Flags_Provider" ,"onEnabled");
    }
    
}
