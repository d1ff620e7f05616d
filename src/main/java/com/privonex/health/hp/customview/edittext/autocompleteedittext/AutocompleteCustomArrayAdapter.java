/*
 * An ArrayAdapter over a string array whose getView shows each entry in the auto-complete row
 * layout, with < and > turned back into ( and ). The same array is passed to the superclass, which
 * takes its item count from it, while getView reads data directly by position.
 */
package com.privonex.health.hp.customview.edittext.autocompleteedittext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;

public class AutocompleteCustomArrayAdapter extends ArrayAdapter<String> {

    Context mContext;
    int layoutResourceId;
    String data[] = null;
    LayoutInflater layoutInflater;
    final String TAG = "AutocompleteCustomArrayAdapter.java";

    public AutocompleteCustomArrayAdapter(Context mContext, String[] data) {
        super(mContext,
                R.layout.adapter_helath_condition_auto_complete_row, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
        layoutInflater = LayoutInflater.from(mContext);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // On any exception the stack trace is printed and the view is returned as it is: a reused
        // row may keep its old text, and if inflation itself failed the result is null.
        try {
            if (view == null)
                view = layoutInflater.inflate(R.layout.adapter_helath_condition_auto_complete_row, null);
            MediumTextViewSecondary textViewAutoText = (MediumTextViewSecondary) view.findViewById(R.id.textViewAutoText);
            // For example, "knee <left>" is shown as "knee (left)".
            textViewAutoText.setText(data[position].replace("<", "(").replace(">", ")"));
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
