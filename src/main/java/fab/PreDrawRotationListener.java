package fab;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.d_2;

/** Before each draw, stores the button's new rotation and notifies the button implementation. */
public final class PreDrawRotationListener implements ViewTreeObserver.OnPreDrawListener {
  public PreDrawRotationListener(d_2 fabImpl) {
    this.fab = fabImpl;
  }

  @Override public final boolean onPreDraw() {
    float rotation = fab.r.getRotation();
    // Only a change in rotation triggers the update.
    if (fab.k != rotation) {
      fab.k = rotation;
      fab.s();
    }

    // Returning true lets this draw go ahead.
    return true;
  }

  public final d_2 fab;
}
