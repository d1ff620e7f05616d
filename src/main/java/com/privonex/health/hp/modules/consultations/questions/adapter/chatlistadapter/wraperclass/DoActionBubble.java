/*
 * Holds the two action buttons of an inflated chat row so callers can reach them without repeating
 * view lookups. The constructor resolves both buttons once, and the public fields or setters can
 * replace them afterwards.
 */
package com.privonex.health.hp.modules.consultations.questions.adapter.chatlistadapter.wraperclass;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;

public class DoActionBubble {

    public RipplesButton actionButtonOne;
    public RipplesButton actionButtonTwo;

    /**
     * Both casts throw ClassCastException if the layout gives these ids a different view type. An
     * id missing from convertView leaves its field null.
     */
    public DoActionBubble(View convertView) {
        setActionButtonOne((RipplesButton) convertView
                .findViewById(R.id.actionButtonOne));
        setActionButtonTwo((RipplesButton) convertView
                .findViewById(R.id.actionButtonTwo));
    }

    public RipplesButton getActionButtonOne() {
        return actionButtonOne;
    }

    public RipplesButton getActionButtonTwo() {
        return actionButtonTwo;
    }

    public void setActionButtonOne(RipplesButton actionButtonOne) {
        this.actionButtonOne = actionButtonOne;
    }

    public void setActionButtonTwo(RipplesButton actionButtonTwo) {
        this.actionButtonTwo = actionButtonTwo;
    }

}
