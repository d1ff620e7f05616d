/*
 * Holds the screen a download was started from and, when the file is ready, shows a long snackbar
 * on its base layout whose action opens the given path.
 */
package download;

import com.google.android.material.snackbar.Snackbar;
import com.privonex.health.hp.R;

import app.base.BaseActivity;
import app.util.AppUtils;

/**
 * Told when a download started from a screen has finished: a snackbar on that screen offers to
 * open the file.
 */
public final class OpenDownloadedFileListener implements BaseActivity.FileDownloadListener {

    public final BaseActivity activity;

    public OpenDownloadedFileListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileDownloaded(final String filePath) {
        Snackbar snackbar = Snackbar.make(activity.getBaseLayout(), R.string.file_downloaded, Snackbar.LENGTH_LONG);
        // The lambda captures filePath and keeps it until the action is tapped.
        snackbar.setAction(R.string.open_file, view -> AppUtils.openFile(activity, filePath));
        snackbar.show();
    }
}
