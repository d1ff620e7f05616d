/*
 * LinearLayout that keeps one RadioButton checked at a time, including buttons nested inside child
 * layouts, and records the checked button's id in checkedId, with -1 meaning none. The hierarchy
 * forwarder hooks each added RadioButton to CheckedChangeHandler. When a button becomes checked,
 * the handler unchecks the previous one and stores the new id. Every id change goes through
 * setCheckedId, which notifies the RadioGroupCheckListener. ignoreChange is raised around the
 * group's own unchecks and re-checks so that the handler drops those events instead of reacting to
 * them.
 */
package com.privonex.health.hp.customview.radiogroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privonex.health.hp.R;

public class CustomRadioGroup extends LinearLayout {

    // holds the checked id; the selection is empty by default
    public int checkedId = -1;
    // tracks children radio buttons checked state
    public CheckedChangeHandler checkedChangeHandler;
    // when true, checkedChangeHandler discards events
    public boolean ignoreChange = false;
    // forwards hierarchy changes and hooks child radio buttons to the check handler
    public HierarchyChangeForwarder hierarchyForwarder;
    public RadioGroupCheckListener checkedListener;



    public CustomRadioGroup(Context context, AttributeSet attrs){
        super(context, attrs);

        checkedChangeHandler = new CheckedChangeHandler();

        // hook to child view changes
        super.setOnHierarchyChangeListener(hierarchyForwarder = new HierarchyChangeForwarder());

    }

    public static void applyCheckedId(CustomRadioGroup parentCustomRadioGroup, int checkedId){
        parentCustomRadioGroup.setCheckedId(checkedId);
    }

    /**
     * This notifies even when the id is unchanged; the listener gets no arguments and reads the id
     * through getCheckedRadioButtonId.
     */
    private void setCheckedId(int checkedId){
        this.checkedId = checkedId;

        if(checkedListener != null){
            checkedListener.onCheckedChanged2();
        }
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params){
        // Only a direct RadioButton child is inspected here, so a checked button inside a child
        // layout is not recorded. This runs before super.addView, so the new button is not yet
        // hooked to the handler.
        if(child instanceof RadioButton){

            final RadioButton button = (RadioButton) child;

            if(button.isChecked()){
                // The flag makes the handler drop the uncheck event of the previous button. For
                // example, with A checked (checkedId is A's id), adding a checked B unchecks A and
                // then sets checkedId to B's id.
                this.ignoreChange = true;

                if(this.checkedId != -1){
                    this.setButtonChecked(checkedId, false);
                }

                this.ignoreChange = false;
                this.setCheckedId(button.getId());
            }
        }

        super.addView(child, index, params);
    }

    public final void checkAll(){
        if(R.id.rbAll == this.checkedId){
            return;
        }

        if(this.checkedId != -1){
            setButtonChecked(checkedId, false);
        }

        setButtonChecked(R.id.rbAll,true);

        setCheckedId(R.id.rbAll);

    }

    public final void setButtonChecked(int resId, boolean checked){
        // findViewById searches all descendants, so nested buttons are found; a missing id or a
        // view that is not a RadioButton is ignored.
        View view = findViewById(resId);

        if((view != null) && (view instanceof RadioButton)){
            ((RadioButton)view).setChecked(checked);
        }
    }

    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams){
        return layoutParams instanceof RadioGroup.LayoutParams;
    }

    @Override
    public final LayoutParams generateDefaultLayoutParams(){
        return new RadioGroupLayoutParams();
    }

    @Override
    public final LayoutParams generateLayoutParams(AttributeSet attrs){
        return new RadioGroupLayoutParams(getContext(), attrs);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return RadioGroup.class.getName();
    }

    public int getCheckedRadioButtonId(){
        return checkedId;
    }

    @Override
    public final void onFinishInflate(){
        super.onFinishInflate();

        // During inflation, checkedId is set only by addView, for an XML child that was already
        // checked. Once all children exist, this re-applies that check and notifies the listener.
        if(checkedId != -1){
            ignoreChange = true;

            setButtonChecked(checkedId, true);

            ignoreChange = false;
            setCheckedId(checkedId);
        }
    }

    public void setOnCheckedChangeListener(RadioGroupCheckListener listener){
        this.checkedListener = listener;
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener){
        // The forwarder stays installed, and the caller's listener is chained behind it, so that
        // listener gets each add and remove after the group has handled it.
        hierarchyForwarder.userListener = listener;
    }

    public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
            // Skips the events caused by the group's own setChecked calls.
            if(ignoreChange){
                return;
            }

            ignoreChange = true;

            if(checkedId != -1){
                setButtonChecked(checkedId, false);
            }

            ignoreChange = false;

            // isChecked is not read; every change that reaches this line is treated as buttonView
            // being checked.
            final int id = buttonView.getId();
            applyCheckedId(CustomRadioGroup.this, id);
        }
    }

    public final class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {
        // user-defined listener that receives the forwarded hierarchy events
        public OnHierarchyChangeListener userListener;

        @Override
        public final void onChildViewAdded(View parent, View child){
            // Hooks the child and, if the child is a layout, every RadioButton nested inside it,
            // searched depth first.
            attachCheckListeners(child);

            if((parent == CustomRadioGroup.this) && (child instanceof RadioButton)){
                int id = child.getId();

                if(id == View.NO_ID){
                    id = View.generateViewId();
                    child.setId(id);
                }

                ((RadioButton)child).setOnCheckedChangeListener(checkedChangeHandler);
            }

            if(userListener != null){
                userListener.onChildViewAdded(parent, child);
            }
        }

        public final void attachCheckListeners(View view){
            if(view instanceof RadioButton){
                int childID = view.getId();

                // The group tracks buttons by id, so a button without one gets an id from
                // generateViewId, which does not clash with resource ids.
                if(childID == View.NO_ID){
                    childID = View.generateViewId();
                    view.setId(childID);
                }

                ((RadioButton)view).setOnCheckedChangeListener(checkedChangeHandler);
            }

            if(!(view instanceof ViewGroup)){
                return;
            }

            ViewGroup viewGroup = (ViewGroup)view;

            if(viewGroup.getChildCount() == 0){
                return;
            }

            for(int i = 0; i < viewGroup.getChildCount(); i++){
                attachCheckListeners(viewGroup.getChildAt(i));
            }
        }

        @Override
        public final void onChildViewRemoved(View parent, View child){
            // Only a direct RadioButton child is unhooked; buttons nested inside a removed layout
            // keep the handler.
            if((parent == CustomRadioGroup.this) && (child instanceof RadioButton)){
                ((RadioButton)child).setOnCheckedChangeListener(null);
            }

            if(userListener != null){
                userListener.onChildViewRemoved(parent,child);
            }
        }
    }

    public interface RadioGroupCheckListener {
        void onCheckedChanged2();
    }

    public static final class RadioGroupLayoutParams extends LinearLayout.LayoutParams{
        public RadioGroupLayoutParams(){
            // -2 is LayoutParams.WRAP_CONTENT, used here for both width and height.
            super(-2,-2);
        }

        public RadioGroupLayoutParams(Context c, AttributeSet attrs){
            super(c,attrs);
        }

        @Override
        public final void setBaseAttributes(TypedArray arr, int widthId, int heightId){
            // A missing layout_width or layout_height falls back to wrap content (-2) instead of
            // failing, since getLayoutDimension with an attribute name throws when the attribute
            // is absent.
            this.width = arr.hasValue(widthId) ? arr.getLayoutDimension(widthId, "layout_width") : -2;

            this.height = arr.hasValue(heightId) ? arr.getLayoutDimension(heightId, "layout_height") : -2;
        }
    }
}
