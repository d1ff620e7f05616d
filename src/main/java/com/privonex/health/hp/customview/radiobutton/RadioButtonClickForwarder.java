/*
 * Relays a click on the inner radio button to the owning RadioButtonCustom's checked listener,
 * passing the button's checked state after the click.
 */
package com.privonex.health.hp.customview.radiobutton;

public final class RadioButtonClickForwarder implements RadioButton.ClickListener {

    public final RadioButtonCustom radioButtonCustom;

    public RadioButtonClickForwarder(RadioButtonCustom radioButtonCustom) {
        this.radioButtonCustom = radioButtonCustom;
    }

    @Override
    public void onClick(RadioButton rb) {

        radioButtonCustom.checkedListener.onCheckedChanged(rb.isChecked());
    }
}
