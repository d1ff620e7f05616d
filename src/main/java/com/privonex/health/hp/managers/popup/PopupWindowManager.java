/*
 * Manages one PopupWindow bound to an Activity and uses it for two kinds of popup: a short text
 * bubble that dismisses itself after three seconds, and an auto-complete list fed by one of two
 * adapter types. The public entry points turn an anchor view's screen location into a Point. They
 * then pass it to an OnWindow method, which inflates a layout and sets the shared window's
 * content, size and background. Showing the list takes two steps: a build call stores its root in
 * popupView, and a later showAutoFillPopup call with no adapter displays it. The isShowing flag is
 * set by those show calls and cleared by dismissPopup.
 */
package com.privonex.health.hp.managers.popup;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.autocompleteedittext.AutoCompleteAdapter;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.managers.display.DisplayManager;
import com.privonex.health.hp.modules.consultations.appointments.adapter.AutoCompleteAdapterAppointment;

public class PopupWindowManager {
    /**
     * Picks the vertical offset from the anchor and, for the text popup, which of the four bubble
     * backgrounds is drawn.
     */
    public enum POP_UP_POSITION {
        TOP_RIGHT, TOP_LEFT, BOTTOM_RIGHT, BOTTOM_LEFT,
    }

    public Activity activity;
    /**
     * Created once in the constructor and shared by every build, show and dismiss call; each build
     * replaces its content view and size.
     */
    public PopupWindow popupWindow;
    /**
     * Reported by popupIsshowing: set true by the no-adapter showAutoFillPopup overloads, cleared
     * by dismissPopup, and never touched by the text popup.
     */
    boolean isShowing = false;
    /**
     * Root of the last inflated auto-complete layout; showAutoFillPopup() passes it as the parent
     * for showAtLocation, so a build call must come first.
     */
    public View popupView;
    int x;

    public PopupWindowManager(Activity activity) {
        this.activity = activity;
        popupWindow = new PopupWindow(activity);
    }

    public void showSingleTextPopup(String message, POP_UP_POSITION position, View view) {
        int[] viewDim = new int[2];
        // viewDim receives the anchor's screen x and y; x is used as is and only y is shifted
        // below.
        view.getLocationOnScreen(viewDim);

        Point point = new Point();
        point.x = viewDim[0];

        // Top positions move down by 0.8 of the declared layout height and bottom positions move
        // up by the same amount, e.g. an anchor at y=400 with height 100 gives 480 or 320. A
        // wrap_content or match_parent height is a small negative constant, so the offset is then
        // about one pixel.
        switch (position){
            case TOP_LEFT:
                point.y = (int)(viewDim[1] + view.getLayoutParams().height * 0.8);
                break;
            case TOP_RIGHT:
                point.y = (int)(viewDim[1] + view.getLayoutParams().height * 0.8);
                break;
            case BOTTOM_RIGHT:
                point.y = (int)(viewDim[1] - view.getLayoutParams().height * 0.8);
                break;
            case BOTTOM_LEFT:
                point.y = (int)(viewDim[1] - view.getLayoutParams().height * 0.8);
                break;
        }
        showSingleTextPopupOnWindow(message, position, point);
    }

    private void showSingleTextPopupOnWindow(String message, POP_UP_POSITION position, Point point) {
        // With a non-null root, inflate attaches the new layout to popup_element and returns that
        // root, so the views below are found through it; without popup_element the inflated layout
        // itself is returned.
        RelativeLayout viewGroup = activity.findViewById(R.id.popup_element);
        LayoutInflater layoutInflater
                = (LayoutInflater)activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.custom_popup_layout, viewGroup);

        MediumTextViewSecondary textViewMessage = layout.findViewById(R.id.textViewMessage);
        RelativeLayout bgLayout = layout.findViewById(R.id.bgLayout);
        // The bubble background chosen here matches the offset direction applied by
        // showSingleTextPopup for the same position.
        switch (position){
            case TOP_LEFT:
                bgLayout.setBackgroundResource(R.drawable.pop_up_background_top_left);
                break;
            case TOP_RIGHT:
                bgLayout.setBackgroundResource(R.drawable.pop_up_background_top_right);
                break;
            case BOTTOM_RIGHT:
                bgLayout.setBackgroundResource(R.drawable.pop_up_background_bottom_right);
                break;
            case BOTTOM_LEFT:
                bgLayout.setBackgroundResource(R.drawable.pop_up_background_bottom_left);
                break;
        }


        textViewMessage.setText(message);
        // Both specs are 0, meaning UNSPECIFIED, so the text reports its natural size, and the
        // window size is scaled from that.
        textViewMessage.measure(0,0);

        //Creating the PopupWindow
        popupWindow.setContentView(layout);
        // Example: text measured at 200x40 px gives a 260x100 px window.
        popupWindow.setWidth((int)(textViewMessage.getMeasuredWidth()*1.3));
        popupWindow.setHeight((int)(textViewMessage.getMeasuredHeight()*2.5));
        popupWindow.setFocusable(true);

        //Clear the default translucent background
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //Showing the popup at the specified location, shifted 30px right and down
        popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, point.x + 30, point.y + 30);

        //Auto-dismiss after 3 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler posts to the calling thread's Looper, so the show call must run on a
                // Looper thread such as the UI thread; when the timer fires, it dismisses whatever
                // the shared window is showing at that moment.
                dismissPopup();
            }
        }, 3000);
    }

    /**
     * Called directly, through dismiss, and by the text popup's three-second timer.
     */
    public void dismissPopup(){

       popupWindow.dismiss();
       isShowing = false;
    }

    public void dismiss() {
        dismissPopup();
    }

    /**
     * Prepares the appointment auto-fill list for the anchor, sized as the given fractions of the
     * display; the adapter shows it below the anchor once it has matches.
     */
    public void show(Activity activity, View anchor, AutoCompleteAdapterAppointment autoCompleteAdapter, double widthRatio, double heightRatio) {
        int[] viewDim = new int[2];
        anchor.getLocationOnScreen(viewDim);
        // Builds the list and sets the default 80% by 30% size, then the two lines below override
        // it with the caller's ratios, e.g. 0.9 and 0.4 on a 1080x1920 display give 972x768;
        // nothing is shown yet.
        showAutoFillPopupOnWindow(autoCompleteAdapter, new Point(viewDim[0], viewDim[1]));
        DisplayManager displayManager = new DisplayManager(activity);
        popupWindow.setWidth((int)(displayManager.getDisplayWidth()*widthRatio));
        popupWindow.setHeight((int)(displayManager.getDisplayHeight()*heightRatio));
    }

    public boolean popupIsshowing(){
        return isShowing;
    }

    /**
     * Right and bottom are left and top plus the laid-out width and height, e.g. a 300x80 view at
     * (50,600) gives Rect(50,600,350,680); a null view or a NullPointerException while locating
     * gives null.
     */
    public static Rect locateViewUnder(View view) {
        if(view==null)
            return null;
        int[] location = new int[2];
        try{
            view.getLocationOnScreen(location);
        }catch (NullPointerException e){
            return null;
        }
        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();
        return rect;
    }

    /**
     * Placement matches showSingleTextPopup except TOP_RIGHT, which moves down only 0.1 of the
     * height (10 px for a 100 px anchor); this only builds the list, and a later showAutoFillPopup
     * call shows it.
     */
    public void showAutoFillPopup(AutoCompleteAdapter autoCompleteAdapter, POP_UP_POSITION position, View view) {
        int[] viewDim = new int[2];
        view.getLocationOnScreen(viewDim);

        Point point = new Point();
        point.x = viewDim[0];

        switch (position){
            case TOP_LEFT:
                point.y = (int)(viewDim[1] + view.getLayoutParams().height * 0.8);
                break;
            case TOP_RIGHT:
                point.y = (int)(viewDim[1] + view.getLayoutParams().height * 0.1);
                break;
            case BOTTOM_RIGHT:
                point.y = (int)(viewDim[1] - view.getLayoutParams().height * 0.8);
                break;
            case BOTTOM_LEFT:
                point.y = (int)(viewDim[1] - view.getLayoutParams().height * 0.8);
                break;
        }
        showAutoFillPopupOnWindow(autoCompleteAdapter, point);
    }

    /**
     * Appointment-adapter overload; here TOP_RIGHT moves down 0.15 of the height.
     */
    public void showAutoFillPopup(AutoCompleteAdapterAppointment autoCompleteAdapter, POP_UP_POSITION position, View view) {
        int[] viewDim = new int[2];
        view.getLocationOnScreen(viewDim);

        Point point = new Point();
        point.x = viewDim[0];

        switch (position){
            case TOP_LEFT:
                point.y = (int)(viewDim[1] + view.getLayoutParams().height * 0.8);
                break;
            case TOP_RIGHT:
                point.y = (int)(viewDim[1] + view.getLayoutParams().height * 0.15);
                break;
            case BOTTOM_RIGHT:
                point.y = (int)(viewDim[1] - view.getLayoutParams().height * 0.8);
                break;
            case BOTTOM_LEFT:
                point.y = (int)(viewDim[1] - view.getLayoutParams().height * 0.8);
                break;
        }
        showAutoFillPopupOnWindow(autoCompleteAdapter, point);
    }

    public void showAutoFillPopup() {
        // The flag is set before the show attempt, and a BadTokenException, thrown when the
        // activity's window token is no longer valid, is swallowed.
        isShowing = true;
        DisplayManager displayManager = new DisplayManager(activity);
        try {
            // The window's top-left goes to 10% of display width and 25% of display height, e.g.
            // (108, 480) on 1080x1920; popupView only supplies the window token.
            popupWindow.showAtLocation(
                    popupView,
                    Gravity.NO_GRAVITY,
                    (int)(displayManager.getDisplayWidth() * 0.1),
                    (int)(displayManager.getDisplayHeight() * 0.25));
        }catch (WindowManager.BadTokenException e){

        }
    }

    public void showAutoFillPopup(View view) {
        isShowing = true;
        DisplayManager displayManager = new DisplayManager(activity);
        try {
            // Drops the list under the anchor, shifted 45 px right and 60 px up from its
            // lower-left corner.
            popupWindow.showAsDropDown(view, 45, -60);
        }catch (WindowManager.BadTokenException e){

        }
    }

    public void showAutoFillPopupOnWindow(AutoCompleteAdapter autoCompleteAdapter, Point point) {
        RelativeLayout viewGroup = activity.findViewById(R.id.popup_element);
        LayoutInflater layoutInflater
                = (LayoutInflater)activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Uses the same root-attaching inflate as the text popup; popupView keeps the result for
        // the later show call.
        popupView = layoutInflater.inflate(R.layout.custom_popup_layout_auto_complete_list, viewGroup);

        RelativeLayout bgLayout = popupView.findViewById(R.id.bgLayout);
        bgLayout.setBackgroundResource(R.drawable.white_background_card);
        ListView autoCompleteListVIew = popupView.findViewById(R.id.listViewAutoCompleteListVIew);
        autoCompleteListVIew.setAdapter(autoCompleteAdapter);

        //Creating the PopupWindow
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        DisplayManager displayManager = new DisplayManager(activity);
        // Default size is 80% of display width by 30% of display height, e.g. 864x576 on
        // 1080x1920; show() overrides it with its own ratios.
        popupWindow.setWidth((int)(displayManager.getDisplayWidth()*0.8));
        popupWindow.setHeight((int)(displayManager.getDisplayHeight()*0.3));
        // Ends non-focusable, so key input and the soft keyboard stay with the activity's window
        // while the list is up.
        popupWindow.setFocusable(false);

        //Clear the default translucent background
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Mirrors the method above for the appointment adapter; layout or size changes need to be made
     * in both.
     */
    public void showAutoFillPopupOnWindow(AutoCompleteAdapterAppointment autoCompleteAdapter, Point point) {
        RelativeLayout viewGroup = activity.findViewById(R.id.popup_element);
        LayoutInflater layoutInflater
                = (LayoutInflater)activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.custom_popup_layout_auto_complete_list, viewGroup);

        RelativeLayout bgLayout = popupView.findViewById(R.id.bgLayout);
        bgLayout.setBackgroundResource(R.drawable.white_background_card);
        ListView autoCompleteListVIew = popupView.findViewById(R.id.listViewAutoCompleteListVIew);
        autoCompleteListVIew.setAdapter(autoCompleteAdapter);

        //Creating the PopupWindow
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        DisplayManager displayManager = new DisplayManager(activity);
        popupWindow.setWidth((int)(displayManager.getDisplayWidth()*0.8));
        popupWindow.setHeight((int)(displayManager.getDisplayHeight()*0.3));
        popupWindow.setFocusable(false);

        //Clear the default translucent background
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }
}
