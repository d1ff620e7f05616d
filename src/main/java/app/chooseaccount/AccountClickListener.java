/*
 * Click listener bound to one row of the organisation list. On click, it casts the adapter's
 * listener to ChooseAccountActivity and opens the organisation at the stored position.
 */
package app.chooseaccount;

import android.view.View;

import com.privonex.health.hp.home.ChooseAccountActivity;

public final class AccountClickListener implements View.OnClickListener {

    public final OrganisationAdapter adapter;
    public final int position;

    public AccountClickListener(OrganisationAdapter organisationAdapter, int position) {
        this.adapter = organisationAdapter;
        // The position is the one captured when the row was last bound.
        this.position = position;
    }

    /**
     * Throws ClassCastException if the adapter holds an activity other than ChooseAccountActivity.
     */
    @Override
    public final void onClick(View view) {
        ((ChooseAccountActivity) this.adapter.listener).openOrganisation(this.position);
    }

}
