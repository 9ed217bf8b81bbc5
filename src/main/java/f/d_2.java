package f;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import m2.b_2;
import observer.VolumeContentObserver;

/**
 * Holds one volume observer: u(stream, callback) registers an observer.VolumeContentObserver on
 * the system settings, where the volumes are kept. f is the registered observer (null once the
 * owner unregisters it), g the context it is registered on.
 */
public final class d_2 {
    public Object f;
    public final Object g;

    public d_2(Context context) {
        this.g = context;
    }

    public final void u(int stream, b_2 callback) {
        Context context = (Context) g;
        VolumeContentObserver observer = new VolumeContentObserver(new Handler(Looper.getMainLooper()), context, stream, callback);
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
        f = observer;
    }
}
