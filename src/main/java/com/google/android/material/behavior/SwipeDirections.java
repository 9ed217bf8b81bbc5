/*
 * Static accessor whose method returns the behavior's swipeDirection field as it is at call time.
 */
package com.google.android.material.behavior;

/**
 * SwipeDismissBehavior sets its swipe direction publicly but keeps it package-private; this
 * reads it from beside the served class.
 */
public final class SwipeDirections {

    public static int of(SwipeDismissBehavior<?> behavior) {
        return behavior.swipeDirection;
    }
}
