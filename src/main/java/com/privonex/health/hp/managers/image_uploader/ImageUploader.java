/*
 * Adds a picked or captured image to a shared attachment list and uploads it, one upload at a
 * time. The Builder gathers the path, source type, list, adapter, progress view and URL, and a
 * build missing any of them is rejected. uploadImage first shows a placeholder holding the loading
 * bitmap under a time-based id, then either decodes and uploads at once or queues the job while
 * another upload runs. A response with a true status swaps the placeholder for a 120x120 thumbnail
 * keyed by the server's attachmentId, while a failure removes it. Each finished upload starts the
 * next queued one.
 */
package com.privonex.health.hp.managers.image_uploader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hp.controller.BaseActivity;
import com.privonex.health.hp.managers.internet.FileUploadManager;
import com.privonex.health.hp.managers.internet.FileUploadManager.ResponseListener;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.managers.utils.Utils;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.ImageUploadModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public class ImageUploader {

    /**
     * Limit compared with Utils.getFileSize(path); 5000 unless the builder set another value.
     */
    private int maxSize;
    /**
     * tempId identifies the placeholder until the server returns a real attachmentId.
     */
    private String path, type,tempId;
    private BaseActivity activity;
    /**
     * List owned by the caller and shown by attachImageAdapter; entries are added and removed in
     * place and the adapter is refreshed after each change.
     */
    private List<AttachImageModel> attachImageModels;
    private AttachImageAdapter attachImageAdapter;
    private String uploadURL;
    private String errorMessage;
    private Bitmap tempImage;
    private View progressViewLayout;
    private ResponseListener fileUploadListener;
    /**
     * Jobs waiting while an upload is in flight, taken oldest first.
     */
    private List<ImageUploadModel> imageUploadModels;
    private String TAG = "ImageUploader";

    /**
     * Uploads started: incremented in uploadFile and decremented on failure, so it equals
     * UPLOAD_IMAGE_COUNT_COMPLETED exactly when no upload is in flight.
     */
    private int UPLOAD_IMAGE_COUNT_TRY=0;
    private int UPLOAD_IMAGE_COUNT_COMPLETED=0;


    /**
     * The only values the builder accepts as type; for CAMERA the file at path is deleted after a
     * failure or a true status.
     */
    public static final String GALLERY = "GALLERY";
    public static final String CAMERA = "CAMERA";

    private ImageUploader(Builder builder) {
        this.maxSize = builder.getMaxSize();
        this.path = builder.path;
        this.type = builder.type;
        // Set once per instance from the current time in milliseconds, so repeated uploadImage
        // calls on one instance share this id and path.
        this.tempId=Utils.getCurrentDateInMilis()+"";
        this.activity = builder.activity;
        this.uploadURL = builder.uploadURL;
        this.tempImage = builder.getTempImage();
        this.errorMessage = builder.getErrorMessage();
        this.attachImageModels = builder.attachImageModels;
        this.attachImageAdapter = builder.attachImageAdapter;
        this.progressViewLayout = builder.progressViewLayout;
        this.fileUploadListener = builder.fileUploadListener;
        this.imageUploadModels=new ArrayList<>();
    }

    /**
     * A file over maxSize shows a toast and adds nothing to the list.
     */
    public void uploadImage() {
        if (Utils.getFileSize(path) > maxSize) {
            Utils.showToastWithDelay(activity, activity.getResources().getString(R.string.attachment_should_not_exceed_size));
            return;
        }
        // The placeholder is added before decoding so progress is visible at once;
        // loadImageFromPath removes it again if no bitmap results.
        AttachImageModel attachImageModel = new AttachImageModel();
        attachImageModel.setBitmap(tempImage);
        attachImageModel.setAttachmentId(tempId);
        attachImageModel.setTYPE("ON_ATTACHMENTS");
        attachImageModel.setUploadStatus(false);
        attachImageModels.add(attachImageModel);
        attachImageAdapter.refreshChatList();
        // Equal counters mean nothing is uploading; with one upload in flight TRY is 1 and
        // COMPLETED 0, so this call queues its job instead.
        if(UPLOAD_IMAGE_COUNT_TRY==UPLOAD_IMAGE_COUNT_COMPLETED){
            loadImageFromPath(path,type,tempId);
        }else {
            ImageUploadModel imageUploadModel=new ImageUploadModel();
            imageUploadModel.setPath(path);
            imageUploadModel.setFrom(type);
            imageUploadModel.setId(tempId);
            imageUploadModels.add(imageUploadModel);
        }
    }

    /**
     * Turns the file into a bitmap and uploads it, or removes the placeholder with tempImageId and
     * toasts errorMessage when no bitmap results.
     */
    private void loadImageFromPath(String path, String type, String tempImageId) {
        Bitmap bitmap = null;
        try {
            String[] fileExDetails = Utils.getFileExtensionAndName(path);
            // Decodes once for every extension, so a file such as .gif that matches neither branch
            // below still uploads if it decodes.
            bitmap = BitmapFactory.decodeFile(path);
            // The second element is compared as the extension: jpg, jpeg and png decode again, and
            // pdf uses a bundled icon instead of the file contents.
            if (fileExDetails[1].equalsIgnoreCase("jpg") || fileExDetails[1].equalsIgnoreCase("jpeg") ||
                    fileExDetails[1].equalsIgnoreCase("png")) {
                bitmap = BitmapFactory.decodeFile(path);
            } else if ("pdf".equalsIgnoreCase(fileExDetails[1])) {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pdficon);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e1) {
                e.printStackTrace();
            }
            e.printStackTrace();
        }
        // to check bitmap is null
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            uploadFile(path, bitmap, type, tempImageId);
        }

        //error Message in case bad image loading failed
        else {
            // Rebuilds the list without each entry whose id matches tempImageId, ignoring case,
            // then refills the caller's list in place.
            List<AttachImageModel> arrayListNew = new ArrayList<>();
            for (AttachImageModel attachImageModel : attachImageModels) {
                if (!tempImageId.equalsIgnoreCase(attachImageModel.getAttachmentId()))
                    arrayListNew.add(attachImageModel);
            }
            attachImageModels.clear();
            attachImageModels.addAll(arrayListNew);
            attachImageAdapter.refreshChatList();
            Utils.showToastWithDelay(activity, errorMessage);

        }

    }

    /**
     * The bitmap is kept only for the thumbnail built on success; FileUploadManager sends the file
     * at path to uploadURL.
     */
    private void uploadFile(final String path, final Bitmap bitmap, final String from, final String tempImageId) {
        // Counted before the request starts, so an uploadImage call during the request queues.
        UPLOAD_IMAGE_COUNT_TRY++;
        new FileUploadManager( activity,  path,  uploadURL,  progressViewLayout).onFileUploadListener( new ResponseListener() {

            @Override
            public void responseSuccess(String response) {
                Log.v(TAG,"Image Upload Success " +response);
                // parseResponse runs first so the thumbnail is in the list before the next queued
                // upload starts; the caller's listener is told last.
                parseResponse(response, bitmap, from, path, tempImageId);
                // Counting completion before uploadQueuedImage keeps the pair consistent: the
                // dequeued job raises TRY again, from 1 and 1 to 2 and 1.
                UPLOAD_IMAGE_COUNT_COMPLETED++;
                uploadQueuedImage();
                if(fileUploadListener!=null)fileUploadListener.responseSuccess(response);

            }

            @Override
            public void responseFailure(Exception reason) {
                Log.v("UPLOAD", "13Jul2015 responseFailure " + reason.toString());
                updateImageOnList(from, path, tempImageId);
                // Undoing the start count restores equality, TRY 1 and COMPLETED 0 becoming 0 and
                // 0, so the next uploadImage uploads directly.
                UPLOAD_IMAGE_COUNT_TRY--;
                uploadQueuedImage();
                if(fileUploadListener!=null)fileUploadListener.responseFailure(reason);

            }
        });
    }

    /**
     * On failure the placeholder is removed from the list; a camera file is deleted either way.
     */
    private void updateImageOnList(String from, String path, String tempImageId) {
        // Matches tempImageId ignoring case and removes only the first match.
        AttachImageModel modelToBeDeleted = null;
        for (AttachImageModel model : attachImageModels)
            if (model.getAttachmentId().equalsIgnoreCase(tempImageId)) {
                modelToBeDeleted = model;
                break;
            }
        if (modelToBeDeleted != null) {
            attachImageModels.remove(modelToBeDeleted);
        }
        attachImageAdapter.refreshChatList();
        if (CAMERA.equals(from)) {
            new File(path).delete();
        }
    }

    /**
     * Invalid JSON is logged and leaves the list unchanged, as does a missing or false status, so
     * the placeholder then remains.
     */
    private void parseResponse(String response, Bitmap bitmap, String from, String path, String tempImageId) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                // A true status without attachmentId keeps the placeholder but still deletes a
                // camera file.
                if (jsonObject.has("attachmentId")) {
                    setImageOnList(bitmap, jsonObject.optString("attachmentId"), tempImageId);
                }
                if (CAMERA.equals(from)) {
                    new File(path).delete();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the oldest queued job; it is removed after loadImageFromPath returns, and when that
     * call starts an upload it has already incremented TRY.
     */
    private void  uploadQueuedImage(){
        if(imageUploadModels.size()>0) {
            loadImageFromPath(imageUploadModels.get(0).getPath(), imageUploadModels.get(0).getFrom(), imageUploadModels.get(0).getId());
            imageUploadModels.remove(0);
        }
    }
    /**
     * Replaces the placeholder so the entry's id becomes the server's attachmentId.
     */
    private void setImageOnList(Bitmap bitmap, String attachementId, String tempImageId) {
        // to remove the temp image created on send
        AttachImageModel modelToBeDeleted = null;
        for (AttachImageModel model : attachImageModels)
            if (model.getAttachmentId().equalsIgnoreCase(tempImageId)) {
                modelToBeDeleted = model;
                break;
            }
        if (modelToBeDeleted != null) {
            attachImageModels.remove(modelToBeDeleted);
        }
        AttachImageModel attachImageModel = new AttachImageModel();
        // Scaled to a fixed 120x120 without filtering, ignoring the aspect ratio.
        attachImageModel.setBitmap(Bitmap.createScaledBitmap(bitmap, 120, 120, false));
        // The full-size bitmap is recycled here, so it must not be used after this call.
        bitmap.recycle();
        attachImageModel.setAttachmentId(attachementId);
        attachImageModel.setTYPE("ON_ATTACHMENTS");
        attachImageModel.setIsTempImage(false);
        attachImageModel.setUploadStatus(true);
        attachImageModels.add(attachImageModel);
        attachImageAdapter.refreshChatList();
    }

    /**
     * Collects the uploader's settings; the loading image, error message, size limit and listener
     * are optional and fall back to defaults or null.
     */
    public static final class Builder {
        private BaseActivity activity;
        private Integer maxSize;
        private Integer tempImageID;
        private List<AttachImageModel> attachImageModels;
        private AttachImageAdapter attachImageAdapter;
        private String type, path, uploadURL, errorMessage;
        private View progressViewLayout;
        private ResponseListener fileUploadListener;
        private final String TAG= "ImageUploader.Builder";

        public Builder(BaseActivity activity) {
            this.activity = activity;
        }

        /**
         * @return maxSize ... default is 5000
         */
        private int getMaxSize() {
            return maxSize == null ? 5000 : maxSize;
        }

        /**
         * @return errorMessage .... default is activity.getResources().getString(R.string.error_image_bytes_empty)
         */
        private String getErrorMessage() {
            return errorMessage == null ? activity.getResources().getString(R.string.error_image_bytes_empty) : errorMessage;
        }

        /**
         * @return temp image
         */
        private Bitmap getTempImage() {
            // Decodes the resource given to setLoadingImage or the default loading drawable;
            // called once, from the ImageUploader constructor.
            return tempImageID == null ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading) : BitmapFactory.decodeResource(activity.getResources(), tempImageID);
        }

        /**
         * Maximum size of the image to be uploaded..
         *
         * @param maxSize maximum file size
         * @return Builder
         */
        private Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /**
         * Image path resolved from a content uri
         *
         * @param uri      For image path from gallery
         * @param resource projection passed to the uri lookup
         * @return Builder
         */
        public Builder setImagePath(Uri uri, String[] resource) {
            // Path looked up from the content URI by Utils.parseURI, with an error string resource
            // and the projection.
            this.path = Utils.parseURI(activity, uri, R.string.error_image_path_missing_, resource);
            return this;
        }

        /**
         * Image path
         *
         * @param path For image from camera
         * @return Builder
         */
        public Builder setImagePath(String path) {
            this.path = path;
            return this;
        }

        /**
         * @param resId     R.drawable.loading
         * @return Builder
         */
        public Builder setLoadingImage(Integer resId) {
            this.tempImageID = resId;
            return this;
        }

        /**
         * GALLERY or CAMERA
         *
         * @param type
         * @return Builder
         */
        public Builder setType(String type) {
            // A null type throws NullPointerException from equals before this check.
            if (!type.equals(GALLERY) && !type.equals(CAMERA)) {
                throw new IllegalArgumentException("Invalid type");
            }
            this.type = type;
            return this;
        }

        /**
         * @param attachImageModels
         * @return Builder
         */
        public Builder setAttachedImageList(List<AttachImageModel> attachImageModels) {
            this.attachImageModels = attachImageModels;
            return this;
        }

        /**
         * @param adapter
         * @return Builder
         */
        public Builder setImageBaseAdapter(AttachImageAdapter adapter) {
            this.attachImageAdapter = adapter;
            return this;
        }

        /**
         * Message shown when the image can't be loaded
         *
         * @param errorMessage
         * @return Builder
         */
        public Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        /**
         * @param view progress view passed to the upload manager
         * @return Builder
         */
        public Builder setProgressViewLayout(View view) {
            this.progressViewLayout = view;
            return this;
        }

        /**
         * @param url For api of uploading image
         * @return Builder
         */
        public Builder setUploadURL(String url) {
            this.uploadURL = url;
            return this;
        }

        public Builder setFileUploadListener(ResponseListener listener) {
            this.fileUploadListener = listener;
            return this;
        }
        /**
         * @return imageUploader oblect
         * @throws IllegalArgumentException if the builder is missing some object
         */
        public ImageUploader build() {
            // Every check throws the same message, so the exception does not name which value is
            // missing.
            isNullObject(path);
            isNullObject(type);
            isNullObject(attachImageModels);
            isNullObject(attachImageAdapter);
            isNullObject(progressViewLayout);
            isNullObject(uploadURL);
            return new ImageUploader(this);
        }

        /**
         * @param obj if null value then throws IllegalArgumentException
         * @throws IllegalArgumentException if the builder is missing some object
         */
        private void isNullObject(Object obj) {
            if (null == obj)
                throw new IllegalArgumentException("More arguments are required to build the ImageUploader Object");
        }
    }
}
