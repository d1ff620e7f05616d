/*
 * Passes every text change in the watched field on to the drop-down view so it can refresh its
 * clear icon. All three TextWatcher callbacks call the same updateClearIcon, so a single edit
 * refreshes the icon three times: before, during and after the change.
 */
package app.dropdown;

import android.text.Editable;
import android.text.TextWatcher;

import com.privonex.health.hp.customview.dropdown.DropDownView;

public final class DropDownTextWatcher implements TextWatcher {
  public final DropDownView dropDownView;

  public DropDownTextWatcher(DropDownView dropDownView) {
    super();
    this.dropDownView = dropDownView;
  }

  @Override
  public final void afterTextChanged(final Editable editable) {
    this.dropDownView.updateClearIcon();
  }

  /**
   * Runs before the new text is applied, so this refresh still sees the old content.
   */
  @Override
  public final void beforeTextChanged(
      final CharSequence charSequence,
      final int start,
      final int count,
      final int after) {

    this.dropDownView.updateClearIcon();

  }

  @Override
  public final void onTextChanged(
      final CharSequence charSequence,
      final int start,
      final int before,
      final int count) {

    this.dropDownView.updateClearIcon();

  }
}
