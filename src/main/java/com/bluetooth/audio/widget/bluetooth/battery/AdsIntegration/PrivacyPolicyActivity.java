/*
 * Loads a fixed privacy-policy URL in a full-screen WebView with zoom enabled; a
 * PolicyWebViewClient given this activity handles page events.
 */
package com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.PolicyWebViewClient;

import com.bluetooth.audio.widget.bluetooth.battery.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

    public static Dialog progressDialog;
    public final String loadingMessage = "Fetching Privacy & Policy";
    public boolean isActive = true;

    @Override
    public final void onBackPressed() {
        // Back does not call super; it clears isActive and then finishes directly.
        isActive = false;
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the window rejects the feature
        // change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy_policy);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new PolicyWebViewClient(this));
        // Wide viewport with overview mode lays the page out at its own width and then scales it
        // to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        String policy = "https://publisher.example/home";
        webView.loadUrl(policy);
    }

    public WebView webView;
}
