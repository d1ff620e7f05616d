/*
 * Reacts to the YouTube player becoming ready by hiding the dialog's progress view and loading the
 * dialog's url.
 */
package app.dialog;

import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class PlayerReadyListener extends AbstractYouTubePlayerListener {
    public final YouTubeDialog owner;

    public PlayerReadyListener(YouTubeDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReady(YouTubePlayer youTubePlayer) {
        owner.progressView.setVisibility(View.GONE);
        // Playback starts from 0 seconds.
        youTubePlayer.loadVideo(owner.url, 0.0f);
    }
}
