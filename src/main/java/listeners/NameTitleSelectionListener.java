/*
 * Drop-down callback for the registration form's name title: it writes the picked item's text into
 * the drop-down and stores the item's object as a String in the activity's selectedId.
 */
package listeners;

import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;
import com.privonex.health.hp.models.DropDownModel;

/**
 * Shows the chosen name title and keeps its value as the selected title id.
 */
public final class NameTitleSelectionListener implements DropDownView.DropDownSelectedListener {
    public final UserRegistrationActivity activity;
    public final DropDownView dropDownView;

    public NameTitleSelectionListener(UserRegistrationActivity activity, DropDownView dropDownView) {
        this.activity = activity;
        this.dropDownView = dropDownView;
    }

    @Override
    public final void OnItemSelected(DropDownModel model) {
        dropDownView.setText(model.getText());
        // The cast requires every item of this drop-down to carry a String object; any other type
        // throws ClassCastException here, after the label has already changed, and a null object
        // is stored as null.
        activity.selectedId = (String) model.getObject();
    }
}
