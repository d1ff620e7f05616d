/*
 * Fills image models from server attachment records for the tracker entry screens. It also offers
 * two small helpers: a case-insensitive comparison against a string resource, and a lookup from
 * status code to label.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import android.app.Activity;

import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

public final class AttachmentMapper {

    /**
     * Compares the text with the resource's localized string, ignoring case; a null text throws a
     * NullPointerException.
     */
    public static boolean matchesResource(Activity activity, int resourceString, String text) {
        return text.equalsIgnoreCase(activity.getResources().getString(resourceString));
    }

    /**
     * Maps 1 to "OK" and 2 to "BAD_CONFIG"; any other value gives the literal four-letter string
     * "null", not a null reference.
     */
    public static String getStatusName(int status) {
        if (status == 1) {
            return "OK";
        } else if (status == 2) {
            return "BAD_CONFIG";
        }
        return "null";
    }

    /**
     * Copies the attachment's id, its title as the file path, the type, the temp flag and the
     * record's id onto imageModel, then returns a fresh empty StringBuilder so the caller can
     * chain the URL build.
     */
    public static StringBuilder mapAttachment(AttachmentModel attachmentModel, AttachImageModel imageModel, String type, boolean isTemp, PersonalHealthRecordItemEntry record) {
        imageModel.setAttachmentId(attachmentModel.getId());
        imageModel.setImageFilePath(attachmentModel.getTitle());
        imageModel.setTYPE(type);
        imageModel.setIsTempImage(isTemp);
        imageModel.setQuestionContentId(record.getId());
        return new StringBuilder();
    }

    /**
     * Same as mapAttachment; the name the tracker entry screens call it by.
     */
    public static StringBuilder map(AttachmentModel attachmentModel, AttachImageModel imageModel, String type, boolean isTemp, PersonalHealthRecordItemEntry record) {
        return mapAttachment(attachmentModel, imageModel, type, isTemp, record);
    }
}
