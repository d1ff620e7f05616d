/*
 * Shows a searchable list of DropDownModel rows for FilterListActivity. The constructor keeps the
 * full list and also a working copy. filter rebuilds the copy from the full list and redraws.
 * Binding reads only the copy, so an adapter position always refers to a filtered row. Tick state
 * lives in the caller's selectedItems list, which is edited in place. indexOfSelected matches rows
 * by value, so ticks survive rebinding and filtering.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.kt.FilterListActivity;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of the filter list screen. In check box mode a tap ticks or unticks the item in the
 * selection list the activity hands back on save (the same list object); otherwise a tap hands the
 * item to the registered filter listener with the screen's tag and closes the screen.
 */
public class DropDownAdapter extends RecyclerView.Adapter<DropDownAdapter.ViewHolder> {
    /**
     * The list as passed in, never changed here; every filter call starts again from it.
     */
    private final ArrayList<DropDownModel> allItems;
    /**
     * The rows currently shown. It is a separate copy, so clearing it in filter leaves allItems
     * intact.
     */
    private final ArrayList<DropDownModel> items;
    private final FilterListActivity activity;
    private final boolean checkBoxMode;
    /**
     * Shared with the activity and edited in place rather than copied, so additions and removals
     * are exactly what the activity returns.
     */
    private final ArrayList<DropDownModel> selectedItems;

    public DropDownAdapter(ArrayList<DropDownModel> items, FilterListActivity activity, boolean checkBoxMode,
                           ArrayList<DropDownModel> selectedItems) {
        this.allItems = items;
        this.items = new ArrayList<>(items);
        this.activity = activity;
        this.checkBoxMode = checkBoxMode;
        this.selectedItems = selectedItems;
    }

    /**
     * Keeps the items whose text or info contains the query, ignoring case; an empty query shows
     * every item again.
     */
    public void filter(String query) {
        items.clear();
        // The query and the row texts are both lower-cased in the device locale, so case is
        // ignored. For example, " Card " becomes "card" and matches the text "Cardiology".
        String key = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        for (DropDownModel model : allItems) {
            // An empty key keeps every row, so clearing the search restores the full list.
            if (key.isEmpty()
                    || (model.getText() != null && model.getText().toLowerCase(Locale.getDefault()).contains(key))
                    || (model.getInfo() != null && model.getInfo().toLowerCase(Locale.getDefault()).contains(key))) {
                items.add(model);
            }
        }
        // Refreshes the whole list, since any number of rows may have come or gone.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filter_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DropDownModel model = items.get(position);
        holder.textView.setText(model.getText());
        if (AppUtils.isValidString(model.getInfo())) {
            holder.infoView.setText(model.getInfo());
            holder.infoView.setVisibility(View.VISIBLE);
        } else {
            holder.infoView.setVisibility(View.GONE);
        }
        holder.checkBox.setVisibility(checkBoxMode ? View.VISIBLE : View.GONE);
        // Recomputed on every bind because row views are recycled; without it, a reused row would
        // keep the previous row's tick.
        holder.checkBox.setChecked(indexOfSelected(model) >= 0);
        // The check box gets its own listener as well, since a tap on it does not reach itemView.
        // Its built-in toggle is then overridden by the setChecked in onItemClick.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, model));
        holder.checkBox.setOnClickListener(v -> onItemClick(holder, model));
    }

    private void onItemClick(ViewHolder holder, DropDownModel model) {
        if (checkBoxMode) {
            // The index is taken before the list changes, so index < 0 afterwards means the item
            // was just added and the box must be ticked.
            int index = indexOfSelected(model);
            if (index >= 0) {
                selectedItems.remove(index);
            } else {
                selectedItems.add(model);
            }
            holder.checkBox.setChecked(index < 0);
        } else {
            if (BaseActivity.getFilter() != null) {
                // The listener is static on BaseActivity. The "tag" extra the screen was started
                // with tells the receiver which filter this choice belongs to.
                BaseActivity.getFilter().onFilter(model, activity.getIntent().getStringExtra("tag"));
            }
            // Runs even when no listener is registered, so the choice is dropped in that case.
            activity.finish();
        }
    }

    /**
     * Items come back from an Intent as copies, so a selected item is matched by its value (or its
     * text when it has none) rather than by identity.
     */
    private int indexOfSelected(DropDownModel model) {
        for (int i = 0; i < selectedItems.size(); i++) {
            DropDownModel selected = selectedItems.get(i);
            // Items that have an object are compared by equals on it; only items without one fall
            // back to text equality. For example, two copies with the same object match even when
            // their texts differ.
            if (selected.getObject() != null ? selected.getObject().equals(model.getObject())
                    : selected.getText() != null && selected.getText().equals(model.getText())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final TextView infoView;
        public final CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txtFilterName);
            infoView = itemView.findViewById(R.id.txtFilterInfo);
            checkBox = itemView.findViewById(R.id.chkFilter);
        }
    }
}
