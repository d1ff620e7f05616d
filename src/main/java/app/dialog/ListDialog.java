/*
 * Shows a titled list of DropDownModel items in a dialog. A row tap goes through
 * ListItemClickListener and a click on the main layout goes through ListNegativeClickListener.
 * Both call the ListDialogListener and then dismiss. An outside touch closes the dialog without
 * passing through either listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

public final class ListDialog extends Dialog
{
    /**
     * The same list object is handed to the adapter, so an adapter position indexes it directly in
     * ListItemClickListener.
     */
    public ArrayList<DropDownModel> items;
    public ListDialog.ListDialogListener listener;
    public Activity activity;
    public ListView listView;
    public RelativeLayout mainLayout;
    public String title;
    public TextView titleLabel;

    public ListDialog(Activity activity, ArrayList<DropDownModel> items, String title, ListDialog.ListDialogListener listener)
    {
        super(activity);
        this.listener = listener;
        this.activity = activity;
        this.items = items;
        this.title = title;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_list_dialog_layout);
        // Touching outside the window cancels the dialog; this does not go through
        // ListNegativeClickListener.
        this.setCanceledOnTouchOutside(true);
        RelativeLayout listBase = (RelativeLayout)this.findViewById(R.id.listViewBase);
        TextView label = (TextView)this.findViewById(R.id.lblText);
        titleLabel = label;
        mainLayout = (RelativeLayout)this.findViewById(R.id.relMain);
        TextViewBase actionButton = (TextViewBase)this.findViewById(R.id.doActionButtonVList);
        TextViewBase cancelButton = (TextViewBase)this.findViewById(R.id.doCancelButtonVList);
        this.titleLabel.setText(this.title);
        this.titleLabel.setVisibility(View.VISIBLE);
        this.items.size();
        this.listView = (ListView)this.findViewById(R.id.listView2);
        this.listView.setAdapter(new ListDialog.ListAdapter(activity,items));
        this.listView.setOnItemClickListener(new ListItemClickListener(this));
        this.mainLayout.setOnClickListener(new ListNegativeClickListener(this));
    }

    /**
     * Recycles rows through a ViewHolder kept in each row's tag, so findViewById runs only when a
     * row is first inflated.
     */
    public final class ListAdapter extends BaseAdapter
    {
        public ArrayList<DropDownModel> items;
        public LayoutInflater inflater;

        public ListAdapter(Context context, ArrayList<DropDownModel> items)
        {
            super();
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        public final class ViewHolder
        {
            public MediumTextViewSecondary textView;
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
            // The position doubles as the row id.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            View row;
            ViewHolder holder;
            if (convertView == null)
            {
                holder = new ListDialog.ListAdapter.ViewHolder();
                // Inflated against parent to get its layout params but not attached, because
                // ListView adds the row itself.
                row = this.inflater.inflate(R.layout.adapter_custom_dialog_list_row, parent, false);
                holder.textView = (MediumTextViewSecondary)row.findViewById(R.id.textView);
                row.setTag(holder);
            }
            else
            {
                // A recycled row carries the holder that was set when it was inflated.
                holder = (ViewHolder)convertView.getTag();
                row = convertView;
            }

            // Rows display getText(), but a tap reports getObject().toString(), so the shown text
            // and the returned value can differ.
            holder.textView.setText(this.items.get(position).getText());
            return row;
        }
    }

    /**
     * positiveClicked gets the tapped item's getObject().toString(); negativeClicked takes no
     * argument.
     */
    public interface ListDialogListener
    {

        void negativeClicked();

        void positiveClicked(String value);

    }
}
