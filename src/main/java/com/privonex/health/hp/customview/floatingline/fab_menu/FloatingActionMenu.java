/*
 * Arranges a main FloatingActionButton with an ImageView icon centred on it at the bottom right,
 * and stacks the action buttons upward from there, each label placed to the left of its button.
 * The opened flag drives everything: open and close switch every child except the main button and
 * the icon between VISIBLE and GONE, and rotate the icon. onMeasure and onLayout skip GONE
 * children, so a closed menu measures as just the main button. Action buttons join either from XML
 * in onFinishInflate or through addMenuButton, and both paths go through addLabel.
 */
package com.privonex.health.hp.customview.floatingline.fab_menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privonex.health.hp.R;

/**
 * Menu of FloatingActionButtons: a main button at the bottom right that opens and closes the menu,
 * with the action buttons stacked above it and each button's label to its left while open.
 * Children are the menu button, the toggle icon, then each action button and its label.
 */
public class FloatingActionMenu extends ViewGroup {

    public FloatingActionButton menuButton;

    public ImageView imageToggle;

    /**
     * Goes up by one on every addLabel call.
     */
    public int buttonsCount;

    private boolean opened;

    /**
     * Only records the last call to showMenuButton or hideMenuButton; the layout never reads it.
     */
    private boolean menuButtonHidden;

    /**
     * Gap of 12dp between stacked buttons and between a button and its label.
     */
    private final int spacing;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        menuButton = new FloatingActionButton(context);
        menuButton.setOnClickListener(new ToggleClickListener(this));
        imageToggle = new ImageView(context);
        imageToggle.setImageResource(R.drawable.fab_add);
        imageToggle.setScaleType(ImageView.ScaleType.CENTER);
        // The main button is added first and the icon second, so the icon draws on top of the
        // button. Children inflated from XML come after both.
        addView(menuButton, generateDefaultLayoutParams());
        addView(imageToggle, generateDefaultLayoutParams());
    }

    @Override
    protected void onFinishInflate() {
        // The loop below starts at the last child counted before any label exists, and addLabel
        // appends labels at the end, so the new labels are never revisited.
        super.onFinishInflate();
        // The action buttons declared in the layout get their labels, hidden until the menu opens.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof FloatingActionButton && child != menuButton) {
                addLabel((FloatingActionButton) child);
            }
        }
    }

    private void addLabel(FloatingActionButton button) {
        View label = button.getLabelView();
        // The cached label may already be attached, and adding a view that has a parent throws, so
        // the label is added only once.
        if (label.getParent() == null) {
            addView(label, generateDefaultLayoutParams());
        }
        buttonsCount++;
        // A button added while the menu is open shows at once; otherwise it stays GONE until open.
        int visibility = opened ? View.VISIBLE : View.GONE;
        button.setVisibility(visibility);
        label.setVisibility(visibility);
    }

    /**
     * Adds an action button (and its label) to the menu.
     */
    public void addMenuButton(FloatingActionButton button) {
        // Later buttons are added after earlier ones, so they are laid out further up the stack.
        addView(button, generateDefaultLayoutParams());
        addLabel(button);
    }

    public boolean isOpened() {
        return opened;
    }

    public void toggle(boolean animate) {
        if (opened) {
            close(animate);
        } else {
            open(animate);
        }
    }

    public void open(boolean animate) {
        opened = true;
        // VISIBLE also restores the scale of each action button through
        // FloatingActionButton.setVisibility.
        setItemsVisibility(View.VISIBLE);
        // A zero duration with animate false still goes through the animator but jumps straight to
        // the end angle.
        imageToggle.animate().rotation(45f).setDuration(animate ? 200 : 0).start();
    }

    public void close(boolean animate) {
        opened = false;
        setItemsVisibility(View.GONE);
        imageToggle.animate().rotation(0f).setDuration(animate ? 200 : 0).start();
    }

    private void setItemsVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Labels count as items too, so they open and close together with their buttons.
            if (child != menuButton && child != imageToggle) {
                child.setVisibility(visibility);
            }
        }
    }

    /**
     * Shows the whole menu (closed).
     */
    public void showMenu() {
        // The menu always reappears closed, whatever state it was hidden in.
        close(false);
        setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole menu.
     */
    public void hideMenu() {
        close(false);
        // INVISIBLE rather than GONE, so the menu keeps its measured space in the parent.
        setVisibility(View.INVISIBLE);
    }

    public void showMenuButton() {
        menuButtonHidden = false;
        menuButton.show();
        imageToggle.setVisibility(View.VISIBLE);
    }

    public void hideMenuButton() {
        menuButtonHidden = true;
        // Closing first stops the action buttons from showing without the main button beneath
        // them.
        close(false);
        menuButton.hide();
        imageToggle.setVisibility(View.INVISIBLE);
    }

    public boolean isMenuButtonHidden() {
        return menuButtonHidden;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        // Every child is measured here, including labels and the icon. The icon is never added to
        // the size, so it has to fit inside the main button.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int menuWidth = menuButton.getMeasuredWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Labels and the icon are not FloatingActionButtons and are skipped here; labels only
            // count through their button's row.
            if (child.getVisibility() == View.GONE || !(child instanceof FloatingActionButton)) {
                continue;
            }
            FloatingActionButton button = (FloatingActionButton) child;
            // Each row is at least as wide as the main button, because every button is centred on
            // the main button's column.
            int rowWidth = Math.max(button.getMeasuredWidth(), menuWidth);
            View label = button == menuButton ? null : button.getLabelView();
            if (label != null && label.getVisibility() != View.GONE) {
                rowWidth += spacing + label.getMeasuredWidth();
            }
            width = Math.max(width, rowWidth);
            // Heights are summed with a gap between rows. For three rows of 168 px and 36 px
            // spacing: 168, then 168+204=372, then 576.
            height += button.getMeasuredHeight() + (height > 0 ? spacing : 0);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        // Every button is centred on this x, which is the centre of the main button.
        int centerX = right - menuButton.getMeasuredWidth() / 2;
        menuButton.layout(right - menuButton.getMeasuredWidth(), bottom - menuButton.getMeasuredHeight(), right, bottom);
        int toggleLeft = centerX - imageToggle.getMeasuredWidth() / 2;
        // Centres the icon vertically on the main button.
        int toggleTop = bottom - menuButton.getMeasuredHeight() / 2 - imageToggle.getMeasuredHeight() / 2;
        imageToggle.layout(toggleLeft, toggleTop, toggleLeft + imageToggle.getMeasuredWidth(), toggleTop + imageToggle.getMeasuredHeight());
        // The first action row ends one spacing above the main button.
        int nextBottom = bottom - menuButton.getMeasuredHeight() - spacing;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == menuButton || !(child instanceof FloatingActionButton) || child.getVisibility() == View.GONE) {
                continue;
            }
            FloatingActionButton button = (FloatingActionButton) child;
            // Children are walked in index order, so the earliest-added action button sits nearest
            // the main button.
            int left = centerX - button.getMeasuredWidth() / 2;
            int top = nextBottom - button.getMeasuredHeight();
            button.layout(left, top, left + button.getMeasuredWidth(), nextBottom);
            View label = button.getLabelView();
            // Only labels this menu actually holds are placed, ending one spacing to the left of
            // the button and centred on it vertically.
            if (label.getParent() == this && label.getVisibility() != View.GONE) {
                int labelRight = left - spacing;
                int labelTop = top + (button.getMeasuredHeight() - label.getMeasuredHeight()) / 2;
                label.layout(labelRight - label.getMeasuredWidth(), labelTop, labelRight, labelTop + label.getMeasuredHeight());
            }
            // The next row goes on top of this one, one spacing higher.
            nextBottom = top - spacing;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Plain ViewGroup.LayoutParams built from the XML attributes, so children declared in XML
        // have to give layout_width and layout_height.
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * The main button opens and closes the menu.
     */
    static final class ToggleClickListener implements View.OnClickListener {
        private final FloatingActionMenu menu;

        ToggleClickListener(FloatingActionMenu menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            menu.toggle(true);
        }
    }
}
