// Stand-in for TokenAutoComplete (com.splitwise:tokenautocomplete), which is not served here: a
// small working replacement with only the members the app calls.
package com.tokenautocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * ArrayAdapter whose filter keeps the objects the subclass's keepObject accepts for the typed
 * mask; an empty mask keeps them all.
 */
public abstract class FilteredArrayAdapter<T> extends ArrayAdapter<T> {
    private final List<T> sourceObjects;
    private Filter filter;

    public FilteredArrayAdapter(Context context, int resource, T[] objects) {
        this(context, resource, 0, objects);
    }

    public FilteredArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        this(context, resource, textViewResourceId, new ArrayList<>(Arrays.asList(objects)));
    }

    public FilteredArrayAdapter(Context context, int resource, List<T> objects) {
        this(context, resource, 0, objects);
    }

    public FilteredArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, new ArrayList<>(objects));
        this.sourceObjects = new ArrayList<>(objects);
    }

    /** Whether obj stays in the suggestions for the typed mask. */
    protected abstract boolean keepObject(T obj, String mask);

    @Override
    public Filter getFilter() {
        if (filter == null) filter = new AppFilter();
        return filter;
    }

    private class AppFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            FilterResults result = new FilterResults();
            ArrayList<T> kept = new ArrayList<>();
            if (chars != null && chars.length() > 0) {
                String mask = chars.toString();
                for (T object : sourceObjects) {
                    if (keepObject(object, mask)) kept.add(object);
                }
            } else {
                kept.addAll(sourceObjects);
            }
            result.values = kept;
            result.count = kept.size();
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            setNotifyOnChange(false);
            clear();
            if (results.count > 0) {
                addAll((Collection<T>) results.values);
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
