package app.home;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.drawerlayout.widget.DrawerLayout;

import app.drawer.DrawerToggleBase;
import app.util.AppUtils;

import com.privonex.health.hp.fragments.NavigationDrawerFragment;

/**
 * Drawer listener that moves the indicator, updates the home content description and refreshes the
 * profile header each time the drawer opens.
 */
public final class NavigationDrawerToggle extends DrawerToggleBase
{
  public final NavigationDrawerFragment drawerFragment;

  public NavigationDrawerToggle(final NavigationDrawerFragment drawerFragment,
                                 final Activity activity,
                                 final DrawerLayout drawerLayout)
  {
    super(activity, drawerLayout);
    this.drawerFragment = drawerFragment;
  }

  @Override
  public final void onDrawerOpened()
  {
    // 1.0 is the fully open indicator position; onDrawerClosed sets it back to 0.0.
    slider.setPosition(1.0F);

    if (drawerIndicatorEnabled)
    {
      int i = this.openDescription;
      DrawerToggleBase.ToggleCallback toggleCallback = callback;
      // When a callback exists it takes over the description update and the action bar is not
      // touched.
      if (toggleCallback != null)
      {
        toggleCallback.updateDescription();
      }
      else
      {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null)
        {
          actionBar.setHomeActionContentDescription(i);
        }
      }
    }

    // The profile views and getActivity() below belong to the fragment, so nothing more is done
    // once it is detached.
    if (!this.drawerFragment.isAdded())
    {
      return;
    }

    // update profile details.
    this.drawerFragment.profileImageView.loadImage(
        AppUtils.getProfileDetails().getUserProfileImage(),
        2);

    this.drawerFragment.headerBackgroundView.loadBackgroundImage(
        AppUtils.getProfileDetails().getUserProfileImage(),
        2);

    this.drawerFragment.fullNameText.setText(AppUtils.getProfileDetails().getUserfullname());
    this.drawerFragment.userNameText.setText(AppUtils.getProfileDetails().getUername());

    // The learned flag is written only on the first open; the field is set first so later opens
    // skip the preference write.
    if (! this.drawerFragment.fromSavedInstanceState)
    {
        this.drawerFragment.fromSavedInstanceState = true;
        SharedPreferences sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(this.drawerFragment.getActivity());
        sharedPreferences.edit().putBoolean("navigation_drawer_learned", true).apply();

    }

    // Rebuilds the options menu so it matches the open state.
    this.drawerFragment.getActivity().invalidateOptionsMenu();
  }

  @Override
  public final void onDrawerClosed()
  {
	  
	slider.setPosition(0.0F);
    if (drawerIndicatorEnabled)
    {
      int i = this.closeDescription;
      DrawerToggleBase.ToggleCallback toggleCallback = callback;
      if (toggleCallback != null)
      {
        toggleCallback.updateDescription();
      }
      else
      {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null)
        {
          actionBar.setHomeActionContentDescription(i);
        }
      }
    }

    // Skips the menu refresh if the fragment is no longer attached, since getActivity() could then
    // be null.
    if (!this.drawerFragment.isAdded())
    {
      return;
    }


    this.drawerFragment.getActivity().invalidateOptionsMenu();
  }
}
