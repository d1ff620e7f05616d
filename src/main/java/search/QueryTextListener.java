/*
 * Search view listener that looks up the list with id rvList on every query change and calls
 * filter on its adapter when that adapter is a DropDownAdapter.
 */
package search;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import adapters.DropDownAdapter;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.kt.FilterListActivity;

/**
 * Search bar of the filter list screen: every change of the query narrows the list's rows.
 */
public final class QueryTextListener implements SearchView.OnQueryTextListener {
    public final FilterListActivity activity;

    public QueryTextListener(FilterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        RecyclerView recyclerView = activity.findViewById(R.id.rvList);
        // The list is looked up on every change, so a missing list or one with another adapter
        // type simply ignores the query.
        if (recyclerView != null && recyclerView.getAdapter() instanceof DropDownAdapter) {
            ((DropDownAdapter) recyclerView.getAdapter()).filter(newText);
        }
        // false: the listener doesn't claim the change, so the SearchView's default behaviour
        // still runs.
        return false;
    }
}
