/*
 * Builds and drives the custom view of an AppCompat activity's action bar: a title, a search field
 * with a hint, search, menu-item and menu buttons, a progress layout and a notification button
 * with a count. The constructor finds the toolbar, makes it the support action bar, inflates the
 * custom view and binds its children, and the other methods rely on that setup. Search mode is a
 * visual state on the shared fields: doSearch shows the search field and hides the title, and
 * restoreActionBarToNormal and the home button undo this. Button clicks go to the
 * OnActionBarClickListener given to setOnActionListener, while opening and closing search go to a
 * SearchClickListener. Many public methods and fields are aliases that forward to one method or
 * point at one view.
 */
package com.privonex.health.hp.customview.actionbar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.edittext.EditTextBase;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.customview.textview.TitleTextView;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.managers.utils.Utils;
import com.privonex.health.hp.modules.inappnotification.ui.InAppActivity;

public class CustomActionBar {

    /**
     * setViews hides this layout at first, and the public alias fields below point at this same
     * object.
     */
    public RelativeLayout progressViewLayout;
    RelativeLayout rippleButtonBackLayout, rippleMenuItemLayout, rippleMenuLayout, rippleSearchLayout;
    EditTextBase editTextSearch;
    ActionBar actionBar;
    TitleTextView textViewTitleInActionBar;
    TextViewBase textViewHintText, textCount;
    RipplesButton rippleSearch, rippleMenu, imgNotify, rippleMenuItem;
    RelativeLayout titleEditTextRL;
    RelativeLayout rippleNotification;
    /**
     * The back drawable last passed to setIcons, which restoreActionBarToNormal puts back as the
     * up indicator; it stays 0 until setIcons gets a nonzero back.
     */
    int iconBack;
    /**
     * Set by setOnSearchClickListenet; getSearchClickListener prefers it over the public
     * searchListener.
     */
    SearchClickListener onSearchInitialClickListenet;
    AppCompatActivity mActivity;

    /**
     * The progress view of the bar under the names the screens use; all refer to progressViewLayout.
     */
    public View progressView;
    public RelativeLayout progressLayout;
    public RelativeLayout toolbarLayout;
    public RelativeLayout toolBarLayout;

    /**
     * The title view under the names the screens use.
     */
    public TitleTextView titleView;
    public TitleTextView titleText;
    public TitleTextView titleTextView;

    /**
     * Set by screens to hear when search mode opens and closes; used when no listener was given
     * through setOnSearchClickListenet.
     */
    public ActionBarSearchListener searchListener;

    /**
     * The activity's toolbar, null when its layout has none (the bar is then not set up); the
     * search field and its hint under the names the screens use.
     */
    public Toolbar toolbar;
    public EditTextBase searchEditText;
    public TextViewBase searchHintView;
    /**
     * Stays null until setOnActionListener runs, so that call must come before the home button is
     * pressed outside search mode or a search is submitted.
     */
    OnActionBarClickListener onActionBarClickListener;
    /**
     * One handler for the search field's Enter and Done keys, created in setViews and attached in
     * setOnActionListener.
     */
    EditorAction editorAction;

    /**
     * Sets up the bar at once, so the activity's layout holding R.id.toolbar must already be set
     * when the constructor runs.
     */
    public CustomActionBar(AppCompatActivity mActivity) {
        this.mActivity = mActivity;
        setUpActionBar(mActivity);
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    /**
     * Replaces only the stored reference; the activity's support action bar and the bound custom
     * views stay as they were.
     */
    public void setActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    private void setUpActionBar(Activity mActivity) {
        Toolbar toolbar = (Toolbar) mActivity.findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        // A screen's own bar takes the place of the one BaseActivity set on the same toolbar.
        ActionBar previous = ((AppCompatActivity) mActivity).getSupportActionBar();
        // The view removed is the custom view the earlier bar holds; when either the toolbar or
        // that bar is null, nothing is removed.
        if (toolbar != null && previous != null) toolbar.removeView(previous.getCustomView());
        // The home (back) button goes to the bar that is shown.
        if (mActivity instanceof app.base.BaseActivity) ((app.base.BaseActivity) mActivity).actionBar = this;
        ((AppCompatActivity) mActivity).setSupportActionBar(toolbar);
        actionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
        // With no action bar the method stops before any view is bound, so fields such as
        // editTextSearch stay null and setIcons returns early.
        if (actionBar == null)
            return;
        // Custom display must be on for the inflated view to show in the bar.
        actionBar.setDisplayShowCustomEnabled(true);
        View viewActionBar = mActivity.getLayoutInflater().inflate(R.layout.custom_action_bar_view, null);
        actionBar.setCustomView(viewActionBar);
        setViews(viewActionBar);
        mActivity.getWindow().getDecorView().findViewById(android.R.id.home);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // The title comes from textViewTitleInActionBar in the custom view, so the bar's own title
        // is switched off.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.logo_back);
    }

    /**
     * Binds the custom view's children and sets the starting state: the progress layout, search
     * field and hint start hidden, and the title shows as inflated.
     */
    private void setViews(View viewActionBar) {
        rippleButtonBackLayout = (RelativeLayout) viewActionBar.findViewById(R.id.rippleButtonBackLayout);
        rippleSearchLayout = (RelativeLayout) viewActionBar.findViewById(R.id.rippleSearchLayout);
        progressViewLayout = (RelativeLayout) viewActionBar.findViewById(R.id.progressViewLayout);
        rippleMenuItemLayout = (RelativeLayout) viewActionBar.findViewById(R.id.rippleMenuItemLayout);
        rippleMenuLayout = (RelativeLayout) viewActionBar.findViewById(R.id.rippleMenuLayout);
        titleEditTextRL = (RelativeLayout) viewActionBar.findViewById(R.id.titleEditTextRL);
        rippleNotification = (RelativeLayout) viewActionBar.findViewById(R.id.rippleNotification);
        textCount = (TextViewBase) viewActionBar.findViewById(R.id.textCount);
        imgNotify = (RipplesButton) viewActionBar.findViewById(R.id.imgNotify);
        progressViewLayout.setVisibility(View.GONE);
        textViewTitleInActionBar = (TitleTextView) viewActionBar.findViewById(R.id.textViewTitleInActionBar);
        // The alias fields are assigned only here, so they stay null when setUpActionBar returned
        // early.
        progressView = progressViewLayout;
        progressLayout = progressViewLayout;
        toolbarLayout = progressViewLayout;
        toolBarLayout = progressViewLayout;
        titleView = textViewTitleInActionBar;
        titleText = textViewTitleInActionBar;
        titleTextView = textViewTitleInActionBar;

        textViewHintText = (TextViewBase) viewActionBar.findViewById(R.id.textViewHintText);

        editTextSearch = (EditTextBase) viewActionBar.findViewById(R.id.editTextSearch);
        searchEditText = editTextSearch;
        searchHintView = textViewHintText;
        // TextView.setTextSize(float) reads 16 as scaled pixels.
        editTextSearch.setTextColor(Color.WHITE);
        editTextSearch.setTextSize(16);
        editTextSearch.setVisibility(View.GONE);
        textViewHintText.setVisibility(View.GONE);

        rippleSearch = (RipplesButton) viewActionBar.findViewById(R.id.rippleSearch);
        rippleMenuItem = (RipplesButton) viewActionBar.findViewById(R.id.rippleMenuItem);
        rippleMenu = (RipplesButton) viewActionBar.findViewById(R.id.rippleMenu);
        editorAction = new EditorAction();
        // This watcher is added first, so watchers a screen adds through setTextWatcher run after
        // it.
        editTextSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With empty text the hint shows only while the field is visible. For example,
                // restoreActionBarToNormal hides the field before clearing its text, so this check
                // keeps the hint hidden.
                if (editTextSearch.getText().length() == 0) {
                    if(editTextSearch.getVisibility() == View.VISIBLE){
                        textViewHintText.setVisibility(View.VISIBLE);
                    }else {
                        textViewHintText.setVisibility(View.GONE);
                    }
                    Log.v("LOG", "08Nov2016  2 textViewHintText VISIBLE");
                } else {
                    // Any typed character hides the hint.
                    textViewHintText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    public void setSearchHint(String message) {
        textViewHintText.setText(message);
    }

    /**
     * Looks up the string resource; an unknown id is caught and printed, and the title stays as it
     * was.
     */
    public void setActionBarTitle(int title) {
        try {
            if (textViewTitleInActionBar != null) {
                textViewTitleInActionBar.setText(mActivity.getResources().getString(title));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to the title view directly, so the bar must have been set up.
     */
    public void setActionBarTitle(String title) {
        textViewTitleInActionBar.setText(title);
    }

    public TitleTextView getActionBarTitleText() {
        return textViewTitleInActionBar;
    }

    public void setOnSearchClickListenet(SearchClickListener onSearchClickListenet) {
        this.onSearchInitialClickListenet = onSearchClickListenet;
    }

    public RipplesButton getRippleSearchView() {
        return rippleSearch;
    }

    /**
     * Returns the same layout object as progressViewLayout and its alias fields.
     */
    public View getProgressBar() {
        return progressViewLayout;
    }

    /**
     * Hides the keyboard first. In search mode, meaning the field is visible, it closes search and
     * tells the search listener; otherwise it passes the press to onBackButtonCLick.
     */
    public void onHomeButtonClicked() {
        Utils.hideSoftKeyboard(mActivity);
        if (editTextSearch.getVisibility() == View.VISIBLE) {
            restoreActionBarToNormal();
            if (getSearchClickListener() != null) {
                getSearchClickListener().searchBackClicked();
            }
        } else
            onActionBarClickListener.onBackButtonCLick();
    }

    /**
     * Puts back the back icon saved by setIcons after clearing the search state.
     */
    public void restoreActionBarToNormal() {
        editTextSearch.setVisibility(View.GONE);
        textViewHintText.setVisibility(View.GONE);
        textViewTitleInActionBar.setVisibility(View.VISIBLE);
        editTextSearch.setText("");
        if (actionBar != null)
            actionBar.setHomeAsUpIndicator(iconBack);
    }

    /**
     * The menu handlers capture the listener passed in, while doSearch reads the field, so after
     * each call both refer to the same listener.
     */
    public void setOnActionListener(OnActionBarClickListener onActionBarClickListener) {
        this.onActionBarClickListener = onActionBarClickListener;
        rippleSearch.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        editTextSearch.setOnEditorActionListener(editorAction);

        rippleMenuItem.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionBarClickListener.onMenuItemButtnCalick();
            }
        });

        rippleMenu.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionBarClickListener.onMenuMainButtonClick();
            }
        });
    }

    /**
     * Adds rather than replaces, so each call stacks another watcher on the search field.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        editTextSearch.addTextChangedListener(textWatcher);
    }

    /**
     * Trimmed, so an entry of only spaces gives an empty string.
     */
    public String getSearchText() {
        return editTextSearch.getText().toString().trim();
    }

    /**
     * Toggles on the search field's visibility: a press with the field hidden opens search mode,
     * and a press with it shown submits.
     */
    private void doSearch() {
        if (editTextSearch.getVisibility() == View.VISIBLE) {
            // The empty check is on the untrimmed text, so a query of only spaces passes it and
            // reaches onSearchButtonClick as an empty string.
            if (editTextSearch.getText().toString().length() > 0) {
                onActionBarClickListener.onSearchButtonClick(editTextSearch.getText().toString().trim());
                Utils.hideSoftKeyboard(mActivity);
            }
        } else {
            // The search listener hears of the opening before the views change.
            if (getSearchClickListener() != null) {
                getSearchClickListener().searchInitialClicked();
            }
            editTextSearch.setVisibility(View.VISIBLE);
            textViewHintText.setVisibility(View.VISIBLE);
            Log.v("LOG","08Nov2016  1 textViewHintText VISIBLE");
            textViewTitleInActionBar.setVisibility(View.GONE);
            // Search mode shows logo_back as the up indicator whatever back icon setIcons set, and
            // restoreActionBarToNormal puts that icon back.
            if (actionBar != null)
                actionBar.setHomeAsUpIndicator(R.drawable.logo_back);
            // Focus comes before the keyboard is shown, so typing goes to the search field.
            editTextSearch.requestFocus();
            Utils.showSoftKey(mActivity);
        }
    }

    /**
     * Each argument is a drawable id: 0 hides that button's layout, and any other id sets its
     * image and shows it. For example, setIcons(R.drawable.logo_back, 0, 0, 0) shows only the back
     * button and hides search, menu item and menu.
     */
    public void setIcons(int back, int search, int menuItem, int menu) {
        if(actionBar == null) {
            return;
        }

        // A 0 back also turns off the home-as-up display, and a later nonzero back does not turn
        // it on again.
        if (back == 0) {
            rippleButtonBackLayout.setVisibility(View.GONE);
            actionBar.setDisplayHomeAsUpEnabled(false);
        } else {
            // Saved so restoreActionBarToNormal can restore it after search mode.
            iconBack = back;
            actionBar.setHomeAsUpIndicator(back);
            rippleButtonBackLayout.setVisibility(View.VISIBLE);
        }

        if (search == 0) {
            rippleSearchLayout.setVisibility(View.GONE);
        } else {
            rippleSearch.setRippleImage(search);
            rippleSearchLayout.setVisibility(View.VISIBLE);
        }

        if (menuItem == 0) {
            rippleMenuItemLayout.setVisibility(View.GONE);
        } else {
            rippleMenuItem.setRippleImage(menuItem);
            rippleMenuItemLayout.setVisibility(View.VISIBLE);
        }

        if (menu == 0) {
            rippleMenuLayout.setVisibility(View.GONE);
        } else {
            rippleMenu.setRippleImage(menu);
            rippleMenuLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The count badge is hidden only for the exact string 0, so 00 or an empty string still shows
     * it, and a null count throws NullPointerException at equals.
     */
    public void setNotification(String count, final Activity activity) {

        rippleNotification.setVisibility(View.VISIBLE);
        if (!count.equals("0")) {
            textCount.setVisibility(View.VISIBLE);
            textCount.setText("" + count);
        } else {
            textCount.setVisibility(View.GONE);
        }
        // The layout, the icon and the badge each open InAppActivity, so a tap on any part of the
        // button works; the intent is built from mActivity but started from the activity passed
        // in.
        rippleNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inAppintent = new Intent(mActivity, InAppActivity.class);
                activity.startActivity(inAppintent);
            }
        });

        imgNotify.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inAppintent = new Intent(mActivity, InAppActivity.class);
                activity.startActivity(inAppintent);
            }
        });

        textCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inAppintent = new Intent(mActivity, InAppActivity.class);
                activity.startActivity(inAppintent);
            }
        });

    }

    public void setNotificationCount(String count, Activity activity) {
        setNotification(count, activity);
    }

    public void onHomeClicked() {
        onHomeButtonClicked();
    }

    /**
     * Falls back to the public searchListener field, which may also be null; callers check for
     * null before using the result.
     */
    private SearchClickListener getSearchClickListener() {
        return onSearchInitialClickListenet != null ? onSearchInitialClickListenet : searchListener;
    }

    /**
     * Both forward to setOnActionListener; an ActionBarListener is an OnActionBarClickListener
     * with nothing added.
     */
    public void setActionBarListener(ActionBarListener listener) {
        setOnActionListener(listener);
    }

    public void setListener(ActionBarListener listener) {
        setOnActionListener(listener);
    }

    /**
     * These title and icon aliases forward their arguments unchanged, so the int titles go through
     * the resource lookup and the icons follow the 0-hides rule of setIcons.
     */
    public void setTitle(int title) {
        setActionBarTitle(title);
    }

    public void setAppTitle(int title) {
        setActionBarTitle(title);
    }

    public void setTitleText(int title) {
        setActionBarTitle(title);
    }

    public void setButtonIcons(int back, int search, int menuItem, int menu) {
        setIcons(back, search, menuItem, menu);
    }

    public void setLeftIcon(int back, int search, int menuItem, int menu) {
        setIcons(back, search, menuItem, menu);
    }

    public void setButtons(int back, int search, int menuItem, int menu) {
        setIcons(back, search, menuItem, menu);
    }

    public void setLeftButton(int back, int search, int menuItem, int menu) {
        setIcons(back, search, menuItem, menu);
    }

    public void setMenus(int back, int search, int menuItem, int menu) {
        setIcons(back, search, menuItem, menu);
    }

    public void setToolbarIcons(int back, int search, int menuItem, int menu) {
        setIcons(back, search, menuItem, menu);
    }

    /**
     * The listener of the bar's buttons under the name the screens use.
     */
    public interface ActionBarListener extends OnActionBarClickListener {
    }

    /**
     * Neither adds methods, so any of these types can be stored in searchListener or passed as a
     * SearchClickListener.
     */
    public interface ActionBarSearchListener extends SearchClickListener {
    }

    public interface SearchListener extends ActionBarSearchListener {
    }

    /**
     * Gets the trimmed query on submit, back presses outside search mode, and the menu-item and
     * menu button clicks.
     */
    public interface OnActionBarClickListener {
        void onSearchButtonClick(String searchKeyWord);

        void onBackButtonCLick();

        void onMenuItemButtnCalick();

        void onMenuMainButtonClick();
    }

    /**
     * searchInitialClicked fires as search mode opens, before the field shows; searchBackClicked
     * fires after the home button has closed search mode.
     */
    public interface SearchClickListener {
        void searchInitialClicked();

        void searchBackClicked();
    }

    public class EditorAction implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int action, KeyEvent event) {

            // Runs the same toggle as the search button, whether from an Enter key event or the
            // Done action.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (action == EditorInfo.IME_ACTION_DONE)) {
                doSearch();
            }

            // Returning false leaves the event unconsumed, so the system's default handling of the
            // key still runs.
            return false;
        }

    }
}
