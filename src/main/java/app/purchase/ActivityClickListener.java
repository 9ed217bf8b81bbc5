package app.purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.b0_2;

import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;
import com.bluetooth.audio.widget.bluetooth.battery.R;
import com.bluetooth.audio.widget.bluetooth.battery.StartActivity;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;

import j2.n_2;
import j2.p_2;

import java.util.ArrayList;
import java.util.HashSet;

public final class ActivityClickListener implements View.OnClickListener
{

    public final StartActivity activity;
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
                j2.b_2 billingClient = activity.billingClient;
                j2.k_2 queryParamsBuilder = new j2.k_2();
                b0_2 productBuilder = new b0_2(11, null);
                String productId = (String) (productBuilder.e_3 = activity.premiumSku);
                productBuilder.f = "inapp";
                if (productId == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                }
                j2.l_2 product = new j2.l_2(productBuilder);
                l4.c_2 unused = l4.e_2.e;
                Object[] products = {product};
                l4.i_2 productsList = new l4.i_2(products, 1);
                if (productsList.isEmpty()) {
                    throw new IllegalArgumentException("Product list cannot be empty.");
                }
                HashSet productTypes = new HashSet<>();
                l4.a_2 productIterator = productsList.listIterator(0);
                while (productIterator.hasNext()) {
                    j2.l_2 listedProduct = (j2.l_2) productIterator.next();
                    if (!"play_pass_subs".equals(listedProduct.b)) {
                        productTypes.add(listedProduct.b);
                    }
                }
                if (productTypes.size() > 1) {
                    throw new IllegalArgumentException("All products should be of the same product type.");
                }
                queryParamsBuilder.a = zzu.zzj(productsList);
                j2.k_2 queryProductDetailsParams = new j2.k_2(queryParamsBuilder);
                PurchaseLauncher launcher=new PurchaseLauncher(activity);
                if (!billingClient.a()) {
                    billingClient.f.m(g4.b_2.A(2, 7, n_2.j));
                    launcher.launchPurchase(new ArrayList<>());
                } else if (!billingClient.p) {
                    zzb.zzj("BillingClient", "Querying product details is not supported.");
                    billingClient.f.m(g4.b_2.A(20, 7, n_2.o));
                    launcher.launchPurchase(new ArrayList<>());
                } else if (billingClient.f(new p_2(billingClient, queryProductDetailsParams, launcher, 0), 30000L, new androidx.appcompat.widget.j_2(billingClient, launcher, 11),
                        billingClient.b()) == null) {
                    j2.f_2 billingResult = billingClient.d();
                    billingClient.f.m(g4.b_2.A(25, 7, billingResult));
                    launcher.launchPurchase(new ArrayList<>());
                }
                Toast.makeText(activity, "Please wait..", Toast.LENGTH_SHORT).show();
                break;
            default:
                Context context = activity.getApplicationContext();
                String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? StartActivity.BLUETOOTH_PERMISSIONS : StartActivity.LOCATION_PERMISSIONS;
                boolean isGranted = true;
                if (context != null) {
                    for (String permission : PERMISSIONS) {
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
                    btnCancel.setOnClickListener(new PermissionDialogListener(this, permissionDialog, 0));
                    btnDone.setOnClickListener(new PermissionDialogListener(this, permissionDialog, 1));
                    permissionDialog.show();
                } else {
                    activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
                }
        }
    }

}
