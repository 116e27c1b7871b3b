/*
 * Splash screen that prepares shared state in ListModel and then opens MainActivity. On the first
 * run, when db.db is not yet in the databases folder, it opens both database handlers, shows a
 * first-run message and leaves after 1.5 seconds. On later runs it asks SessionManager whether the
 * day has changed. If it has, it draws a new random word of the day, saves it and leaves after 1
 * second; otherwise it restores the saved word and opens MainActivity at once. Back is ignored
 * until the delayed thread has opened MainActivity.
 */
package com.soldedor.engtosindhidict;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class SplashActivity extends AppCompatActivity {

    /**
     * The splash thread writes this and onBackPressed reads it on the UI thread, hence volatile.
     */
    private volatile boolean isDataLoadComplete = false;
    private ImageView splashImg;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor("#3389e5")));
        }
        setData();
        RateThisApp.onStart(this);

        splashImg = findViewById(R.id.splashImg);
        // The result goes into a static ListModel field, where it outlives this activity.
        ListModel.isTablet = checkScreenSize(getApplicationContext());

        if (ListModel.isTablet) {
            splashImg.setImageResource(R.drawable.tablet);
        }
        prepareAndOpenMain();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.splash, menu);
        return true;
    }

    private void prepareAndOpenMain() {
        try {
            // The first start after install is the one that still has to copy the bundled db.db.
            ListModel.launchMode = getDatabasePath("db.db").exists() ? 1 : 0;
            if (ListModel.launchMode == 0) {
                // Opening the handlers copies the bundled databases on first run
                DataBaseHandler db = new DataBaseHandler(getApplicationContext());
                db.opendb();
                db.closedb();
                // Clear the cached word of the day
                ListModel.wodEnglish = "";
                ListModel.wodMean = "";
                WODDataBaseHandler wodDB = new WODDataBaseHandler(getApplicationContext());
                wodDB.opendb();
                wodDB.closedb();

                TextView firstIn = findViewById(R.id.firstMessage);
                firstIn.setVisibility(View.VISIBLE);
                // The first run waits longer, 1500 ms, while the first-run message stays visible.
                startThreadForSession(1500);
            } else {
                SessionManager session = new SessionManager(getApplicationContext());
                // Check for date is Changed or not
                if (session.checkForDate()) {
                    setWordofTheDay(session);
                    startThreadForSession(1000);
                } else {
                    // Same day: reuse the saved word and open MainActivity with no delay.
                    ListModel.wodEnglish = session.getLastEnglish();
                    ListModel.wodMean = session.getLastMean();
                    Intent inte = new Intent(getApplicationContext(),
                            MainActivity.class);
                    startActivity(inte);
                    finish();
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Sleeps for timer milliseconds on a new thread. The finally block sets the flag and opens
     * MainActivity even if the sleep is interrupted.
     */
    private void startThreadForSession(final int timer) {

        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (this) {
                        sleep(timer);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    isDataLoadComplete = true;
                    Intent intent = new Intent(SplashActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };

        splashThread.start();

    }

    /**
     * Draws a random word, and if that throws, the previously saved text is used instead. Either
     * way the result is written back to the session so the rest of the day reuses it.
     */
    private void setWordofTheDay(SessionManager session) {
        try {

            Log.i("Word of day", "Change");
            ListModel word = wordOfDay(getRandomNumber());
            ListModel.wodEnglish = word.getEnglish();
            ListModel.wodMean = word.getHindi();

        } catch (Exception e) {
            ListModel.wodEnglish = session.getLastEnglish();
            ListModel.wodMean = "" + session.getLastMean();
        }

        session.setLastEnglish(ListModel.wodEnglish);
        session.setLastMean(ListModel.wodMean);
    }

    // Picks a random word id for the word of the day
    private int getRandomNumber() {
        Random r = new Random();
        // nextInt(1615) gives 0 to 1614, so the id ranges from 1 to 1615.
        int random = r.nextInt(1615) + 1;
        Log.e("Random ", "" + random);
        return random;
    }

    /**
     * Reads the Wod row with the given id. If several rows match, the loop keeps the last one; if
     * none match, the returned model keeps whatever its constructor set. Errors while reading
     * columns are swallowed, and the cursor and helper are closed afterwards.
     */
    public ListModel wordOfDay(int num) {
        WODDataBaseHandler wodDataBaseHandler = new WODDataBaseHandler(getApplicationContext());
        wodDataBaseHandler.opendb();
        Cursor c = wodDataBaseHandler.getSingleWord(num);
        ListModel word = new ListModel();


        try {
            if (c.moveToFirst()) {
                do {
                    // For a row with English w, Hindi h and Mean m, this sets English to "Word of
                    // the day : w (h)" and the Hindi field to "Meaning : m".
                    word.setEnglish("Word of the day : " + c.getString(c.getColumnIndex("English")) + " (" + c.getString(c.getColumnIndex("Hindi")) + ")");
                    word.setHindi("Meaning : " + c.getString(c.getColumnIndex("Mean")));
                    Log.e("new wod", word.getEnglish() + "  " + word.getHindi());
                }

                while (c.moveToNext());
            }

        } catch (Exception et) {

        }

        c.close();
        wodDataBaseHandler.close();


        return word;

    }


    /**
     * The mask keeps only the size bits of screenLayout, and large or xlarge counts as a tablet.
     */
    private boolean checkScreenSize(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        return (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE)
                || (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }


    private void setData() {
        ListModel.shareAppLink = "Guys, I'm using English To Sindhi Dictionary App. It's really cool.\r\n\r\nDownload from : https://play.google.com/store/apps/details?id=" + getPackageName();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onBackPressed() {
        /*
         * if the data is already loaded, user can go back
         */
        if (isDataLoadComplete) {
            super.onBackPressed();
        }
    }


}
