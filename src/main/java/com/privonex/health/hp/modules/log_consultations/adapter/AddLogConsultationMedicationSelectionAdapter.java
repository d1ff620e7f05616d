/*
 * Binds a list of medications into rows with an icon and a title. A row is enabled only when the
 * host is an AddLogConsultationActivity that reports the medication as not yet added, and tapping
 * an enabled row hands the medication to that activity to add to the prescription. Disabled rows
 * get no click listener and are tinted with a faded color, while enabled rows have the tint
 * cleared. The dosage array, the faded color and one fade-in animation are loaded once in the
 * constructor, and that single animation object is passed to every view holder created.
 */
package com.privonex.health.hp.modules.log_consultations.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.log_consultations.adapter.wraper_class.AddLogConsultationMedicationSelectionViewHolder;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;

import java.util.List;

public class AddLogConsultationMedicationSelectionAdapter extends RecyclerView.Adapter<AddLogConsultationMedicationSelectionViewHolder> {

    private List<MedicationModel> medicationList;
    private BaseActivity baseActivity;
    /**
     * Raw comma-separated entries from the dosage_for_type array; they are split again on every
     * icon lookup.
     */
    private String[] DOSAGE_TYPE;
    /**
     * One Animation instance shared by all holders this adapter creates.
     */
    private Animation appearingAnimation;
    private int disabledColor;

    public AddLogConsultationMedicationSelectionAdapter(BaseActivity activity, List<MedicationModel> medicationList) {
        this.medicationList = medicationList;
        this.baseActivity = activity;
        this.DOSAGE_TYPE = activity.getResources().getStringArray(R.array.dosage_for_type);
        this.disabledColor = AppUtils.getColor2(activity, R.color.app_faded_label_color);
        this.appearingAnimation = AnimationUtils.loadAnimation(activity, R.anim.vp_consultation_log_medication_selection_fade_in);
    }

    @Override
    public AddLogConsultationMedicationSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout width and height set on the row's root element
        // are not applied at inflation.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_consultation_log_medication_selection, null);
        return new AddLogConsultationMedicationSelectionViewHolder(view, appearingAnimation);
    }

    // Each DOSAGE_TYPE entry is comma separated: index 1 is the dosage form, 2 and 3 are drawable names
    private int getDosageFromResId(String dosageType, int imgType) {
        // Stays 0 when no entry matches, and setImageResource(0) then shows no icon.
        int imgId = 0;
        // The loop does not stop at a match, so the last matching entry wins. An imgType of 0
        // takes the third field and any other value takes the fourth; for example, the entry
        // "k,Tablet,a,b" matches "tablet" and gives the drawable named a for type 0.
        for (String dosageStr : DOSAGE_TYPE) {
            String[] str = dosageStr.split(",");
            if (str[1].equalsIgnoreCase(dosageType)) {
                imgId = AppUtils.getDrawableId(imgType == 0 ? str[2] : str[3], baseActivity);
            }
        }
        return imgId;
    }

    @Override
    public int getItemCount() {
        return medicationList.size();
    }

    @Override
    public void onBindViewHolder(AddLogConsultationMedicationSelectionViewHolder holder, int position) {

        MedicationModel medicationModel = medicationList.get(position);
        // Starts as disabled, so in any host other than AddLogConsultationActivity every row is
        // shown faded and no listener is set.
        boolean disabled = true;
        if (baseActivity instanceof AddLogConsultationActivity) {
            disabled = false;
            if (((AddLogConsultationActivity) baseActivity).isMedicationAdded(medicationModel)) {
                disabled = true;
                // The listener must be cleared because holders are recycled. Otherwise the row for
                // an added medication could keep a listener from an earlier binding.
                holder.setOnClickListener(null);
            } else {
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baseActivity instanceof AddLogConsultationActivity) {
                            ((AddLogConsultationActivity) baseActivity).addExitingMedicationToPrescription(medicationModel);
                        }
                    }
                });
            }
        }

        this.setValuesToViewHolder(holder, medicationModel, disabled);
    }

    private void setValuesToViewHolder(AddLogConsultationMedicationSelectionViewHolder holder, MedicationModel medicationModel, boolean disabled) {

        // A null or blank dosage form clears the icon instead of looking one up.
        if (medicationModel.getDosageForm() != null && !medicationModel.getDosageForm().trim().isEmpty()) {
            holder.getImgIcon().setImageResource(getDosageFromResId(medicationModel.getDosageForm(), 0));
        } else {
            holder.getImgIcon().setImageResource(0);
        }

        String title = "";

        // A blank name leaves the title empty, even when medStr is set.
        if (medicationModel.getName() != null && !medicationModel.getName().trim().isEmpty()) {
            title = medicationModel.getName().trim();
            if (medicationModel.getDosageStrength() != null) {

                // medStr is appended only when the strength splits into exactly two parts with a
                // non-blank first part and medStr is non-blank. For example, " Drug " with
                // "500,mg" and medStr "500 mg" gives "Drug 500 mg". The strength "500," splits
                // into one part, because split drops trailing empty strings, so it gives just
                // "Drug".
                String[] dosage = medicationModel.getDosageStrength().split(",");
                if (dosage.length == 2 &&
                        !dosage[0].trim().isEmpty() &&
                        medicationModel.getMedStr() != null &&
                        !medicationModel.getMedStr().trim().isEmpty()) {

                    title = title + " " + medicationModel.getMedStr().trim();

                }
            }
        }

        holder.getLblTitle().setText(title);

        // Both branches set the tint and the text color, so a recycled holder never keeps the
        // other state's look; a zero color filter clears the tint.
        if (disabled) {
            holder.getImgIcon().setColorFilter(disabledColor);
            holder.getLblTitle().setTextColor(disabledColor);
        } else {
            holder.getImgIcon().setColorFilter(0);
            holder.getLblTitle().setTextColor(AppUtils.getColor2(baseActivity, R.color.app_small_label_color));
        }
    }
}
