// Stand-in for the UMP consent SDK (not served here; there is no consent server): the consent
// form. It has no page to show: showing it records the user's answer and reports it dismissed.
package k4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.consent_sdk.zzj;

public class c_2 {
    private final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    public void show(Activity activity, b_2 onDismissed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            zzj.setStatus(context, zzj.OBTAINED);
            onDismissed.a();
        });
    }
}
