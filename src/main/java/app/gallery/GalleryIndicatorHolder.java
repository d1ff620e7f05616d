/*
 * Holds the thumbnail image view and the overlay view of one indicator row, found by id once when
 * the holder is created, so later binds do not search the layout again.
 */
package app.gallery;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;

public final class GalleryIndicatorHolder extends RecyclerView.ViewHolder {
    public CachedImageView imageView;
    public View activeView;

    public GalleryIndicatorHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imageIndicator);
        CardView indicatorCard = itemView.findViewById(R.id.indicatorCard);
        activeView = itemView.findViewById(R.id.activeImage);
    }
}
