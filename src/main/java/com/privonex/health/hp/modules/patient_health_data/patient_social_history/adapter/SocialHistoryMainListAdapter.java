/*
 * Shows a list of name/value pairs in a ListView, one row per pair, and hands the binding of each
 * row to a view holder. getView inflates the row layout only when the list offers no recycled
 * view. It keeps the holder in the row's tag so a recycled row skips the view lookups, then binds
 * the pair at the position and reattaches the row's click handlers.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_social_history.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.NameValuePair;

import java.util.List;

public class SocialHistoryMainListAdapter extends BaseAdapter {

    public BaseActivity baseActivity;
    public List<NameValuePair> socialHistory;
    public LayoutInflater layoutInflater;
    public ListView trackerList;




    public SocialHistoryMainListAdapter(BaseActivity baseActivity, List<NameValuePair> socialHistory, ListView listView) {
        super();
        this.baseActivity = baseActivity;
        this.socialHistory = socialHistory;
        this.layoutInflater = LayoutInflater.from(baseActivity);
        this.trackerList = listView;
    }

    @Override
    public int getCount() {
        return socialHistory.size();
    }

    @Override
    public Object getItem(int position) {
        return socialHistory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SocialHistoryMainListViewHolder viewHolder = null;
        // A null convertView means no row is available for reuse, so the layout is inflated here
        // without a parent.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.vp_adapter_social_history_main_list_view, null);
            viewHolder = new SocialHistoryMainListViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            // Rows handed back for reuse were built by the branch above, so their tag holds the
            // holder.
            viewHolder = (SocialHistoryMainListViewHolder) convertView.getTag();
        }

        viewHolder.bindViewHolder(socialHistory.get(position));
        // Handlers are set on every bind and replace those left from the row's previous position.
        touchListener(convertView, position);
        return convertView;
    }


    public void touchListener(final View eachItemView, final int position) {
        eachItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled.
                return true;
            }
        });
        eachItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
