/*
 * Fills a doctor-side journal row with the creator's profile image, the message, a caption made of
 * name and date, and an attachment area. When the comment has attachments, a tap on the attachment
 * area opens a gallery built from them. All values are rewritten on each bind because RecyclerView
 * reuses holders.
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
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.CreatorModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;

public class HealthJournalDoctorViewHolder extends HealthJournalViewHolder{

    private SmallTextView txtComment;
    private SmallTextView txtCommentDate;

    private HorizontalListView horizontalImageListView;
    private AttachmentGridAdapter attachImageAdapter;
    private ArrayList<AttachImageModel> attachImageModels;

    private CachedCircularImageView imgProfileIcon;

    /**
     * attachmentBase takes the tap that opens the gallery, and lytAttachments is the section that
     * is shown or hidden.
     */
    private RelativeLayout attachmentBase;
    private RelativeLayout lytAttachments;


    public HealthJournalDoctorViewHolder(BaseActivity baseActivity,View view){
        super(baseActivity,view);

        imgProfileIcon = view.findViewById(R.id.imgProfileIcon);

        txtComment = view.findViewById(R.id.txtComment);
        txtCommentDate = view.findViewById(R.id.txtCommentDate);

        lytAttachments = view.findViewById(R.id.lytAttachments);
        horizontalImageListView = view.findViewById(R.id.horizontalImageListView);

        attachmentBase = view.findViewById(R.id.attachmentBase);
        attachImageModels = new ArrayList();

        // Fallback images are set here, before any loadImage call in bindViewHolder, so they are
        // in place for the first load.
        imgProfileIcon.imageOnLoadingError = R.drawable.app_provider_neutral;
        imgProfileIcon.loadingImage = R.drawable.loading;
    }

    @Override
    public void bindViewHolder(CommentModel commentModel) {

        final ArrayList<Attachments> attachmentsArrayList;

        // A null comment returns at once and leaves whatever the reused row showed before.
        if(commentModel == null)
            return;

        String path = "",userName = "";

        CreatorModel creatorModel = commentModel.getCreator();
        // Without a creator, userName stays empty and the caption shows only the date.
        if(creatorModel != null){
            imgProfileIcon.loadImage(commentModel.getCreator().getProfileIcon(), 2);
            userName = commentModel.getCreator().getName();
        }

        txtComment.setText(commentModel.getMessageText());

        path = "";
        if(commentModel.getDateCreatedTimezone() != null && !commentModel.getDateCreatedTimezone().trim().isEmpty()){
            path = commentModel.getDateCreatedTimezone().trim();
        }

        // The comma appears only when both parts are non-empty. Name N with date D gives "N, D",
        // an empty name gives "D", and an empty date gives "N".
        txtCommentDate.setText(userName.trim() + ( (!userName.trim().isEmpty() && !path.trim().isEmpty() ) ? ", " : "") + path.trim());

        // Each attachment yields two records. One is an AttachImageModel. The other is an
        // Attachments entry whose URL buildAttachmentUrl makes from the employee comment link, the
        // comment id, the attachment id and the section tag.
        if(commentModel.getAttachments() != null && !commentModel.getAttachments().isEmpty()){
            lytAttachments.setVisibility(View.VISIBLE);
            attachImageModels.clear();
            AttachImageModel attachImageModel;
            attachmentsArrayList = new ArrayList<>();
            for(AttachmentModel attachmentModel: commentModel.getAttachments()){
                attachImageModel = new AttachImageModel();
                attachImageModel.setAttachmentId(attachmentModel.getObjectId());
                attachImageModel.setImageFilePath(attachmentModel.getTitle());
                attachImageModel.setTYPE("ON_BUBBLE");
                attachImageModel.setIsTempImage(false);
                attachImageModel.setQuestionContentId(commentModel.getId());
                attachImageModel.setDownloadURL(attachmentModel.getLink());

                attachImageModels.add(attachImageModel);

                final Attachments attachments = new Attachments();
                attachments.setId(attachmentModel.getId());
                attachments.setTitle(attachmentModel.getTitle());
                attachments.setLink(attachmentModel.getLink());
                attachments.setAttachmentLink(attachmentModel.getEmployeeUserCommentLink());
                attachments.setUrl(AppUtils.buildAttachmentUrl(baseActivity,attachmentModel.getEmployeeUserCommentLink(),commentModel.getId(),attachmentModel.getId(),"HEALTH_JOURNAL"));

                attachmentsArrayList.add(attachments);

            }

            // The listener captures the list built in this bind. Rebinding replaces it, so a
            // reused row opens its current comment's files.
            attachmentBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.openGallery(baseActivity,attachmentsArrayList,baseActivity.getString(R.string.health_journal_title_bar_text));
                }
            });
            // The horizontal image list is hidden whenever attachments exist, so they are reached
            // only through the gallery tap.
            horizontalImageListView.setVisibility(View.GONE);
        }
        else {
            lytAttachments.setVisibility(View.GONE);
        }
    }
}
