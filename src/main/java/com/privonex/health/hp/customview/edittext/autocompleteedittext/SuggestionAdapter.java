/*
 * A list adapter that shows each Suggestion as a row with one text view and reports taps through a
 * SelectionListener. The list given to the constructor is kept as items, which drives getCount,
 * getItem and getView, and a separate copy is held in allItems. AutoCompleteEditText builds the
 * adapter and sets selectionListener, so that a tap fills its field and closes the popup.
 */
package com.privonex.health.hp.customview.edittext.autocompleteedittext;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.autocomplete.Suggestion;
import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;

import com.privonex.health.hp.managers.popup.PopupWindowManager;

import java.util.ArrayList;

public final class SuggestionAdapter extends BaseAdapter {
    public SuggestionAdapter.SelectionListener selectionListener;
    public PopupWindowManager popupHolder;
    public ArrayList<Suggestion> items;
    public ArrayList<Suggestion> allItems;
    public LayoutInflater inflater;
    public ListView listView;

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent only when there is no recycled row; recycled rows are reused
            // and only their text and click handler are reset.
            convertView = inflater.inflate(R.layout.adapter_helath_condition_auto_complete_row, null);
        }

        final MediumTextViewSecondary textView = convertView.findViewById(R.id.textViewAutoText);

        String replaceItem = items.get(position).text;

        // Angle brackets are shown as round ones, so "Flu <A>" is displayed as "Flu (A)".
        replaceItem = replaceItem.replace("<", "(");
        replaceItem = replaceItem.replace(">", ")");

        textView.setText(replaceItem);

        convertView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (selectionListener != null) {
                    // The shown text is read back, so the listener gets the bracket-replaced
                    // string, not the raw Suggestion text.
                    String text = textView.getText().toString();
                    selectionListener.onSelected(text);
                }

            }
        });
        return convertView;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    public SuggestionAdapter(BaseActivity activity, PopupWindowManager p, ListView list, ArrayList<Suggestion> origin) {
        this.popupHolder = p;
        this.items = origin;
        // allItems is a separate list, so later changes to items leave its contents as they were
        // at construction.
        this.allItems = new ArrayList<Suggestion>();
        this.allItems.addAll(origin);

        items.size();

        items.clear();

        items.size();


        allItems.size();

        inflater = LayoutInflater.from(activity);
        listView = list;
    }

    public interface SelectionListener {
        void onSelected(String text);
    }
}
