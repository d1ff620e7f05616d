/*
 * Shows a list of attachments read from the launching intent as swipeable pages, with a one-row
 * strip of indicators next to the pager. onCreate reads the "attachments" extra and calls init,
 * which builds the pager and the indicator adapter over that same list, marks the first item
 * selected and then calls showPage(0). showPage stores the title and url of a page. It also uses
 * the title to decide whether the toolbar shows a download icon. The download button and a granted
 * permission result both pass the stored url to the base class's download helper. A page-change
 * listener and a touch listener on the strip are given this activity and the strip.
 */
package com.privonex.health.hp.gallery;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import download.OpenDownloadedFileListener;
import app.gallery.GalleryCallback;
import app.gallery.GalleryIndicatorAdapter;
import app.gallery.GalleryIndicatorHolder;
import listeners.IndicatorTouchListener;
import listeners.PageChangeListener;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.progressview.CircularProgress;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;

import java.util.ArrayList;

public class ContinuousCareGallery extends BaseActivity implements GalleryCallback {
    public static final int DEFAULT_PAGE = 0;
    /**
     * Assigned again each time the pager builds a page. Because up to three pages on each side are
     * built ahead, this is the view of the page inflated last, which is not always the page on
     * screen.
     */
    public CachedImageView currentImageView;
    /**
     * Stays -1 until init has set up at least one attachment. init then uses it as the sign that
     * showPage(0) may run.
     */
    public int currentPosition = -1;

    /**
     * Hold the title and url last set by showPage. Both download paths fetch url, so it stays
     * empty until a page has been shown.
     */
    public String title = "", url = "";
    public ViewPager imagePager;

    public RecyclerView indicatorRecycler;

    /**
     * onCreate replaces this with the intent extra. If that extra is absent, the field becomes
     * null, and init's isEmpty call throws into its own catch.
     */
    public ArrayList<Attachments> attachments = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the extra does not cast, the exception is swallowed and the empty default list is
            // kept.
            attachments = (ArrayList<Attachments>) getIntent().getSerializableExtra("attachments");
        } catch (Exception e) {
        }
        init();
        setActionBarTitle(getIntent().getStringExtra("title"));
    }

    /**
     * Any exception during setup is swallowed. The action bar icons are still set, and
     * currentPosition then decides whether a first page is shown.
     */
    public final void init() {
        imagePager = (ViewPager) findViewById(R.id.imagePager);
        try {
            // A null or empty list throws or skips here, so no pager adapter or indicators are set
            // up, and showPage(0) below is skipped.
            if (!attachments.isEmpty()) {
                final ImagePagerAdapter ipa = new ImagePagerAdapter();
                imagePager.setAdapter(ipa);
                // Keeps three pages on each side of the current one built, so swiping within that
                // range does not inflate them again.
                imagePager.setOffscreenPageLimit(3);
                imagePager.setCurrentItem(0);

                indicatorRecycler = (RecyclerView) findViewById(R.id.indicatorRecycler);

                // With a span count of 1 and horizontal orientation, the grid lays all indicators
                // out in a single row.
                indicatorRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(),
                        1, GridLayoutManager.HORIZONTAL, false));
                RecyclerView.Adapter<GalleryIndicatorHolder> adapter = new GalleryIndicatorAdapter(attachments, this);
                indicatorRecycler.setAdapter(adapter);
                // The first attachment is flagged before notifyDataSetChanged, so the indicator
                // adapter draws it highlighted when it rebinds.
                attachments.get(0).setSelected(true);
                // Set only after every setup call above has succeeded. An exception anywhere
                // earlier leaves it at -1.
                currentPosition = 0;
                adapter.notifyDataSetChanged();
                indicatorRecycler.scrollToPosition(0);
                imagePager.addOnPageChangeListener(new PageChangeListener(this));
                indicatorRecycler.setOnTouchListener(new IndicatorTouchListener());
            }
        } catch (Exception e) {
        }

        // These icons include the download icon. showPage(0) below may replace them with back-only
        // icons for an image.
        getApplicationActionBar().setIcons(R.drawable.logo_back, 0, 0, R.drawable.vp_payment_download_pdf_icon);
        // Skipped when setup found no attachments, since there is no page to show.
        if (currentPosition >= 0) {
            showPage(0);
        }
    }

    /**
     * Builds a new page view per position from the attachments list. It uses each inflated view
     * both as the page and as its key.
     */
    public final class ImagePagerAdapter extends PagerAdapter {

        public ImagePagerAdapter() {
        }

        @Override
        public final int getCount() {
            return attachments.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, final int position) {
            View v = null;
            LayoutInflater mInflater = (LayoutInflater) container.getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated without a parent and added to the pager by hand below.
            // instantiateItem must do this itself because it returns the view as the page key.
            v = mInflater.inflate(R.layout.picture_browser_pager, null);

            WebView webView = (WebView) v.findViewById(R.id.webView);
            // File-scheme access is turned off before the preview helper below can load anything
            // into this WebView.
            webView.getSettings().setAllowFileAccess(false);
            CircularProgress mCircularProgress = (CircularProgress) v.findViewById(R.id.mCircularProgress);
            currentImageView = (CachedImageView) v.findViewById(R.id.image);

            currentImageView.setZoom(ContinuousCareGallery.this);
            currentImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Gives each page's image a transition name built from its position, so position 2
            // gets "2picture".
            ViewCompat.setTransitionName(currentImageView, String.valueOf(position) + "picture");
            // This local shadows the field, so the list is reached through the outer instance.
            Attachments attachments = ContinuousCareGallery.this.attachments.get(position);
            // The shared preview helper receives the image view, the WebView and the progress view
            // together with this attachment.
            AppUtils.showAttachmentPreview(currentImageView, attachments, webView, mCircularProgress);

            ((ViewPager) container).addView(v);

            return v;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // The key from instantiateItem is the view itself, so an identity check matches page
            // and key.
            return view == (View) object;
        }
    }

    /**
     * page must be a valid index and the title non-null, or get or contains throws. The extension
     * check is case-sensitive. For example, "scan.png" drops the download icon, while "scan.PNG"
     * or "report.pdf" keeps it.
     */
    public final void showPage(int page) {
        title = (attachments.get(page).getTitle());
        url = attachments.get(page).getUrl();
        if (title.contains(".jpg") || title.contains(".jpeg") || title.contains(".png")) {
            setActionBarIcons(R.drawable.logo_back, 0, 0, 0);
        } else
            setActionBarIcons(R.drawable.logo_back, 0, 0, R.drawable.vp_payment_download_pdf_icon);

    }

    @Override
    public final String getActivityId() {
        return "ContinuousCareGallery";
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_gallery;
    }

    @Override
    public final void onMenuMainButtonClick() {
        // Downloads the url of the page last passed to showPage. The listener is given this
        // activity to open the file afterwards.
        setFileDownloadListiner(url, this, new OpenDownloadedFileListener(this));
    }

    @Override
    public final void onMenuItemButtnCalick() {

    }

    @Override
    public final void onBackButtonCLick() {
        finish();
    }

    @Override
    public final int setActionBarTitle() {
        return R.string.ask_question_view_image_attachments;
    }

    @Override
    public final int[] setToolBarIcons() {
        // Only the back icon is set; a zero leaves a slot empty.
        int[] drawables = {R.drawable.logo_back, 0, 0, 0};
        return drawables;
    }

    @Override
    public final void onSearchButtonClick(String query) {

    }

    @Override
    public final void searchInitialClicked() {

    }

    @Override
    public final void searchBackClicked() {

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true and is cleared by the first denied entry. For example, {GRANTED, GRANTED}
        // downloads, and {GRANTED, DENIED} does not.
        boolean whatever = true;
        // Only request code 1941 is handled here; any other code has already gone to the base
        // class call above.
        if (requestCode == 1941) {
            // An empty result array, as when the request is interrupted, does nothing.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // download only when none of the requested permissions was denied
                    for (int permissionState : grantResults) {
                        if (permissionState == PackageManager.PERMISSION_DENIED) {
                            whatever = false;
                            break;
                        }
                    }
                    if (whatever) {
                        setFileDownloadListiner(url, this, new OpenDownloadedFileListener(this));

                    }
                    return;

                }
            }
        }
    }
}
