/*
 * Keeps two values in the private preference file RateThisApp: a start counter and an opt-out
 * flag. onStart adds one to the counter on each call. showRateDialogIfNeeded shows a three-button
 * dialog only while the flag is unset and the counter has reached the threshold. Rate now and No
 * both set the flag, which stops all later dialogs. Later resets the counter, so the dialog
 * returns only after another ten starts.
 */
package com.soldedor.engtosindhidict;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's starts and, once enough have passed, asks the user to rate the app, until the
 * user rates it or declines.
 */
public class RateThisApp {
    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_LAUNCH_TIMES = "LAUNCH_TIMES";
    private static final String KEY_OPT_OUT = "OPT_OUT";
    /**
     * Compared with a plain less-than, so a counter of 9 shows nothing and a counter of 10 shows
     * the dialog.
     */
    private static final int LAUNCH_TIMES_THRESHOLD = 10;

    public static void onStart(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first call stores 1. commit writes synchronously, so a
        // check made right after sees the new count.
        pref.edit().putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1).commit();
    }

    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The opt-out flag wins over the count, which onStart keeps raising after the user has
        // opted out.
        if (pref.getBoolean(KEY_OPT_OUT, false)
                || pref.getInt(KEY_LAUNCH_TIMES, 0) < LAUNCH_TIMES_THRESHOLD) {
            return;
        }
        // The dialog needs a context that can host a window, such as an activity.
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pref.edit().putBoolean(KEY_OPT_OUT, true).commit();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the counter is reset here; the flag stays unset, so ten more
                        // onStart calls bring the dialog back.
                        pref.edit().putInt(KEY_LAUNCH_TIMES, 0).commit();
                    }
                })
                .setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Sets the same flag as Rate now but opens nothing.
                        pref.edit().putBoolean(KEY_OPT_OUT, true).commit();
                    }
                })
                .show();
    }
}
