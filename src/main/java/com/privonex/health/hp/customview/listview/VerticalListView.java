/*
 * Combines a ListView inside a SwipeRefreshLayout with an empty-state panel of image, title,
 * subtitle and action button, all inflated from one layout. The constructor finds the children,
 * disables pull-to-refresh and applies a one-pixel divider whose colour comes from an XML
 * attribute. setAdapter must run before notifyDataSetChanged or refreshEmptyState, because both
 * read the stored adapter, redraw its rows and then pick between list and empty panel by comparing
 * its count with minCount. Click and empty-state callbacks are kept in fields and called from
 * those paths.
 */
package com.privonex.health.hp.customview.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;


public class VerticalListView extends RelativeLayout {

    public View contentView;
    public SmallTextView textViewInfoText;
    public RelativeLayout emptyLayout;
    public MediumTextViewSecondary titleText;
    public MediumTextViewSecondary subText;
    public RipplesButton actionButton;
    public ImageViewBase imageViewListViewEmpty;
    public ListView listView;
    public RelativeLayout customListBase;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds a colour resource id, not a colour value. It stays 0 until the constructor stores the
     * attribute or the transparent fallback.
     */
    public int dividerColorRes = 0;
    /**
     * This is the row count treated as empty, and it is compared for equality. With minCount 1,
     * one row shows the empty panel, while zero rows take the non-empty branch.
     */
    public int minCount = 0;
    public ActionButtonClickListener actionButtonClickListener;
    public EmptyListener isEmptyListener;
    public BaseAdapter adapter;

    public interface ActionButtonClickListener {
        void onActionButtonClicked();
    }

    public VerticalListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children to it, so the lookups
        // below search those attached children.
        contentView = layoutInflater.inflate(R.layout.custom_vertical_list_view, this);

        setTextViewInfoText((SmallTextView) contentView.findViewById(R.id.textViewInfoText));
        emptyLayout = (RelativeLayout) contentView.findViewById(R.id.baseListViewEmpty);
        setImageViewListViewEmpty((ImageViewBase) contentView.findViewById(R.id.imageViewListViewEmpty));

        titleText = (MediumTextViewSecondary) contentView.findViewById(R.id.vListVIewTextTitle);
        subText = (MediumTextViewSecondary) contentView.findViewById(R.id.vListVIewTextSub);
        actionButton = (RipplesButton) contentView.findViewById(R.id.doActionButtonVList);

        listView = (ListView) contentView.findViewById(R.id.listViewCustom);
        customListBase = (RelativeLayout) contentView.findViewById(R.id.customListBase);
        customListBase.setBackgroundColor(Color.TRANSPARENT);


        swipeRefreshLayout = contentView.findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        // Pull-to-refresh stays off until a caller passes true to setRefreshEnabled.
        setRefreshEnabled(false);

        // Read the attributes that were used to declare this widget in the XML layout
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalDivider);
        try {
            // With no attribute set the divider falls back to the transparent colour.
            dividerColorRes = typedArray.getResourceId(R.styleable.VerticalDivider_vertical_divider_color, R.color.vertical_list_view_transparent);
        } catch(Exception ex) {

        } finally {
            // Recycling in finally returns the TypedArray even when the read throws, which leaves
            // dividerColorRes at 0.
            typedArray.recycle();
        }

        // Any failure while resolving the colour is swallowed, so the ListView keeps its default
        // divider.
        try {
            Drawable divider = new ColorDrawable(getResources().getColor(dividerColorRes));
            listView.setDivider(divider);
            // The height is in pixels, so the divider is one pixel thick at every screen density.
            listView.setDividerHeight(1);
        } catch (Exception ex) {
        }

        actionButton.getTextView().setAllCaps(true);
    }


    /**
     * The adapter is notified first so that the count read next is current. Both branches call the
     * empty listener, so it fires on every refresh and not only when the state flips. The empty
     * branch shows the panel but leaves the list's visibility unchanged.
     */
    public final void refreshEmptyState() {
        adapter.notifyDataSetChanged();
        if (adapter.getCount() == minCount) {
            emptyLayout.setVisibility(View.VISIBLE);
            if (this.isEmptyListener != null) {
                isEmptyListener.onEmptyStateChanged();
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if (this.isEmptyListener != null) {
                isEmptyListener.onEmptyStateChanged();
            }
        }
        // The info text is hidden on every call, whichever branch ran.
        getTextViewInfoText().setVisibility(View.GONE);
    }

    public final void stopRefreshing() {
        this.swipeRefreshLayout.setRefreshing(false);
    }


    public final void setRefreshEnabled(boolean enabled) {
        this.swipeRefreshLayout.setEnabled(enabled);
    }

    public RelativeLayout getCustomListBase() {
        return customListBase;
    }

    public RipplesButton getDoActionButtonVList() {
        return actionButton;
    }

    public ImageViewBase getImageViewListViewEmpty() {
        return imageViewListViewEmpty;
    }

    public ListView getListViewCustom() {
        return listView;
    }

    public SmallTextView getTextViewInfoText() {
        return textViewInfoText;
    }

    /**
     * The wrapper reads the field when the button is clicked, so replacing
     * actionButtonClickListener later takes effect without registering again.
     */
    public void setActionButtonClickListener(ActionButtonClickListener actionButtonClickListener) {
        this.actionButtonClickListener = actionButtonClickListener;
        actionButton.setOnClickListener(new RipplesButton.ClickListener() {
            @Override
            public final void onClick(View view) {
                VerticalListView.this.actionButtonClickListener.onActionButtonClicked();
            }
        });
    }

    /**
     * Redraws the rows and reapplies the empty state.
     */
    public void notifyDataSetChanged() {
        refreshEmptyState();
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setEmptyCaseImage(int resource) {
        getImageViewListViewEmpty().setImageResource(resource);
    }

    public void setImageViewListViewEmpty(ImageViewBase imageViewListViewEmpty) {
        this.imageViewListViewEmpty = imageViewListViewEmpty;
    }

    /**
     * Expects exactly three string resource ids, in the order title, subtitle, button label. Any
     * other count changes nothing.
     */
    public void setInfoText(int... params) {
        if (params.length == 3) {
            titleText.setText(getResources().getString(params[0]));
            subText.setText(getResources().getString(params[1]));
            actionButton.getTextView().setText(getResources().getString(params[2]));

            // An empty title string hides the title. Nothing in this class makes it visible again,
            // so a later non-empty title stays hidden.
            if (getResources().getString(params[0]).length() == 0) {
                titleText.setVisibility(GONE);
            }
        }
    }


    public void setIsEmptyListener(EmptyListener isEmptyListener) {
        this.isEmptyListener = isEmptyListener;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }


    public interface EmptyListener {
        void onEmptyStateChanged();
    }

    public void setTextViewInfoText(SmallTextView textViewInfoText) {
        this.textViewInfoText = textViewInfoText;
    }
}
