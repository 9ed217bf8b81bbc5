/*
 * Maps a tap on the exit screen to an action fixed at construction. 0 closes this activity and all
 * activities below it in the task, 1 closes only the exit screen, and any other value opens the
 * app's store page.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration.ExitScreen;

public final class ExitClickListener implements View.OnClickListener {
    public final ExitScreen screen;
    public final int action;

    public ExitClickListener(final ExitScreen screen, final int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            default: {
                //opens the app's store page, falling back to the web page
                try {
                    // If no installed app handles market: links, the catch opens the same listing
                    // over https instead.
                    Uri uri = Uri.parse("market://details?id=" + screen.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    screen.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + screen.getPackageName())));
                }
                break;
            }

            case 0: {
                // finishAffinity ends every activity of this affinity in the task, while case 1
                // returns to the previous screen.
                screen.finishAffinity();
                break;
            }

            case 1: {
                screen.finish();
                break;
            }
        }
    }
}
