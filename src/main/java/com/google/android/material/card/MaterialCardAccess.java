/*
 * Static pass-through calls into MaterialCardView's package-private members. Each call forwards
 * its arguments unchanged.
 */
package com.google.android.material.card;

import android.graphics.drawable.Drawable;

/**
 * Reaches the MaterialCardView members that are open to its own package only, for
 * app.card.MaterialCardHelper (which plays the card's own helper).
 */
public final class MaterialCardAccess {
   /**
    * Only static members are offered, and the private constructor prevents instances.
    */
   private MaterialCardAccess() {
   }

   /** CardView's own corner radius (MaterialCardView.getRadius answers its shape's). */
   public static float getCardViewRadius(MaterialCardView card) {
      return card.getCardViewRadius();
   }

   /** CardView's content padding, without touching the user padding MaterialCardView keeps. */
   public static void setAncestorContentPadding(MaterialCardView card, int left, int top, int right, int bottom) {
      card.setAncestorContentPadding(left, top, right, bottom);
   }

   /** Sets the card's background past MaterialCardView's "custom background" guard. */
   public static void setBackgroundInternal(MaterialCardView card, Drawable drawable) {
      card.setBackgroundInternal(drawable);
   }
}
