/*
 * Drives a floating action button's elevation and translationZ through a StateListAnimator on the
 * view r. l() builds one animator for each of the state sets d_2.D to d_2.I, passing the pressed
 * translation for D and the hovered/focused translation for E, F and G. It installs the result
 * only if the view still holds the animator stored in stateListAnimator. f() and q() share a
 * single condition that decides whether content padding applies.
 */
package fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.d_2;

import java.util.ArrayList;
import java.util.List;

import shadow.ShadowDelegate;

/** Floating action button implementation that drives its elevation through a {@link StateListAnimator}. */
public final class LollipopFabImpl extends d_2 {
  @Override public final void p() {
  }

  @Override public final float e() {
    return r.getElevation();
  }

  @Override public final void k(int[] stateSet) {
  }

  @Override public final void i() {
  }

  @Override public final void s() {
  }

  @Override public final void j() {
    t();
    throw null;
  }

  @Override public final void l(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
    int apiLevel = Build.VERSION.SDK_INT;
    // Rebuild only while the view still uses the animator installed here last time.
    if (r.getStateListAnimator() == stateListAnimator) {
      StateListAnimator listAnimator = new StateListAnimator();
      // StateListAnimator runs the first added state set that matches the view's state, so the
      // order of these addState calls sets their priority.
      listAnimator.addState(d_2.D, createElevationAnimator(elevation, pressedTranslationZ));
      listAnimator.addState(d_2.E, createElevationAnimator(elevation, hoveredFocusedTranslationZ));
      listAnimator.addState(d_2.F, createElevationAnimator(elevation, hoveredFocusedTranslationZ));
      listAnimator.addState(d_2.G, createElevationAnimator(elevation, hoveredFocusedTranslationZ));
      AnimatorSet set = new AnimatorSet();
      List<Animator> yGeneratedAnimators = new ArrayList<>();
      // The H entry plays in sequence. First, elevation jumps to its target in 0 ms. On API 24 and
      // below, translationZ then holds its current value for 100 ms. Last, translationZ animates
      // to 0 over 100 ms.
      Animator elevationAnimator = ObjectAnimator.ofFloat(r, "elevation", elevation);
      elevationAnimator.setDuration(0L);
      yGeneratedAnimators.add(elevationAnimator);
      if (apiLevel <= 24) {
        // On API 24 and below, first animate from the current translation.
        View mStatefulView = r;

        Animator currentAnimator = ObjectAnimator.ofFloat(mStatefulView, View.TRANSLATION_Z, mStatefulView.getTranslationZ());
        currentAnimator.setDuration(100L);
        yGeneratedAnimators.add(currentAnimator);
      }

      View mStatefulView = r;


      Animator animator = ObjectAnimator.ofFloat(mStatefulView, View.TRANSLATION_Z, 0f);


      animator.setDuration(100L);


      yGeneratedAnimators.add(animator);


      set.playSequentially(yGeneratedAnimators.toArray(new Animator[0]));
      set.setInterpolator(d_2.y);
      listAnimator.addState(d_2.H, set);
      listAnimator.addState(d_2.I, createElevationAnimator(0.0F, 0.0F));
      // Storing the new animator lets the identity check above recognize it on the next call. If
      // any other animator is set on the view, later rebuilds stop.
      stateListAnimator = listAnimator;


      r.setStateListAnimator(stateListAnimator);
    }

    if (q()) {
      t();
      throw null;
    }
  }

  @Override public final void f(Rect contentPadding) {


    // Here s is cast to FloatingActionButton.b_2. When the flag t on its outer instance is set,
    // the superclass computes the padding.
    boolean hasPadding = ((FloatingActionButton.b_2) s).this$0.t;


    if (hasPadding) {


      super.f(contentPadding);


    } else if (b && r.getSizeDimension() < 0) {


      // A negative size dimension gives equal positive padding on all sides; for example, size -40
      // gives (0 - -40) / 2 = 20.
      int horizontalPadding = (0 - r.getSizeDimension()) / 2;


      contentPadding.set(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);


    } else {


      contentPadding.set(0, 0, 0, 0);


    }
  }

  @Override public final boolean q() {


    boolean hasPadding = ((FloatingActionButton.b_2) s).this$0.t;


    // This matches the branches of f(): the result is false exactly when f() would set the padding
    // to zero.
    if (!hasPadding && !(b && r.getSizeDimension() < 0)) {


      return false;
    }


    return true;
  }

  public LollipopFabImpl(FloatingActionButton view, ShadowDelegate shadowViewDelegate) {super(view, shadowViewDelegate);
  }
  public final Animator createElevationAnimator(float elevation, float translationZ) {
    AnimatorSet set = new AnimatorSet();
    // Both animators start together through play().with(): elevation changes at once, while
    // translationZ animates over 100 ms.
    set.play(ObjectAnimator.ofFloat(r, "elevation", elevation).setDuration(0L)).with(ObjectAnimator.ofFloat(r,
        View.TRANSLATION_Z, translationZ).setDuration(100L));

    set.setInterpolator(d_2.y);
    return set;
  }

  public StateListAnimator stateListAnimator;

}
