/*
 * An AnimationTarget whose view fades as a whole; it adds no state.
 */
package fade;

import android.view.View;

/** A view whose content fades in and out as a whole (AlphaAnimatorListener's kinds other than 0). */
public class AnimatedDrawableHolder extends AnimationTarget {
   public AnimatedDrawableHolder(View view) {
      super(view);
   }
}
