package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import app.home.handlers.SignUpDialogCallback;

import java.util.ArrayList;

public final class CountryCodeItemClickListener implements AdapterView.OnItemClickListener {
    public final SignUpDialog owner;
    /**
     * Entries must be Strings, or the cast in onItemClick throws.
     */
    public final ArrayList countries;

    public CountryCodeItemClickListener(SignUpDialog owner, ArrayList countries) {
        this.owner = owner;
        this.countries = countries;
    }

    /**
     * Only the first space-separated word is kept; the entries ("+code") hold the code with its "+".
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The entry's first word is the dialling code.
        String code = ((String) countries.get(i)).split(" ")[0];
        ((SignUpDialogCallback) owner.listener).signUp.countryCodeField.setText(code);
        owner.dismiss();
    }
}
