/*
 * Handles the two buttons of the permission dialog built by ActivityClickListener. Mode 0 only
 * dismisses the dialog. Any other mode dismisses it and asks the system for the permissions, whose
 * result comes back to StartActivity under PERMISSION_REQUEST_CODE.
 */
package app.purchase;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.bluetooth.audio.widget.bluetooth.battery.StartActivity;

public final class PermissionDialogListener implements View.OnClickListener
{

    public final ActivityClickListener owner;
    public final Dialog dialog;
    public final int mode;

    public PermissionDialogListener(ActivityClickListener owner, Dialog dialog, int mode)
    {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        switch (mode)
        {
            case 0:
                dialog.dismiss();
                break;

            default:
                dialog.dismiss();
                // The SDK test matches the one in ActivityClickListener, so the set requested here
                // is the set that was found missing.
                ActivityCompat.requestPermissions(owner.activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? StartActivity.BLUETOOTH_PERMISSIONS : StartActivity.LOCATION_PERMISSIONS, StartActivity.PERMISSION_REQUEST_CODE);
                break;
        }
    }

}
