/*
 * A circular image holder that inflates its own layout, makes the two inner layouts' backgrounds
 * transparent, and shows a loading drawable until a URL load through AppUtils.loadImage replaces
 * it. The loading and error drawables are plain fields with defaults, changed only through
 * setters; no XML attributes are read. loadImage lazily creates one centred progress bar that is
 * kept for all later loads. loadImageResource instead cancels any pending Universal Image Loader
 * task for the image view, hides that bar and shows a local drawable.
 */
package com.privonex.health.hp.customview.imageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privonex.health.hp.R;

import app.util.AppUtils;

public class CachedCircularImageView extends RelativeLayout
{
  public View container;
  public Context context;
  public ImageViewBase imageView;
  /**
   * Default placeholder, shown by the constructor and passed to every loadImage call.
   */
  public int loadingImage = R.drawable.loading;
  public RelativeLayout firstLayout;

  public RelativeLayout secondLayout;
  public ProgressBar progressBar;
  public int imageOnLoadingError = R.drawable.loading_error;
  
  public final void setImageResource2(int resId) {
    this.imageView.setImageResource(resId);
  }
  
  /**
   * Besides setting the error drawable, this resets the loading drawable to the default, undoing
   * an earlier setImageOnLoading.
   */
  public final void setErrorResource(int resId) {
    this.imageOnLoadingError = resId;
    this.loadingImage = R.drawable.loading;
  }
  
  public ImageView getImageView() {
    return this.imageView;
  }
  
  public ProgressBar getProgressBar() {
    return this.progressBar;
  }
  
  
  public void setImageOnLoadingError(int resId) {
    this.imageOnLoadingError = resId;
  }

  public void setImageOnLoading(int resId) {
    this.loadingImage = resId;
  }

  /**
   * Shows the given drawable now, as the placeholder until a remote image is loaded.
   */
  public void setDefaultImage(int resId) {
    this.imageView.setImageResource(resId);
  }

  /**
   * Shows a local drawable, cancelling a remote load still pending for this view (a recycled row)
   * and hiding the progress bar.
   */
  public void loadImageResource(int resId) {
    ImageLoader.getInstance().cancelDisplayTask(this.imageView);
    if (this.progressBar != null) {
      this.progressBar.setVisibility(View.GONE);
    }
    this.imageView.setImageResource(resId);
  }
  
  public void setImageView(ImageViewBase imageBaseView) {
    this.imageView = imageBaseView;
  }
  
  public void setProgressBar(ProgressBar progressBar) {
    this.progressBar = progressBar;
  }
  
  public void setScaleType(ImageView.ScaleType scaleType) {
    this.imageView.setScaleType(scaleType);
  }

  public CachedCircularImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    Matrix initializationMatrix1= new Matrix();
    Matrix initializationMatrix2= new Matrix();
    PointF initializationPoint1= new PointF();
    PointF initializationPoint2= new PointF();



    this.context = context;
    // With this view as root, inflate attaches the children here and returns this view, so
    // container is this RelativeLayout and later addView calls target it.
    this.container = LayoutInflater.from(context).inflate(R.layout.custom_cached_circular_image_view, this);//on choisi nstre layout qu'on vient de realiser
    this.imageView = ((ImageViewBase)this.container.findViewById(R.id.imageViewBaseCircular));
    // No setter can run before the constructor, so this always shows the field's default loading
    // drawable.
    this.imageView.setImageResource(this.loadingImage);
    this.firstLayout = ((RelativeLayout)this.container.findViewById(R.id.layout1));
    this.secondLayout = ((RelativeLayout)this.container.findViewById(R.id.layout2));

    // Both inner layouts are looked up by id in the inflated layout; the calls here rely on the
    // layout defining layout1 and layout2.
    this.firstLayout.setBackgroundColor(Color.TRANSPARENT);
    this.secondLayout.setBackgroundColor(Color.TRANSPARENT);
  }


  /**
   * The progress bar is created on the first call only; progressBarStyle 1 gives a large 100px bar, any
   * other value a small 50px bar, and later calls keep the first bar.
   */
  public final void loadImage(String url, int progressBarStyle) {
    if (this.progressBar == null) {
      int size = 50;
      if (progressBarStyle == 1) {
        this.progressBar = new ProgressBar(this.context, null, android.R.attr.progressBarStyleLarge);
        size = 100;
      }
      else if (progressBarStyle == 2) {
        this.progressBar = new ProgressBar(this.context, null, android.R.attr.progressBarStyleSmall);
      }
      else {
        this.progressBar = new ProgressBar(this.context, null, android.R.attr.progressBarStyleSmall);
      }

      this.progressBar.setIndeterminate(true);
      this.progressBar.setVisibility(View.VISIBLE);

      RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(size, size);
      layout.addRule(RelativeLayout.CENTER_IN_PARENT);
      ((RelativeLayout)this.container).addView(this.progressBar, layout);
    }

    // The current loadingImage and imageOnLoadingError are read on each call, so setter changes
    // apply from the next load on.
    AppUtils.loadImage(this.context, this.imageView, url, this.loadingImage, this.imageOnLoadingError, this.progressBar);
  }
}
