/*
 * Static helpers that measure text, wrap a string in a DropDownModel, join strings and fill a set.
 * None of them reads or keeps state, so they can be called in any order.
 */
package com.privonex.health.hp.modules.consultations.appointments.dialog.kt;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.models.DropDownModel;

import java.util.HashSet;

/**
 * Static string and collection helpers.
 */
public final class DialogHelper {
    public static final DialogHelper INSTANCE = new DialogHelper();

    /**
     * The result equals start + length - offset. For example, start 2, length 3 and offset 1 take
     * subSequence(1, 5), which gives 4. It throws if offset exceeds start + length or the end
     * passes the text.
     */
    public static int subSequenceLength(int start, int length, String text, int offset) {
        return text.subSequence(offset, start + length).toString().length();
    }

    public static int getTextLength(FloatingEditTextExt editText) {
        return editText.getText().toString().length();
    }

    public static DropDownModel createDropDownModel(String value) {
        DropDownModel model = new DropDownModel();
        model.setObject(value);
        return model;
    }

    /**
     * Appends onto the caller's builder, so the builder still holds both strings afterwards.
     */
    public static String concatStrings(StringBuilder builder, String str1, String str2) {
        return builder.append(str1).append(str2).toString();
    }

    /**
     * Equal strings collapse in the set, so it grows by at most four.
     */
    public static void addAllToSet(HashSet set, String first, String second, String third, String fourth) {
        set.add(first);
        set.add(second);
        set.add(third);
        set.add(fourth);
    }
}
