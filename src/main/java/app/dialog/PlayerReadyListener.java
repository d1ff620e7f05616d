package app.dialog;

import android.view.View;

import listeners.AbstractYouTubeListener;
import player.YouTubePlayer;

public final class PlayerReadyListener extends AbstractYouTubeListener {
    public final YouTubeDialog owner;

    public PlayerReadyListener(YouTubeDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReady(YouTubePlayer youTubePlayer) {
        // The spinner is hidden only once the player reports ready.
        owner.progressView.setVisibility(View.GONE);
        youTubePlayer.d(owner.url, 0.0f);
    }
}
