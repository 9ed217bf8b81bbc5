/*
 * Follows the app's screens from the launcher intent, one activity at a time, for at most five
 * screens. Each screen is built with the intent that opened it and photographed. It then gets up
 * to ten simulated seconds to start another activity, and that intent becomes the next one to
 * build.
 */
package com.bluetooth.audio.widget.bluetooth.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command, not one of the tests (its name is not one surefire picks up by itself):
 * starts the launcher activity of the manifest's MAIN/LAUNCHER intent under Robolectric, runs it
 * until it opens the next screen, follows to that screen, and saves a PNG of each screen reached
 * under target/screens.
 *
 * mvn -o test -Dtest=LaunchDriver -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchDriver {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest has no launcher activity, in which case the loop never runs.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // An intent with no component, such as a settings action, ends the walk, since only
        // explicit activities can be built here.
        for (int screen = 1; intent != null && intent.getComponent() != null && screen <= 5; screen++) {
            // asSubclass throws if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), png);
            System.out.println("Screen " + screen + ": " + type.getName() + ", saved " + png);
            intent = null;
            // Runs the screen's posted work, a second at a time, until it opens another screen.
            for (int second = 0; intent == null && second < 10; second++) {
                // idleFor also advances the clock, so delayed posts such as splash timers come
                // due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println(intent == null ? "It opened no other screen." : "It opened " + intent);
        }
    }

    private static void save(View view, File png) throws Exception {
        // The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
