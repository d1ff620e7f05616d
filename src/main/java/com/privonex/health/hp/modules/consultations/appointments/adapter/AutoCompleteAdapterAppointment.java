/*
 * Backs an autocomplete suggestion list shown in a popup anchored to a view. The constructor keeps
 * a copy of the caller's list in autoCompleteModelsTemp and then empties the caller's list, which
 * stays this adapter's live data. The caller then fills that same list and calls refreshlist,
 * which shows the list and popup when there are entries and hides both when there are none.
 * Tapping a row reports the displayed text and its model to the registered OnListSelectListener.
 */
package com.privonex.health.hp.modules.consultations.appointments.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.consultations.appointments.models.AutoCompleteModelAppointment;

import com.privonex.health.hp.managers.popup.PopupWindowManager;

import java.util.ArrayList;

public class AutoCompleteAdapterAppointment extends BaseAdapter {


    private ArrayList<AutoCompleteModelAppointment> autoCompleteModels;

    private ArrayList<AutoCompleteModelAppointment> autoCompleteModelsTemp;

    private LayoutInflater layoutInflater;

    private ListView listView;

    public OnListSelectListener onListSelectListener;

    private PopupWindowManager popupWindowManager;

    private View anchor;

    public void refreshlist(){
        notifyDataSetChanged();

        // A non-empty list shows the ListView and opens the popup at the anchor; an empty one
        // hides the ListView and dismisses the popup, so no empty popup remains.
        if(autoCompleteModels.size()>0) {
            listView.setVisibility(View.VISIBLE);
            Activity activity = popupWindowManager.activity;
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            try {
                popupWindowManager.showAutoFillPopup(anchor);
            } catch (WindowManager.BadTokenException e) {
                // The activity window is no longer valid; nothing to show.
            }
        }else{
            listView.setVisibility(View.GONE);
            popupWindowManager.dismissPopup();
        }
    }

    public AutoCompleteAdapterAppointment( BaseActivity baseActivity, PopupWindowManager popupWindowManager, ListView listView, ArrayList<AutoCompleteModelAppointment> autoCompleteModels, View anchor) {
        this.popupWindowManager = popupWindowManager;
        this.autoCompleteModels = autoCompleteModels;
        // The copy is taken before clearing; since autoCompleteModels is the caller's own list
        // object, the caller sees it empty once construction finishes.
        this.autoCompleteModelsTemp = new ArrayList<>();
        this.autoCompleteModelsTemp.addAll(autoCompleteModels);

        autoCompleteModels.size();
        this.autoCompleteModels.clear();
        autoCompleteModels.size();
        autoCompleteModelsTemp.size();

        this.layoutInflater = LayoutInflater.from(baseActivity);
        this.listView = listView;
        this.anchor = anchor;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reused rows keep old content, so the text and click listener are replaced on every call.
        if(convertView==null){
            convertView = layoutInflater.inflate(R.layout.adapter_helath_condition_auto_complete_row, null);
        }
        final MediumTextViewSecondary textViewAutoText = convertView.findViewById(R.id.textViewAutoText);
        // Angle brackets are shown as parentheses, e.g. autoText "Fever <acute>" displays as
        // "Fever (acute)".
        textViewAutoText.setText(autoCompleteModels.get(position).getAutoText().replace("<", "(").replace(">", ")"));
        // The listener captures this call's position, and it passes the displayed text (after
        // bracket replacement) rather than the raw autoText.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onListSelectListener!=null){
                    onListSelectListener.listItemSelected(textViewAutoText.getText().toString(), autoCompleteModels.get(position));
                }
            }
        });

        return convertView;
    }

    /**
     * With no listener set, taps on rows are ignored.
     */
    public void setItemSelectListener(OnListSelectListener onListSelectListener){
        this.onListSelectListener = onListSelectListener;
    }

    public interface OnListSelectListener{
        void listItemSelected(String item, AutoCompleteModelAppointment autoCompleteModel);
    }
}
