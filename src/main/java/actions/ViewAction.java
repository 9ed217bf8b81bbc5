/*
 * Single-method interface, so an implementation can be given as a lambda that takes the View.
 */
package actions;

import android.view.View;

/**
 * An action performed on a view; true when it was done.
 */
public interface ViewAction {

    boolean swipeView(View view);
}
