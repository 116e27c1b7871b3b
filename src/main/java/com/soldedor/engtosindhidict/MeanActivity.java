/*
 * Shows the meanings of the word picked on the main screen. It reads the selected English word and
 * its comma-separated meaning string from static ListModel fields, splits that string into
 * distinct entries and lists them with MyListMeanAdapter. Opening the screen also records the
 * entry in the history database and loads a banner ad when online. A text-to-speech engine reads
 * the English word aloud, and the speaker button is enabled only after onInit accepts the US
 * English voice. This screen also computes the tablet flag that MainActivity reads.
 */
package com.soldedor.engtosindhidict;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MeanActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, View.OnClickListener {
    private ListView listView;
    private TextToSpeech tts;
    private TextView engText;
    private AdView advt;
    private ImageButton sound;
    private MyListMeanAdapter adapterMean;
    /**
     * English word shown in the header. getMeaning sets it as a side effect, so it must be read
     * after that call.
     */
    private String English;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3389e5")));
        }
        setContentView(R.layout.activity_malayalam_mean);
        // Stores whether the screen diagonal is at least 6.7 inches in the shared static flag that
        // MainActivity uses to choose its splash image.
        ListModel.isTablet = checkScreenSize(MeanActivity.this, 6.7);
        // The activity is its own init listener, so onInit runs once the engine has finished
        // starting.
        tts = new TextToSpeech(this, this);
        sound = findViewById(R.id.pronoun);
        // Disabled until onInit finds the voice (an ImageButton takes no android:enabled).
        sound.setEnabled(false);
        advt = findViewById(R.id.advt);
        sound.setOnClickListener(this);
        // getMeaning must run before engText is set because it fills the English field; the id
        // argument comes from the static hand-off.
        ArrayList<ListModel> twoStrings = getMeaning(ListModel.TableId);

        engText = findViewById(R.id.meanEnglish);
        engText.setText(English);
        listView = findViewById(R.id.meanlist);
        adapterMean = new MyListMeanAdapter(getApplicationContext(), twoStrings);
        listView.setAdapter(adapterMean);

        // Every onCreate writes one history entry for the current word.
        addHistory();
        showAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mean, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {

            case R.id.pp:
                startActivity(new Intent(getApplicationContext(), Trick.class));

                return true;

            case R.id.menu_shareapp:
                shareApp();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Uses the same chooser logic as the main screen: a plain-text SEND with the app link, plus
     * labelled explicit intents for matching packages placed in EXTRA_INITIAL_INTENTS.
     */
    private void shareApp() {
        Intent localIntent = new Intent();
        localIntent.setAction("android.intent.action.SEND");
        String shareText = "" + ListModel.shareAppLink;
        localIntent.putExtra("android.intent.extra.TEXT", shareText);
        localIntent.putExtra("android.intent.extra.SUBJECT", "Try this App");
        localIntent.setType("text/plain");

        PackageManager packageManager = getPackageManager();
        Intent sendInt = new Intent(Intent.ACTION_SEND);
        sendInt.setType("text/plain");

        // Generate tailored share list
        Intent chooserIntent = Intent.createChooser(localIntent, "Share via");
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(sendInt, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;

            if (packageName.contains("com.google.android.gm")) {
                localIntent.setPackage(packageName);
            } else if (packageName.contains("com.whatsapp") || packageName.contains("com.google.android.apps.plus") || packageName.contains("twitter") || packageName.contains("facebook")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Try this App");
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(packageManager), ri.icon));
            }

        }

        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(chooserIntent);
    }

    /**
     * Splits ListModel.meanMean on commas and drops exact duplicates through a HashSet, which
     * gives no fixed order. Spaces are kept, so "a,b,a" yields two entries while "a, a" yields "a"
     * and " a"; split drops trailing empty pieces.
     */
    private ArrayList<ListModel> getMeaning(int TableId) {
        String meanings = ListModel.meanMean;
        English = ListModel.meanEnglish;
        Log.i("MyString", "" + meanings);
        String[] separated = meanings.split(",");
        Set<String> uniqueWords = new HashSet<String>();
        for (int j = 0; j < separated.length; j++) {
            uniqueWords.add(separated[j]);
        }
        String[] result = uniqueWords.toArray(new String[0]);
        return infoListDetails(result);

    }

    /**
     * finish is called after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Wraps each meaning string in a ListModel with only the Hindi field set, keeping the array
     * order; an empty array gives an empty list.
     */
    public ArrayList<ListModel> infoListDetails(String[] result) {
        ArrayList<ListModel> nfoDetails = new ArrayList<ListModel>();
        if (result.length != 0) {
            for (int i = 0; i < result.length; i++) {
                ListModel nfo = new ListModel();
                nfo.setHindi(result[i]);
                nfoDetails.add(nfo);
            }
        }
        return nfoDetails;
    }

    /**
     * Saves the selected id, the English word and the full, unsplit meaning string through
     * HistoryDataBaseHandler.addEntry.
     */
    private void addHistory() {
        HistoryDataBaseHandler dbh = new HistoryDataBaseHandler(getApplicationContext());
        ListModel nfo = new ListModel();
        nfo.setId(ListModel.TableId);
        nfo.setEnglish(ListModel.meanEnglish);
        nfo.setHindi(ListModel.meanMean);
        dbh.addEntry(nfo);


    }

    /**
     * Returns true when the diagonal is at least the given number of inches. Each side keeps its
     * fraction: 1080x1920 at 480 dpi gives 2.25 and 4, and sqrt(21.0625) ≈ 4.59.
     */
    public static boolean checkScreenSize(Activity activity, double minDiagonalInches) {
        // Dividing the pixel sizes by densityDpi gives inches per side; densityDpi is a
        // generalized density bucket rather than the panel's exact density.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        double screenWidth = ((double) metrics.widthPixels / metrics.densityDpi);
        double screenHeight = ((double) metrics.heightPixels / metrics.densityDpi);
        double diagonalinInches = Math.sqrt((screenWidth * screenWidth) + (screenHeight * screenHeight));
        Log.i("Screen  Diaogonal ", "" + diagonalinInches);
        if (diagonalinInches >= minDiagonalInches) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();


    }

    /**
     * The engine is stopped and shut down before super.onDestroy, so it is released when this
     * screen is destroyed.
     */
    @Override
    public void onDestroy() {

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * On success it asks for Locale.US. Missing data or an unsupported language leaves the button
     * disabled, and any other result enables it. A failed init only logs.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                sound.setEnabled(true);
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    /**
     * Speaks the header text and drops anything still queued, because of QUEUE_FLUSH; the rate is
     * set after speak is issued.
     */
    private void speakOut() {

        String text = engText.getText().toString();
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        tts.setSpeechRate(-1); // set speech speed rate
    }

    /**
     * Only the speaker button is handled; it is the only view given this listener.
     */
    @Override
    public void onClick(View v) {
        if (v == sound) {
            speakOut();
        }

    }


    /**
     * Uses the same test as MainActivity.isOnline: a non-null active network that is connected or
     * connecting, available and connected.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Loads and shows the banner when isOnline is true and hides it otherwise; this screen
     * requests no interstitial.
     */
    private void showAds() {

        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            advt.loadAd(adRequest);
            advt.setVisibility(View.VISIBLE);
            Log.i("net ", "Avalable");
        } else {
            Log.i("net ", "Not Avalable");
            advt.setVisibility(View.GONE);
        }
    }

}
