package app.purchase;

import android.content.IntentSender;

import com.bluetooth.audio.widget.bluetooth.battery.StartActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import g4.a_2;
import g4.e_2;
import g4.m_2;

/**
 * In both modes obj must be an a_2, otherwise the cast throws ClassCastException.
 */
public final class UpdateSuccessListener implements OnSuccessListener {
    public final int mode;
    public final StartActivity activity;

    public UpdateSuccessListener(StartActivity startActivity, int i) {
        this.mode = i;
        this.activity = startActivity;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        int i = this.mode;
        StartActivity startActivity = this.activity;
        switch (i) {
            case 0: {
                a_2 updateInfo = (a_2) obj;
                Integer num = StartActivity.PERMISSION_REQUEST_CODE;
                startActivity.getClass();
                // Only b equal to 11 calls the manager; any other value is ignored.
                if (updateInfo.b == 11) {
                    startActivity.appUpdateManager.a();
                    return;
                }
                return;
            }
            default: {
                a_2 updateInfo = (a_2) obj;
                Integer num = StartActivity.PERMISSION_REQUEST_CODE;
                startActivity.getClass();
                // The flow starts only when a equals 2 and the options yield a non-null intent.
                if (updateInfo.a == 2) {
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
                    if (updateInfo.a(new m_2(1, false)) != null) {
                        try {
                            e_2 updateManager = startActivity.appUpdateManager;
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
                            m_2 options = new m_2(1, false);
                            updateManager.getClass();
                            boolean z = true;
                            if (updateInfo.a(options) == null) {
                                z = false;
                            }
                            // i is set before launching, so one a_2 instance starts the flow at
                            // most once.
                            if (z && !updateInfo.i) {
                                updateInfo.i = true;
                                // Request code 11 identifies this result when it returns to the
                                // activity.
                                startActivity.startIntentSenderForResult(updateInfo.a(options).getIntentSender(), 11, null, 0, 0, 0, null);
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
