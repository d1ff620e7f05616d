/*
 * Links the two requests of one upload: the reply to the upload request and UploadController's
 * transfer both report back to the same instance. That instance keeps the reply's address and ids
 * in its fields between the two requests. Success and every failure path each count one finished
 * upload on the view and then call CentralFileUploadView.uploadNext. That way the view's queue
 * moves on however a file ends.
 */
package upload;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.privonex.health.hp.R;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiService;
import api.UploadController;
import app.base.BaseActivity;

/**
 * Follows one file of a CentralFileUploadView through its upload: the server's reply to the
 * upload request ({"presignedUrl", "resourceId", "resourceUuid", "tagging", "acl"}) gives the
 * address the file is then sent to with UploadController; when that is done the placeholder
 * becomes the finished attachment and the next queued file starts.
 */
public final class UploadCallback implements ApiService.ResponseCallback, UploadResultListener {

    public final CentralFileUploadView uploadView;
    public final String path;
    public final String contentType;
    public final Bitmap bitmap;
    public final String from;
    public final String id;
    /**
     * Empty until responseSuccess fills them from the reply; the transfer that ends in
     * onUploadSuccess is started only there, so they are set by the time it runs.
     */
    public String presignedUrl = "";
    public String resourceId = "";
    public String resourceUuid = "";

    public UploadCallback(CentralFileUploadView uploadView, String path, String contentType, Bitmap bitmap, String from, String id) {
        this.uploadView = uploadView;
        this.path = path;
        this.contentType = contentType;
        this.bitmap = bitmap;
        this.from = from;
        this.id = id;
    }

    @Override
    public void responseSuccess(String result) {
        try {
            JSONObject reply = new JSONObject(result);
            // getString throws when presignedUrl is missing, which lands in the catch below; the
            // optString fields become empty strings instead.
            presignedUrl = reply.getString("presignedUrl");
            resourceId = reply.optString("resourceId");
            resourceUuid = reply.optString("resourceUuid");
            BaseActivity activity = (BaseActivity) uploadView.context;
            UploadController controller = new UploadController(activity, path, presignedUrl,
                    reply.optString("tagging"), reply.optString("acl"), contentType, activity.getProgressViewLayout());
            // Set before execute so the transfer's result comes back to this object's
            // onUploadSuccess or onUploadFailure.
            controller.callback = this;
            controller.new UploadAsyncTask().execute();
        } catch (JSONException e) {
            failed(uploadView.getResources().getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void responseFailure(VolleyError error) {
        failed(uploadView.getResources().getString(R.string.something_went_wrong));
    }

    @Override
    public void onUploadSuccess() {
        uploadView.completedUploads++;
        uploadView.attachmentUuid = resourceUuid;
        // The object's address is the upload address without its signing query.
        String url = presignedUrl.split("\\?")[0];
        uploadView.updateAttachment(bitmap, resourceId, id, url);
        // The image views get the full presignedUrl with its query, unlike the attachment above.
        if (uploadView.profileImageView != null) {
            uploadView.profileImageView.loadImage(presignedUrl, 2);
        }
        if (uploadView.circularImageView != null) {
            uploadView.circularImageView.loadImage(presignedUrl, 2);
        }
        if (uploadView.listener != null) {
            uploadView.listener.onSuccess(presignedUrl, resourceId, resourceUuid);
        }
        CentralFileUploadView.uploadNext(uploadView);
    }

    @Override
    public void onUploadFailure(VolleyError error) {
        failed(uploadView.getResources().getString(R.string.something_went_wrong));
    }

    /**
     * Counts the upload as finished, drops its placeholder and moves on to the next queued file.
     */
    private void failed(String message) {
        uploadView.completedUploads++;
        uploadView.showError(message, id);
        if (uploadView.listener != null) {
            uploadView.listener.onFailure(message);
        }
        CentralFileUploadView.uploadNext(uploadView);
    }
}
