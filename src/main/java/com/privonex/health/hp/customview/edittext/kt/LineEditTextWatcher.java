/*
 * Connects the TextWatcher stages of a LineEditTextExt to its TextChangeListener. At each stage it
 * restyles the field where needed, then calls the matching argument-free listener method if a
 * listener is set. The edited text and positions are not passed on, so a listener must read the
 * field itself.
 */
package com.privonex.health.hp.customview.edittext.kt;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hp.R;

import org.jetbrains.annotations.NotNull;

import app.util.AppUtils;

public final class LineEditTextWatcher implements TextWatcher {
    public final LineEditTextExt owner;

    @Override
    public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
        if(owner.getTextWatcher()!=null) {
            LineEditTextExt.TextChangeListener textWatcher = owner.getTextWatcher();
            textWatcher.beforeTextChanged();
        }
    }

    @Override
    public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
        // count is the number of characters just inserted. For deletions it is 0, so the tint and
        // error reset happen only while text is being added.
        if(count>0){
            owner.getAppCompatEditText().getBackground().setColorFilter(
                    AppUtils.getColor2(owner.getContext(), R.color.app_label_color_secondary), PorterDuff.Mode.SRC_ATOP);
            owner.getTextInputLayout().setError("");
        }

        if(owner.getTextWatcher()!=null){
            LineEditTextExt.TextChangeListener textWatcher = owner.getTextWatcher();
            textWatcher.onTextChanged();
        }

    }


    @Override
    public void afterTextChanged(@NotNull Editable s) {
       final TextInputLayout textInputLayout = owner.getTextInputLayout();
        // Clearing the error here as well covers deletions, which the count check in onTextChanged
        // skips.
        textInputLayout.setError("");
        if(owner.getTextWatcher()!=null){
            LineEditTextExt.TextChangeListener textWatcher = owner.getTextWatcher();
            textWatcher.afterTextChanged();
        }

    }

public LineEditTextWatcher(LineEditTextExt ext) {
      this.owner = ext;
   }
}
