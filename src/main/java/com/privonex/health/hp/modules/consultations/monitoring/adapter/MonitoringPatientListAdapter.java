/*
 * Binds a list of monitoring subscriptions to RecyclerView rows. Each row shows the patient's
 * photo, name, gender and age, a colored subscription status, the next renewal text, a badge
 * totaling unreviewed health records, an alert icon and an adherence donut. The constructor reads
 * the organization settings once from stored JSON, and onBindViewHolder fills each row from its
 * Subscription, using private helpers for the badge and the expiry layout. Row taps, and binding
 * the last row, call back into the owning fragment when it is a MonitoringPatientListFragment, to
 * select a patient or to load the next page. The adapter keeps the caller's list object itself, so
 * getItemCount follows whatever the caller adds to it.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.dialog.FourViewDialog;
import app.session.AppPrefs;
import app.util.AppUtils;
import util.DialogActionHandler;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringPatientViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoredHealthRecords;
import com.privonex.health.hp.modules.consultations.monitoring.model.Subscription;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringPatientListFragment;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;

import java.io.IOException;
import java.util.List;

public class MonitoringPatientListAdapter extends RecyclerView.Adapter<MonitoringPatientViewHolder> {
    private final long THRESHOLD_RENEWAL = -1616567296L;
    /**
     * Pattern used by showRenewalIndicator to parse the date string it receives into milliseconds.
     */
    private final String RENEWAL_DATE_FORMAT = "dd MMM yyyy";
    /**
     * An unreviewed total above this gives the badge the critical background instead of the
     * warning one; a total of exactly 10 still gets the warning background.
     */
    private final int THRESHOLD_COUNT = 10;
    private BaseActivity baseActivity;
    private Fragment fragment;
    private List<Subscription> subscriptions;
    /**
     * Organization settings parsed in the constructor; binding reads only the adherence flag from
     * its configuration.
     */
    private GetOrganizationInfo getOrganizationInfo;

    public MonitoringPatientListAdapter(BaseActivity baseActivity, Fragment fragment, List<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
        this.baseActivity = baseActivity;
        this.fragment = fragment;
        try {

            // Parses the organization JSON kept in AppPrefs; on an IOException the trace is
            // printed and this field keeps its default value.
            this.getOrganizationInfo = AppController.getJsonMapper().readValue(AppPrefs.getOrganizationInfoJson(baseActivity), GetOrganizationInfo.class);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public MonitoringPatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonitoringPatientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_monitoring_patients, null));
    }

    @Override
    public void onBindViewHolder(MonitoringPatientViewHolder holder, int position) {
        Subscription subscription = subscriptions.get(position);
        // A null entry returns before any view is touched, so the holder keeps whatever an earlier
        // bind set.
        if (subscription == null) return;

        // Only the first health record's alert flag decides this; INVISIBLE rather than GONE keeps
        // the icon's space so the row layout does not shift.
        if ((subscription.getMonitoredHealthRecords() != null && subscription.getMonitoredHealthRecords().size() != 0) && subscription.getMonitoredHealthRecords().get(0).isShowAlert()) {
            holder.getImageViewAlert().setVisibility(View.VISIBLE);
        } else {
            holder.getImageViewAlert().setVisibility(View.INVISIBLE);

        }
        // The listener is attached on every bind, even while the icon is hidden; it builds a
        // four-part dialog whose strings and colors pair by index, with 0 passed as the color for
        // the third entry.
        holder.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (baseActivity != null) {
                    Resources resources = baseActivity.getResources();
                    String titles[] = new String[]{
                            resources.getString(R.string.dialog_ValueBreached_title1),
                            resources.getString(R.string.dialog_Patient_ValueBreached_desc),
                            resources.getString(R.string.dialog_ValueBreached_button_1),
                            resources.getString(R.string.dialog_ValueBreached_button_2)
                    };
                    int colors[] = new int[]{
                            resources.getColor(R.color.app_label_color),
                            resources.getColor(R.color.app_label_color_secondary),
                            0,
                            resources.getColor(R.color.app_dialog_label_color)
                    };
                    FourViewDialog alertDialog = new FourViewDialog(baseActivity, titles, colors, new DialogActionHandler());
                    WindowDialogHelper.showColoredPopup(0, alertDialog.getWindow(), alertDialog);
                }
            }
        });


        if (subscription.getPatient() != null) {
            String name = "", ageGenderFull = "", gender = "", age = "";
            int genderIcon;

            Patient patient = subscription.getPatient();
            // A blank or whitespace-only name becomes an empty string, so the name view is cleared
            // rather than left with an old value.
            name = (patient.getFullName() == null || patient.getFullName().trim().isEmpty()) ? "" : patient.getFullName().trim();

            // (Person) gender & age
            if (patient.getGender() != null && !patient.getGender().trim().isEmpty()) {
                // Only "M" or "F" (any case) map to a localized label; any other code leaves the
                // gender text empty, although the icon is still looked up from the raw value.
                if (patient.getGender().equalsIgnoreCase("M")) {
                    gender = baseActivity.getString(R.string.vp_male);
                } else if (patient.getGender().equalsIgnoreCase("F")) {
                    gender = baseActivity.getString(R.string.vp_female);
                } else {
                    gender = "";
                }
            }
            genderIcon = AppUtils.getGenderDrawableByName(baseActivity, patient.getGender());
            age = (patient.getAge() == null || patient.getAge().trim().isEmpty()) ? "" : patient.getAge().trim();

            // patient image, name and gender+age
            CachedCircularImageView imgPatient = holder.getImgPatient();
            // The error image is set before loading starts, so a failed download falls back to the
            // gender icon; without a profile URL that icon is shown directly.
            imgPatient.imageOnLoadingError = genderIcon;
            imgPatient.loadingImage = R.drawable.loading;
            if (patient.getProfileIcon() != null && !patient.getProfileIcon().trim().isEmpty()) {
                holder.getImgPatient().loadImage(patient.getProfileIcon().trim(), 2);
            } else {
                holder.getImgPatient().setImageResource2(genderIcon);
            }
            holder.getTxtName().setText(name);

            // get gender and age string
            ageGenderFull = gender.trim();
            // Joins the parts with a comma only when both are present, e.g. male and "34" give
            // "Male, 34", and an empty gender with "34" gives "34".
            if (!age.trim().isEmpty())
                ageGenderFull += (gender.trim().isEmpty() ? "" : ", ") + age.trim();
            holder.getTxtAgeGender().setText(ageGenderFull);
            // When both gender and age are empty the line is removed with GONE, so no blank row is
            // left.
            holder.getTxtAgeGender().setVisibility(ageGenderFull.trim().isEmpty() ? (View.GONE) : View.VISIBLE);

            holder.getLytPatientBase().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured when this row was bound is passed to the fragment.
                    if (fragment instanceof MonitoringPatientListFragment) {
                        ((MonitoringPatientListFragment) fragment).onSelectingPatient(position);
                    }
                }
            });
        }

        // subscription status text, coloured by status
        Integer subscriptionStatus = subscription.getSubscriptionStatus();
        boolean showExpiry = subscription.getShowExpiry();
        // Starts empty, so an unknown or null status clears the status view instead of keeping a
        // recycled row's text.
        SpannableString statusText = new SpannableString("");
        status:
        if (subscriptionStatus != null) {
            int textRes = R.string.monitoring_plan_subscription_short_status_expired;
            int inactiveTextRes = R.string.monitoring_plan_subscription_short_status_inactive;
            int statusTextRes = R.string.monitoring_plan_subscription_short_status_active;
            int colorRes = R.color.monitoring_plans_status_active;
            // Groups 1, 6 and 12 show inactive text in the expired color; 2, 3, 4, 5, 9 and 11
            // keep active text and color; 7 and 8 are the trial states; 10 is expired. Any other
            // value breaks out of the labeled block, so the status stays empty.
            switch (subscriptionStatus) {
                case 1:
                case 6:
                case 12:
                    statusTextRes = inactiveTextRes;
                    colorRes = R.color.monitoring_plans_status_expired;
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 9:
                case 11:
                    break;
                case 7:
                    statusTextRes = R.string.monitoring_plan_subscription_short_status_active_trial;
                    break;
                case 8:
                    statusTextRes = R.string.monitoring_plan_subscription_short_status_expired_trial;
                    colorRes = R.color.monitoring_plans_status_expired;
                    break;
                case 10:
                    statusTextRes = R.string.monitoring_plan_subscription_short_status_expired;
                    colorRes = R.color.monitoring_plans_status_expired;
                    break;
                default:
                    break status;
            }
            // With showExpiry set, the text stays the expired string and the color becomes the
            // expired one, whatever the case chose; e.g. status 7 shows active-trial text in the
            // active color without it, and expired text in the expired color with it.
            if (showExpiry) {
                colorRes = R.color.monitoring_plans_status_expired;
            } else {
                textRes = statusTextRes;
            }
            statusText = new SpannableString(baseActivity.getString(textRes));
            // The color span covers the whole string, from 0 to its length.
            statusText.setSpan(new ForegroundColorSpan(AppUtils.getColor(baseActivity, colorRes)), 0, statusText.length(), 0);
        }
        holder.getTxtStatus().setText(statusText);


        // subscription details text
        if (subscription.getNextRenewal() != null && !subscription.getNextRenewal().trim().isEmpty()) {
            String renewalDateFormatted = subscription.getNextRenewal().trim();
            String subscriptionDetailsText = baseActivity.getString(R.string.monitoring_detail_patients_next_renewal, renewalDateFormatted);
            holder.getTxtDetails().setText(subscriptionDetailsText);
        } else {
            holder.getTxtDetails().setText("");
        }


        showRenewalIndicator(holder, null);

        // Sums unreviewed counts across all records, skipping null records and null counts; e.g.
        // counts 4, null and 8 give 12, which gets the critical badge.
        if (subscription.getMonitoredHealthRecords() != null) {
            int unreadCount = 0;
            for (MonitoredHealthRecords monitoredHealthRecords : subscription.getMonitoredHealthRecords()) {
                if (monitoredHealthRecords != null && monitoredHealthRecords.getUnreviewedCount() != null) {
                    unreadCount += monitoredHealthRecords.getUnreviewedCount();
                }
            }
            showUnReviewedBadge(holder, unreadCount);

        } else {

            showUnReviewedBadge(holder, 0);
        }

        // Binding the last row asks the fragment for the next page, so scrolling to the end is
        // what triggers paging.
        if (position == (getItemCount() - 1)) {
            if (fragment != null && fragment instanceof MonitoringPatientListFragment)
                ((MonitoringPatientListFragment) fragment).getNextPage();
        }
        // Adherence is shown only when available and enabled for the organization
        if ((subscription.getAdherencePercentage() != null) && (getOrganizationInfo.getConfiguration().getHasAdherence() == 1)) {
            holder.getPrgsTrackerAdherence().setVisibility(View.VISIBLE);
            holder.getPrgsTrackerAdherence().setDonut_progress(subscription.getAdherencePercentage());
        } else {
            holder.getPrgsTrackerAdherence().setVisibility(View.GONE);
        }

    }

    /**
     * Text size steps with digit count: 0 to 9 single, 10 to 99 double, and above 99 the text is
     * capped at "99+" with the triple size; e.g. 150 shows "99+".
     */
    private void setupBadge(TextViewTertiary textView, int count) {
        if (count > 99) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseActivity.getResources().getDimensionPixelSize(R.dimen.badge_triple_digit_text_size));
            textView.setText("99+");
        } else {
            textView.setText(count + "");
            if (count > 9)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseActivity.getResources().getDimensionPixelSize(R.dimen.badge_double_digit_text_size));
            else
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseActivity.getResources().getDimensionPixelSize(R.dimen.badge_single_digit_text_size));
        }
    }

    private void showRenewalIndicator(MonitoringPatientViewHolder holder, String date) {
        // Hidden first, so a recycled holder starts hidden; a null or blank date returns with it
        // still hidden.
        holder.getLytExpiry().setVisibility(View.GONE);
        if (date == null || date.trim().isEmpty()) return;
        long diff = Math.abs(AppUtils.parseMillis(date, RENEWAL_DATE_FORMAT) - Long.parseLong(AppUtils.getCurrentTimeMillis()));
        if (diff < THRESHOLD_RENEWAL) {
            holder.getLytExpiry().setVisibility(View.VISIBLE);
        }
    }

    private void showUnReviewedBadge(MonitoringPatientViewHolder holder, int unreadCount) {
        // A zero total hides the badge entirely, so setupBadge only ever receives positive counts
        // from here.
        if (unreadCount == 0) {
            holder.getBadgeUnreviewedCount().setVisibility(View.GONE);
        } else {
            holder.getBadgeUnreviewedCount().setVisibility(View.VISIBLE);
            if (unreadCount > THRESHOLD_COUNT) {
                holder.getBadgeUnreviewedCount().setBackgroundResource(R.drawable.info_critical_circular_badge);
            } else {
                holder.getBadgeUnreviewedCount().setBackgroundResource(R.drawable.info_warning_circular_badge);
            }
            setupBadge(holder.getTxtUnreviewedCount(), unreadCount);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including null ones, which onBindViewHolder skips.
        return subscriptions.size();
    }
}
