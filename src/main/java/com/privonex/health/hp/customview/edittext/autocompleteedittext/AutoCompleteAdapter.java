/*
 * Filters a fixed set of AutoCompleteModel entries by substring as the user types, shows the
 * matches in a list inside a popup, and reports the tapped text to a listener. The constructor
 * copies every entry into autoCompleteModelsTemp, which is the full set, and empties the passed
 * list, which then holds the shown rows. setAutoTextFilter rebuilds the shown rows from the full
 * set, and refreshlist then updates the list and shows or dismisses the popup depending on whether
 * anything matched. Stored texts use < and > where the user sees ( and ).
 */
package com.privonex.health.hp.customview.edittext.autocompleteedittext;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.BaseActivity;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.managers.popup.PopupWindowManager;
import com.privonex.health.hp.managers.utils.Log;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AutoCompleteAdapter extends BaseAdapter {
    /**
     * The first list holds the rows currently shown, and the second holds every entry that can be
     * searched.
     */
    ArrayList<AutoCompleteModel> autoCompleteModels, autoCompleteModelsTemp;
    BaseActivity baseActivity;
    LayoutInflater layoutInflater;
    PopupWindowManager popupWindowManager;
    ListView listView;

    public AutoCompleteAdapter(BaseActivity baseActivity, PopupWindowManager popupWindowManager, ListView listView, ArrayList<AutoCompleteModel> autoCompleteModels) {
        this.baseActivity = baseActivity;
        this.popupWindowManager = popupWindowManager;
        this.autoCompleteModels = autoCompleteModels;
        autoCompleteModelsTemp = new ArrayList<AutoCompleteModel>();
        autoCompleteModelsTemp.addAll(autoCompleteModels);

        Log.v("LOG", "19Oct2015 healthConditionAutoCompleteModels " + autoCompleteModels.size());
        // Empties the caller's own list object, so the adapter starts with no rows and later
        // filtering changes that same list.
        this.autoCompleteModels.clear();
        Log.v("LOG", "19Oct2015 healthConditionAutoCompleteModels " + autoCompleteModels.size());
        Log.v("LOG", "19Oct2015 healthConditionAutoCompleteModelsTemp " + autoCompleteModelsTemp.size());
        layoutInflater = LayoutInflater.from(baseActivity);
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return autoCompleteModels.size();
    }

    @Override
    public Object getItem(int position) {
        return autoCompleteModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rows are refreshed first; an empty result hides the list and closes the popup instead of
     * showing an empty one.
     */
    public void refreshlist() {
        this.notifyDataSetChanged();
        if (autoCompleteModels.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            popupWindowManager.showAutoFillPopup();
        } else {
            listView.setVisibility(View.GONE);
            popupWindowManager.dismissPopup();
        }
    }


    public void setAutoTextFilter(String charText) {

        // An empty query leaves no rows, so refreshlist dismisses the popup.
        autoCompleteModels.clear();
        if (charText.length() > 0) {
            for (AutoCompleteModel autoCompleteModel : autoCompleteModelsTemp) {
                // Stored texts keep brackets as < and >
                charText = charText.replaceAll("\\)", ">");
                charText = charText.replaceAll("\\(", "<");
                // Pattern.quote makes characters such as + or * match literally, (?i) ignores
                // case, and the surrounding .* turn the check into a contains test, so "ART"
                // matches "Arthritis".
                if (autoCompleteModel.getAutoText().matches("(?i).*" + Pattern.quote(charText) + ".*")) {
                    autoCompleteModels.add(autoCompleteModel);
                }
            }
        }
        refreshlist();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.adapter_helath_condition_auto_complete_row, null);
        final MediumTextViewSecondary textViewAutoText = (MediumTextViewSecondary) convertView.findViewById(R.id.textViewAutoText);
        // Stored < and > are shown as ( and ).
        textViewAutoText.setText(autoCompleteModels.get(position).getAutoText().replace("<", "(").replace(">", ")"));
        // The listener is set again on each call because recycled rows may now hold a different
        // entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListSelectListener != null) {
                    // Passes the displayed text, so the listener gets parentheses, not the stored
                    // < and > form.
                    onListSelectListener.listItemSelected(textViewAutoText.getText().toString());
                }
            }
        });
        return convertView;
    }


    public void setItemSelectListener(OnListSelectListener onListSelectListener) {
        this.onListSelectListener = onListSelectListener;
    }

    OnListSelectListener onListSelectListener;

    public interface OnListSelectListener {
        void listItemSelected(String text);
    }
}
