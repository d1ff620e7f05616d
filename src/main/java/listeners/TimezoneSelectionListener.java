/*
 * Drop-down callback for the registration timezone field. It shows the picked item's label and
 * stores the name of the item's Timezone object in selectedTimezoneName.
 */
package listeners;

import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.Timezone;

/**
 * Shows the chosen timezone and keeps its name for the account request.
 */
public final class TimezoneSelectionListener implements DropDownView.DropDownSelectedListener {
    public final UserRegistrationActivity activity;
    public final DropDownView dropDownView;

    public TimezoneSelectionListener(UserRegistrationActivity activity, DropDownView dropDownView) {
        this.activity = activity;
        this.dropDownView = dropDownView;
    }

    @Override
    public final void OnItemSelected(DropDownModel model) {
        dropDownView.setText(model.getText());
        // Every item must carry a Timezone: another type throws ClassCastException and a null
        // object throws NullPointerException. Both happen after the label has changed, so the
        // stored name keeps its previous value.
        activity.selectedTimezoneName = ((Timezone) model.getObject()).getName();
    }
}
