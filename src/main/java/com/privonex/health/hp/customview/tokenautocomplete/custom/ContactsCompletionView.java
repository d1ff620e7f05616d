/*
 * Turns each chosen object, which is expected to be a PersonModel, into a token view by inflating
 * a swappable layout and writing the person's display name into it. Typed text with no chosen
 * suggestion becomes a new PersonModel built from that text.
 */
package com.privonex.health.hp.customview.tokenautocomplete.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonex.health.hp.R;

import person.PersonModel;

import com.tokenautocomplete.TokenCompleteTextView;

public class ContactsCompletionView extends TokenCompleteTextView {

    /**
     * Read on every token inflation, so a change through setTextViewLayout affects only tokens
     * created after it. The layout's root must be a LinearLayout that holds a TextView with id
     * name.
     */
    public int textViewLayout = R.layout.tokenautocomplete_contact_token;

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public final View getViewForObject(Object object) {
        PersonModel p = (PersonModel) object;

        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) l.inflate(textViewLayout, (ViewGroup) ContactsCompletionView.this.getParent(), false);
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(p.displayName);

        return view;
    }

    @Override
    public final Object defaultObject(String completionText) {
        // Build a token from the typed text
        return new PersonModel<String>(completionText, completionText);
    }

    public void setTextViewLayout(int ID)
    {
        textViewLayout = ID;
    }

}
