/*
 * Shows a country-code list in a dialog with no title, sized to three quarters of the screen
 * height. onCreate gets the DropDownModel list from AppUtils.getCountryCodeList and turns each
 * model into its toString() label. It gives that one label list to both CountryCodeAdapter and
 * CountryCodeItemClickListener, so both work from the same positions.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class SignUpDialog extends Dialog
{


    public ListView countryListView;
    public RelativeLayout containerLayout;
    /**
     * Stored here; the interface declares no methods.
     */
    public SignUpDialogListener listener;
    public Activity activity;


    public interface SignUpDialogListener
    {

    }
    public SignUpDialog(Activity activity, SignUpDialogListener listener)
    {
        super(activity);

        this.listener = listener;
        this.activity = activity;
    }



    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_country_code_dialog_layout);
        this.containerLayout = this.findViewById(R.id.listViewBase);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Seventy-five percent of the screen height, truncated, so 2000 pixels gives 1500. It is
        // applied to the list's container.
        int height = (int) (displaymetrics.heightPixels * 0.75);
        this.containerLayout.getLayoutParams().height = height;
        this.countryListView = this.findViewById(R.id.listView2);
        ArrayList<DropDownModel> countryCodes = AppUtils.getCountryCodeList(this.activity);

        ArrayList<String> labels = new ArrayList<>();
        DropDownModel model;
        // The add sits in the update clause, so it runs after the body has read the next model.
        // Each model yields one label, in order, and an empty list yields none.
        for(Iterator iterator = countryCodes.iterator(); iterator.hasNext(); labels.add(model.toString()))
        {
            model = (DropDownModel)iterator.next();
        }
        this.countryListView.setAdapter(new CountryCodeAdapter(this.activity,labels));
        this.countryListView.setOnItemClickListener(new CountryCodeItemClickListener(this,labels));
    }

    public final class CountryCodeAdapter extends BaseAdapter
    {
        public ArrayList<String> items;
        public LayoutInflater inflater;

        public CountryCodeAdapter(Activity activity, ArrayList<String> items)
        {
            this.items = items;
            this.inflater = LayoutInflater.from(activity);
        }
        @Override
        public final int getCount()
        {
            return this.items.size();
        }

        @Override
        public final Object getItem(int position)
        {
            return this.items.get(position);
        }

        @Override
        public final long getItemId(int position)
        {
            // Every row reports id 0, so positions, not ids, tell rows apart.
            return 0L;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycled rows are reused as they are; only the text is reset each time.
            if (convertView == null)
            {
                // Inflated with no parent, so the row root's layout_ attributes are ignored and
                // the list applies default params.
                convertView = this.inflater.inflate(R.layout.custom_country_code_list_row,null);
            }
            ((TextView)convertView.findViewById(R.id.textView)).setText(this.items.get(position));

            return convertView;
        }
    }
}
