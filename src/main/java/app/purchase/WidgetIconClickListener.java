/*
 * Drives the icon picker and the reset action on WidgetSettings, with the mode fixed at
 * construction. Mode 0 builds and shows the icon dialog and wires its Cancel and Done buttons to
 * new instances in modes 2 and 3. Mode 2 closes the dialog, and mode 3 applies
 * settings.selectedIconRes, stores it under the device's custom key and closes it. Mode 1 restores
 * the selected device's defaults and syncs both switches. The dialog lives in settings.iconDialog,
 * so modes 2 and 3 rely on mode 0 having run first.
 */
package app.purchase;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.devices.DeviceAdapter;

import com.bluetooth.audio.widget.bluetooth.battery.R;
import com.bluetooth.audio.widget.bluetooth.battery.WidgetSettings;

public final class WidgetIconClickListener implements View.OnClickListener
{

    public final WidgetSettings settings;
    public final int mode;

    public WidgetIconClickListener(WidgetSettings settings, int mode)
    {
        this.mode = mode;
        this.settings = settings;
    }

    @Override
    public final void onClick(View v)
    {
        switch (mode)
        {
            case 0:
                // A new dialog replaces any earlier one stored in settings.iconDialog each time
                // the picker is opened.
                settings.iconDialog = new Dialog(settings);
                settings.iconDialog.setContentView(R.layout.icon_dialog);
                RelativeLayout btnCancel = settings.iconDialog.findViewById(R.id.btnCancel);
                RelativeLayout btnDone = settings.iconDialog.findViewById(R.id.btnDone);
                RecyclerView iconRecycleView = settings.iconDialog.findViewById(R.id.ivIcon);
                iconRecycleView.setHasFixedSize(true);
                iconRecycleView.setLayoutManager(new GridLayoutManager(settings, 3));
                // A fresh adapter over settings.iconList is created on every open and stored on
                // settings. The grid shows three icons per row.
                settings.iconAdapter = new DeviceAdapter(settings, settings.iconList, settings, 2);
                iconRecycleView.setAdapter(settings.iconAdapter);
                btnCancel.setOnClickListener(new WidgetIconClickListener( settings, 2));
                btnDone.setOnClickListener(new WidgetIconClickListener( settings, 3));
                settings.iconDialog.show();
                break;
            case 1:
                // The device's default key supplies the icon, and ic_bluetooth is used when that
                // key holds nothing.
                settings.deviceIcon.setImageResource(settings.preferenceStore.getInt(R.drawable.ic_bluetooth, settings.selectedDevice.macAddress + "default"));
                // Reset values for this device: custom becomes 0, tob becomes 1 and hdn becomes 0.
                settings.preferenceStore.putInt(0, settings.selectedDevice.macAddress + "custom");
                settings.preferenceStore.putInt(1, settings.selectedDevice.macAddress + "tob");
                settings.preferenceStore.putInt(0, settings.selectedDevice.macAddress + "hdn");

                // Reading back the values just written leaves hideNameSwitch unchecked and
                // turnOffBtSwitch checked.
                if (settings.preferenceStore.getInt(0, settings.selectedDevice.macAddress + "hdn") == 0)
                    settings.hideNameSwitch.setChecked(false);
                else
                    settings.hideNameSwitch.setChecked(true);
                if (settings.preferenceStore.getInt(1, settings.selectedDevice.macAddress + "tob") == 0)
                    settings.turnOffBtSwitch.setChecked(false);
                else
                    settings.turnOffBtSwitch.setChecked(true);
                break;

            case 2:
                settings.iconDialog.dismiss();
                break;

            default:
                // Uses whatever selectedIconRes currently holds, and stores it under the custom
                // key so the choice persists for this device.
                settings.deviceIcon.setImageResource(settings.selectedIconRes);
                settings.preferenceStore.putInt(settings.selectedIconRes, settings.selectedDevice.macAddress + "custom");
                settings.iconDialog.dismiss();
                break;
        }

    }

}
