/*
 * SwipeAdapter wraps one target object and serves as a swipe action, a side sheet helper or a
 * BtClient listener, depending on which constructor made it. The swipe path asks the dismiss
 * behavior whether a view may go, then slides the view a full width aside. The listener path turns
 * progress and battery levels into broadcasts from a Bt_BatteryLevelService, and on a state change
 * clears the device's connected flag under the tracker's write lock. onClosed does nothing.
 */
package app.bluetooth;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import actions.ViewAction;

import com.bluetooth.audio.widget.bluetooth.battery.reciever.Bt_AlarmReceiver;
import com.bluetooth.audio.widget.bluetooth.battery.service.Bt_BatteryLevelService;
import com.google.android.material.behavior.SwipeDirections;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.concurrent.locks.ReadWriteLock;

import prefs.AppPrefs;
import sheet.SheetHandler;
import androidx.core.view.ViewCompat;

/**
 * Each method casts target to the type it expects, so only methods matching the object given at
 * construction may be called.
 */
public final class SwipeAdapter implements BtListener, ViewAction, SheetHandler {
    /**
     * Its runtime type decides which methods can run; calling one made for another type throws
     * ClassCastException.
     */
    public Object target;

    /**
     * Alpha fading starts at a tenth of the swipe distance and is complete at six tenths, and only
     * start-to-end swipes are set.
     */
    public SwipeAdapter(SwipeDismissBehavior swipeDismissBehavior) {
        this.target = swipeDismissBehavior;
        // Fractions clamped to [0, 1].
        swipeDismissBehavior.setStartAlphaSwipeDistance(0.1f);
        swipeDismissBehavior.setEndAlphaSwipeDistance(0.6f);
        swipeDismissBehavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
    }

    @Override // ViewAction
    public final boolean swipeView(View view) {
        // A refused view is left untouched and no offset or alpha change happens.
        if (!((SwipeDismissBehavior) this.target).canSwipeDismissView(view)) {
            return false;
        }
        boolean isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
        int swipeDirection = SwipeDirections.of((SwipeDismissBehavior) this.target);
        // Start-to-end slides left under right-to-left layout, end-to-start under left-to-right;
        // other directions slide right. Width 200, start-to-end, right-to-left: offset -200.
        boolean toLeft = swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && isRtl;
        if (swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl) {
            toLeft = true;
        }
        int width = view.getWidth();
        if (toLeft) {
            width = -width;
        }
        // Moves the view a full width aside and hides it.
        view.offsetLeftAndRight(width);
        view.setAlpha(0.0f);
        return true;
    }

    public SwipeAdapter(SideSheetBehavior sideSheetBehavior) {
        this.target = sideSheetBehavior;
    }

    /**
     * The progress value goes out in three broadcasts, each with btMessage 7577: one with action
     * "com.batt.Message", one with "com.battery.Level", and one addressed explicitly to
     * Bt_AlarmReceiver. Each send has its own try, so one failing does not stop the others.
     */
    @Override // BtListener
    public final void onProgress(BtDevice btDevice, final int progress) {
        // A null device throws NullPointerException here, before any broadcast is sent.
        btDevice.getClass();
        Bt_BatteryLevelService service = (Bt_BatteryLevelService) this.target;
        Intent intent = new Intent("com.batt.Message");
        try {
            intent.putExtra("btMessage", 7577);
            intent.putExtra("progress", progress);
            service.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent levelIntent = new Intent("com.battery.Level");
        try {
            levelIntent.putExtra("btMessage", 7577);
            levelIntent.putExtra("progress", progress);
            service.sendBroadcast(levelIntent);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Intent receiverIntent = new Intent(service, Bt_AlarmReceiver.class);
        receiverIntent.setAction("com.battery.Level");
        try {
            receiverIntent.putExtra("btMessage", 7577);
            receiverIntent.putExtra("progress", progress);
            service.sendBroadcast(receiverIntent);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Follows the same three-broadcast pattern as onProgress, but with btMessage 7576 and a
     * "level" extra, so receivers can tell a level from a progress report.
     */
    @Override // BtListener
    public final void onBatteryLevel(BtDevice btDevice, final int level) {
        Bt_BatteryLevelService service = (Bt_BatteryLevelService) this.target;
        // The level is stored twice under "levelBT": in default preferences and through AppPrefs.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(service.context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putInt("levelBT", level);
        edit.apply();
        AppPrefs.saveInt(service.context, level, "levelBT");
        Intent intent = new Intent("com.batt.Message");
        try {
            intent.putExtra("btMessage", 7576);
            intent.putExtra("level", level);
            service.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent levelIntent = new Intent("com.battery.Level");
        try {
            levelIntent.putExtra("btMessage", 7576);
            levelIntent.putExtra("level", level);
            service.sendBroadcast(levelIntent);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Intent receiverIntent = new Intent(service, Bt_AlarmReceiver.class);
        receiverIntent.setAction("com.battery.Level");
        try {
            receiverIntent.putExtra("btMessage", 7576);
            receiverIntent.putExtra("level", level);
            service.sendBroadcast(receiverIntent);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Returns the sheet's parent width, which getSwipeRange uses as the full available span.
     */
    public final int getPeekHeight() {
        return ((SideSheetBehavior) this.target).parentWidth;
    }

    public final int getSwipeRange() {
        // Never negative. Parent 100, sheet 30, margin 20 gives 50; if sheet plus margin exceed parent, 0.
        return Math.max(0, getPeekHeight() - ((SideSheetBehavior) this.target).childWidth - ((SideSheetBehavior) this.target).innerMargin);
    }

    @Override // BtListener
    public final void onStateChanged(final BtDevice btDevice, final int state) {
        // The lock is read from the service's tracker, so tracker must be set before this runs, as
        // the two-argument constructor does.
        ReadWriteLock readWriteLock = ((Bt_BatteryLevelService) this.target).tracker.lock;
        // The write lock covers both the flag change and finishDevice; it is released on both the
        // normal and the failing path.
        readWriteLock.writeLock().lock();
        try {
            btDevice.connected = false;
            // Every state clears connected; only 3, 4 and 5 also finish the device.
            if (state == 3 || state == 5 || state == 4) {
                ((Bt_BatteryLevelService) this.target).tracker.finishDevice(btDevice.device);
            }
            readWriteLock.writeLock().unlock();
        } catch (Throwable error) {
            readWriteLock.writeLock().unlock();
        }
    }

    /**
     * BtClient calls this on every close with code 0, so plain closes change no state here.
     */
    @Override // BtListener
    public final void onClosed() {
    }

    /**
     * The service becomes the target and the second argument becomes its tracker, whose lock
     * onStateChanged then takes. When both arguments are the same object, the service tracks
     * itself.
     */
    public SwipeAdapter(Bt_BatteryLevelService service, Bt_BatteryLevelService tracker) {
        this.target = service;
        // Applies to the calling thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        service.tracker = tracker;
    }

    /**
     * No behavior is configured and no type is checked here; a wrong target only fails when a
     * method casts it.
     */
    public SwipeAdapter(Object target) {
        this.target = target;
    }
}
