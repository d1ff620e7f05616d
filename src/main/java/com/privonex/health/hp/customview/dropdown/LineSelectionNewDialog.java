/*
 * Popup list for LineDropDownViewNew, built when shown. onCreate sizes the list area to at most
 * ten rows, turns each model into its display text and binds those strings through the inner
 * adapter. Taps go to LineSelectionNewItemClickListener, which indexes items by the tapped
 * position and reads the view and listener from the callback, so the string list and items share
 * one order.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

public final class LineSelectionNewDialog extends Dialog {
    public ListView listView;
    public RelativeLayout listContainer;
    public Activity activity;
    public ArrayList<DropDownModel> items;
    public LineSelectionNewDialogCallback callback;

    public LineSelectionNewDialog(Activity activity, ArrayList<DropDownModel> items, LineSelectionNewDialogCallback callback) {
        super(activity);
        this.callback = callback;
        this.activity = activity;
        this.items = items;
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since a window feature cannot be requested once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dropdown_dialog_layout);
        this.listContainer = (RelativeLayout) findViewById(R.id.listViewBase);

        // list height: at most 10 rows of 41dp
        int itemCount = this.items.size();
        int maxCount = 10;
        if (itemCount > maxCount)
            itemCount = maxCount;
        int heightOfRow = 41;
        // Row height is 41dp in pixels, cast down: density 2.0 gives 82px. 4 items make 328px, and
        // 30 items are capped at 10 for 820px, with the ListView scrolling the rest. No items make
        // the container 0px tall.
        heightOfRow = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightOfRow, this.activity.getResources().getDisplayMetrics());
        int totalHeight = heightOfRow * itemCount;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
        this.listContainer.setLayoutParams(params);
        this.listView = (ListView) findViewById(R.id.listView2);

        // Load data
        ArrayList<String> array = new ArrayList<String>();

        // Only text reaches the adapter; the models remain in items for the click handler.
        for (DropDownModel item : this.items)
            array.add(item.getText());

        LineSelectionNewDialog.LineSelectionNewListAdapter adapter = new LineSelectionNewListAdapter(this.activity, array);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LineSelectionNewItemClickListener(this));
    }

    /**
     * Has no methods. Pass a LineSelectionNewForwarder, because the click handler casts the
     * callback to that type.
     */
    public interface LineSelectionNewDialogCallback {
    }


    public final class LineSelectionNewListAdapter extends BaseAdapter {
        public ArrayList<String> items;
        public LayoutInflater inflater;

        /**
         * All ids are 0. Nothing here looks rows up by id; the click handler uses the position.
         */
        public final long getItemId(int position) {
            return 0L;
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public LineSelectionNewListAdapter(Activity activity, ArrayList<String> items) {
            this.items = items;
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(activity);
            this.inflater = layoutInflaterAndroid;
        }

        public int getCount() {
            return this.items.size();
        }


        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated without a parent, so root layout_ attributes in the row layout
                // are dropped. Reused rows only get their text replaced.
                convertView = inflater.inflate(R.layout.adapter_custom_dropdown_list_row, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            String itemName = items.get(position);
            textView.setText(itemName);

            return convertView;
        }

    }

}
