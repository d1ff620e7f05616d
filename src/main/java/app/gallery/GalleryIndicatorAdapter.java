/*
 * Feeds a RecyclerView row of attachment thumbnails, one item per attachment in the shared list.
 * Each bound thumbnail is center-cropped, previewed through AppUtils, and dimmed by an overlay
 * unless its attachment is selected. It also gets a click listener holding this adapter, the
 * attachment and its position, so a tap can update the gallery's selection and pager.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;

import java.util.ArrayList;

public final class GalleryIndicatorAdapter extends RecyclerView.Adapter {
    public ArrayList<Attachments> attachments;
    public final GalleryCallback gallery;

    /**
     * The list is kept by reference, so later edits to it appear after the next notify call.
     */
    public GalleryIndicatorAdapter(ArrayList attachments, GalleryCallback gallery) {
        this.attachments = attachments;
        this.gallery = gallery;
    }

    @Override
    public final int getItemCount() {
        return attachments.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.indicator_holder, viewGroup, false);
        return new GalleryIndicatorHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        GalleryIndicatorHolder holder = (GalleryIndicatorHolder) viewHolder;
        final Attachments attachment = attachments.get(position);
        // #00000000 is fully transparent, while #8c000000 is black at alpha 0x8c (140 of 255,
        // about 55%), so only unselected thumbnails look darkened.
        holder.activeView.setBackgroundColor(Color.parseColor(attachment.getSelected() ? "#00000000" : "#8c000000"));
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppUtils.showAttachmentPreview(holder.imageView, attachment, null, null);
        // A new listener is created on each bind, so its captured position always matches the row
        // just bound.
        holder.imageView.setOnClickListener(new IndicatorClickListener(this, attachment, position));
    }
}
