package app.ads;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration.PrivacyPolicyActivity;
import com.bluetooth.audio.widget.bluetooth.battery.R;

// Keeps links inside the WebView and shows a loading dialog while a page loads.
public final class PolicyWebViewClient extends WebViewClient {
    public final PrivacyPolicyActivity activity;
    public PolicyWebViewClient(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading here and returning true keeps every link inside this WebView instead of an
        // outside browser.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The dialog field stays null until the first page starts.
        if (PrivacyPolicyActivity.progressDialog != null) {
            PrivacyPolicyActivity.progressDialog.dismiss();
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // A new dialog is built for every page start and replaces the one in the static field,
        // which is dismissed first so that a redirect leaves no dialog behind.
        if (PrivacyPolicyActivity.progressDialog != null) {
            PrivacyPolicyActivity.progressDialog.dismiss();
        }
        PrivacyPolicyActivity.progressDialog = new Dialog(activity);
        PrivacyPolicyActivity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        PrivacyPolicyActivity.progressDialog.setContentView(R.layout.dialog_loading);
        final TextView messageView = PrivacyPolicyActivity.progressDialog
                .findViewById(R.id.dialog_loading_txt_message);
        messageView.setText(activity.loadingMessage);

        // The dialog is prepared either way, but it is only shown while the activity is active.
        if (!activity.isActive) return;

        PrivacyPolicyActivity.progressDialog.show();
    }
}
