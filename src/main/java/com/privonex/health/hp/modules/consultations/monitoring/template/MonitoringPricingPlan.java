/*
 * Binds one pricing-plan row. The constructor finds the note button and the price and month text
 * views inside the given view, makes the note button call showNote, and creates an
 * OrganizationInfoController from the view's context. setValue fills the price, the month label
 * and the optional note, and hides the note button when the note is null or blank. The price text
 * size is chosen from the trimmed price length and from whether a note is present.
 */
package com.privonex.health.hp.modules.consultations.monitoring.template;

import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

public class MonitoringPricingPlan {

    private RelativeLayout btnNote;
    private SmallTextView txtMonth, txtPricePri;
    private OrganizationInfoController organizationInfoController;
    private View view;

    /**
     * Note from the last setValue; null or blank counts as no note.
     */
    private String note;

    public MonitoringPricingPlan(View view) {
        this.view = view;
        init(view);

        organizationInfoController = new OrganizationInfoController(view.getContext());
    }

    /**
     * Returns the trimmed price, or an empty string for null or blank input; no currency text is
     * added.
     */
    private String getPriceWithCurrency(String price) {
        if (price == null || price.trim().isEmpty()) {
            return "";
        } else {
            return price.trim();
        }
    }

    private void init(View view) {
        btnNote = view.findViewById(R.id.btnNote);
        txtPricePri = view.findViewById(R.id.txtPricePri);
        txtMonth = view.findViewById(R.id.txtMonth);

        btnNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNote();
            }
        });
    }

    private boolean isNoteAvailable() {
        return note != null && !note.trim().isEmpty();
    }

    /**
     * Example: with a note present, "1250.00" (7 characters) selects list_row_3_text and
     * "12500.00" (8) selects list_row_4_text; without a note they get list_row_1_text and
     * list_row_2_text. Null or blank input leaves the text empty at list_row_1_text.
     */
    private void setPricePri(String price) {
        int dimenId = R.dimen.list_row_1_text;

        String priceTxt = "";
        if (price == null || price.trim().isEmpty()) {
        } else {
            priceTxt = getPriceWithCurrency(price);
            // Longer prices get a smaller text size, more so when the note button takes space
            switch (priceTxt.length()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    break;
                case 6:
                    dimenId = isNoteAvailable() ? R.dimen.list_row_2_text : R.dimen.list_row_1_text;
                    break;
                case 7:
                    dimenId = isNoteAvailable() ? R.dimen.list_row_3_text : R.dimen.list_row_1_text;
                    break;
                case 8:
                case 9:
                    dimenId = isNoteAvailable() ? R.dimen.list_row_4_text : R.dimen.list_row_2_text;
                    break;
                default:
                    dimenId = isNoteAvailable() ? R.dimen.list_row_5_text : R.dimen.list_row_2_text;
                    break;
            }
        }
        txtPricePri.setText(priceTxt);
        // getDimensionPixelSize already returns pixels, hence COMPLEX_UNIT_PX; any other unit
        // would scale the value a second time.
        txtPricePri.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimensionPixelSize(dimenId));
    }

    private void showDialog(String note) {

    }

    /**
     * Returns early for a null or blank note, the same case in which setValue hides the button.
     */
    private void showNote() {
        if (note == null || note.trim().isEmpty()) {
            return;
        }

        showDialog(note);
    }

    public void setPlanAvailable(Boolean available) {
        // INVISIBLE keeps the row's space in the layout, unlike GONE.
        view.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * message is a string resource id, resolved through the view's context.
     */
    public void setValue(String pricePri, int message, String note) {
        setValue(pricePri, view.getContext().getString(message), note);
    }

    public void setValue(String pricePri, String message, String note) {
        setPricePri(pricePri);
        txtMonth.setText(message);
        this.note = note;
        btnNote.setVisibility(isNoteAvailable() ? View.VISIBLE : View.GONE);
    }

    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }
}
