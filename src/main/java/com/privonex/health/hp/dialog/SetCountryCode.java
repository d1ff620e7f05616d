/*
 * Lists the entries of the CountryCodes string array and hands the code part of a tapped entry to
 * a listener. init sets the list container to three quarters of the display height and copies the
 * array into a list. That list is shared by CodeListAdapter, which draws one row per entry, and by
 * the click handler. On a tap, the text before the first space goes to positiveClicked and the
 * dialog closes.
 */
package com.privonex.health.hp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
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
import com.privonex.health.hp.managers.display.DisplayManager;

import java.util.ArrayList;

public class SetCountryCode extends Dialog {


    public interface OnBttonClickListener {
        void positiveClicked(String code);

        void negativeClicked();
    }

    RelativeLayout listViewBase;
    ListView listView;
    OnBttonClickListener onBttonClickListener;
    Activity activity;


    public SetCountryCode(Activity activity, OnBttonClickListener onBttonClickListener) {
        super(activity);
        this.onBttonClickListener = onBttonClickListener;
        this.activity = activity;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_country_code_dialog_layout);
        init();
    }

    private void init() {
        listViewBase = (RelativeLayout) findViewById(R.id.listViewBase);
        DisplayManager manager = new DisplayManager(activity);
        // For example, a display height of 2000 gives (int) 1500.0 = 1500.
        int height = (int) (manager.getDisplayHeight() * 0.75);
        // The view's own params object is edited in place before the first layout pass, so no
        // setLayoutParams call is needed.
        ViewGroup.LayoutParams lp = listViewBase.getLayoutParams();
        lp.height = height;
        listView = (ListView) findViewById(R.id.listView2);

        // The adapter and the click handler share this one list instance, so a row's position
        // indexes the same entry in both.
        final ArrayList<String> categotyModels = new ArrayList<>();
        String[] arr = activity.getResources().getStringArray(R.array.CountryCodes);
        for (String country :
                arr) {
            categotyModels.add(country);
        }

        listView.setAdapter(new CodeListAdapter(activity, categotyModels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the text before the first space is passed, so "code name" yields "code". An
                // entry without a space is passed whole.
                onBttonClickListener.positiveClicked(categotyModels.get(position).split(" ")[0]);
                dismiss();
            }
        });
    }

    /**
     * Supplies one row per string and reuses a row view when the ListView passes one in, so only
     * the row's text is reset for each position.
     */
    class CodeListAdapter extends BaseAdapter {
        ArrayList<String> categotyModels;
        Activity activity;

        LayoutInflater layoutInflater;

        public CodeListAdapter(Activity activity, ArrayList<String> categotyModels) {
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
            // Every row has id 0; the click handler relies on position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.custom_country_code_list_row, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(categotyModels.get(position));
            return convertView;
        }
    }
}
