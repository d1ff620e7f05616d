package app.gallery;

/**
 * The screen that hosts the thumbnail strip; the indicator adapter keeps it so its click listener
 * can move that screen's pager.
 */
public interface GalleryCallback {
}
