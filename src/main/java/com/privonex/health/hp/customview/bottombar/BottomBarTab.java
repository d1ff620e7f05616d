/*
 * Vertical tab built in code: a frame holding the 24dp icon with the badge pinned to its top end
 * corner, then a single-line title below. BottomBar fills the colour, alpha and index fields
 * before the tab is first drawn. select and deselect set isActive, and applyState repaints the
 * icon and title from those fields. The badge is independent of selection and changes only through
 * setBadgeCount.
 */
package com.privonex.health.hp.customview.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ui.bottombar.DimensionUtils;

/**
 * One tab of the BottomBar: an icon over a title, with a round badge on the icon that shows a
 * count when it is above zero.
 */
public class BottomBarTab extends LinearLayout {

    public final ImageView iconView;
    public final TextView titleView;
    public final TextView badgeView;
    public int iconResId;
    public String title;
    public int indexInContainer;
    public int activeColor = Color.WHITE;
    public int inActiveColor = Color.LTGRAY;
    public float activeAlpha = 1f;
    public float inActiveAlpha = 0.6f;
    public int badgeBackgroundColor = Color.RED;
    public int badgeCount = 0;
    public boolean isActive = false;

    public BottomBarTab(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // 6dp of padding on every side, converted to pixels for the screen density.
        int padding = DimensionUtils.dpToPx(context, 6);
        setPadding(padding, padding, padding, padding);

        FrameLayout iconFrame = new FrameLayout(context);
        iconView = new ImageView(context);
        int iconSize = DimensionUtils.dpToPx(context, 24);
        iconFrame.addView(iconView, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));

        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setGravity(Gravity.CENTER);
        // A 16dp minimum in both directions keeps a one-digit badge round.
        int badgeSize = DimensionUtils.dpToPx(context, 16);
        badgeView.setMinWidth(badgeSize);
        badgeView.setMinHeight(badgeSize);
        // Hidden at first; setBadgeCount with a positive count is the only place that shows it.
        badgeView.setVisibility(GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        iconFrame.addView(badgeView, badgeParams);
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public final void setIconResId(int iconResId) {
        this.iconResId = iconResId;
        // 0 clears the icon instead of looking up a resource.
        iconView.setImageDrawable(iconResId == 0 ? null : ContextCompat.getDrawable(getContext(), iconResId));
    }

    public final void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    /**
     * Shows the count on the badge; zero or less hides the badge.
     */
    public final void setBadgeCount(int count) {
        badgeCount = count;
        // Negative counts are stored as given but hide the badge, just as 0 does.
        if (count <= 0) {
            badgeView.setVisibility(GONE);
            return;
        }
        // The oval is rebuilt on every positive count from badgeBackgroundColor as it is at that
        // moment, so a colour changed after the badge is shown appears on the next call.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(badgeBackgroundColor);
        badgeView.setBackground(background);
        // Counts above 99 are shown as "99+" so the badge keeps its size.
        badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
        badgeView.setVisibility(VISIBLE);
    }

    public final int getBadgeCount() {
        return badgeCount;
    }

    public final void select() {
        isActive = true;
        applyState();
    }

    public final void deselect() {
        isActive = false;
        applyState();
    }

    /**
     * Colours and fades icon and title for the current state.
     */
    public final void applyState() {
        int color = isActive ? activeColor : inActiveColor;
        float alpha = isActive ? activeAlpha : inActiveAlpha;
        titleView.setTextColor(color);
        // setColorFilter tints the whole icon drawable with the state colour, so the icon shows as
        // a flat shape of that colour.
        iconView.setColorFilter(color);
        iconView.setAlpha(alpha);
        titleView.setAlpha(alpha);
        // setSelected updates the view's selected state, so selector drawables set on the tab
        // follow isActive.
        setSelected(isActive);
    }
}
