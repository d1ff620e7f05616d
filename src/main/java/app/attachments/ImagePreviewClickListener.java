/*
 * Opens the DialogActions image dialog for the URL captured when the tile was bound, using the
 * adapter's activity as context.
 */
package app.attachments;

import android.view.View;

import com.privonex.health.hp.modules.mytrackers.doaction.DialogActions;

/**
 * Handles image preview action when the user taps an image.
 */
public final class ImagePreviewClickListener implements View.OnClickListener {

    public final String url;
    public final AttachmentGridAdapter adapter;

    public ImagePreviewClickListener(AttachmentGridAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        final String downloadUrl = url;
        new DialogActions(adapter.activity).showImageDialog(downloadUrl);
    }
}
