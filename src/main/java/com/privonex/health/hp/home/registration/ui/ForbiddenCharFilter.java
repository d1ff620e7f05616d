package com.privonex.health.hp.home.registration.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Returns "" (dropping the typed chunk) when the chunk's whole text appears inside the
 * forbidden-character string, such as a single "#" or a space; "ab#" is not a substring, so it
 * passes and null keeps it.
 */
public final class ForbiddenCharFilter implements InputFilter
{
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText =  source + "";
        return source != null && "~#^|$%&*!@_-+()/:;?\"\' ".contains(sourceText) ? "" : null;
    }
}
