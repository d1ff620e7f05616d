/*
 * Pager listener that keeps ContinuousCareGallery's selection state in step with the pager. Only
 * onPageSelected acts: it moves the selected flag in attachments from currentPosition to the new
 * page, refreshes and scrolls the thumbnail list, and shows the page's details.
 */
package listeners;

import androidx.viewpager.widget.ViewPager;

import com.privonex.health.hp.gallery.ContinuousCareGallery;

/**
 * Swiping the gallery pager selects the matching thumbnail, scrolls the strip to it and updates the
 * title and download icon for the new page.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final ContinuousCareGallery gallery;

    public PageChangeListener(ContinuousCareGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // currentPosition is -1 before any page was selected, so there is no old item to clear;
        // otherwise it must be a valid index into attachments.
        if (gallery.currentPosition != -1) {
            gallery.attachments.get(gallery.currentPosition).setSelected(Boolean.FALSE);
        }
        gallery.attachments.get(position).setSelected(Boolean.TRUE);
        gallery.currentPosition = position;
        // The whole list is refreshed because two rows change at once, the old selection and the
        // new one.
        gallery.indicatorRecycler.getAdapter().notifyDataSetChanged();
        gallery.indicatorRecycler.scrollToPosition(position);
        gallery.showPage(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
