/*
 * Binds a list of patients into RecyclerView rows and runs a long-press multi-selection mode that
 * is shared with the hosting PatientsFragment and, when present, the VirtualPracticeDashboard
 * action bar. Each row shows a subtitle of gender and date of birth, or of the patient's
 * categories while selecting. Patients who are not approved are drawn in grey and answer taps with
 * a not-verified dialog. The inMultiSelection flag and the selectedPatient list are read and
 * changed by the click handlers, the bulk-selection methods and cancelMultiSelection, and each
 * mode change redraws every row. Binding the final row asks the fragment for the next page.
 */
package com.privonex.health.hp.modules.home_fragments.patients.adapter;

import android.view.LayoutInflater;
import android.graphics.drawable.ColorDrawable;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.FourViewDialog;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Category;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.PatientsFragment;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.session.AppPrefs;
import app.util.AppUtils;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class PatientListRecyclerAdapter extends RecyclerView.Adapter<PatientListRecyclerAdapter.CustomViewHolder> {
    /**
     * True from a successful long press until taps empty the selection or cancelMultiSelection
     * runs; onBindViewHolder reads it to choose the subtitle and the visible controls.
     */
    private boolean inMultiSelection;
    private List<Patient> patientList;
    private BaseActivity baseActivity;
    private Fragment fragment;
    /**
     * Patients chosen in selection mode; contains and remove use Patient's equals, and
     * getSelectedPatients hands out this same list object.
     */
    private List<Patient> selectedPatient;
    /**
     * Subtitle used in selection mode when a patient has no named category; it is read once from
     * resources in the constructor.
     */
    private String NO_CATEGORY;
    /**
     * Greyscale filter that is applied to the avatar of unapproved patients and cleared for
     * approved ones.
     */
    private ColorMatrixColorFilter filter;
    private OrganizationInfoController organizationInfoController;

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public View lytAddLogConsultation;
        public RelativeLayout patientBase;
        public RelativeLayout disablePatient;
        public SmallTextView textViewAgeAndGender;
        public MediumTextViewSecondary textViewName;
        public ImageView icnIsNew;
        public ImageView imgSelected;
        public CachedCircularImageView imageView;
        public ImageView imageViewGoToConsultation;
        public RelativeLayout btnAddLogConsultation;
        public RelativeLayout btnMonitoredIndicator;
        public ImageView icnMonitoredIndicator;
        public ImageView icnFeedbackIndicator;

        /**
         * Looks up each row view once, so binding never searches the view tree again.
         */
        public CustomViewHolder(View itemView) {
            super(itemView);
            this.patientBase =  itemView.findViewById(R.id.patientBase);
            this.disablePatient = itemView.findViewById(R.id.disablePatient);
            this.imageView = itemView.findViewById(R.id.imageViewPatient);
            this.imgSelected = itemView.findViewById(R.id.imgSelected);
            this.btnAddLogConsultation = itemView.findViewById(R.id.btnAddLogConsultation);
            this.btnMonitoredIndicator = itemView.findViewById(R.id.btnMonitoredIndicator);
            this.textViewName = itemView.findViewById(R.id.textViewName);
            this.textViewAgeAndGender = itemView.findViewById(R.id.textViewAgeAndGender);
            this.icnIsNew = itemView.findViewById(R.id.icnIsNew);
            this.imageViewGoToConsultation = itemView.findViewById(R.id.imageViewGoToConsultation);
            this.icnMonitoredIndicator = itemView.findViewById(R.id.icnMonitoredIndicator);
            this.icnFeedbackIndicator = itemView.findViewById(R.id.icnFeedbackIndicator);
            this.lytAddLogConsultation = itemView.findViewById(R.id.lytAddLogConsultation);
            // Shown only with the consultation-note add permission, but onBindViewHolder later
            // sets this visibility again from the physical-consultation preference, and that
            // setting wins.
            this.imageViewGoToConsultation.setVisibility(AppUtils.hasPermission("emp.services.consultation_note.add") ? View.VISIBLE : View.GONE);
        }
    }

    public PatientListRecyclerAdapter(Fragment fragment, List<Patient> patientList, OrganizationInfoController organizationInfoController) {
        this.patientList = patientList;
        // The fragment must already be attached to a BaseActivity, because its activity is cast
        // here and used for resources two lines below.
        this.baseActivity = (BaseActivity) fragment.getActivity();
        this.fragment = fragment;
        this.inMultiSelection = false;
        this.selectedPatient = new ArrayList<>();
        this.NO_CATEGORY = this.baseActivity.getResources().getString(R.string.patient_category_no_category);
        ColorMatrix matrix = new ColorMatrix();
        // With saturation 0 every colour maps to its grey luminance, which gives the faded look
        // for unapproved patients.
        matrix.setSaturation(0.0F);
        this.filter = new ColorMatrixColorFilter(matrix);
        this.organizationInfoController = organizationInfoController;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot in the list rather than the patient
        // stored there.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports its own view type, and RecyclerView reuses a holder only for an
        // item of the same type, so rows are not shared between positions.
        return position;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the root layout params of the row layout are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vp_adapter_patients_list_adapter_row, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PatientListRecyclerAdapter.CustomViewHolder viewHolder, int i) {
        final Patient patient = this.patientList.get(i);

        // One gender icon serves as the load-error image and also as the fallback when there is no
        // profile icon.
        int drawable = AppUtils.getGenderDrawableByName(viewHolder.itemView.getContext(), patient.getGender());

        viewHolder.imageView.setImageOnLoadingError(drawable);
        viewHolder.imageView.setImageOnLoading(R.drawable.loading);
        // A remote load happens only for a profile icon that is not blank after trimming;
        // otherwise the gender icon is set directly.
        if (patient.getUser() != null && patient.getUser().getProfileIcon() != null && !patient.getUser().getProfileIcon().trim().isEmpty())
            viewHolder.imageView.loadImage(patient.getUser().getProfileIcon(), 2);
        else {
            viewHolder.imageView.setImageResource2(drawable);
        }
        // A blank or null name clears whatever text the view already held.
        if(patient.getFullName() != null && !patient.getFullName().trim().isEmpty())
            viewHolder.textViewName.setText(patient.getFullName());
        else
            viewHolder.textViewName.setText("");
        // Collects the subtitle, whose content depends on whether selection mode is on.
        StringBuilder builder = new StringBuilder();
        if(inMultiSelection){

            if (patient.getPatientCategories() != null) {
                for (Category category : patient.getPatientCategories()) {
                    // Blank names are skipped, and a separator is added only once the builder
                    // already holds text; for example, " Cardio", "" and "Diabetes " give "Cardio,
                    // Diabetes".
                    if (category.getName() != null && !category.getName().trim().isEmpty()) {
                        if (!builder.toString().trim().isEmpty()) {
                            builder.append(", ");
                        }
                        builder.append(category.getName().trim());
                    }
                }
            }

            // If no category name survived, the subtitle falls back to NO_CATEGORY.
            if(builder.toString().trim().isEmpty()) builder.append(NO_CATEGORY);

            //Multi selection
            if(selectedPatient.contains(patient)){
                // Check mark and highlight are set on every bind, because a holder keeps whatever
                // an earlier bind gave it.
                viewHolder.imgSelected.setVisibility(View.VISIBLE);
                viewHolder.patientBase.setBackgroundColor(AppUtils.getColor2(baseActivity, R.color.vp_selection_highlight));
            }else{
                viewHolder.imgSelected.setVisibility(View.GONE);
                viewHolder.patientBase.setBackgroundColor(AppUtils.getColor2(baseActivity, R.color.app_bg));
                viewHolder.disablePatient.setVisibility(View.GONE);
            }

            // While selecting, the log button, the monitored indicator and the new badge are
            // hidden, so a tap on the row only toggles selection.
            viewHolder.btnAddLogConsultation.setVisibility(View.GONE);
            viewHolder.btnMonitoredIndicator.setVisibility(View.GONE);
            viewHolder.icnIsNew.setVisibility(View.GONE);

        }else{
            //Default
            builder.append(patient.getGender() != null && !patient.getGender().equalsIgnoreCase("Gender") && !patient.getGender().trim().equalsIgnoreCase("") ? patient.getGender() : "");
            // Gender leads unless it is null, blank or the placeholder "Gender" in any case; the
            // trimmed date of birth follows after ", " only when gender was written, so a
            // placeholder gender leaves just the date.
            if (patient.getDateOfBirth() != null && !patient.getDateOfBirth().trim().isEmpty()) {
                if(!builder.toString().trim().isEmpty()) {
                    builder.append(", ");
                }
                builder.append(patient.getDateOfBirth().trim());
            }
            viewHolder.imgSelected.setVisibility(View.GONE);
            viewHolder.disablePatient.setVisibility(View.GONE);
            viewHolder.patientBase.setBackgroundColor(AppUtils.getColor2(baseActivity, R.color.app_bg));

            // The log button needs the consultation-note permission; the monitored and new badges
            // need their Boolean flags to be true, and null counts as false.
            viewHolder.btnAddLogConsultation.setVisibility(AppUtils.hasPermission("emp.services.consultation_note.add") ? View.VISIBLE : View.GONE);
            viewHolder.btnMonitoredIndicator.setVisibility(patient.getIsMonitored() != null && patient.getIsMonitored() ? View.VISIBLE : View.GONE);
            viewHolder.icnIsNew.setVisibility((patient.getIsNewPatient() != null && patient.getIsNewPatient()) ? View.VISIBLE : View.GONE);
        }
        viewHolder.textViewAgeAndGender.setText(builder);

        // Listeners are created again on every bind so that each captures the patient and holder
        // of the current position.
        viewHolder.btnAddLogConsultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unapproved patient gets the not-verified dialog in place of the log action.
                if(patient.getIsUserApproved()) {
                    if (fragment instanceof PatientsFragment) {
                        ((PatientsFragment) fragment).addLogConsultationForThePatient(patient);
                    }
                } else {
                    showPatientNotVerifiedDialog();
                }
            }
        });


        // Outside selection mode a tap opens patient details; inside it, a tap toggles that
        // patient's selection.
        viewHolder.patientBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(patient.getIsUserApproved()) {
                    if (inMultiSelection) {
                        // The toggle reads the check mark's visibility instead of asking
                        // selectedPatient, so the two must stay in step; onBindViewHolder keeps
                        // them aligned from the list.
                        switch (viewHolder.imgSelected.getVisibility()) {
                            case View.VISIBLE:
                                viewHolder.imgSelected.setVisibility(View.GONE);
                                selectedPatient.remove(patient);
                                viewHolder.patientBase.setBackgroundColor(AppUtils.getColor2(baseActivity, R.color.app_bg));

                                // Removing the last selected patient ends selection mode, restores
                                // the fragment and action bar, and rebinds every row back to the
                                // default layout.
                                if (selectedPatient.isEmpty()) {
                                    inMultiSelection = false;
                                    if (fragment instanceof PatientsFragment) {
                                        ((PatientsFragment) fragment).restoreFragmentToNormalMode();
                                    }

                                    if (baseActivity instanceof VirtualPracticeDashboard) {
                                        ((VirtualPracticeDashboard) baseActivity).resetActionBar();

                                    }
                                    notifyDataSetChanged();
                                }
                                break;
                            case View.GONE:
                                viewHolder.imgSelected.setVisibility(View.VISIBLE);
                                selectedPatient.add(patient);
                                viewHolder.patientBase.setBackgroundColor(AppUtils.getColor2(baseActivity, R.color.vp_selection_highlight));
                                break;
                        }

                        ((PatientsFragment) fragment).onListUpdate(false);
                    } else {
                        if (fragment instanceof PatientsFragment) {
                            ((PatientsFragment) fragment).openPatientDetailActivity(patient);
                        }

                    }
                } else {
                    showPatientNotVerifiedDialog();
                }
            }
        });
        // A long press on an approved patient starts selection mode with that patient as the first
        // selection.
        viewHolder.patientBase.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(patient.getIsUserApproved()) {
                    if (!inMultiSelection) {
                        inMultiSelection = true;
                        selectedPatient.add(patient);
                        // Rebinds every row so that each switches to the category subtitle and
                        // hides its action controls.
                        notifyDataSetChanged();
                        if (fragment instanceof PatientsFragment) {
                            ((PatientsFragment) fragment).onLongPressingPatient();
                            ((PatientsFragment) fragment).onListUpdate(false);
                        }

                        // On the dashboard the action bar switches to a back icon and help icon,
                        // shows the multi-selection title and changes its mode value.
                        if (baseActivity instanceof VirtualPracticeDashboard) {
                            ((VirtualPracticeDashboard) baseActivity).setActionBarIcons(new Integer[]{R.drawable.logo_back, 0, 0,
                                    ((VirtualPracticeDashboard) baseActivity).HELP_ICON});
                            ((VirtualPracticeDashboard) baseActivity).setActionBarTitle(((VirtualPracticeDashboard) baseActivity).getString(R.string.home_title_bar_text_all_patient_multi_selection));
                            // action bar mode for patient multi-selection
                            ((VirtualPracticeDashboard) baseActivity).actionBarMode = 1882;

                        }
                        // True marks the long press as consumed; when it starts no mode, false is
                        // returned so the event is not consumed.
                        return true;
                    }
                }
                return false;
            }
        });

        // Only the exact preference string "false" hides the consultation shortcut; any other
        // value shows it, overriding the visibility set in the holder from the permission check.
        if(AppPrefs.getPhysicalConsultation(baseActivity).equals("false")) {
            viewHolder.imageViewGoToConsultation.setVisibility(View.GONE);
        }else{
            viewHolder.imageViewGoToConsultation.setVisibility(View.VISIBLE);
        }

        // The feedback indicator's background is this icon tinted grey, set on every bind.
        Drawable border = ContextCompat.getDrawable(baseActivity, R.drawable.sms_permissions_icon);
        DrawableCompat.setTint(border,Color.GRAY);
        viewHolder.icnFeedbackIndicator.setBackground(border);

        // Both branches set the filter, icon, indicator visibility and text colours, so a recycled
        // holder never keeps the look of a patient it showed before.
        if(patient.getIsUserApproved()) {
            viewHolder.imageView.getImageView().clearColorFilter();
            viewHolder.imageViewGoToConsultation.setImageResource(R.drawable.vp_patient_list_consultation_icon);
            viewHolder.icnMonitoredIndicator.clearColorFilter();
            viewHolder.icnMonitoredIndicator.setVisibility(View.VISIBLE);
            viewHolder.textViewName.setTextColor(AppUtils.getColor2(baseActivity, R.color.app_small_label_color));
            viewHolder.textViewAgeAndGender.setTextColor(AppUtils.getColor2(baseActivity, R.color.app_small_label_color));

        } else {
            viewHolder.imageView.getImageView().setColorFilter(filter);
            viewHolder.imageViewGoToConsultation.setImageResource(R.drawable.vp_patient_list_consultation_icon_grey);
            viewHolder.icnMonitoredIndicator.setVisibility(View.GONE);
            viewHolder.textViewName.setTextColor(AppUtils.getColor2(baseActivity, R.color.app_faded_label_color));
            viewHolder.textViewAgeAndGender.setTextColor(AppUtils.getColor2(baseActivity, R.color.app_faded_label_color));
        }

        // Binding the final position asks the fragment for the next page; this runs on every bind
        // of that position, including rebinds caused by notifyDataSetChanged.
        if(patientList != null && !patientList.isEmpty()) {
            if (i == patientList.size() - 1) {
                if (fragment != null && fragment instanceof PatientsFragment) {
                    ((PatientsFragment) fragment).callPatientListNextIndex();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return (null != patientList ? patientList.size() : 0);
    }

    /**
     * Clears the selection and, when select is true, adds back only approved patients, so bulk
     * selection skips the ones that cannot be tapped; it does not change inMultiSelection.
     */
    private void bulkSelection(boolean select){
        selectedPatient.clear();
        if(select){
            for (Patient patient : patientList) {
                if (patient.getIsUserApproved()) {
                    selectedPatient.add(patient);
                }
            }
        }
        // Redraws every row from the new selection, then reports the select flag to the fragment.
        notifyDataSetChanged();
        ((PatientsFragment)fragment).onListUpdate(select);
    }

    /**
     * Empties the selection and leaves selection mode with a full redraw; unlike a tap that
     * empties the selection, it does not call the fragment or the action bar.
     */
    public void cancelMultiSelection() {
        selectedPatient.clear();
        inMultiSelection = false;
        notifyDataSetChanged();
    }

    public void selectAllPatients(){
        bulkSelection(true);
    }
    public void deSelectAllPatients() {
        bulkSelection(false);
    }

    /**
     * Returns the adapter's own list, so later selection changes show through any reference a
     * caller keeps.
     */
    public List<Patient> getSelectedPatients(){
        return selectedPatient;
    }

    private void showPatientNotVerifiedDialog() {
        // Title, description and two button labels, in the order the four-view dialog takes them;
        // colors below is a matching array of four entries.
        String [] text = new String [] {baseActivity.getString(R.string.dialog_patient_list_account_not_verified_title),
                baseActivity.getString(R.string.dialog_patient_list_account_not_verified_desc),
                baseActivity.getString(R.string.dialog_patient_list_account_not_verified_button_1),
                baseActivity.getString(R.string.dialog_patient_list_account_not_verified_button_2)};
        
        int [] colors = new int[] {AppUtils.getColor2(baseActivity, R.color.app_label_color),
                AppUtils.getColor2(baseActivity, R.color.app_label_color_secondary),
                0,
                AppUtils.getColor2(baseActivity, R.color.app_dialog_label_color)};

        Dialog accountNotVerifiedDialog = new FourViewDialog(baseActivity,text,colors, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {

            }

            @Override
            public void negativeClicked() {

            }
        });

        // A transparent window background lets the dialog layout draw its own shape; the window
        // can be null, hence the check.
        if (accountNotVerifiedDialog.getWindow() != null) {
            accountNotVerifiedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The dialog is shown only while the activity is not destroyed, since a dialog on a
        // destroyed activity has no usable window.
        if (!baseActivity.isDestroyed()) {
            accountNotVerifiedDialog.show();
        }
    }

}
