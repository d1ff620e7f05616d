/*
 * Binds a list of AttachImageModel items to tiles in a HorizontalListView. Each tile shows a
 * thumbnail or a file-type icon, plus a delete button. getView picks each item's image source (an
 * in-memory bitmap, else a URL) and sizes the tile from the screen width. It also wires tap
 * handlers: ImagePreviewClickListener for image extensions and PdfOpenClickListener for other
 * files. Deleting a tile cancels its queued Volley requests, removes it from the shared
 * attachments list and calls updateUploadState, which refreshes the list's visibility and the
 * optional CentralFileUploadView.
 */
package app.attachments;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.consultations.questions.ui.AskQuestionDetailView;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import holders.AttachmentViewHolder;
import app.session.AppPrefs;
import app.util.AppUtils;

import java.util.ArrayList;

import com.android.volley.RequestQueue;

public final class AttachmentGridAdapter extends BaseAdapter {

    /**
     * Also read by the click listeners to show dialogs and start activities; the delete handler
     * casts it to AskQuestionDetailView when it can.
     */
    public BaseActivity activity;
    /**
     * Stored by reference, so removals in the delete handler change the caller's list too.
     */
    public ArrayList<AttachImageModel> attachments;
    public HorizontalListView gridView;
    public LayoutInflater inflater;
    /**
     * Display width in pixels, read once at construction; tile sizes are fractions of it.
     */
    public int screenWidth = 0;
    /**
     * Null when built with the three-argument constructor; updateUploadState then only toggles and
     * refreshes the list.
     */
    public CentralFileUploadView uploadView;


    /**
     * Leaves uploadView null; otherwise sets up the same state as the four-argument constructor.
     */
    public AttachmentGridAdapter(BaseActivity activity, HorizontalListView gridView, ArrayList<AttachImageModel> attachments) {
        super();
        this.attachments = attachments;
        this.activity = activity;
        this.gridView = gridView;
        inflater = LayoutInflater.from(activity);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Object getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Call after changing the attachments list: the list is shown only while it has items, then
     * the tiles are redrawn.
     */
    public final void updateUploadState() {
        if (attachments.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
        if (uploadView != null) {
            // Hides the add-file touch area once the upload view holds maxFiles or more images;
            // below that limit the area follows the hidden flag.
            if (uploadView.attachImages.size() >= uploadView.maxFiles) {
                uploadView.touchArea.setVisibility(View.GONE);
            } else {
                uploadView.touchArea.setVisibility(uploadView.hidden ? View.GONE : View.VISIBLE);
            }

            if (uploadView.imageModelListener != null) {
                uploadView.imageModelListener.onImageModelChanged();
            }

            try {
                // Only ever sets the static canSubmit flag to true, and only when the upload view
                // holds zero or one image; any other count leaves the flag as it was.
                if (uploadView.attachImages.size() == 1 || uploadView.attachImages.size() == 0) {
                    CentralFileUploadView.canSubmit = true;
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AttachmentViewHolder holder;

        // A new view stores its AttachmentViewHolder as its tag, and recycled views read it back
        // instead of looking up their children again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_ask_question_upload_image_view, null);
            holder = new AttachmentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AttachmentViewHolder) convertView.getTag();
        }

        // A bitmap already in memory wins; the URL and icon logic below runs only when it is null.
        if (attachments.get(position).getBitmap() != null) {
            holder.image.getImageView().setImageBitmap(attachments.get(position).getBitmap());
        } else {
            CachedImageView image = holder.image;
            AttachImageModel attachment = attachments.get(position);
            String path = attachment.getImageFilePath();
            // The default source is the attachment endpoint with the organization, question
            // content and attachment ids plus the stored auth token as query parameters; the two
            // checks below may replace it.
            String downloadUrl = ApiEndpoints.getQuestionAttachment + "organizationId=" + attachment.getOrganizationId() + "&questionContentId=" + attachment.getQuestionContentId() + "&attachmentId=" + attachment.getAttachmentId() + "&token=" + AppPrefs.getUserAuthToken(activity);

            // A non-blank downloadURL replaces the built URL, and a non-blank url then replaces
            // both the URL and the path used for the type check, so url has the highest priority.
            if (attachment.getDownloadURL() != null && !attachment.getDownloadURL().trim().isEmpty()) {
                downloadUrl = attachment.getDownloadURL();
            }

            if (attachment.getUrl() != null && !attachment.getUrl().trim().isEmpty()) {
                path = attachment.getUrl();
                downloadUrl = attachment.getUrl();
            }


            String ext = "";
            // Starts from the icon AppUtils gives for an empty extension; a non-zero per-item
            // default error icon takes its place.
            int errorIconRes = AppUtils.getFileIconResource(ext);
            if (attachment.getDefaultErrorIcon() != 0) {
                errorIconRes = attachment.getDefaultErrorIcon();
            }
            if (path != null && path.length() != 0) {
                // A substring test on the lower-cased path, so "Scan.JPEG" counts as an image and
                // is loaded from downloadUrl.
                if (path.toLowerCase().trim().contains(".jpg") || path.toLowerCase().trim().contains(".jpeg")
                        || path.toLowerCase().trim().contains(".png")) {
                    image.imageOnLoadingError = errorIconRes;
                    image.loadingImage = R.drawable.loading;
                    image.loadImage(downloadUrl, 2);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setOnClickListener(new ImagePreviewClickListener(this, downloadUrl));
                } else {
                    String type = path.toLowerCase().trim();
                    // split off the file extension
                    String[] tmp = type.split("\\.(?=[^\\.]+$)");
                    // The regex splits only at the last dot, so "report.final.pdf" gives
                    // ["report.final", "pdf"] and the "pdf" icon; a path with no dot yields one
                    // element, and no icon or click handler is set.
                    if (tmp.length == 2) {
                        image.setImageResource(AppUtils.getFileIconResource(tmp[1]));
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        image.setOnClickListener(new PdfOpenClickListener(this, downloadUrl));
                    }
                }
            }
        }
        // Bubble tiles are 10% of screen width for both image and overlay, with the delete button
        // hidden; other tiles size only the image, to 22%. A 1080-pixel-wide screen gives 108 or
        // 237 pixels (237.6 truncated).
        if (attachments.get(position).getTYPE().equalsIgnoreCase("ON_BUBBLE")) {
            holder.image.getLayoutParams().width = (int) (screenWidth * 0.10);
            holder.image.getLayoutParams().height = (int) (screenWidth * 0.10);
            holder.overlay.getLayoutParams().width = (int) (screenWidth * 0.10);
            holder.overlay.getLayoutParams().height = (int) (screenWidth * 0.10);
            holder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            holder.image.getLayoutParams().width = (int) (screenWidth * 0.22);
            holder.image.getLayoutParams().height = (int) (screenWidth * 0.22);
        }
        // An explicit icon width in dp overrides either size; it is converted to pixels and
        // applied to image and overlay as a square.
        if (attachments.get(position).getImageIconWidth() != null) {
            int width = AppUtils.dpToPx(attachments.get(position).getImageIconWidth(), activity.getResources());
            holder.image.getLayoutParams().width = width;
            holder.image.getLayoutParams().height = width;
            holder.overlay.getLayoutParams().width = width;
            holder.overlay.getLayoutParams().height = width;


        }
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController controller = AppController.getInstance();
                String attachmentId = attachments.get(position).getAttachmentId();
                // Requests are cancelled only if the controller holds a queue; with a queue
                // present, a null attachment id throws before anything is removed.
                RequestQueue requestQueue = controller.requestQueue;
                // cancel the pending requests tagged with this attachment
                if (requestQueue != null) {
                    if (attachmentId == null) {
                        throw new IllegalArgumentException("Cannot cancelAll with a null tag");
                    }
                    // Tags are compared by reference, so only requests tagged with this
                    // same String instance are cancelled.
                    requestQueue.cancelAll(attachmentId);
                }
                // Decrements the activity's upload try counter while uploads are still pending. If
                // the activity is not an AskQuestionDetailView, the cast fails, the exception is
                // swallowed and the removal below still proceeds.
                try {
                    if (!((AskQuestionDetailView) activity).imageUploadCompleted()) {
                        ((AskQuestionDetailView) activity).UPLOAD_IMAGE_COUNT_TRY = ((AskQuestionDetailView) activity).UPLOAD_IMAGE_COUNT_TRY - 1;
                    }
                } catch (Exception e) {

                }
                // Removal must come before updateUploadState so that visibility, the touch area
                // and canSubmit see the new count.
                attachments.remove(position);
                updateUploadState();

                // Hides the activity's progress layout when the list is empty or every remaining
                // attachment reports isUploaded; one pending item leaves it unchanged.
                boolean done = true;
                if (attachments.size() > 0) {
                    for (AttachImageModel model : attachments) {
                        if (!model.isUploaded()) {
                            done = false;
                            break;
                        }
                    }
                    if (done && activity.getProgressViewLayout() != null)
                        activity.getProgressViewLayout().setVisibility(View.GONE);
                } else {
                    if (activity.getProgressViewLayout() != null)
                        activity.getProgressViewLayout().setVisibility(View.GONE);
                }
            }
        });
        return convertView;
    }

    /**
     * Same setup as the three-argument constructor, plus the upload view that updateUploadState
     * keeps in sync.
     */
    public AttachmentGridAdapter(BaseActivity activity, HorizontalListView gridView, ArrayList<AttachImageModel> attachments, CentralFileUploadView uploadView) {
        super();
        this.attachments = attachments;
        this.activity = activity;
        this.gridView = gridView;
        inflater = LayoutInflater.from(activity);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        this.uploadView = uploadView;
    }
}
