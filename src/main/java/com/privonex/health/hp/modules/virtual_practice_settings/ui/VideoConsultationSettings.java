/*
 * Loads the organization's video appointment configuration through AllSettingsService, fills the
 * weekly timing list, note, price, enable switch and duration dropdown, and on the toolbar save
 * button posts the edited values back as two parallel name and value arrays. The activity owns
 * videoTimingModels, hands that same list to the adapter's constructor, and later serializes it
 * day by day into one timing string. Pricing widgets are driven by setUIForPricing, which is
 * called from cached organization info, from the fetched configuration, from the organization info
 * callback and from the payment settings result (request code 1900). Saving does nothing until a
 * successful fetch has stored getOrganizationConfiguration.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.adapter.VideoConsultationTimingAdapter;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetOrganizationConfiguration;
import com.privonex.health.hp.modules.virtual_practice_settings.model.TimeSlot;
import com.privonex.health.hp.modules.virtual_practice_settings.model.VideoAppointmentTiming;
import com.privonex.health.hp.modules.virtual_practice_settings.model.VideoTimingModel;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

public class VideoConsultationSettings extends BaseActivity {
    private VerticalRecyclerView lstVideoConsultationTiming;
    private VideoConsultationTimingAdapter videoConsultationTimingAdapter;
    /**
     * One model per day in server order; the list index decides the day number written by
     * createVideoAppointmentTimingString (index 0 becomes day 1).
     */
    public ArrayList<VideoTimingModel> videoTimingModels;

    public FloatingMultiLineEditTextExt textNoteToPatient;
    private ThickSwitch checkBoxEnableVideo;
    public DropDownView dropDownDuration;
    private TextViewBase lblCurrency;
    private FloatingEditTextExt txtCurrency;

    private LinearLayout lytPaymentConfigurationMissingInfo;
    private TextViewBase lblPaymentConfigurationMissingInfo;
    private OrganizationInfoController organizationInfo;
    private TextViewBase lblTaxDetails;

    /**
     * Holds the value half of the chosen duration entry, or the duration returned by the server;
     * it is sent unchanged as videoAppointmentDuration, so it stays "0" if neither sets it.
     */
    public String VIDEO_APPOINTMENT_DURATION = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must run first: setAction and the fetch callback both write to views that init
        // looks up.
        init();
        track(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_SETTINGS_CLICKED);
        setAction();
        getOrganizationConfiguration();
    }

    private void init() {
        lstVideoConsultationTiming = (VerticalRecyclerView) findViewById(R.id.lstVideoConsultationTiming);
        textNoteToPatient = (FloatingMultiLineEditTextExt) findViewById(R.id.textNoteToPatient);
        checkBoxEnableVideo = (ThickSwitch) findViewById(R.id.checkBoxEnableVideo);
        dropDownDuration = (DropDownView) findViewById(R.id.dropDownDuration);
        lytPaymentConfigurationMissingInfo = (LinearLayout) findViewById(R.id.lytPaymentConfigurationMissingInfo);
        lblPaymentConfigurationMissingInfo = (TextViewBase) findViewById(R.id.lblPaymentConfigurationMissingInfo);
        lblCurrency = (TextViewBase) findViewById(R.id.lblCurrency);
        txtCurrency = (FloatingEditTextExt) findViewById(R.id.txtCurrency);

        // The list must exist before the adapter is constructed with it below.
        videoTimingModels = new ArrayList<>();
        setVideoAppointmentDuration(dropDownDuration);
        organizationInfo = new OrganizationInfoController(VideoConsultationSettings.this);

        // Returning false stops this list from scrolling vertically by itself.
        lstVideoConsultationTiming.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        videoConsultationTimingAdapter = new VideoConsultationTimingAdapter(VideoConsultationSettings.this, videoTimingModels);
        lstVideoConsultationTiming.setAdapter(videoConsultationTimingAdapter);
        lblTaxDetails = (TextViewBase)findViewById(R.id.lblTaxDetails);
        // First values come from cached organization info; onOrganizationInfoCallComplete sets the
        // tax, currency and pricing UI again after that info is reloaded.
        lblTaxDetails.setText(getString(R.string.vp_incl_of_tax, getVideoConsultationTax()));
        lblCurrency.setText(organizationInfo.getOrganizationCurrencyCode());
        setUIForPricing(isPricingDisableForVP());
    }

    /**
     * True when no day is marked working, including an empty list; for example three days with
     * only the second working returns false.
     */
    private boolean isEmptyTimeSlots(List<VideoTimingModel> videoTimingModels) {
        boolean isEmpty = true;
        for (VideoTimingModel model : videoTimingModels)
            if (model.isWorking()) {
                isEmpty = false;
                break;
            }
        return isEmpty;
    }

    private boolean isPricingDisableForVP() {
        return organizationInfo.isPricingDisabled();
    }

    private void setAction() {
        // Without LinkMovementMethod the ClickableSpan set in setAccessToPaymentServiceSettings
        // would not receive taps; the transparent highlight hides the pressed background.
        lblPaymentConfigurationMissingInfo.setMovementMethod(LinkMovementMethod.getInstance());
        lblPaymentConfigurationMissingInfo.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Set only by a successful fetch that includes an appointment configuration;
     * saveOrganizationConfiguration returns early while it is null.
     */
    public GetOrganizationConfiguration getOrganizationConfiguration = null;

    private void getOrganizationConfiguration() {
        // Organization id and auth token are appended as query parameters to the configuration
        // endpoint and passed to the service.
        String url = ApiEndpoints.getOrganizationConfiguration + "&organizationId=" + AppPrefs.getOrganisationId(VideoConsultationSettings.this) + "&token=" + AppPrefs.getUserAuthToken(VideoConsultationSettings.this);

        AllSettingsService.getInstance().getOrganizationConfiguration(true, VideoConsultationSettings.this, new AllSettingsService.ServiceListener<GetOrganizationConfiguration>() {
            @Override
            public void serviceSuccess(GetOrganizationConfiguration getOrganizationConfiguration) {
                // getStatus is checked for null first, so a missing status is treated like a
                // failed response and nothing is shown.
                if (getOrganizationConfiguration != null && getOrganizationConfiguration.getStatus() != null && getOrganizationConfiguration.getStatus()) {
                    if (getOrganizationConfiguration.getAppointmentConfiguration() != null) {
                        // The timing list is rebuilt only when the server sends at least one day;
                        // otherwise it keeps its current, initially empty, contents.
                        if (getOrganizationConfiguration.getAppointmentConfiguration().getVideoAppointmentTiming() != null && getOrganizationConfiguration.getAppointmentConfiguration().getVideoAppointmentTiming().size() != 0) {
                            createAppointmentTimingList(getOrganizationConfiguration.getAppointmentConfiguration().getVideoAppointmentTiming());
                        }
                        // Stored inside the appointment-configuration branch, so a response
                        // without that object never enables saving.
                        VideoConsultationSettings.this.getOrganizationConfiguration = getOrganizationConfiguration;
                        VideoConsultationSettings.this.textNoteToPatient.setText(getNoteToPatient(getOrganizationConfiguration.getAppointmentConfiguration().getVideoAppointmentNoteToPatient()));
                        VideoConsultationSettings.this.txtCurrency.setText(getOrganizationConfiguration.getAppointmentConfiguration().getFlatPrice());
                        VideoConsultationSettings.this.checkBoxEnableVideo.setChecked(getOrganizationConfiguration.getAppointmentConfiguration().getIsVideoPortalPatient());

                        // The raw server value is shown with a " min" suffix, e.g. "30" becomes
                        // "30 min", whereas a dropdown choice shows the entry's label text
                        // instead.
                        VIDEO_APPOINTMENT_DURATION = getOrganizationConfiguration.getAppointmentConfiguration().getVideoAppointmentDuration();
                        dropDownDuration.setText(VIDEO_APPOINTMENT_DURATION + " min");
                        // The server's disablePricing flag overrides the cached value applied in
                        // init.
                        setUIForPricing(getOrganizationConfiguration.getDisablePricing());
                    }
                    // A non-null currency code from the configuration replaces the cached code,
                    // trimmed of spaces.
                    if (getOrganizationConfiguration.getOrganizationConfiguration() != null
                            && getOrganizationConfiguration.getOrganizationConfiguration().getCurrency() != null
                            && getOrganizationConfiguration.getOrganizationConfiguration().getCurrency().getCode() != null)
                        lblCurrency.setText(getOrganizationConfiguration.getOrganizationConfiguration().getCurrency().getCode().trim());
                }
            }

            // Failures are ignored: the fields keep their init values and save stays blocked
            // because the stored configuration remains null.
            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    /**
     * Chooses the info text: pricing disabled with creator access gets a message with a tappable
     * link to payment settings; pricing disabled without it gets the admin message; pricing
     * enabled with payment mode 0 gets a PayPal-not-supported message worded by the creator flag;
     * any other case leaves the text as it was, since setUIForPricing hides the layout then.
     */
    private void setAccessToPaymentServiceSettings(boolean pricingDisabled, boolean creator) {
        if (pricingDisabled) {
            if (creator) {
                SpannableString infoMsg;
                SpannableString actionMsg;
                infoMsg = new SpannableString(getString(R.string.payment_configuration_missing_info_video_consultation));
                actionMsg = new SpannableString(getString(R.string.payment_configuration_missing_info_payment_settings));
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent paymentSetting = new Intent(VideoConsultationSettings.this, PaymentSettingsActivity.class);
                        // Request code 1900 is the one onActivityResult checks to refresh the
                        // pricing UI.
                        startActivityForResult(paymentSetting, 1900);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // The link is drawn in the link colour without an underline.
                        ds.setUnderlineText(false);
                        ds.setColor(AppUtils.getColor(VideoConsultationSettings.this, R.color.link_type_textview));
                    }
                };
                // The span covers the whole action text, so all of it is tappable.
                actionMsg.setSpan(clickableSpan, 0, actionMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // TextUtils.replace swaps the literal "%1$s" placeholder for the spannable action
                // text and keeps its span, which a formatted getString would drop.
                lblPaymentConfigurationMissingInfo.setText(TextUtils.replace(infoMsg,
                        new String[]{"%1$s"},
                        new CharSequence[]{actionMsg}));
            } else {
                lblPaymentConfigurationMissingInfo.setText(R.string.payment_configuration_missing_admin_info_video_consultation);
            }
        } else if (organizationInfo.getPaymentMode() == 0) {
            if (creator)
                lblPaymentConfigurationMissingInfo.setText(R.string.payment_configuration_missing_creator_info_paypal_not_supported);
            else
                lblPaymentConfigurationMissingInfo.setText(R.string.payment_configuration_missing_non_creator_info_paypal_not_supported);
        }
    }

    private void setUIForPricing(boolean pricingDisabled) {
        // The info layout is hidden only when pricing is enabled and the payment mode is non-zero;
        // e.g. pricing enabled with mode 0 keeps it visible for the PayPal message.
        lytPaymentConfigurationMissingInfo.setVisibility((!pricingDisabled && organizationInfo.getPaymentMode() != 0) ? View.GONE : View.VISIBLE);
        // The price field can be edited only while pricing is enabled.
        txtCurrency.setEnabled(!pricingDisabled);
        setAccessToPaymentServiceSettings(pricingDisabled, organizationInfo.canAccessPaymentServiceSettings());
    }

    /**
     * A null tax counts as 0; the value is formatted with two decimals and a percent sign, e.g.
     * 5.0 becomes "5.00%", using AppUtils.locale for the decimal separator.
     */
    private String getVideoConsultationTax() {
        double tax = 0.0;
        if (organizationInfo.getVideoTax() != null)
            tax = organizationInfo.getVideoTax();
        return String.format(AppUtils.locale, "%.02f", tax) + "%";
    }

    private void saveOrganizationConfiguration() {
        AppUtils.hideKeyboard(this);
        // Nothing can be saved until a fetch has succeeded, because the unchanged flags below are
        // read from the stored configuration.
        if (getOrganizationConfiguration == null)
            return;
        // Enabling video with no working day is rejected before any string is built.
        if (checkBoxEnableVideo.checked && isEmptyTimeSlots(videoTimingModels)) {
            AppUtils.showToast(this, getString(R.string.err_empty_time_slots), Toast.LENGTH_SHORT);
            return;
        }
        // An empty result means either a working day failed validation (a toast was already shown)
        // or the list has no days; both abort the save.
        String timeSlot = createVideoAppointmentTimingString().trim();
        if (timeSlot.isEmpty())
            return;

        // Both price parameters are sent the same text from the price field.
        String flatPrice = txtCurrency.getText();
        String flatPriceUSD = txtCurrency.getText();

        // Only the portal-patient flag comes from the switch; the other three flags are sent back
        // as loaded, each encoded as "1" or "0".
        String isVideoAnyPatient = getOrganizationConfiguration.getAppointmentConfiguration().getIsVideoAnyPatient() ? "1" : "0";
        String isVideoOwnPatient = getOrganizationConfiguration.getAppointmentConfiguration().getIsVideoOwnPatient() ? "1" : "0";
        String isVideoPortalPatient = checkBoxEnableVideo.checked ? "1" : "0";
        String isVideoPortalVisitors = getOrganizationConfiguration.getAppointmentConfiguration().getIsVideoPortalVisitors() ? "1" : "0";
        // A non-blank note is wrapped in <p>…</p>, which getNoteToPatient strips again on load; a
        // whitespace-only note is sent as "".
        String videoAppointmentNoteToPatient = textNoteToPatient.getText().trim().isEmpty() ? "" : "<p>" + textNoteToPatient.getText() + "</p>";

        // names and values are parallel: entry i of one pairs with entry i of the other, so any
        // new field must be added to both at the same position.
        String[] names = new String[]{"organizationId", "configType", "videoAppointmentTiming", "videoAppointmentDuration", "flatPrice", "flatPriceUSD",
                "videoAnyPatient", "videoOwnPatient", "videoPortalPatient", "videoPortalVisitors", "token", "videoAppointmentNoteToPatient"};
        String[] values = new String[]{AppPrefs.getOrganisationId(VideoConsultationSettings.this), "videoAppointment", timeSlot, VIDEO_APPOINTMENT_DURATION, flatPrice, flatPriceUSD,
                isVideoAnyPatient, isVideoOwnPatient, isVideoPortalPatient, isVideoPortalVisitors, AppPrefs.getUserAuthToken(VideoConsultationSettings.this), videoAppointmentNoteToPatient};

        AllSettingsService.getInstance().saveVideoConfiguration(VideoConsultationSettings.this, names, values, new AllSettingsService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel responseModel) {
                // A success toast appears only when the response status is true; false and
                // failures are silent.
                if (responseModel.getStatus())
                    AppUtils.showToast(VideoConsultationSettings.this, getString(R.string.settings_video_settings_saved), Toast.LENGTH_SHORT);
            }

            @Override
            public void serviceFailed() {

            }
        });
    }

    /**
     * Each array entry must contain a comma because index 1 of the split is read; an entry like
     * "30 min,30" shows "30 min" and stores "30" as the model object, which selection copies into
     * VIDEO_APPOINTMENT_DURATION.
     */
    public void setVideoAppointmentDuration(final DropDownView dropDownView) {
        ArrayList<DropDownModel> durationModels = new ArrayList<>();

        // Each entry is "label,value"
        String[] durations = getResources().getStringArray(R.array.vp_videoAppointmentDuration);
        for (String duration : durations) {
            DropDownModel model = new DropDownModel();
            model.setText(duration.split(",")[0]);
            model.setObject(duration.split(",")[1]);
            durationModels.add(model);
        }

        dropDownView.setupSelectionDialog(VideoConsultationSettings.this, durationModels, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownView.setText(model.getText());
                VideoConsultationSettings.this.VIDEO_APPOINTMENT_DURATION = (String) model.getObject();
            }
        });
    }

    /**
     * Null or blank input gives ""; otherwise one leading "<p>" and one trailing "</p>" are
     * removed, e.g. "<p>Bring reports</p>" becomes "Bring reports", and inner markup is kept.
     */
    private String getNoteToPatient(String videoAppointmentNoteToPatient) {
        String noteToPatient = "";
        if (videoAppointmentNoteToPatient != null && !videoAppointmentNoteToPatient.trim().isEmpty()) {
            noteToPatient = videoAppointmentNoteToPatient;
            if (noteToPatient.startsWith("<p>"))
                noteToPatient = noteToPatient.substring(3, noteToPatient.length());
            if (noteToPatient.endsWith("</p>"))
                noteToPatient = noteToPatient.substring(0, noteToPatient.length() - 4);
        }
        return noteToPatient;
    }

    // Builds "day_working_beginMins_endMins..." per day, days separated by '#'
    private String createVideoAppointmentTimingString() {
        // Days are written in list order as day number, working flag and then begin/end minute
        // pairs, so a working Tuesday from 9:00 to 13:00 at index 1 becomes "2_1_540_780".
        StringBuilder newVideoTiming = new StringBuilder();
        for (int day = 0; day < videoTimingModels.size(); day++) {
            VideoTimingModel videoTimingModel = videoTimingModels.get(day);
            String timing = (day + 1)
                    + "_" + (videoTimingModel.isWorking() ? "1" : "0");

            newVideoTiming.append(TextUtils.concat(timing));

            // Validation is asked from the adapter per working day; the first invalid day shows a
            // toast naming that day and returns "", which makes the save stop.
            if (videoTimingModel.isWorking() && !videoConsultationTimingAdapter.isAllTheFieldsInViewHolderValid(day)) {
                AppUtils.showToast(VideoConsultationSettings.this, getString(R.string.err_invalid_time_slot, videoTimingModels.get(day).getWeekString()), Toast.LENGTH_SHORT);
                return "";
            }
            // Each slot of a working day adds one "_begin_end" pair; a non-working day or one with
            // null slots gets a single "_0_0" pair.
            if (videoTimingModel.getTimeSlots() != null && videoTimingModel.isWorking())
                for (TimeSlot timeSlot : videoTimingModel.getTimeSlots()) {
                    // The formatted time is split by toMins, which needs hours and minutes as
                    // digits around a colon, e.g. 13:30 gives 810.
                    String beginTime = toMins(AppUtils.formatDateString(timeSlot.getBeginTime(), "HH:mm", "hh:mm a")) + "";
                    String endTime = toMins(AppUtils.formatDateString(timeSlot.getEndTime(), "HH:mm", "hh:mm a")) + "";
                    newVideoTiming.append(TextUtils.concat("_"
                            , beginTime
                            , "_"
                            , endTime));
                }
            else
                newVideoTiming.append(TextUtils.concat("_0_0"));

            // A '#' follows every day, and the final one is dropped when the result is returned.
            newVideoTiming.append("#");
        }
        // An empty list yields "" so the caller aborts instead of calling substring on an empty
        // builder.
        return newVideoTiming.length() == 0 ? "" : newVideoTiming.substring(0, newVideoTiming.length() - 1);
    }

    /**
     * Minutes past midnight as hours * 60 + minutes, e.g. "09:15" gives 555; input without a colon
     * or with non-digit parts throws.
     */
    private int toMins(String s) {
        String[] arr = s.split(":");
        int mins = Integer.parseInt(arr[0]) * 60 + Integer.parseInt(arr[1]);
        return mins;
    }

    /**
     * Replaces the whole list with one model per server entry; a day with no slot list gets a
     * single default slot built from the start and end time strings.
     */
    public void createAppointmentTimingList(List<VideoAppointmentTiming> videoAppointmentTimings) {
        videoTimingModels.clear();
        List<TimeSlot> timeSlots;
        for (VideoAppointmentTiming videoAppointmentTiming : videoAppointmentTimings) {
            VideoTimingModel videoTimingModel = new VideoTimingModel();
            videoTimingModel.setWorking(videoAppointmentTiming.getIsWorking());
            if (videoAppointmentTiming.getDay() != null)
                videoTimingModel.setWeekString(videoAppointmentTiming.getDay());
            if (videoAppointmentTiming.getTimeSlot() != null)
                timeSlots = videoAppointmentTiming.getTimeSlot();
            else {
                timeSlots = new ArrayList<>();
                timeSlots.add(new TimeSlot(getString(R.string.settings_video_consultations_start_time), getString(R.string.settings_video_consultations_end_time)));
            }
            videoTimingModel.setTimeSlots(timeSlots);
            videoTimingModels.add(videoTimingModel);
        }
        // Called after the rebuild so the list view can update its empty state for the new
        // contents.
        lstVideoConsultationTiming.refreshEmptyState();
    }

    @Override
    public int setActionBarTitle() {
        return R.string.settings_label_video_consultation_settings;
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_video_settings;
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String searchKey) {

    }

    @Override
    public void onBackButtonCLick() {
        // Leaves without saving, so unsaved edits are discarded, just as with the system back
        // button below.
        finish();
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {
        // The toolbar's main button is the only path that triggers a save.
        saveOrganizationConfiguration();
    }

    @Override
    public int[] setToolBarIcons() {
        // Four icon slots: the back icon first, the save icon last and zeros in the two middle
        // slots.
        return new int[]{
                R.drawable.logo_back,
                0,
                0,
                R.drawable.notifications_save_icon
        };
    }

    @Override
    public void onOrganizationInfoCallComplete(String organizationServiceResponse) {
        super.onOrganizationInfoCallComplete(organizationServiceResponse);
        // Organization info is reloaded first so the pricing, currency and tax reads below use the
        // new data; whichever of this and the configuration callback runs last decides the
        // currency label and pricing UI.
        organizationInfo.initOrganizationInfo();
        setUIForPricing(organizationInfo.isPricingDisabled());
        lblCurrency.setText(organizationInfo.getOrganizationCurrencyCode());
        lblTaxDetails.setText(getString(R.string.vp_incl_of_tax, getVideoConsultationTax()));
    }

    @Override
    public String getActivityId() {
        return VideoConsultationSettings.class.getSimpleName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the payment settings screen opened with code 1900 and returning RESULT_OK updates
        // the pricing UI.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1900) {
                boolean payPalConfigured = false;
                if (data != null) {
                    // Missing data or a missing extra counts as not configured, which leaves
                    // pricing disabled below.
                    payPalConfigured = data.getBooleanExtra("payPalConfigured", false);
                    ApiClient.getInstance().refresh(this);
                    // A non-blank currency from the payment screen replaces the label, trimmed.
                    if (data.getStringExtra("organizationCurrency") != null && !data.getStringExtra("organizationCurrency").trim().isEmpty())
                        lblCurrency.setText(data.getStringExtra("organizationCurrency").trim());
                }
                setUIForPricing(!payPalConfigured);
            }
        }
    }
}
