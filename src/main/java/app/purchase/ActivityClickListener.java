/*
 * Handles clicks for two buttons on StartActivity, with the branch fixed by the mode given at
 * construction. Mode 0 builds a one-item query for the inapp product whose id is
 * activity.premiumSku and hands it to the activity's BillingClient to run asynchronously, with a
 * new PurchaseLauncher as the callback. Any other mode checks the runtime permissions that fit the
 * device's SDK level, then either opens MainActivity or shows a dialog whose two buttons are
 * PermissionDialogListener instances. When the billing client cannot run the query, the launcher
 * is called directly with an empty list. That call loops zero times and so starts no purchase.
 */
package app.purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.PreferenceStore;
import androidx.appcompat.widget.TimeoutRunnable;

import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;
import com.bluetooth.audio.widget.bluetooth.battery.R;
import com.bluetooth.audio.widget.bluetooth.battery.StartActivity;
import com.google.android.gms.internal.play_billing.BillingLog;
import com.google.android.gms.internal.play_billing.ImmutableItemList;

import billing.BillingCallable;
import billing.BillingClient;
import billing.BillingResult;
import billing.BillingResults;
import common.BillingUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.ListIterator;

public final class ActivityClickListener implements View.OnClickListener
{

    public final StartActivity activity;
    /**
     * Selects the branch in onClick: 0 starts the purchase query, and every other value runs the
     * permission check.
     */
    public final int mode;

    public ActivityClickListener(StartActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        switch (mode)
        {
            case 0:
                // Query the premium product's details, then launch the purchase
                BillingClient billingClient = activity.billingClient;
                j2.k_2 queryParamsBuilder = new j2.k_2();
                PreferenceStore productBuilder = new PreferenceStore(11, null);
                // The id is read from the activity at click time, so a null premiumSku fails here
                // with the exception below before anything reaches the billing client.
                String productId = (String) (productBuilder.primary = activity.premiumSku);
                productBuilder.secondary = "inapp";
                if (productId == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                }
                j2.l_2 product = new j2.l_2(productBuilder);
                Object[] products = {product};
                ImmutableItemList productsList = new ImmutableItemList(products, 1);
                if (productsList.isEmpty()) {
                    throw new IllegalArgumentException("Product list cannot be empty.");
                }
                // Collects the distinct product types and ignores play_pass_subs. With only one
                // product in the list, the set holds at most one entry, so the size check below
                // cannot throw here.
                HashSet productTypes = new HashSet<>();
                ListIterator productIterator = productsList.listIterator(0);
                while (productIterator.hasNext()) {
                    j2.l_2 listedProduct = (j2.l_2) productIterator.next();
                    if (!"play_pass_subs".equals(listedProduct.b)) {
                        productTypes.add(listedProduct.b);
                    }
                }
                if (productTypes.size() > 1) {
                    throw new IllegalArgumentException("All products should be of the same product type.");
                }
                queryParamsBuilder.a = ImmutableItemList.copyOf(productsList);
                j2.k_2 queryProductDetailsParams = new j2.k_2(queryParamsBuilder);
                // One launcher is both the callback for a successful query and the direct fallback
                // in each failure branch, so results reach the activity through a single object.
                PurchaseLauncher launcher=new PurchaseLauncher(activity);
                // Three outcomes end in launchPurchase with an empty list: a client that is not
                // ready, a client whose p flag is false, and an executeAsync that returns null.
                // Only the asynchronous path can deliver product details to the launcher.
                if (!billingClient.isReady()) {
                    billingClient.logger.logFailure(BillingUtils.createLogEntry(2, 7, BillingResults.serviceDisconnected));
                    launcher.launchPurchase(new ArrayList<>());
                } else if (!billingClient.p) {
                    BillingLog.logWarning("BillingClient", "Querying product details is not supported.");
                    billingClient.logger.logFailure(BillingUtils.createLogEntry(20, 7, BillingResults.productDetailsNotSupported));
                    launcher.launchPurchase(new ArrayList<>());
                } else if (billingClient.executeAsync(new BillingCallable(billingClient, queryProductDetailsParams, launcher, 0), 30000L, new TimeoutRunnable(billingClient, launcher, 11),
                        billingClient.getHandler()) == null) {
                    // When scheduling fails, the client's current connection result is what gets
                    // logged.
                    BillingResult billingResult = billingClient.getConnectionResult();
                    billingClient.logger.logFailure(BillingUtils.createLogEntry(25, 7, billingResult));
                    launcher.launchPurchase(new ArrayList<>());
                }
                // The toast sits after the whole if-chain, so it shows on every path of this
                // branch, including those that already reported a failure.
                Toast.makeText(activity, "Please wait..", Toast.LENGTH_SHORT).show();
                break;
            default:
                Context context = activity.getApplicationContext();
                // API level S and later use the Bluetooth permission set, and older releases use
                // the location set. PermissionDialogListener picks its array with the same test,
                // so both places must change together.
                String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? StartActivity.BLUETOOTH_PERMISSIONS : StartActivity.LOCATION_PERMISSIONS;
                // Starts true, so a null application context skips the check and opens
                // MainActivity directly.
                boolean isGranted = true;
                if (context != null) {
                    for (String permission : PERMISSIONS) {
                        // Stops at the first permission that is not granted, because one missing
                        // entry is enough to show the dialog.
                        if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                            isGranted = false;
                            break;
                        }
                    }
                }
                if (!isGranted) {
                    final Dialog permissionDialog = new Dialog(activity);
                    permissionDialog.setContentView(R.layout.dialog_permission);
                    RelativeLayout btnCancel = permissionDialog.findViewById(R.id.btnCancel);
                    RelativeLayout btnDone = permissionDialog.findViewById(R.id.btnDone);
                    // Cancel gets mode 0, which only dismisses the dialog. Done gets mode 1, which
                    // dismisses it and then requests the permissions.
                    btnCancel.setOnClickListener(new PermissionDialogListener(this, permissionDialog, 0));
                    btnDone.setOnClickListener(new PermissionDialogListener(this, permissionDialog, 1));
                    permissionDialog.show();
                } else {
                    activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
                }
        }
    }

}
