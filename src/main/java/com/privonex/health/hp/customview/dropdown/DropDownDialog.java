/*
 * Shows a list of DropDownModel entries in an untitled dialog and hands the tapped entry to a
 * listener before closing. The constructor only stores its arguments. onCreate sets the layout,
 * and init then sizes the list container, copies each model's text into a string list for the
 * inner adapter, and wires row taps. The tap handler uses the row position as an index into
 * dropDownModels, so the string list and the model list must stay in the same order.
 */
package com.privonex.health.hp.customview.dropdown;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

class DropDownDialog extends Dialog {

    /**
     * Used for display metrics when sizing the list and as the context for the row adapter.
     */
    private Activity activity;

    private RelativeLayout listViewBase;
    private ListView listView;
    private OnBttonClickListener onBttonClickListener;
    /**
     * Read again by position on every tap, so its order and size must match the rows built in
     * init.
     */
    private ArrayList<DropDownModel> dropDownModels;

    /**
     * Default constructor
     *
     * @param activity             activity
     * @param dropDownModels       items to show in the list
     * @param onBttonClickListener OnBttonClickListener
     */
    DropDownDialog(Activity activity, ArrayList<DropDownModel> dropDownModels, OnBttonClickListener onBttonClickListener) {
        super(activity);
        this.onBttonClickListener = onBttonClickListener;
        this.activity = activity;
        this.dropDownModels = dropDownModels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this has to come before
        // setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_dropdown_dialog_layout);
        //Initialize variables
        init();
    }

    /**
     * This method will initialize the controls
     */
    private void init() {
        listViewBase = (RelativeLayout) findViewById(R.id.listViewBase);

        // Show at most 10 rows, each 41dp high
        int size = dropDownModels.size();
        // Caps the row count at ten: 25 items give 10, 3 items give 3, and an empty list gives 0,
        // which makes the container zero pixels high.
        size = size > 10 ? 10 : size;


        // Converts 41dp to pixels for the current screen density; at a density of 2.0 this is 82.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 41, activity.getResources().getDisplayMetrics());

        // Height is 41dp per row for up to ten rows, so 3 items give 123dp and longer lists scroll
        // inside that space.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pixels * size);

        listViewBase.setLayoutParams(layoutParams);


        listView = (ListView) findViewById(R.id.listView2);
        ArrayList<String> strings = new ArrayList<>();

        // Texts are added in model order so that a row position maps to the same index in
        // dropDownModels.
        for (DropDownModel model : dropDownModels) {
            strings.add(model.getText());
        }

        listView.setAdapter(new CodeListAdapter(activity, strings));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected model is reported before dismiss, so the listener runs while the
                // dialog is still showing.
                onBttonClickListener.positiveClicked(dropDownModels.get(position));
                dismiss();
            }
        });
    }


    /**
     * Interface to notify clicks on the dialog buttons
     */
    public interface OnBttonClickListener {
        /**
         * Receives the selected model itself, not its position.
         */
        void positiveClicked(DropDownModel index);

        void negativeClicked();
    }

    /**
     * Shows plain strings, one per row, in the dropdown row layout.
     */
    class CodeListAdapter extends BaseAdapter {
        ArrayList<String> categotyModels;
        Activity activity;
        LayoutInflater layoutInflater;

        CodeListAdapter(Activity activity, ArrayList<String> categotyModels) {
            this.categotyModels = categotyModels;
            this.activity = activity;
            layoutInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return categotyModels.size();
        }

        @Override
        public Object getItem(int position) {
            return categotyModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row has id 0, so the tap handler relies on position rather than id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only its text is reset; a new row is inflated without a
            // parent.
            if (convertView == null)
                convertView = layoutInflater.inflate(R.layout.adapter_custom_dropdown_list_row, null);
            TextView textViewAutoText = (TextView) convertView.findViewById(R.id.textView);
            textViewAutoText.setText(categotyModels.get(position));

            return convertView;
        }
    }
}
