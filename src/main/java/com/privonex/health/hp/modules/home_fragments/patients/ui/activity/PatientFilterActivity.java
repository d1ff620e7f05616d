/*
 * Lets the user choose patient-list filters and hands them back to the calling screen. The filters
 * are a month and a year, an admin-approval state, an active/inactive state and a set of
 * categories. onCreate binds the views in init, restores the last saved choices in setValue,
 * attaches listeners in setAction, and then loads the categories from the server. The radio
 * listeners and date dialogs keep isAdminApproved, enabledStatusOnly and the two date fields up to
 * date. Apply copies these into the result Intent, saves them through AppPrefs and finishes. Clear
 * resets the saved values and the screen together.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.activity;

import android.text.TextUtils;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;


import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.modules.home_fragments.patients.adapter.PatientFilterAdapter;
import com.privonex.health.hp.modules.home_fragments.patients.model.patient_category.Category;
import com.privonex.health.hp.modules.home_fragments.patients.model.patient_category.PatientCategoryList;
import com.privonex.health.hp.modules.home_fragments.patients.patient_service.PatientService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PatientFilterActivity extends BaseActivity {

    /**
     * Fraction of the screen height given to each category row. It is shared with the adapter and
     * used by setListHeight; on a 2000 px tall screen one row is 2000 × 0.07 = 140 px.
     */
    public double SINGLE_CELL_HEIGHT = 0.07;

    /**
     * Loaded from resources in init and shown as a toast whenever a picked month or year falls in
     * the future.
     */
    private String ERR_FUTURE_DATE;

    /**
     * Holds the month as an "MMM" abbreviation (bound to editTextFromDate), while editTextYear
     * holds "yyyy" (bound to editTextToDate). A blank field means no date filter and is sent and
     * saved as "-1".
     */
    public FloatingEditTextExt editTextMonth;
    public FloatingEditTextExt editTextYear;
    /**
     * Tapping either layout opens the matching year-only or month-only date dialog set up in
     * setAction.
     */
    public RelativeLayout timeTopLayoutYear;
    public RelativeLayout timeTopLayoutMonth;

    public RadioButtonCustom radioButtonAll;
    public RadioButtonCustom radioButtonApproved;
    public RadioButtonCustom radioButtonNotApproved;

    public RadioButtonCustom radioButtonActive;
    public RadioButtonCustom radioButtonInactive;

    // "0" = all, "1" = not approved, "2" = approved
    public String isAdminApproved = "0";

    /**
     * Kept as the text "true" or "false", not a boolean, because it is passed through Intent
     * extras and preferences as a string and parsed only in setValue.
     */
    public String enabledStatusOnly = "true";

    public TextViewBase textViewClear;
    public TextViewTertiary textViewApplay;

    /**
     * The same list instance is handed to the adapter in init, so it is filled in place and then
     * redrawn with refreshAdapter instead of being replaced.
     */
    public ArrayList<Category> patientFilterModels;

    public PatientFilterAdapter patientFilterAdapter;

    public ListView listViewCategories;

    public SmallTextView textViewEmptyText;

    /**
     * A stored "-1" month or year is the saved marker for "no date", so it is shown as an empty
     * field.
     */
    private void setValue() {
        editTextMonth.setText(AppPrefs.getFilterDateMonth(this).equalsIgnoreCase("-1") ? "" : AppPrefs.getFilterDateMonth(this));
        editTextYear.setText(AppPrefs.getFilterDateYear(this).equalsIgnoreCase("-1") ? "" : AppPrefs.getFilterDateYear(this));

        isAdminApproved = getSharedPreferences("CONTINUOUSCARE", MODE_PRIVATE).getString("IS_ADMIN_APPROVED", "0");
        enabledStatusOnly = getSharedPreferences("CONTINUOUSCARE", MODE_PRIVATE).getString("ENABLED_STATUS_ONLY", "true");

        // A stored value other than "0", "1" or "2" leaves every approval button unchecked, while
        // isAdminApproved still keeps that value.
        switch (isAdminApproved) {
            case "1":
                radioButtonNotApproved.setChecked(true);
                break;

            case "2":
                radioButtonApproved.setChecked(true);
                break;

            case "0":
                radioButtonAll.setChecked(true);
                break;

        }

        // parseBoolean returns true only for "true" in any letter case, so any other stored text
        // selects Inactive.
        if (Boolean.parseBoolean(enabledStatusOnly)) {
            radioButtonActive.setChecked(true);
        } else {
            radioButtonInactive.setChecked(true);
        }
    }


    /**
     * Appends only categories whose status is "1", marking each one selected if its id is in the
     * saved comma list. For example, the saved text "4,7," splits into ["4","7"] because split
     * drops trailing empty strings, so an active category 7 is selected and a category with status
     * "0" is skipped. The method does not clear patientFilterModels, so callers clear it first.
     */
    public void setCategory(List<Category> categories) {
        List<String> filterCategory = Arrays.asList(getSharedPreferences("CONTINUOUSCARE", MODE_PRIVATE).getString("FILTER_CATEGORIES", "").split(","));
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            if (category.getStatus().equalsIgnoreCase("1")) {
                if (filterCategory.contains(category.getCategoryId())) {
                    categories.get(i).setIsSelected(true);
                } else {
                    categories.get(i).setIsSelected(false);
                }
                patientFilterModels.add(category);
            }
        }
    }

    /**
     * Sizes the list so that every row fits without scrolling: with a 2000 px screen and 5
     * categories the height is 2000 × 0.07 × 5 = 700 px. An empty list gets height 0 and shows the
     * empty-text view instead.
     */
    public void setListHeight(ArrayList<Category> list) {
        ViewGroup.LayoutParams layoutParams = listViewCategories.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        layoutParams.height = (int) (displayMetrics.heightPixels * SINGLE_CELL_HEIGHT * list.size());
        if (list.size() == 0) {
            textViewEmptyText.setVisibility(View.VISIBLE);
        } else {
            textViewEmptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the default values straight to AppPrefs: no categories, "-1" for both dates, "true"
     * for active only and "0" for approval. It then mirrors those defaults on screen. Unlike
     * Apply, it saves without finishing, so leaving afterwards with Back still keeps the cleared
     * values.
     */
    private void clearAll() {

        AppPrefs.setFilterCategories("", this);
        AppPrefs.setFilterDateYear("-1", this);
        AppPrefs.setFilterDateMonth("-1", this);
        AppPrefs.setEnabledStatusOnly("true", this);
        AppPrefs.setIsAdminApproved("0", this);
        isAdminApproved = "0";
        enabledStatusOnly = "true";
        for (Category category : patientFilterModels) {
            category.setIsSelected(false);
        }
        // Redraws the rows so their selection marks match the flags that were just reset.
        patientFilterAdapter.refreshAdapter();
        editTextYear.setText("");
        editTextMonth.setText("");
        radioButtonAll.setChecked(true);
        radioButtonApproved.setChecked(false);
        radioButtonNotApproved.setChecked(false);
        radioButtonActive.setChecked(true);
        radioButtonInactive.setChecked(false);
    }

    /**
     * Must run before setValue and setAction, which both use the views and the adapter created
     * here.
     */
    private void init() {
        textViewEmptyText = findViewById(R.id.textViewEmptyText);
        radioButtonAll = findViewById(R.id.radioButtonAll);
        radioButtonApproved = findViewById(R.id.radioButtonApproved);
        radioButtonNotApproved = findViewById(R.id.radioButtonNotApproved);

        radioButtonActive = findViewById(R.id.radioButtonActive);
        radioButtonInactive = findViewById(R.id.radioButtonInactive);

        textViewClear = findViewById(R.id.textViewClear);
        textViewApplay = findViewById(R.id.textViewApplay);

        editTextMonth = findViewById(R.id.editTextFromDate);
        editTextYear = findViewById(R.id.editTextToDate);
        timeTopLayoutYear = findViewById(R.id.timeTopLayoutYear);
        timeTopLayoutMonth = findViewById(R.id.timeTopLayoutMonth);
        listViewCategories = findViewById(R.id.listViewCategories);
        patientFilterModels = new ArrayList<>();
        patientFilterAdapter = new PatientFilterAdapter(this, patientFilterModels, listViewCategories, SINGLE_CELL_HEIGHT);
        listViewCategories.setAdapter(patientFilterAdapter);
        ERR_FUTURE_DATE = getResources().getString(R.string.err_future_date);
    }

    private void setAction() {
        // Seeds the month dialog from the current month text when there is one, parsing it with
        // "MMM". Otherwise the dialog opens at today's date.
        timeTopLayoutMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                if (!TextUtils.isEmpty(editTextMonth.getText())) {
                    long millis = AppUtils.parseMillis(editTextMonth.getText(), "MMM");
                    calendar.setTimeInMillis(millis);
                }
                showDateDialog("MONTH_ONLY", calendar, new DateSetListener() {
                    @Override
                    public void onDateReceive(DatePicker view, int year, int month, int day) {
                        String from_year = editTextYear.getText();
                        String first_dob_;
                        // With a year already entered, the picked day and month are combined with
                        // that year, so the future-date check applies to the full date and not
                        // only to the month.
                        if (!from_year.trim().isEmpty()) {
                            first_dob_ = day + "/" + month + "/" + from_year;
                            if (!AppUtils.isDateInFuture(first_dob_, "dd/MM/yyyy")) {
                                editTextMonth.setText(AppUtils.formatDateString(first_dob_, "MMM", "dd/MM/yyyy"));
                            } else {
                                AppUtils.showToast(PatientFilterActivity.this, ERR_FUTURE_DATE, Toast.LENGTH_SHORT);
                            }
                        } else {
                            // With no year entered, the current year is used and written to the
                            // year field before the future check runs, so the year field is filled
                            // even when the month is rejected.
                            int year1 = Calendar.getInstance().get(Calendar.YEAR);
                            first_dob_ = day + "/" + month + "/" + year1;
                            editTextYear.setText(AppUtils.formatDateString(first_dob_, "yyyy", "dd/MM/yyyy"));

                            if (!AppUtils.isDateInFuture(first_dob_, "dd/MM/yyyy")) {
                                editTextMonth.setText(AppUtils.formatDateString(first_dob_, "MMM", "dd/MM/yyyy"));
                            } else {
                                AppUtils.showToast(PatientFilterActivity.this, ERR_FUTURE_DATE, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
            }
        });

        // Seeds the year dialog from the current year text, parsed with "yyyy", when the field is
        // not empty.
        timeTopLayoutYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                if (!TextUtils.isEmpty(editTextYear.getText())) {
                    long millis = AppUtils.parseMillis(editTextYear.getText(), "yyyy");
                    calendar.setTimeInMillis(millis);

                }
                showDateDialog("YEAR_ONLY", calendar, new DateSetListener() {
                    @Override
                    public void onDateReceive(DatePicker view, int year, int month, int day) {
                        String to_month = editTextMonth.getText().trim();
                        String first_dob_;
                        String format;
                        // With no month entered, the date is checked with the numeric "dd/MM/yyyy"
                        // format. Otherwise the month text is placed inside the date, for example
                        // "1/Mar/2030", and parsed with "dd/MMM/yyyy", so a year is refused if the
                        // chosen month in that year is still in the future.
                        if (to_month.isEmpty()) {
                            first_dob_ = day + "/" + month + "/" + year;
                            format = "dd/MM/yyyy";
                            if (!AppUtils.isDateInFuture(first_dob_, "dd/MM/yyyy")) {
                                editTextYear.setText(AppUtils.formatDateString(first_dob_, "yyyy", format));
                            } else {
                                AppUtils.showToast(PatientFilterActivity.this, ERR_FUTURE_DATE, Toast.LENGTH_SHORT);
                            }
                        } else {
                            first_dob_ = day + "/" + to_month + "/" + year;
                            format = "dd/MMM/yyyy";
                            if (!AppUtils.isDateInFuture(first_dob_, "dd/MMM/yyyy")) {
                                editTextYear.setText(AppUtils.formatDateString(first_dob_, "yyyy", format));
                            } else {
                                AppUtils.showToast(PatientFilterActivity.this, ERR_FUTURE_DATE, Toast.LENGTH_SHORT);
                            }
                        }

                    }
                });
            }
        });

        // Sends the current filter values back to the caller and saves the same values, so that
        // setValue restores them the next time the screen opens.
        textViewApplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();

                // Blank or whitespace-only fields are sent as "-1", the same marker that setValue
                // and clearAll use for "no date".
                intent.putExtra("DATE_YEAR", editTextYear.getText().trim().length() > 0 ? editTextYear.getText() : "-1");
                intent.putExtra("DATE_MONTH", editTextMonth.getText().trim().length() > 0 ? editTextMonth.getText() : "-1");

                // Category ids are joined with a trailing comma, for example "4,7,", which is the
                // shape that setCategory splits when it restores the selection.
                String category = "";
                for (Category patientFilterModel : patientFilterAdapter.getPatientFilterModels()) {
                    if (patientFilterModel.isSelected()) {
                        category = category + patientFilterModel.getCategoryId() + ",";
                    }
                }

                // Names are built with a leading comma that substring(1) removes, so ",A,B"
                // becomes "A,B", and no selection gives "".
                String categoryName = "";
                for (Category patientCategoryModel : patientFilterAdapter.getPatientFilterModels()) {
                    if (patientCategoryModel.isSelected()) {
                        categoryName = categoryName + "," + patientCategoryModel.getName();
                    }
                }
                intent.putExtra("CATEGORIES_NAME", categoryName.length() > 0 ? categoryName.substring(1) : "");
                intent.putExtra("CATEGORIES", category.length() > 0 ? category : "");

                intent.putExtra("IS_ADMIN_APPROVED", isAdminApproved);
                intent.putExtra("ENABLED_STATUS_ONLY", enabledStatusOnly);

                AppPrefs.setFilterCategories(category, PatientFilterActivity.this);
                AppPrefs.setFilterDateYear(editTextYear.getText().trim().length() > 0 ? editTextYear.getText() : "-1", PatientFilterActivity.this);
                AppPrefs.setFilterDateMonth(editTextMonth.getText().trim().length() > 0 ? editTextMonth.getText() : "-1", PatientFilterActivity.this);
                AppPrefs.setIsAdminApproved(isAdminApproved, PatientFilterActivity.this);
                AppPrefs.setEnabledStatusOnly(enabledStatusOnly, PatientFilterActivity.this);


                // Only this path sets RESULT_OK; Back finishes without setting a result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        textViewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAll();
            }
        });


        // Each approval button re-checks itself after 100 ms whatever value the listener receives,
        // and it unchecks its two siblings at once. This gives single-choice behaviour across
        // three separate views. Selecting All records "0".
        radioButtonAll.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean getUpdatedValue) {
                radioButtonAll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonAll.setChecked(true);
                    }
                }, 100);
                radioButtonApproved.setChecked(false);
                radioButtonNotApproved.setChecked(false);
                isAdminApproved = "0";
            }
        });

        // Selecting Approved records "2", following the code table noted on isAdminApproved.
        radioButtonApproved.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean getUpdatedValue) {
                radioButtonApproved.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonApproved.setChecked(true);
                    }
                }, 100);
                radioButtonAll.setChecked(false);
                radioButtonNotApproved.setChecked(false);
                isAdminApproved = "2";
            }
        });

        // Selecting Not approved records "1".
        radioButtonNotApproved.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean getUpdatedValue) {
                radioButtonNotApproved.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonNotApproved.setChecked(true);
                    }
                }, 100);
                radioButtonAll.setChecked(false);
                radioButtonApproved.setChecked(false);
                isAdminApproved = "1";
            }
        });

        // The same delayed self-check pattern is used for the two-button status group; Active
        // records "true".
        radioButtonActive.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean getUpdatedValue) {
                radioButtonActive.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonActive.setChecked(true);
                    }
                }, 100);
                radioButtonInactive.setChecked(false);
                enabledStatusOnly = "true";

            }
        });

        // Inactive records "false", which setValue later reads back as the Inactive choice.
        radioButtonInactive.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean getUpdatedValue) {
                radioButtonInactive.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonInactive.setChecked(true);
                    }
                }, 100);
                radioButtonActive.setChecked(false);
                enabledStatusOnly = "false";
            }
        });
    }

    @Override
    public int setActionBarTitle() {
        return R.string.patiet_filter_title_bar_;
    }

    @Override
    public int[] setToolBarIcons() {
        // Only the first toolbar slot has an icon, the back logo; the other three slots are passed
        // as 0.
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_patient_filter_activity;
    }

    @Override
    public String getActivityId() {
        return PatientFilterActivity.class.getSimpleName();
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onSearchButtonClick(String name) {

    }

    /**
     * Closes the screen without setting a result, so filters changed here but not applied are
     * dropped. Any values already reset by Clear stay saved.
     */
    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    /**
     * The order matters: views must be bound before setValue restores the saved choices, and the
     * category request runs last because its callback fills the adapter created in init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setValue();
        setAction();
        getPatientCategoryList();
    }

    /**
     * Adds the organisation id and auth token as query parameters directly after the endpoint
     * text, which therefore has to end where a parameter can begin.
     */
    public void getPatientCategoryList() {
        StringBuilder url = new StringBuilder(ApiEndpoints.getPatientCategoryList);
        url.append("organizationId=").append(AppPrefs.getOrganisationId(this)).append("&token=").append(AppPrefs.getUserAuthToken(this));
        PatientService.getInstance().getPatientCategoryList(true, this, new PatientService.ServiceListener<PatientCategoryList>() {

            @Override
            public void serviceSuccess(PatientCategoryList patientCategoryList) {

                // Cleared first because setCategory only appends, so repeated successful loads do
                // not duplicate rows. setListHeight then sizes the list to the filtered result
                // before it is redrawn.
                patientFilterModels.clear();
                setCategory(patientCategoryList.getCategory());
                setListHeight(patientFilterModels);
                patientFilterAdapter.refreshAdapter();
            }

            @Override
            public void serviceFailed() {

            }
        }, url.toString());

    }
}
