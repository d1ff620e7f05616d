/*
 * Fills a patient-side journal row with the profile image, the trimmed message, the date and an
 * attachment area that opens a gallery. It also wires a reply control that hands the comment's
 * thread id to the journal fragment. Every value and listener is reset on each bind because
 * holders are reused.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.journal.adapter.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import app.attachments.AttachmentGridAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.CommentModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.ui.HealthJournalReplyActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientHealthDataActivity;

import java.util.ArrayList;

public class HealthJournalPatientViewHolder extends HealthJournalViewHolder{

    private SmallTextView txtComment;
    private SmallTextView txtCommentDate;

    private HorizontalListView horizontalImageListView;
    private AttachmentGridAdapter attachImageAdapter;
    private ArrayList<AttachImageModel> attachImageModels;

    private CachedCircularImageView imgProfileIcon;

    private RelativeLayout attachmentBase;
    private RelativeLayout lytAttachments,lytReply;


    public HealthJournalPatientViewHolder(BaseActivity baseActivity,View view){
        super(baseActivity,view);

        imgProfileIcon = view.findViewById(R.id.imgProfileIcon);

        txtCommentDate = view.findViewById(R.id.txtCommentDate);
        txtComment = view.findViewById(R.id.txtComment);

        lytAttachments = view.findViewById(R.id.lytAttachments);
        lytReply = view.findViewById(R.id.lytReply);
        horizontalImageListView = view.findViewById(R.id.horizontalImageListView);

        attachmentBase = view.findViewById(R.id.attachmentBase);
        attachImageModels = new ArrayList();

        // The patient row uses a different error image than the doctor row. It is set before the
        // first loadImage call.
        imgProfileIcon.imageOnLoadingError = R.drawable.app_user_neutral;
        imgProfileIcon.loadingImage = R.drawable.loading;
    }

    @Override
    public void bindViewHolder(final CommentModel comment) {

        final ArrayList<Attachments> attachmentsArrayList;

        // A null comment returns early, so the row keeps its earlier content.
        if(comment == null)
            return;

        if(comment.getCreator() != null){
            imgProfileIcon.loadImage(comment.getCreator().getProfileIcon(), 2);
        }

        String path = "";
        // Unlike the doctor row, this caption shows only the trimmed date and no creator name. A
        // null date leaves the text empty.
        if(comment.getDateCreatedTimezone() != null){
            path = comment.getDateCreatedTimezone().trim();
        }

        txtCommentDate.setText(path);

        txtComment.setText(comment.getMessageText().trim());

        // Same path as the doctor row, except that link and URL are built from getUserCommentLink
        // instead of the employee link.
        if(comment.getAttachments() != null && !comment.getAttachments().isEmpty()){
            lytAttachments.setVisibility(View.VISIBLE);
            attachImageModels.clear();
            AttachImageModel attachImageModel;
            attachmentsArrayList = new ArrayList<>();
            for(AttachmentModel attachmentModel: comment.getAttachments()){

                attachImageModel = new AttachImageModel();
                attachImageModel.setAttachmentId(attachmentModel.getObjectId());
                attachImageModel.setImageFilePath(attachmentModel.getTitle());
                attachImageModel.setTYPE("ON_BUBBLE");
                attachImageModel.setIsTempImage(false);
                attachImageModel.setQuestionContentId(comment.getId());
                attachImageModel.setDownloadURL(attachmentModel.getLink());

                attachImageModels.add(attachImageModel);

                final Attachments attachments = new Attachments();
                attachments.setId(attachmentModel.getId());
                attachments.setTitle(attachmentModel.getTitle());
                attachments.setLink(attachmentModel.getLink());
                attachments.setAttachmentLink(attachmentModel.getUserCommentLink());

                attachments.setUrl(AppUtils.buildAttachmentUrl(baseActivity,attachmentModel.getUserCommentLink(),comment.getId(),attachmentModel.getId(),"HEALTH_JOURNAL"));

                attachmentsArrayList.add(attachments);

            }

            // This bind's attachment list is captured, so each reused row opens the files of the
            // comment it now shows.
            attachmentBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.openGallery(baseActivity,attachmentsArrayList,baseActivity.getString(R.string.health_journal_title_bar_text));
                }
            });
            horizontalImageListView.setVisibility(View.GONE);
        }
        else {
            // With no attachments, the whole section is hidden and no new listener is set.
            lytAttachments.setVisibility(View.GONE);
        }

        // Inside the reply screen the reply control is hidden. The code never makes it visible
        // again.
        if(baseActivity instanceof HealthJournalReplyActivity){
            lytReply.setVisibility(View.GONE);
        }

        // The listener is set on every bind, even where the control is hidden. The click acts only
        // when the host is PatientHealthDataActivity, passing the comment's thread id to the
        // journal fragment. Any other host ignores it.
        lytReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(baseActivity instanceof PatientHealthDataActivity) {
                    PatientHealthDataActivity patientHealthDataActivity = (PatientHealthDataActivity)baseActivity;
                    patientHealthDataActivity.getFragment().getJournalFragment().onReplyClick(comment.getCommentThreadId());
                }
            }
        });
    }
}
