/*
 * Forwards the three TextWatcher callbacks of a LineEditTextExtMaterial to the owner's
 * TextChangeListener as calls with no arguments, after restyling the field. Each callback reads
 * getTextWatcher() again, so the listener may be absent or swapped between events. When it is
 * null, only the styling runs.
 */
package com.privonex.health.hp.customview.edittext.kt;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hp.R;

import org.jetbrains.annotations.NotNull;

import app.util.AppUtils;

public final class LineEditTextMaterialWatcher implements TextWatcher {
    public final LineEditTextExtMaterial owner;

    @Override
    public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
        if(owner.getTextWatcher()!=null) {
            LineEditTextExtMaterial.TextChangeListener textWatcher = owner.getTextWatcher();
            textWatcher.onChanged();
        }
    }

    @Override
    public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
        // Only insertions (count > 0) reset the background tint to the secondary label colour and
        // drop the error. SRC_ATOP keeps the drawable's own shape. Deleting text skips this step.
        if(count>0){
            owner.getAppCompatEditText().getBackground().setColorFilter(
                    AppUtils.getColor2(owner.getContext(), R.color.app_label_color_secondary), PorterDuff.Mode.SRC_ATOP);
            owner.getTextInputLayout().setError("");
        }

        if(owner.getTextWatcher()!=null){
            LineEditTextExtMaterial.TextChangeListener textWatcher = owner.getTextWatcher();
            textWatcher.onAfterChange();
        }

    }


    @Override
    public void afterTextChanged(@NotNull Editable s) {
       final TextInputLayout textInputLayout = owner.getTextInputLayout();
        // The error is cleared here on every edit, deletions included.
        textInputLayout.setError("");
        if(owner.getTextWatcher()!=null){
            LineEditTextExtMaterial.TextChangeListener textWatcher = owner.getTextWatcher();
            textWatcher.onBeforeChange();
        }

    }

public LineEditTextMaterialWatcher(LineEditTextExtMaterial material) {
      this.owner = material;
   }
}
