package app.purchase;

import com.bluetooth.audio.widget.bluetooth.battery.StartActivity;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * Holds the StartActivity it was built with; the reference is final. StartActivity registers it
 * as the app update's install-state listener.
 */
public final class StartActivityHolder implements InstallStateUpdatedListener {
    public final StartActivity activity;

    public StartActivityHolder(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        // The immediate flow installs by itself; onResume completes a downloaded update.
    }
}
