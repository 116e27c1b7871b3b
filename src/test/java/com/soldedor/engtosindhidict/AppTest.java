/*
 * Robolectric tests that drive the app through its screens. launch builds SplashActivity, waits
 * for the intent it starts, builds MainActivity from that intent and waits for the private
 * isDataLoadComplete flag. Helpers read list rows through the adapter, pick items from the menu
 * each screen inflates, and open a word by typing it into the search box and clicking the first
 * result. The tests cover the database copy on first start, word of the day, prefix search,
 * meanings, speech, history, sharing, the privacy page, the banner and the rate dialog. Steps
 * within one test share state through the app's databases and preferences.
 */
package com.soldedor.engtosindhidict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Drives the app as a user does, starting each time from its launcher, SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The application context reaches the app's database paths, assets and system services.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Waits for the activity to start its next screen, as the splash thread does after a delay. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about 5 s in all. Each round first idles the
        // main looper, so anything posted to the main thread has run before the shadow is asked
        // for a started intent.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("no activity was started");
        return null;
    }

    /** Starts the app from its launcher and returns the main screen once its word list is loaded. */
    private MainActivity launch() throws InterruptedException {
        // setup drives the activity through create, start and resume, so its onCreate work has
        // run.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the splash's own intent, so any extras it set are carried
        // over.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitForLoad(main);
        return main;
    }

    private static void waitForLoad(MainActivity main) throws InterruptedException {
        // Reads the private field by reflection. The loop ends when the flag turns true or after
        // about 5 s, and returns without failing either way.
        for (int i = 0; i < 100 && !(Boolean) ReflectionHelpers.getField(main, "isDataLoadComplete"); i++) {
            Thread.sleep(50);
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks the intent's target class before building, so a wrong next screen fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks a menu item from the menu that the screen itself inflates. */
    private static void clickMenu(AppCompatActivity activity, int id) {
        // RoboMenu is an in-memory menu. onCreateOptionsMenu inflates the screen's own items into
        // it, and the found item is passed straight to onOptionsItemSelected with no toolbar
        // involved.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(id));
        activity.onOptionsItemSelected(menu.findItem(id));
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, and the cast expects each
            // row to be a TextView.
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    private static MeanActivity openWord(MainActivity main, String word) {
        ((EditText) main.findViewById(R.id.searchbox)).setText(word);
        ListView list = main.findViewById(R.id.searchlist);
        // Clicks position 0, the first match, straight after setText, so the search list must
        // already be filled by then.
        list.performItemClick(null, 0, 0);
        return open(MeanActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void firstStartCopiesTheDatabaseShowsTheMessageAndOpensTheMainScreen() throws Exception {
        // The first start of a fresh app must show the first-run message and have copied db.db
        // into the database directory.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.getSupportActionBar());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.firstMessage).getVisibility());
        assertTrue(context.getDatabasePath("db.db").exists());
        // Back is ignored while the splash is still loading.
        splash.onBackPressed();
        // The activity is still alive after back is pressed.
        assertFalse(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // Later starts open the copied database instead of copying the bundled one over it again.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("db.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // Adds a row that the bundled data lacks. If a later start copied db.db over again, Zebra
        // would be gone, so finding it in the search below shows that the copy was kept.
        db.execSQL("INSERT INTO Dictionary (English, Hindi) VALUES ('Zebra', 'زيبرا')");
        db.close();
        MainActivity main = launch();
        ((EditText) main.findViewById(R.id.searchbox)).setText("zeb");
        assertEquals(Arrays.asList("Zebra"), rows(main.findViewById(R.id.searchlist)));
    }

    @Test
    public void aNewDayPicksAWordOfTheDayAndTheSameDayReusesIt() throws Exception {
        // After this first launch the app is no longer on its first start, which is why the next
        // splash hides firstMessage.
        launch();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.firstMessage).getVisibility());
        MainActivity main = open(MainActivity.class, nextStarted(splash));
        String wod = ((TextView) main.findViewById(R.id.wod)).getText().toString();
        String mean = ((TextView) main.findViewById(R.id.wodMean)).getText().toString();
        // The shown text must match Word of the day : English (Hindi).
        assertTrue(wod, wod.matches("Word of the day : .+ \\(.+\\)"));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("db.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // Rebuilds both label texts from the Wod table's English, Hindi and Mean columns. A
        // matching row shows that the word on screen comes from that table, and the concatenation
        // must equal the screen text exactly.
        Cursor c = db.rawQuery("SELECT 1 FROM Wod WHERE 'Word of the day : ' || English || ' (' || Hindi || ')' = ?"
                + " AND 'Meaning : ' || Mean = ?", new String[]{wod, mean});
        assertTrue(c.moveToFirst());
        c.close();
        db.close();

        // A relaunch on the same day must show the same word and meaning.
        MainActivity again = launch();
        assertEquals(wod, ((TextView) again.findViewById(R.id.wod)).getText().toString());
        assertEquals(mean, ((TextView) again.findViewById(R.id.wodMean)).getText().toString());
    }

    @Test
    public void searchListsTheWordsStartingWithThePrefixAndCancelClearsIt() throws Exception {
        MainActivity main = launch();
        EditText box = main.findViewById(R.id.searchbox);
        ListView list = main.findViewById(R.id.searchlist);
        box.setText("bo");
        // bo gives Book and Boy, and BR gives Bread and Brother, so matching ignores case. rel3 is
        // hidden while results are shown.
        assertEquals(Arrays.asList("Book", "Boy"), rows(list));
        assertEquals(View.GONE, main.findViewById(R.id.rel3).getVisibility());
        box.setText("BR");
        assertEquals(Arrays.asList("Bread", "Brother"), rows(list));
        box.setText("Cats");
        // Cats has no match, so the adapter holds zero rows.
        assertEquals(0, list.getAdapter().getCount());

        // Cancel empties the box, brings rel3 back and hides the result list.
        main.findViewById(R.id.searchBoxCancel).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel3).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void tappingAWordShowsItsMeaningsOnceEach() throws Exception {
        MeanActivity mean = openWord(launch(), "friend");
        assertEquals("Friend", ((TextView) mean.findViewById(R.id.meanEnglish)).getText().toString());
        List<String> meanings = rows(mean.findViewById(R.id.meanlist));
        // A size of 2 together with both meanings present means neither meaning is repeated,
        // whatever the order.
        assertEquals(2, meanings.size());
        assertTrue(meanings.containsAll(Arrays.asList("دوست", "يار")));
    }

    @Test
    public void theSpeakButtonWaitsForTheVoiceThenSaysTheWord() throws Exception {
        MainActivity main = launch();
        ImageButton speak = openWord(main, "water").findViewById(R.id.pronoun);
        // The last TextToSpeech created belongs to the meaning screen just opened.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertFalse(speak.isEnabled());
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // With no language marked available in the shadow, a successful init still leaves the
        // button disabled.
        assertFalse(speak.isEnabled());

        // Availability is registered before a new meaning screen is opened, so that screen's init
        // sees US English as available.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        speak = openWord(main, "water").findViewById(R.id.pronoun);
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(speak.isEnabled());
        speak.performClick();
        // The spoken text is the entry's English word as stored, with a capital W, not the typed
        // water.
        assertEquals("Water", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void historyListsTheLookedUpWordsAndReopensTheirMeaning() throws Exception {
        MainActivity main = launch();
        openWord(main, "sun");
        // Opening each word adds it to history, so two rows are expected.
        openWord(main, "moon");
        clickMenu(main, R.id.menu_history);
        HistoryActivity history = open(HistoryActivity.class, shadowOf(main).getNextStartedActivity());
        ListView list = history.findViewById(R.id.historylist);
        // The rows come back in lookup order, with Sun first.
        assertEquals(Arrays.asList("Sun", "Moon"), rows(list));

        // Tapping the first row reopens Sun with its two meanings, through the ListModel
        // hand-over.
        list.performItemClick(null, 0, 0);
        MeanActivity mean = open(MeanActivity.class, shadowOf(history).getNextStartedActivity());
        assertEquals("Sun", ((TextView) mean.findViewById(R.id.meanEnglish)).getText().toString());
        assertEquals(2, rows(mean.findViewById(R.id.meanlist)).size());
    }

    @Test
    public void shareOpensAChooserWithTheAppLinkFromBothScreens() throws Exception {
        MainActivity main = launch();
        MeanActivity mean = openWord(main, "book");
        // Both screens must handle the same share menu id.
        for (AppCompatActivity screen : new AppCompatActivity[]{main, mean}) {
            clickMenu(screen, R.id.menu_shareapp);
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the send intent in EXTRA_INTENT, and its text must end in the
            // app's store details link.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                    .endsWith("details?id=com.soldedor.engtosindhidict"));
        }
    }

    @Test
    public void privacyPolicyLoadsTheBundledPageAndAnErrorLeadsBackToTheMainScreen() throws Exception {
        MainActivity main = launch();
        clickMenu(main, R.id.pp);
        Trick trick = open(Trick.class, shadowOf(main).getNextStartedActivity());
        WebView webView = trick.findViewById(R.id.webview);
        // The shadow records the last URL loaded, which must be the bundled asset page.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
        InputStream page = context.getAssets().open("privacy_policy.html");
        // read returns -1 for an empty file, so a positive first byte shows that the asset exists
        // and has content.
        assertTrue(page.read() > 0);
        page.close();

        // Fires the page client's error callback directly, as a failed load would.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "file:///x");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        // Pressing OK must start MainActivity and finish this screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(trick).getNextStartedActivity().getComponent().getClassName());
        assertTrue(trick.isFinishing());
    }

    @Test
    public void theBannerShowsOnlineAndIsHiddenOffline() throws Exception {
        // Robolectric starts with an active network, so the banner shows. With the active network
        // info set to null, the next launch hides it.
        assertEquals(View.VISIBLE, launch().findViewById(R.id.advt).getVisibility());
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, launch().findViewById(R.id.advt).getVisibility());
    }

    /** Starts the main screen until the app has been started ten times in all. */
    private MainActivity startTenTimes() throws InterruptedException {
        // launch plus the seven bare MainActivity starts of the loop (starts 2 to 8) must stay
        // below the rate threshold, which the null check after the loop confirms. The one further
        // start then reaches it.
        launch();
        for (int starts = 2; starts < 9; starts++) {
            waitForLoad(Robolectric.buildActivity(MainActivity.class).setup().get());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForLoad(main);
        return main;
    }

    @Test
    public void theRateDialogShowsOnceDueAndRateNowOpensTheStore() throws Exception {
        MainActivity main = startTenTimes();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        // Rate now opens the store page for this package.
        assertEquals("market://details?id=com.soldedor.engtosindhidict", store.getDataString());

        // reset clears the shadow's latest dialog, so a null after the new start means no dialog
        // was shown once the user had rated.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterAsksAgainAfterMoreStartsAndNoThanksStopsForGood() throws Exception {
        startTenTimes();
        // Later resets the count. The next round asserts that no dialog appears before its last
        // start, so the app asks again only after a full round.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        // Another round of ten starts asks again, and not before.
        startTenTimes();
        // No opts out, so even the last start of the third round shows no dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        startTenTimes();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
