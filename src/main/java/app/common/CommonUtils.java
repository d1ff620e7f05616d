/*
 * Chooses a cache directory. It prefers the app's folder on mounted external storage when asked
 * and permitted, then falls back to the context's internal cache, and finally to a fixed path
 * under /data/data. It also clamps numbers to a range, pads an AnimatorSet so it lasts as long as
 * its longest item, and stores a ViewModelStoreOwner as a view tag. As a Func1 it checks that the
 * RxJava Observable execution hook is set and returns the OnSubscribe unchanged.
 */
package app.common;

import android.Manifest.permission;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelStoreOwner;

import com.privonex.health.hp.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import com.nostra13.universalimageloader.utils.L;

import rx.Observable.OnSubscribe;
import rx.functions.Func1;
import rx.plugins.RxJavaPlugins;

public final class CommonUtils implements Func1 {
    public static final CommonUtils primaryInstance = new CommonUtils();
    public static final CommonUtils secondaryInstance = new CommonUtils();
    public static final CommonUtils tertiaryInstance = new CommonUtils();

    public static File getCacheDir(Context context, boolean preferExternal) {
        File cacheDir = null;
        String externalStorageState = "";
        // If reading the storage state throws either of these errors, the state stays empty. That
        // fails the MEDIA_MOUNTED check and sends the lookup to internal storage.
        try {
            externalStorageState = Environment.getExternalStorageState();
        }
        catch (NullPointerException ignored) {
        }
        catch (IncompatibleClassChangeError ignored) {
        }

        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasExternalStoragePermission(context)) {
            File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            cacheDir = new File(new File(dataDir, context.getPackageName()), "cache");

            // The folder and its .nomedia marker are created only when the folder is missing; an
            // existing external cache is used as it is.
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    L.w("Unable to create external cache directory");
                    cacheDir = null;
                } else {
                    try {
                        new File(cacheDir, ".nomedia").createNewFile();
                    } catch (IOException e) {
                        // A missing .nomedia file is only logged, and the newly created directory
                        // is still returned.
                        L.i("Can't create \".nomedia\" file in application external cache directory");
                    }
                }
            }
        }

        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        // Last resort when the context gives no cache dir. The path is built from the package name
        // and returned without being created.
        if (cacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            L.w("Can't define system cache directory! '%s' will be used.", cacheDirPath);
            cacheDir = new File(cacheDirPath);
        }

        return cacheDir;
    }

    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The lower bound is checked first. Example: (1.5, 0, 1) gives 1. A NaN value fails both
     * comparisons and is returned as NaN.
     */
    public static float clampFloat(float value, float min, float max) {
        if (value < min) {
            return min;
        } else {
            return value > max ? max : value;
        }
    }

    /**
     * Same rule for ints: (-3, 0, 10) gives 0, and (7, 0, 10) gives 7.
     */
    public static int clampInt(int value, int min, int max) {
        if (value < min) {
            return min;
        } else {
            return value > max ? max : value;
        }
    }

    // Adds a no-op animator as long as the longest item so the set spans every item.
    public static void playTogetherPadded(AnimatorSet animatorSet, List<Animator> items) {
        // Example: one item with delay 100 and duration 300 and another with delay 0 and duration
        // 250 give padding of 400 ms. An empty list gives padding of zero length.
        int size = items.size();
        long maxDuration = 0L;
        for (int index = 0; index < size; index++) {
            Animator item = items.get(index);
            maxDuration = Math.max(maxDuration, item.getStartDelay() + item.getDuration());
        }
        Animator padding = ValueAnimator.ofInt(0, 0);
        padding.setDuration(maxDuration);
        // The padding is inserted at the front of the caller's list, so the list must support add,
        // and it still holds the extra animator afterwards.
        items.add(0, padding);

        animatorSet.playTogether(items);
    }

    /**
     * Expects an Observable.OnSubscribe. It throws NullPointerException when no Observable
     * execution hook is registered, and otherwise returns the input.
     */
    @Override
    public Object call(Object obj) {
        OnSubscribe onSubscribe = (OnSubscribe) obj;
        Objects.requireNonNull(RxJavaPlugins.getInstance().getObservableExecutionHook());
        return onSubscribe;
    }

    public static void setViewTreeViewModelStoreOwner(View view, ViewModelStoreOwner owner) {
        view.setTag(R.id.view_tree_view_model_store_owner, owner);
    }
}
