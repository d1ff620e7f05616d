/*
 * Binds a list of monitoring packages to card rows showing name, patient count, unreviewed badge,
 * thumbnail, last-updated date and a status icon and label. Taps on the row and on its
 * add-patient, edit and delete areas are forwarded to the hosting fragment, but only when that
 * fragment is a MonitoringFragment. The add/edit permission controls edit visibility for every
 * package, and delete visibility only for drafts. A package without a subscriptions count gets a
 * zeroed placeholder row, and its action listeners are cleared.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter;

import android.view.LayoutInflater;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.PackageViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.MonitoringFragment;

import java.util.List;

public class MonitoringPackageListAdapter extends RecyclerView.Adapter<PackageViewHolder> {

    private List<Package> packages;

    private BaseActivity baseActivity;

    /**
     * Unreviewed counts above this, from 21 up, use the critical badge background; counts from 1
     * to 20 use the warning one.
     */
    private final int THRESHOLD_COUNT = 20;

    private Fragment fragment;

    public MonitoringPackageListAdapter(BaseActivity activity, Fragment fragment, List<Package> packages) {
        this.packages = packages;
        this.baseActivity = activity;
        this.fragment = fragment;
    }

    /**
     * The status is never null here because onBindViewHolder substitutes a fallback. A status
     * matching no case leaves both ids at 0.
     */
    private void setStatusForThePackage(PackageViewHolder viewHolder, Integer status) {
        boolean isLoggedInFromVirtualDashBoard = (baseActivity instanceof VirtualPracticeDashboard) ?
                true :
                false;

        // Delete starts hidden on every bind because a recycled holder keeps the previous row's
        // visibility; only the draft case below can show it again.
        viewHolder.getLytDelete().setVisibility(View.GONE);
        (AppUtils.hasPermission("emp.monitoring_plans.add_edit")).booleanValue();

        // Edit depends only on the permission, whatever the status.
        viewHolder.getLytEdit().setVisibility((AppUtils.hasPermission("emp.monitoring_plans.add_edit")).booleanValue() ? View.VISIBLE : View.GONE);

        int icnId = 0;
        int txtId = 0;
        switch (status) {
            case Package.PACKAGE_STATUS_DRAFT:
                viewHolder.getLytDelete().setVisibility((AppUtils.hasPermission("emp.monitoring_plans.add_edit")).booleanValue() ? View.VISIBLE : View.GONE);
                icnId = R.drawable.vp_monitoring_draft_icon;
                txtId = R.string.monitoring_status_draft;
                break;

            case Package.PACKAGE_STATUS_PUBLISHED:
                icnId = R.drawable.vp_monitoring_published_icon;
                txtId = R.string.monitoring_status_published;
                break;

            case Package.PACKAGE_STATUS_DISABLED:
                icnId = R.drawable.vp_monitoring_disabled_icon;
                txtId = R.string.monitoring_status_disabled;
                break;

            case Package.PACKAGE_STATUS_DISALLOW:
                icnId = R.drawable.vp_monitoring_disallow_icon;
                txtId = R.string.monitoring_status_disallow;
                break;
        }

        viewHolder.getIcnStatus().setImageResource(icnId);
        // When no case matched, txtId is still 0, so the label is emptied rather than showing a
        // recycled row's status.
        if (txtId != 0) {
            viewHolder.getTxtStatus().setText(txtId);
        } else {
            viewHolder.getTxtStatus().setText("");
        }
    }

    /**
     * Uses three tiers. Over 99 shows "99+" at badge_dimensions; 10 to 99 uses badge_big_size;
     * lower counts use badge_small_size. For example, 150 gives "99+", 42 gives "42" large and 7
     * gives "7" small. Pixel units are used because getDimensionPixelSize already returns pixels.
     */
    private void setupBadge(final TextViewTertiary textView, final int count) {
        if (count > 99) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseActivity.getResources().getDimensionPixelSize(R.dimen.badge_dimensions));
            textView.setText("99+");
        } else {
            textView.setText(count + "");

            if (count > 9) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseActivity.getResources().getDimensionPixelSize(R.dimen.badge_big_size));
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseActivity.getResources().getDimensionPixelSize(R.dimen.badge_small_size));
            }
        }
    }

    private void showUnReviewedBadge(PackageViewHolder viewHolder, Integer unreviewCount) {
        // A null or zero count hides the badge and returns before any text or background is set.
        if ((unreviewCount == null) ||
                (unreviewCount.intValue() == 0)) {
            viewHolder.getBadgeUnreviewedCount().setVisibility(View.GONE);
            return;
        }

        viewHolder.getBadgeUnreviewedCount().setVisibility(View.VISIBLE);

        if (unreviewCount.intValue() > THRESHOLD_COUNT) {
            viewHolder.getBadgeUnreviewedCount().setBackgroundResource(R.drawable.info_critical_circular_badge);
        } else {
            viewHolder.getBadgeUnreviewedCount().setBackgroundResource(R.drawable.info_warning_circular_badge);
        }

        setupBadge(viewHolder.getTxtUnreviewedCount(), unreviewCount);
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    @Override
    public void onBindViewHolder(final PackageViewHolder viewHolder, int i) {
        final Package pack = packages.get(i);

        // A null entry gets no binding at all.
        if (pack == null)
            return;

        // Only a non-blank name is written, and it is trimmed first, so "  Diabetes " shows as
        // "Diabetes".
        if ((pack.getName() != null) &&
                !pack.getName().trim().isEmpty()) {
            viewHolder.getTxtMonitoringPlans().setText(pack.getName().trim());
        }

        // The subscriptions count gates the whole detailed block; without it, the else branch
        // fills the row with zero values and a grey icon.
        if (pack.getSubscriptionsCount() != null) {
            int stringId = R.string.monitoring_more_patients_monitored;

            // Exactly 1 selects the singular string. Zero and counts of 2 or more use the plural
            // string, which takes the count as its format argument.
            if (pack.getSubscriptionsCount().intValue() == 1) {
                stringId = R.string.monitoring_one_patient_monitored;
            }

            viewHolder.getTxtPatientsCount().setText(baseActivity.getString(stringId, pack.getSubscriptionsCount()));

            showUnReviewedBadge(viewHolder, pack.getUnreviewCount());

            if ((pack.getThumbnailUrl() != null) &&
                    !pack.getThumbnailUrl().trim().isEmpty()) {
                viewHolder.getImgIcon().loadImage(pack.getThumbnailUrl(), 2);
            } else {
                viewHolder.getImgIcon().loadImageResource(R.drawable.vp_monitoring_icon_grey);
            }

            if ((pack.getLastUpdated() != null) &&
                    !pack.getLastUpdated().trim().isEmpty()) {
                // The trimmed timestamp is passed to AppUtils with a day-month-year display
                // pattern and an ISO-style pattern, and the result is inserted into the updated-on
                // string.
                String formattedString = AppUtils.formatDateString(pack.getLastUpdated().trim(), "dd MMM yyyy", "yyyy-MM-dd'T'hh:mm:ss'Z'");

                viewHolder.getTxtUpdatesCount().setText(baseActivity.getString(R.string.monitoring_updated_on, formattedString));
            } else {
                viewHolder.getTxtUpdatesCount().setText("");
            }

            // Each listener captures the final pack, so a tap acts on the package bound at this
            // position; rebinding replaces the listener.
            viewHolder.getLytAddPatient().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragment instanceof MonitoringFragment) {
                        ((MonitoringFragment) fragment).addPatientToPackage(pack);
                    }
                }
            });

            viewHolder.getLytEdit().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragment instanceof MonitoringFragment) {
                        ((MonitoringFragment) fragment).editPackage(pack);
                    }
                }
            });

            viewHolder.getLytDelete().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragment instanceof MonitoringFragment) {
                        ((MonitoringFragment) fragment).deletePackage(pack);
                    }
                }
            });
        } else {
            viewHolder.getTxtPatientsCount().setText(baseActivity.getString(R.string.monitoring_more_patients_monitored, "0"));
            viewHolder.getTxtUpdatesCount().setText("");
            viewHolder.getImgIcon().loadImageResource(R.drawable.vp_monitoring_icon_grey);

            // Clearing the listeners keeps a recycled row from acting on the package it showed
            // before.
            viewHolder.getLytAddPatient().setOnClickListener(null);
            viewHolder.getLytEdit().setOnClickListener(null);
            viewHolder.getLytDelete().setOnClickListener(null);

            // Passing 0 hides the badge through the early return in showUnReviewedBadge.
            showUnReviewedBadge(viewHolder, 0);
        }

        // The row tap is set in both branches, so a package without a count can still be opened.
        viewHolder.getLytPackageBase().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment instanceof MonitoringFragment) {
                    ((MonitoringFragment) fragment).viewPackage(pack);
                }
            }
        });

        // -2 stands for a package without a status
        Integer packageStatus = (pack.getPackageStatus() == null) ?
                Package.PACKAGE_STATUS_UNKNOWN :
                pack.getPackageStatus();

        // Runs last in the bind, after the branch above, and decides the delete and edit
        // visibility together with the status icon and label.
        setStatusForThePackage(viewHolder, packageStatus);
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent view; the RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vp_adapter_monitoring_fragment, null);
        return new PackageViewHolder(view);
    }
}
