/*
 * Saves a switch state on WidgetSettings for the selected device, as 1 for checked and 0 for
 * unchecked. Mode 0 writes the key made of the device's macAddress plus hdn, and any other mode
 * writes macAddress plus tob. WidgetIconClickListener resets the same keys and reads them back
 * into hideNameSwitch and turnOffBtSwitch.
 */
package app.purchase;

import android.widget.CompoundButton;

import com.bluetooth.audio.widget.bluetooth.battery.WidgetSettings;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener
{

    public final WidgetSettings settings;
    public final int mode;

    public SettingsCheckListener(WidgetSettings settings, int mode)
    {
        this.mode = mode;
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked)
    {
        switch (mode)
        {
            case 0:
                // The key is built from the device's macAddress, so each device keeps its own
                // value. The written value is the first argument and the key is the second.
                if (checked)
                    settings.preferenceStore.putInt(1, settings.selectedDevice.macAddress + "hdn");
                else
                    settings.preferenceStore.putInt(0, settings.selectedDevice.macAddress + "hdn");
                break;
            default:
                if (checked)
                    settings.preferenceStore.putInt(1, settings.selectedDevice.macAddress + "tob");
                else
                    settings.preferenceStore.putInt(0, settings.selectedDevice.macAddress + "tob");
                break;
        }
    }

}
