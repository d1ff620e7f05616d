/*
 * Drawer toggle that refreshes the navigation drawer's profile header (images, full name, user
 * name) each time the drawer opens. On the first open it also stores a "navigation_drawer_learned"
 * flag in the default shared preferences. Both opening and closing rebuild the activity's options
 * menu. Both skip that extra work when the drawer fragment is no longer added to its activity.
 */
package app.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;

import androidx.drawerlayout.widget.DrawerLayout;

import app.util.AppUtils;

import com.privonex.health.hp.R;

import com.privonex.health.hp.fragments.NavigationDrawerFragment;

public final class NavigationDrawerToggle extends ActionBarDrawerToggle
{
  public final NavigationDrawerFragment drawerFragment;

  public NavigationDrawerToggle(final NavigationDrawerFragment drawerFragment,
                                 final Activity activity,
                                 final DrawerLayout drawerLayout)
  {
    super(activity, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    this.drawerFragment = drawerFragment;
  }

  @Override
  public final void onDrawerOpened(View drawerView)
  {
    // Moves the indicator to the fully open position (1.0; onDrawerClosed sets it back to 0.0)
    // and, while the drawer indicator is enabled, updates the home content description.
    super.onDrawerOpened(drawerView);

    // A detached fragment has no activity, so the header and menu updates are skipped; the base
    // indicator update above has already run.
    if (!this.drawerFragment.isAdded())
    {
      return;
    }

    // update profile details.
    this.drawerFragment.profileImage.loadImage(
        AppUtils.getProfileDetails().getUserProfileImage(),
        2);

    this.drawerFragment.profileBackground.loadImage(
        AppUtils.getProfileDetails().getUserProfileImage(),
        2);

    this.drawerFragment.detailNameView.setText(AppUtils.getProfileDetails().getUserfullname());
    this.drawerFragment.userNameView.setText(AppUtils.getProfileDetails().getUername());

    // fromSavedInstanceState acts as a guard here, so the preference is written at most once per
    // fragment instance; apply writes it asynchronously.
    if (! this.drawerFragment.fromSavedInstanceState)
    {
        this.drawerFragment.fromSavedInstanceState = true;
        SharedPreferences sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(this.drawerFragment.getActivity());
        sharedPreferences.edit().putBoolean("navigation_drawer_learned", true).apply();

    }

    // Rebuilds the options menu so it can reflect the drawer's new state.
    this.drawerFragment.getActivity().invalidateOptionsMenu();
  }

  @Override
  public final void onDrawerClosed(View drawerView)
  {
    // Moves the indicator back to 0.0 and updates the home content description.
    super.onDrawerClosed(drawerView);

    if (!this.drawerFragment.isAdded())
    {
      return;
    }


    // Same menu rebuild as on open, now for the closed state.
    this.drawerFragment.getActivity().invalidateOptionsMenu();
  }
}
