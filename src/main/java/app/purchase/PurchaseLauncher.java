package app.purchase;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.b0_2;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.bluetooth.audio.widget.bluetooth.battery.StartActivity;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzm;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.android.gms.internal.play_billing.zzz;

import j2.n_2;
import j2.p_2;
import j2.q_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class PurchaseLauncher
{

    public final StartActivity activity;

    public PurchaseLauncher(StartActivity activity)
    {
        this.activity = activity;
    }

    public final void handleResult(j2.f_2 billingResult) {
        Log.e("result", billingResult.a+"::"+billingResult.b);
        if (billingResult.a == 0) {
            activity.grantPremium();
        }
    }


    public final void handlePurchases(List<Purchase> list) {
        if (list != null && !list.isEmpty()) {
            for (Purchase purchase : list) {
                if (purchase.a().contains(activity.premiumSku)) {
                    activity.grantPremium();
                }
            }
        }
    }

    public final void launchPurchase(ArrayList<j2.i_2> productDetailsList) {
        for (j2.i_2 productDetails : productDetailsList) {
            if (activity.premiumSku.equals(productDetails.c)) {

                j2.b_2 billingClient = activity.billingClient;

                // Build the purchase parameters for the matching product
                b0_2 productDetailsParamsImpl = new b0_2(10, null);
                productDetailsParamsImpl.e_3 = productDetails;

                if (productDetails.a() != null) {
                    productDetailsParamsImpl.f = productDetails.a().a;
                }
                zzm.zzc((j2.i_2) productDetailsParamsImpl.e_3, "ProductDetails is required for constructing ProductDetailsParams.");
                zzm.zzc((String) productDetailsParamsImpl.f, "offerToken is required for constructing ProductDetailsParams.");

                j2.d_2 productDetailsParams = new j2.d_2(productDetailsParamsImpl);
                l4.c_2 unused = l4.e_2.e;
                Object[] objArr = {productDetailsParams};
                l4.i_2 immutableList = new l4.i_2(objArr, 1);

                ArrayList<j2.d_2> products = new ArrayList<>(immutableList);
                boolean hasProducts = !products.isEmpty();
                if (!hasProducts) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                j2.d_2 detailsParams = products.get(0);

                for (int i = 0; i < products.size(); i++) {
                    j2.d_2 productDetailsParams1 = products.get(i);
                    if (productDetailsParams1 == null) {
                        throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                    }
                    if (i != 0) {
                        j2.i_2 productDetail = productDetailsParams1.a;
                        if (!productDetail.d.equals(detailsParams.a.d) && !productDetail.d.equals("play_pass_subs")) {
                            throw new IllegalArgumentException("All products should have same ProductType.");
                        }
                    }
                }
                String packageName = detailsParams.a.b.optString("packageName");

                for (j2.d_2 productDetailsParams2 : products) {
                    if (!detailsParams.a.d.equals("play_pass_subs") && !productDetailsParams2.a.d.equals("play_pass_subs") && !packageName.equals(productDetailsParams2.a.b.optString("packageName"))) {
                        throw new IllegalArgumentException("All products must have the same package name.");
                    }
                }
                j2.e_2 billingFlowParams = new j2.e_2();
                billingFlowParams.a = hasProducts && !products.get(0).a.b.optString("packageName").isEmpty();
                billingFlowParams.b = null;
                billingFlowParams.c = null;

                boolean hasOldSku = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
                boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                if (hasOldSku && hasExternalTransactionId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                androidx.activity.result.i_2 updateParams = new androidx.activity.result.i_2(null);
                updateParams.f = null;
                updateParams.d = 0;
                updateParams.e = 0;
                updateParams.g = null;
                billingFlowParams.d = updateParams;
                billingFlowParams.f = new ArrayList<>();
                billingFlowParams.g = false;
                billingFlowParams.e = zzu.zzj(products);

                // Launch the billing flow, or report why it cannot be launched
                j2.f_2 billingResult;
                launch: {
                    if (!billingClient.a()) {
                        billingResult = n_2.j;
                        billingClient.f.m(g4.b_2.A(2, 2, billingResult));
                        billingClient.c(billingResult);
                    } else {
                        ArrayList skuDetailsList = new ArrayList<>();
                        skuDetailsList.addAll(billingFlowParams.f);
                        List list9 = billingFlowParams.e;
                        androidx.activity.result.c_2.u(zzz.zza(skuDetailsList, null));
                        j2.d_2 firstParams = (j2.d_2) zzz.zza(list9, null);
                        j2.i_2 firstDetails = firstParams.a;
                        String productId = firstDetails.c;
                        String productType = firstDetails.d;
                        if (productType.equals("subs") && !billingClient.i) {
                            zzb.zzj("BillingClient", "Current client doesn't support subscriptions.");
                            billingResult = n_2.l;
                            billingClient.f.m(g4.b_2.A(9, 2, billingResult));
                            billingClient.c(billingResult);
                        } else {
                            androidx.activity.result.i_2 updateParams2 = billingFlowParams.d;
                            boolean hasExtraParams = true;
                            if (billingFlowParams.b == null && billingFlowParams.c == null && updateParams2.g == null && updateParams2.d == 0 && updateParams2.e == 0 && !billingFlowParams.a && !billingFlowParams.g) {
                                hasExtraParams = false;
                            }
                            if (hasExtraParams && !billingClient.k) {
                                zzb.zzj("BillingClient", "Current client doesn't support extra params for buy intent.");
                                billingResult = n_2.f;
                                billingClient.f.m(g4.b_2.A(18, 2, billingResult));
                                billingClient.c(billingResult);
                            } else if (skuDetailsList.size() > 1 && !billingClient.o) {
                                zzb.zzj("BillingClient", "Current client doesn't support multi-item purchases.");
                                billingResult = n_2.m;
                                billingClient.f.m(g4.b_2.A(19, 2, billingResult));
                                billingClient.c(billingResult);
                            } else if (list9.isEmpty() || billingClient.p) {
                                Handler handler = billingClient.c;
                                Future future2;
                                if (billingClient.k) {
                                    boolean pendingPurchases = billingClient.l;
                                    boolean alternativeBilling = billingClient.s;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("playBillingLibraryVersion", billingClient.b);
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
                                            androidx.activity.result.c_2.u(skuIterator.next());
                                            throw null;
                                        }
                                        if (!skuDetailsTokens.isEmpty()) {
                                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (skuDetailsList.size() > 1) {
                                            ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                            if (1 < skuDetailsList.size()) {
                                                androidx.activity.result.c_2.u(skuDetailsList.get(1));
                                                throw null;
                                            }
                                            bundle.putStringArrayList("additionalSkus", additionalSkus);
                                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    } else {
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

                                    if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.m) {
                                        billingResult = n_2.n;
                                        billingClient.f.m(g4.b_2.A(21, 2, billingResult));
                                        billingClient.c(billingResult);
                                        break launch;
                                    }
                                    boolean hasSkuPackageName;
                                    if (!TextUtils.isEmpty(firstDetails.b.optString("packageName"))) {
                                        bundle.putString("skuPackageName", firstDetails.b.optString("packageName"));
                                        hasSkuPackageName = true;
                                    } else {
                                        hasSkuPackageName = false;
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("accountName", null);
                                    }
                                    Intent intent = activity.getIntent();
                                    if (intent == null) {
                                        zzb.zzj("BillingClient", "Activity's intent is null.");
                                    } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                        String stringExtra2 = intent.getStringExtra("PROXY_PACKAGE");
                                        bundle.putString("proxyPackage", stringExtra2);
                                        try {
                                            bundle.putString("proxyPackageVersion", billingClient.e.getPackageManager().getPackageInfo(stringExtra2, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException unusedException) {
                                            bundle.putString("proxyPackageVersion", "package not found");
                                        }
                                    }

                                    int skuPackageFlag = billingClient.p && !list9.isEmpty() ? 17 : billingClient.n && hasSkuPackageName ? 15 : billingClient.l ? 9 : 6;
                                    future2 = billingClient.f(new q_2(billingClient, skuPackageFlag, productId, productType, billingFlowParams, bundle), 5000L, null, handler);
                                } else {
                                    future2 = billingClient.f(new p_2(billingClient, productId, productType, 2), 5000L, null, handler);
                                }

                                try {
                                    Bundle bundle2 = (Bundle) future2.get(5000L, TimeUnit.MILLISECONDS);
                                    int zzb2 = zzb.zzb(bundle2, "BillingClient");
                                    String zzf2 = zzb.zzf(bundle2, "BillingClient");
                                    if (zzb2 != 0) {
                                        zzb.zzj("BillingClient", "Unable to buy item, Error response code: " + zzb2);
                                        j2.f_2 billingResult2 = new j2.f_2();
                                        billingResult2.a = zzb2;
                                        billingResult2.b = zzf2;
                                        billingClient.f.m(g4.b_2.A(3, 2, billingResult2));
                                        billingClient.c(billingResult2);
                                        billingResult = billingResult2;
                                        break launch;
                                    }
                                    Intent intent2 = new Intent(activity, ProxyBillingActivity.class);
                                    intent2.putExtra("BUY_INTENT", (PendingIntent) bundle2.getParcelable("BUY_INTENT"));
                                    activity.startActivity(intent2);
                                } catch (TimeoutException | CancellationException e2) {
                                    zzb.zzk("BillingClient", "Time out while launching billing flow. Try to reconnect", e2);
                                    billingResult = n_2.k;
                                    billingClient.f.m(g4.b_2.A(4, 2, billingResult));
                                    billingClient.c(billingResult);
                                    break launch;
                                } catch (Exception e32) {
                                    zzb.zzk("BillingClient", "Exception while launching billing flow. Try to reconnect", e32);
                                    billingResult = n_2.j;
                                    billingClient.f.m(g4.b_2.A(5, 2, billingResult));
                                    billingClient.c(billingResult);
                                    break launch;
                                }
                                billingResult = n_2.i;
                            } else {
                                zzb.zzj("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                billingResult = n_2.o;
                                billingClient.f.m(g4.b_2.A(20, 2, billingResult));
                                billingClient.c(billingResult);
                            }
                        }
                    }
                }
            }
        }
    }
}
