package com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Xml;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.ActionClickListener;

import com.bluetooth.audio.widget.bluetooth.battery.R;

import de.psdev.licensesdialog.model.Notices;

import j2.c_2;

import java.io.InputStream;

import l4.h_2;

import o4.b_2;
import o4.d_2;
import o4.e_2;
import o4.f_2;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shows the app version, share, rate and licence buttons, and an underlined link to the terms and
 * privacy policy.
 */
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
        // The underline spans the whole string, from 0 to its length of 24 characters.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        privacyText.setText(content);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().C(true);
        getSupportActionBar().D();

        ((TextView) findViewById(R.id.tvAppVersion)).setText("1.5.0");

        // All four buttons share one listener type. The second argument, 0 to 3, tells them apart.
        findViewById(R.id.btnShareApp).setOnClickListener(new ActionClickListener(this, 0));

        findViewById(R.id.btnRateApp).setOnClickListener(new ActionClickListener(this, 1));

        findViewById(R.id.btnLicence).setOnClickListener(new ActionClickListener(this, 2));

        privacyText.setOnClickListener(new ActionClickListener(this, 3));
    }

    /**
     * Reads the notices XML from a raw resource, builds HTML from it and shows it in a WebView
     * inside a dialog. Any read or build failure is rethrown as an IllegalStateException, so the
     * caller never gets a dialog with partial content.
     */
    public static void showNotices(AboutUsActivity activity) {
        final String title = activity.getString(R.string.notices_title);
        final String closeText = activity.getString(R.string.notices_close);
        final String style = activity.getString(R.string.notices_default_style);

        Integer noticesResource = R.raw.notices;
        if (noticesResource == null) {
            throw new IllegalStateException("Notices have to be provided, see setNotices");
        }
        int noticesId = noticesResource;
        int themeId = f_2.a;
        Notices notices;
        try {
            Resources resources = activity.getResources();
            // The id must name a raw resource. Anything else is rejected before it is opened.
            if (!"raw".equals(resources.getResourceTypeName(noticesId))) {
                throw new IllegalStateException("not a raw resource");
            }
            InputStream stream = resources.openRawResource(noticesId);
            try {
                XmlPullParser parser = Xml.newPullParser();
                // Namespace processing is off, so element names are read as plain tag names.
                parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
                parser.setInput(stream, null);
                // Moves the parser onto the root element before parsing begins.
                parser.nextTag();
                notices = h_2.K(parser);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        final String html;
        try {
            c_2 htmlBuilder = new c_2(activity);
            htmlBuilder.b = false;
            htmlBuilder.e = notices;
            htmlBuilder.a = style;
            html = htmlBuilder.b();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        final f_2 builder = new f_2(activity, html, title, closeText);
        WebView webView = new WebView(activity);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new e_2(activity));
        // The HTML is loaded from a string with no base URL.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(title)
                .setView(webView)
                .setPositiveButton(closeText, new b_2());
        AlertDialog alertDialog = alertDialogBuilder.create();
        // The dismiss and show listeners both get the same builder instance.
        alertDialog.setOnDismissListener(new o4.c_2(builder));
        alertDialog.setOnShowListener(new d_2(builder, alertDialog));
        alertDialog.show();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public static final int DEFAULT_VALUE = 0;
}
