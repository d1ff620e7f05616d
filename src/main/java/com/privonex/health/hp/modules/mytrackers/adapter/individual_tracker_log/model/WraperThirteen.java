/*
 * Keeps nothing from the row view: the constructor ignores its argument and setTypeTwelveView
 * returns without touching any widget.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;

import app.base.BaseActivity;

import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperThirteen {



    public WraperThirteen(View view) {
    }




    public void setTypeTwelveView(final WraperThirteen wraperTen, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {

    }


}
