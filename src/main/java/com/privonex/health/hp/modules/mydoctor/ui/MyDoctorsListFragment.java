/*
 * Fragment that inflates the doctor list layout, gives its two filter radio buttons the same
 * paired toggling as the activity, and on every resume asks a ContinuousCareController for the
 * organizations list. A timestamp saved in the CONTINUOUSCARE preferences decides whether the
 * cached response is read or the timestamp is renewed before fetch runs. The host activity must be
 * a ContinuousCareHome, because its progress view is reached through a cast.
 */
package com.privonex.health.hp.modules.mydoctor.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.content.Context;

import androidx.fragment.app.Fragment;

import api.ContinuousCareController;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.home.ContinuousCareHome;

import java.util.Objects;

import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

public class MyDoctorsListFragment extends Fragment {

    public RadioButtonCustom radioButtonName, radioButtonSomeSpecialisation;
    public RelativeLayout filtersTypeLayout, bottomBar;
    public RipplesButton inviteDrButton;
    public VerticalListView listViewDoctorList;

    public String filterNameSpecialisation = "010";



    public MyDoctorsListFragment() {

    }
    /**
     * Puts a bundle under the key somedata, which onCreate reads back; a fragment created without
     * arguments fails there, since getArguments() then returns null.
     */
    public static MyDoctorsListFragment newInstance(String someData) {
        MyDoctorsListFragment fragment = new MyDoctorsListFragment();
        Bundle args = new Bundle();
        args.putString("somedata", "somedata");
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Must run before setAction, which attaches listeners to the views looked up here.
     */
    public void init(View view) {
            inviteDrButton = view.findViewById(R.id.inviteDrButton);
            bottomBar = view.findViewById(R.id.buttomBar);
            filtersTypeLayout = view.findViewById(R.id.filtersTypeLayout);
            radioButtonName =  view.findViewById(R.id.radioButtonName);
            radioButtonName.setChecked(false);
            radioButtonSomeSpecialisation = view.findViewById(R.id.radioButtonSomeSpecialisation);
            radioButtonSomeSpecialisation.setChecked(true);
        listViewDoctorList = view.findViewById(R.id.listViewDoctorList);
        listViewDoctorList.setInfoText(R.string.my_doctor_text_1, R.string.my_doctor_text_2, R.string.my_doctor_buton_text);
        listViewDoctorList.setMinCount(0);
        listViewDoctorList.getDoActionButtonVList().setVisibility(View.GONE);

    }

    private void setAction() {
        radioButtonName.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                radioButtonSomeSpecialisation.setChecked(!checked);
                if(checked)
                    filterNameSpecialisation = "100";

            }
        });

        radioButtonSomeSpecialisation.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                radioButtonName.setChecked(!checked);
                if(checked)
                    filterNameSpecialisation = "010";
            }
        });


        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getString("somedata");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_doctors_list_ui, container, false);
        init(view);
        setAction();
        return view;


    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, with fromCache true.
        callGetDoctorsLiat(true);
    }

    /**
     * Only NumberFormatException from parsing the times is caught; a host that is not a
     * ContinuousCareHome throws ClassCastException from this method.
     */
    public void callGetDoctorsLiat(boolean fromCache) {
        try {
            String URL = ApiEndpoints.getOrganizationsList + "&token=" + AppPrefs.getUserAuthToken(getActivity());
            ContinuousCareController lcc = new ContinuousCareController(
                    getActivity(), URL, ((ContinuousCareHome) getActivity()).progressViewLayout);
            // cacheRefreshTime holds the current time and presentTime the last stored refresh,
            // which defaults to "0" so the first call takes the else branch. Example: stored
            // 1000000 and now 1030000 gives 1030000 < 1060000, so the cache is read; at 1070000 a
            // new timestamp is stored.
            Long cacheRefreshTime = Long.parseLong(AppUtils.getCurrentTimeMillis());
            Long presentTime = Long.parseLong(getActivity().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("MYDOCTORSLISREFRESHFLAG", "0"));
            // Within one minute of the last refresh the cached response is expected to exist
            if (cacheRefreshTime < (presentTime + (1 * 60 * 1000))) {
                String strResponse = lcc.readCache(URL);
                // Throws NullPointerException, which is not caught here, when no cached response
                // exists for the URL.
                Objects.requireNonNull(strResponse);
            } else {
                   // Stored as a decimal string so Long.parseLong can read it back on the next
                   // call; commit writes it before fetch runs.
                   String millisecondsString = "" + AppUtils.getCurrentTimeMillis();
                   SharedPreferences.Editor editor = getActivity().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                   editor.putString("MYDOCTORSLISREFRESHFLAG", millisecondsString);
                   editor.commit();

            }
            // Runs on both branches, whether the cache was read or the timestamp renewed.
            lcc.fetch(fromCache, 1, new ContinuousCareController.LiveResponseCallback() {
                @Override
                public void responseFromLive(String liveResponse) {

                }

                @Override
                public void responseFromLiveError(String liveResponse) {

                }

                @Override
                public void responseFromCache(String cacheResponse) {

                }


            });

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
