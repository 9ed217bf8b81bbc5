/*
 * Turns a tap on the about screen into one of four actions, fixed by the int given at
 * construction. 0 shares a store link through a chooser, 1 opens the app's store page, 2 shows
 * notices, and any other value opens the privacy policy screen.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration.AboutUsActivity;
import com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration.PrivacyPolicyActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final AboutUsActivity activity;
    public final int action;

    public ActionClickListener(final AboutUsActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 2:
                try {
                    // Any exception from showNotices is only printed, so a failure leaves the tap
                    // with no visible effect.
                    AboutUsActivity.showNotices(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The position of default in the switch does not matter: action 5, for example, runs
            // this block and never falls into case 0.
            default: {

                //opens the privacy policy
                Intent policyIntent = new Intent(activity.getApplicationContext(),PrivacyPolicyActivity.class);
                activity.startActivity(policyIntent);
                break;
            }

            case 0: {
                //shares the app's store link
                String message = "Download app from playstore using https://play.google.com/store/apps/details?id="+activity.getPackageName();

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                // createChooser makes the system list the apps that can share, instead of using a
                // saved default app.
                activity.startActivity(Intent.createChooser(sendIntent,"Share Via"));
                break;
            }

            case 1: {
                //opens the app's store page, falling back to the web page
                try {
                    // The market: scheme needs a store app to handle it; if none can,
                    // ActivityNotFoundException sends control to the https page below.
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
            }
        }
    }
}
