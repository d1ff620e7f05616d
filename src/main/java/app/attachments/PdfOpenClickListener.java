/*
 * Opens PdfViewerActivity for the URL captured at bind time; the adapter attaches it to every
 * non-image attachment that has an extension, not only PDFs.
 */
package app.attachments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.privonex.health.hp.customview.viewer.PdfViewerActivity;

import app.session.AppPrefs;

public final class PdfOpenClickListener implements View.OnClickListener {

    public final String filePath;
    public final AttachmentGridAdapter adapter;

    public PdfOpenClickListener(AttachmentGridAdapter adapter, String filePath) {
        this.adapter = adapter;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View v) {
        final String url = filePath;
        final Activity activity = adapter.activity;
        // Does nothing when the stored auth token is empty; otherwise the viewer gets the URL
        // under the "filePath" extra and starts in a new task.
        if (!AppPrefs.getUserAuthToken(activity).equals("")) {
            Intent intent = new Intent(activity, PdfViewerActivity.class);
            intent.putExtra("filePath", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
