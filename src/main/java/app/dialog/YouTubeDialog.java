/*
 * Shows a non-cancelable dialog with a YouTube player view. PlayerReadyListener hides the progress
 * view and loads url once the player is ready, and ReleaseClickListener on the close icon releases
 * the player and dismisses. hideWebViewBackgrounds walks the player view's children so that
 * embedded WebViews draw transparently.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.customview.progressview.CircularProgress;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class YouTubeDialog extends Dialog {
    public YouTubePlayerView playerView;
    public CircularProgress progressView;
    public String url;

    public YouTubeDialog(Activity activity, String url) {
        super(activity);
        this.url = url;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_youtube_layout);
        // Back press and outside taps do not close it, so the close icon is the path that closes
        // the dialog and releases the player.
        setCancelable(false);
        this.playerView = (YouTubePlayerView) findViewById(R.id.youtubePlayerView);
        this.progressView = (CircularProgress) findViewById(R.id.pbTiming);
        YouTubePlayerView view = this.playerView;
        PlayerReadyListener listener = new PlayerReadyListener(this);
        view.addYouTubePlayerListener(listener);
        // Runs right after inflation, so it only reaches WebViews already present in the hierarchy
        // at this point.
        hideWebViewBackgrounds(this.playerView);
        ((ImageViewBase) findViewById(R.id.iconCancel)).setOnClickListener(new ReleaseClickListener(this));
    }

    // Makes every WebView inside the given hierarchy transparent.
    public final void hideWebViewBackgrounds(ViewGroup viewGroup) {
        // Any exception stops the walk silently, leaving the views visited so far changed.
        try {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // A WebView is itself a ViewGroup, so this check must come first; a WebView's own
                // children are not visited.
                if (viewGroup.getChildAt(i) instanceof WebView) {
                    viewGroup.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                } else if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                    YouTubeDialog.this.hideWebViewBackgrounds((ViewGroup) viewGroup.getChildAt(i));
                }
            }
        } catch (Exception unused) {
        }
    }
}
