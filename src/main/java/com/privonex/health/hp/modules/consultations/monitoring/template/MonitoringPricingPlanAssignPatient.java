/*
 * Drives a selectable plan row used when assigning a patient. It tracks whether the row is
 * selected and whether the plan is available, and restyles the background, texts, select label and
 * check indicator when either changes. Clicks on the base layout reach the registered listener
 * only while the plan is available. setValue writes the month label and, only while available, the
 * price, recording whether the price matches the localised free text. The row starts available and
 * unselected, and both setters ignore calls that don't change the state.
 */
package com.privonex.health.hp.modules.consultations.monitoring.template;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;

import app.util.AppUtils;

public class MonitoringPricingPlanAssignPatient {

    private LinearLayout lytBase;
    private TextViewBase txtMonth, txtPricePri;
    private TextViewBase lblSelectPlan;
    private RelativeLayout imgSelected;

    private View.OnClickListener onClickListener;

    /**
     * Set to unselected and available in init; both setters compare against these values to skip
     * repeated restyling.
     */
    private boolean selected, available;

    /**
     * Localised free and not-available labels, read once from resources in init.
     */
    private String Free, NOT_AVAILABLE;

    private boolean free;

    private View view;

    public MonitoringPricingPlanAssignPatient(View view) {
        this.view = view;
        init(view);
    }

    private void init(View view) {
        lytBase = view.findViewById(R.id.lytBase);
        txtMonth = view.findViewById(R.id.txtMonth);
        txtPricePri = view.findViewById(R.id.txtPricePri);
        lblSelectPlan = view.findViewById(R.id.lblSelectPlan);
        imgSelected = view.findViewById(R.id.imgSelected);

        // Forwards the row's root view rather than the clicked layout, and drops clicks while the
        // plan is unavailable or before a listener is set.
        lytBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null && available) {
                    onClickListener.onClick(view);
                }
            }
        });

        Free = view.getResources().getString(R.string.monitoring_detail_free);
        NOT_AVAILABLE = view.getResources().getString(
                R.string.monitoring_detail_not_available);

        selected = false;
        available = true;
    }

    /**
     * The display is trimmed, but the free check compares the untrimmed input ignoring case, so "
     * Free " is shown trimmed yet leaves free false.
     */
    private void setPricePri(String pricePri) {
        txtPricePri.setText(pricePri.trim());
        free = Free.equalsIgnoreCase(pricePri);

    }

    /**
     * A null or blank price hides the price view and leaves free at its earlier value.
     */
    private void setValue(String pricePri) {

        if (pricePri == null || pricePri.trim().isEmpty()) {
            txtPricePri.setVisibility(View.GONE);
        } else {
            setPricePri(pricePri);
            txtPricePri.setVisibility(View.VISIBLE);
        }
    }

    public boolean isFree() {
        return free;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Marking the plan unavailable replaces the price with the not-available text. Marking it
     * available again restores the styling but not the price, so setValue has to be called
     * afterwards for a price to show.
     */
    public void setAvailable(boolean available) {
        if (this.available == available) {
            return;
        }

        if (available == false) {
            txtPricePri.setText(NOT_AVAILABLE);
            txtPricePri.setFontStyle(Typeface.NORMAL);
            lblSelectPlan.setVisibility(View.GONE);
            imgSelected.setVisibility(View.GONE);
            txtPricePri.setTextColor(AppUtils.getColor2(
                    view.getContext(),
                    R.color.app_small_label_color));
        } else {
            txtPricePri.setFontStyle(Typeface.BOLD);
            // Label and indicator follow the current selection, which setAvailable(false) does not
            // clear.
            lblSelectPlan.setVisibility(isSelected() ? View.GONE : View.VISIBLE);
            imgSelected.setVisibility(isSelected() ? View.VISIBLE : View.GONE);
            txtPricePri.setTextColor(AppUtils.getColor2(
                    view.getContext(),
                    R.color.app_label_color_secondary));
        }

        this.available = available;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Because the row starts unselected, a first setSelected(false) returns early and the colours
     * from the layout stay in place.
     */
    public void setSelected(boolean selected) {
        if (selected == this.selected) {
            return;
        }

        lytBase.setBackgroundColor(AppUtils.getColor2(view.getContext(),
                selected ? R.color.monitoring_plans_package_plan_selected
                        : R.color.monitoring_plans_package_plan_deselected));
        txtMonth.setTextColor(AppUtils.getColor2(
                view.getContext(),
                selected ? R.color.app_label_color_tertiary
                        : R.color.app_small_label_color));
        // Selected price text uses the tertiary colour; deselected uses the secondary colour, the
        // same one an available row gets from setAvailable.
        txtPricePri.setTextColor(AppUtils.getColor2(
                view.getContext(),
                selected ? R.color.app_label_color_tertiary
                        : R.color.app_label_color_secondary));

        imgSelected.setVisibility(selected ? View.VISIBLE : View.GONE);

        lblSelectPlan.setVisibility(selected ? View.GONE : View.VISIBLE);

        this.selected = selected;
    }

    /**
     * month is a string resource id passed to setText(int). While the plan is unavailable the
     * price is skipped, so the not-available text stays.
     */
    public void setValue(String pricePri, int month) {
        txtMonth.setText(month);
        if (available) {
            setValue(pricePri);
        }
    }

    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

}
