/*
 * Builds and updates the drawables behind a MaterialCardView. These are a shape background and a
 * foreground stack of ripple, shape overlay and checked icon, and all of them share one
 * ShapeAppearanceModel through setShapeModel. When compat padding is on, insets leave room for the
 * shadow, based on the maximum elevation and, when needed, the corner padding. The same corner
 * padding is added to the user's content padding. The checked icon fades through an
 * AlphaAnimatorListener of kind 0, which writes checkedProgress back, so a reversed animation
 * resumes from the current alpha.
 */
package app.card;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.bluetooth.audio.widget.bluetooth.battery.R;
import com.google.android.material.card.MaterialCardAccess;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.resources.MaterialAttributes;

import easing.MotionEasing;

public final class MaterialCardHelper {
   /**
    * 1 − COS_45 ≈ 0.293 is the share of a rounded corner's size used as padding.
    */
   public static final double COS_45 = Math.cos(Math.toRadians(45.0D));
   /**
    * On API 28 and below, a blank ColorDrawable is used when no checked icon is set; on newer
    * versions the icon becomes null.
    */
   public static final ColorDrawable EMPTY_CHECKED_ICON = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? new ColorDrawable() : null;
   public int checkedIconMargin;
   public int checkedIconSize;
   public int checkedIconGravity;
   public int outlineWidth;
   public Drawable foreground;
   public Drawable checkedIcon;
   public ColorStateList rippleColor;
   public ColorStateList checkedIconTint;
   public ShapeAppearanceModel shapeModel;
   public ColorStateList outlineColor;
   public RippleDrawable rippleDrawable;
   public LayerDrawable foregroundLayers;
   public MaterialShapeDrawable rippleMask;
   public boolean checkable;
   /**
    * The running check animation; each animated state change cancels and replaces it.
    */
   public ValueAnimator checkedAnimator;
   /**
    * The padding the user requested; updateContentPadding adds the corner padding on top of it.
    */
   public final Rect userContentPadding = new Rect();
   /**
    * When true, updateInsets leaves the card's background untouched.
    */
   public boolean backgroundOverwritten = false;
   /**
    * 0 means the icon is hidden and 1 means it is fully shown; this value tracks the icon alpha.
    */
   public float checkedProgress = 0.0F;
   public final MaterialCardView cardView;
   public final MaterialShapeDrawable background;
   public final MaterialShapeDrawable foregroundShape;
   public final TimeInterpolator checkInterpolator;
   public final int checkDuration;
   public final int uncheckDuration;

   public MaterialCardHelper(MaterialCardView cardView, AttributeSet attrs) {
      this.cardView = cardView;
      this.background = new MaterialShapeDrawable(cardView.getContext(), attrs, R.attr.materialCardViewStyle, R.style.Widget_MaterialComponents_CardView);
      this.background.initializeElevationOverlay(cardView.getContext());
      this.background.setShadowColor(Color.DKGRAY);
      ShapeAppearanceModel model = this.background.getShapeAppearanceModel();
      ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder(model);
      // The typed array is read only for the corner radius and is recycled at the end of the
      // constructor.
      TypedArray array = cardView.getContext().obtainStyledAttributes(attrs, R.styleable.CardView, R.attr.materialCardViewStyle, R.style.CardView);
      // Only an explicit cardCornerRadius overrides the model; for example, 8dp sets all four
      // corners to an absolute 8dp.
      if(array.hasValue(R.styleable.CardView_cardCornerRadius)) {
         float cornerRadius = array.getDimension(R.styleable.CardView_cardCornerRadius, 0.0F);
         builder.setTopLeftCornerSize(new AbsoluteCornerSize(cornerRadius));
         builder.setTopRightCornerSize(new AbsoluteCornerSize(cornerRadius));
         builder.setBottomRightCornerSize(new AbsoluteCornerSize(cornerRadius));
         builder.setBottomLeftCornerSize(new AbsoluteCornerSize(cornerRadius));
      }

      // Created before setShapeModel so that it receives the model; setShapeModel skips it when
      // null.
      this.foregroundShape = new MaterialShapeDrawable();
      this.setShapeModel(builder.build());
      // Without theme values, the check animation falls back to linear easing and 300 ms for both
      // directions.
      this.checkInterpolator = MotionEasing.resolve(cardView.getContext(), R.attr.motionEasingLinearInterpolator, MotionEasing.linear);
      this.checkDuration = MaterialAttributes.resolveInteger(cardView.getContext(), R.attr.motionDurationShort2, 300);
      this.uncheckDuration = MaterialAttributes.resolveInteger(cardView.getContext(), R.attr.motionDurationShort1, 300);
      array.recycle();
   }

   /**
    * A rounded treatment yields size*(1-cos45), e.g. 16 gives about 4.69. A cut one yields size/2, and
    * any other treatment yields 0.
    */
   public static float calculateCornerPadding(CornerTreatment treatment, float size) {
      if(treatment instanceof RoundedCornerTreatment) {
         return (float)((1.0D - COS_45) * (double)size);
      } else {
         return treatment instanceof CutCornerTreatment ? size / 2.0F : 0.0F;
      }
   }

   /**
    * Takes the largest of four corner paddings, each from the corner treatment in shapeModel and
    * the size resolved by the background; for example, rounded corners of 8, 8, 16 and 16 give
    * about 4.69.
    */
   public final float maxCornerPadding() {
      CornerTreatment firstTreatment = this.shapeModel.getTopLeftCorner();
      MaterialShapeDrawable shape = this.background;
      return Math.max(Math.max(calculateCornerPadding(firstTreatment, shape.getTopLeftCornerResolvedSize()), calculateCornerPadding(this.shapeModel.getTopRightCorner(), shape.getTopRightCornerResolvedSize())), Math.max(calculateCornerPadding(this.shapeModel.getBottomRightCorner(), shape.getBottomRightCornerResolvedSize()), calculateCornerPadding(this.shapeModel.getBottomLeftCorner(), shape.getBottomLeftCornerResolvedSize())));
   }

   /**
    * Built once and cached. The ripple is masked by a card-shaped drawable so it clips to the
    * corners, and layer 2, the checked icon, gets an id so setCheckedIcon can swap it later.
    */
   public final LayerDrawable buildForeground() {
      if(this.rippleDrawable == null) {
         this.rippleMask = new MaterialShapeDrawable(this.shapeModel);
         this.rippleDrawable = new RippleDrawable(this.rippleColor, null, this.rippleMask);
      }

      if(this.foregroundLayers == null) {
         this.foregroundLayers = new LayerDrawable(new Drawable[]{this.rippleDrawable, this.foregroundShape, this.checkedIcon});
         this.foregroundLayers.setId(2, R.id.mtrl_card_checked_layer_id);
      }

      return this.foregroundLayers;
   }

   /**
    * With compat padding, vertical insets are 1.5 × max elevation and horizontal insets are 1 ×
    * max elevation, each plus corner padding when needed, rounded up; for example, elevation 4
    * with corner padding 2.34 gives 9 and 7. Without compat padding there are no insets.
    */
   public final NoPaddingInsetDrawable insetDrawable(Drawable drawable) {
      CardView card = this.cardView;
      int horizontalInset;
      int verticalInset;
      if(card.getUseCompatPadding()) {
         verticalInset = (int)Math.ceil(card.getMaxCardElevation() * 1.5F + (this.needsCornerPadding() ? this.maxCornerPadding() : 0.0F));
         horizontalInset = (int)Math.ceil(card.getMaxCardElevation() + (this.needsCornerPadding() ? this.maxCornerPadding() : 0.0F));
      } else {
         horizontalInset = 0;
         verticalInset = 0;
      }

      return new NoPaddingInsetDrawable(drawable, horizontalInset, verticalInset, horizontalInset, verticalInset);
   }

   /**
    * Does nothing until buildForeground has run. The icon's side gets the margin, and the opposite
    * side gets what is left after the margin, the icon size and the doubled shadow; for example,
    * width 100, margin 8, size 24, no shadow and top-start gravity give left 8 and right 68.
    */
   public final void updateCheckedIconInsets(int width, int height) {
      if(this.foregroundLayers != null) {
         CardView card = this.cardView;
         int verticalShadow;
         int horizontalShadow;
         if(card.getUseCompatPadding()) {
            // Doubled because the shadow room sits on both sides of the card.
            verticalShadow = (int)Math.ceil((card.getMaxCardElevation() * 1.5F + (this.needsCornerPadding() ? this.maxCornerPadding() : 0.0F)) * 2.0F);
            horizontalShadow = (int)Math.ceil((card.getMaxCardElevation() + (this.needsCornerPadding() ? this.maxCornerPadding() : 0.0F)) * 2.0F);
         } else {
            verticalShadow = 0;
            horizontalShadow = 0;
         }

         int gravity = this.checkedIconGravity;
         // Any gravity without these bits places the icon at the start or top.
         boolean atEnd = (gravity & Gravity.END) == Gravity.END;
         boolean atBottom = (gravity & Gravity.BOTTOM) == Gravity.BOTTOM;
         int left = atEnd ? width - this.checkedIconMargin - this.checkedIconSize - horizontalShadow : this.checkedIconMargin;
         int bottom = atBottom ? this.checkedIconMargin : height - this.checkedIconMargin - this.checkedIconSize - verticalShadow;
         int right = atEnd ? this.checkedIconMargin : width - this.checkedIconMargin - this.checkedIconSize - horizontalShadow;
         int top = atBottom ? height - this.checkedIconMargin - this.checkedIconSize - verticalShadow : this.checkedIconMargin;
         // right-to-left layouts mirror the horizontal insets
         if(ViewCompat.getLayoutDirection(card) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            this.foregroundLayers.setLayerInset(2, right, top, left, bottom);
         } else {
            this.foregroundLayers.setLayerInset(2, left, top, right, bottom);
         }
      }
   }

   /**
    * Does nothing without an icon. The duration scales with the distance left to go; for example,
    * unchecking at progress 0.4 with uncheckDuration 300 lasts 120 ms and fades from alpha 102 to
    * 0.
    */
   public final void setCheckedIconState(boolean checked, boolean animate) {
      Drawable icon = this.checkedIcon;
      if(icon != null) {
         if(animate) {
            float targetProgress = checked ? 1.0F : 0.0F;
            float remaining = checked ? 1.0F - this.checkedProgress : this.checkedProgress;
            ValueAnimator animator = this.checkedAnimator;
            // Cancelling first keeps two animators from writing alpha at once; the new one starts
            // from the progress where the old one stopped.
            if(animator != null) {
               animator.cancel();
               this.checkedAnimator = null;
            }

            this.checkedAnimator = ValueAnimator.ofFloat(this.checkedProgress, targetProgress);
            this.checkedAnimator.addUpdateListener(new AlphaAnimatorListener(this, 0));
            this.checkedAnimator.setInterpolator(this.checkInterpolator);
            this.checkedAnimator.setDuration((long)((float)(checked ? this.checkDuration : this.uncheckDuration) * remaining));
            this.checkedAnimator.start();
         } else {
            icon.setAlpha(checked ? 255 : 0);
            this.checkedProgress = checked ? 1.0F : 0.0F;
         }
      }
   }

   /**
    * The icon is mutated so tint and alpha changes do not reach other users of the same drawable,
    * and its alpha is set to the card's checked state without animation.
    */
   public final void setCheckedIcon(Drawable drawable) {
      Drawable icon;
      if(drawable != null) {
         drawable = drawable.mutate();
         this.checkedIcon = drawable;
         DrawableCompat.setTintList(drawable, this.checkedIconTint);
         this.setCheckedIconState(this.cardView.isChecked(), false);
         icon = this.checkedIcon;
      } else {
         icon = EMPTY_CHECKED_ICON;
         this.checkedIcon = icon;
      }

      LayerDrawable layers = this.foregroundLayers;
      // Swaps the layer only if the foreground was already built; otherwise buildForeground picks
      // up checkedIcon later.
      if(layers != null) {
         layers.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, icon);
      }

   }

   /**
    * Sharing one model across the background, the foreground overlay and the ripple mask keeps
    * their outlines identical; the last two are skipped while still null.
    */
   public final void setShapeModel(ShapeAppearanceModel model) {
      this.shapeModel = model;
      MaterialShapeDrawable backgroundShape = this.background;
      backgroundShape.setShapeAppearanceModel(model);
      // Round rects are drawn without a shadow bitmap, and other shapes use one.
      backgroundShape.setShadowBitmapDrawingEnable(!backgroundShape.isRoundRect());
      MaterialShapeDrawable shape = this.foregroundShape;
      if(shape != null) {
         shape.setShapeAppearanceModel(model);
      }

      shape = this.rippleMask;
      if(shape != null) {
         shape.setShapeAppearanceModel(model);
      }

   }

   /**
    * Corner padding applies only when overlap prevention and compat padding are both on and
    * background.isRoundRect() is true.
    */
   public final boolean needsCornerPadding() {
      CardView card = this.cardView;
      return card.getPreventCornerOverlap() && this.background.isRoundRect() && card.getUseCompatPadding();
   }

   /**
    * Adds corner padding to the user padding, minus what CardView's compat padding already gives
    * for its radius. For example, rounded corners of 16 with compat padding give 4.69 − 4.69,
    * truncated to 0; cut corners of 16 without compat padding give 8.
    */
   public final void updateContentPadding() {
      MaterialCardView card = this.cardView;
      int padding = (int)(((card.getPreventCornerOverlap() && !this.background.isRoundRect()) || this.needsCornerPadding() ? this.maxCornerPadding() : 0.0F)
            - (card.getPreventCornerOverlap() && card.getUseCompatPadding() ? (float)((1.0D - COS_45) * (double)MaterialCardAccess.getCardViewRadius(card)) : 0.0F));
      Rect userPadding = this.userContentPadding;
      MaterialCardAccess.setAncestorContentPadding(card, userPadding.left + padding, userPadding.top + padding, userPadding.right + padding, userPadding.bottom + padding);
   }

   /**
    * Wraps the background and foreground in inset drawables that leave room for the shadow; a
    * background the user has replaced is left alone.
    */
   public final void updateInsets() {
      MaterialCardView card = this.cardView;
      if(!this.backgroundOverwritten) {
         MaterialCardAccess.setBackgroundInternal(card, this.insetDrawable(this.background));
      }

      card.setForeground(this.insetDrawable(this.foreground));
   }
}
