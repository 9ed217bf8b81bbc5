/*
 * When a task succeeds and kind is 29, sets "FirstTime" to false in the "FirstTime" preferences of
 * the ConsentListener's activity. Any other kind does nothing.
 */
package app.ads;

import android.content.Context;


import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Kind-numbered success listener: 29 follows the raised install counter of ConfigValueListener
 * and records that the first launch is done, so the counter is raised only once.
 */
public final class FirstLaunchSuccessListener implements OnSuccessListener<Void> {
    public final int kind;
    public final Object target;

    public FirstLaunchSuccessListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(Void result) {
        // For kind 29, target must be a ConsentListener or the cast throws. apply writes the flag
        // in the background.
        if (kind == 29) {
            ((ConsentListener) target).activity.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).edit().putBoolean("FirstTime", false).apply();
        }
    }
}
