/*
 * Wraps the one view an alpha animation fades, fixed at construction.
 */
package fade;

import android.view.View;

/** Something an alpha animation fades: its view. */
public class AnimationTarget {
   public final View view;

   public AnimationTarget(View view) {
      this.view = view;
   }
}
