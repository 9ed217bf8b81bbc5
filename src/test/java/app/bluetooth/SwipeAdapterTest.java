/*
 * Checks that SwipeAdapter slides a 200-pixel-wide view a full width aside and fades it out, and
 * that its sheet swipe range is the parent width minus child width and inner margin, clamped at
 * zero.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeAdapterTest {

    @Test
    public void swipeMovesTheViewAFullWidthAsideAndSheetRangeIsNeverNegative() {
        SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
        SwipeAdapter adapter = new SwipeAdapter(behavior);
        assertEquals(200, swipe(adapter));
        // End to start under a left-to-right layout goes left.
        behavior.setSwipeDirection(1);
        assertEquals(-200, swipe(adapter));

        SideSheetBehavior<View> sheet = new SideSheetBehavior<>();
        sheet.parentWidth = 100;
        sheet.childWidth = 30;
        sheet.innerMargin = 20;
        // 100 − 30 − 20 = 50.
        assertEquals(50, new SwipeAdapter(sheet).getSwipeRange());
        sheet.childWidth = 90;
        // 100 − 90 − 20 = −10, which is reported as 0.
        assertEquals(0, new SwipeAdapter(sheet).getSwipeRange());
    }

    private static int swipe(SwipeAdapter adapter) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 50);
        assertTrue(adapter.swipeView(view));
        // Alpha ends at 0, and getLeft gives the signed distance moved from 0.
        assertEquals(0f, view.getAlpha(), 0f);
        return view.getLeft();
    }
}
