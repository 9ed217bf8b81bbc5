/*
 * Robolectric tests of StartActivity's purchase, permission and app-update paths. Purchases are
 * driven the way the billing library receives them: a ProxyBillingActivity gets a result intent
 * holding a response code and one JSON purchase of the premium product. The billing client in
 * StartActivity then reacts on the main looper. assertPremium judges premium three ways at once:
 * AdConfig.isPremium, the buy panel's visibility and whether any ad flag is still set. One test
 * binds FakePlayStore as the billing service so that the acknowledgement of a purchase can be
 * observed.
 */
package com.bluetooth.audio.widget.bluetooth.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;


import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.purchase.UpdateSuccessListener;
import billing.BillingService;
import config.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Product id written into every fake purchase's JSON.
     */
    private static final String PREMIUM = "com.bluetooth.audio.widget.megatron.purchase";

    /** A Play Store billing service the test installs: it owns nothing and acknowledges. */
    static final class FakePlayStore extends Binder implements BillingService {
        /**
         * Purchase tokens in the order acknowledgePurchase received them; the acknowledgement test
         * expects exactly one, "tok".
         */
        final ArrayList<String> acknowledged = new ArrayList<>();

        /**
         * Builds a reply with the given RESPONSE_CODE and an always-empty purchase list, so
         * getPurchases reports nothing owned.
         */
        static Bundle answer(int code) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", code);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
            return bundle;
        }

        /**
         * Product details and buy intents answer code 4 and never an intent; only getPurchases and
         * acknowledgePurchase answer 0.
         */
        public Bundle getProductDetails(String type, ArrayList<String> ids) { return answer(4); }
        public Bundle getBuyIntent(int api, String id, String type, Bundle extras) { return answer(4); }
        public Bundle getPurchases(String type) { return answer(0); }
        public Bundle acknowledgePurchase(String token) { acknowledged.add(token); return answer(0); }
    }

    @Before
    public void adsOn() {
        // The ad flags are static, so a premium grant in one test would leave them off for the
        // next; all three are set on before each test.
        AdConfig.showBanner = AdConfig.showInterstitial = AdConfig.showNative = true;
    }

    /**
     * Runs the main looper's queued tasks, where click work and billing callbacks land.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the Play Store's purchase screen answers, handed back through ProxyBillingActivity. */
    private static void purchaseScreenAnswers(int resultCode, int responseCode, boolean acknowledged) {
        // Builds the purchase JSON by concatenation, e.g. with acknowledged true:
        // {"productId":"<PREMIUM>","purchaseState":0,"purchaseToken":"tok","acknowledged":true}.
        Intent data = new Intent().putExtra("RESPONSE_CODE", responseCode).putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST",
                new ArrayList<>(Arrays.asList("{\"productId\":\"" + PREMIUM + "\",\"purchaseState\":0,\"purchaseToken\":\"tok\",\"acknowledged\":" + acknowledged + "}")));
        // Uses a fresh proxy activity on each call and passes request code 100 with the result; a
        // cancelled result carries no data intent at all.
        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class).setup().get();
        proxy.onActivityResult(100, resultCode, resultCode == Activity.RESULT_CANCELED ? null : data);
        idle();
    }

    /**
     * Premium means a GONE buy panel and all three ad flags false; not premium means a VISIBLE
     * panel and at least one flag still true.
     */
    private static void assertPremium(StartActivity activity, boolean premium) {
        assertEquals(premium, AdConfig.isPremium(activity));
        assertEquals(premium ? View.GONE : View.VISIBLE, activity.buyLayout.getVisibility());
        assertEquals(!premium, AdConfig.showBanner || AdConfig.showInterstitial || AdConfig.showNative);
    }

    @Test
    public void unpaidStartShowsBuyPanelAndBuyNowFindsNoBilling() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        assertPremium(activity, false);
        // With no billing service bound, the buy button shows only the wait toast and starts no
        // activity.
        activity.buyNowButton.performClick();
        idle();
        assertEquals("Please wait..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertPremium(activity, false);
    }

    @Test
    public void purchaseResultsGrantPremiumOnlyWhenOwned() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // A cancelled result with code 1 grants nothing.
        purchaseScreenAnswers(Activity.RESULT_CANCELED, 1, false);
        assertPremium(activity, false);
        // Unacknowledged, with no Play Store to acknowledge it: not granted
        purchaseScreenAnswers(Activity.RESULT_OK, 0, false);
        assertPremium(activity, false);
        // With no service bound, only an owned purchase already marked acknowledged grants
        // premium.
        purchaseScreenAnswers(Activity.RESULT_OK, 0, true);
        assertPremium(activity, true);
    }

    @Test
    public void alreadyOwnedGrantsPremium() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // Code 7 grants premium even though the purchase is unacknowledged and no service is
        // bound.
        purchaseScreenAnswers(Activity.RESULT_OK, 7, false);
        assertPremium(activity, true);
    }

    @Test
    public void unacknowledgedPurchaseIsAcknowledgedThenGrantsPremium() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the billing component and its BIND action with the package manager, then maps
        // binds to that component onto FakePlayStore, so the client in StartActivity can connect
        // during setup.
        ComponentName play = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(play);
        shadowOf(app.getPackageManager()).addIntentFilterForService(play, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        FakePlayStore playStore = new FakePlayStore();
        shadowOf(app).setComponentNameAndServiceForBindService(play, playStore);

        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // Idling first lets the posted connection work finish before readiness is asserted.
        idle();
        assertTrue(activity.billingClient.isReady());
        purchaseScreenAnswers(Activity.RESULT_OK, 0, false);
        // The acknowledgement finishes asynchronously, so the loop polls up to 200 times at 10 ms,
        // about 2 s in all, and idles after each sleep to deliver results to the main looper.
        for (int i = 0; i < 200 && !AdConfig.isPremium(activity); i++) {
            Thread.sleep(10);
            idle();
        }
        // Exactly one acknowledgement, carrying the token from the purchase JSON.
        assertEquals(Arrays.asList("tok"), playStore.acknowledged);
        assertPremium(activity, true);
    }

    @Test
    public void createWidgetAsksForPermissionsThenOpensMain() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // First pass: cancelling the dialog closes it without any permission request.
        activity.createWidgetButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.createWidgetButton.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Second pass: Done closes the dialog and requests BLUETOOTH_PERMISSIONS with request code
        // 11111.
        dialog.findViewById(R.id.btnDone).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(11111, request.requestCode);
        assertEquals(Arrays.asList(StartActivity.BLUETOOTH_PERMISSIONS), Arrays.asList(request.requestedPermissions));

        // Third pass: with the permissions already granted, the same button starts MainActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartActivity.BLUETOOTH_PERMISSIONS);
        activity.createWidgetButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appUpdateStartsImmediateFlowOnlyWhenAvailableAndCompletesDownloaded() throws Exception {
        // Only create() runs at first, so the fake can replace the real update manager before
        // start and resume.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).create();
        StartActivity activity = controller.get();
        FakeAppUpdateManager updates = new FakeAppUpdateManager(activity);
        activity.appUpdateManager = updates;
        updates.setUpdateNotAvailable();
        // Feeds the fake's update info to UpdateSuccessListener; with no update available the
        // immediate flow must stay hidden.
        updates.getAppUpdateInfo().addOnSuccessListener(new UpdateSuccessListener(activity, 1));
        idle();
        assertFalse(updates.isImmediateFlowVisible());

        // A flexible update downloaded while away is completed on resume
        updates.setUpdateAvailable(2);
        // Drives the fake through a whole flexible update: version code 2 available, flow started,
        // accepted, download started and completed, all while the activity is not yet resumed.
        updates.startUpdateFlowForResult(updates.getAppUpdateInfo().getResult(), AppUpdateType.FLEXIBLE, activity, 1);
        updates.userAcceptsUpdate();
        updates.downloadStarts();
        updates.downloadCompletes();
        // The install splash appearing after start and resume shows the activity completes an
        // already downloaded update at that point.
        controller.start().resume();
        idle();
        assertTrue(updates.isInstallSplashScreenVisible());

        // Uses a fresh fake so the immediate-flow check does not see state left by the flexible
        // flow.
        updates = new FakeAppUpdateManager(activity);
        activity.appUpdateManager = updates;
        updates.setUpdateAvailable(2);
        updates.getAppUpdateInfo().addOnSuccessListener(new UpdateSuccessListener(activity, 1));
        idle();
        assertTrue(updates.isImmediateFlowVisible());
    }
}
