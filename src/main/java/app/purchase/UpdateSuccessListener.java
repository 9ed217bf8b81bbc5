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
            default: {
                AppUpdateInfo updateInfo = (AppUpdateInfo) result;
                // The flow starts only when an update is available (2) and immediate is allowed.
                if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // Required-property check of the update options builder
                    byte setProperties = (byte) ((byte) (0 | 1) | 2);
                    if (setProperties != 3) {
                        StringBuilder builder = new StringBuilder();
                        if ((setProperties & 1) == 0) {
                            builder.append(" appUpdateType");
                        }
                        if ((setProperties & 2) == 0) {
                            builder.append(" allowAssetPackDeletion");
                        }
                        throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
                    }
                    if (updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
                        try {
                            AppUpdateManager updateManager = startActivity.appUpdateManager;
                            byte checkedProperties = (byte) ((byte) (0 | 1) | 2);
                            if (checkedProperties != 3) {
                                StringBuilder builder = new StringBuilder();
                                if ((checkedProperties & 1) == 0) {
                                    builder.append(" appUpdateType");
                                }
                                if ((checkedProperties & 2) == 0) {
                                    builder.append(" allowAssetPackDeletion");
                                }
                                throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
                            }
                            AppUpdateOptions options = AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE);
                            boolean allowed = true;
                            if (!updateInfo.isUpdateTypeAllowed(options)) {
                                allowed = false;
                            }
                            if (allowed) {
                                // Request code 11 identifies this result when it returns to the
                                // activity.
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
