/*
 * Combines a RecyclerView with an empty-state panel of image, title, subtitle and action button,
 * plus an info text, all inflated from one layout. refreshEmptyState does the main work. It
 * redraws the adapter's items and then picks which of list, empty panel and info text to show,
 * using the item count, minCount and a refreshing flag. setRefreshingState updates that flag and
 * then recomputes the choice. setAdapter must come before any refresh, since the count is read
 * from the stored adapter. Scroll changes can be forwarded as deltas through
 * ScrollChangeForwarder, and click and empty-state callbacks live in fields.
 */
package com.privonex.health.hp.customview.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;


public class VerticalRecyclerView extends RelativeLayout {
    public View contentView;
    public SmallTextView textViewInfoText;
    public RelativeLayout emptyLayout;
    public MediumTextViewSecondary titleText;
    public MediumTextViewSecondary subText;
    public RipplesButton actionButton;
    public ImageViewBase imageViewListViewEmpty;
    public RecyclerView recyclerViewCustom;
    public RelativeLayout customListBase;
    /**
     * This is the item count treated as empty, compared for equality. With minCount 0, zero items
     * counts as empty and any other count shows the list.
     */
    public int minCount = 0;
    public ActionButtonClickListener actionButtonClickListener;
    public EmptyListener isEmptyListener;
    public RecyclerView.Adapter adapter;

    /**
     * While true, an empty list shows the info text instead of the empty panel. Within this class,
     * only setRefreshingState changes it.
     */
    public boolean refreshing = false;





    public interface ActionButtonClickListener {
        void onActionButtonClicked();
    }

    public interface EmptyListener {
        void onEmptyStateChanged();
    }

    public interface ScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        contentView = layoutInflater.inflate(R.layout.custom_vertical_recycler_view, this);

        setTextViewInfoText((SmallTextView) contentView.findViewById(R.id.textViewInfoText));
        emptyLayout = (RelativeLayout) contentView.findViewById(R.id.baseListViewEmpty);
        setImageViewListViewEmpty((ImageViewBase) contentView.findViewById(R.id.imageViewListViewEmpty));

        titleText = (MediumTextViewSecondary) contentView.findViewById(R.id.vListVIewTextTitle);
        subText = (MediumTextViewSecondary) contentView.findViewById(R.id.vListVIewTextSub);
        actionButton = (RipplesButton) contentView.findViewById(R.id.doActionButtonVList);

        recyclerViewCustom = (RecyclerView) contentView.findViewById(R.id.recyclerViewCustom);
        customListBase = (RelativeLayout) contentView.findViewById(R.id.customListBase);
        customListBase.setBackgroundColor(Color.TRANSPARENT);


        // Read the attributes that were used to declare this widget in the XML layout
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalDivider);
        try {
            typedArray.getResourceId(R.styleable.VerticalDivider_vertical_divider_color, R.color.vertical_list_view_transparent);
        } catch (Exception ignored) {

        } finally {
            // Recycling in finally returns the TypedArray even when the read throws.
            typedArray.recycle();
        }


        actionButton.getTextView().setAllCaps(true);
    }

    private void setViewRefreshing(boolean refreshState) {
        refreshing = refreshState;
    }

    /**
     * Exceptions from the adapter's notify are printed and ignored so the visibility logic still
     * runs. getItemCount below still needs a non-null adapter.
     */
    public final void refreshEmptyState() {
        try {
            adapter.notifyDataSetChanged();
        } catch(Exception e) {
            e.printStackTrace();
        }
        if (adapter.getItemCount() == minCount) {
            // While refreshing, an empty list shows the info text and returns early, so the last
            // line cannot hide the text and the empty listener is skipped. For example, minCount 0
            // with zero items and refreshing true leaves the panel gone and the info text visible.
            if (refreshing) {
                emptyLayout.setVisibility(View.GONE);
                getTextViewInfoText().setVisibility(View.VISIBLE);
                return;
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                if (this.isEmptyListener != null) {
                    isEmptyListener.onEmptyStateChanged();
                }
            }
        } else {
            // Only this branch touches the RecyclerView's visibility. The empty branches leave it
            // as it was.
            recyclerViewCustom.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if (this.isEmptyListener != null) {
                isEmptyListener.onEmptyStateChanged();
            }
        }
        // Only the non-refreshing paths reach this line, so the info text is hidden whenever the
        // list or the empty panel is shown.
        getTextViewInfoText().setVisibility(View.GONE);
    }


    /**
     * The flag is set before recomputing so that refreshEmptyState sees the new state. Passing
     * false after a refresh replaces the info text with the empty panel if the list is still
     * empty.
     */
    public final void setRefreshingState(boolean state) {
        setViewRefreshing(state);
        refreshEmptyState();
    }



    public final void hideActionButton() {
        actionButton.setVisibility(View.GONE);
    }


    /**
     * setter and getters
     */

    public RelativeLayout getCustomListBase() {
        return customListBase;
    }

    public RipplesButton getDoActionButtonVList() {
        return actionButton;
    }

    public ImageViewBase getImageViewListViewEmpty() {
        return imageViewListViewEmpty;
    }

    public RecyclerView getRecyclerViewCustom() {
        return recyclerViewCustom;
    }

    public SmallTextView getTextViewInfoText() {
        return textViewInfoText;
    }


    /**
     * The wrapper reads the field when the button is clicked, so reassigning
     * actionButtonClickListener later takes effect without registering again.
     */
    public void setActionButtonClickListener(ActionButtonClickListener actionButtonClickListener) {
        this.actionButtonClickListener = actionButtonClickListener;
        actionButton.setOnClickListener(new RipplesButton.ClickListener() {
            @Override
            public final void onClick(View view) {
                VerticalRecyclerView.this.actionButtonClickListener.onActionButtonClicked();
            }
        });

    }

    /**
     * Redraws the rows and reapplies the empty state.
     */
    public void notifyDataSetChanged() {
        refreshEmptyState();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerViewCustom.setAdapter(adapter);
    }

    public void setEmptyCaseImage(int resource) {
        getImageViewListViewEmpty().setImageResource(resource);
    }

    public void setImageViewListViewEmpty(ImageViewBase imageViewListViewEmpty) {
        this.imageViewListViewEmpty = imageViewListViewEmpty;
    }

    /**
     * Expects exactly three string resource ids: title, subtitle and button label. Any other count
     * is ignored, and an empty title hides the title view.
     */
    public void setInfoText(int... params) {
        if (params.length == 3) {
            titleText.setText(getResources().getString(params[0]));
            subText.setText(getResources().getString(params[1]));
            actionButton.getTextView().setText(getResources().getString(params[2]));

            if (getResources().getString(params[0]).length() == 0) {
                titleText.setVisibility(GONE);
            }
        }
    }

    /**
     * Takes the same three-value contract as setInfoText, but with literal strings. A null title
     * throws at the length check.
     */
    public void setInfoTextString(String... params) {
        if (params.length == 3) {
            titleText.setText(params[0]);
            subText.setText(params[1]);
            actionButton.getTextView().setText(params[2]);

            if (params[0].length() == 0) {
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

    /**
     * @param scrollChangeListener : Similar to scroll listener from scrollView but for this custom Vertical Recycler view
     * */
    public void setOnScrollChangeListener(ScrollListener scrollChangeListener) {
        // A null listener returns early, so any listener already on the RecyclerView stays in
        // place.
        if (scrollChangeListener == null) {
            return;
        }
        try {
            // View.setOnScrollChangeListener needs API level 23. Any exception here is swallowed,
            // and then no scroll events are forwarded.
            getRecyclerViewCustom().setOnScrollChangeListener(new ScrollChangeForwarder(scrollChangeListener));
        } catch (Exception ignored){

        }
    }

    public void setTextViewInfoText(SmallTextView textViewInfoText) {
        this.textViewInfoText = textViewInfoText;
    }
}
