/*
 * Static helpers: two of them give a dialog's window a solid background color and then show the
 * dialog, and appendAll appends four strings to a builder, which getLog uses to start its request
 * URL.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import app.dialog.DateTimePickerDialog;
import app.dialog.FourViewDialog;

public final class WindowDialogHelper {

    public static final WindowDialogHelper instance = new WindowDialogHelper();

    public static void showColoredDialog(int color, Window window, DateTimePickerDialog dateTimePickerDialog) {
        window.setBackgroundDrawable(new ColorDrawable(color));
        dateTimePickerDialog.show();
    }

    public static void showColoredPopup(int color, Window window, FourViewDialog fourViewDialog) {
        window.setBackgroundDrawable(new ColorDrawable(color));
        fourViewDialog.show();
    }

    /**
     * Appends in argument order; a null argument is appended as the text null, as StringBuilder
     * does.
     */
    public static void appendAll(StringBuilder stringBuilder, String first, String second, String third, String fourth) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        stringBuilder.append(fourth);
    }
}
