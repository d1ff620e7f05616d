/*
 * Shows one monitoring package: the package passed in the "package" argument supplies the id for a
 * server request, and the reply fills the icon, name, description, status, trackers, instructions,
 * question count, FAQs and pricing tiers. Views are bound and the read-more click is wired in
 * onViewCreated, before onActivityCreated reads the argument and sends the request, so every view
 * field exists by the time the reply arrives. The success callback hides the loading screen, shows
 * the scroll view and hands the reply to setValues. setValues passes it on to setPackage and
 * setPrice, which build the tracker and FAQ rows as they go. The view fields and mPackage are the
 * only state, shared by all of these steps.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.graphics.drawable.ColorDrawable;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.graphics.Color;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.BlackTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.NextVersionInfoActivity;
import com.privonex.health.hp.modules.consultations.monitoring.dialog.MonitoringDescDialog;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetMonitoredPackageDetails;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoringFAQ;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoringPrice;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.consultations.monitoring.model.TrackableRecord;
import com.privonex.health.hp.modules.consultations.monitoring.model.TrackableRecordItem;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import com.privonex.health.hp.modules.consultations.monitoring.template.MonitoringPricingPlan;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;

import java.util.List;

public class MonitoringPlanDetailsFragment extends Fragment
{
    private ImageView icnStatus;
    private ScrollView sclBase;
    private View lytBlank1;
    private LinearLayout lytAQ;
    private RelativeLayout lytFAQ;
    private RelativeLayout lytPricing;
    private SmallTextView txtDetails;
    private RelativeLayout btnReadMore;
    /**
     * Set from the "package" argument in onActivityCreated; its id builds the request URL and its
     * name titles the description dialog.
     */
    private Package mPackage;
    private TextViewBase txtQuestions;
    private SmallTextView txtSetupCost;
    private RelativeLayout lytInstructions;
    private RelativeLayout loadingScreen;
    private CachedImageView imgIcon;
    /**
     * lytBlank1 to lytBlank4 are placeholders that setPrice shows in place of pricing tiers that
     * are not allowed.
     */
    private View lytBlank3;
    /**
     * The four tier wrappers (1, 3, 6 and 12 months) are built in init around their row layouts
     * and filled by setPrice.
     */
    private MonitoringPricingPlan month1;
    private MonitoringPricingPlan month12;
    private SmallTextView txtName;
    private SmallTextView txtTax;
    private SmallTextView txtInstructions;
    private RelativeLayout lytMonitoredTrackers;
    private LinearLayout lytTrackers;
    private TextViewBase txtStatus;
    private View lytQuestions;
    private View lytBlank4;
    private MonitoringPricingPlan month3;
    private View lytBlank2;
    private MonitoringPricingPlan month6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.vp_fragment_monitoring_plan_details, container, false);
    }

    /**
     * Binds views and the click listener only while the fragment is attached to an activity; if it
     * returns early, the fields stay null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null || !isAdded())
            return;
        init(view);
        setAction();
    }

    /**
     * Runs after onViewCreated, so the views the request callback fills are already bound.
     * mPackage is read here before getMonitoredPackageDetails uses its id.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Bundle mArgs = getArguments();
        if (mArgs != null)
            mPackage = (Package) mArgs.getSerializable("package");
        getMonitoredPackageDetails();
    }

    /**
     * Looks up every view the later steps use, and wraps each pricing tier row in a
     * MonitoringPricingPlan so setPrice can drive its visibility and value.
     */
    private void init(View mContextView)
    {
        imgIcon = mContextView.findViewById(R.id.imgIcon);
        txtSetupCost = mContextView.findViewById(R.id.txtSetupCost);
        txtTax = mContextView.findViewById(R.id.txtTax);
        txtName = mContextView.findViewById(R.id.txtName);
        txtDetails = mContextView.findViewById(R.id.txtDetails);
        txtInstructions = mContextView.findViewById(R.id.txtInstructions);
        txtQuestions = mContextView.findViewById(R.id.txtQuestions);
        icnStatus = mContextView.findViewById(R.id.icnStatus);
        txtStatus = mContextView.findViewById(R.id.txtStatus);
        lytMonitoredTrackers = mContextView.findViewById(R.id.lytMonitoredTrackers);
        lytInstructions = mContextView.findViewById(R.id.lytInstructions);
        lytQuestions = mContextView.findViewById(R.id.lytQuestions);
        lytPricing = mContextView.findViewById(R.id.lytPricing);
        lytFAQ = mContextView.findViewById(R.id.lytFAQ);
        btnReadMore = mContextView.findViewById(R.id.btnReadMore);

        loadingScreen = mContextView.findViewById(R.id.loadingScreen);
        sclBase = mContextView.findViewById(R.id.sclBase);
        lytTrackers = mContextView.findViewById(R.id.lytTrackers);
        lytAQ = mContextView.findViewById(R.id.lytAQ);

        lytBlank1 = mContextView.findViewById(R.id.lytBlank1);
        lytBlank2 = mContextView.findViewById(R.id.lytBlank2);
        lytBlank3 = mContextView.findViewById(R.id.lytBlank3);
        lytBlank4 = mContextView.findViewById(R.id.lytBlank4);

        month1 = new MonitoringPricingPlan(mContextView.findViewById(R.id.lyt1Month));
        month3 = new MonitoringPricingPlan(mContextView.findViewById(R.id.lyt3Month));
        month6 = new MonitoringPricingPlan(mContextView.findViewById(R.id.ly6Month));
        month12 = new MonitoringPricingPlan(mContextView.findViewById(R.id.lyt12Month));
    }

    /**
     * The button opens a dialog with the package name from mPackage and the full text already set
     * on txtDetails, not the clipped text the view shows.
     */
    private void setAction()
    {
        btnReadMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDialogForDescription(mPackage.getName(), txtDetails.getText().toString());
            }
        });
    }

    /**
     * Opens NextVersionInfoActivity with the integer extra "context" set to 2.
     */
    public void editMonitoringPlan()
    {
        Intent mIntent = new Intent(getActivity(), NextVersionInfoActivity.class);
        mIntent.putExtra("context", 2);
        startActivity(mIntent);
    }

    /**
     * The text and colour arrays are parallel, with four entries each: the name, the description,
     * an empty entry and the OK label, each paired with a label colour at the same index.
     */
    private void showDialogForDescription(String name, String description)
    {
        String valueToDisplay[] = new String[]{name, description, "",getResources().getString(R.string.dialog_text_ok)};
        int valueDisplayColor[] = new int[]{
                AppUtils.getColor2(getContext(), R.color.app_label_color),
                AppUtils.getColor2(getContext(), R.color.app_label_color_secondary),
                AppUtils.getColor2(getContext(), R.color.app_label_color),
                AppUtils.getColor2(getContext(), R.color.app_label_color),
        };
        Dialog fingerPrintAuthenticationDialog = new MonitoringDescDialog(getActivity(), valueToDisplay, valueDisplayColor, null);
        // A transparent window background lets the dialog's own layout shape show instead of the
        // default frame.
        if (fingerPrintAuthenticationDialog.getWindow() != null)
            fingerPrintAuthenticationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Showing a dialog on a destroyed activity would fail, so the dialog is only shown while
        // the activity is alive.
        if (!getActivity().isDestroyed())
            fingerPrintAuthenticationDialog.show();
    }

    /**
     * A null reply leaves the screen unchanged. The pricing section is hidden entirely when the
     * reply carries no price.
     */
    private void setValues(GetMonitoredPackageDetails details)
    {
        if (details == null)
            return;

        //Setting details for the package
        if (details.getCcPackage() != null)
            setPackage(details.getCcPackage());

        //Setting up pricing for the various tenure plan
        if (details.getPrice() != null)
        {
            lytPricing.setVisibility(View.VISIBLE);
            setPrice(details.getPrice());
        }
        else
            lytPricing.setVisibility(View.GONE);
    }

    /**
     * Fills the header and the optional sections from one package. Each section is hidden when its
     * data is null or blank, so the layout holds only content that exists.
     */
    private void setPackage(Package item)
    {
        if (item == null)
            return;
        // The error and loading drawables are set before any load starts so that they apply to it.
        // A blank or null thumbnail URL shows the grey icon directly.
        imgIcon.imageOnLoadingError = R.drawable.vp_monitoring_icon_grey;
        imgIcon.loadingImage = R.drawable.loading;
        if (item.getThumbnailUrl() != null && !item.getThumbnailUrl().trim().isEmpty())
            imgIcon.loadImage(item.getThumbnailUrl().trim(), 2);
        else
            imgIcon.loadImageResource(R.drawable.vp_monitoring_icon_grey);
        if (item.getName() != null && !item.getName().trim().isEmpty())
            txtName.setText(item.getName().trim());
        else
            txtName.setText("");

        if(item.getDescription()!= null && !item.getDescription().trim().isEmpty())
        {
            txtDetails.setText(item.getDescription().trim());
            // The check is posted because the text layout only exists after the view has been
            // measured; run at once, getLayout() could be null and the button state would not
            // change.
            txtDetails.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Show "read more" only when the laid-out text is cut short
                    Layout mTextViewLayout = txtDetails.getLayout();
                    if (mTextViewLayout != null)
                    {
                        // True when the laid-out text differs from the full text, as it does when
                        // the view cuts the text short.
                        final boolean isMoreLines = !mTextViewLayout.getText().toString().equals(txtDetails.getText().toString());
                        btnReadMore.setVisibility(isMoreLines ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
        else
        {
            txtDetails.setText("");
            btnReadMore.setVisibility(View.GONE);

        }

        if(item.getTrackables()!= null && !item.getTrackables().isEmpty())
        {
            lytMonitoredTrackers.setVisibility(View.VISIBLE);
            setTrackers(item.getTrackables());
        }
        else
            lytMonitoredTrackers.setVisibility(View.GONE);

        // A null status becomes PACKAGE_STATUS_UNKNOWN, so the Integer never reaches the switch as
        // null.
        setStatusForThePackage(item.getPackageStatus() == null ? Package.PACKAGE_STATUS_UNKNOWN : item.getPackageStatus());

        if(item.getTermsAndInstructions()!= null && !item.getTermsAndInstructions().trim().isEmpty())
        {
            lytInstructions.setVisibility(View.VISIBLE);
            // Each "##" becomes a line break, so "Fast##Drink water" shows as two lines. Trimming
            // happens after the replacement, so a leading or trailing "##" leaves no blank line.
            String termsAndCondition = item.getTermsAndInstructions().replaceAll("##", "\n").trim();
            txtInstructions.setText(termsAndCondition);
        }
        else
            lytInstructions.setVisibility(View.GONE);

        // The section appears only when the flag equals 1. A count of 1 uses the singular string;
        // any other count, such as 3, is inserted as text into the plural string.
        if(item.getHasMonitoringQuestions() == 1)
        {
            lytQuestions.setVisibility(View.VISIBLE);
            if(item.getMonitoringQuestionsCount() == 1)
                txtQuestions.setText(R.string.monitoring_detail_plan_questions_count_singular);
            else
                txtQuestions.setText(getString(R.string.monitoring_detail_plan_questions_count_plural, ""+item.getMonitoringQuestionsCount()));
        }
        else
            lytQuestions.setVisibility(View.GONE);

        if(item.getFaq()!= null && !item.getFaq().isEmpty())
        {
            lytFAQ.setVisibility(View.VISIBLE);
            setFAQs(item.getFaq());
        }
        else
            lytFAQ.setVisibility(View.GONE);
    }

    /**
     * Only the values 1 to 4 pick an icon, text and colour. Any other value leaves the icon and
     * text empty.
     */
    private void setStatusForThePackage(Integer type)
    {
        // Zero means "not set". Only the four matched cases assign text, so text == 0 picks out
        // every other value.
        int icon = 0;
        int text = 0;
        int color = 0;
        switch (type)
        {
            case Package.PACKAGE_STATUS_DRAFT:
                icon = R.drawable.vp_monitoring_draft_icon;
                text = R.string.monitoring_status_draft;
                color = R.color.monitoring_plans_package_status_draft;
                break;
            case Package.PACKAGE_STATUS_DISABLED:
                icon = R.drawable.vp_monitoring_disabled_icon;
                text = R.string.monitoring_status_disabled;
                color = R.color.monitoring_plans_package_status_disabled;
                break;
            case Package.PACKAGE_STATUS_DISALLOW:
                icon = R.drawable.vp_monitoring_disallow_icon;
                text = R.string.monitoring_status_disallow;
                color = R.color.monitoring_plans_package_status_disallow;
                break;
            case Package.PACKAGE_STATUS_PUBLISHED:
                icon = R.drawable.vp_monitoring_published_icon;
                text = R.string.monitoring_status_published;
                color = R.color.monitoring_plans_package_status_published;
                break;
        }

        // In this path the text colour is left as it was, and only the icon and text are cleared.
        if (text == 0)
        {
            icnStatus.setImageDrawable(null);
            txtStatus.setText("");
            return;
        }

        icnStatus.setImageResource(icon);
        txtStatus.setText(text);
        txtStatus.setTextColor(AppUtils.getColor2(getContext(), color));
    }

    /**
     * Existing rows are removed first, so calling this again replaces the list instead of adding
     * to it.
     */
    private void setTrackers(List<TrackableRecord> trackers)
    {
        if (trackers == null)
            return;

        lytTrackers.removeAllViews();

        // The separator is hidden on each row whose id matches the last row's id, ignoring case.
        // If the last id is null, no separator is hidden.
        String lastTrackerId = !trackers.isEmpty() ? trackers.get(trackers.size() - 1).getId() : "";
        for (TrackableRecord item : trackers)
        {
            boolean isLast = lastTrackerId != null && lastTrackerId.equalsIgnoreCase(item.getId());
            addTracker(item, isLast);
        }
    }

    /**
     * Clears the FAQ container first, then adds one row per item in list order.
     */
    private void setFAQs(List<MonitoringFAQ> mList)
    {
        if (mList == null)
            return;
        lytAQ.removeAllViews();
        for (MonitoringFAQ item : mList)
        {
            addFAQ(item.getQuestion(), item.getAnswer());
        }

    }

    /**
     * Builds one tracker row. The icon is set and tinted only when the trackable has a non-blank
     * name; otherwise the name is empty and the icon keeps its layout default.
     */
    private void addTracker(TrackableRecord item, boolean isLast)
    {
        // The row is inflated against the container so it gets the container's layout params,
        // without being attached; addView at the end attaches it.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.vp_row_monitoring_tracker, lytTrackers, false);
        ImageView imgIcon = mView.findViewById(R.id.imgIcon);
        TextViewBase txtName = mView.findViewById(R.id.txtTrackerName);
        TextViewBase txtDetail1 = mView.findViewById(R.id.txtDetail1);
        TextViewBase txtDetail2 = mView.findViewById(R.id.txtDetail2);
        TextViewBase txtDetail3 = mView.findViewById(R.id.txtDetail3);

        if (item.getTrackable() != null && item.getTrackable().getName() != null && !item.getTrackable().getName().trim().isEmpty())
        {
            TrackableRecordItem record = item.getTrackable();
            txtName.setText(record.getName().trim());
            imgIcon.setImageResource(TrackerUtils.getTrackerIcon(record.getName().trim(), getContext()));
            imgIcon.setColorFilter(AppUtils.getColor2(getActivity(), R.color.app_label_color_four));
        }
        else
            txtName.setText("");

        // The first detail line is always hidden. Logging frequency and monitoring frequency each
        // show on their own line only when non-blank.
        txtDetail1.setVisibility(View.GONE);
        if (item.getLoggingFrequency() != null && !item.getLoggingFrequency().trim().isEmpty())
        {
            txtDetail2.setVisibility(View.VISIBLE);
            setUpTrackerDetail(txtDetail2, R.string.monitoring_detail_patient_plan_tracker_update, item.getLoggingFrequency().trim());
        }
        else
            txtDetail2.setVisibility(View.GONE);

        if (item.getFrequencyOfMonitoring() != null && !item.getFrequencyOfMonitoring().trim().isEmpty())
        {
            txtDetail3.setVisibility(View.VISIBLE);
            setUpTrackerDetail(txtDetail3, R.string.monitoring_detail_patient_plan_tracker_monitoring_frequency, item.getFrequencyOfMonitoring().trim());
        }
        else
            txtDetail3.setVisibility(View.GONE);

        // Hiding the separator on the last row avoids a dividing line below the final tracker.
        if (isLast)
            mView.findViewById(R.id.sep).setVisibility(View.GONE);

        lytTrackers.addView(mView);
    }

    /**
     * Question and answer are set as given, with no trimming or null check.
     */
    private void addFAQ(String question, String answer)
    {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.vp_row_monitoring_faq, lytAQ, false);
        BlackTextView txtQuestion = mView.findViewById(R.id.txtQuestion);
        SmallTextView txtAnswer = mView.findViewById(R.id.txtAnswer);
        txtQuestion.setText(question);
        txtAnswer.setText(answer);
        lytAQ.addView(mView);
    }

    /**
     * Resets all four blank placeholders, then shows or hides each tier and its price.
     */
    private void setPrice(MonitoringPrice item)
    {
        if (item == null)
            return;

        View[] blankItems = new View[]{
                lytBlank1,
                lytBlank2,
                lytBlank3,
                lytBlank4,
        };
        for (int i = 0; i < blankItems.length; i++)
            blankItems[i].setVisibility(View.GONE);

        // Every plan that is not allowed shows the next blank placeholder instead
        int counter = 0;
        // Example: with monthly and half-yearly disallowed, month1 hides and lytBlank1 shows
        // (counter 0 to 1), then month6 hides and lytBlank2 shows (counter 1 to 2). There are four
        // tiers and four blanks, so counter never goes past index 3.
        if (item.getMonthlyAllowed())
        {
            month1.setVisibility(View.VISIBLE);
        }
        else
        {
            month1.setVisibility(View.GONE);
            blankItems[counter].setVisibility(View.VISIBLE);
            counter += 1;
        }

        if (item.getQuarterlyAllowed())
        {
            month3.setVisibility(View.VISIBLE);
        }
        else
        {
            month3.setVisibility(View.GONE);
            blankItems[counter].setVisibility(View.VISIBLE);
            counter += 1;
        }

        if (item.getHalfyearlyAllowed())
        {
            month6.setVisibility(View.VISIBLE);
        }
        else
        {
            month6.setVisibility(View.GONE);
            blankItems[counter].setVisibility(View.VISIBLE);
            counter += 1;
        }

        if (item.getYearlyAllowed())
        {
            month12.setVisibility(View.VISIBLE);
        }
        else
        {
            month12.setVisibility(View.GONE);
            blankItems[counter].setVisibility(View.VISIBLE);
            counter += 1;
        }

        //Monthly Price
        month1.setValue(item.getMonthlyFees(), R.string.monitoring_detail_plan_price_one_month, "");

        //Quarterly fees
        month3.setValue(item.getQuarterlyFees(), R.string.monitoring_detail_plan_price_three_month, "");

        //Half-yearly
        month6.setValue(item.getHalfyearlyFees(), R.string.monitoring_detail_plan_price_six_month, "");

        //Yearly
        month12.setValue(item.getYearlyFees(), R.string.monitoring_detail_plan_price_twelve_month, "");
        // The displayed text drives the visibility, so a null or blank startup fee leaves the
        // setup cost hidden.
        txtSetupCost.setText((item.getStartUpFees() != null && !item.getStartUpFees().trim().isEmpty()) ? item.getStartUpFees().trim() : "");
        txtSetupCost.setVisibility(txtSetupCost.getText().toString().trim().isEmpty() ? View.GONE : View.VISIBLE);

        //Tax
        setTax(item.getServiceTax());

    }

    /**
     * A non-null tax is shown as the Double's string form with a percent sign, so 18 becomes
     * "18.0%". A null tax clears and hides the label.
     */
    private void setTax(Double serviceTax)
    {
        if (serviceTax == null)
        {
            txtTax.setText("");
            txtTax.setVisibility(View.GONE);
        }
        else
        {
            txtTax.setText(TextUtils.concat(serviceTax + "", "%"));
            txtTax.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the title is coloured, because the span covers the title string's full length. The
     * result reads as title, space, detail, for example a coloured "Update:" followed by " Daily".
     */
    private void setUpTrackerDetail(TextViewBase textView, int title, String detail)
    {
        SpannableString mTitle = new SpannableString(getString(title));
        mTitle.setSpan(new ForegroundColorSpan(AppUtils.getColor2(getContext(), R.color.app_small_label_color)), 0, mTitle.length(), 0);

        textView.setText(TextUtils.concat(mTitle, " ", detail));
    }


    /**
     * The URL is built by appending the packageId and token query parameters straight onto the
     * endpoint string. The endpoint is expected to end where the query begins, and the values are
     * not encoded.
     */
    public void getMonitoredPackageDetails()
    {
        String ur = ApiEndpoints.getMonitoredPackageDetails + "packageId=" + mPackage.getId() + "&token=" +
                AppPrefs.getUserAuthToken(getActivity());

        MonitoringService.getInstance().getMonitoredPackageDetails(true, (BaseActivity) getActivity(),
                new MonitoringService.ServiceListener<GetMonitoredPackageDetails>()
                {
                    @Override
                    public void serviceSuccess(GetMonitoredPackageDetails result)
                    {
                        loadingScreen.setVisibility(View.GONE);
                        sclBase.setVisibility(View.VISIBLE);
                        setValues(result);
                    }

                    @Override
                    public void serviceFailed(String errorMessage)
                    {

                    }
                }, ur);
    }


}
