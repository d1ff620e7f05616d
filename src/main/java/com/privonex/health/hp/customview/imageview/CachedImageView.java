/*
 * An image holder that inflates its own layout, reads loading and error drawables from
 * LoadingImage attributes, and loads URLs through AppUtils.loadImage with a lazily created,
 * centred progress bar. loadImageResource instead cancels any pending Universal Image Loader task
 * for the inner image view and shows a local drawable. pinchToZoom installs a touch listener that
 * switches the image to matrix scaling and lets the user drag or pinch-zoom it. The listener keeps
 * its gesture state in fields shared across events: currentMatrix, savedMatrix, startPoint,
 * midPoint, oldSpacing and touchMode. What DOWN and POINTER_DOWN store there is what the following
 * MOVE events build on.
 */
package com.privonex.health.hp.customview.imageview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privonex.health.hp.R;

import app.util.AppUtils;

import app.imagezoom.TouchZoomListener;


public class CachedImageView extends RelativeLayout
{
  public View container;
  public Context context;
  public ImageViewBase imageView;

  public int loadingImage=  R.drawable.loading;


  public RelativeLayout firstLayout;

  public RelativeLayout secondLayout;
  public ProgressBar progressBar;
  public int imageOnLoadingError = R.drawable.default_doctor_icon_on_error;

  public String tag =  "TAG";
  
  
  

  
  
 
  
  public ImageView getImageView() {
    return this.imageView;
  }
  
  public ProgressBar getProgressBar() {
    return this.progressBar;
  }
  
  // Distance between the first two pointers of the event.
  public static float spacing(CachedImageView ivp, MotionEvent event) {
    float dx = event.getX(0) - event.getX(1);
    float dy = event.getY(0) - event.getY(1);
    return (float)Math.sqrt(dx * dx + dy * dy);
  }
  
  public void setImageOnLoadingError(int resId) {
    this.imageOnLoadingError = resId;
  }

  public void setLoadingImage(int resId) {
    this.loadingImage = resId;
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
  
  public void setImageOnLoadingListener(ImageLoadingListener listener) {
  }
  
  public void setImageView(ImageViewBase imageView) {
    this.imageView = imageView;
  }
  
  public void setProgressBar(ProgressBar progressBar) {
    this.progressBar = progressBar;
  }
  
  public void setScaleType(ImageView.ScaleType scaleType) {
    this.imageView.setScaleType(scaleType);
  }


  public CachedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.context = context;
    this.container = LayoutInflater.from(context).inflate(R.layout.custom_cached_image_view, this);//on choisi nstre layout qu'on vient de realiser
    this.imageView = ((ImageViewBase)this.container.findViewById(R.id.imageViewBase));
    TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.LoadingImage);

    try
    {
      this.loadingImage = typedArray.getResourceId(R.styleable.LoadingImage_image_loading, R.drawable.loading);
      // Without the attribute, the error drawable falls back to loading_error, not the field
      // initializer's default_doctor_icon_on_error.
      this.imageOnLoadingError = typedArray.getResourceId(R.styleable.LoadingImage_image_on_loading_error, R.drawable.loading_error);

    }
    finally
    {
      typedArray.recycle();
    }
      this.imageView.setImageResource(this.loadingImage);
      this.firstLayout = ((RelativeLayout)this.container.findViewById(R.id.layout1));
      this.secondLayout = ((RelativeLayout)this.container.findViewById(R.id.layout2));

  }


  /**
   * Each call builds and adds a new bar even if one already exists, so loadImage calls it only
   * while progressBar is null. Style 1 gives a large bar 100 pixels square; any other value gives
   * a small 50-pixel bar.
   */
  public final void createProgressBar(int progressBarStyle)
  {
        int size = 50;
        if (progressBarStyle == 1)
        {
          progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
          size = 100;
        }
        else if (progressBarStyle == 2)
        {
          progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        }
        else
        {
          progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        }
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout) container).addView(progressBar, layoutParams);
  }

   /**
    * touchMode values: MODE_NONE means no gesture, 1 means a one-finger drag and 2 (TOUCH_ZOOM in
    * setZoom) means a two-finger pinch.
    */
   public static final int MODE_NONE = 0;
 
  
  public final void setImageResource(int resId) {
    this.imageView.setImageResource(resId);
  }
  
  
  /**
   * Sets both the loading and the error drawable.
   */
  public final void setLoadingAndErrorImage(int loadingResId, int errorResId) {
    setLoadingImage(loadingResId);
    setImageOnLoadingError(errorResId);
  }

  /**
   * mode is passed on unchanged as the progress bar style.
   */
  public final void loadImageFromUrl(String url, int mode) {
    loadImage(url, mode);
  }

  /**
   * Lets the user drag and pinch-zoom the image.
   */
  public final void pinchToZoom() {
    // A non-Activity context passes null; setZoom does not read its argument, so zooming is
    // installed either way.
    setZoom(context instanceof Activity ? (Activity) context : null);
  }

  public final void loadImageFromRes(int resId) {
    loadImageResource(resId);
  }

  public final void loadImage(String url, int progressBarStyle) {
    if (progressBar == null) {
     createProgressBar(progressBarStyle);
       }

    // The loading drawable argument here is 0, so loadingImage only affects what the constructor
    // shows, not what a URL load is given.
    AppUtils.loadImage(context, imageView, url, 0, imageOnLoadingError, progressBar);

  }
  
  /**
   * Relies on the constructor having found both inner layouts.
   */
  public final void clearLayoutBackgrounds()
  {
	  firstLayout.setBackgroundColor(Color.TRANSPARENT);
	  secondLayout.setBackgroundColor(Color.TRANSPARENT);
  }
 
  

   public Matrix currentMatrix= new Matrix();
   public Matrix savedMatrix= new Matrix();
   public int touchMode = MODE_NONE;
   public PointF startPoint= new PointF();
   public PointF midPoint= new PointF();
   /**
    * Finger distance when the second pointer went down; it is the divisor of the zoom scale. Zoom
    * mode is entered only when this exceeds 5, so the division never uses a tiny value.
    */
   public float oldSpacing= 1.0F;
  
   public interface ImageLoadingListener {}

  /**
   * If installing the inline listener throws, TouchZoomListener(this) is installed instead.
   */
  public void setZoom(final Activity activity) {
       int TOUCH_ZOOM = 2;
        try
        {
          getImageView().setOnTouchListener(new OnTouchListener()
          {
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
              String[] actionNames=  {"DOWN",  "UP",  "MOVE",  "CANCEL",  "OUTSIDE",  "POINTER_DOWN",  "POINTER_UP",  "7?",  "8?",  "9?" };
              ImageView touchedImage = (ImageView)view;
              // Matrix scale type is needed for setImageMatrix at the end to take effect; other
              // scale types make the view compute its own matrix.
              touchedImage.setScaleType(ImageView.ScaleType.MATRIX);
              float scale;


               String actionName = actionNames[(motionEvent.getAction() & MotionEvent.ACTION_MASK)];
              int j = 0;

              // reads every pointer's id and position without using them
              while (j < motionEvent.getPointerCount()) {
                int pointerId = motionEvent.getPointerId(j);
                float pointerX = motionEvent.getX(j);
                float pointerY = motionEvent.getY(j);
                j++;
              }
               int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;

              String tag;
              switch (action)
              {
                default:
                  break;
                case MotionEvent.ACTION_DOWN:

                  // Starts a drag from the matrix currently displayed. savedMatrix is the baseline
                  // that each MOVE rebuilds from, and startPoint is the origin of the drag offset.
                  currentMatrix.set(touchedImage.getImageMatrix());
                  savedMatrix.set(currentMatrix);
                  startPoint.set(motionEvent.getX(), motionEvent.getY());
                  tag = CachedImageView.this.tag;
                  touchMode = 1;
                  break;

                case MotionEvent.ACTION_UP:
                  tag = CachedImageView.this.tag;
                  touchMode = MODE_NONE;
                  break;

                // Lifting any finger ends the gesture; a remaining finger does not resume dragging
                // until a new DOWN arrives.
                case MotionEvent.ACTION_POINTER_UP:
                  tag = CachedImageView.this.tag;
                  touchMode = MODE_NONE;
                  break;

                case MotionEvent.ACTION_POINTER_DOWN:
                  oldSpacing = spacing(CachedImageView.this, motionEvent);
                  tag = CachedImageView.this.tag;
                  // Fingers closer than 5 pixels are ignored, as a tiny starting distance would
                  // make the scale ratio jump. The zoom pivots on the midpoint, e.g. (100,200) and
                  // (300,400) give (200,300).
                  if (oldSpacing > 5.0F)
                  {
                    savedMatrix.set(currentMatrix);

                    midPoint.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0F, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0F);
                    touchMode = TOUCH_ZOOM;
                  }

                  break;

                case MotionEvent.ACTION_MOVE:
                  if (touchMode == 1)
                  {
                    // Rebuilding from savedMatrix makes the shift the total offset since DOWN
                    // rather than a sum of per-event steps, e.g. start (10,10) and current (40,25)
                    // translate by (30,15).
                    currentMatrix.set(savedMatrix);
                    currentMatrix.postTranslate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);
                    break;
                  }
                  if (touchMode == TOUCH_ZOOM)
                  {
                    float newSpacing = spacing(CachedImageView.this, motionEvent);
                    if (newSpacing > 5.0F)
                    {
                      currentMatrix.set(savedMatrix);
                      // The scale is relative to the gesture start, e.g. fingers that began 100
                      // pixels apart and are now 150 apart give 1.5 around midPoint.
                      scale = newSpacing / oldSpacing;
                      currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                  }
                  break;
              }
              // Applied after every event, including those that leave the matrix unchanged.
              touchedImage.setImageMatrix(currentMatrix);
              // Returning true consumes the event, so the view keeps receiving the gesture's MOVE
              // and UP events.
              return true;
            }
          });
          return;
        }
        catch (Exception e)
        {
           getImageView().setOnTouchListener( new TouchZoomListener(this));
          return;
        }
  }
}
