/*
 * Shows the app's about screen: an underlined privacy link, a fixed version label, and share, rate
 * and licence buttons, each wired to an ActionClickListener built with this activity and its own
 * integer code. showNotices is static and takes the activity as a parameter. It parses the bundled
 * notices XML, renders it as HTML and shows it in a WebView inside an alert dialog. Read or render
 * failures are rethrown as IllegalStateException. Both the back key and the toolbar up arrow end
 * by finishing the activity.
 */
package com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.ActionClickListener;

import com.bluetooth.audio.widget.bluetooth.battery.R;

import de.psdev.licensesdialog.NoticesHtmlBuilder;
import de.psdev.licensesdialog.NoticesXmlParser;
import de.psdev.licensesdialog.model.Notices;

import java.io.InputStream;

public class AboutUsActivity extends AppCompatActivity {

    public TextView privacyText;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        privacyText = findViewById(R.id.tvPrivacy);

        String text = "Terms and Privacy Policy";

        SpannableString content = new SpannableString(text);
        // The span runs from index 0 to the string's length, so all 24 characters of the label are
        // underlined.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        privacyText.setText(content);

        setSupportActionBar(findViewById(R.id.toolbar));
        // getSupportActionBar is non-null only because the toolbar was installed on the line
        // before; these flags show the back arrow, whose tap reaches onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ((TextView) findViewById(R.id.tvAppVersion)).setText("1.5.0");

        // The four listeners differ only in the integer passed with the activity, so that number
        // alone tells them apart.
        findViewById(R.id.btnShareApp).setOnClickListener(new ActionClickListener(this, 0));

        findViewById(R.id.btnRateApp).setOnClickListener(new ActionClickListener(this, 1));

        findViewById(R.id.btnLicence).setOnClickListener(new ActionClickListener(this, 2));

        privacyText.setOnClickListener(new ActionClickListener(this, 3));
    }

    public static void showNotices(AboutUsActivity activity) {
        final String title = activity.getString(R.string.notices_title);
        final String closeText = activity.getString(R.string.notices_close);
        final String style = activity.getString(R.string.notices_default_style);

        int noticesId = R.raw.notices;
        Notices notices;
        try {
            Resources resources = activity.getResources();
            // Checks that R.raw.notices really resolves to a raw resource before opening it as a
            // stream.
            if (!"raw".equals(resources.getResourceTypeName(noticesId))) {
                throw new IllegalStateException("not a raw resource");
            }
            InputStream stream = resources.openRawResource(noticesId);
            // The finally block closes the stream whether parsing returns or throws.
            try {
                notices = NoticesXmlParser.parse(stream);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            // Any read or parse error, including the type check above, propagates to the caller as
            // an unchecked IllegalStateException rather than an empty dialog.
            throw new IllegalStateException(e);
        }

        final String html;
        try {
            NoticesHtmlBuilder htmlBuilder = NoticesHtmlBuilder.create(activity);
            // Only the short licence text is rendered, and the style string from resources is
            // applied to the generated page.
            htmlBuilder.setShowFullLicenseText(false);
            htmlBuilder.setNotices(notices);
            htmlBuilder.setStyle(style);
            html = htmlBuilder.build();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        WebView webView = new WebView(activity);
        // Without multiple-window support, links that ask for a new window would not reach
        // onCreateWindow below.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // A notice's link asks for a new window: the browser opens it instead.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(view.getHitTestResult().getExtra())));
                // Returning false tells the WebView that no new window was created, so the notices
                // page stays in place.
                return false;
            }
        });
        // The HTML is loaded inline with no base URL.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(title)
                .setView(webView)
                .setPositiveButton(closeText, (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Reuses the back-key path so both exits finish the activity; true marks the up event as
        // handled.
        onBackPressed();
        return true;
    }

    public static final int DEFAULT_VALUE = 0;
}
