/*
 * Gives the card's check animation its timing curves: a linear interpolator for plain use, and
 * resolve, which looks an attribute up in the context's theme and loads the interpolator resource
 * it names, else the caller's default.
 */
package easing;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;

/**
 * Motion easing for the card's check animation: the linear default, and the theme lookup of an
 * interpolator attribute (the served material has no such lookup).
 */
public final class MotionEasing {
   public static final TimeInterpolator linear = com.google.android.material.animation.AnimationUtils.LINEAR_INTERPOLATOR;

   private MotionEasing() {
   }

   /** The interpolator resource the theme sets for attr, or defaultInterpolator when it sets none. */
   public static TimeInterpolator resolve(Context context, int attr, TimeInterpolator defaultInterpolator) {
      TypedValue value = new TypedValue();
      // resolveAttribute is false when the theme lacks attr, and a resourceId of 0 means it held a
      // plain value with no resource to load.
      if (!context.getTheme().resolveAttribute(attr, value, true) || value.resourceId == 0) {
         return defaultInterpolator;
      }
      return AnimationUtils.loadInterpolator(context, value.resourceId);
   }
}
