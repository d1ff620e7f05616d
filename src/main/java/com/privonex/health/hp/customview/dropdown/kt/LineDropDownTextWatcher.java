/*
 * Relays each edit in a LineDropDown's text field back to that drop-down: it resets the
 * TextInputLayout error, tints the field's background when characters are inserted, refreshes the
 * close control's visibility and forwards events to the drop-down's optional TextChangeListener.
 * Android calls beforeTextChanged, onTextChanged and then afterTextChanged for one edit. So for
 * each edit the listener first gets onTextFilled, then onTextChanged, and finally onTextEmpty if
 * the field ended up empty.
 */
package com.privonex.health.hp.customview.dropdown.kt;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hp.R;

import app.util.AppUtils;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class LineDropDownTextWatcher implements TextWatcher {
                public final LineDropDown dropDown;
                public LineDropDownTextWatcher(LineDropDown dropDown) {
                    super();
                    this.dropDown = dropDown;
                }


                @Override
                public final void afterTextChanged(@NotNull Editable s) {
                    Intrinsics.checkNotNullParameter(s, "s");
                    TextInputLayout textInputLayout=dropDown.getTextInputLayout();
                    // Throws a NullPointerException if the drop-down has no TextInputLayout, so
                    // that layout must be bound before any text is typed.
                    Intrinsics.checkNotNull(textInputLayout);
                    textInputLayout.setError("");
                    if (dropDown.getTextWatcher() != null) {
                        LineDropDown.TextChangeListener listener = dropDown.getTextWatcher();
                        // Only an edit that leaves no characters reaches onTextEmpty, for example
                        // deleting the last character of "a".
                        if (s.length() == 0) {
                            listener.onTextEmpty();
                        }
                    }
                }

                @Override
                public final void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
                    Intrinsics.checkNotNullParameter(s, "s");
                    if (dropDown.getTextWatcher() != null) {
                        LineDropDown.TextChangeListener listener = dropDown.getTextWatcher();
                        // This runs before every edit, deletions included, so onTextFilled does
                        // not mean the field now holds text.
                        listener.onTextFilled();
                    }
                    // The close control is refreshed here, before the change is applied, and again
                    // in onTextChanged, after it.
                    dropDown.updateCloseVisibility();
                }

                @Override
                public final void onTextChanged(@NotNull CharSequence s, int start,
                                                int before, int count) {
                    Intrinsics.checkNotNullParameter(s, "s");
                    // count is the number of characters inserted. Replacing "ab" with "a" gives
                    // count 1 and applies the tint, while a pure deletion gives count 0 and skips
                    // both the tint and the error reset.
                    if (count > 0) {
                        View appCompatEditText= dropDown.getAppCompatEditText();
                        Intrinsics.checkNotNull(appCompatEditText);
                        appCompatEditText.getBackground().setColorFilter(AppUtils.getColor2(dropDown.getContext(),
                                R.color.app_label_color_secondary), PorterDuff.Mode.SRC_ATOP);
                        TextInputLayout textInputLayout = dropDown.getTextInputLayout();
                        Intrinsics.checkNotNull(textInputLayout);
                        textInputLayout.setError("");
                    }
                    if (dropDown.getTextWatcher() != null) {
                        LineDropDown.TextChangeListener listener = dropDown.getTextWatcher();
                        listener.onTextChanged();
                    }
                    dropDown.updateCloseVisibility();
                }
            }
