/*
 * Supplies the rows of a dosage list, each showing an icon, one title line built from the entry's
 * quantity, drop and frequency texts, and a subtitle with the taken text. Every row is sized to a
 * fixed share of the display height measured once in the constructor. Edit and delete taps are
 * passed by row position to the host activity when it is one of two known activity types. The
 * shared hideEditDeleteButton flag sets the edit and delete icon visibility on every row, and an
 * edit tap switches it on and redraws the list.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.log_consultations.ui.AddMedicationToPrescriptionActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.activity.AddMedicationSingleNew;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.MedicationDosageModel;

import java.util.ArrayList;

import com.privonex.health.hp.managers.display.DisplayManager;

public class MedicationDosageAdapter extends BaseAdapter {

    public Activity activity;
    public LayoutInflater layoutInflater;
    public ArrayList<MedicationDosageModel> medicationDosageModels;
    public ListView trackerList;
    public DisplayManager displayManager;
    public int height = 0;
    /**
     * Read on each getView call; when true the edit and delete icons are made INVISIBLE, which
     * keeps their space in the row layout.
     */
    public boolean hideEditDeleteButton = false;

    public MedicationDosageAdapter(Activity activity, ArrayList<MedicationDosageModel> medicationDosageModels, ListView trackerList, boolean hideEditDeleteButton) {
        this.activity = activity;
        this.medicationDosageModels = medicationDosageModels;
        this.layoutInflater = LayoutInflater.from(activity);
        this.trackerList = trackerList;
        displayManager = new DisplayManager(activity);
        // Display height is captured once here, so rows keep this size even if the display metrics
        // change later.
        height = displayManager.height;
        this.hideEditDeleteButton = hideEditDeleteButton;
    }

    @Override
    public int getCount() {
        return medicationDosageModels.size();
    }

    @Override
    public Object getItem(int position) {
        return medicationDosageModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and the passed-in convertView is not reused, so
        // visibility and listeners below are set on a fresh view each time.
        convertView = layoutInflater.inflate(R.layout.adapter_medication_dosage_list_view, null);
        ImageView delete = (ImageView) convertView.findViewById(R.id.imageViewDelete);
        ImageView image = (ImageView) convertView.findViewById(R.id.imageViewIcon);
        ImageView edit = (ImageView) convertView.findViewById(R.id.imageViewEdit);
        edit.setVisibility(hideEditDeleteButton ? View.INVISIBLE : View.VISIBLE);
        delete.setVisibility(hideEditDeleteButton ? View.INVISIBLE : View.VISIBLE);
        // The layout must declare these views as the custom text view classes, or the casts throw
        // ClassCastException.
        TextView title = (MediumTextView) convertView.findViewById(R.id.textViewTitle);
        TextView subTitle = (SmallTextView) convertView.findViewById(R.id.textViewSubTitle);

        image.setImageResource(medicationDosageModels.get(position).getImageResId());
        // Title example: input " 2 ", drop "tablets", frequency "twice daily" gives "2 tablets -
        // twice daily"; with input null, drop null and frequency "daily" it gives just "daily".
        String dosageQuantityInput = medicationDosageModels.get(position).getDosageQuantityInput();

        if (dosageQuantityInput != null)
            dosageQuantityInput = dosageQuantityInput.trim();

        String dosageQuantityDrop = medicationDosageModels.get(position).getDosageQuantityDrop();
        if (dosageQuantityDrop != null) {
            // A space goes between the parts only when the input text is non-blank; with input
            // null and drop "ml" the result is "ml".
            dosageQuantityInput = (dosageQuantityInput != null ? dosageQuantityInput : "") + (dosageQuantityInput != null && !dosageQuantityInput.trim().isEmpty() ? " " : "") +
                    medicationDosageModels.get(position).getDosageQuantityDrop();
        }
        // Trims again so that spaces around the drop text do not reach the title.
        if (dosageQuantityInput != null)
            dosageQuantityInput = dosageQuantityInput.trim();
        // Frequency is added only when it is non-blank, and the " - " separator only when the
        // quantity text before it is non-empty; otherwise the title is the quantity text alone.
        String dosageQuantityFrequency = medicationDosageModels.get(position).getDosageQuantityFrequency() != null &&
                !medicationDosageModels.get(position).getDosageQuantityFrequency().trim().isEmpty() ?
                (dosageQuantityInput != null ? dosageQuantityInput : "") + (dosageQuantityInput != null && !dosageQuantityInput.trim().isEmpty() ? " - " : "") +
                        medicationDosageModels.get(position).getDosageQuantityFrequency() : dosageQuantityInput;

        title.setText(dosageQuantityFrequency);
        subTitle.setText(medicationDosageModels.get(position).getDosageQuantityTaken());

        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.baseRel);
        // Row height is 9% of the display height, truncated to int: for a height of 1920 this
        // gives 172.
        rl.getLayoutParams().height = (int) (height * 0.09);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other host activity type makes the tap do nothing beyond hiding the icons
                // below.
                if (activity instanceof AddMedicationSingleNew) {
                    ((AddMedicationSingleNew) activity).editDosage(position);
                } else if (activity instanceof AddMedicationToPrescriptionActivity) {
                    ((AddMedicationToPrescriptionActivity) activity).editDosage(position);
                }
                // Hiding and then notifying redraws every row without edit and delete icons; they
                // stay hidden until setHideEditDeleteButton(false) is called and the list is
                // refreshed.
                setHideEditDeleteButton(true);
                notifyDataSetChanged();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete does not change the list or refresh it here; the host activity must do
                // both.
                if (activity instanceof AddMedicationSingleNew) {
                    ((AddMedicationSingleNew) activity).deleteDosage(position);
                } else if (activity instanceof AddMedicationToPrescriptionActivity) {
                    ((AddMedicationToPrescriptionActivity) activity).deleteDosage(position);
                }
            }
        });

        return convertView;
    }

    /**
     * The adapter holds the caller's list itself, so changes the caller makes to that list appear
     * only after this refresh.
     */
    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows change once the list is refreshed.
     */
    public void setHideEditDeleteButton(boolean hideEditDeleteButton) {
        this.hideEditDeleteButton = hideEditDeleteButton;
    }
}
