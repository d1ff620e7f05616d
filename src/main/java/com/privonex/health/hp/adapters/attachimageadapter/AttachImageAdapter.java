/*
 * Backs a horizontal strip of attachment thumbnails built from a list of attachment models. Each
 * row shows the model's in-memory bitmap if it has one; otherwise the image is loaded from a URL
 * when the file path names a jpg, jpeg or png file, or an icon for the file's extension is shown.
 * Thumbnail sizes come from fractions of the screen width, or from a per-model width in dp.
 * Removing a row through its close button changes the shared list, then refreshChatList hides the
 * strip when the list is empty and redraws it.
 */
package com.privonex.health.hp.adapters.attachimageadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.adapters.attachimageadapter.wraperclass.UploadImageView;
import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.controller.BaseActivity;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.managers.display.DisplayManager;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.managers.utils.Utils;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.mytrackers.doaction.DialogActions;

import java.util.ArrayList;

public class AttachImageAdapter extends BaseAdapter {

	public enum FILE_TYPE {
		PDF, JPG,TXT
	}


	BaseActivity baseActivity;
	HorizontalListView imageListView;
	ArrayList<AttachImageModel> attachImageModels;
	LayoutInflater layoutInflater;
	DisplayManager displayManager;
	/**
	 * Screen size in pixels, read once at construction; thumbnail sizes below are fractions of
	 * width.
	 */
	int width = 0, height = 0;

	public AttachImageAdapter(BaseActivity baseActivity, HorizontalListView imageListView, ArrayList<AttachImageModel> attachImageModels) {
		this.attachImageModels = attachImageModels;
		this.baseActivity = baseActivity;
		this.imageListView = imageListView;
		layoutInflater = LayoutInflater.from(baseActivity);
		displayManager = new DisplayManager(baseActivity);
		width = displayManager.getDisplayWidth();
		height = displayManager.getDisplayHeight();
	}

	/**
	 * True when every model is uploaded, and also for an empty list; the loop stops at the first
	 * model not yet uploaded.
	 */
	public boolean isUploadComplete() {
		boolean isUploadComplete = true;
		for (AttachImageModel imageModel : this.attachImageModels) {
			if (!imageModel.isUploaded()) {
				isUploadComplete = false;
				break;
			}
		}
		return isUploadComplete;
	}

	@Override
	public int getCount() {
		return attachImageModels.size();
	}

	@Override
	public Object getItem(int position) {
		return attachImageModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	public ArrayList<AttachImageModel> getAttachImageModels() {
		return attachImageModels;
	}

	public void refreshChatList() {
		if (attachImageModels.size() > 0) {
			imageListView.setVisibility(View.VISIBLE);
		} else {
			imageListView.setVisibility(View.GONE);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		UploadImageView uploadImageView;
		// A new row gets an UploadImageView holder stored as its tag; recycled rows reuse it, so
		// child view lookups happen once per view.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.adapter_ask_question_upload_image_view, null);
			uploadImageView = new UploadImageView(view);
			view.setTag(uploadImageView);
		} else {
			uploadImageView = (UploadImageView) view.getTag();
		}

		if (attachImageModels.get(position).getBitmap() != null) {
			uploadImageView.getCachedImageView().getImageView().setImageBitmap(attachImageModels.get(position).getBitmap());
		} else {
			loadUploadedImage(uploadImageView.getCachedImageView(), attachImageModels.get(position));
		}
		// ON_BUBBLE rows get a square 10% of the screen width and hide the close button, others
		// 22%; on a 1080 px wide screen that is 108 px against 237 px.
		if (attachImageModels.get(position).getTYPE().equalsIgnoreCase("ON_BUBBLE")) {
			uploadImageView.getCachedImageView().getLayoutParams().width = (int) (width * .1);
			uploadImageView.getCachedImageView().getLayoutParams().height = (int) (width * .1);
			uploadImageView.getImageViewAskQstnUploadBase().getLayoutParams().width = (int) (width * .1);
			uploadImageView.getImageViewAskQstnUploadBase().getLayoutParams().height = (int) (width * .1);
			uploadImageView.getImageUploadClose().setVisibility(View.INVISIBLE);
		} else {
			uploadImageView.getCachedImageView().getLayoutParams().width = (int) (width * .22);
			uploadImageView.getCachedImageView().getLayoutParams().height = (int) (width * .22);
		}

		// An explicit icon width in dp overrides both sizes above and is converted to pixels for
		// the current screen density.
		if (attachImageModels.get(position).getImageIconWidth() != null) {
			int width = (int) Utils.dpToPx(attachImageModels.get(position).getImageIconWidth(), baseActivity.getResources());
			uploadImageView.getCachedImageView().getLayoutParams().width = width;
			uploadImageView.getCachedImageView().getLayoutParams().height = width;
			uploadImageView.getImageViewAskQstnUploadBase().getLayoutParams().width = width;
			uploadImageView.getImageViewAskQstnUploadBase().getLayoutParams().height = width;
		}
		uploadImageView.getCachedImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);


		// The listener keeps the position this row had when it was bound; temp images are not
		// removed.
		uploadImageView.getImageUploadClose().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!attachImageModels.get(position).isTempImage()) {
					attachImageModels.remove(position);
					refreshChatList();
				}
			}
		});


		return view;
	}
/**
 * Builds the attachment URL from the organization, question content and attachment ids plus the
 * stored auth token, unless the model carries a non-blank download URL, which is used as is.
 */
private void  loadUploadedImage(CachedImageView cachedImageView, AttachImageModel attachImageModel) {
		String imageFilePath = attachImageModel.getImageFilePath();
		String url = ApiConstant.ASK_QUESTION_GET_QUESTION_ATTACHMENT + "organizationId=" + attachImageModel.getOrganizationId() + "&questionContentId=" + attachImageModel.getQuestionContentId()
				+ "&attachmentId=" + attachImageModel.getAttachmentId() + "&token=" + AppPreference.getAuthToken(baseActivity);

		if(attachImageModel.getDownloadURL()!=null &&!attachImageModel.getDownloadURL().trim().isEmpty()){
			url=attachImageModel.getDownloadURL();
		}
	 	// The error icon is the helper's result for an empty extension, replaced by the model's
	 	// own icon when that is non-zero.
	 	int defaultErrroImage = Utils.getImageIconForAttachment("");
		if(  attachImageModel.getDefaultErrorIcon() !=0){
			defaultErrroImage = attachImageModel.getDefaultErrorIcon();
		}
		// With a null or empty path nothing is loaded and no click handler is set.
		if (imageFilePath == null || imageFilePath.length() == 0) {

		} else {
			// Matching uses contains on the lowercased path, so the extension need not be at the
			// end; photo.JPG.txt is treated as an image.
			imageFilePath = imageFilePath.toLowerCase().trim();
			if (imageFilePath.contains(".jpg") || imageFilePath.contains(".jpeg") || imageFilePath.contains(".png")) {

				Log.v("LOG","12Aug2015 IN jpeg block ");
				cachedImageView.setLoadingAndErrorImage(R.drawable.loading, defaultErrroImage);
				cachedImageView.loadImageFromUrl(url, 2);
				cachedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				final String imageUrl = url;
				cachedImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping opens the same URL in an image dialog.
						new DialogActions(baseActivity).showImageDialog(imageUrl);
					}
				});

			} else {
				// non-image attachment: show an icon for its extension and open it in the viewer
				String[] separatedExtension = imageFilePath.split("\\.(?=[^\\.]+$)");
				// The regex splits only at the last dot, so report.v2.pdf gives report.v2 and pdf;
				// a path with no dot gives one part, and then neither an icon nor a click handler
				// is set.
				if (separatedExtension.length == 2) {
					cachedImageView.loadImageFromRes(Utils.getImageIconForAttachment(separatedExtension[1]));
					cachedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					final String imageUrl = url;
					cachedImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Non-image files open through the PDF viewer helper with the same
							// URL.
							Utils.startPdfViewer(imageUrl, baseActivity);
						}
					});
				}


			}
		}
	}

}
