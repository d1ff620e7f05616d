/*
 * Selection callback of the registration screen's country dropdown; it writes into that screen's
 * countryDropdown and selectedCountryId fields.
 */
package listeners;

import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;
import com.privonex.health.hp.models.DropDownModel;

/**
 * Shows the chosen country and keeps its id for the account request.
 */
public final class CountrySelectionListener implements DropDownView.DropDownSelectedListener {
    public final UserRegistrationActivity activity;

    public CountrySelectionListener(UserRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void OnItemSelected(DropDownModel model) {
        activity.countryDropdown.setText(model.getText());
        // The cast requires each country item's object to be a String; any other type throws
        // ClassCastException.
        activity.selectedCountryId = (String) model.getObject();
    }
}
