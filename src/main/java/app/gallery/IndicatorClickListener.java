/*
 * Handles a tap on one gallery thumbnail. It marks the tapped attachment selected and clears the
 * flag on the attachment at the gallery's previous currentPosition. It then records the new
 * position and moves the gallery's pager to it.
 */
package app.gallery;

import android.view.View;

import com.privonex.health.hp.gallery.ContinuousCareGallery;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;

public final class IndicatorClickListener implements View.OnClickListener {
    public final GalleryIndicatorAdapter adapter;
    public final Attachments attachment;
    public final int position;

    public IndicatorClickListener(GalleryIndicatorAdapter adapter, Attachments attachment, int position) {
        this.adapter = adapter;
        this.attachment = attachment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        attachment.setSelected(true);
        adapter.notifyDataSetChanged();
        ContinuousCareGallery gallery = (ContinuousCareGallery) adapter.gallery;
        int selected = gallery.currentPosition;
        // -1 means nothing was selected yet, so there is nothing to clear; going from 2 to 5 first
        // deselects item 2, then stores 5.
        if (selected != -1) {
            gallery.attachments.get(selected).setSelected(Boolean.FALSE);
            gallery.currentPosition = position;
            gallery.indicatorRecycler.getAdapter().notifyDataSetChanged();
        } else {
            gallery.currentPosition = position;
        }
        gallery.imagePager.setCurrentItem(position);
    }
}
