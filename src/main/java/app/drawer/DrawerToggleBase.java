/*
 * Base class for the navigation drawer toggle. It builds the support ActionBarDrawerToggle with a
 * fixed icon and description strings. It turns the open and close callbacks, which carry a view,
 * into the parameterless abstract methods that subclasses implement. It also records whether the
 * indicator is on, and exposes Slider, which feeds a position into onDrawerSlide.
 */
package app.drawer;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.privonex.health.hp.R;

/**
 * Drawer toggle the navigation drawer's toggle builds on: the support ActionBarDrawerToggle, with
 * the open and close events handed to the subclass, which moves the indicator (slider) and updates
 * the home button's description itself.
 */
public abstract class DrawerToggleBase extends ActionBarDrawerToggle {

    public final Activity activity;
    public final DrawerLayout drawerLayout;
    /**
     * Mirrors the value last passed to setDrawerIndicatorEnabled, so subclasses can read it; the
     * superclass keeps its own copy.
     */
    public boolean drawerIndicatorEnabled = true;
    public final int openDescription;
    public final int closeDescription;
    /**
     * When set, it updates the home button's description in place of the action bar.
     */
    public ToggleCallback callback;
    public final Slider slider = new Slider();

    public DrawerToggleBase(Activity activity, DrawerLayout drawerLayout) {
        super(activity, drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        // The same resources that were passed to super, kept so the subclass can set the home
        // button's description itself.
        this.openDescription = R.string.navigation_drawer_open;
        this.closeDescription = R.string.navigation_drawer_close;
    }

    public abstract void onDrawerOpened();

    public abstract void onDrawerClosed();

    @Override
    public final void onDrawerOpened(View drawerView) {
        onDrawerOpened();
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        onDrawerClosed();
    }

    @Override
    public void setDrawerIndicatorEnabled(boolean enable) {
        drawerIndicatorEnabled = enable;
        super.setDrawerIndicatorEnabled(enable);
    }

    public interface ToggleCallback {
        void updateDescription();
    }

    /**
     * Position of the indicator: 0 is closed, 1 is fully open.
     */
    public final class Slider {
        public void setPosition(float position) {
            // Calls onDrawerSlide as if the drawer had been dragged to that position, so code can
            // move the indicator without a drag taking place.
            DrawerToggleBase.this.onDrawerSlide(drawerLayout, position);
        }
    }
}
