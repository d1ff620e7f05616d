/*
 * Maps this module's one data-binding layout to its generated binding. getDataBinder goes from a
 * layout resource id and the inflated root view's tag to a binding instance. getLayoutId goes from
 * that tag back to the resource id. collectDependencies adds the base-adapters mapper so that its
 * bindings are found as well.
 */
package com.privonex.health.hp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hp.databinding.VpActivityQuestionSettingsNewBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final int LAYOUT_VPACTIVITYQUESTIONSETTINGSNEW = 1;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vp_activity_question_settings_new, LAYOUT_VPACTIVITYQUESTIONSETTINGSNEW);
    }

    /**
     * The binding for a view inflated from one of this module's binding layouts; its root tag
     * must be the one the layout compiler gives that layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get gives 0 for an absent key, so a layout id from outside this module
        // fails the positive check and the method returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_VPACTIVITYQUESTIONSETTINGSNEW: {
                    // Only this exact tag is accepted; any other tag throws here rather than
                    // building a binding over the wrong views.
                    if ("layout/vp_activity_question_settings_new_0".equals(tag)) {
                        return new VpActivityQuestionSettingsNewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for vp_activity_question_settings_new is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/vp_activity_question_settings_new_0".equals(tag)) {
            return R.layout.vp_activity_question_settings_new;
        }
        // A result of 0 means the tag belongs to none of this module's layouts.
        return 0;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
