/*
 * A screen for creating or editing one patient goal. It reads a goal, a list position and a
 * patient from the launching intent, then fills the name, date and details inputs: today's date by
 * default, or the passed goal's values. On Save it checks that the name is filled and posts every
 * field through LogService to the saveGoals endpoint. When the server reports success, it returns
 * the goal from the reply and the original position with RESULT_OK. The canSubmit flag stops a
 * second submit while a request is running, and any field errors from the server are shown on the
 * matching inputs.
 */
package com.privonex.health.hp.modules.log_consultations.ui;

import android.text.TextUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.Toast;


import app.base.BaseActivity;
import app.base.BaseModel;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.ErrorResponse;
import com.privonex.health.hp.models.ErrorResponseModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.log_consultations.log_service.LogService;
import com.privonex.health.hp.modules.log_consultations.model.Goal;
import com.privonex.health.hp.modules.log_consultations.model.SaveGoals;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddGoalActivity extends BaseActivity {
    private FloatingEditTextExt txtGoal;
    private FloatingEditTextExt txtDate;
    private RelativeLayout ddvDate;
    private FloatingMultiLineEditTextExt txtDetails;
    private TextViewBase btnSave;

    /**
     * Resolved once in init so the date-picker callback can reuse it without looking the string up
     * again.
     */
    private String ERR_PAST_DATE;

    /**
     * Cleared by saveGoal before each request and set back to true only in onFailure and onError;
     * while it is false, Save shows an "adding goal" toast instead of sending again.
     */
    private boolean canSubmit = true;

    /**
     * Holds either a Patient or a PatientProfileInfo; getPatientId and getPatientUserId branch on
     * which type it is.
     */
    private BaseModel patient;

    private Goal goal;
    /**
     * Not used here except to be echoed back in the result intent; it is null if the caller sent
     * no "position" extra.
     */
    private Integer position;

    /**
     * The picker opens on the date already in txtDate, or on now if the field is empty, with the
     * current moment passed as its minimum.
     */
    private void onClickingDropdownDate() {
        Calendar calendar = Calendar.getInstance();
        long minDateVal = calendar.getTimeInMillis();
        if (!TextUtils.isEmpty(txtDate.getText())) {
            calendar.setTimeInMillis(AppUtils.parseMillis(txtDate.getText(), "dd MMM yyyy"));
        }
        showDateDialog("ALL", calendar, minDateVal, (view, year, month, dayOfMonth) -> {
            // The picker's values are joined as day/month/year, so day 5, month 3, year 2024 gives
            // "5/3/2024"; that string is then reformatted for display and parsed again for the
            // past-date check.
            String date = dayOfMonth + "/" + month + "/" + year;
            txtDate.setText(AppUtils.formatDateString(date, "dd MMM yyyy", "dd/MM/yyyy"));

            DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", AppUtils.locale);
            Date d1 = null;
            try {
                d1 = simpleDateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(d1);

            // The current time is formatted with the day-only "dd MMM yyyy" pattern and parsed
            // back, which drops the time of day, so the bound is the start of today; only a date
            // before today gets ERR_PAST_DATE.
            if (selectedDate.getTimeInMillis() < Double.parseDouble(AppUtils.toMillisString(
                    AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(),
                            "dd MMM yyyy", null), "dd MMM yyyy")))
                txtDate.setError(ERR_PAST_DATE);
        });

    }

    /**
     * Prefills today's date in the display pattern; for an existing goal, setValues overwrites it
     * afterwards.
     */
    private void setDefaultValues() {
        String currentDate = AppUtils.getCurrentTimeMillis();
        txtDate.setText(AppUtils.formatTimestampInZone(currentDate, "dd MMM yyyy", null));
    }

    /**
     * Copies the goal into the inputs, trimming the text fields; a null or blank field clears its
     * input, so a goal with no proposed date leaves the date empty instead of keeping today's
     * default.
     */
    private void setValues(Goal goal) {
        if (goal == null)
            return;

        if (goal.getName() != null && !goal.getName().trim().isEmpty())
            txtGoal.setText(goal.getName().trim());
        else
            txtGoal.setText("");

        if (goal.getProposedAchievementDate() != null && !goal.getProposedAchievementDate().trim().isEmpty())
            txtDate.setText(AppUtils.formatTimestampInZone(goal.getProposedAchievementDate(), "dd MMM yyyy", null));
        else
            txtDate.setText("");

        if (goal.getDescription() != null && !goal.getDescription().trim().isEmpty())
            txtDetails.setText(goal.getDescription().trim());
        else
            txtDetails.setText("");
    }

    /**
     * These keys and types must match what the caller put in the intent; a value of another type
     * makes the cast throw ClassCastException.
     */
    private void getExtra() {
        goal = (Goal) getIntent().getSerializableExtra("goal");
        position = (Integer) getIntent().getSerializableExtra("position");
        patient = (BaseModel) getIntent().getSerializableExtra("patient");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getExtra();
        super.onCreate(savedInstanceState);
        // init has to run before setDefaultValues, setAction and setValues, since all three use
        // the view fields that init assigns.
        init();

        setDefaultValues();

        setAction();

        // This runs after setDefaultValues so an existing goal's values replace the defaults.
        if (goal != null)
            setValues(goal);
    }

    @Override
    public String getActivityId() {
        return "AddGoalActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_goal;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.consultation_add_goal_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    private void init() {
        txtGoal = (FloatingEditTextExt) findViewById(R.id.txtGoal);
        txtDate = (FloatingEditTextExt) findViewById(R.id.txtDate);
        ddvDate = (RelativeLayout) findViewById(R.id.ddvDate);
        txtDetails = (FloatingMultiLineEditTextExt) findViewById(R.id.txtDetails);
        btnSave = (TextViewBase) findViewById(R.id.btnSave);

        ERR_PAST_DATE = getString(R.string.err_past_date);

        // Sets the IME action on the goal name input to Done.
        txtGoal.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * One listener serves both the date row and the Save button, dispatching on the clicked view's
     * id; the private constructor means only this activity creates it, in setAction.
     */
    public class Events implements View.OnClickListener {
        private Events() {
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ddvDate) {
                onClickingDropdownDate();
            } else if (id == R.id.btnSave) {
                onClickingButtonSave();
            }
        }
    }

    private void setAction() {
        Events events = new Events();
        ddvDate.setOnClickListener(events);
        btnSave.setOnClickListener(events);
    }

    private void saveGoal() {
        canSubmit = false;

        // An existing goal passed in is sent with its own id, so the server updates it; a new goal
        // is sent as "0".
        String goalId = goal != null ? goal.getId() : "0";

        // tag and value are parallel arrays: the name at index i labels the value at index i, so
        // any field added or moved must change both arrays in the same order.
        String[] tag = new String[]{"id", "name", "description", "proposedAchievementDateTxt", "patientId", "patientUserId", "timezoneOffset", "token", "tz"};
        // The date goes from display form to the request form, for example "05 Mar 2024" becomes
        // "05-03-2024"; formatDateString takes the output pattern before the input pattern, as it
        // does in the picker callback.
        String[] value = new String[]{
                goalId, txtGoal.getText().trim(), txtDetails.getText().trim(), AppUtils.formatDateString(txtDate.getText(), "dd-MM-yyyy", "dd MMM yyyy"),
                getPatientId(), getPatientUserId(), AppUtils.getUtcOffset(), AppPrefs.getUserAuthToken(this), AppUtils.getTimeZoneId()
        };

        LogService.getInstance().saveGoals(this, tag, value, new LogService.ResponseListener<SaveGoals>() {
            @Override
            public void onFailure(ErrorResponseModel errorResponseModel) {
                // Each server error is routed by field name to the input that shows it; errors for
                // any other field appear as a toast, so several can show at once.
                if (errorResponseModel != null && errorResponseModel.getErrors() != null && !errorResponseModel.getErrors().isEmpty()) {
                    for (ErrorResponse errorResponse : errorResponseModel.getErrors()) {
                        switch (errorResponse.getField()) {
                            case "name":
                                txtGoal.setError(errorResponse.getMessage());
                                break;
                            case "description":
                                txtDetails.setError(errorResponse.getMessage());
                                break;
                            case "proposedAchievementDateTxt":
                                txtDate.setError(errorResponse.getMessage());
                                break;
                            default:
                                AppUtils.showToast(AddGoalActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT);
                                break;
                        }
                    }
                }
                // Submitting is enabled again so the user can correct the flagged fields and
                // retry.
                canSubmit = true;
            }

            @Override
            public void onError() {
                canSubmit = true;
            }

            @Override
            public void onSuccess(SaveGoals saveGoals) {
                // Only an explicit true status closes the screen; a null or false status leaves it
                // open with no message.
                if (saveGoals.getStatus() != null && saveGoals.getStatus()) {
                    Intent returnIntent = new Intent();
                    // The caller receives the goal from the server reply under the "goal" key with
                    // RESULT_OK, and the position it was opened with, where the edited goal goes.
                    returnIntent.putExtra("goal", saveGoals.getGoals());
                    returnIntent.putExtra("position", position);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        }, ApiEndpoints.saveGoals);
    }

    /**
     * Only the goal name is required here; an empty date or empty details is left for the server
     * to reject.
     */
    private void onClickingButtonSave() {
        AppUtils.hideKeyboard(this);

        if (AppUtils.isEditTextEmpty(txtGoal.getEditText())) {
            txtGoal.setError(getString(R.string.error_mandatory_field_missing));
            return;
        }

        if (canSubmit) {
            saveGoal();
        } else {
            AppUtils.showToast(AddGoalActivity.this, getString(R.string.consultation_add_goal_adding_goal_info), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Gives the patientId sent with the goal, read from either model type; it is null when no
     * patient was passed or the patient is of another type.
     */
    private String getPatientId() {
        if (patient == null) {
            return null;
        } else if (patient instanceof Patient) {
            return ((Patient) patient).getId();
        } else if (patient instanceof PatientProfileInfo) {
            return ((PatientProfileInfo) patient).getProfileInfo().getId();
        }
        return null;
    }

    /**
     * Like getPatientId, but returns the id of the patient's linked user, which is sent as
     * patientUserId.
     */
    private String getPatientUserId() {
        if (patient == null) {
            return null;
        } else if (patient instanceof Patient) {
            return ((Patient) patient).getUser().getId();
        } else if (patient instanceof PatientProfileInfo) {
            return ((PatientProfileInfo) patient).getProfileInfo().getUser().getId();
        }
        return null;
    }
}
