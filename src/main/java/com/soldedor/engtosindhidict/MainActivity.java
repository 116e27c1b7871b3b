/*
 * Main screen of the dictionary: a background thread fills listModels with every word row from
 * DataBaseHandler, while a text watcher filters that list by prefix into searchModel and shows the
 * result in the list view. Tapping a result copies its id, English word and meaning into static
 * fields on ListModel and then starts MeanActivity, which reads them back, so those fields must be
 * set before startActivity. A banner ad and an interstitial ad are loaded only when the device
 * reports a connected network, and the interstitial is shown on some taps and then reloaded. The
 * options menu opens HistoryActivity, Trick or a share chooser.
 */
package com.soldedor.engtosindhidict;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {


    /**
     * Log tag used by the interstitial load callback.
     */
    private static final String TAG = "MyActivity";
    private RelativeLayout rel;
    private TextView textViewWod, textViewWodMean;
    private ListView listView;
    private Button searchCancel;
    private EditText searchBox;
    private ImageView splashImage;
    private AdView advt;
    private InterstitialAd interstitialAd;

    /**
     * Rebuilt on every text change with the words whose prefix matches the search box; while the
     * box is non-empty, item clicks look up their position in this list.
     */
    private ArrayList<ListModel> searchModel = new ArrayList<>();
    /**
     * Full word list, filled on the loader thread; every add and the search scan lock on this list
     * object, and the first adapter wraps this same list.
     */
    private ArrayList<ListModel> listModels = new ArrayList<>();
    /**
     * Interstitial ad unit id, read from string resources in onCreate before loadAd uses it.
     */
    String AD_UNIT_ID = "";
    /**
     * Counts word taps to pace the interstitial; the item click listener shows how it is reset.
     */
    int countclick = 0;
    /**
     * Set by the loader thread once loading ends, even when it fails, and read on the UI thread by
     * onBackPressed; volatile makes that write visible across the two threads.
     */
    private volatile boolean isDataLoadComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The action bar colour is set only on API levels above Honeycomb.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3389e5")));
        }
        AD_UNIT_ID = getString(R.string.interid);
        advt = findViewById(R.id.advt);
        rel = findViewById(R.id.rel3);
        textViewWod = findViewById(R.id.wod);
        textViewWodMean = findViewById(R.id.wodMean);
        listView = findViewById(R.id.searchlist);
        splashImage = findViewById(R.id.splash);
        listView.setVisibility(View.GONE);
        // isTablet is a static flag written by MeanActivity through checkScreenSize, so its value
        // here comes from an earlier visit to that screen or from ListModel's own initial value.
        if (ListModel.isTablet) {
            splashImage.setImageResource(R.drawable.tablet);
        }
        // Ads are requested only when isOnline reports a connected network; otherwise the banner
        // is hidden and interstitialAd stays null, so displayInterstitial does nothing.
        if (isOnline()) {
            loadAd();
            Log.i("net ", "Avalable");
        } else {
            Log.i("net ", "Not Avalable");
            advt.setVisibility(View.GONE);
        }
        // The first adapter wraps listModels itself, so it reports whatever rows the loader has
        // added; the list view stays hidden until text is typed.
        MyListAdapter adapter = new MyListAdapter(getApplicationContext(), listModels);
        listView.setAdapter(adapter);

        // Starts the background load; the watcher below may run before loading finishes and then
        // sees only the words added so far.
        loadData();
        searchBox = findViewById(R.id.searchbox);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = searchBox.getText().toString();
                int textLength = text.length();
                // searchModel is cleared before each rescan. With empty text every word matches,
                // because substring(0, 0) is the empty string, but the list is hidden in that
                // case.
                searchModel.clear();
                if (textLength > 0) {
                    searchCancel.setVisibility(View.VISIBLE);
                    rel.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    searchCancel.setVisibility(View.INVISIBLE);
                    rel.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }

                // Case-insensitive prefix match. Words shorter than the typed text are skipped so
                // substring stays in range. For example, "ca" matches "Cat" and "cable", while
                // "cats" skips "Cat" (3 < 4). The loader thread may still be adding words, so the
                // list is read under the same lock.
                synchronized (listModels) {
                    for (int i = 0; i < listModels.size(); i++) {
                        String str_title = listModels.get(i).getEnglish();
                        if (textLength <= str_title.length()) {
                            if (text.equalsIgnoreCase(str_title.substring(0, textLength)))
                                searchModel.add(listModels.get(i));
                        }
                    }
                }
                // A new adapter is set on every keystroke so that the list shows the freshly
                // rebuilt searchModel.
                MyListAdapter adapter = new MyListAdapter(getApplicationContext(), searchModel);
                listView.setAdapter(adapter);
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                i.setClass(getApplicationContext(), MeanActivity.class);

                // With an empty box the position is looked up in listModels, otherwise in
                // searchModel.
                if (searchBox.getText().length() == 0) {
                    // These static fields are the hand-off to MeanActivity, which reads them in
                    // its onCreate.
                    ListModel.TableId = listModels.get(position).getId();
                    ListModel.meanEnglish = listModels.get(position).getEnglish();
                    ListModel.meanMean = listModels.get(position).getHindi();
                    Log.i("data ", "   " + ListModel.TableId);
                } else {
                    ListModel.TableId = searchModel.get(position).getId();
                    ListModel.meanEnglish = searchModel.get(position).getEnglish();
                    ListModel.meanMean = searchModel.get(position).getHindi();
                    Log.i("data ", "   " + ListModel.TableId);
                }
                // Taps counted as 1 and as 5 try to show an ad. After 5 the counter resets to 0,
                // so the sixth tap counts as 1 again, and ads are tried on taps 1, 5, 6, 10, 11
                // and so on.
                countclick++;
                if (countclick == 1){
                    displayInterstitial();
                }
                else if (countclick == 5){
                    displayInterstitial();
                    countclick = 0;
                }
                // The interstitial is shown first, and MeanActivity is then started in the same
                // click.
                startActivity(i);
            }
        });
        searchCancel = findViewById(R.id.searchBoxCancel);
        searchCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which also hides the list and sets these
                // same visibilities.
                searchBox.setText("");
                searchCancel.setVisibility(View.INVISIBLE);
                rel.setVisibility(View.VISIBLE);
            }
        });
        // Concatenating with the empty string turns the static word-of-the-day values into text
        // for the two views.
        textViewWod.setText("" + ListModel.wodEnglish);
        textViewWodMean.setText("" + ListModel.wodMean);

    }

    /**
     * Runs on the loader thread: it opens the word database, walks every row returned by
     * getAllWord and appends a ListModel built from the English, Id and Hindi columns. An empty
     * cursor leaves the list unchanged. Each add takes the list lock separately, so a search can
     * run between rows and see a partial list.
     */
    public void infoListDetails() {

        DataBaseHandler handler = new DataBaseHandler(getApplicationContext());
        handler.opendb();
        Cursor cursor = handler.getAllWord();
        if (cursor.moveToFirst()) {
            do {
                ListModel model = new ListModel();
                model.setEnglish(cursor.getString(cursor.getColumnIndex("English")));
                model.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                model.setHindi(cursor.getString(cursor.getColumnIndex("Hindi")));
                synchronized (listModels) {
                    listModels.add(model);
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the handler that produced it.
        cursor.close();
        handler.close();
    }

    /**
     * Runs infoListDetails on a new thread so database reading happens off the UI thread; the
     * finally block sets isDataLoadComplete whether loading succeeded or threw.
     */
    private void loadData() {
        try {

            Thread thr = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        infoListDetails();
                        Log.i("Thread", "Load complete");
                    } catch (Exception ex) {
                        Log.i("Thread Error", "Load data not completed");
                    } finally {
                        Log.i("Thread", "Load complete in FINALLY");
                        isDataLoadComplete = true;
                    }

                }
            });
            thr.start();
        } catch (Exception e) {

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.menu_history:
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), HistoryActivity.class);
                startActivity(intent);
                return true;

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
     * Builds a chooser for a plain-text SEND that carries ListModel.shareAppLink and a fixed
     * subject. It queries every activity that handles plain-text SEND. A package matching the
     * first substring has localIntent pinned to it, and each package matching one of the other
     * substrings gets an explicit intent to that activity, labelled with the app's own label and
     * icon. Those labelled intents go into EXTRA_INITIAL_INTENTS, which the chooser lists
     * alongside its own targets.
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

        // When no package matches, the array is empty and the chooser shows only its standard
        // targets.
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(chooserIntent);
    }

    /**
     * Returns true only when an active network exists and reports connected or connecting,
     * available and connected; a null active network gives false.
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
     * Loads the banner and makes it visible, then requests an interstitial with the same request.
     * The interstitial arrives asynchronously: interstitialAd keeps its previous value until
     * onAdLoaded runs, and a failed load leaves it unchanged.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        advt.loadAd(adRequest);
        advt.setVisibility(View.VISIBLE);

        InterstitialAd.load(this, AD_UNIT_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = ad;
                        Log.i(TAG, "onAdLoaded");
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time. A newer ad that loaded meanwhile is kept.
                                if (interstitialAd == ad) interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time. A newer ad that loaded meanwhile is kept.
                                if (interstitialAd == ad) interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                });
    }
    /**
     * Calls loadAd right after showing, to fetch the next interstitial; this also reloads the
     * banner.
     */
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitialAd != null) {
            interstitialAd.show(this);
            loadAd();
        }
    }



    /**
     * Calls RateThisApp.onStart before showRateDialogIfNeeded each time this activity starts.
     */
    @Override
    public void onStart() {

        super.onStart();
        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this);

    }



    @Override
    public void onStop() {
        super.onStop();

    }
    /**
     * Back is ignored until the loader thread has set isDataLoadComplete; after that it behaves as
     * usual.
     */
    @Override
    public void onBackPressed() {
        if (isDataLoadComplete) {
            super.onBackPressed();
        }
    }

}
