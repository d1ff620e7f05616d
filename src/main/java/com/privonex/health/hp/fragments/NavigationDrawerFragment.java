/*
 * Builds and drives the app's navigation drawer as a fragment. onCreateView inflates an expandable
 * list of six top-level entries, two of which have children, under a header filled from the stored
 * profile details. The host activity must implement NavigationDrawerCallbacks, enforced in
 * onAttach, and must call setUp with its DrawerLayout before the drawer can open, close or report
 * its state. Group and child taps go to the callbacks, while the checked position is kept in the
 * fragment and survives recreation through the saved instance state.
 */
package com.privonex.health.hp.fragments;

import drawer.DrawerExpandableListAdapter;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.home.DrawerRefreshTask;
import app.home.NavigationDrawerToggle;



import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.models.DrawerListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Key in the default shared preferences, read in onCreate; while it is false and no state was
     * restored, setUp opens the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * Bundle key under which currentSelectedPosition is saved in onSaveInstanceState and read back
     * in onCreate.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    public NavigationDrawerCallbacks callbacks;

    /**
     * Created in setUp; onConfigurationChanged uses it, so setUp must have run before a
     * configuration change reaches this fragment.
     */
    public NavigationDrawerToggle drawerToggle;

    public DrawerLayout drawerLayout;
    public ExpandableListView drawerListView;
    /**
     * The activity view found by the id given to setUp; it is the view the drawer layout opens and
     * closes.
     */
    public View fragmentContainerView;

    public int currentSelectedPosition = 0;
    public boolean userLearnedDrawer;
    /**
     * True only when onCreate received saved state; it stops setUp from opening the drawer
     * automatically.
     */
    public boolean fromSavedInstanceState;

    /**
     * Holds DrawerListModel entries in a raw list, so each is cast back when used as a map key.
     */
    public ArrayList drawerItems;
    /**
     * Maps a group entry to its child entries; groups with no key here have no children.
     */
    public HashMap<DrawerListModel, List<DrawerListModel>> childItems;

    public CachedCircularImageView profileImage;
    public CachedImageView profileBackground;
    public TextViewTertiary detailNameView;
    public TextViewTertiary userNameView;


    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        drawerToggle.onConfigurationChanged(configuration);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing preference reads as false, so a first launch counts as not yet learned.
        userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);
        if (savedInstanceState != null) {
            currentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            fromSavedInstanceState = true;
        }

        // Select either the default item (0) or the last selected item.
        selectItem(currentSelectedPosition);
    }


    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View layoutview = layoutinflater.inflate(R.layout.home_fragment_navigation_drawer_two,
                viewgroup, false);

        drawerListView = (ExpandableListView) layoutview.findViewById(R.id.expListView);
        // Item clicks only update the checked position, and close the drawer once setUp has run;
        // navigation goes through the group and child listeners below.
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
                selectItem(i);
            }
        });


        profileImage = (CachedCircularImageView) layoutview.findViewById(R.id.imageViewProfile);
        profileBackground = (CachedImageView) layoutview.findViewById(R.id.imageViewProfileBg);

        profileImage.imageOnLoadingError = R.drawable.default_doctor_icon_on_error;
        profileImage.loadingImage = R.drawable.loading;
        // The same profile image URL feeds both the circular picture and the background.
        profileImage.loadImage(AppUtils.getProfileDetails().getUserProfileImage(), 2);
        profileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        profileBackground.loadImage(AppUtils.getProfileDetails().getUserProfileImage(), 2);
        profileBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);


        detailNameView = (TextViewTertiary) layoutview.findViewById(R.id.textViewDetlName);
        userNameView = (TextViewTertiary) layoutview.findViewById(R.id.textViewUserName);
        detailNameView.setText(AppUtils.getProfileDetails().getUserfullname());
        userNameView.setText(AppUtils.getProfileDetails().getUername());


        // The lists are rebuilt on every onCreateView, so a recreated view gets a fresh adapter.
        drawerItems = new ArrayList<DrawerListModel>();
        childItems = new HashMap<>();

        // Insertion order fixes the group indices passed to onGroupSelected: 0 health networks, 1
        // personal health record, 2 doctor, 3 consultations, 4 settings, 5 log out.
        drawerItems.add(new DrawerListModel(R.drawable.sliding_health_network_sliding_menu, getActivity().getResources().getString(R.string.home_my_health_networks)));
        drawerItems.add(new DrawerListModel(R.drawable.sliding_health_condition_sliding_menu, getActivity().getResources().getString(R.string.home_my_personal_health_record)));

        drawerItems.add(new DrawerListModel(R.drawable.sliding_my_doctors_sliding_menu, getActivity().getResources().getString(R.string.home_my_doctor)));
        drawerItems.add(new DrawerListModel(R.drawable.sliding_my_consultation_sliding_menu, getActivity().getResources().getString(R.string.home_my_consultions)));

        drawerItems.add(new DrawerListModel(R.drawable.sliding_settings_sliding_menu, getActivity().getResources().getString(R.string.home_Settings)));
        drawerItems.add(new DrawerListModel(R.drawable.sliding_logout_sliding_menu, getActivity().getResources().getString(R.string.home_Log_Out)));

        ArrayList<DrawerListModel> hp = new ArrayList<DrawerListModel>();
        hp.add(new DrawerListModel(R.drawable.sliding_medication_sliding_menu, getActivity().getResources().getString(R.string.home_My_Health_Profile)));
        hp.add(new DrawerListModel(R.drawable.sliding_health_condition_sliding_menu, getActivity().getResources().getString(R.string.home_My_Trackers)));
        hp.add(new DrawerListModel(R.drawable.sliding_health_trackers_sliding_menu, getActivity().getResources().getString(R.string.home_My_Health_Journal)));

        ArrayList<DrawerListModel> consultation = new ArrayList<DrawerListModel>();
        consultation.add(new DrawerListModel(R.drawable.sliding_ask_question_sliding_menu, getActivity().getResources().getString(R.string.home_Quesultations)));
        consultation.add(new DrawerListModel(R.drawable.sliding_remote_monitoring_sliding_menu, getActivity().getResources().getString(R.string.home_Monitoring)));
        consultation.add(new DrawerListModel(R.drawable.sliding_video_consultation_sliding_menu, getActivity().getResources().getString(R.string.home_Video_Consultions)));
        consultation.add(new DrawerListModel(R.drawable.sliding_appointments_sliding_menu, getActivity().getResources().getString(R.string.home_Clinic_Appointments)));


        // The keys are the very objects at indices 1 and 3 of drawerItems: the personal health
        // record group gets three children and the consultations group four.
        childItems.put((DrawerListModel) drawerItems.get(1), hp);
        childItems.put((DrawerListModel) drawerItems.get(3), consultation);


        DrawerExpandableListAdapter navigaionAdapter = new DrawerExpandableListAdapter(getActivity(), drawerItems, childItems);

        drawerListView.setAdapter(navigaionAdapter);
        // Restores the check mark at the saved position, or at 0 when nothing was saved.
        drawerListView.setItemChecked(currentSelectedPosition, true);


        drawerListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                callbacks.onGroupSelected(groupPosition);
                // Returning false leaves the default handling in place, so groups with children
                // still expand and collapse.
                return false;
            }
        });
        drawerListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Only the group index is passed on. The child index is dropped, so the
                // callback cannot tell which child was tapped.
                callbacks.onChildSelected(groupPosition);
                // Returning false keeps the list's default child-click handling.
                return false;
            }
        });


        return layoutview;
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     */
    public final void setUp(int fragmentId, DrawerLayout layout) {
        // The id is looked up in the activity, so its layout must contain that view by the time
        // setUp is called.
        fragmentContainerView = getActivity().findViewById(fragmentId);
        drawerLayout = layout;

        // The toggle ties the action bar's home button and the drawer together.
        drawerToggle = new NavigationDrawerToggle(this, getActivity(), drawerLayout);

        // A user who has never seen the drawer gets it opened once, to learn it is there.
        if (!userLearnedDrawer && !fromSavedInstanceState) {
            drawerLayout.openDrawer(fragmentContainerView);
        }

        // Defer code dependent on restoration of previous instance state.
        drawerLayout.post(new DrawerRefreshTask(this));
        // Registering the toggle as listener lets it follow the drawer's slide, open and close
        // events.
        drawerLayout.addDrawerListener(drawerToggle);
    }

    public final boolean isDrawerOpen() {
        // Reports false before setUp, while drawerLayout is still null.
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    // Marks the item as checked and closes the drawer.
    private void selectItem(int i) {
        // Called from onCreate, the list and layout are still null, so only the position is
        // recorded; onCreateView applies the check mark later.
        currentSelectedPosition = i;
        if (drawerListView != null) {
            drawerListView.setItemChecked(i, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // Enforces at attach time that the host implements the callbacks; any other activity
            // raises ClassCastException with this message.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }


    @Override
    public final void onActivityCreated(Bundle savedinstancestate) {

        super.onActivityCreated(savedinstancestate);
        // Lets the fragment take part in the activity's options menu callbacks.
        setHasOptionsMenu(true);

    }


    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        callbacks = null;

    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Paired with the read in onCreate, so the checked entry survives recreation.
        bundle.putInt(STATE_SELECTED_POSITION, currentSelectedPosition);
    }


    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface NavigationDrawerCallbacks {

        void onGroupSelected(int position);

        void onChildSelected(int i);
    }


    public final void closeDrawer() {
        // Requires setUp to have run first, since drawerLayout is only assigned there.
        drawerLayout.closeDrawer(fragmentContainerView);
    }

    /**
     * Reloads the profile header (picture, background, full name and user name) from the stored
     * profile details; does nothing before the views exist or once the fragment is detached.
     */
    public final void refresh() {
        if (!isAdded() || profileImage == null) {
            return;
        }
        profileImage.loadImage(AppUtils.getProfileDetails().getUserProfileImage(), 2);
        profileBackground.loadImage(AppUtils.getProfileDetails().getUserProfileImage(), 2);
        detailNameView.setText(AppUtils.getProfileDetails().getUserfullname());
        userNameView.setText(AppUtils.getProfileDetails().getUername());
    }


}
