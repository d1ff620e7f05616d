/*
 * Shows three kinds of read-only dialogs over one activity: an image attachment, a multi-frame
 * DICOM image and a doctor's note on a tracker log entry. Each method builds a four-slot label
 * array, with the title at index 0 and the OK text at index 3, and a colour array that lines up
 * with it index by index. Both arrays are passed to the dialog class. The button listeners are
 * left empty, so pressing a button triggers no further action here.
 */
package com.privonex.health.hp.modules.mytrackers.doaction;


import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.config.ApiEndpoints;

import app.dialog.FourViewDialog;
import app.dialog.ImageDialog;

import com.privonex.health.hp.managers.dicom.ShowDicomImageDialog;

import app.session.AppPrefs;

import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;

public class DialogActions {

    /**
     * Supplies the resources for labels and colours and is the context each dialog opens in.
     */
    public Activity activity;

    public DialogActions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the attachment named by fileString in an ImageDialog with a transparent window
     * background; the slots at index 1 and 2 are left empty.
     */
    public void showImageDialog(String fileString) {

        String[] labels = new String[]{activity.getResources().getString(R.string.ask_question_view_image_attachments), "", "", activity.getResources().getString(R.string.ask_question_view_image_ok)};
        // Colours come through AppUtils.getColor2 here, while the other two methods read
        // Resources.getColor directly.
        int[] colors = new int[]{AppUtils.getColor2(activity, R.color.app_label_color),
                AppUtils.getColor2(activity, R.color.app_label_color_secondary),
                AppUtils.getColor2(activity, R.color.app_label_color),
                AppUtils.getColor2(activity, R.color.app_label_color)};
        final Dialog dialog = new ImageDialog(activity, labels, colors,
                fileString, new ImageDialog.ImageDialogListener() {
            @Override
            public void positiveClicked() {
            }

            @Override
            public void negativeClicked() {
            }
        });

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }

    /**
     * Calls show() on the viewer before loadDicomImages. dicomImageNumberOfFrames must be non-null
     * because intValue is called on it.
     */
    public void showDICOMImageDialog(String medicalTestId, String dicomImageId, Integer dicomImageNumberOfFrames) {

        String[] labels = new String[]{activity.getResources().getString(R.string.ask_question_view_image_attachments), "", "", activity.getResources().getString(R.string.ask_question_view_image_ok)};
        int[] colors = new int[]{activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color)

        };

        ShowDicomImageDialog dicomDialog = new ShowDicomImageDialog(activity, labels, colors, new ShowDicomImageDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {

            }

            @Override
            public void negativeClicked() {

            }
        });
        dicomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dicomDialog.show();

        // frames are addressed from zero; the dialog builds the frame URL, loads the frames one
        // after another and shows the frame controls when there is more than one frame.
        dicomDialog.loadDicomImages(medicalTestId, dicomImageId, dicomImageNumberOfFrames.intValue() - 1);


    }




    /**
     * Puts the doctor's comment from the log entry in the body slot, under the note title and
     * above an OK button.
     */
    public void showComment(IndividualTrackerLogModel resultModel) {

        String[] labels = new String[]{activity.getResources().getString(R.string.tracker_show_note), resultModel.getDataNoteCommentFromDr(), "", activity.getResources().getString(R.string.tracker_show_note_dialog_ok_button_text)};
        int[] colors = new int[]{activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_dialog_label_color),
                activity.getResources().getColor(R.color.app_dialog_label_color)
        };
        FourViewDialog dialog = new FourViewDialog(activity, labels, colors, new FourViewDialog
                .FourViewListener() {
            @Override
            public void positiveClicked() {



            }
            @Override
            public void negativeClicked() {



            }
        });
        int position = 0;
        // The dialog is displayed through WindowDialogHelper with position 0, instead of by
        // calling show() here.
        WindowDialogHelper.showColoredPopup(position ,dialog.getWindow(),dialog);
    }
}
