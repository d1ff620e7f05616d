/*
 * Builds one child view per adapter item and lays them out left to right; all of them stay
 * attached, shifted left by scrollOffset. A data change from setAdapter or the observer sets
 * dataChanged. The next measure or layout then rebuilds every child before sizing them. A
 * horizontal drag past the touch slop takes the touch stream from the children and changes
 * scrollOffset, and onLayout clamps the offset to the content width. Taps no child consumes reach
 * the GestureDetector. It either hit-tests the children for an item click or runs the row click
 * listener.
 */
package com.privonex.health.hp.customview.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Adapter view that lays its items out in one horizontal row and scrolls sideways; a tap on an
 * item reaches the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;

    /**
     * How far the content is scrolled in pixels, from 0 up to contentWidth minus the visible
     * width.
     */
    private int scrollOffset;

    /**
     * The summed measured width of all children, set in onMeasure and used by clampOffset.
     */
    private int contentWidth;

    /**
     * Starts true so the first measure builds the children.
     */
    private boolean dataChanged = true;

    private final GestureDetector gestureDetector;

    /**
     * How far the finger must move sideways, in pixels, before a drag begins.
     */
    private final int touchSlop;

    /**
     * The x of the last touch event, used both for the slop test and for the scroll step of each
     * move.
     */
    private float lastX;

    private boolean dragging;

    /** What a tap on the row outside its items does (the monitoring graph rows set one); AdapterView itself refuses it. */
    private OnClickListener rowClickListener;

    /**
     * Both callbacks only mark the children as stale; the views are rebuilt during the next
     * measure or layout, not here.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // Unregisters from the old adapter so its changes no longer trigger a rebuild.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts scrolled to the left edge.
        scrollOffset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // There is no selection state, so this is always null.
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // A child's left already has the scroll subtracted, so adding scrollOffset back gives
            // its place in the content. Example: padding 10, offset 100, child at content x 300
            // has left 210, and 210 + 100 - 10 = 300.
            scrollOffset = getChildAt(position).getLeft() + scrollOffset - getPaddingLeft();
            clampOffset();
            requestLayout();
        }
    }

    private void populate() {
        // Everything is rebuilt from scratch, and getView gets a null convertView each time, so
        // every item gets a fresh view.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Items with no params default to their own width and the full row height.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            populate();
            dataChanged = false;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // MATCH_PARENT and WRAP_CONTENT heights both fall through to this spec, so children may be
        // as tall as the space inside the padding, but no taller.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST);
        int maxHeight = 0;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Children without a fixed pixel width measure at their natural width, so the sum can
            // exceed the view and become scrollable.
            int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : childHeightSpec;
            child.measure(widthSpec, heightSpec);
            contentWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int width = getPaddingLeft() + getPaddingRight() + contentWidth;
        int height = getPaddingTop() + getPaddingBottom() + maxHeight;
        // An exact height is kept as given; otherwise the tallest child plus padding is used,
        // limited by the parent.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), heightMode == MeasureSpec.EXACTLY ? heightSize : resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Covers a data change that arrives after the last measure. dataChanged is cleared before
        // measure so onMeasure does not rebuild the children a second time.
        if (dataChanged) {
            populate();
            dataChanged = false;
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        clampOffset();
        // Children start left of the padding by the scroll amount, so scrolled-off items get
        // negative x.
        int x = getPaddingLeft() - scrollOffset;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private void clampOffset() {
        int visible = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: 1200 px of content in an 800 px window gives a max of 400, so an offset of 500
        // is cut to 400; content narrower than the window gives 0.
        int max = Math.max(0, contentWidth - visible);
        scrollOffset = Math.max(0, Math.min(scrollOffset, max));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep taps; the row takes over once the finger moves sideways.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - lastX) > touchSlop) {
                    dragging = true;
                    // lastX is reset here so onTouchEvent scrolls from the point where the drag
                    // began, with no jump equal to the slop.
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent and children stop getting it.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Handles a drag that begins on empty space, where onInterceptTouchEvent has not
                // already set dragging.
                if (!dragging && Math.abs(event.getX() - lastX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Moving the finger left raises the offset: from lastX 300 to x 280 adds 20.
                    // The clamp is applied in the layout this requests.
                    scrollOffset += (int) (lastX - event.getX());
                    lastX = event.getX();
                    requestLayout();
                }
                break;
            default:
                break;
        }
        // Every event is handed to the detector as well, so it can report taps. Returning true
        // keeps the rest of the gesture coming to this view.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // The detector only reports later events such as a tap if onDown returns true.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A touch that became a drag does not also count as a tap.
            if (dragging) {
                return false;
            }
            Rect rect = new Rect();
            for (int i = 0; adapter != null && i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Hit rects are in this view's coordinates, the same ones as the event, so no
                // conversion is needed.
                child.getHitRect(rect);
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    // The child index is used as the position; populate adds one child per item in
                    // order, so the two match.
                    performItemClick(child, i, adapter.getItemId(i));
                    return true;
                }
            }
            // A tap that hits no item falls back to the row listener and is handled only if one is
            // set.
            if (rowClickListener != null) rowClickListener.onClick(HorizontalListView.this);
            return rowClickListener != null;
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        rowClickListener = listener;
    }
}
