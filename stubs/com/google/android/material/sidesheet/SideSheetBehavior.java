// Stand-in for material's SideSheetBehavior (in no material Debian's aapt links): a right-hand
// sheet's widths, measured when its CoordinatorLayout lays it out.
package com.google.android.material.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class SideSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    // Width of the parent: the sheet's left edge when hidden
    public int parentWidth;
    // Width of the sheet
    public int childWidth;
    // Margin between the sheet and the parent's right edge
    public int innerMargin;

    /**
     * Only measures the sheet here; the real behavior also places it by its state and handles
     * dragging.
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        parentWidth = parent.getWidth();
        childWidth = child.getWidth();
        ViewGroup.LayoutParams params = child.getLayoutParams();
        innerMargin = params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) params).rightMargin : 0;
        return true;
    }
}
