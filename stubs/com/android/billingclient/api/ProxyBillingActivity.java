// Stand-in for Play Billing's ProxyBillingActivity (not served here): shows the Play Store's
// purchase screen (the BUY_INTENT it is started with) and hands what that screen answers to
// the app's billing receiver as a purchases update.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.BillingLog;

import billing.BillingBroadcastReceiver;

public class ProxyBillingActivity extends Activity {
    static final int REQUEST_CODE_BUY = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        if (savedInstanceState == null && buyIntent != null) {
            try {
                startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE_BUY, new Intent(), 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                BillingLog.logWarning("ProxyBillingActivity", "Could not start the purchase flow.", e);
                onActivityResult(REQUEST_CODE_BUY, RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 6));
            }
        }
    }

    /** The purchase screen's extras carry RESPONSE_CODE, DEBUG_MESSAGE and the purchases. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_BUY) {
            return;
        }
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(getPackageName());
        if (data != null && data.getExtras() != null) {
            update.putExtras(data.getExtras());
        }
        if (!update.hasExtra("RESPONSE_CODE")) {
            update.putExtra("RESPONSE_CODE", resultCode == RESULT_CANCELED ? 1 : 6);
        }
        BillingBroadcastReceiver.send(this, update);
        finish();
    }
}
