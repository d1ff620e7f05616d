/*
 * A plain ImageView subclass, cast to as the inner image of the cached holders and inflatable from
 * XML.
 */
package com.privonex.health.hp.customview.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewBase extends ImageView
{
  public ImageViewBase(Context context, AttributeSet attr) {
    super(context, attr);
  }
  
  public ImageViewBase(Context context, AttributeSet attr, int defStyle)
  {
    super(context, attr, 0);
  }
}
