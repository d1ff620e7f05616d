/*
 * A composite widget that wraps a floating-label edit text inflated from a layout, fills its hint
 * and starting text from XML attributes, and hooks an auto-complete text watcher and focus
 * listener to it. Callers supply options through setStringArray. That method turns each string
 * into a Suggestion, builds a SuggestionAdapter over the shared suggestions list, and sets up the
 * window held by the PopupWindowManager with a list bound to that adapter. Tapping a row writes
 * its text into the field, moves the cursor to the end and dismisses the popup. The hosting
 * context must be a BaseActivity, because both the constructor and setStringArray cast it.
 */
package com.privonex.health.hp.customview.edittext.autocompleteedittext;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.autocomplete.AutoCompleteFocusListener;
import app.autocomplete.AutoCompleteTextWatcher;
import app.autocomplete.Suggestion;
import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;

import com.privonex.health.hp.managers.popup.PopupWindowManager;

import java.util.ArrayList;
import java.util.Objects;

public class AutoCompleteEditText extends RelativeLayout {

    public FloatingEditTextExt editText;

    public View rootView;

    public String hintAppearance;

    public String initialText = "";
    public boolean suggestionsVisible = false;
    public ListView suggestionList;
    /**
     * Filled by setStringArray, and the same list object is handed to the adapter as its items, so
     * both refer to one list.
     */
    public ArrayList<Suggestion> suggestions;
    public SuggestionAdapter adapter;

    /**
     * Created once in the constructor and reused by every setStringArray call, which refits its
     * popup window each time.
     */
    public PopupWindowManager popup;

    public boolean autoCompleteEnabled = true;

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflate call below attaches the layout's children directly to this RelativeLayout,
        // so findViewById on this view finds them.
        final LayoutInflater inflater = LayoutInflater.from(context);

        // Loading the view
        rootView = inflater.inflate(R.layout.custom_auto_complete_edittext, this);

        // Reads the AutoCompleteText styleable, and the array is recycled in the finally block
        // below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoCompleteText);

        // The field must be set first, because every getEditTextAutoComplete call below returns
        // it.
        setEditTextAutoComplete((FloatingEditTextExt) rootView.findViewById(R.id.editTextAutoComplete));

        // Reading parameters
        try {
            hintAppearance = typedArray.getString(R.styleable.AutoCompleteText_auto_hint_appearance);
            // Either attribute comes back null when it is not set in the XML.
            initialText = typedArray.getString(R.styleable.AutoCompleteText_auto_initial_text);

            // Applying attributes
            getEditTextAutoComplete().setHintTextAppearance(hintAppearance);
            getEditTextAutoComplete().setText(initialText);
        } finally {
            // Recycling in finally returns the array even if applying the attributes throws.
            typedArray.recycle();
        }

        getEditTextAutoComplete().setHintTextAppearance(hintAppearance);

        suggestionList = findViewById(R.id.listViewAutoSuggestion);

        suggestions = new ArrayList<>();
        // The context is cast to BaseActivity, so any other kind of context throws
        // ClassCastException here.
        popup = new PopupWindowManager((BaseActivity) getContext());

        // Text changes of the inner field are routed to an AutoCompleteTextWatcher bound to this
        // widget through the field's textChangeListener.
        getEditTextAutoComplete().textChangeListener = new AutoCompleteTextWatcher(this);

        // Focus changes of the inner field go to an AutoCompleteFocusListener bound to this
        // widget.
        getEditTextAutoComplete().setOnFocusChangeListener(new AutoCompleteFocusListener(this));
    }

    /**
     * Shows the message on the inner floating field.
     */
    public void setError(String message) {
        editText.setError(message);
    }

    public FloatingEditTextExt getEditTextAutoComplete() {
        return editText;
    }

    public String getText() {
        return getEditTextAutoComplete().getText().toString();
    }

    public void setEditTextAutoComplete(FloatingEditTextExt editText) {
        this.editText = editText;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Replaces the current suggestions with the given strings, in array order. Each call creates a
     * new adapter and re-inflates the popup content, and an empty array leaves the list empty.
     */
    public void setStringArray(String stringArray[]) {
        suggestions.clear();
        for (String obj : stringArray) {
            Suggestion suggestion = new Suggestion();
            suggestion.text = obj;
            suggestions.add(suggestion);
        }
        // The adapter receives the same suggestions list object, along with the popup manager and
        // the inline list view.
        adapter = new SuggestionAdapter((BaseActivity) getContext(), popup, suggestionList, suggestions);

        // Building the suggestion popup below the edit text
        PopupWindowManager popupManager = this.popup;
        View anchor = getEditTextAutoComplete();
        Objects.requireNonNull(popupManager);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Point point = new Point();
        point.x = location[0];
        point.y = (int) (anchor.getLayoutParams().height * 0.1 + location[1]);
        // Because inflate is given a non-null root, it attaches the popup layout to that container
        // and returns the container itself. popupView is then popup_element, and the list lookup
        // searches inside it.
        RelativeLayout popupRoot = (RelativeLayout) popupManager.activity.findViewById(R.id.popup_element);
        popupManager.popupView = ((LayoutInflater) popupManager.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.custom_popup_layout_auto_complete_list, popupRoot);
        ListView listView = (ListView) popupManager.popupView.findViewById(R.id.listViewAutoCompleteListVIew);
        ((RelativeLayout) popupManager.popupView.findViewById(R.id.bgLayout)).setBackgroundResource(R.drawable.white_background_card);
        listView.setAdapter(adapter);
        popupManager.popupWindow.setContentView(popupManager.popupView);
        popupManager.popupWindow.setFocusable(true);
        Activity activity = popupManager.activity;
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills the metrics from the activity's default display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        // The popup is sized at 80% of the screen width and 30% of its height, with the int cast
        // truncating: 1080x1920 gives 864 by 576 pixels.
        popupManager.popupWindow.setWidth((int) (widthPixels * 0.8));
        popupManager.popupWindow.setHeight((int) (heightPixels * 0.3));
        popupManager.popupWindow.setFocusable(false);
        popupManager.popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Each call makes a new adapter, so the listener is attached again to that adapter.
        adapter.selectionListener = new SuggestionAdapter.SelectionListener() {
            @Override
            public void onSelected(String text) {
                getEditTextAutoComplete().setText(text);
                // Puts the cursor after the chosen text: "Asthma" has length 6, so the cursor
                // lands at 6.
                getEditTextAutoComplete().setSelection(text.length());
                // Closes the popup through the manager created in the constructor.
                popup.dismiss();
            }
        };
    }
}
