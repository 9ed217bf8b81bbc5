/*
 * Runs the app's home screen: it connects to the Play billing service, queries owned in-app
 * purchases, watches for app updates and unlocks premium when a purchase arrives. onCreate binds
 * the BillingClient and starts the async purchase query. It then registers an install-state
 * listener on the AppUpdateManager, which onDestroy unregisters, and onResume asks for fresh
 * update info on every resume. Purchase results come back through onPurchasesUpdated. It
 * acknowledges new purchases through the same client and calls grantPremium for owned ones, which
 * saves the flag and switches off the ad flags held in AdConfig.
 */
package com.bluetooth.audio.widget.bluetooth.battery;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PreferenceStore;
import androidx.appcompat.widget.TimeoutRunnable;

import com.android.billingclient.api.Purchase;
import com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration.ExitScreen;
import compat.ReceiverCompat;
import com.google.android.gms.internal.play_billing.BillingApiEvent;
import com.google.android.gms.internal.play_billing.BillingApiEventBuilder;
import com.google.android.gms.internal.play_billing.BillingLog;
import com.google.android.gms.internal.play_billing.ImmutableItemList;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import billing.AcknowledgeParams;
import billing.BillingBroadcastReceiver;
import billing.BillingCallable;
import billing.BillingClient;
import billing.BillingResult;
import billing.BillingResults;
import billing.BillingServiceConnection;
import billing.PurchasesUpdatedListener;
import common.BillingUtils;
import config.AdConfig;
import app.purchase.ActivityClickListener;
import app.purchase.PurchaseLauncher;
import app.purchase.StartActivityHolder;
import app.purchase.UpdateSuccessListener;

import java.util.List;

public class StartActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    public static final Integer PERMISSION_REQUEST_CODE = 11111;
    public static final String[] LOCATION_PERMISSIONS;
    public static final String[] BLUETOOTH_PERMISSIONS;

    static {
        LOCATION_PERMISSIONS = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // Adds the Bluetooth connect/scan and notification permissions to the location pair; these
        // three exist only on newer API levels (BLUETOOTH_CONNECT and BLUETOOTH_SCAN from API 31,
        // POST_NOTIFICATIONS from API 33).
        BLUETOOTH_PERMISSIONS = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.POST_NOTIFICATIONS
        };

    }

    /**
     * Compared against purchase.getProducts() in onPurchasesUpdated; in the acknowledged-purchase
     * branch, only a purchase that lists this product grants premium.
     */
    public final String premiumSku = "com.bluetooth.audio.widget.megatron.purchase";

    public Button buyNowButton, createWidgetButton;
    public LinearLayout buyLayout;
    /**
     * Created in onCreate; onResume dereferences it directly, which relies on the lifecycle always
     * running onCreate first.
     */
    public AppUpdateManager appUpdateManager;
    public StartActivityHolder installStateListener;

    /**
     * One client per activity instance, created in onCreate and reused by onPurchasesUpdated to
     * acknowledge purchases.
     */
    public BillingClient billingClient;


    @Override
    public final void onBackPressed() {
        // Opens ExitScreen instead of calling super, so back never finishes this activity by
        // itself.
        startActivity(new Intent(StartActivity.this, ExitScreen.class));
    }

    @Override
    public final void onDestroy() {

        // The null check covers a destroy that happens before onCreate got as far as creating the
        // listener.
        StartActivityHolder listener = installStateListener;
        if (listener != null) {
            appUpdateManager.unregisterListener(listener);
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-checks update availability on every return to the screen; the listener gets this
        // activity and the int 0, where onCreate passes 1.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateSuccessListener(this, 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        createWidgetButton = (Button) findViewById(R.id.btnCreateWidget);
        buyNowButton = (Button) findViewById(R.id.btnBuyNow);
        buyLayout = (LinearLayout) findViewById(R.id.llBuy);

        // The activity is passed both as context and as the PurchasesUpdatedListener, so purchase
        // results are delivered to onPurchasesUpdated below.
        billingClient = new BillingClient(this, this);
        // Handed to the service connection below, which reports the setup outcome to it.
        PurchaseLauncher purchaseLauncher = new PurchaseLauncher(this);

        // Connect to the Play Store billing service
        if (billingClient.isReady()) {
            // Already connected: the setup only logs an event and does nothing else.
            BillingLog.logInfo("BillingClient", "Service connection is valid. No need to re-initialize.");
            PreferenceStore eventLogger = billingClient.logger;
            BillingApiEventBuilder eventBuilder = BillingApiEvent.newBuilder();
            eventBuilder.setEventType(6);
            eventLogger.logEvent((BillingApiEvent) eventBuilder.build());
            BillingResult okResult = BillingResults.ok;
        } else if (billingClient.connectionState == 1) {
            BillingLog.logWarning("BillingClient", "Client is already in the process of connecting to billing service.");
            billingClient.logger.logFailure(BillingUtils.createLogEntry(37, 6, BillingResults.alreadyConnecting));
        } else if (billingClient.connectionState == 3) {
            BillingLog.logWarning("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            billingClient.logger.logFailure(BillingUtils.createLogEntry(38, 6, BillingResults.serviceDisconnected));
        } else {
            // Marks the client as connecting before registering and binding, so a second start
            // during setup takes the state-1 branch above instead of binding twice.
            billingClient.connectionState = 1;
            PreferenceStore broadcastManager = billingClient.broadcastManager;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
            // broadcastManager carries the context in primary and the receiver in secondary; the
            // registered flag keeps the purchase broadcast receiver from being registered twice.
            BillingBroadcastReceiver receiver = (BillingBroadcastReceiver) broadcastManager.secondary;
            Context receiverContext = (Context) broadcastManager.primary;
            if (!receiver.registered) {
                PreferenceStore receiverManager = receiver.manager;
                // From API 33 the registration goes through ReceiverCompat instead of the plain
                // Context call.
                if (Build.VERSION.SDK_INT >= 33) {
                    ReceiverCompat.registerReceiver(receiverContext, (BillingBroadcastReceiver) receiverManager.secondary, filter);
                } else {
                    receiverContext.registerReceiver((BillingBroadcastReceiver) receiverManager.secondary, filter);
                }
                receiver.registered = true;
            }
            BillingLog.logInfo("BillingClient", "Starting in-app billing setup.");
            billingClient.serviceConnection = new BillingServiceConnection(billingClient, purchaseLauncher);
            // The bind intent is pinned to the Play Store package; queryIntentServices then
            // resolves the concrete service class that gets bound.
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            List<ResolveInfo> services = billingClient.context.getPackageManager().queryIntentServices(serviceIntent, 0);
            // 0 means the bind attempt was made, any other value is the failure reason that gets logged
            int failureCode = 0;
            // Only the first resolved service is used. An empty or null list gives 41, a null
            // serviceInfo gives 1, a wrong package or missing class name gives 40, and a refused
            // bind gives 39.
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    if ("com.android.vending".equals(packageName) && className != null) {
                        ComponentName componentName = new ComponentName(packageName, className);
                        Intent bindIntent = new Intent(serviceIntent);
                        bindIntent.setComponent(componentName);
                        bindIntent.putExtra("playBillingLibraryVersion", billingClient.libraryVersion);
                        // A true return only means the bind request was accepted; the connected or
                        // failed outcome arrives later through billingClient.serviceConnection.
                        if (billingClient.context.bindService(bindIntent, billingClient.serviceConnection, Context.BIND_AUTO_CREATE)) {
                            BillingLog.logInfo("BillingClient", "Service was bonded successfully.");
                        } else {
                            BillingLog.logWarning("BillingClient", "Connection to Billing service is blocked.");
                            failureCode = 39;
                        }
                    } else {
                        BillingLog.logWarning("BillingClient", "The device doesn't have valid Play Store.");
                        failureCode = 40;
                    }
                } else {
                    failureCode = 1;
                }
            } else {
                failureCode = 41;
            }
            // Every failure puts the state back to 0 so a later start can try again. Example: with
            // no Play Store the service list is empty, failureCode becomes 41, the state returns
            // to 0 and billingUnavailable is logged.
            if (failureCode != 0) {
                billingClient.connectionState = 0;
                BillingLog.logInfo("BillingClient", "Billing service unavailable on device.");
                billingClient.logger.logFailure(BillingUtils.createLogEntry(failureCode, 6, BillingResults.billingUnavailable));
            }
        }

        // A separate launcher receives the owned-purchases result, whichever branch below delivers
        // it.
        PurchaseLauncher queryLauncher = new PurchaseLauncher(this);

        // Query the owned in-app purchases
        if (!billingClient.isReady()) {
            billingClient.logger.logFailure(BillingUtils.createLogEntry(2, 9, BillingResults.serviceDisconnected));
            queryLauncher.onPurchasesQueried(ImmutableItemList.empty());
        } else if (TextUtils.isEmpty("inapp")) {
            BillingLog.logWarning("BillingClient", "Please provide a valid product type.");
            billingClient.logger.logFailure(BillingUtils.createLogEntry(50, 9, BillingResults.invalidProductType));
            queryLauncher.onPurchasesQueried(ImmutableItemList.empty());
        } else if (billingClient.executeAsync(new BillingCallable(billingClient, "inapp", queryLauncher, 3), 30000L,
                new TimeoutRunnable(billingClient, queryLauncher, 13), billingClient.getHandler()) == null) {
            BillingResult queryResult = billingClient.getConnectionResult();
            billingClient.logger.logFailure(BillingUtils.createLogEntry(25, 9, queryResult));
            queryLauncher.onPurchasesQueried(ImmutableItemList.empty());
        }

        // The install-state listener is registered before the success listener is attached to the
        // pending update-info task.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        installStateListener = new StartActivityHolder(this);

        Task appUpdateInfo = appUpdateManager.getAppUpdateInfo();

        appUpdateManager.registerListener(installStateListener);

        appUpdateInfo.addOnSuccessListener(new UpdateSuccessListener(this, 1));

        // Hides the purchase area for users already marked premium; grantPremium hides it when
        // premium is granted later.
        if (AdConfig.isPremium(this)) {
            buyLayout.setVisibility(View.GONE);
        }

        // Both buttons share one listener class, told apart by the int argument.
        buyNowButton.setOnClickListener(new ActivityClickListener(this, 0));
        createWidgetButton.setOnClickListener(new ActivityClickListener(this, 1));


    }


    // PurchasesUpdatedListener Callback
    @Override
    public final void onPurchasesUpdated(BillingResult result, List purchases) {

        int responseCode = result.responseCode;

        // 0: OK
        if (responseCode == 0) {
            if (purchases != null) {

                // Only purchases in the PURCHASED state are handled; pending or other states are
                // skipped.
                for (Purchase purchase : (List<Purchase>) purchases) {

                    boolean isPurchased = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;

                    if (isPurchased) {

                        PurchaseLauncher launcher = new PurchaseLauncher(this);

                        // A purchase not yet acknowledged is only acknowledged here; premium is
                        // granted in this method only for purchases that arrive already
                        // acknowledged.
                        if (!purchase.isAcknowledged()) {
                            String purchaseToken = purchase.getPurchaseToken();
                            if (purchaseToken == null) {
                                // Throwing here leaves the callback, so any purchases later in the
                                // list are not processed.
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            AcknowledgeParams params = new AcknowledgeParams(1);
                            params.purchaseToken = purchaseToken;

                            // Same checks as the purchase query: each failure is logged and
                            // reported to launcher.onAcknowledgeResult with the matching result,
                            // and a null from executeAsync reports the client's connection result.
                            if (!billingClient.isReady()) {
                                BillingResult notReady = BillingResults.serviceDisconnected;
                                billingClient.logger.logFailure(BillingUtils.createLogEntry(2, 3, notReady));
                                launcher.onAcknowledgeResult(notReady);
                            } else if (TextUtils.isEmpty(params.purchaseToken)) {
                                BillingLog.logWarning("BillingClient", "Please provide a valid purchase token.");
                                BillingResult invalidToken = BillingResults.invalidPurchaseToken;
                                billingClient.logger.logFailure(BillingUtils.createLogEntry(26, 3, invalidToken));
                                launcher.onAcknowledgeResult(invalidToken);
                            } else if (!billingClient.acknowledgeSupported) {
                                BillingResult notSupported = BillingResults.featureNotSupported;
                                billingClient.logger.logFailure(BillingUtils.createLogEntry(27, 3, notSupported));
                                launcher.onAcknowledgeResult(notSupported);
                            } else if (billingClient.executeAsync(new BillingCallable(billingClient, params, launcher, 1), 30000L,
                                    new TimeoutRunnable(billingClient, launcher, 12), billingClient.getHandler()) == null) {
                                BillingResult connectionResult = billingClient.getConnectionResult();
                                billingClient.logger.logFailure(BillingUtils.createLogEntry(25, 3, connectionResult));
                                launcher.onAcknowledgeResult(connectionResult);
                            }
                        } else {
                            if (purchase.getProducts().contains(premiumSku)) {
                                grantPremium();
                            }
                        }

                    }
                }


            }
        } else if (responseCode == 1) {

            //User canceled the purchase
            // Do Nothing

        } else if (responseCode == 7) {
            //item already owned
            grantPremium();
        }

    }

    /**
     * Stores isPremium=true in the "isPremium_const" preferences with apply, which writes
     * asynchronously. It then clears the three AdConfig ad flags in memory and hides buyLayout, so
     * it needs the views that onCreate looks up.
     */
    public final void grantPremium() {
        SharedPreferences sharedpreferences = getApplicationContext()
                .getSharedPreferences("isPremium_const", Context.MODE_PRIVATE);

        SharedPreferences.Editor localEditor = sharedpreferences.edit();

        localEditor.putBoolean("isPremium", true);

        localEditor.apply();

        AdConfig.showNative = false;
        AdConfig.showBanner = false;
        AdConfig.showInterstitial = false;

        buyLayout.setVisibility(View.GONE);

    }

}
