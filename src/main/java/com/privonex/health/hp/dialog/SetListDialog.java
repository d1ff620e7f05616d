/*
 * Shows a titled single-choice list built from caller-supplied DropDownModel items and reports the
 * chosen item's object as a string. init puts the type text in the heading, binds the list through
 * CodeListAdapter and, on a tap, passes getObject().toString() of that item to positiveClicked
 * before dismissing. A tap on the relMain view calls negativeClicked and dismisses. A touch
 * outside the dialog closes it through the cancel path, which does not call the listener here. The
 * adapter draws each item's display text through a ViewHolder kept in the row's tag.
 */
package com.privonex.health.hp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

public class SetListDialog extends Dialog {
    String code = "";
    /**
     * A value of -1 means nothing is selected; the adapter's getSelectedItem and
     * deleteSelectedPosition read this value and reset it.
     */
    private int selectedPosition = -1;
    RelativeLayout listViewBase;
    TextView lblText;
    ListView listView;
    OnBttonClickListener onBttonClickListener;
    Activity activity;
    ArrayList<DropDownModel> dropDownModelArrayList;
    String type;
    RelativeLayout relMain;
    TextViewBase doActionButtonVList, doCancelButtonVList;

    /**
     * The caller's list is kept by reference and handed to the adapter, so the rows and the click
     * handler read the same items.
     */
    public SetListDialog(Activity activity, ArrayList<DropDownModel> dropDownModelArrayList, String type, OnBttonClickListener onBttonClickListener) {
        super(activity);
        this.onBttonClickListener = onBttonClickListener;
        this.activity = activity;
        this.dropDownModelArrayList = dropDownModelArrayList;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list_dialog_layout);
        setCanceledOnTouchOutside(true);

        init();
    }

    private void init() {
        listViewBase = (RelativeLayout) findViewById(R.id.listViewBase);
        lblText = (TextView) findViewById(R.id.lblText);
        relMain = (RelativeLayout) findViewById(R.id.relMain);
        doActionButtonVList = (TextViewBase) findViewById(R.id.doActionButtonVList);
        doCancelButtonVList = (TextViewBase) findViewById(R.id.doCancelButtonVList);
        lblText.setText(type);
        lblText.setVisibility(View.VISIBLE);
        int listSize = dropDownModelArrayList.size();

        listView = (ListView) findViewById(R.id.listView2);
        listView.setAdapter(new CodeListAdapter(activity, dropDownModelArrayList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets the item's object, not its display text. An item with object
                // "X" and text "Y" shows "Y" but reports "X". getObject() must be non-null for
                // toString to succeed.
                onBttonClickListener.positiveClicked(dropDownModelArrayList.get(position).getObject().toString());
                dismiss();
            }
        });


        // A tap on this view counts as a negative choice: the listener is told first, and then the
        // dialog closes.
        relMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("555555", "");
                onBttonClickListener.negativeClicked();
                dismiss();
            }
        });

    }

    /**
     * Draws DropDownModel items by their display text and also holds the helpers that work on the
     * outer dialog's selectedPosition.
     */
    class CodeListAdapter extends BaseAdapter {


        private Context context;
        private ArrayList<DropDownModel> arrayList;
        private LayoutInflater inflater;
        private boolean isListView;

        public CodeListAdapter(Context context, ArrayList<DropDownModel> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids equal positions, so they change when items are removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when none is reused, and its label view is cached in the
            // tag so that later binds skip findViewById.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_custom_dialog_list_row, parent, false);
                holder.label = (MediumTextViewSecondary) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.label.setText(arrayList.get(position).getText());


            return convertView;
        }

        /**
         * Expects the view's tag to be an Integer position; it stores that position as the
         * selection and redraws the list.
         */
        private void itemCheckChanged(View view) {
            selectedPosition = (Integer) view.getTag();
            notifyDataSetChanged();
        }

        /**
         * With a selection, it shows a toast of the item's object and returns the item's display
         * text. With none, it returns an empty string.
         */
        public String getSelectedItem() {
            if (selectedPosition != -1) {
                Toast.makeText(context, "Selected Item : " + arrayList.get(selectedPosition).getObject(), Toast.LENGTH_SHORT).show();
                return arrayList.get(selectedPosition).getText();
            }
            return "";
        }

        /**
         * Removes the selected item from the shared list, which is also the list the dialog's
         * click handler reads, then clears the selection and redraws.
         */
        public void deleteSelectedPosition() {
            if (selectedPosition != -1) {
                arrayList.remove(selectedPosition);
                selectedPosition = -1;
                notifyDataSetChanged();
            }
        }


        /**
         * getView assigns only label; the other two fields are not set there.
         */
        private class ViewHolder {
            private MediumTextViewSecondary label;
            private RelativeLayout rad1;
            private RadioButtonCustom radioButton;

        }

    }

    /**
     * positiveClicked receives the chosen item's object as a string, and negativeClicked fires
     * only on a tap on relMain.
     */
    public interface OnBttonClickListener {
        void positiveClicked(String code);

        void negativeClicked();
    }
}
