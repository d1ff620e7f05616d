/*
 * Turns one-finger drags into translations and two-finger pinches into scaling of an image matrix.
 * The gesture state lives on the CachedImageView, so it carries over from one touch event to the
 * next. A DOWN saves the matrix and starts a drag. A POINTER_DOWN with the fingers far enough
 * apart saves it again and starts a zoom. Each MOVE rebuilds currentMatrix from the saved copy,
 * and any UP ends the gesture.
 */
package app.imagezoom;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hp.customview.imageview.CachedImageView;

public final class TouchZoomListener implements View.OnTouchListener {
    public final CachedImageView imageView;

    public TouchZoomListener(CachedImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        CachedImageView cachedImageView = imageView;
        // An image matrix only takes effect under the MATRIX scale type, so the type is set on
        // every event before a matrix is applied.
        cachedImageView.getImageView().setScaleType(ImageView.ScaleType.MATRIX);
        ImageView iv = (ImageView) view;
        String actionCode = new String[]{"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?",
                "8?", "9?"}[event.getAction() & MotionEvent.ACTION_MASK];
        // Pointer data is read but not used.
        for (int x = 0; x < event.getPointerCount(); ++x) {
            event.getPointerId(x);
            event.getX(x);
            event.getY(x);
        }
        // touchMode: 0 = none, 1 = drag, 2 = zoom
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            default:
                // Any other action leaves the state as it is and just applies the current matrix
                // again.
                iv.setImageMatrix(cachedImageView.currentMatrix);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                cachedImageView.oldSpacing = spacing(event);
                // A zoom starts only when the fingers are more than 10 apart; otherwise the mode
                // stays as it was, so a drag goes on.
                if (cachedImageView.oldSpacing > 10f) {
                    cachedImageView.savedMatrix.set(cachedImageView.currentMatrix);
                    cachedImageView.midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    cachedImageView.touchMode = 2;
                }
                iv.setImageMatrix(cachedImageView.currentMatrix);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (cachedImageView.touchMode == 1) {
                    // Starting again from the saved matrix keeps each move relative to where the
                    // gesture began, so moves don't add up: start (50,50) and finger at (80,60)
                    // gives a shift of (30,10).
                    cachedImageView.currentMatrix.set(cachedImageView.savedMatrix);
                    cachedImageView.currentMatrix.postTranslate(event.getX() - cachedImageView.startPoint.x,
                            event.getY() - cachedImageView.startPoint.y);
                } else if (cachedImageView.touchMode == 2) {
                    float newSpacing = spacing(event);
                    if (newSpacing > 10f) {
                        cachedImageView.currentMatrix.set(cachedImageView.savedMatrix);
                        // The scale is the ratio to the spacing when the pinch began, so 100 then
                        // 150 gives 1.5, applied about the midpoint.
                        float scale = newSpacing / cachedImageView.oldSpacing;
                        cachedImageView.currentMatrix.postScale(scale, scale, cachedImageView.midPoint.x, cachedImageView.midPoint.y);
                    }
                }
                iv.setImageMatrix(cachedImageView.currentMatrix);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any one finger ends the gesture, so a finger still down does not drag
                // until a new DOWN.
                cachedImageView.touchMode = 0;
                iv.setImageMatrix(cachedImageView.currentMatrix);
                return true;
            case MotionEvent.ACTION_DOWN:
                cachedImageView.savedMatrix.set(cachedImageView.currentMatrix);
                cachedImageView.startPoint.set(event.getX(), event.getY());
                cachedImageView.touchMode = 1;
                iv.setImageMatrix(cachedImageView.currentMatrix);
                return true;
        }
    }

    /**
     * Euclidean distance between pointers 0 and 1, so the event needs two pointers; (0,0) and
     * (30,40) give 50.
     */
    public final float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
