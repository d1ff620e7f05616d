package com.privonex.health.hp.customview.edittext.autocompleteedittext;

/**
 * Model class to hold data about Autofill text
 */
public class AutoCompleteModel {
    /**
     * Stored text keeps brackets as < and >.
     */
    String autoText;

    public String getAutoText() {
        return autoText;
    }

    public void setAutoText(String autoText) {
        this.autoText = autoText;
    }
}
