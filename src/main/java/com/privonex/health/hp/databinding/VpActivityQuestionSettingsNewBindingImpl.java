/*
 * Concrete binding that finds each view of the question-settings layout and passes it to the
 * abstract binding's constructor. A static table maps view ids to slot indexes. mapBindings fills
 * a 17-slot array from the root, and the private constructor casts each slot to its declared type.
 * The layout has no variables or observed fields, so the dirty-flag cycle only sets and clears a
 * flag: invalidateAll marks the binding dirty and requests a rebind, and executeBindings clears
 * the flag.
 */
package com.privonex.health.hp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privonex.health.hp.R;

public class VpActivityQuestionSettingsNewBindingImpl extends VpActivityQuestionSettingsNewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only slots 2 to 16 are keyed by view id. The constructor reads slot 0 as the root and
        // slot 1 as the toolbar, and clears the tags of those two views below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.switchOnOff, 2);
        sViewsWithIds.put(R.id.tvCurrency, 3);
        sViewsWithIds.put(R.id.etServiceCharge, 4);
        sViewsWithIds.put(R.id.tvTax, 5);
        sViewsWithIds.put(R.id.etTax, 6);
        sViewsWithIds.put(R.id.etWorkingDays, 7);
        sViewsWithIds.put(R.id.tvWorkingDays, 8);
        sViewsWithIds.put(R.id.etMaximumFollowUp, 9);
        sViewsWithIds.put(R.id.approvalBase, 10);
        sViewsWithIds.put(R.id.radioButtonFree, 11);
        sViewsWithIds.put(R.id.radioButtonPriced, 12);
        sViewsWithIds.put(R.id.etAboutSymptoms, 13);
        sViewsWithIds.put(R.id.etInstructionForPatient, 14);
        sViewsWithIds.put(R.id.cbDisclaimer, 15);
        sViewsWithIds.put(R.id.mCircularProgress, 16);
    }

    public VpActivityQuestionSettingsNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count, covering indexes 0 through 16 as read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private VpActivityQuestionSettingsNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 as the local field count means no observables are tracked. Slot order must
        // match the abstract constructor's parameters; for example, slot 10 goes to approvalBase
        // and slot 1 goes to toolBarBase.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.privonex.health.hp.customview.checkbox.CompoundCheckBox) bindings[15]
            , (com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt) bindings[13]
            , (com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt) bindings[14]
            , (com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt) bindings[9]
            , (com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt) bindings[4]
            , (com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt) bindings[6]
            , (com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt) bindings[7]
            , (com.privonex.health.hp.customview.progressview.CircularProgress) bindings[16]
            , (com.privonex.health.hp.customview.radiobutton.RadioButtonCustom) bindings[11]
            , (com.privonex.health.hp.customview.radiobutton.RadioButtonCustom) bindings[12]
            , (com.privonex.health.hp.customview.switchview.ThickSwitch) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (com.privonex.health.hp.customview.textview.TextViewBase) bindings[3]
            , (com.privonex.health.hp.customview.textview.TextViewBase) bindings[5]
            , (com.privonex.health.hp.customview.textview.TextViewBase) bindings[8]
            );
        // These two views are reached by tag rather than by id, so their tags are set to null once
        // they have been mapped.
        this.baseLayout.setTag(null);
        this.toolBarBase.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, which replaces the all-ones starting value of the
        // flags with 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any flag bit is set, so it returns true from construction
            // until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions to apply, so a binding pass only resets the flags to 0.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
