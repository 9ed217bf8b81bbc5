/*
 * Handles a successful app-update info request from the Play Core update library for
 * StartActivity, in one of two modes fixed at construction. Mode 0 finishes an update that is
 * already downloaded by calling completeUpdate on the activity's appUpdateManager. Any other mode
 * starts the immediate update flow, but only when an update is available and the immediate type is
 * allowed. Both paths use the activity's shared appUpdateManager and touch no other state.
 */
package app.purchase;

import android.content.IntentSender;

import com.bluetooth.audio.widget.bluetooth.battery.StartActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * In both modes result must be an AppUpdateInfo, otherwise the cast throws ClassCastException.
 */
public final class UpdateSuccessListener implements OnSuccessListener {
    /**
     * 0 selects the completion check, and every other value selects the start of an immediate
     * update.
     */
    public final int mode;
    public final StartActivity activity;

    public UpdateSuccessListener(StartActivity startActivity, int mode) {
        this.mode = mode;
        this.activity = startActivity;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        StartActivity startActivity = this.activity;
        switch (mode) {
            case 0: {
                AppUpdateInfo updateInfo = (AppUpdateInfo) result;
                // Only install status 11 (downloaded) completes the update; others are ignored.
                if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    startActivity.appUpdateManager.completeUpdate();
                    return;
                }
                return;
            }
            // Any mode other than 0 runs this branch. An update that is unavailable, or not
            // allowed as immediate, falls through to the final return with no effect.
            default: {
                AppUpdateInfo updateInfo = (AppUpdateInfo) result;
                // The flow starts only when an update is available (2) and immediate is allowed.
                if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // The allowed test is run again below on a fresh options object of the same
                    // IMMEDIATE type, so once it passes here it passes there too.
                    if (updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
                        try {
                            AppUpdateManager updateManager = startActivity.appUpdateManager;
                            AppUpdateOptions options = AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE);
                            boolean allowed = true;
                            if (!updateInfo.isUpdateTypeAllowed(options)) {
                                allowed = false;
                            }
                            if (allowed) {
                                // Request code 11 is passed back to the activity's
                                // onActivityResult for this flow, so any handler there must
                                // compare against the same value.
                                updateManager.startUpdateFlowForResult(updateInfo, startActivity, options, 11);
                                return;
                            }
                            return;
                        } catch (IntentSender.SendIntentException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                return;
            }
        }
    }
}
