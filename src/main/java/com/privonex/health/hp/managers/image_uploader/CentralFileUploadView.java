/*
 * A compound view that lets the user take a photo or pick a file, checks its type and size, shows
 * a loading placeholder, and posts an upload request through ApiService with an UploadCallback.
 * The hosting BaseActivity hands activity results to onActivityResult, which passes an accepted
 * path to addFile; addFile starts the upload at once when this view is idle and otherwise queues
 * it in pendingUploads, which uploadNext drains one entry at a time. The static canSubmit flag and
 * uploadingViews list are shared by every instance and record whether any view is still uploading.
 * updateAttachment swaps a placeholder for its thumbnail, and showError removes a placeholder by
 * id before showing an error dialog.
 */
package com.privonex.health.hp.managers.image_uploader;

import upload.FilePickListener;
import upload.FileUploadListener;
import upload.UploadCallback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.graphics.Color;


import app.attachments.AttachmentGridAdapter;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.config.AppCallback;
import app.dialog.FourViewDialog;
import app.dialog.ImageChooseDialog;
import app.util.ApiRequestParams;
import app.util.AppUtils;

import api.ApiService;

import config.RequestCodes;

import listeners.UploadAreaClickHandler;


import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.ImageUploadModel;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.patient_health_data.ui.StringListHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself with the hosting BaseActivity as its file-pick listener, so camera and chooser
 * results for this view arrive in onActivityResult.
 */
public class CentralFileUploadView extends RelativeLayout implements AppCallback, FilePickListener {
    public TextViewBase titleView;
    public TextViewBase labelView;
    public TextViewBase hintView;
    public ImageView iconView;
    public AttachmentGridAdapter attachmentAdapter;
    public HorizontalListView attachmentList;
    public ArrayList<AttachImageModel> attachImages;
    /**
     * The constructor overwrites this with the upload_small_layout attribute, whose default is
     * false.
     */
    public boolean smallLayout = true;
    public ImageViewBase attachmentImage;
    public RelativeLayout infoLayout;
    public View touchArea;
    public File cameraFile;
    /**
     * Read from upload_max_files (default 1). The constructor rejects values below 1; in this
     * class it only chooses between the singular and plural default label.
     */
    public int maxFiles = 1;
    /**
     * uploadFile increments this just before sending a request. Equal counters mean the view is
     * idle, and addFile then uploads at once instead of queueing.
     */
    public int startedUploads = 0;
    public int completedUploads = 0;
    /**
     * Sent as the contextType of each upload request. "PROFILE_PHOTO" sends the loading state to
     * the profile image views instead of the attachment list, and "NH_IMAGE" is rewritten to
     * "IDENTIFICATION_IMAGE" on the first upload.
     */
    public String attachmentType = "MEDICAL_REPORT";
    public final String uploadTag = ApiEndpoints.s3Upload;
    public Context context;
    public CachedCircularImageView circularImageView;
    public CachedImageView profileImageView;
    public FileUploadListener listener;
    public Boolean imageOnly = false;
    /**
     * Raw list of ImageUploadModel entries in arrival order; uploadNext always starts the entry at
     * index 0.
     */
    public final ArrayList pendingUploads = new ArrayList<>();
    /**
     * Static, so one flag covers every instance. It is cleared whenever any view starts an upload.
     */
    public static boolean canSubmit = true;
    /**
     * Views that have started an upload. uploadFile adds each view once, and uploadNext removes
     * it.
     */
    private static final ArrayList<CentralFileUploadView> uploadingViews = new ArrayList<>();
    public String pendingFileName;
    public String pendingId;

    public String hintText = "";
    /**
     * Copied into every bean that updateAttachment builds.
     */
    public String attachmentUuid= "";
    public String labelText = "";
    public boolean hidden = false;
    public ImageModelListener imageModelListener;

    public static Boolean getcanSubmit() {
        return canSubmit;
    }

    /**
     * Takes the next queued file, if any, and starts it. canSubmit stays false only while a queued
     * file is being started. With an empty queue it ends up true unless another view is uploading.
     */
    public static void uploadNext(CentralFileUploadView currentUploadView) {
        // The current view is taken out first so that the loop below only looks at other views;
        // its own queue is handled separately afterwards.
        uploadingViews.remove(currentUploadView);
        canSubmit = true;
        // Any other view whose started and completed counts differ keeps submission blocked. For
        // example, if view B has started 2 uploads and completed 1, canSubmit ends false.
        for (CentralFileUploadView view : uploadingViews) {
            if (view.hasPendingUploads())
                canSubmit = false;
        }
        // The head of the queue is passed to uploadFile and removed after that call returns,
        // whether or not the upload actually began.
        if (currentUploadView.pendingUploads.size() > 0) {
            canSubmit = false;
            currentUploadView.uploadFile(
                    ((ImageUploadModel) currentUploadView.pendingUploads.get(0)).getPath(),
                    ((ImageUploadModel) currentUploadView.pendingUploads.get(0)).getFrom(),
                    ((ImageUploadModel) currentUploadView.pendingUploads.get(0)).getId()
            );
            currentUploadView.pendingUploads.remove(0);
        }
    }

    public interface ImageModelListener {
        void onImageModelChanged();
    }

    public CentralFileUploadView(Context context) {
        this(context, null);
    }

    /**
     * Requires a BaseActivity as context, because the casts below throw ClassCastException for any
     * other Context. The styled attributes are read inside try so they are recycled even if a read
     * fails.
     */
    public CentralFileUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UploadView);

        View root = inflater.inflate(R.layout.custom_file_central_upload_view, this);

        Drawable iconResId = null;
        String titleString = null;
        String labelString = null;
        String hintString = null;

        try {
            iconResId = ta.getDrawable(R.styleable.UploadView_upload_icon);
            titleString = ta.getString(R.styleable.UploadView_upload_title);


            labelString = ta.getString(R.styleable.UploadView_upload_label);
             maxFiles = ta.getInteger(R.styleable.UploadView_upload_max_files, 1);
             hintString = ta.getString(R.styleable.UploadView_upload_hint);
             smallLayout = ta.getBoolean(R.styleable.UploadView_upload_small_layout,false);
             imageOnly = ta.getBoolean(R.styleable.UploadView_upload_image_only,false);
        } finally {
            ta.recycle();
        }

        // Falls back to the grey attachment icon when the layout supplies none.
        if (iconResId == null) {
            iconResId = getResources().getDrawable(R.drawable.vp_multiple_file_attachment_icon_grey, null);
        }

        touchArea = root.findViewById(R.id.touchArea);
        hintView = (TextViewBase) root.findViewById(R.id.hint);
        labelView = root.findViewById(R.id.label);
        titleView = root.findViewById(R.id.lblTitle);
        iconView = root.findViewById(R.id.icnUploadIcon);
        attachmentList = root.findViewById(R.id.horizontalImageListView);
        infoLayout = root.findViewById(R.id.lytAttachmentsInfo);
        attachmentImage = root.findViewById(R.id.ime_attachment);


        // Checked after the attributes are read, so upload_max_files="0" in XML fails here at
        // inflation.
        if (maxFiles < 1)
            throw new IllegalArgumentException("Max files cannot be less than 1");

        // A blank or missing label gets a default that depends on maxFiles: 1 picks the
        // single-file string, and any larger value picks the multiple-files string.
        if (labelString == null || labelString.trim().isEmpty())
            labelString = getResources().getString(maxFiles == 1 ? R.string.add_medical_report_upload_file : R.string.add_medical_report_upload_files);


        setFileUploadLayout((BaseActivity) context);
        ((BaseActivity) context).setOnFilePickListener(this);

        this.touchArea.setOnClickListener(new UploadAreaClickHandler(this, 2));

        setIcon(iconResId);
        setTitle(titleString);
        setLabel(labelString);
        setHint(hintString);
        setSmallLayout(smallLayout);
    }


    /**
     * Creates the one list instance shared with the adapter. Later methods change this list in
     * place with clear and addAll rather than replacing it, so the adapter keeps seeing the
     * current contents.
     */
    private void setFileUploadLayout(BaseActivity mContext) {
        attachImages = new ArrayList<>();

        attachmentAdapter = new AttachmentGridAdapter(mContext, attachmentList, attachImages, this);
        attachmentList.setAdapter(attachmentAdapter);
    }

    /**
     * Hides only the touch area, texts and icon. The attachment list and the small or large info
     * views keep their visibility.
     */
    public final void hide() {
        hidden = true;
        touchArea.setVisibility(GONE);
        hintView.setVisibility(GONE);
        labelView.setVisibility(GONE);
        titleView.setVisibility(GONE);
        iconView.setVisibility(GONE);

    }

    /**
     * True while an upload has started but not completed; for example, started 3 and completed 2
     * gives true.
     */
    public final boolean hasPendingUploads() {
        return startedUploads != completedUploads;
    }

    /**
     * Registers this view again as the activity's listener, so when several upload views share one
     * activity, the view whose picker was opened last receives the result. When offline, only an
     * error dialog appears.
     */
    public final void showPickerDialog(BaseActivity context) {
        ((BaseActivity) this.context).setOnFilePickListener(this);
        if (!AppUtils.isNetworkConnected(this.context)) {
            showError(AppController.appContext.getString(R.string.please_check_internet),
                    "");
        } else {
            final BaseActivity finalContext = context;
            ImageChooseDialog imageDilog = new ImageChooseDialog(context,
                    new ImageChooseDialog.ImageChooseListener() {
                        @Override
                        public void selectCamera() {
                            openCamera(finalContext);
                        }

                        @Override
                        public void selectGalery() {
                            openGallery(finalContext);
                        }

                        @Override
                        public void negativeClicked() {

                        }
                    });
            // Transparent window background so only the dialog's own layout is drawn.
            imageDilog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            imageDilog.show();
        }

    }

    /**
     * Creates a uniquely named JPEG file in the app's external DCIM directory and remembers it in
     * cameraFile, because the camera result does not carry the path back. If createNewFile fails,
     * the error is only printed and the camera is still opened.
     */
    public final void openCamera(BaseActivity context) {

        File root = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM).toString());
        root.mkdirs();
        File outputfile = new File(root, "VPimage"+System.currentTimeMillis() + ".jpg");
        //first check if file exists
        if (!outputfile.exists()) {
            try {
                outputfile.createNewFile(); //then create it
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        cameraFile = outputfile;
        AppUtils.openCamera(context, outputfile);
    }

    public final void openGallery(BaseActivity context) {
        // imageOnly narrows the chooser to images; otherwise any MIME type can be chosen.
        String fileType = imageOnly ? "image/*" : "*/*";
        ApiRequestParams.fileChooser.open(context, fileType);
    }

    public void setLabel(String labelText) {
        setTextOrHide(labelView, labelText);
    }

    public void setTitle(String titleText) {
        setTextOrHide(titleView, titleText);
    }

    public void setHint(String hintText) {
        setTextOrHide(hintView, hintText);
    }


    public void setIcon(Drawable iconRes) {
        if (iconRes == null)
            iconView.setVisibility(GONE);
        else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(iconRes);
        }
    }


    /**
     * Null, empty or whitespace-only text hides the label; for example, "  " is hidden rather than
     * shown blank.
     */
    public final void setTextOrHide(TextViewBase label, String text) {
        if (text == null || text.trim().isEmpty() || text.equals(""))
            label.setVisibility(GONE);
        else {
            label.setVisibility(VISIBLE);
            label.setText(text);
        }

    }

    public void setListener(FileUploadListener listener) {
        this.listener = listener;
    }

    public void setOnImageModelListner(ImageModelListener imageModelListener) {
        this.imageModelListener = imageModelListener;
    }

    public List<AttachImageModel> getAttachImages() {
        return attachImages;
    }

    /**
     * Copies into the existing list so the adapter keeps its reference; passing null just clears
     * it.
     */
    public void setAttachments(ArrayList<AttachImageModel> attachImages) {
        this.attachImages.clear();
        if (attachImages != null)
            this.attachImages.addAll(attachImages);
        attachmentAdapter.updateUploadState();
    }

    /**
     * Target of the loading state when attachmentType is "PROFILE_PHOTO"; the circular overload
     * below is used the same way.
     */
    public void setImageView(CachedImageView imageView) {
        this.profileImageView = imageView;
    }

    public void setImageView(CachedCircularImageView imageView) {
        this.circularImageView = imageView;
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {


        String path = null;
        if (requestCode == RequestCodes.CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A null cameraFile means openCamera was never called on this view, so the result
                // is ignored.
                if (cameraFile == null)
                    return;
                path = "" + cameraFile;

                long kbSize = AppUtils.getFileSizeKb(path);
                if (kbSize <= 5000)
                {
                    addFile(path, "CAMERA", AppUtils.getCurrentTimeMillis());
                }
                else
                {
                    showError(AppController.appContext.getString(R.string.attachment_should_not_exceed_size),"");
                }
            }
        }
        else if (requestCode == ApiRequestParams.FileChooser.REQUEST_CODE)
        {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();

                uri.toString();

                // With imageOnly set, only imageExtensions are accepted; otherwise the broader
                // AppCallback list applies.
                final String[] allowedExtensions = imageOnly ? imageExtensions : AppCallback.allowedExtensions;

                BaseActivity context = (BaseActivity) this.context;
                path = null;

                data.getData().toString();
                // Three resolution strategies are tried in turn, and each runs only if the
                // previous one produced no path; exceptions are printed and treated as no path.
                try {
                    path = AppUtils.getContentUriPath(context, data.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (path == null) {
                    try {
                        path = AppUtils.getPathFromUri(context, data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (path == null) {
                    try {
                        path = AppUtils.copyUriToFile(context, data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A null path becomes an empty string so that the extension test can still run.
                // The file passes if either the Uri text or the resolved path ends in an allowed
                // extension.
                String checkedPath = path == null ? "" : path;


                // The extension check comes before the null-path check, so a file of an
                // unsupported type reports the type error even when its path could not be
                // resolved.
                if (false == AppUtils.hasExtension(data.getData().toString(), allowedExtensions)
                        && false == AppUtils.hasExtension(checkedPath, allowedExtensions)) {
                    showError(context.getString(R.string.error_image_unsupported_image),"");
                    return;
                }

                if (path == null) {
                    showError(context.getString(R.string.error_image_path_missing_),"");
                    return;
                }


                // The path is resolved again from the same Uri, this time with a fourth fallback,
                // getFilePathFromUri. This second result is the one that is size-checked and
                // added.
                try {
                    path = AppUtils.getContentUriPath(this.context, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (path == null) {
                    try {
                        path = AppUtils.getPathFromUri(this.context, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (path == null) {
                    try {
                        path = AppUtils.copyUriToFile(this.context, uri);
                        System.out.println(path + " " + "17092019");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (path == null) {
                    try {
                        path = AppUtils.getFilePathFromUri(this.context, uri);
                        System.out.println(path + " " + "17092019");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (path == null) {
                    showError(AppController.appContext.getString(R.string.error_image_path_missing_),
                            "");
                    return;
                }
                AppUtils.getFileSizeKb(path);
                long kbSize = AppUtils.getFileSizeKb(path);
                if (kbSize <= 5000)
                {
                    addFile(path, "GALLERY", ""+AppUtils.getCurrentTimeMillis());
                }
                else
                {
                    showError(AppController.appContext.getString(R.string.attachment_should_not_exceed_size),"");
                }
            }
        }


    }

    /**
     * The regex splits on the last dot only, so "report.final.pdf" gives ["report.final", "pdf"]
     * and a name without a dot gives one part and shows the format error.
     */
    public final void addFile(String path, String from, String id) {

        String[] tempArray = path.split("\\.(?=[^\\.]+$)");
        if (tempArray.length != 2) {
            showError(AppController.appContext.getString(R.string.File_format_not_identified),"");
            return;
        }
        // For ordinary attachments, a loading placeholder carrying the id is appended.
        // updateAttachment and showError later find it by that id to replace or remove it.
        if (!Objects.equals(attachmentType, "PROFILE_PHOTO")) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
            AttachImageModel model = new AttachImageModel();
            model.setBitmap(bitmap);
            model.setAttachmentId(id);
            model.setTYPE("ON_ATTACHMENTS");
            attachImages.add(model);
            attachmentAdapter.updateUploadState();
        } else {
            if (profileImageView != null) {
                profileImageView.imageOnLoadingError = R.drawable.loading;
                profileImageView.loadingImage = R.drawable.loading;
                profileImageView.loadImage("", 2);
            }

            if (circularImageView != null) {
                circularImageView.imageOnLoadingError = R.drawable.loading;
                circularImageView.loadingImage = R.drawable.loading;
                circularImageView.loadImage("", 2);
            }
        }

        // Only one upload runs per view at a time; while one is in flight, later files wait in
        // pendingUploads.
        if (startedUploads == completedUploads) {
            uploadFile(path, from, id);
        } else {
            ImageUploadModel model_up = new ImageUploadModel();
            model_up.setPath( path);
            model_up.setFrom(from);
            model_up.setId(id);
            pendingUploads.add(model_up);
        }

    }

    /**
     * Only jpg, jpeg and png (loaded with rotation applied) and pdf (a fixed icon) produce a
     * preview bitmap. Any other extension, or an OutOfMemoryError while loading, leaves bitmap
     * null, which removes the placeholder and shows the unsupported-type error.
     */
    public final void uploadFile(final String path, String from, final String id) {
        Bitmap bitmap = null;
        try {
            String[] temp = path.split("\\.(?=[^\\.]+$)");
            String fileName = temp[0];
            String fileExtension = temp[1];
            if (fileExtension.equalsIgnoreCase(".jpg".replace(".", "")) || fileExtension.equalsIgnoreCase(".jpeg".replace(".", "")) || fileExtension.equalsIgnoreCase(".png".replace(".", ""))) {
                bitmap = AppUtils.loadRotatedBitmap(path);
            } else if (".pdf".replace(".", "").equalsIgnoreCase(fileExtension)) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pdf_icon);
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
        // Keeps every entry except the one whose id matches, ignoring case, which drops this
        // file's placeholder.
        if (bitmap == null)
        {
            if (attachImages != null)
            {
                ArrayList<AttachImageModel> removeImages = new ArrayList<>();
                for (AttachImageModel attachImage : attachImages) {
                    if (!id.equalsIgnoreCase(attachImage.getAttachmentId())) {
                        removeImages.add(attachImage);
                    }
                }
                attachImages.clear();
                attachImages.addAll(removeImages);
                attachmentAdapter.updateUploadState();
            }
            showError(getResources().getString(R.string.error_image_unsupported_image), "");
        }
        else
        {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            // The counter rises before the request is built, so hasPendingUploads reports true
            // from this point.
            canSubmit = false;
            startedUploads++;
            if (!uploadingViews.contains(this))
                uploadingViews.add(this);

            // The rewrite changes the field itself, so every later upload from this view is sent
            // as "IDENTIFICATION_IMAGE".
            if (Objects.equals(attachmentType, "NH_IMAGE")) {
                attachmentType = "IDENTIFICATION_IMAGE";
            }
            // The extension is taken again from the last dot, for example "pdf" from
            // "scan.v2.pdf", and gives the ".pdf" key for the switch below.
            String fileType = path.split("\\.(?=[^\\.]+$)")[1];
            String extension = "." + fileType;
            String[] mimeTypes = context.getResources().getStringArray(R.array.settings_mime_type);
            String contentType;
            // each entry of settings_mime_type is "extension,mime type"
            switch (extension) {
                // Each case depends on the position of its entry in the array, so reordering
                // settings_mime_type changes the content type sent. Other extensions fall back to
                // a value built from "image/" and the extension.
                case ".jpg":
                    contentType = mimeTypes[0].split(",")[1];
                    break;
                case ".jpeg":
                    contentType = mimeTypes[1].split(",")[1];
                    break;
                case ".png":
                    contentType = mimeTypes[2].split(",")[1];
                    break;
                case ".webp":
                    contentType = mimeTypes[3].split(",")[1];
                    break;
                case ".pdf":
                    contentType = mimeTypes[4].split(",")[1];
                    break;
                case ".txt":
                    contentType = mimeTypes[5].split(",")[1];
                    break;
                case ".doc":
                    contentType = mimeTypes[6].split(",")[1];
                    break;
                case ".ppt":
                    contentType = mimeTypes[7].split(",")[1];
                    break;
                case ".xls":
                    contentType = mimeTypes[8].split(",")[1];
                    break;
                case ".docx":
                    contentType = mimeTypes[9].split(",")[1];
                    break;
                case ".odt":
                    contentType = mimeTypes[10].split(",")[1];
                    break;
                case ".rtf":
                    contentType = mimeTypes[11].split(",")[1];
                    break;
                case ".bmp":
                    contentType = mimeTypes[12].split(",")[1];
                    break;
                case ".pptx":
                    contentType = mimeTypes[13].split(",")[1];
                    break;
                case ".xlsx":
                    contentType = mimeTypes[14].split(",")[1];
                    break;
                default:
                    contentType = StringListHelper.concat("image/", extension);
            }

            try {
                // Stays 0 if the length cannot be read; File.length also returns 0 for a missing
                // file.
                long fileSizeInBytes=0;
                try {
                    File file = new File(path);
                    fileSizeInBytes = file.length();
                }catch (Exception e){

                }

                // The name sent to the server is a fresh millisecond stamp plus the extension, for
                // example "12345.pdf", not the local file name.
                String loadId = AppUtils.getCurrentTimeMillis();
                String fileName = loadId + "." + fileType;

                JSONObject resourceTagsJson = new JSONObject();
                resourceTagsJson.put("contentType", contentType);
                JSONArray resizeList = new JSONArray();
                resizeList.put("small");

                // Keys and values are parallel arrays matched by index. The request carries the
                // file size as a string, isDicomFileUpload false, and a resize list holding only
                // "small".
                String[] keys = new String[]{"contextType", "contentType", "fileSize", "fileName", "isDicomFileUpload", "resourceTags", "resizeList"};
                Object[] values = new Object[]{attachmentType, contentType, fileSizeInBytes + "", fileName, false, resourceTagsJson, resizeList};

                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i];
                    Object value = values[i];
                    value = "" + value;
                }

                // UploadCallback gets the path, content type, bitmap, source and id, so that the
                // response can be tied back to this file's placeholder.
                ApiService apiService = new ApiService(uploadTag, false, ((BaseActivity) context).getProgressViewLayout());
                apiService.postJson(context, keys, values, 0, new UploadCallback(this, path, contentType, bitmap, from, id));
            } catch (Exception e) {
                e.toString();
            }

        }
    }

    /**
     * Scales the bitmap to 120x120 and then recycles the original, so the caller's bitmap must not
     * be used afterwards. The entry whose attachmentId matches id (ignoring case) is replaced in
     * place by a bean whose attachmentId is ty; order is kept, and if nothing matches the list is
     * unchanged.
     */
    public final void  updateAttachment(Bitmap bitmap, String ty, String id, String URL) {

        AttachImageModel bean = new AttachImageModel();
        bean.setBitmap(Bitmap.createScaledBitmap(bitmap, 120, 120, false));
        bitmap.recycle();
        bean.setAttachmentId(ty);
        bean.setAttachment_uuid(attachmentUuid);
        bean.setDownloadURL(URL);
        bean.setUrl(URL);
        bean.setTYPE("ON_ATTACHMENTS");
        bean.setIsTempImage(false);
        ArrayList<AttachImageModel> finalUploadImages = new ArrayList<>();
        for (AttachImageModel attachImage : attachImages) {
            if (id.equalsIgnoreCase(attachImage.getAttachmentId())) {
                finalUploadImages.add(bean);
            } else {
                finalUploadImages.add(attachImage);
            }
        }


        attachImages.clear();
        attachImages.addAll(finalUploadImages);
        attachmentAdapter.updateUploadState();
    }

    /**
     * true shows the single attachment image and hides the info layout; false does the reverse.
     */
    public void setSmallLayout (Boolean smallLayoutParam){
        if (smallLayoutParam) {
            infoLayout.setVisibility(GONE);
            attachmentImage.setVisibility(VISIBLE);
        } else {
            infoLayout.setVisibility(VISIBLE);
            attachmentImage.setVisibility(GONE);
        }
    }

    /**
     * Labels and colors are matched by position (title, message and two buttons). Clicks reach the
     * caller's listener through DialogClickForwarder.
     */
    public final void showConfirmDialog(Activity context, final DialogClickListener listener) {
        String label = getResources().getString(R.string.question_image_upload_dialog_title);
        String message = getResources().getString(R.string.question_images_dialog_title_det);
        String positiveButton = getResources().getString(R.string.question_image_dialog_title_buton_cancel);
        String negativeButton = getResources().getString(R.string.health_networks_dialog_sorry_title_buton_ok);

        FourViewDialog fourViewDialog = new FourViewDialog(context,
                new String[]{label,
                        message,
                        positiveButton,
                        negativeButton},
                new int[]{getResources().getColor(R.color.app_label_color, null),
                        getResources().getColor(R.color.app_label_color_secondary, null),
                        getResources().getColor(R.color.app_label_color, null),
                        getResources().getColor(R.color.app_label_color, null),}, new DialogClickForwarder(
                            listener

        ));
        WindowDialogHelper.showColoredPopup(0, fourViewDialog.getWindow(), fourViewDialog);
    }

    /**
     * A non-empty id removes the matching attachment (ignoring case) before the dialog appears,
     * and errors during that removal are ignored. An empty id only shows the dialog. The dialog is
     * not shown once the activity is destroyed.
     */
    public final void showError(String message, String id) {


        if (!Objects.equals(id, "")) {
            try {
                ArrayList<AttachImageModel> finalUploadImages = new ArrayList<>();
                for (AttachImageModel attachImage : attachImages) {
                    if (!id.equalsIgnoreCase(attachImage.getAttachmentId())) {
                        finalUploadImages.add(attachImage);
                    }
                }

                attachImages.clear();
                attachImages.addAll(finalUploadImages);
                attachmentAdapter.updateUploadState();

            }catch (Exception e){

            }

        }

        // Order is title, message, an empty third text and the OK button. The colors below follow
        // the same positions.
        String[] labels = {
                context.getString(R.string.error_invalid_file_upload),
                message,
                "",
                context.getString(R.string.ok)
        };

        int[] colors = {
                AppUtils.getColor2(context, R.color.app_label_color),
                AppUtils.getColor2(context, R.color.app_label_color_secondary),
                AppUtils.getColor2(context, R.color.app_dialog_label_color),
                AppUtils.getColor2(context, R.color.app_dialog_label_color)
        };
        Dialog outerDialog = new FourViewDialog((BaseActivity) context, labels, colors, new NoOpDialogListener());
        outerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!((BaseActivity) context).isDestroyed()) {
            outerDialog.show();
        }
    }

    /**
     * Implemented by callers of showConfirmDialog to receive its button clicks.
     */
    public interface DialogClickListener {
        void positiveClicked();
        void negativeClicked();
    }
}
