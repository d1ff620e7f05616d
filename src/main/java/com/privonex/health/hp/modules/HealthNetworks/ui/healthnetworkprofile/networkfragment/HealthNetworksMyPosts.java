/*
 * Inflates the my-posts layout and does nothing else. newInstance stores a fixed "somedata"
 * argument that onCreate reads back.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.networkfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privonex.health.hp.R;

public class HealthNetworksMyPosts extends Fragment {


    /**
     * An empty public constructor lets the framework recreate the fragment after process death.
     */
    public HealthNetworksMyPosts(){

    }

    public static HealthNetworksMyPosts newInstance(String someData) {
        HealthNetworksMyPosts blankFragment = new HealthNetworksMyPosts();

        Bundle args = new Bundle();
        args.putString("somedata", "somedata");
        blankFragment.setArguments(args);

        return blankFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so create the fragment through newInstance or call
        // setArguments; the bare constructor alone leaves the arguments null.
        String someTitle = getArguments().getString("somedata");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater
                .inflate(R.layout.fragment_health_networks_my_post_view, container, false);


        // Return the root view
        return rootView;
    }



}
