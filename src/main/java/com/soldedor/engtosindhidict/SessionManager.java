/*
 * Records, in the app's private preferences, which day the word of the day was last chosen and the
 * English and meaning text picked for it. checkForDate compares today's day number with the stored
 * one. When they differ, it stores the new number and returns true. The word getters and setters
 * keep the picked text so later starts on the same day can reuse it.
 */
package com.soldedor.engtosindhidict;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;

public class SessionManager {

    SharedPreferences pref;
    /**
     * The constructor makes one editor that every setter shares, and each setter commits at once,
     * so the write is on disk before the method returns.
     */
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "WordOfTheDay";

    private static final String KEY_DATE = "CURRENT_DATE";
    private static final String KEY_ENGLISH = "CURRENT_ENGLISH";
    private static final String KEY_MEAN = "CURRENT_MEAN";


    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    private void setLastDate(int insertDate) {
        editor.putInt(KEY_DATE, insertDate);
        editor.commit();
    }

    private int getLastDate(){
        // A default of 0 never equals a stored day, so the first check after install always
        // reports a new day.
        return pref.getInt(KEY_DATE , 0);
    }

    public void setLastEnglish(String insertEnglish) {
        editor.putString(KEY_ENGLISH, insertEnglish);
        editor.commit();
    }

    /**
     * Both word getters fall back to "Happy" when nothing has been stored yet.
     */
    public String getLastEnglish(){
        return pref.getString(KEY_ENGLISH , "Happy");
    }

    public void setLastMean(String insertMean) {
        editor.putString(KEY_MEAN, insertMean);
        editor.commit();
    }

    public String getLastMean(){
        return pref.getString(KEY_MEAN , "Happy");
    }


    @SuppressWarnings("deprecation")
    public boolean checkForDate()
    {
        Date nowdate = new Date();
        try {
            // The year, month and day of the month are stored and compared as one number.
            int nowDay = nowdate.getYear() * 10000 + nowdate.getMonth() * 100 + nowdate.getDate();
            // Only a differing value stores the new day, so later calls on the same day return
            // false.
            if (getLastDate() != nowDay){
                Log.i("Seesion "+nowdate.getDate() , "Date is changed " + nowDay);
                Log.i("Session value" , ""+getLastDate());
                setLastDate(nowDay);
                return true;

            } else {
                Log.i("Seesion "+nowdate.getDate() , "No date changed " + nowDay);
                Log.i("Session value" , ""+getLastDate());
                return false;
            }

        } catch (Exception e) {

            // Any exception counts as a new day, but nothing is stored on this path.
            return true;

        }
    }
}
