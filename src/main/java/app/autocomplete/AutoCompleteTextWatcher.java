/*
 * Filters the edit text's suggestions on each text change and shows or hides the suggestion popup
 * to match. When autoCompleteEnabled is set, it rebuilds adapter.items from adapter.allItems by
 * case-insensitive substring match and refreshes the adapter. It then places the popup at a fixed
 * fraction of the screen, or dismisses it when nothing matched. The flag is inverted at the end of
 * every call that gets past the adapter check, and an empty text closes editText.popup.
 */
package app.autocomplete;

import android.app.Activity;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.privonex.health.hp.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hp.customview.edittext.autocompleteedittext.SuggestionAdapter;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.managers.popup.PopupWindowManager;

import java.util.regex.Pattern;

public final class AutoCompleteTextWatcher implements FloatingEditTextExt.TextChangeListener {
    public final AutoCompleteEditText editText;

    public AutoCompleteTextWatcher(AutoCompleteEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if (editText.autoCompleteEnabled) {
            SuggestionAdapter adapter = editText.adapter;
            // The early return also skips the flag toggle and the empty-text dismiss below.
            if (adapter == null) {
                return;
            }
            String query = sequence.toString();
            // Clearing first means an empty query leaves no items, so the else branch hides the
            // list and dismisses the popup.
            adapter.items.clear();
            if (query.length() > 0) {
                for (Suggestion suggestion : adapter.allItems) {
                    // Round brackets become angle brackets, so a typed "(" only matches a
                    // suggestion containing "<". Pattern.quote then makes every other regex
                    // character in the query literal.
                    query = query.replaceAll("\\)", ">").replaceAll("\\(", "<");
                    // Case-insensitive substring match on the suggestion text.
                    if (suggestion.text.matches("(?i).*" + Pattern.quote(query) + ".*")) {
                        adapter.items.add(suggestion);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            if (adapter.items.size() > 0) {
                adapter.listView.setVisibility(View.VISIBLE);
                PopupWindowManager popup = adapter.popupHolder;
                Activity activity = popup.activity;
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int heightPixels = metrics.heightPixels;
                int widthPixels = metrics.widthPixels;
                try {
                    // x is 10% of the screen width and y is 25% of the height, so on a 1080×1920
                    // screen the popup goes to (108, 480). A BadTokenException, thrown when the
                    // activity's window cannot take a popup, is swallowed and nothing is shown.
                    popup.popupWindow.showAtLocation(popup.popupView, Gravity.NO_GRAVITY, (int) (widthPixels * 0.1), (int) (heightPixels * 0.25));
                } catch (WindowManager.BadTokenException e) {
                }
            } else {
                adapter.listView.setVisibility(View.GONE);
                adapter.popupHolder.dismiss();
            }
            if (!editText.suggestionsVisible) editText.suggestionsVisible = true;
        }
        editText.autoCompleteEnabled = !editText.autoCompleteEnabled;
        // Runs even when filtering was off, so clearing the field always closes editText.popup.
        if (sequence.length() <= 0) {
            editText.popup.dismiss();
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
