/*
 * Robolectric tests that run MainActivity against the library classes under stubs and read back
 * what it passed to them. UnityPlayer and FlurryAgent log under their own tags, so most checks
 * idle the main looper and then inspect the shadow log. PurchasingManager answers every purchase
 * with FAILED, so the success paths are driven by handing made-up responses straight to a
 * ButtonClickerObserver. JUnit makes a new instance per test, so each test gets its own freshly
 * set-up activity.
 */
package com.quavania.testC2DM;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.Receipt;
import com.facebook.Session;
import com.quavania.web.WebActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() takes the activity through create, start and resume, so every test begins with a
     * running, visible activity.
     */
    private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private MainActivity activity = controller.get();

    /**
     * Runs everything posted to the main looper. PurchasingManager posts its answers, so they are
     * not seen until this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<ShadowLog.LogItem> logs(String tag) {
        idle();
        return ShadowLog.getLogsForTag(tag);
    }

    /**
     * Returns the newest message sent to the game. With none logged yet, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static String lastToGame() {
        List<ShadowLog.LogItem> messages = logs("Unity");
        return messages.get(messages.size() - 1).msg;
    }

    /**
     * Returns the previous network so the test can put it back. Passing null means no network.
     */
    private NetworkInfo setNetwork(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(network);
        return before;
    }

    @Test
    public void startRunsEverythingAndStopWindsItDown() {
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals("stand-in-user", activity.getCurrentUser());
        assertEquals("session started: " + activity.getString(R.string.flurry_app_id), logs("Flurry").get(0).msg);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(MainActivity.isActive);
        controller.pause();
        assertFalse(MainActivity.isActive);
        controller.stop().destroy();
        assertEquals(0, content.getChildCount());
        assertEquals("session ended", logs("Flurry").get(1).msg);
    }

    @Test
    public void dialogsSendTheirTagsAndHide() {
        // With 1, the positive button sends "yes" and the negative button sends "no". With 0, the
        // first label "OK" sits on the negative button, and pressing it sends "no". HideDialog
        // gives true while a dialog is up and false once none is left.
        MainActivity.showDialog("Hello", "OK", "Cancel", 1, "yes", "no");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Gravity.CENTER, ((TextView) dialog.findViewById(android.R.id.message)).getGravity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(lastToGame().endsWith(": yes"));
        MainActivity.showDialog("Hello", "OK", "Cancel", 1, "yes", "no");
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(lastToGame().endsWith(": no"));

        MainActivity.showDialog("Hello", "OK", "Cancel", 0, "yes", "no");
        idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(lastToGame().endsWith(": no"));
        MainActivity.showDialog("Hello", "OK", "Cancel", 0, "yes", "no");
        idle();
        assertTrue(MainActivity.HideDialog());
        assertFalse(MainActivity.HideDialog());
    }

    @Test
    public void messagesGoWhereRegistered() {
        // Answers go to the object and method registered last, so the FAILED purchase arrives as
        // "Store.onStore: PurchaseValidationError".
        MainActivity.registerMessageReciever("Store", "onStore");
        MainActivity.buyItem("gold");
        assertEquals("Store.onStore: PurchaseValidationError", lastToGame());
        // Registration goes through a static method, so it outlives this test. This call replaces
        // Store.onStore.
        MainActivity.registerMessageReciever("Main Camera", "onReceivePushMessage");
    }

    @Test
    public void buyAnswersAndSavesEntitlements() {
        // PurchasingManager refuses every purchase, so the game hears PurchaseValidationError and
        // nothing is saved.
        MainActivity.buyItem("gold");
        assertTrue(lastToGame().endsWith(": PurchaseValidationError"));
        assertFalse(MainActivity.checkPurchasedItem("gold"));

        // Cleared first, so the null check below proves that buyItem with no network never records
        // the key.
        MainActivity.lastItemKey = null;
        NetworkInfo network = setNetwork(null);
        MainActivity.buyItem("gold");
        assertTrue(lastToGame().endsWith(": purchaseNetworkError"));
        assertNull(MainActivity.lastItemKey);
        setNetwork(network);

        // An entitled receipt with SUCCESSFUL status saves its sku and reports success.
        MainActivity.ButtonClickerObserver store = activity.new ButtonClickerObserver(activity);
        store.onPurchaseResponse(new PurchaseResponse("stand-in-user", PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL,
                new Receipt("sword", Receipt.ItemType.ENTITLED)));
        assertTrue(MainActivity.checkPurchasedItem("sword"));
        assertTrue(lastToGame().endsWith(": PurchaseValidationSucceed"));

        // Traced: buyItem records "shield", and the FAILED answer delivered by idle leaves that
        // record in place. ALREADY_ENTITLED with a "helmet" receipt then saves both "helmet" and
        // "shield" and clears lastItemKey.
        MainActivity.buyItem("shield");
        idle();
        store.onPurchaseResponse(new PurchaseResponse("stand-in-user", PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED,
                new Receipt("helmet", Receipt.ItemType.ENTITLED)));
        assertTrue(MainActivity.checkPurchasedItem("helmet"));
        assertTrue(MainActivity.checkPurchasedItem("shield"));
        assertNull(MainActivity.lastItemKey);
        assertTrue(lastToGame().endsWith(": PurchaseValidationSucceed"));
    }

    @Test
    public void savedKeysLastAcrossRestarts() {
        // A newly built activity still finds the key after the first one is destroyed, so the key
        // lives outside any activity instance.
        MainActivity.addKeyToSavedStore("gold");
        assertTrue(MainActivity.checkPurchasedItem("gold"));
        assertFalse(MainActivity.checkPurchasedItem("silver"));
        controller.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MainActivity.checkPurchasedItem("gold"));
    }

    @Test
    public void restoreSavesEntitledReceipts() {
        // PurchasingManager answers a restore with SUCCESSFUL and an empty receipt set, and the
        // game hears this as RestoreTransactionSuccess.
        MainActivity.restoreAllPurchasedItems();
        assertTrue(lastToGame().endsWith(": RestoreTransactionSuccess"));

        MainActivity.ButtonClickerObserver store = activity.new ButtonClickerObserver(activity);
        // Of the two receipts, only the ENTITLED one is saved. The CONSUMABLE potion is not saved.
        store.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse("stand-in-user",
                PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, new HashSet<Receipt>(Arrays.asList(
                new Receipt("sword", Receipt.ItemType.ENTITLED), new Receipt("potion", Receipt.ItemType.CONSUMABLE)))));
        assertTrue(MainActivity.checkPurchasedItem("sword"));
        assertFalse(MainActivity.checkPurchasedItem("potion"));
        // FAILED comes with a null receipt set. The game hears RestoreTransactionError, and the
        // run shows that the set is not read on this path.
        store.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse("stand-in-user",
                PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.FAILED, null));
        assertTrue(lastToGame().endsWith(": RestoreTransactionError"));
    }

    @Test
    public void deviceQueries() {
        // Robolectric starts with a connected network. getLanguage has the form language_COUNTRY,
        // as Locale.toString gives it.
        assertTrue(MainActivity.isNetworkAvailable());
        setNetwork(null);
        assertFalse(MainActivity.isNetworkAvailable());
        Locale.setDefault(Locale.FRANCE);
        assertEquals("fr_FR", MainActivity.getLanguage());
        assertEquals("com.quavania.testC2DM", MainActivity.getPackageNameFunc());
    }

    @Test
    public void moreGamesOpensTheUrl() {
        // The window is started for a result. Building WebActivity from that same intent shows
        // that the url extra reaches the WebView.
        MainActivity.openMoreGamesWindow("http://localhost/more-games");
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost/more-games", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void flurryEventTakesArrayLengthPairs() {
        // The last argument counts the pairs to take. With 2, only a=1 and b=2 are sent, and c=3
        // is dropped.
        MainActivity.callFlurryEventWithParams("level", new String[] {"a", "b", "c"}, new String[] {"1", "2", "3"}, 2);
        List<ShadowLog.LogItem> events = logs("Flurry");
        assertEquals("event level {a=1, b=2}", events.get(events.size() - 1).msg);
    }

    @Test
    public void nookShopGetsTheEan() {
        // Returns 0 and starts the shop action with the EAN as its extra.
        assertEquals(0, MainActivity.s3eDSUtilsGotoNOOKShop("9781234567890"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bn.sdk.shop.details", intent.getAction());
        assertEquals("9781234567890", intent.getStringExtra("product_details_ean"));
    }

    @Test
    public void lockedOrientationIgnoresRequestsUntilUnlocked() {
        // Traced: the lock keeps portrait, and the sensor request is ignored. After unlock,
        // requests apply again, and landscape is what remains after teardown.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.lockRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        activity.unlockRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        controller.pause().stop().destroy();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void savedStateKeepsTheFacebookSession() {
        // The saved bundle holds a session that restoreSession can rebuild. restoreSession returns
        // null when the bundle holds none.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        assertNotNull(Session.restoreSession(activity, null, null, state));
    }
}
