/*
 * Binds the patients list shared with PatientListActivity into rows showing a photo, the name, and
 * gender with date of birth. Taps and the binding of the last row are reported back to that
 * activity, which fills the same list instance this adapter reads.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.PatientListActivity;
import com.privonex.health.hp.modules.home_fragments.patients.ui.adapter.viewHolder.PatientListViewHolder;

import java.util.List;

import app.base.BaseActivity;
import app.util.AppUtils;

public class PatientListAdapter extends RecyclerView.Adapter<PatientListViewHolder> {

    private BaseActivity baseActivity;
    private List<Patient> patients;

    /**
     * Keeps the given list itself, so items the activity appends are the ones bound here.
     */
    public PatientListAdapter(BaseActivity baseActivity, List<Patient> patients) {
        this.baseActivity = baseActivity;
        this.patients = patients;
    }

    @Override
    public PatientListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_add_log_consultation_patient_list, null);
        return new PatientListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return patients.size();
    }

    @Override
    public void onBindViewHolder(PatientListViewHolder holder, int position) {
        Patient patient = this.patients.get(position);

        /* --------------------------- set profile image --------------------------- */

        int defaultImageResourse = AppUtils.getGenderDrawableByName(this.baseActivity, patient.getGender());

        final CachedCircularImageView imageViewCircle = holder.getImageViewPatient();

        imageViewCircle.imageOnLoadingError = defaultImageResourse;
        imageViewCircle.loadingImage = R.drawable.loading;

        // A missing user or a blank icon URL shows the gender image directly instead of starting a
        // load.
        if (patient.getUser() != null && patient.getUser().getProfileIcon() != null && !patient.getUser().getProfileIcon().trim().isEmpty()) {
            holder.getImageViewPatient().loadImage(patient.getUser().getProfileIcon(), 2);
        } else {
            holder.getImageViewPatient().setImageResource2(defaultImageResourse);
        }

        /* --------------------------- set name --------------------------- */

        if (patient.getFullName() != null && !patient.getFullName().trim().isEmpty()) {
            // A blank name clears the earlier text, which may come from a recycled row.
            holder.getTextViewName().setText(patient.getFullName());
        } else {
            holder.getTextViewName().setText("");
        }

        /* --------------------------- set age and gender --------------------------- */

        String ageAndGenser = "";
        // A null gender becomes "". Example: gender "Female" with date of birth D gives "Female,
        // D", and with no gender the text is just D.
        String gender = patient.getGender() != null ? patient.getGender().trim() : "";
        ageAndGenser = gender;

        if (patient.getDateOfBirth() != null && !patient.getDateOfBirth().trim().isEmpty()) {
            ageAndGenser += (!ageAndGenser.isEmpty() ? ", " : "");
            ageAndGenser += patient.getDateOfBirth().trim();
        }

        holder.getTextViewAgeAndGender().setText(ageAndGenser);

        /* --------------------------- set listener --------------------------- */

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a PatientListActivity receives the selection, using the position captured
                // at bind time.
                if (baseActivity instanceof PatientListActivity) {
                    ((PatientListActivity) baseActivity).onSelectingPatient(position);
                }
            }
        });

        // Example: with 25 rows, binding position 24 asks the activity for the next page. The
        // activity's limitExceeded and repeat-key checks decide whether a request is actually
        // sent.
        if (!patients.isEmpty() && position == patients.size() - 1) {
            if (baseActivity != null && baseActivity instanceof PatientListActivity) {
                ((PatientListActivity) baseActivity).callPatientListNextIndex();
            }
        }
    }
}
