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
        RemoteViews rViews = new RemoteViews(context.getPackageName(),
                R.layout.appwidget_provider);

        // Fixed bitmap size in pixels; the clip and offsets below are tied to these values.
        int sw = 160;
        int sh = 74;

         Bitmap widget_bitmap = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);

        // Buduj canvas
        Canvas wCanvas = new Canvas(widget_bitmap);
        
        // Load quiz state
        QuizManager quiz = new QuizManager(context);
        quiz.launchSource = 1;
        quiz.loadState();
        ScaledTextPaint wTextPaint = new ScaledTextPaint(100, (byte)0);
        wTextPaint.setAntiAlias(true);
        BitmapLoader bRef = BitmapLoader.getInstance();
        // Background first, then the flag inside the clip, then the text, so each layer is drawn
        // over the one before.
        wCanvas.drawBitmap(bRef.loadResource(quiz.context, R.drawable.widget_tlo, 100), 0, 0, wTextPaint);
        
        // flaga przeskalowana do szerokosci okna i wysrodkowana w pionie
        wCanvas.clipRect(10, 7, 149, 66);
        Matrix flagTransform = new Matrix();         
        Bitmap par_bitmap = bRef.loadResource(quiz.context, FlagRenderer.getFlagResource(quiz.currentId), 100);
        // Scales the flag to sw-21 = 139 px wide. A 278 px flag gives scale 0.5.
        float scale_factor_tx = (float)(sw-21) / (float)par_bitmap.getWidth();
        flagTransform.setScale(scale_factor_tx, scale_factor_tx);
        float flag_height_on_widget = (float)par_bitmap.getHeight() * (float)scale_factor_tx;
        // Half the overflow beyond sh-15 = 59 px. A flag scaled to 79 px high gives (79-59)>>1 =
        // 10, so it moves up 10 px and stays centred in the clip.
        int flag_h_ct = ((int)flag_height_on_widget - (sh - 15)) >> 1;
        flagTransform.postTranslate(10, 7 - flag_h_ct);
        wCanvas.drawBitmap(par_bitmap, flagTransform, wTextPaint);
        
        
        wTextPaint.setAntiAlias(true);
        wTextPaint.setARGB(255, 0, 0, 0);
        wTextPaint.setTextSize(15);

        // TEXT w oknie widgeta
        final String tx_txt = LocalizedStrings.getQuestionText(quiz.context);
        TextBlock questionP = new TextBlock(-1, tx_txt, wTextPaint, 130, (byte)0, 100);
        // tekst z obrysem
        int mid_frameoffsetX = 15;
        int mid_frameoffsetY = 30;
        // obrys
        questionP.drawOn(wCanvas, mid_frameoffsetX-1, mid_frameoffsetY-1);
        questionP.drawOn(wCanvas, mid_frameoffsetX+1, mid_frameoffsetY+1);
        questionP.drawOn(wCanvas, mid_frameoffsetX-1, mid_frameoffsetY+1);
        questionP.drawOn(wCanvas, mid_frameoffsetX+1, mid_frameoffsetY-1);
        wTextPaint.setARGB(255, 255, 255, 255);
        questionP.drawOn(wCanvas, mid_frameoffsetX, mid_frameoffsetY);

        Intent intent = new Intent(context, App.class);
        // Carries the widget id into App, so App's teardown redraws this widget and returns its
        // id.
        QuizTools.putWidgetId(intent, appWidgetId);
       
               
        // Set the image for the button to the generated bitmap
        PendingIntent pendingGameIntent = PendingIntent.getActivity(context, 0, intent, 0);        
        rViews.setOnClickPendingIntent(R.id.idiomwidget_view, pendingGameIntent);
        rViews.setImageViewBitmap(R.id.idiomwidget_view, widget_bitmap);
                
        appWidgetManager.updateAppWidget(appWidgetId, rViews);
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

    	for (int widto : appWidgetIds)
    		if (widto == activeWidgetId) {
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
