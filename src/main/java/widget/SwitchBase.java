/*
 * Layout base that turns drawing on and swaps its background between a stored colour and a fixed
 * grey as it is enabled or disabled.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the drawn switches: a layout that draws itself (onDraw runs) and remembers the colour
 * it had while enabled, so that a disabled switch turns grey and gets that colour back when
 * enabled again. Subclasses take the colour in setBackgroundColor and store it in
 * enabledBackgroundColor.
 */
public class SwitchBase extends RelativeLayout {

    public final int disabledBackgroundColor = Color.parseColor("#E2E2E2");
    /**
     * Stays 0, which is transparent, until a subclass stores a colour, so enabling before then
     * clears the background.
     */
    public int enabledBackgroundColor;

    public SwitchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; subclasses that draw their switch need it turned
        // on.
        setWillNotDraw(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setBackgroundColor(enabled ? enabledBackgroundColor : disabledBackgroundColor);
        // Requests a redraw so the subclass drawing matches the new state.
        invalidate();
    }
}
