/*
 * Maps the static language code to the matching string resource for each piece of game text. Every
 * getter switches on language, reading the Polish, German or French resource for codes 1, 2 and 3,
 * and the English one for any other value, including the initial 0. The getters share no state but
 * that one field, so changing it switches every later lookup at once, while texts fetched before
 * the change keep their old language. The widget provider calls getQuestionText this way when it
 * draws the widget image.
 */
package com.MiriDex.QaL_Flags;

import android.content.Context;

//------------------------------------------------------------------------->
//- Language specific texts - used in pl,en,de,fr versions.  [[[

// Static class to provide "multi language" texts used in game

public final class LocalizedStrings
{
	
	 /**
	  * Language code read by every getter: 1 is Polish, 2 German, 3 French, and 0 or any other
	  * value falls to English. It is static, so one value holds for the whole process and for
	  * every caller.
	  */
	 public static int language = 0;
	 
	
	 /**
	  * Returns the question prompt: with language 2 it reads question_de, and with 5 or -1 it
	  * reads question_en. The context is used only to resolve the resource id into text.
	  */
	 public static String getQuestionText(Context context) 
	 	{
            // The empty start value is never returned, since every path through the switch, the
            // default included, assigns txt.
            String txt = "";
            switch (language) {
                    case 1: { 
                            txt = context.getString(R.string.question_pl);
                            break;
                    }
                    case 2: { 
                            txt = context.getString(R.string.question_de);
                            break;
                    }
                    case 3: { 
                            txt = context.getString(R.string.question_fr);
                            break;
                    }
                    // The default covers 0 as well as any code outside 1 to 3, so an unknown code
                    // yields English text instead of failing.
                    default: {
                            txt = context.getString(R.string.question_en);
                            break;
                    }
            }
            return txt;
	 }
            /**
             * Builds the warning from two resources around the unlocked count, joined with single
             * spaces. With language 3 and quiz.unlockedCount 12, the result is str_warning1_fr, a
             * space, 12, a space, then str_warning2_fr. The count is read at call time, so the
             * text reflects the quiz as it stands then, and quiz must not be null because every
             * branch reads its field.
             */
            public static String getWarningText(Context context, QuizManager quiz) 
            {
                    String txt = "";
            switch (language) {
            
                    case 1: { 
                            // String concatenation turns the int into its decimal text, so a count
                            // of 0 shows as 0 and a negative count keeps its minus sign.
                            txt = context.getString(R.string.str_warning1_pl)+ " "+quiz.unlockedCount+" "+context.getString(R.string.str_warning2_pl);
                            break;
                    }
                    case 2: { 
                            txt = context.getString(R.string.str_warning1_de) + " "+quiz.unlockedCount+" "+context.getString(R.string.str_warning2_de);
                            break;
                    }
                    case 3: { 
                            txt = context.getString(R.string.str_warning1_fr) + " "+quiz.unlockedCount+" "+context.getString(R.string.str_warning2_fr);
                            break;
                    }
                    default: {
                            txt = context.getString(R.string.str_warning1_en)+ " "+quiz.unlockedCount+" "+context.getString(R.string.str_warning2_en);
                            break;
                    }
        }
        return txt;
}

 /**
  * Returns the prompt that invites installing the widget, picked by language with the same
  * fallback to English for unknown codes.
  */
 public static String getInstallWidgetText(Context context) 
	 	{
            String txt = "";
            switch (language) {
                    case 1: { 
                            txt = context.getString(R.string.Install_widget_text_pl);
                            break;
                    }
                    case 2: { 
                            txt = context.getString(R.string.Install_widget_text_de);
                            break;
                    }
                    case 3: { 
                            txt = context.getString(R.string.Install_widget_text_fr);
                            break;
                    }
                    default: {
                    		txt = context.getString(R.string.Install_widget_text_en);
                            break;
                    }
            }
            return txt;
	 }
			
 /**
  * Returns the score label, one resource per language. Callers that add the score number do so
  * themselves, since nothing is appended here.
  */
 public static String getScoreText(Context context) 
	 	{
            String txt = "";
            switch (language) {
                    case 1: { 
                            txt = context.getString(R.string.Score_text_pl);
                            break;
                    }
                    case 2: { 
                            txt = context.getString(R.string.Score_text_de);
                            break;
                    }
                    case 3: { 
                            txt = context.getString(R.string.Score_text_fr);
                            break;
                    }
                    default: {
                    		txt = context.getString(R.string.Score_text_en);
                            break;
                    }
            }
            return txt;
	 }   
 
	 /**
	  * Returns the information text about languages, read from the str_info_lang resource of the
	  * current code.
	  */
	 public static String getLangInfoText(Context context) 
	 	{
            String txt = "";
            switch (language) {
                    case 1: { 
                            txt = context.getString(R.string.str_info_lang_pl);
                            break;
                    }
                    case 2: { 
                            txt = context.getString(R.string.str_info_lang_de);
                            break;
                    }
                    case 3: { 
                            txt = context.getString(R.string.str_info_lang_fr);
                            break;
                    }
                    default: {
                    		txt = context.getString(R.string.str_info_lang_en);
                            break;
                    }
            }
            return txt;
	 }
	 
	 /**
	  * Returns the caption for the next button. A code of 1 gives but_next_pl, and 0 gives
	  * but_next_en.
	  */
	 public static String getNextButtonText(Context context) 
	 	{
            String txt = "";
            switch (language) {
                    case 1: { 
                            txt = context.getString(R.string.but_next_pl);
                            break;
                    }
                    case 2: { 
                            txt = context.getString(R.string.but_next_de);
                            break;
                    }
                    case 3: { 
                            txt = context.getString(R.string.but_next_fr);
                            break;
                    }
                    default: {
                    		txt = context.getString(R.string.but_next_en);
                            break;
                    }
            }
            return txt;
	 }
	 
	 /**
	  * Returns the about text. As with every getter, a language change after this call does not
	  * alter the string already returned.
	  */
	 public static String getAboutText(Context context) 
	 	{
            String txt = "";
            switch (language) {
                    case 1: { 
                            txt = context.getString(R.string.str_info_about_pl);
                            break;
                    }
                    case 2: { 
                            txt = context.getString(R.string.str_info_about_de);
                            break;
                    }
                    case 3: { 
                            txt = context.getString(R.string.str_info_about_fr);
                            break;
                    }
                    default: {
                    		txt = context.getString(R.string.str_info_about_en);
                            break;
                    }
            }
            return txt;
	 }
	 
	 /**
	  * Returns the author information text from the str_info_MiriDex resources, chosen by the same
	  * four-way switch.
	  */
	 public static String getAuthorInfoText(Context context) 
	 	{
            String txt = "";
            switch (language) {
                    case 1: { 
                            txt = context.getString(R.string.str_info_MiriDex_pl);
                            break;
                    }
                    case 2: { 
                            txt = context.getString(R.string.str_info_MiriDex_de);
                            break;
                    }
                    case 3: { 
                            txt = context.getString(R.string.str_info_MiriDex_fr);
                            break;
                    }
                    default: {
                    		txt = context.getString(R.string.str_info_MiriDex_en);
                            break;
                    }
            }
            return txt;
	 }
	 
	 /**
	  * Returns the information text about the widget, per language, with English for codes other
	  * than 1 to 3.
	  */
	 public static String getWidgetInfoText(Context context) 
	 	{
            String txt = "";
            switch (language) {
                    case 1: { 
                            txt = context.getString(R.string.str_info_widget_pl);
                            break;
                    }
                    case 2: { 
                            txt = context.getString(R.string.str_info_widget_de);
                            break;
                    }
                    case 3: { 
                            txt = context.getString(R.string.str_info_widget_fr);
                            break;
                    }
                    default: {
                    		txt = context.getString(R.string.str_info_widget_en);
                            break;
                    }
            }
            return txt;
	 }
	 /**
	  * Returns the information text about country data, read from str_info_data_country for the
	  * current language.
	  */
	 public static String getDataCountryInfoText(Context context) 
	 	{
            String txt = "";
            switch (language) {
                    case 1: { 
                            txt = context.getString(R.string.str_info_data_country_pl);
                            break;
                    }
                    case 2: { 
                            txt = context.getString(R.string.str_info_data_country_de);
                            break;
                    }
                    case 3: { 
                            txt = context.getString(R.string.str_info_data_country_fr);
                            break;
                    }
                    default: {
                    		txt = context.getString(R.string.str_info_data_country_en);
                            break;
                    }
            }
            return txt;
	 }
}
