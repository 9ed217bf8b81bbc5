/*
 * Passes each Float frame of a ValueAnimator to one of two targets chosen by kind. Kind 0 fades a
 * MaterialCardHelper's checked icon and records the progress; any other kind sets a holder view's
 * alpha.
 */
package app.card;

import android.animation.ValueAnimator;

import fade.AnimatedDrawableHolder;
import fade.AnimationTarget;

public final class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
   public final int kind;
   public final Object target;

   public AlphaAnimatorListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      switch(this.kind) {
         case 0: {
            MaterialCardHelper helper = (MaterialCardHelper)this.target;
            float value = (Float)animator.getAnimatedValue();
            // Maps progress 0..1 to alpha 0..255, truncating; for example, 0.5 gives 127.
            helper.checkedIcon.setAlpha((int)(255.0F * value));
            // Saving the progress lets a later animation start from the icon's current alpha.
            helper.checkedProgress = value;
            return;
         }
         default: {
            AnimationTarget holder = (AnimatedDrawableHolder)this.target;
            float value = (Float)animator.getAnimatedValue();
            holder.view.setAlpha(value);
            return;
         }
      }
   }
}
