package app.edittext;

import android.text.InputFilter;
import android.text.Spanned;

// Accepts only digits, '/' and '.'; any other character rejects the whole input.
public final class NumericSlashDotFilter implements InputFilter {
    /**
     * Rejects the whole inserted span if any character is not a digit, '/' or '.'; returning null
     * keeps the source unchanged.
     */
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (!Character.isDigit(source.charAt(i)) && source.charAt(i) != '/' && source.charAt(i) != '.') {
                return "";
            }
        }
        return null;
    }
}
