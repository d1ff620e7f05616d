/*
 * Looks up a row's three views once in the constructor and keeps them in final fields, so they can
 * be reused without searching the row again.
 */
package holders;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;

/**
 * Views of one row of the attachment strip (adapter_ask_question_upload_image_view): the
 * thumbnail, the frame around it and the remove button.
 */
public final class AttachmentViewHolder {
    public final CachedImageView image;
    public final View overlay;
    public final View deleteButton;

    public AttachmentViewHolder(View row) {
        // The cast requires the view with this id to be a CachedImageView; any other type throws
        // ClassCastException.
        image = (CachedImageView) row.findViewById(R.id.imageViewAskQstnUpload);
        overlay = row.findViewById(R.id.imageViewAskQstnUploadBase);
        deleteButton = row.findViewById(R.id.imageUploadClose);
    }
}
