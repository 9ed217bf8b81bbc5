/*
 * Receives billing results for StartActivity and turns queried product details into a purchase
 * screen. launchPurchase looks for the entry whose id equals activity.premiumSku and pairs it with
 * its offer token in a one-item purchase request. It checks that request, builds the parameter
 * Bundle, runs it on the BillingClient's executor, and then opens ProxyBillingActivity with the
 * returned BUY_INTENT. Every failure before that point is logged through billingClient.logger and
 * passed to billingClient.c instead of being thrown, and the labeled block launch lets each
 * failure leave early. onAcknowledgeResult and onPurchasesQueried call activity.grantPremium when
 * a result code is 0 or a returned purchase contains the premium id.
 */
package app.purchase;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.PreferenceStore;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.bluetooth.audio.widget.bluetooth.battery.StartActivity;
import com.google.android.gms.internal.play_billing.BillingLog;
import com.google.android.gms.internal.play_billing.ImmutableItemList;
import com.google.android.gms.internal.play_billing.zzm;
import com.google.android.gms.internal.play_billing.zzz;

import billing.BillingCallable;
import billing.BillingClient;
import billing.BillingResponseListener;
import billing.BillingResult;
import billing.BillingResults;
import billing.SubscriptionUpdateParams;
import common.BillingUtils;
import j2.q_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class PurchaseLauncher implements BillingResponseListener
{

    public final StartActivity activity;

    public PurchaseLauncher(StartActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Only response code 0 grants premium. Every other code is just written to the error log
     * together with its debug message.
     */
    public final void onAcknowledgeResult(BillingResult billingResult) {
        Log.e("result", billingResult.responseCode+"::"+billingResult.debugMessage);
        if (billingResult.responseCode == 0) {
            activity.grantPremium();
        }
    }


    /**
     * A null or empty list grants nothing. grantPremium runs once for each purchase whose product
     * list contains premiumSku, so it can be called more than once for one query.
     */
    public final void onPurchasesQueried(List<Purchase> list) {
        if (list != null && !list.isEmpty()) {
            for (Purchase purchase : list) {
                if (purchase.getProducts().contains(activity.premiumSku)) {
                    activity.grantPremium();
                }
            }
        }
    }

    /**
     * An empty list, such as the one ActivityClickListener passes on failure, or a list with no
     * entry for premiumSku does nothing. Each matching entry starts its own flow.
     */
    public final void launchPurchase(ArrayList<j2.i_2> productDetailsList) {
        for (j2.i_2 productDetails : productDetailsList) {
            if (activity.premiumSku.equals(productDetails.c)) {

                BillingClient billingClient = activity.billingClient;

                // Build the purchase parameters for the matching product
                PreferenceStore productDetailsParamsImpl = new PreferenceStore(10, null);
                productDetailsParamsImpl.primary = productDetails;

                // secondary stays null when a() returns null, and that null is what the check two
                // lines down receives, under the message that an offerToken is required.
                if (productDetails.a() != null) {
                    productDetailsParamsImpl.secondary = productDetails.a().a;
                }
                zzm.zzc((j2.i_2) productDetailsParamsImpl.primary, "ProductDetails is required for constructing ProductDetailsParams.");
                zzm.zzc((String) productDetailsParamsImpl.secondary, "offerToken is required for constructing ProductDetailsParams.");

                // The request is wrapped in a one-element list, so the emptiness test below never
                // throws and each of the per-item loops runs exactly once.
                j2.d_2 productDetailsParams = new j2.d_2(productDetailsParamsImpl);
                Object[] objArr = {productDetailsParams};
                ImmutableItemList immutableList = new ImmutableItemList(objArr, 1);

                ArrayList<j2.d_2> products = new ArrayList<>(immutableList);
                boolean hasProducts = !products.isEmpty();
                if (!hasProducts) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                // The first element is the reference that every later element's product type and
                // package name are compared against.
                j2.d_2 detailsParams = products.get(0);

                for (int i = 0; i < products.size(); i++) {
                    j2.d_2 productDetailsParams1 = products.get(i);
                    if (productDetailsParams1 == null) {
                        throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                    }
                    // Index 0 is skipped because it is the reference itself, and a play_pass_subs
                    // item may carry a different type without failing.
                    if (i != 0) {
                        j2.i_2 productDetail = productDetailsParams1.a;
                        if (!productDetail.d.equals(detailsParams.a.d) && !productDetail.d.equals("play_pass_subs")) {
                            throw new IllegalArgumentException("All products should have same ProductType.");
                        }
                    }
                }
                // The package name is read once from the reference. Every item must carry the same
                // value unless it or the reference is play_pass_subs.
                String packageName = detailsParams.a.b.optString("packageName");

                for (j2.d_2 productDetailsParams2 : products) {
                    if (!detailsParams.a.d.equals("play_pass_subs") && !productDetailsParams2.a.d.equals("play_pass_subs") && !packageName.equals(productDetailsParams2.a.b.optString("packageName"))) {
                        throw new IllegalArgumentException("All products must have the same package name.");
                    }
                }
                j2.e_2 billingFlowParams = new j2.e_2();
                // This flag is true whenever the first product reports a non-empty packageName,
                // and it is one of the values that can make hasExtraParams true further down.
                billingFlowParams.a = hasProducts && !products.get(0).a.b.optString("packageName").isEmpty();
                billingFlowParams.b = null;
                billingFlowParams.c = null;

                boolean hasOldSku = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
                boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                if (hasOldSku && hasExternalTransactionId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                // Every subscription-update value is 0 or null, so no prorationMode,
                // oldSkuPurchaseToken or originalExternalTransactionId key is ever added to the
                // bundle below.
                SubscriptionUpdateParams updateParams = new SubscriptionUpdateParams();
                updateParams.f = null;
                updateParams.d = 0;
                updateParams.e = 0;
                updateParams.g = null;
                billingFlowParams.d = updateParams;
                // f is left as an empty list. skuDetailsList is copied from it, so the bundle is
                // filled by the branch that walks the product list in e.
                billingFlowParams.f = new ArrayList<>();
                billingFlowParams.g = false;
                billingFlowParams.e = ImmutableItemList.copyOf(products);

                // Launch the billing flow, or report why it cannot be launched
                BillingResult billingResult;
                // Labeled block: each failure sets billingResult, reports it through
                // billingClient.c, and breaks out. That skips both the activity start and the ok
                // result at the end.
                launch: {
                    if (!billingClient.isReady()) {
                        billingResult = BillingResults.serviceDisconnected;
                        billingClient.logger.logFailure(BillingUtils.createLogEntry(2, 2, billingResult));
                        billingClient.c(billingResult);
                    } else {
                        ArrayList skuDetailsList = new ArrayList<>();
                        skuDetailsList.addAll(billingFlowParams.f);
                        List list9 = billingFlowParams.e;
                        zzz.zza(skuDetailsList, null);
                        j2.d_2 firstParams = (j2.d_2) zzz.zza(list9, null);
                        // The first product's id and type decide what is bought and which of the
                        // type checks below applies.
                        j2.i_2 firstDetails = firstParams.a;
                        String productId = firstDetails.c;
                        String productType = firstDetails.d;
                        // A product of type subs is refused when the client's i flag is false.
                        if (productType.equals("subs") && !billingClient.i) {
                            BillingLog.logWarning("BillingClient", "Current client doesn't support subscriptions.");
                            billingResult = BillingResults.subscriptionsNotSupported;
                            billingClient.logger.logFailure(BillingUtils.createLogEntry(9, 2, billingResult));
                            billingClient.c(billingResult);
                        } else {
                            SubscriptionUpdateParams updateParams2 = billingFlowParams.d;
                            boolean hasExtraParams = true;
                            // hasExtraParams is false only when every optional value is unset.
                            // With the values assigned above, b, c and updateParams2.g are null,
                            // both ints are 0 and billingFlowParams.g is false. The result
                            // therefore depends on a alone, which is true whenever the first
                            // product has a packageName.
                            if (billingFlowParams.b == null && billingFlowParams.c == null && updateParams2.g == null && updateParams2.d == 0 && updateParams2.e == 0 && !billingFlowParams.a && !billingFlowParams.g) {
                                hasExtraParams = false;
                            }
                            // Extra parameters need the client's k flag. Without it the flow stops
                            // with extraParamsNotSupported before any request is sent.
                            if (hasExtraParams && !billingClient.k) {
                                BillingLog.logWarning("BillingClient", "Current client doesn't support extra params for buy intent.");
                                billingResult = BillingResults.extraParamsNotSupported;
                                billingClient.logger.logFailure(BillingUtils.createLogEntry(18, 2, billingResult));
                                billingClient.c(billingResult);
                            } else if (skuDetailsList.size() > 1 && !billingClient.o) {
                                BillingLog.logWarning("BillingClient", "Current client doesn't support multi-item purchases.");
                                billingResult = BillingResults.multiItemNotSupported;
                                billingClient.logger.logFailure(BillingUtils.createLogEntry(19, 2, billingResult));
                                billingClient.c(billingResult);
                            } else if (list9.isEmpty() || billingClient.p) {
                                Handler handler = billingClient.c;
                                Future future2;
                                // With k set, the full Bundle is built and run through q_2.
                                // Without it, a BillingCallable receives only the product id and
                                // type and no bundle.
                                if (billingClient.k) {
                                    boolean pendingPurchases = billingClient.l;
                                    boolean alternativeBilling = billingClient.s;
                                    Bundle bundle = new Bundle();
                                    // Every request carries the library version. Each later key is
                                    // added only when its source value is non-empty, non-zero or
                                    // true.
                                    bundle.putString("playBillingLibraryVersion", billingClient.libraryVersion);
                                    // e is checked before d, so when both are non-zero the e value
                                    // is the one sent as prorationMode.
                                    int i2 = billingFlowParams.d.e;
                                    if (i2 != 0) {
                                        bundle.putInt("prorationMode", i2);
                                    } else if (billingFlowParams.d.d != 0) {
                                        bundle.putInt("prorationMode", billingFlowParams.d.d);
                                    }
                                    if (!TextUtils.isEmpty(billingFlowParams.b)) {
                                        bundle.putString("accountId", billingFlowParams.b);
                                    }
                                    if (!TextUtils.isEmpty(billingFlowParams.c)) {
                                        bundle.putString("obfuscatedProfileId", billingFlowParams.c);
                                    }
                                    if (billingFlowParams.g) {
                                        bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                    }
                                    if (!TextUtils.isEmpty((String) billingFlowParams.d.f)) {
                                        bundle.putString("oldSkuPurchaseToken", (String) billingFlowParams.d.f);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("oldSkuPurchaseId", null);
                                    }
                                    if (!TextUtils.isEmpty((String) billingFlowParams.d.g)) {
                                        bundle.putString("originalExternalTransactionId", (String) billingFlowParams.d.g);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("paymentsPurchaseParams", null);
                                    }
                                    // These two flags come straight from the client's l and s
                                    // fields and are added only when true.
                                    if (pendingPurchases) {
                                        bundle.putBoolean("enablePendingPurchases", true);
                                    }
                                    if (alternativeBilling) {
                                        bundle.putBoolean("enableAlternativeBilling", true);
                                    }
                                    if (!skuDetailsList.isEmpty()) {
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        Iterator skuIterator = skuDetailsList.iterator();
                                        if (skuIterator.hasNext()) {
                                            skuIterator.next();
                                            throw null;
                                        }
                                        if (!skuDetailsTokens.isEmpty()) {
                                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (skuDetailsList.size() > 1) {
                                            ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                            if (1 < skuDetailsList.size()) {
                                                skuDetailsList.get(1);
                                                throw null;
                                            }
                                            bundle.putStringArrayList("additionalSkus", additionalSkus);
                                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    } else {
                                        // Walks the product list. Every item adds its b value to
                                        // the offer-id token list, and items with non-empty f or g
                                        // strings add those to their own lists. Items after the
                                        // first also go into additionalSkus and
                                        // additionalSkuTypes. For one product the capacity is 0
                                        // and both additional lists stay empty, so they are not
                                        // put.
                                        ArrayList<String> additionalSkusList5 = new ArrayList<>(list9.size() - 1);
                                        ArrayList<String> additionalSkuTypesList = new ArrayList<>(list9.size() - 1);
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        ArrayList<String> offerIdTokens = new ArrayList<>();
                                        ArrayList<String> serializedDocIds = new ArrayList<>();
                                        for (int i = 0; i < list9.size(); i++) {
                                            j2.d_2 detailsParams2 = (j2.d_2) list9.get(i);
                                            j2.i_2 productDetails3 = detailsParams2.a;
                                            if (!productDetails3.f.isEmpty()) {
                                                skuDetailsTokens.add(productDetails3.f);
                                            }
                                            offerIdTokens.add(detailsParams2.b);
                                            String serializedDocId = productDetails3.g;
                                            if (!TextUtils.isEmpty(serializedDocId)) {
                                                serializedDocIds.add(serializedDocId);
                                            }
                                            if (i > 0) {
                                                additionalSkusList5.add(((j2.d_2) list9.get(i)).a.c);
                                                additionalSkuTypesList.add(((j2.d_2) list9.get(i)).a.d);
                                            }
                                        }
                                        // This list is put on every pass through this branch, so
                                        // the containsKey test below is always true after it.
                                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);

                                        if (!skuDetailsTokens.isEmpty()) {
                                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (!serializedDocIds.isEmpty()) {
                                            bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                        }
                                        if (!additionalSkusList5.isEmpty()) {
                                            bundle.putStringArrayList("additionalSkus", additionalSkusList5);
                                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypesList);
                                        }
                                    }

                                    // When the client's m flag is false, the offer-token list
                                    // cannot be sent, and the flow stops with
                                    // offerTokenNotSupported.
                                    if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.m) {
                                        billingResult = BillingResults.offerTokenNotSupported;
                                        billingClient.logger.logFailure(BillingUtils.createLogEntry(21, 2, billingResult));
                                        billingClient.c(billingResult);
                                        break launch;
                                    }
                                    boolean hasSkuPackageName;
                                    // hasSkuPackageName records whether skuPackageName was added,
                                    // and it takes part in choosing skuPackageFlag below.
                                    if (!TextUtils.isEmpty(firstDetails.b.optString("packageName"))) {
                                        bundle.putString("skuPackageName", firstDetails.b.optString("packageName"));
                                        hasSkuPackageName = true;
                                    } else {
                                        hasSkuPackageName = false;
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("accountName", null);
                                    }
                                    // A PROXY_PACKAGE extra on the activity's launching intent is
                                    // forwarded along with that package's versionName. An
                                    // uninstalled package is sent as the text "package not found"
                                    // rather than failing the flow.
                                    Intent intent = activity.getIntent();
                                    if (intent == null) {
                                        BillingLog.logWarning("BillingClient", "Activity's intent is null.");
                                    } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                        String stringExtra2 = intent.getStringExtra("PROXY_PACKAGE");
                                        bundle.putString("proxyPackage", stringExtra2);
                                        try {
                                            bundle.putString("proxyPackageVersion", billingClient.context.getPackageManager().getPackageInfo(stringExtra2, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException unusedException) {
                                            bundle.putString("proxyPackageVersion", "package not found");
                                        }
                                    }

                                    // Takes the first value whose condition holds, in order. p set
                                    // with a non-empty list gives 17. Otherwise n set with a
                                    // package name gives 15, l set gives 9, and anything else
                                    // gives 6.
                                    int skuPackageFlag = billingClient.p && !list9.isEmpty() ? 17 : billingClient.n && hasSkuPackageName ? 15 : billingClient.l ? 9 : 6;
                                    // The task is scheduled with a 5000 ms window and no timeout
                                    // callback, and the wait below applies the same limit again.
                                    future2 = billingClient.executeAsync(new q_2(billingClient, skuPackageFlag, productId, productType, billingFlowParams, bundle), 5000L, null, handler);
                                } else {
                                    future2 = billingClient.executeAsync(new BillingCallable(billingClient, productId, productType, 2), 5000L, null, handler);
                                }

                                try {
                                    // Waits up to 5000 ms for the result bundle. A timeout or
                                    // cancellation is reported as serviceTimeout, and any other
                                    // exception as serviceDisconnected.
                                    Bundle bundle2 = (Bundle) future2.get(5000L, TimeUnit.MILLISECONDS);
                                    int zzb2 = BillingLog.getResponseCode(bundle2, "BillingClient");
                                    String zzf2 = BillingLog.getDebugMessage(bundle2, "BillingClient");
                                    // A non-zero code read from the bundle becomes a new
                                    // BillingResult carrying that code and its debug message, so
                                    // callers see the service's own reason rather than a fixed
                                    // result.
                                    if (zzb2 != 0) {
                                        BillingLog.logWarning("BillingClient", "Unable to buy item, Error response code: " + zzb2);
                                        BillingResult billingResult2 = new BillingResult();
                                        billingResult2.responseCode = zzb2;
                                        billingResult2.debugMessage = zzf2;
                                        billingClient.logger.logFailure(BillingUtils.createLogEntry(3, 2, billingResult2));
                                        billingClient.c(billingResult2);
                                        billingResult = billingResult2;
                                        break launch;
                                    }
                                    // On success, the returned BUY_INTENT PendingIntent is handed
                                    // to ProxyBillingActivity, which is started from the activity.
                                    Intent intent2 = new Intent(activity, ProxyBillingActivity.class);
                                    intent2.putExtra("BUY_INTENT", (PendingIntent) bundle2.getParcelable("BUY_INTENT"));
                                    activity.startActivity(intent2);
                                } catch (TimeoutException | CancellationException e2) {
                                    BillingLog.logWarning("BillingClient", "Time out while launching billing flow. Try to reconnect", e2);
                                    billingResult = BillingResults.serviceTimeout;
                                    billingClient.logger.logFailure(BillingUtils.createLogEntry(4, 2, billingResult));
                                    billingClient.c(billingResult);
                                    break launch;
                                } catch (Exception e32) {
                                    BillingLog.logWarning("BillingClient", "Exception while launching billing flow. Try to reconnect", e32);
                                    billingResult = BillingResults.serviceDisconnected;
                                    billingClient.logger.logFailure(BillingUtils.createLogEntry(5, 2, billingResult));
                                    billingClient.c(billingResult);
                                    break launch;
                                }
                                // Reached only after the activity was started, because every
                                // failure has already broken out of launch.
                                billingResult = BillingResults.ok;
                            } else {
                                BillingLog.logWarning("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                billingResult = BillingResults.productDetailsNotSupported;
                                billingClient.logger.logFailure(BillingUtils.createLogEntry(20, 2, billingResult));
                                billingClient.c(billingResult);
                            }
                        }
                    }
                }
            }
        }
    }
}
