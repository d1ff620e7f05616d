/*
 * Horizontal tab bar stacked over a full-size background view and a hidden overlay. The
 * constructor reads colours, alphas and a tab XML resource from the layout; setItems then parses
 * that resource into BottomBarTab views through addTab. All selection state is the single
 * currentTabPosition. refreshTabs walks every tab, and updateTab selects the one whose
 * indexInContainer equals that position, so each tab's indexInContainer must equal its place in
 * tabs. Clicks and code both go through selectTabAtPosition.
 */
package com.privonex.health.hp.customview.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.privonex.health.hp.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's copy of the bottom tab bar. Tabs come from the XML resource given in
 * bb_tabXmlResource (or setItems), one {@code <tab id="@+id/.." icon="@drawable/.." title=".."/>}
 * element each. A tap selects the tab and tells the OnTabSelectListener when the tab changed.
 */
public class BottomBar extends FrameLayout implements BottomBarController {

    /**
     * The attributes read from the layout, sorted ascending in the constructor as
     * obtainStyledAttributes needs; values are looked up by binary search.
     */
    private static final int[] ATTRS = {
            R.attr.bb_activeTabAlpha,
            R.attr.bb_activeTabColor,
            R.attr.bb_badgeBackgroundColor,
            R.attr.bb_inActiveTabAlpha,
            R.attr.bb_inActiveTabColor,
            R.attr.bb_tabXmlResource,
    };

    public final View backgroundView;
    public final View backgroundOverlay;
    public final LinearLayout tabContainer;
    public final List<BottomBarTab> tabs = new ArrayList<>();
    public OnTabSelectListener onTabSelectListener;
    /**
     * Index into tabs of the selected tab; it is also 0 when the bar has no tabs.
     */
    public int currentTabPosition = 0;
    /**
     * These defaults are copied into each tab by addTab, so changing them afterwards does not
     * restyle tabs already added.
     */
    public int activeTabColor = Color.WHITE;
    public int inActiveTabColor = Color.LTGRAY;
    public float activeTabAlpha = 1f;
    public float inActiveTabAlpha = 0.6f;
    public int badgeBackgroundColor = Color.RED;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundView = new View(context);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backgroundOverlay = new View(context);
        backgroundOverlay.setVisibility(INVISIBLE);
        addView(backgroundOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 0 means no resource. It stays 0 when attrs is null or the attribute is unset, and the
        // bar is then empty until setItems or addTab is called.
        int tabXmlResource = 0;
        if (attrs != null) {
            // Sorting a clone leaves ATTRS in its declared order. Every read then finds its index
            // with binarySearch in the sorted copy, because the TypedArray is indexed by position
            // in the array given to obtainStyledAttributes.
            int[] sorted = ATTRS.clone();
            Arrays.sort(sorted);
            TypedArray ta = context.obtainStyledAttributes(attrs, sorted);
            try {
                // Each default is the field's current value, so an unset attribute keeps the
                // initial colour or alpha.
                activeTabAlpha = ta.getFloat(Arrays.binarySearch(sorted, R.attr.bb_activeTabAlpha), activeTabAlpha);
                activeTabColor = ta.getColor(Arrays.binarySearch(sorted, R.attr.bb_activeTabColor), activeTabColor);
                badgeBackgroundColor = ta.getColor(Arrays.binarySearch(sorted, R.attr.bb_badgeBackgroundColor), badgeBackgroundColor);
                inActiveTabAlpha = ta.getFloat(Arrays.binarySearch(sorted, R.attr.bb_inActiveTabAlpha), inActiveTabAlpha);
                inActiveTabColor = ta.getColor(Arrays.binarySearch(sorted, R.attr.bb_inActiveTabColor), inActiveTabColor);
                tabXmlResource = ta.getResourceId(Arrays.binarySearch(sorted, R.attr.bb_tabXmlResource), 0);
            } finally {
                ta.recycle();
            }
        }
        // Tabs are built only after the style fields are read, because addTab copies those fields
        // into each tab.
        if (tabXmlResource != 0) {
            setItems(tabXmlResource);
        }
    }

    /**
     * Replaces the tabs with those of the XML resource and selects the first one.
     */
    public final void setItems(int xmlRes) {
        // Clearing first makes a second call replace the tabs rather than append to them, both in
        // the list and in the layout.
        tabs.clear();
        tabContainer.removeAllViews();
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Only start tags named tab create a tab; any other element, such as a root
                // wrapper, is walked past.
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    BottomBarTab tab = new BottomBarTab(getContext());
                    // Attributes are read without a namespace. An id that is not a resource
                    // reference gives View.NO_ID, and a missing icon gives 0, which leaves the
                    // icon empty.
                    tab.setId(parser.getAttributeResourceValue(null, "id", View.NO_ID));
                    tab.setIconResId(parser.getAttributeResourceValue(null, "icon", 0));
                    // A title given as a string resource is resolved through the context, a plain
                    // string is used as written, and a missing title gives null.
                    int titleRes = parser.getAttributeResourceValue(null, "title", 0);
                    tab.setTitle(titleRes != 0 ? getContext().getString(titleRes) : parser.getAttributeValue(null, "title"));
                    addTab(tab);
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // Any parse or resource failure ends setItems with an unchecked exception. Tabs added
            // before the failure stay in the bar, and the selection is not reset.
            throw new IllegalStateException("Could not read the bottom bar tabs", e);
        } finally {
            parser.close();
        }
        // Resetting to 0 and refreshing marks the first tab selected without calling the listener;
        // with no tabs, nothing is selected.
        currentTabPosition = 0;
        refreshTabs();
    }

    /**
     * Adds a tab at the end; each tab takes an equal share of the width.
     */
    public final void addTab(final BottomBarTab tab) {
        // The list size before adding equals the tab's index in tabs, which selection and clicks
        // rely on.
        tab.indexInContainer = tabs.size();
        tab.activeColor = activeTabColor;
        tab.inActiveColor = inActiveTabColor;
        tab.activeAlpha = activeTabAlpha;
        tab.inActiveAlpha = inActiveTabAlpha;
        tab.badgeBackgroundColor = badgeBackgroundColor;
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read when the click happens rather than captured when the tab is
                // added.
                selectTabAtPosition(tab.indexInContainer, true);
            }
        });
        tabs.add(tab);
        // Width 0 with weight 1 gives every tab the same width; with 4 tabs, each gets a quarter
        // of the container.
        tabContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        // Draws the new tab at once, selected only if its index equals currentTabPosition, so the
        // first tab added shows as selected.
        updateTab(tab);
    }

    public final BottomBarTab getTabWithId(int tabId) {
        // Linear scan: when ids repeat, the first tab wins, and an unknown id gives null.
        for (BottomBarTab tab : tabs) {
            if (tab.getId() == tabId) {
                return tab;
            }
        }
        return null;
    }

    public final BottomBarTab getTabAtPosition(int position) {
        // Positions out of range, including any position on an empty bar, give null instead of
        // throwing.
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public final int getTabCount() {
        return tabs.size();
    }

    public final int getCurrentTabPosition() {
        return currentTabPosition;
    }

    public final int getCurrentTabId() {
        BottomBarTab tab = getTabAtPosition(currentTabPosition);
        // With no tabs this returns View.NO_ID.
        return tab == null ? View.NO_ID : tab.getId();
    }

    /**
     * Selects the tab at the position. The listener is told only when the position changes; a
     * position outside the tabs throws IndexOutOfBoundsException.
     */
    public final void selectTabAtPosition(int position, boolean animate) {
        if (position < 0 || position >= tabs.size()) {
            throw new IndexOutOfBoundsException("Can't select tab at position " + position
                    + ". This BottomBar has no items at that position.");
        }
        // Compared before the assignment. Reselecting the current tab, for example tapping tab 2
        // while tab 2 is selected, still refreshes but calls no listener.
        boolean changed = position != currentTabPosition;
        currentTabPosition = position;
        refreshTabs();
        if (changed && onTabSelectListener != null) {
            // The listener gets the tab's view id, which is View.NO_ID for a tab whose XML had no
            // id resource.
            onTabSelectListener.onTabSelected(tabs.get(position).getId());
        }
    }

    /**
     * Sets the listener without telling it the current tab.
     */
    public final void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    /**
     * Redraws every tab for the selected position.
     */
    public final void refreshTabs() {
        for (BottomBarTab tab : tabs) {
            updateTab(tab);
        }
    }

    @Override
    public final void updateTab(BottomBarTab tab) {
        if (tab.indexInContainer == currentTabPosition) {
            tab.select();
        } else {
            tab.deselect();
        }
    }
}
