/*
 * Writes the dialing prefix of a picked drop-down item back into the drop-down's own text, so an
 * item object of "44,GB" shows as "+44".
 */
package app.dialog;

import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.models.DropDownModel;

public final class DropDownItemSelectedListener implements DropDownView.DropDownSelectedListener{
    public final DropDownView dropDownView;

    @Override
    public final void OnItemSelected(DropDownModel model) {
        // Shows the calling code of the selected "code,ISO" item with its "+"
        String name =  "+" + ((String)model.getObject()).split(",")[0];
        // The model's object must be a String or the cast throws ClassCastException; a string with
        // no comma is used whole after the "+".
        dropDownView.setText(name);
    }

    public DropDownItemSelectedListener(DropDownView dropDownView) {
        this.dropDownView = dropDownView;
    }
}
