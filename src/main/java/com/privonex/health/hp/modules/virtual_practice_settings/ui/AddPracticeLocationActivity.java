/*
 * Screen for entering or editing a practice location: its name, address, country, phone, email,
 * timezone, photo and weekly working hours. onCreate reads an optional
 * OrganizationPracticeLocationModel and an editWorkingHours flag from the launching intent, binds
 * the views, wires click and touch listeners, and fills the country and timezone dropdowns from
 * lists loaded through AppUtils. It then copies any passed location into the fields. Dropdown
 * choices are kept in the countryId and timezone fields instead of being read back from the views.
 * The gallery and camera buttons launch pickers directly, and permission results for codes 1983
 * and 1984 launch them again once every requested permission is granted.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseActivity;
import app.config.AppCallback;
import app.util.ApiRequestParams;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.Timezone;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Location;
import com.privonex.health.hp.modules.profile.patient.model.NameModel;
import com.privonex.health.hp.modules.virtual_practice_settings.adapter.PracticeLocationWorkingHoursAdapter;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import com.privonex.health.hp.modules.virtual_practice_settings.model.OrganizationPracticeLocationModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.TimeSlot;
import com.privonex.health.hp.modules.virtual_practice_settings.model.VideoAppointmentTiming;
import com.privonex.health.hp.modules.virtual_practice_settings.model.VideoTimingModel;

import java.util.ArrayList;
import java.util.List;

public class AddPracticeLocationActivity extends BaseActivity {
    private String START_DATE, END_DATE;
    private PracticeLocationWorkingHoursAdapter adapter;
    private long animationDelay;
    private FloatingEditTextExt txtPincode, txtAddress1, txtAddress2, txtCity, txtState, txtPracticeName, txtMobile, txtEmail;
    private DropDownView ddvMobileCode;
    private DropDownView ddvTimezone;
    private DropDownView ddvCountry;
    private TextViewBase lblTimezone;
    private String countryId;
    private ImageView imgExpand, imgExpandTL, imgExpandTR, imgExpandBL, imgExpandBR;
    private View touchAreaOfMap, btnRemoveImage, btnGallery, btnCamera, btnExpand, btnSetCurrentLocation;
    private RelativeLayout lytPracticeLocation;
    private ScrollView scrollView;
    private String profileIcon;
    private VerticalRecyclerView lstWorkingHours;

    private String[] phoneCodes;
    private LinearLayout lytWorkingHours;
    /**
     * Read by onMenuMainButtonClick; while true, a press of the main menu button shows the
     * "updating settings" toast.
     */
    private boolean isServerRequestSent = false;
    private int maxMapHeight, minMapHeight;
    /**
     * Taken from the "editWorkingHours" intent extra and false when the extra or the intent is
     * absent.
     */
    private boolean editWorkingHours;
    /**
     * This instance is passed to the adapter in init(), and setWorkingHours clears and refills it
     * in place instead of assigning a new list.
     */
    private List<VideoTimingModel> workingHoursModel;
    private String attachmentId;
    private CachedImageView imgPracticeLocation;
    private boolean isAttachingFile;

    /**
     * Null when no "practiceLocation" extra was supplied, in which case onCreate skips setValues
     * and every field starts empty.
     */
    private OrganizationPracticeLocationModel practiceLocation;


    /**
     * Also called from onRequestPermissionsResult after the camera permission request (code 1984)
     * is fully granted.
     */
    private void callCamera() {
        AppUtils.openCamera(this, AppCallback.cameraFile);
    }

    /**
     * Binds every view field and creates organizationInfo, so it must run before setActions,
     * setTimeZone and setValues, which all dereference these fields.
     */
    private void init() {
        organizationInfo = new OrganizationInfoController(this);
        txtPracticeName = findViewById(R.id.txtPracticeName);
        txtAddress1 = findViewById(R.id.txtAddress1);
        txtAddress2 = findViewById(R.id.txtAddress2);
        txtState = findViewById(R.id.txtState);
        txtCity = findViewById(R.id.txtCity);
        txtPincode = findViewById(R.id.txtPincode);
        txtMobile = findViewById(R.id.txtMobile);
        txtEmail = findViewById(R.id.txtEmail);
        ddvCountry = findViewById(R.id.ddvCountry);
        ddvMobileCode = findViewById(R.id.ddvMobileCode);
        ddvTimezone = findViewById(R.id.ddvTimezone);
        imgPracticeLocation = findViewById(R.id.imgPracticeLocation);
        lblTimezone = findViewById(R.id.lblTimezone);
        scrollView = findViewById(R.id.scrollView);
        lstWorkingHours = findViewById(R.id.lstWorkingHours);
        lytPracticeLocation = findViewById(R.id.lytPracticeLocation);
        lytWorkingHours = findViewById(R.id.lytWorkingHours);
        imgExpand = findViewById(R.id.imgExpand);
        imgExpandTL = findViewById(R.id.imgExpandTL);
        imgExpandTR = findViewById(R.id.imgExpandTR);
        imgExpandBL = findViewById(R.id.imgExpandBL);
        imgExpandBR = findViewById(R.id.imgExpandBR);
        touchAreaOfMap = findViewById(R.id.touchAreaOfMap);
        btnRemoveImage = findViewById(R.id.btnRemoveImage);
        btnGallery = findViewById(R.id.btnGallery);
        btnCamera = findViewById(R.id.btnCamera);
        btnExpand = findViewById(R.id.btnExpand);
        btnSetCurrentLocation = findViewById(R.id.btnSetCurrentLocation);

        workingHoursModel = new ArrayList<>();
        // Vertical scrolling is turned off so the working-hours list does not scroll by itself and
        // instead moves with the enclosing ScrollView.
        lstWorkingHours.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new PracticeLocationWorkingHoursAdapter(this, workingHoursModel);
        lstWorkingHours.setAdapter(adapter);


    }

    /**
     * A null intent leaves practiceLocation null and editWorkingHours false.
     */
    private void getExtra(Intent intent) {
        if (intent == null) return;
        practiceLocation = (OrganizationPracticeLocationModel) intent.getSerializableExtra("practiceLocation");
        editWorkingHours = intent.getBooleanExtra("editWorkingHours", false);
    }

    /**
     * Builds one VideoTimingModel per VideoAppointmentTiming. A null or empty list returns before
     * the clear, so any rows already shown stay as they were. A timing with a null day leaves the
     * week string unset. For example, a timing whose slot list is null becomes a row with a single
     * slot made from the start_time and end_time string resources.
     */
    private void setWorkingHours(List<VideoAppointmentTiming> workingHoursList) {
        if (workingHoursList == null || workingHoursList.isEmpty()) return;
        workingHoursModel.clear();
        VideoTimingModel videoTimingModel;
        for (VideoAppointmentTiming timing : workingHoursList) {
            videoTimingModel = new VideoTimingModel();
            videoTimingModel.setWorking(timing.getIsWorking());

            if (timing.getDay() != null) {
                videoTimingModel.setWeekString(timing.getDay());
            }
            List<TimeSlot> workingTimeSlots;
            if (timing.getTimeSlot() != null) {
                workingTimeSlots = timing.getTimeSlot();
            } else {
                workingTimeSlots = new ArrayList<>();
                workingTimeSlots.add(new TimeSlot(getString(R.string.settings_video_consultations_start_time), getString(R.string.settings_video_consultations_end_time)));
            }
            videoTimingModel.setTimeSlots(workingTimeSlots);

            workingHoursModel.add(videoTimingModel);
        }
        // The adapter set in init() shows workingHoursModel; this redraws it and its empty state.
        lstWorkingHours.refreshEmptyState();

    }

    /**
     * Copies the model into the form. When getLocation() is null, the address fields and countryId
     * stay as they were. countryId is set here so it matches the displayed country even if the
     * user never opens the country dropdown.
     */
    private void setValues(OrganizationPracticeLocationModel practiceLocation) {
        if (practiceLocation == null) return;

        txtPracticeName.setText(practiceLocation.getName());

        if (practiceLocation.getLocation() != null) {
            final Location location = practiceLocation.getLocation();
            txtAddress1.setText(location.getAddress());
            txtAddress2.setText(location.getStreet());
            ddvCountry.setText(location.getCountryName());
            countryId = location.getCountryId();
            txtState.setText(location.getStateName());
            txtCity.setText(location.getCity());
            txtPincode.setText(location.getZip());
        }

        ddvMobileCode.setText(practiceLocation.getPhoneCallingCode());
        txtMobile.setText(practiceLocation.getPhone());
        txtEmail.setText(practiceLocation.getEmail());

        // Goes through the same empty-list guard, so a location without timings keeps whatever
        // rows the list already holds.
        setWorkingHours(practiceLocation.getTimings());
    }


    /**
     * One listener is shared by all five buttons and dispatches on the clicked view's id.
     */
    private void setActions() {
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnRemoveImage:
                        // Only hides the preview and this button; profileIcon and attachmentId are
                        // not changed here.
                        btnRemoveImage.setVisibility(View.GONE);
                        imgPracticeLocation.setVisibility(View.GONE);
                        break;
                    case R.id.btnGallery:
                        // Opens the file chooser directly; on a 1983 permission result,
                        // onRequestPermissionsResult calls the same method again.
                        callFileOpen();
                        break;
                    case R.id.btnCamera:
                        callCamera();
                        break;
                }
            }
        };

        btnRemoveImage.setOnClickListener(onClickListener);
        btnGallery.setOnClickListener(onClickListener);
        btnCamera.setOnClickListener(onClickListener);
        btnExpand.setOnClickListener(onClickListener);
        btnSetCurrentLocation.setOnClickListener(onClickListener);


        // Keep the scroll view from taking over touches while the map area is dragged
        touchAreaOfMap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking with ACTION_MASK strips the pointer-index bits, so events from a second
                // finger still compare equal to the plain constants.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Returning false leaves the event unconsumed, so it still reaches the
                        // views under touchAreaOfMap while the ScrollView is told not to
                        // intercept.
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        return false;
                    case MotionEvent.ACTION_UP:
                        // Releases the hold on lift so the page can scroll again on the next
                        // gesture.
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        return true;
                }
                // Any other action, such as ACTION_CANCEL or a second pointer, is consumed here
                // without changing the intercept flag.
                return true;
            }
        });
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    /**
     * Order matters: the extras must be read before setValues checks practiceLocation, and both
     * dropdowns are set up before setValues writes the country text over the empty dropdown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtra(getIntent());
        init();
        setActions();
        getCountries(false);
        setTimeZone(ddvTimezone);
        if (practiceLocation != null) {
            setValues(practiceLocation);
        }
        // The photo preview and its remove button start hidden even when editing, because
        // setValues does not load an image.
        imgPracticeLocation.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgPracticeLocation.setVisibility(View.GONE);
        btnRemoveImage.setVisibility(View.GONE);
    }

    /**
     * Each NameModel becomes a DropDownModel with the id as its object and the name as its text.
     * Picking an item sets both the shown text and countryId. A null or empty list leaves the
     * dropdown with no selection dialog.
     */
    private void addCountriesToDropDownView(List<NameModel> countries) {
        if (countries != null && !countries.isEmpty()) {
            ArrayList<DropDownModel> itemCountries = new ArrayList<>();
            DropDownModel temp;
            for (NameModel country : countries) {
                temp = new DropDownModel();
                temp.setObject(country.getId());
                temp.setText(country.getName());
                itemCountries.add(temp);
            }
            ddvCountry.setupSelectionDialog(this, itemCountries, new DropDownView.DropDownSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel item) {
                    ddvCountry.setText(item.getText());
                    countryId = (String) item.getObject();
                }
            });

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // file chooser permissions
            case 1983:

                // Requires the first result to be granted and none to be denied; an empty
                // grantResults array does nothing. For example, {GRANTED, DENIED} sets allGranted
                // to false, so no chooser opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    boolean allGranted = true;
                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            allGranted = false;
                            break;
                        }
                    }
                    if (allGranted) {
                        callFileOpen();
                    }

                }
                break;
            // camera permissions
            case 1984:

                // Applies the same all-granted rule as the file chooser branch, here before
                // retrying the camera.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    boolean allGranted = true;
                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            allGranted = false;
                            break;
                        }
                    }
                    if (allGranted) {
                        callCamera();
                    }

                }
                break;

        }

    }
    private void callFileOpen() {
        ApiRequestParams.fileChooser.open(this, "*/*");
    }

    /**
     * Loads the country list through AppUtils and passes it to addCountriesToDropDownView.
     */
    private void getCountries(boolean isTimeZone) {
        List<NameModel> countries = AppUtils.loadCountries(this);
        addCountriesToDropDownView(countries);
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public int[] setToolBarIcons() {
        // The back icon goes in the first slot and the save icon in the fourth; the middle two
        // slots are 0.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.edit_practice_location_title;
    }

    @Override
    public void onMenuMainButtonClick() {
        if (isServerRequestSent) {
            AppUtils.showToast(AddPracticeLocationActivity.this, getString(R.string.add_practice_location_info_updating_settings), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Matches the device timezone id, trimmed, case-insensitively against each Timezone name.
     * Because the loop does not break, the last match wins. With no match, the first entry is
     * used, so the loaded list must be non-empty for get(0). For example, a device id "
     * Europe/Paris " becomes "Europe/Paris" and selects the entry named "europe/paris". The
     * initial text goes to ddvTimezone while the dialog is attached to dropDownView, and onCreate
     * passes ddvTimezone for both.
     */
    private void setTimeZone(final DropDownView dropDownView) {
        String timeZoneCode = AppUtils.getTimeZoneId();
        if (timeZoneCode == null || timeZoneCode.trim().isEmpty()) {
            timeZoneCode = "";
        } else {
            timeZoneCode = timeZoneCode.trim();
        }
        List<Timezone> time_zones = AppUtils.loadTimezones(this);
        ArrayList<DropDownModel> itemTimeZone = new ArrayList<>();
        Timezone favTimeZone = null;
        DropDownModel temp;
        for (Timezone timezone : time_zones) {
            temp = new DropDownModel();
            temp.setObject(timezone);
            temp.setText(timezone.toString());
            itemTimeZone.add(temp);
            if (timeZoneCode.equalsIgnoreCase(timezone.getName())) {
                favTimeZone = timezone;
            }
        }
        if (favTimeZone == null) {
            favTimeZone = time_zones.get(0);
        }
        ddvTimezone.setText(favTimeZone.toString());
        // Seeds the timezone field so it holds a name even if the user never opens the dialog.
        timezone = favTimeZone.getName();
        dropDownView.setupSelectionDialog(this, itemTimeZone, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                timezone = ((Timezone) item.getObject()).getName();
                dropDownView.setText(item.getText());
            }
        });

    }


    /**
     * Wraps the controller's timezone code in parentheses, so "IST" becomes "(IST)"; a null or
     * blank code gives no label at all.
     */
    private String getOrganizationTimezone() {
        String tz = organizationInfo.getOrganizationTimezoneCode();
        if (tz != null && !tz.trim().isEmpty()) {
            tz = "(" + tz + ")";
        } else {
            tz = "";
        }
        return tz;
    }

    /**
     * Holds the name of the selected Timezone; setTimeZone writes the default and each dialog
     * selection replaces it.
     */
    private String  timezone = "";

    /**
     * Created in init(); getOrganizationTimezone reads it, so init() must run before that call.
     */
    private OrganizationInfoController organizationInfo;

    @Override
    public String getActivityId() {
        return "AddPracticeLocationActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_practice_location;
    }

    private final int REQUEST_CODE_LOCATION_SETTINGS = 1990;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}
