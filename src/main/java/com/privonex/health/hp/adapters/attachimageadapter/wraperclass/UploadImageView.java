/*
 * Finds the three views of an inflated attached-image row once, in the constructor, and hands them
 * out through getters, so an adapter can reuse a row without repeating findViewById.
 */
package com.privonex.health.hp.adapters.attachimageadapter.wraperclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;

/**
 * Holds the views of one attached-image row (adapter_ask_question_upload_image_view).
 */
public class UploadImageView {
    private final CachedImageView cachedImageView;
    private final RelativeLayout imageViewAskQstnUploadBase;
    private final ImageView imageUploadClose;

    /**
     * The view must be the inflated row. Each lookup is cast, so an id bound to another view type
     * throws ClassCastException, and an id missing from the row leaves that field null.
     */
    public UploadImageView(View view) {
        cachedImageView = (CachedImageView) view.findViewById(R.id.imageViewAskQstnUpload);
        imageViewAskQstnUploadBase = (RelativeLayout) view.findViewById(R.id.imageViewAskQstnUploadBase);
        imageUploadClose = (ImageView) view.findViewById(R.id.imageUploadClose);
    }

    public CachedImageView getCachedImageView() {
        return cachedImageView;
    }

    public RelativeLayout getImageViewAskQstnUploadBase() {
        return imageViewAskQstnUploadBase;
    }

    public ImageView getImageUploadClose() {
        return imageUploadClose;
    }
}
