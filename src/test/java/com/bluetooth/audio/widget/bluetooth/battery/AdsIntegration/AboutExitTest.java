/*
 * Drives the about, privacy-policy and exit screens under Robolectric by clicking their views and
 * reading back what each click started or showed. Each getNextStartedActivity call takes one
 * intent off the activity shadow's queue, so each assertion reads the intent its own click
 * produced. Activity checking is switched on around the about screen's rate click only.
 */
package com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bluetooth.audio.widget.bluetooth.battery.R;

import config.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutExitTest {

    @Test
    public void aboutShowsVersionAndRunsItsFourActions() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The store listing URL for this package, used both as the expected end of the share text
        // and as the rate button's browser fallback.
        String storePage = "https://play.google.com/store/apps/details?id=" + about.getPackageName();
        assertEquals("1.5.0", ((TextView) about.findViewById(R.id.tvAppVersion)).getText().toString());

        about.findViewById(R.id.btnShareApp).performClick();
        // Share goes through a chooser, so the inner send intent with its text is taken from the
        // chooser's EXTRA_INTENT extra.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(storePage));

        // No store app on the device: the store page opens in the browser.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(storePage));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, only intents registered with the package manager resolve, so
        // the store-app intent fails and the test expects the web page registered above to open
        // instead.
        shadowOf(about.getApplication()).checkActivities(true);
        about.findViewById(R.id.btnRateApp).performClick();
        assertEquals(Uri.parse(storePage), shadowOf(about).getNextStartedActivity().getData());
        shadowOf(about.getApplication()).checkActivities(false);

        about.findViewById(R.id.btnLicence).performClick();
        AlertDialog licences = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(licences.isShowing());
        // The licence dialog's content view is a WebView, and its HTML is recovered from the last
        // loadDataWithBaseURL call on that view.
        String html = shadowOf((WebView) shadowOf(licences).getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("LicensesDialog") && html.contains("Material Components"));

        about.findViewById(R.id.tvPrivacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyPageLeavesNoLoadingDialogAfterARedirect() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView page = policy.webView;
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        // progressDialog is static, so the dialog shown for the first page is kept here before a
        // second page start can replace it.
        Dialog first = PrivacyPolicyActivity.progressDialog;
        assertTrue(first.isShowing());
        // The page redirects: a second page starts before the first finishes.
        client.onPageStarted(page, "https://publisher.example/policy", null);
        client.onPageFinished(page, "https://publisher.example/policy");
        // The first page's dialog and whatever dialog the field holds now must both be closed once
        // the redirected page finishes.
        assertFalse(first.isShowing());
        assertFalse(PrivacyPolicyActivity.progressDialog.isShowing());
    }

    @Test
    public void exitScreenBannerAndItsThreeButtons() {
        // AdConfig switches are static, so each is set before building the screen that should see
        // it.
        AdConfig.showBanner = true;
        ExitScreen rate = Robolectric.buildActivity(ExitScreen.class).setup().get();
        // Runs the main looper's posted work so the banner can be added to its container before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(rate.adView, rate.adContainer.getChildAt(0));
        rate.findViewById(R.id.btnRateApp).performClick();
        // On the exit screen the rate button is expected to open the market: link itself.
        assertEquals(Uri.parse("market://details?id=" + rate.getPackageName()), shadowOf(rate).getNextStartedActivity().getData());

        AdConfig.showBanner = false;
        ExitScreen yes = Robolectric.buildActivity(ExitScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With the banner switch off no ad view is created, so the field stays null.
        assertNull(yes.adView);
        yes.findViewById(R.id.btnYes).performClick();
        assertTrue(yes.isFinishing());

        ExitScreen no = Robolectric.buildActivity(ExitScreen.class).setup().get();
        no.findViewById(R.id.btnNo).performClick();
        assertTrue(no.isFinishing());
    }
}
