/*
 * Inflates its own layout into this view and shows a placeholder drawable at once. Later, it hands
 * a URL to AppUtils.loadImage together with the loading drawable, the error drawable and a
 * progress bar. The two drawable ids come from the LoadingImage styleable attributes on the view's
 * XML tag, with built-in drawables when an attribute is absent. The progress bar is created lazily
 * on the first loadImage call, centred over the image and reused afterwards, unless a caller
 * supplies one through setProgressBar beforehand.
 */
package com.privonex.health.hp.customview.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.privonex.health.hp.R;

import app.util.AppUtils;


public class CachedBoxImageView extends RelativeLayout
{
  public View container;
  public Context context;
  public ImageViewBase imageView;
  /**
   * Drawable id shown right after construction and passed as the placeholder to every loadImage
   * call.
   */
  public int loadingImage;
  public ProgressBar progressBar;
  public int imageOnLoadingError;
  
  
  public ImageView getImageView() {
    return this.imageView;
  }
  
  public ProgressBar getProgressBar() {
    return this.progressBar;
  }
  
  
  public void setImageOnLoadingError(int resId) {
    this.imageOnLoadingError = resId;
  }
  
  public void setImageView(ImageViewBase imageBaseView) {
    this.imageView = imageBaseView;
  }
  
  /**
   * Only shows the drawable now; the stored loadingImage and imageOnLoadingError ids used by later
   * loads stay unchanged.
   */
  public void setLoadingAndError(int resID) {
    this.imageView.setImageResource(resID);
  }
  
  public void setPadding(int padding) {
    this.imageView.setPadding(padding, padding, padding, padding);
  }
  
  public void setProgressBar(ProgressBar progressBar) {
    this.progressBar = progressBar;
  }
  
  public void setScaleType(ImageView.ScaleType scaleType) {
    this.imageView.setScaleType(scaleType);
  }
  
  public CachedBoxImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.loadingImage = R.drawable.loading;
    this.imageOnLoadingError = R.drawable.app_user_neutral;

    Matrix localMatrix= new Matrix();
    Matrix localMatrix1= new Matrix();
    PointF localPointF1= new PointF();
    PointF localPointF2= new PointF();
    
    this.context = context;
    // With this view as root, inflate attaches the layout's children here and returns this view,
    // so container is this RelativeLayout and the progress bar added later lands beside the image.
    this.container = LayoutInflater.from(context).inflate(R.layout.custom_cached_box_image_view, this);
    this.imageView = (ImageViewBase)container.findViewById(R.id.imageViewBase);
    // The TypedArray is recycled in finally so it is released even if a lookup throws; reading it
    // after recycle is not allowed.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingImage);
    try {
        loadingImage = typedArray.getResourceId(R.styleable.LoadingImage_image_loading, R.drawable.loading);
        imageOnLoadingError = typedArray.getResourceId(R.styleable.LoadingImage_image_on_loading_error, R.drawable.app_user_neutral);
        
    }
    finally {
        typedArray.recycle();
    }

    imageView.setImageResource(this.loadingImage);
    RelativeLayout firstLayout = (RelativeLayout)container.findViewById(R.id.layout1);
    RelativeLayout secondLayout = (RelativeLayout)container.findViewById(R.id.layout2);
    CardView cardView = (CardView)container.findViewById(R.id.card_service);
  }




  /**
   * Style 1 gives a large bar 100 pixels square; any other value gives a small 50-pixel bar. The
   * sizes are raw pixels, not density-scaled. Because the bar is built only while progressBar is
   * null, the style passed on the first call wins.
   */
  public final void loadImage(String url, int progressBarStyle) {
    if (progressBar == null) {
      int size = 50;
      if (progressBarStyle == 1) {
          progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
          size = 100;
      }
      else if (progressBarStyle == 2) {
          progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
      }
      else {
          progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
      }

      progressBar.setIndeterminate(true);
      progressBar.setVisibility(View.VISIBLE);

      RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(size, size);
      // Centres the bar over the image.
      layout.addRule(RelativeLayout.CENTER_IN_PARENT);
      ((RelativeLayout) container).addView(progressBar, layout);
    }

    AppUtils.loadImage(context, imageView, url, loadingImage, imageOnLoadingError, progressBar);
  }
  
}
