package f;

import android.content.Context;

import app.ads.ConsentListener;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Kind-numbered success listener: 29 follows the raised install counter of ConfigValueListener
 * and records that the first launch is done, so the counter is raised only once.
 */
public final class p0_2 implements OnSuccessListener<Void> {
    public final int kind;
    public final Object target;

    public p0_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(Void result) {
        if (kind == 29) {
            ((ConsentListener) target).activity.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).edit().putBoolean("FirstTime", false).apply();
        }
    }
}
