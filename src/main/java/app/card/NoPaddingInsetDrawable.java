/*
 * Insets a drawable as InsetDrawable does, but reports no minimum size (-1) and no padding, so
 * using it as a view's background or foreground does not change the view's measured size or
 * content padding.
 */
package app.card;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

public final class NoPaddingInsetDrawable extends InsetDrawable {
   public NoPaddingInsetDrawable(Drawable drawable, int insetLeft, int insetTop, int insetRight, int insetBottom) {
      super(drawable, insetLeft, insetTop, insetRight, insetBottom);
   }

   @Override
   public final int getMinimumHeight() {
      return -1;
   }

   @Override
   public final int getMinimumWidth() {
      return -1;
   }

   @Override
   public final boolean getPadding(Rect padding) {
      return false;
   }
}
