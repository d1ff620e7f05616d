// Stand-in for the androidx data binding adapters (androidx.databinding:databinding-adapters),
// which are not served here: only the members the app calls. The library has no layouts, so it
// maps none; it knows only the BR id "_all".
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

/** Mapper of the adapters library. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public String convertBrIdToString(int id) {
        return id == BR._all ? "_all" : null;
    }
}
