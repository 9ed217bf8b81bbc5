/*
 * Creates and registers a VolumeContentObserver for one stream, keeping it in observer so the
 * owner can later unregister it through the same context.
 */
package observer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Holds one volume observer: register(stream, callback) registers a VolumeContentObserver on the
 * system settings, where the volumes are kept. observer is the registered observer (null once the
 * owner unregisters it), context the context it is registered on.
 */
public final class VolumeObserverHolder {
    public VolumeContentObserver observer;
    public final Context context;

    public VolumeObserverHolder(Context context) {
        this.context = context;
    }

    public final void register(int stream, VolumeCallback callback) {
        // A main-looper Handler makes onChange, and so the callback, run on the main thread.
        VolumeContentObserver observer = new VolumeContentObserver(new Handler(Looper.getMainLooper()), context, stream, callback);
        // true also matches descendant URIs, so changes to individual settings under the system
        // table reach the observer.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
        this.observer = observer;
    }
}
