/*
 * Feeds a two-level drawer list. groups is the ordered list of header models, and children maps
 * each header to its item list, so child lookups go through the header object at the group
 * position. That lookup uses DrawerListModel's equals and hashCode. A row layout is inflated only
 * when the list passes no recycled view, and each row is then filled with the model's text and
 * image resource. Group rows show a "-" marker when expanded and a "+" marker when collapsed, and
 * the marker is hidden when the group has no children.
 */
package drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.models.DrawerListModel;

import java.util.HashMap;
import java.util.List;

//Setting up custom ExpandableListAdapter
final public class DrawerExpandableListAdapter extends BaseExpandableListAdapter {

    public Context context;
    public HashMap<DrawerListModel, List<DrawerListModel>> children;
    public List<DrawerListModel> groups;

    public DrawerExpandableListAdapter(Context context, List<DrawerListModel> groups, HashMap<DrawerListModel, List<DrawerListModel>> children) {
        super();
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // There is no guard here, unlike in getChildrenCount: a header with no entry in children
        // makes get return null, and the call throws a NullPointerException.
        return this.children.get(this.groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final DrawerListModel childText = (DrawerListModel) getChild(groupPosition, childPosition);

        // convertView is a recycled row. Inflating only when it is null reuses earlier rows, which
        // works only while every child row uses drawer_list_item.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.drawer_list_item, null);
        }

        TextView profTxt = convertView.findViewById(R.id.lblListItem);
        ImageView img = convertView.findViewById(R.id.imageViewDrwr);

        // Child icons are set with setBackgroundResource, while group icons are set with
        // setImageResource in getGroupView.
        img.setBackgroundResource(childText.getResId());
        profTxt.setText(childText.getText());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;
        // Any exception leaves the count at 0, so the group shows as empty instead of failing.
        // This covers a header missing from children and a position outside groups.
        try {
            size = this.children.get(this.groups.get(groupPosition)).size();
        } catch (Exception e) {
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final DrawerListModel headerTitle = (DrawerListModel) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.drawer_list_group, null);
        }

        TextView symbolTxt = convertView.findViewById(R.id.textViewLabelMedicineTakenFor);
        ImageView img = convertView.findViewById(R.id.imageViewMainICon);

        String symb = isExpanded ? "-" : "+";
        img.setImageResource(headerTitle.getResId());
        symbolTxt.setText(symb);

        // The same guarded lookup as in getChildrenCount decides whether the expand marker is
        // shown.
        int size = 0;
        try {
            size = this.children.get(this.groups.get(groupPosition)).size();
        } catch (Exception e) {
        }
        if (size == 0) {
            // INVISIBLE keeps the marker's space in the layout, so childless headers keep the same
            // text position as the others.
            symbolTxt.setVisibility(android.view.View.INVISIBLE);
        } else {
            symbolTxt.setVisibility(android.view.View.VISIBLE);
        }

        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);

        lblListHeader.setText(headerTitle.getText());
        return convertView;
    }
    @Override
    public boolean hasStableIds() {
        // The ids are positions, which shift whenever the lists change, so they are reported as
        // unstable.
        return false;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
