/*
 * Full-screen dialog in which the user asks a patient for feedback about a health provider, a
 * practice location or the whole organization. display() shows the fragment and puts the host
 * activity and patient into static fields. If those are null, onCreateView restores them, and inti
 * then wires the views, pre-checks the provider option and loads the patient's mapped employees.
 * Three radio buttons set feedbackLvl, which decides which dropdowns are shown and which ids go
 * into the request URLs. Picking a location, or submitting through validation(), first looks up
 * earlier requests: none plus a submit posts the request at once, while an existing one opens a
 * confirm alert with its date.
 */
package com.privonex.health.hp.modules.consultations.appointments.dialog.kt;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import alertdialog.AppAlertDialog;

import api.ApiService;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.dropdown.LineDropDownViewNew;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.feedback.ui.DoctorsFilterListActivity;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.patient_health_data.model.feedback.Employees;
import com.privonex.health.hp.modules.patient_health_data.model.feedback.FeedBackEmployee;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.VolleyError;

public class RequestFeedbackDialog extends DialogFragment {
    public static final String TAG = "RequestFeedbackDialog";
    /**
     * Static, so it is shared by every instance; display() sets it, or onCreateView falls back to
     * getActivity(). Every request, toast and dropdown uses it as its context.
     */
    public static BaseActivity activityMain;
    /**
     * Supplies the patient uuid used in each ratings and mappings URL and as the single entry of
     * the customers array in the POST body.
     */
    private static PatientProfileInfo patientProfileInfo;
    /**
     * display() resets it to null; whenever it is non-null at onStart, onHpDetails copies its name
     * into the provider row and its uuid into employeeId.
     */
    public static Employees employees;
    public AppAlertDialog appAlertDialog;
    private Toolbar toolbar;
    private LineDropDownViewNew dropForHP, dropForHP_PL, dropForPL;
    public TextViewBase textProvider;
    private LinearLayout llProvider;
    private View viewProvider;
    public ObjectMapper objectMapper;
    private RelativeLayout progressView;
    private CardView buttonSubmit;
    private TextViewBase buttonCancel;
    private RadioButtonCustom feedback_for_hp, feedback_for_pl, feedback_for_vp;
    /**
     * Always one of three level strings, sent verbatim as the feedbackLvl query value and as
     * patientFeedbackLvl in the POST; the default matches the provider radio button that inti
     * pre-checks.
     */
    private String feedbackLvl = "HEALTH_PROVIDER_GENERAL";
    /**
     * Both stay empty until the user picks a provider or location, and are concatenated into URLs
     * and the POST body as they are, so empty values go out as empty parameters.
     */
    private String employeeId = "", practiceLocationId = "";
    /**
     * Only validation() sets canSubmit, and only ever to true. isSubmit is raised and lowered
     * around getFeedbackAction, and validation() starts a lookup only while it is false.
     */
    public boolean canSubmit = false;
    public boolean isSubmit = false;
    public String feedbackString;
    /**
     * onHpDetails fills these with trailing separators. Each is overwritten only when the new
     * value is valid, so otherwise the previous value stays.
     */
    public String honorific = "";
    public String firstName = "";
    public String lastName = "";

    /**
     * Arguments are attached before show() so the patient survives recreation. show() commits a
     * fragment transaction that runs later, so the static fields set after it are in place by
     * onCreateView. Clearing employees stops a provider chosen in an earlier dialog from being
     * applied to this one.
     */
    public static RequestFeedbackDialog display(FragmentManager fragmentManager, BaseActivity activity, PatientProfileInfo profileInfo) {
        RequestFeedbackDialog dialog = new RequestFeedbackDialog();
        Bundle args = new Bundle();
        args.putSerializable("patientProfileInfo", profileInfo);
        dialog.setArguments(args);
        dialog.show(fragmentManager, TAG);
        activityMain = activity;
        patientProfileInfo = profileInfo;
        employees = null;
        return dialog;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar was already found by inti during onCreateView, so it is non-null here; the
        // navigation icon just closes the dialog.
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(RequestFeedbackDialog.this, v));
        toolbar.setTitle(getString(R.string.feedback_request));
    }

    private static void onNavigationClick(RequestFeedbackDialog dialog, View v) {
        dialog.dismiss();
    }

    public void setAction() {
        // Cancel closes the dialog without sending anything, and Submit goes through validation()
        // before any network call.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation();
            }
        });

        llProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the provider list with the patient; the dialog reads no result from it,
                // and the provider row is refreshed through employees and onHpDetails when onStart
                // runs again.
                Intent intent = new Intent(activityMain, DoctorsFilterListActivity.class);
                intent.putExtra("patient", patientProfileInfo);
                startActivity(intent);
            }
        });
    }

    private void inti(View view) {
        // Views must be bound before setAction and the radio listeners use them.
        toolbar = view.findViewById(R.id.toolbar);
        dropForHP = view.findViewById(R.id.dropForHP);
        dropForHP_PL = view.findViewById(R.id.dropForHP_PL);
        feedback_for_hp = view.findViewById(R.id.feedback_for_hp);
        feedback_for_pl = view.findViewById(R.id.feedback_for_pl);
        feedback_for_vp = view.findViewById(R.id.feedback_for_vp);
        dropForPL = view.findViewById(R.id.dropForPL);
        progressView = view.findViewById(R.id.progressViewLayout);
        llProvider = view.findViewById(R.id.llProvider);
        viewProvider = view.findViewById(R.id.viewProvider);
        buttonCancel = view.findViewById(R.id.buttonCancel);
        buttonSubmit = view.findViewById(R.id.buttonSubmit);
        textProvider = view.findViewById(R.id.tvProvider);
        setAction();
        // The provider option is checked before setCheckBoxSetting attaches listeners, so this
        // initial check runs none of the visibility or loading logic.
        feedback_for_hp.setChecked(true);
        progressView.setVisibility(View.VISIBLE);
        setCheckBoxSetting();
        // Loads the patient's mapped employees into dropForHP; the spinner stays up until that
        // request answers.
        getFeedbackHPList(dropForHP);
    }

    private void setCheckBoxSetting() {

        // The three buttons act as one group by hand: each listener sets the level and the
        // dropdown visibility, then unchecks the other two when it is itself checked.
        feedback_for_hp.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                feedbackLvl = "HEALTH_PROVIDER_GENERAL";
                dropForPL.setVisibility(View.GONE);
                dropForHP.setVisibility(View.GONE);
                llProvider.setVisibility(View.VISIBLE);
                viewProvider.setVisibility(View.VISIBLE);
                dropForHP_PL.setVisibility(View.GONE);
                if (isChecked) {
                    feedback_for_pl.setChecked(!isChecked);
                    feedback_for_vp.setChecked(!isChecked);
                } else {
                    feedback_for_hp.setChecked(isChecked);
                }
                // Only when a provider is already chosen (the row no longer shows the placeholder)
                // are that provider's name and locations reloaded.
                if (!textProvider.getText().toString().equals(getString(R.string.feedback_select_hp))) {
                    onHpDetails();
                }

            }
        });

        feedback_for_pl.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                feedbackLvl = "PRACTICE_LOCATION";
                dropForPL.setVisibility(View.VISIBLE);
                dropForHP.setVisibility(View.GONE);
                llProvider.setVisibility(View.GONE);
                viewProvider.setVisibility(View.GONE);
                dropForHP_PL.setVisibility(View.GONE);
                if (isChecked) {
                    feedback_for_hp.setChecked(!isChecked);
                    feedback_for_vp.setChecked(!isChecked);
                    // Location level lists every branch of the organization stored in AppPrefs,
                    // not just one provider's.
                    getFeedbackPLList();
                } else {
                    feedback_for_pl.setChecked(isChecked);
                }
            }
        });

        feedback_for_vp.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                feedbackLvl = "ORGANIZATION";
                // Organization level needs no dropdown. getFeedbackAction(false) only ever shows
                // the confirm alert when an earlier request exists and never posts directly.
                if (isChecked) {
                    feedback_for_hp.setChecked(!isChecked);
                    feedback_for_pl.setChecked(!isChecked);
                } else {
                    feedback_for_vp.setChecked(isChecked);
                    getFeedbackAction(false);
                }
                dropForPL.setVisibility(View.GONE);
                dropForHP.setVisibility(View.GONE);
                llProvider.setVisibility(View.GONE);
                viewProvider.setVisibility(View.GONE);
                dropForHP_PL.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Builds adminPatientPath + patient uuid + "/mappings?mappedStatus=true" and parses the body
     * with Jackson into FeedBackEmployee. A parse error leaves the dropdown unfilled, and a
     * network failure goes to AppUtils.handleVolleyError.
     */
    public void getFeedbackHPList(LineDropDownViewNew dropForHP) {
        progressView.setVisibility(View.VISIBLE);
        String url = ApiEndpoints.adminPatientPath + patientProfileInfo.getProfileInfo().getUuid() + "/mappings?mappedStatus=true";

        ApiService request = new ApiService(url, false, activityMain.getProgressViewLayout());
        request.fetch(activityMain, 1, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String response) {
                try {
                    // Hidden before parsing, so the spinner is gone even when readValue throws.
                    progressView.setVisibility(View.GONE);
                    FeedBackEmployee feedBackEmployee = objectMapper.readValue(response, FeedBackEmployee.class);

                    setHPDropDown(dropForHP, feedBackEmployee);

                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(VolleyError error) {
                AppUtils.handleVolleyError(error, activityMain);
                progressView.setVisibility(View.GONE);
            }
        });
    }

    private void setHPDropDown(LineDropDownViewNew drop, FeedBackEmployee feedBackEmployee) {

        // Item 0 is a placeholder whose object is "-1"; each employee follows as "honorific first
        // last", with its uuid as the object.
        ArrayList<DropDownModel> items = new ArrayList<>();

        DropDownModel dropDownModel = DialogHelper.createDropDownModel("-1");
        dropDownModel.setText(getResources().getString(R.string.feedback_select_hp));
        items.add(dropDownModel);

        for (Employees employees : feedBackEmployee.getEmployees()) {

            DropDownModel dropDownModel1 = new DropDownModel();
            dropDownModel1.setObject(employees.getUuid());
            dropDownModel1.setText(employees.getHonorific() + " " + employees.getFirstName() + " " + employees.getLastName());
            items.add(dropDownModel1);
        }

        // The dropdown starts out showing the placeholder text.
        drop.setText(items.get(0).getText());
        drop.setupSelectionDialog(activityMain, items, new LineDropDownViewNew.LineDropDownNewSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel obj) {
                drop.setText(obj.getText());
                // Choosing the placeholder leaves employeeId as it was, yet the location list
                // below is still requested with id -1.
                if (!obj.getObject().equals("-1")) {
                    employeeId = "" + obj.getObject();
                }
                // The provider-specific location dropdown is hidden until the new list arrives;
                // setPLDropDown shows it again.
                dropForHP_PL.setVisibility(View.GONE);
                getFeedbackPLList("" + obj.getObject());
            }
        });

    }

    public void getFeedbackPLList(String id) {
        progressView.setVisibility(View.VISIBLE);
        // Lists the branches of one employee: branchListByEmployee joined with the employee id.
        String url = DialogHelper.concatStrings(new StringBuilder(), ApiEndpoints.branchListByEmployee, id);
        ApiService apiService = new ApiService(url, false, activityMain.getProgressViewLayout());

        apiService.getPublic(activityMain, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String response) {
                try {
                    progressView.setVisibility(View.GONE);
                    // Expects an object whose "response" key holds an array of {id, name}; a
                    // missing key throws and is swallowed, leaving the dropdown as it was.
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray data = jsonObject.getJSONArray("response");
                    setPLDropDown(data);
                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(VolleyError error) {
                AppUtils.handleVolleyError(error, activityMain);
                progressView.setVisibility(View.GONE);
            }
        });


    }

    public void getFeedbackPLList() {
        progressView.setVisibility(View.VISIBLE);
        // The no-argument overload lists all branches of the organization whose uuid is stored in
        // AppPrefs.
        String url = ApiEndpoints.branchListByOrganizationAdmin + AppPrefs.getOrganizationUuid(activityMain);
        ApiService apiService = new ApiService(url, false, activityMain.getProgressViewLayout());

        apiService.getPublic(activityMain, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String response) {
                try {
                    progressView.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray data = jsonObject.getJSONArray("response");
                    setFROM_PLDropDown(data);
                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(VolleyError error) {
                progressView.setVisibility(View.GONE);
                AppUtils.handleVolleyError(error, activityMain);
            }
        });

    }

    /**
     * Fills dropForPL, the location dropdown used at location level. A single entry lacking "id"
     * or "name" throws JSONException, and the catch then drops the whole list before
     * setupSelectionDialog.
     */
    private void setFROM_PLDropDown(JSONArray data) {

        ArrayList<DropDownModel> items = new ArrayList<>();

        try {
            dropForPL.setVisibility(View.VISIBLE);
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject("-1");
            dropDownModel.setText(getResources().getString(R.string.feedback_select_pl));
            items.add(dropDownModel);

            for (int i = 0; i < data.length(); i++) {

                JSONObject object = data.getJSONObject(i);
                DropDownModel dropDownModel1 = new DropDownModel();
                dropDownModel1.setObject(object.getString("id"));
                dropDownModel1.setText(object.getString("name"));

                items.add(dropDownModel1);
            }

            dropForPL.setText(items.get(0).getText());
            dropForPL.setupSelectionDialog(activityMain, items, new LineDropDownViewNew.LineDropDownNewSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel obj) {
                    dropForPL.setText(obj.getText());
                    // Clears the mandatory-field error that validation() may have shown under this
                    // dropdown.
                    dropForPL.showErrorText("", false);
                    // A real location switches the level to PRACTICE_LOCATION and runs the lookup
                    // without submit, so an earlier request for it brings up the resend alert
                    // right away.
                    if (!obj.getObject().equals("-1")) {
                        practiceLocationId = "" + obj.getObject();
                        feedbackLvl = "PRACTICE_LOCATION";
                        getFeedbackAction(false);

                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Same list shape as setFROM_PLDropDown, but it feeds dropForHP_PL, which is shown only once a
     * provider is chosen.
     */
    private void setPLDropDown(JSONArray data) {

        ArrayList<DropDownModel> items = new ArrayList<>();

        try {
            if (!textProvider.getText().toString().equals(getString(R.string.feedback_select_hp))) {
                dropForHP_PL.setVisibility(View.VISIBLE);
            }
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject("-1");
            dropDownModel.setText(getResources().getString(R.string.feedback_select_pl));
            items.add(dropDownModel);

            for (int i = 0; i < data.length(); i++) {

                JSONObject object = data.getJSONObject(i);
                DropDownModel dropDownModel1 = new DropDownModel();
                dropDownModel1.setObject(object.getString("id"));
                dropDownModel1.setText(object.getString("name"));

                items.add(dropDownModel1);
            }

            dropForHP_PL.setText(items.get(0).getText());
            dropForHP_PL.setupSelectionDialog(activityMain, items, new LineDropDownViewNew.LineDropDownNewSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel obj) {
                    dropForHP_PL.setText(obj.getText());
                    dropForHP_PL.showErrorText("", false);
                    if (!obj.getObject().equals("-1")) {
                        practiceLocationId = "" + obj.getObject();
                        // The level stays HEALTH_PROVIDER_GENERAL, so the lookup below carries
                        // both employeeId and practiceLocationId.
                        feedbackLvl = "HEALTH_PROVIDER_GENERAL";
                        getFeedbackAction(false);

                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Looks up earlier requests for the patient at the current level. For example,
     * PRACTICE_LOCATION with practiceLocationId "12" gives ratingsCustomer + uuid +
     * "?feedbackLvl=PRACTICE_LOCATION&practiceLocationId=12". The parameter isSubmit shadows the
     * field; the callback reads the parameter, and the field is reached through
     * RequestFeedbackDialog.this.
     */
    public void getFeedbackAction(boolean isSubmit) {
        this.isSubmit = true;
        progressView.setVisibility(View.VISIBLE);
        // If feedbackLvl matches none of the three levels, the URL stays empty.
        String url = "";
        if (feedbackLvl.equals("ORGANIZATION")) {
            url = ApiEndpoints.ratingsCustomer + patientProfileInfo.getProfileInfo().getUuid() + "?feedbackLvl=" + feedbackLvl;
        } else if (feedbackLvl.equals("PRACTICE_LOCATION")) {
            url = ApiEndpoints.ratingsCustomer + patientProfileInfo.getProfileInfo().getUuid() + "?feedbackLvl=" + feedbackLvl + "&practiceLocationId=" + practiceLocationId;
        } else if (feedbackLvl.equals("HEALTH_PROVIDER_GENERAL")) {
            url = ApiEndpoints.ratingsCustomer + patientProfileInfo.getProfileInfo().getUuid() + "?feedbackLvl=" + feedbackLvl + "&employeeId=" + employeeId + "&practiceLocationId=" + practiceLocationId;
        }
        ApiService apiService = new ApiService(url, false, activityMain.getProgressViewLayout());
        apiService.getPublic(activityMain, new ApiService.ResponseCallback() {
            //checkFeedback
            @Override
            public void responseSuccess(String response) {
                RequestFeedbackDialog.this.isSubmit = false;
                try {
                    progressView.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.getJSONArray("response");

                    // An empty list means no earlier request, and the request is posted only when
                    // the caller asked to submit. A non-empty list shows the confirm alert
                    // whatever the flag is, dated from the first entry's modifiedDateDetail.date.
                    if (data.length() == 0) {
                        if (isSubmit) {
                            SubmitFeedbackRequest();
                        }
                    } else {
                        // An earlier request exists: ask before sending it again
                        JSONObject object = data.getJSONObject(0);
                        JSONObject modifiedDetail = object.getJSONObject("modifiedDateDetail");
                        String resendDate = modifiedDetail.getString("date");

                        showConfirmDialog(resendDate);
                    }
                } catch (Exception e) {
                    // A malformed body only resets the field; the spinner was hidden before
                    // parsing, and the dialog stays open.
                    RequestFeedbackDialog.this.isSubmit = false;
                }
            }

            @Override
            public void responseFailure(VolleyError error) {
                RequestFeedbackDialog.this.isSubmit = false;
                progressView.setVisibility(View.GONE);
                AppUtils.handleVolleyError(error, activityMain);
            }
        });
        this.isSubmit = false;
    }

    public void showConfirmDialog(String resendDate) {
        try {
            // The alert body is the resend text, a space, then the date string exactly as the
            // server sent it.
            feedbackString = activityMain.getString(R.string.feedback_service_resend_body) + " " + resendDate;
            appAlertDialog.showAlert(getResources().getString(R.string.feedback_resend_heading), feedbackString,
                    getResources().getString(R.string.empty), getResources().getString(R.string.confirm).toUpperCase(), getResources().getString(R.string.cancel).toUpperCase(), new AppAlertDialog.AlertListener() {
                        @Override
                        public void negativeButtonClickListener() {
                            appAlertDialog.dismissDialog();

                        }

                        @Override
                        public void positiveButtonClickListener() {
                            // The request is sent first; SubmitFeedbackRequest's success also
                            // closes this alert if it is still showing, and then closes the
                            // dialog.
                            SubmitFeedbackRequest();
                            appAlertDialog.dismissDialog();
                        }
                    });

        } catch (Exception e) {
        }

    }

    public void SubmitFeedbackRequest() {
        try {
            progressView.setVisibility(View.VISIBLE);
            String url = ApiEndpoints.ratingRequestOrganization;
            // keys and values are parallel arrays, so keys[i] is paired with values[i]. customers
            // is a JSON array holding only this patient's uuid. At organization level, employeeId
            // and practiceLocationId still carry whatever earlier picks left in them, possibly
            // empty.
            String[] keys = {"employeeId", "customers", "organizationId", "patientFeedbackLvl", "practiceLocationId"};
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(patientProfileInfo.getProfileInfo().getUuid().toString());
            Object[] values = {employeeId, jsonArray, AppPrefs.getOrganizationUuid(activityMain), feedbackLvl, practiceLocationId};
            new ApiService(url, false, activityMain.getProgressViewLayout()).postJson(
                    activityMain.getApplicationContext(), keys, values, 1,
                    new ApiService.ResponseCallback() {
                        @Override
                        public void responseSuccess(String response) {
                            progressView.setVisibility(View.GONE);
                            // On success the user gets a toast, and both the alert and the dialog
                            // close; on failure the dialog stays open for another try.
                            AppUtils.showToast(activityMain, getResources().getString(R.string.feedback_request_success_message), Toast.LENGTH_SHORT);
                            // The alert is open when the submission came from its confirm button.
                            if (appAlertDialog.isShowing()) {
                                appAlertDialog.dismissDialog();

                            }
                            dismiss();
                        }

                        @Override
                        public void responseFailure(VolleyError error) {
                            AppUtils.handleVolleyError(error, activityMain);
                            progressView.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Each level has its own required fields. Provider level needs a chosen provider in the
     * provider row and a location in dropForHP_PL. Location level needs dropForPL set.
     * Organization level needs nothing. For example, at provider level with a provider chosen but
     * dropForHP_PL still on its placeholder, the error appears under that dropdown and nothing is
     * sent.
     */
    public void validation() {
        String error = getResources().getString(R.string.error_mandatory_field_missing);

        if (feedbackLvl.equals("HEALTH_PROVIDER_GENERAL")) {
            // Provider choice is judged by the provider row text, not by dropForHP; the
            // placeholder string itself marks "nothing chosen".
            if (textProvider.getText().toString().equals(getString(R.string.feedback_select_hp))) {
                AppUtils.showToast(activityMain, getString(R.string.feedback_select_hp), Toast.LENGTH_SHORT);
                return;
            } else if (dropForHP_PL.getText().equals(getString(R.string.feedback_select_pl)) || dropForHP_PL.getText().equals("")) {
                dropForHP_PL.showErrorText(error, true);
                return;
            } else {
                canSubmit = true;
            }
        } else if (feedbackLvl.equals("PRACTICE_LOCATION")) {
            // This comparison ignores case, unlike the provider-level location check above.
            if (dropForPL.getText().equalsIgnoreCase(getString(R.string.feedback_select_pl)) || dropForPL.getText().equals("")) {
                dropForPL.showErrorText(getString(R.string.error_mandatory_field_missing), true);
                return;
            } else {
                canSubmit = true;
            }
        } else if (feedbackLvl.equals("ORGANIZATION")) {
            canSubmit = true;
        }

        // The lookup runs with submit true, so no earlier request means an immediate post and an
        // existing one means the confirm alert.
        if (canSubmit && !isSubmit) {
            getFeedbackAction(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which is why it sits in
        // onCreate; the theme makes the dialog full screen.
        int style = DialogFragment.STYLE_NORMAL;
        int theme = R.style.AppTheme_FullScreenDialog;
        setStyle(style, theme);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_feedback_request, container, false);
        // The mapper must be set before inti, because inti starts the employee fetch whose
        // callback parses with it.
        objectMapper = AppController.getJsonMapper();
        // The alert needs activityMain; after recreation it and the patient come back from the
        // host activity and the arguments.
        if (patientProfileInfo == null)
            patientProfileInfo = (PatientProfileInfo) getArguments().getSerializable("patientProfileInfo");
        if (activityMain == null)
            activityMain = (BaseActivity) getActivity();
        // Built only after activityMain has been restored, since the alert is constructed with it.
        appAlertDialog = new AppAlertDialog(activityMain);
        inti(view);
        return view;
    }

    /**
     * Builds the provider row from employees and loads that provider's locations. For example,
     * honorific "Dr", first "Sam" and last "Cole" give "Dr. " + " " + "Sam " + " " + "Cole ", that
     * is "Dr.  Sam  Cole ".
     */
    public void onHpDetails() {
        try {
            if (AppUtils.isValidString(employees.getHonorific())) {
                honorific = employees.getHonorific() + ". ";
            }
            if (AppUtils.isValidString(employees.getFirstName())) {
                firstName = employees.getFirstName() + " ";
            }
            if (AppUtils.isValidString(employees.getLastName())) {
                lastName = employees.getLastName() + " ";
            }


            textProvider.setText(
                    honorific +
                            " " +
                            firstName +
                            " " +
                            lastName
            );

            // The uuid also becomes employeeId, which the provider-level lookup URL and the POST
            // body use.
            employeeId = "" + employees.getUuid();
        } catch (Exception e) {
        }

        // The location list for this provider fills dropForHP_PL, which setPLDropDown shows
        // because the provider row no longer holds the placeholder.
        getFeedbackPLList("" + employees.getUuid());


    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is resized here rather than in onCreate because getDialog() only returns
            // the dialog once it exists; the size and slide animation are reapplied on every
            // start.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }

        try {
            // onStart also runs after returning from the provider list, so a non-null employees is
            // applied each time the dialog becomes visible.
            if (employees != null) {
                onHpDetails();
            }
        } catch (Exception e) {

        }
    }


}
