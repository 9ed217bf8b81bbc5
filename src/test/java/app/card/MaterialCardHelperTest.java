/*
 * Robolectric tests of MaterialCardHelper against a real MaterialCardView: corner padding per
 * corner treatment, content padding with cut corners, compat-padding insets of the background,
 * placement and fade of the checked icon, and AlphaAnimatorListener driving a holder's alpha.
 */
package app.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.animation.ValueAnimator;

import androidx.appcompat.view.ContextThemeWrapper;

import com.bluetooth.audio.widget.bluetooth.battery.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.time.Duration;

import fade.AnimatedDrawableHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialCardHelperTest {
    private MaterialCardView card;
    private MaterialCardHelper helper;

    @Before
    public void setUp() {
        // The MaterialComponents theme lets the card resolve its styled attributes.
        card = new MaterialCardView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light));
        helper = new MaterialCardHelper(card, null);
    }

    @Test
    public void cornerPaddingFollowsTheCornerTreatment() {
        // Rounded corners pad by (1 − cos 45°) × size, 0.293 × 16 ≈ 4.69; cut corners by half the
        // size, 8; the base treatment by nothing.
        assertEquals(4.69F, MaterialCardHelper.calculateCornerPadding(new RoundedCornerTreatment(), 16F), 0.01F);
        assertEquals(8F, MaterialCardHelper.calculateCornerPadding(new CutCornerTreatment(), 16F), 0F);
        assertEquals(0F, MaterialCardHelper.calculateCornerPadding(new CornerTreatment(), 16F), 0F);
    }

    @Test
    public void cutCornersPadTheContent() {
        card.setPreventCornerOverlap(true);
        card.setUseCompatPadding(false);
        helper.setShapeModel(ShapeAppearanceModel.builder().setAllCorners(CornerFamily.CUT, 16F).build());
        helper.userContentPadding.set(1, 2, 3, 4);
        helper.updateContentPadding();
        // Each side is the user padding plus the cut-corner padding of 8: 1 + 8 = 9, 2 + 8 = 10,
        // and so on.
        assertEquals(9, card.getPaddingLeft());
        assertEquals(10, card.getPaddingTop());
        assertEquals(11, card.getPaddingRight());
        assertEquals(12, card.getPaddingBottom());
    }

    @Test
    public void compatPaddingInsetsTheBackground() {
        card.setPreventCornerOverlap(false);
        card.setUseCompatPadding(true);
        card.setMaxCardElevation(4F);
        ColorDrawable content = new ColorDrawable(Color.WHITE);
        NoPaddingInsetDrawable inset = helper.insetDrawable(content);
        inset.setBounds(0, 0, 100, 100);
        // With maximum elevation 4, the sides are inset 4 and top and bottom 4 × 1.5 = 6 within
        // the 100 × 100 bounds.
        assertEquals(new Rect(4, 6, 96, 94), content.getBounds());
        // The inset drawable reports no padding and a minimum width of −1.
        assertFalse(inset.getPadding(new Rect()));
        assertEquals(-1, inset.getMinimumWidth());
    }

    @Test
    public void checkedIconSitsInItsCornerAndFadesIn() {
        helper.rippleColor = ColorStateList.valueOf(Color.GRAY);
        helper.setCheckedIcon(new ColorDrawable(Color.BLACK));
        LayerDrawable layers = helper.buildForeground();
        helper.checkedIconMargin = 8;
        helper.checkedIconSize = 24;
        helper.checkedIconGravity = Gravity.END | Gravity.TOP;
        helper.updateCheckedIconInsets(200, 100);
        // Layer 2 holds the checked icon; at end and top of a 200 × 100 card it sits 8 from the
        // right and top, so left is 200 − 8 − 24 = 168 and bottom 100 − 8 − 24 = 68.
        assertEquals(168, layers.getLayerInsetLeft(2));
        assertEquals(8, layers.getLayerInsetRight(2));
        assertEquals(8, layers.getLayerInsetTop(2));
        assertEquals(68, layers.getLayerInsetBottom(2));

        helper.setCheckedIconState(true, true);
        // A second of main-looper time lets the check animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(255, helper.checkedIcon.getAlpha());
        assertEquals(1F, helper.checkedProgress, 0F);
        helper.checkedProgress = 0.25F;
        helper.setCheckedIconState(false, true);
        // Unchecking from 0.25 runs only the remaining quarter of uncheckDuration.
        assertEquals((long) (helper.uncheckDuration * 0.25F), helper.checkedAnimator.getDuration());
    }

    @Test
    public void otherKindsFadeTheHoldersView() {
        View view = new View(RuntimeEnvironment.getApplication());
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
        animator.addUpdateListener(new AlphaAnimatorListener(new AnimatedDrawableHolder(view), 1));
        animator.setCurrentFraction(0.5F);
        // Kind 1 copies the animated fraction 0.5 into the view's alpha.
        assertEquals(0.5F, view.getAlpha(), 0F);
    }
}
