package com.privonex.health.hp.modules.consultations.monitoring.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privonex.health.hp.R;

/**
 * One tab per ViewPager page. The strip scrolls to follow the pager and forwards pager events to
 * an optional external listener.
 */
public class MonitoringPatientSlidingTab extends HorizontalScrollView {

    /**
     * Allows complete control over the colors drawn in the tab layout.
     */
    public interface TabColorizer {

        /**
         * @return return the color of the indicator used when {@code position} is selected.
         */
        public int getIndicatorColor(int position);

        /**
         * @return return the color of the divider drawn to the right of {@code position}.
         */
        public int getDividerColor(int position);

    }

    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    public float ITEM_LENGTH = 0;

    private int mTitleOffset;

    private int mTabViewLayoutId;
    private int mTabViewTextViewId;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    private final MonitoringPatientSlidingTabStrip mTabStrip;

    public int displayWidth;
    public int displayHeight;

    public MonitoringPatientSlidingTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // Converts 24dp to pixels, so density 2.0 gives 48px. This space is left to the left of a
        // selected tab so the tab before it stays partly visible.
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        mTabStrip = new MonitoringPatientSlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The context must be an Activity, because the cast throws otherwise. Display size is read
        // once here and used for tab widths.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        displayHeight = displaymetrics.heightPixels;
        displayWidth = displaymetrics.widthPixels;

    }

    public MonitoringPatientSlidingTab(Context context) {
        this(context, null);
    }

    public MonitoringPatientSlidingTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Set the custom {@link TabColorizer} to be used.
     *
     * @param tabColorizer the new custom tab colorizer
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content
     * (number of tabs and tab titles) does not change after this call has been made.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so calling this again does not duplicate them.
        mTabStrip.removeAllViews();

        mViewPager = viewPager;
        if (viewPager != null) {
            // This must be set before populateTabStrip, because default tabs read it for their
            // width. For example, 4 pages give 0.25. Float division means zero pages give
            // Infinity, not an exception.
            ITEM_LENGTH = (float) 100 / (float) mViewPager.getAdapter().getCount() / 100;
            // This replaces any listener on the pager. Outside listeners must go through
            // setOnPageChangeListener, which receives forwarded events.
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab view is not set via
     * {@link #setCustomTabView(int, int)}.
     *
     * @return a TextView to use as the tab view
     */
    public TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                outValue, true);
        textView.setBackgroundResource(outValue.resourceId);

        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        // Uses half the padding horizontally and a quarter vertically. 16dp at density 2.0 gives
        // 32px, so 16px on the sides and 8px top and bottom.
        textView.setPadding((int) (padding * 0.5), (int) (padding * 0.25), (int) (padding * 0.5), (int) (padding * 0.25));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(lp);

        // This overrides the MATCH_PARENT width set above with an equal share of the display
        // width.
        textView.getLayoutParams().width = (int) (displayWidth * ITEM_LENGTH);

        return textView;
    }

    public ImageView createDefaultTabViewImage(Context context) {
        ImageView imageView = new ImageView(context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The width is always a quarter of the display and the height 8% of it, whatever the page
        // count.
        imageView.getLayoutParams().width = (int) (displayWidth * 0.25);
        imageView.getLayoutParams().height = (int) (displayHeight * 0.08);
        imageView.setImageResource(R.drawable.sample_icon);

        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        imageView.setPadding(padding, padding, padding, padding);

        return imageView;
    }

    /**
     * Set the custom layout to be inflated for the tab views.
     *
     * @param layoutResId Layout id to be inflated
     * @param textViewId  id of the {@link TextView} in the inflated view
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * Sets the colors to be used for tab dividers.
     *
     * @param colors an array of colors for each divider
     */
    public void setDividerColors(int... colors) {
        mTabStrip.setDividerColors(colors);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener} listener.
     *
     * @param listener listener to set
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Sets the colors to be used for indicating the selected tab.
     *
     * @param colors an array of colors for each divider
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // Only the first tab at rest scrolls flush to its left edge. For example, tab 2 with
            // left 400 and offset 48 scrolls to 352.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and then have an offset, we need to show the title
                targetScrollX -= mTitleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Builds one tab per page; called again, it replaces the tabs rather than adding more.
     */
    public void populateTabStrip() {
        mTabStrip.removeAllViews();
        final PagerAdapter adapter = mViewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {


            View tabView = null;
            TextView tabTitleView = null;

            // setCustomTabView must be called before setViewPager, because the tabs are built only
            // there.
            if (mTabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip,
                        false);
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }


            // The title view falls back to the tab itself when that tab is a TextView.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            tabTitleView.setTextColor(Color.WHITE);
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.app_font_path));
            tabTitleView.setTypeface(typeface);
            // This replaces the 12sp size set in createDefaultTabView.
            tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 13.0);

            tabView.setOnClickListener(tabClickListener);

            mTabStrip.addView(tabView);

        }
    }

    public class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int mScrollState;

        private InternalViewPagerListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            mTabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = mTabStrip.getChildAt(position);
            // The scroll follows the drag. For example, offset 0.5 on a 200px tab adds 100px.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The state is stored so onPageSelected only jumps while idle. During a drag,
            // onPageScrolled already moves the strip.
            mScrollState = state;

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0.0f);
                scrollToTab(position, 0);
            }

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

    }

    public class TabClickListener implements OnClickListener {
        private TabClickListener() {
        }

        @Override
        public void onClick(View v) {
            // The tab is found by identity. A click on a view not in the strip changes nothing.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                if (v == mTabStrip.getChildAt(i)) {
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }
}
