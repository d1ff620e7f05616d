/*
 * Collects a patient's social history (work, education, family, habits, languages, demographics)
 * on one form and saves it to the server, prefilling the form when an existing record is passed
 * in. onCreate reads the intent extras first, including patient ids and parallel key/value arrays
 * of a prior record. It then binds the views, fills the dropdowns, wires the listeners and copies
 * any prior values into the fields. Saving turns the fields into a JSON array of name/value
 * objects and posts it with the ids and auth token through SocialHistoryService. On success the
 * returned record is split back into the same key/value array shape and handed to the caller as
 * the activity result. The ADDING_PHR flag blocks a second save while a request is pending.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_social_history.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.config.AppCallback;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.NameValuePair;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.PatientSocialHistoryDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.SocialHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.service.SocialHistoryService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.fasterxml.jackson.databind.type.TypeFactory;

public class AddPatientSocialHistoryActivity extends BaseActivity {
    /**
     * Free-text inputs; each one is sent under a fixed name in getSocialHistoryJson and read back
     * under that same name in setValues.
     */
    private FloatingEditTextExt txtOccupation, txtEducation, txtPlaceOfBirth, txtChildren, txtReligion, txtDiet, txtStressFactor, txtSmokeFreq,
            txtAlcoholFreq, txtSubstance, txtExerciseFreq, txtLanguageFirst, txtLanguageSecond;
    private RelativeLayout yearOfPassingClickArea;
    /**
     * ddvSmokeStatus and ddvAlcoholStatus get selection dialogs in loadDropDownList, but the saved
     * smoking and alcohol entries are taken from the radio buttons below.
     */
    private DropDownView ddvYearOfPassing, ddvMaritalStatus, ddvSexualOrientation, ddvEthnicity, ddvSmokeStatus, ddvAlcoholStatus,ddvSex;
    /**
     * Taken from the intent extras; a null socialHistoryId is sent as "0".
     */
    private String patientId, patientUserId, socialHistoryId;
    /**
     * Prior record keyed by entry name; stays null unless getExtra receives matching, non-empty
     * key and value arrays, and its null state also picks the add or edit title.
     */
    private Map<String, String> socialHistory;
    private RadioButtonCustom smoking_yes, smoking_no, alcohol_yes, alcohol_no;
    private String INFO_ADDING_PHR;
    /**
     * Set true when a save starts and reset on a failed call or a false status; on success it
     * stays true because the activity finishes.
     */
    private boolean ADDING_PHR;
    /**
     * Index 0 is the stored "yes" value and index 1 the "no" value for the smoking and alcohol
     * entries, matched case-insensitively when a record is loaded.
     */
    public String[] onOff = AppCallback.ON_OFF;

    @Override
    public String getActivityId() {
        return "AddPatientSocialHistoryActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_patient_social_history;
    }

    @Override
    public void onMenuMainButtonClick() {
        // Taps on save while a request is pending only show the info toast, so a second request is
        // never sent.
        if (!ADDING_PHR) {
            validate();
        } else {
            AppUtils.showToast(this, INFO_ADDING_PHR, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public int setActionBarTitle() {
        // getExtra runs before super.onCreate, so socialHistory is already filled for any title
        // lookup made during base setup.
        return (socialHistory == null ? R.string.add_social_history_title_bar_text : R.string.edit_social_history_title_bar_text);
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: extras must be read before base setup, views are looked up after it,
        // listeners need the bound views, and prefill needs both views and dropdown data.
        getExtra();
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        loadDropDownList();
        setAction();
        if (socialHistory != null)
            setValues(socialHistory);
    }

    /**
     * Keys match the names written by getSocialHistoryJson. The first five text fields are filled
     * only when the value is non-blank, while the rest are set even when the value trims to "".
     */
    private void setValues(Map<String, String> socialHistory) {
        String value;

        if ((value = socialHistory.get("occupation")) != null && !value.trim().isEmpty())
            txtOccupation.setText(value.trim());

        if ((value = socialHistory.get("education")) != null && !value.trim().isEmpty())
            txtEducation.setText(value.trim());

        if ((value = socialHistory.get("birthplace")) != null && !value.trim().isEmpty())
            txtPlaceOfBirth.setText(value.trim());

        if ((value = socialHistory.get("children")) != null && !value.trim().isEmpty())
            txtChildren.setText(value.trim());

        if ((value = socialHistory.get("religion")) != null && !value.trim().isEmpty())
            txtReligion.setText(value.trim());

        if ((value = socialHistory.get("gendiet")) != null)
            txtDiet.setText(value.trim());

        if ((value = socialHistory.get("stressfactor")) != null)
            txtStressFactor.setText(value.trim());

        if ((value = socialHistory.get("smokingon")) != null)
            txtSmokeFreq.setText(value.trim());

        if ((value = socialHistory.get("alcoholconsumptionon")) != null)
            txtAlcoholFreq.setText(value.trim());

        if ((value = socialHistory.get("substanceuse")) != null)
            txtSubstance.setText(value.trim());

        if ((value = socialHistory.get("exercise")) != null)
            txtExerciseFreq.setText(value.trim());

        if ((value = socialHistory.get("languagespoken")) != null)
            txtLanguageFirst.setText(value.trim());

        if ((value = socialHistory.get("secondarylanguagespoken")) != null)
            txtLanguageSecond.setText(value.trim());

        // "-1" is treated as "no year chosen" and leaves the year field untouched.
        if ((value = socialHistory.get("educationyear")) != null && !value.equals("-1"))
            ddvYearOfPassing.setText(value.trim());

        if ((value = socialHistory.get("maritalstatus")) != null)
            ddvMaritalStatus.setText(value.trim());

        if ((value = socialHistory.get("sexualorientation")) != null)
            ddvSexualOrientation.setText(value.trim());

        if ((value = socialHistory.get("ethnicity")) != null)
            ddvEthnicity.setText(value.trim());

        String[] yesNOArray = getResources().getStringArray(R.array.drop_down_yes_no);

        // Three cases are handled. onOff[0] checks yes and shows the frequency field, and onOff[1]
        // checks no. Anything else, such as the "" saved when neither radio was picked, just hides
        // the frequency field and leaves the radios as they are.
        if ((value = socialHistory.get("smoking")) != null) {
            if (value.equalsIgnoreCase(onOff[0])) {
                changeSmokingStatus(true);
            } else if (value.equalsIgnoreCase(onOff[1])) {
                changeSmokingStatus(false);
            } else {
                txtSmokeFreq.setVisibility(View.INVISIBLE);
            }
        }

        if ((value = socialHistory.get("alcoholconsumption")) != null) {
            if (value.equalsIgnoreCase(onOff[0])) {
                changeAlcoholStatus(true);
            } else if (value.equalsIgnoreCase(onOff[1])) {
                changeAlcoholStatus(false);
            } else {
                txtAlcoholFreq.setVisibility(View.INVISIBLE);
            }
        }

        if ((value = socialHistory.get("gender")) != null)
            ddvSex.setText(value.trim());
    }

    /**
     * Both radios are set explicitly so exactly one ends up checked. INVISIBLE hides the frequency
     * field but keeps its space in the layout.
     */
    private void changeSmokingStatus(boolean smoking_yes_state) {
        if (smoking_yes_state == true) {
            smoking_yes.setChecked(true);
            smoking_no.setChecked(false);
            txtSmokeFreq.setVisibility(View.VISIBLE);
        } else {

            smoking_yes.setChecked(false);
            smoking_no.setChecked(true);
            txtSmokeFreq.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Mirrors changeSmokingStatus for the alcohol radios and frequency field.
     */
    private void changeAlcoholStatus(boolean alcohol_yes_state) {
        if (alcohol_yes_state == true) {
            alcohol_yes.setChecked(true);
            alcohol_no.setChecked(false);
            txtAlcoholFreq.setVisibility(View.VISIBLE);
        } else {
            alcohol_yes.setChecked(false);
            alcohol_no.setChecked(true);
            txtAlcoholFreq.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * getIntent().getExtras() must be non-null, or this throws. The two arrays are parallel, with
     * keys[i] paired to values[i]. A missing, empty or mismatched pair leaves socialHistory null,
     * which means add mode. A repeated key keeps its last value.
     */
    private void getExtra() {
        patientId = getIntent().getExtras().getString("patientId");
        patientUserId = getIntent().getExtras().getString("patientUserId");
        socialHistoryId = getIntent().getExtras().getString("socialHistoryId");

        String[] keys = (String[]) getIntent().getSerializableExtra("socialHistoryKeys");
        String[] values = (String[]) getIntent().getSerializableExtra("socialHistoryValues");

        if (keys != null && keys.length > 0 && values != null && values.length > 0 && keys.length == values.length) {
            socialHistory = new HashMap<>();
            for (int i = 0; i < keys.length; i++) {
                socialHistory.put(keys[i], values[i]);
            }
        }
    }

    /**
     * Binds every view by id and resets the pending-save flag; must run after super.onCreate and
     * before anything that touches the views.
     */
    private void init(Bundle savedInstanceState) {
        ddvYearOfPassing = (DropDownView) findViewById(R.id.ddvYearOfPassing);
        ddvMaritalStatus = (DropDownView) findViewById(R.id.ddvMaritalStatus);
        ddvSexualOrientation = (DropDownView) findViewById(R.id.ddvSexualOrientation);
        ddvEthnicity = (DropDownView) findViewById(R.id.ddvEthnicity);
        ddvSmokeStatus = (DropDownView) findViewById(R.id.ddvSmokeStatus);
        ddvAlcoholStatus = (DropDownView) findViewById(R.id.ddvAlcoholStatus);

        txtOccupation = (FloatingEditTextExt) findViewById(R.id.txtOccupation);
        txtEducation = (FloatingEditTextExt) findViewById(R.id.txtEducation);
        txtPlaceOfBirth = (FloatingEditTextExt) findViewById(R.id.txtPlaceOfBirth);
        txtChildren = (FloatingEditTextExt) findViewById(R.id.txtChildren);
        txtReligion = (FloatingEditTextExt) findViewById(R.id.txtReligion);
        txtDiet = (FloatingEditTextExt) findViewById(R.id.txtDiet);
        txtStressFactor = (FloatingEditTextExt) findViewById(R.id.txtStressFactor);
        txtSmokeFreq = (FloatingEditTextExt) findViewById(R.id.txtSmokeFreq);
        txtAlcoholFreq = (FloatingEditTextExt) findViewById(R.id.txtAlcoholFreq);
        txtSubstance = (FloatingEditTextExt) findViewById(R.id.txtSubstance);
        txtExerciseFreq = (FloatingEditTextExt) findViewById(R.id.txtExerciseFreq);

        txtLanguageFirst = (FloatingEditTextExt) findViewById(R.id.txtLanguageFirst);
        txtLanguageSecond = (FloatingEditTextExt) findViewById(R.id.txtLanguageSecond);

        yearOfPassingClickArea = (RelativeLayout) findViewById(R.id.yearOfPassingClickArea);
        ddvSex = (DropDownView) findViewById(R.id.ddvSex);
        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);

        smoking_yes = (RadioButtonCustom) findViewById(R.id.smoking_yes);
        smoking_no = (RadioButtonCustom) findViewById(R.id.smoking_no);
        alcohol_yes = (RadioButtonCustom) findViewById(R.id.alcohol_yes);
        alcohol_no = (RadioButtonCustom) findViewById(R.id.alcohol_no);
        ADDING_PHR = false;
    }

    /**
     * Each list comes from a string resource array, in resource order. The anonymous listeners
     * capture these final lists for later comparisons.
     */
    private void loadDropDownList() {

        final ArrayList<DropDownModel> maritalStatus = prepareDropDownModelFromArray(R.array.drop_down_marital_status);
        final ArrayList<DropDownModel> sexualOrientation = prepareDropDownModelFromArray(R.array.drop_down_sexual_orientation);
        final ArrayList<DropDownModel> yesNo = prepareDropDownModelFromArray(R.array.drop_down_yes_no);
        final ArrayList<DropDownModel> gender = prepareDropDownModelFromArray(R.array.drop_down_social_history_gender);

        final ArrayList<DropDownModel> ethnicity = prepareDropDownModelFromArray(R.array.drop_down_ethnicity);

        ddvMaritalStatus.setupSelectionDialog(this, maritalStatus, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                ddvMaritalStatus.setText((String) model.getObject());
            }
        });

        ddvSexualOrientation.setupSelectionDialog(this, sexualOrientation, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                ddvSexualOrientation.setText((String) model.getObject());
            }
        });

        ddvEthnicity.setupSelectionDialog(this, ethnicity, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {

                // A pick whose object equals, ignoring case, the string form of the first
                // ethnicity entry clears the field, so an empty ethnicity is saved.
                if (((String) model.getObject()).equalsIgnoreCase(ethnicity.get(0).toString())) {
                    ddvEthnicity.setText("");
                } else {
                    ddvEthnicity.setText((String) model.getObject());
                }
            }
        });

        ddvAlcoholStatus.setupSelectionDialog(this, yesNo, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                ddvAlcoholStatus.setText(model.getText());
                // The first yes/no entry counts as "yes" and shows the alcohol frequency field;
                // any other pick hides it.
                if (model.getText().equalsIgnoreCase(yesNo.get(0).getText())) {
                    txtAlcoholFreq.setVisibility(View.VISIBLE);
                } else {
                    txtAlcoholFreq.setVisibility(View.INVISIBLE);
                }

            }
        });

        ddvSmokeStatus.setupSelectionDialog(this, yesNo, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                ddvSmokeStatus.setText(model.getText());
                // Same rule as the alcohol dropdown: the first yes/no entry shows the smoking
                // frequency field.
                if (model.getText().equalsIgnoreCase(yesNo.get(0).getText())) {
                    txtSmokeFreq.setVisibility(View.VISIBLE);
                } else {
                    txtSmokeFreq.setVisibility(View.INVISIBLE);
                }
            }
        });



        ddvSex.setupSelectionDialog(this, gender, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {

                // Picking the "not specified" string clears the field, so gender is saved as "".
                if (((String) model.getObject()).equalsIgnoreCase(AddPatientSocialHistoryActivity.this.getString(R.string.drop_down_not_specified))) {
                    ddvSex.setText("");
                } else {
                    ddvSex.setText((String) model.getObject());
                }
            }
        });

    }

    /**
     * Text and object are the same entry string, so getText and getObject return equal values for
     * these models.
     */
    private ArrayList<DropDownModel> prepareDropDownModelFromArray(int arrayId) {
        String[] entries = getResources().getStringArray(arrayId);
        ArrayList<DropDownModel> entryList = new ArrayList<>();
        for (String entry : entries) {
            DropDownModel data = new DropDownModel();
            data.setText(entry);
            data.setObject(entry);
            entryList.add(data);
        }
        return entryList;
    }

    private void setAction() {
        // Seeds the picker with the year already in the field, parsed with the "yyyy" pattern; an
        // empty field starts from the current date.
        yearOfPassingClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                if (!ddvYearOfPassing.getText().trim().isEmpty()) {
                    long millis = AppUtils.parseMillis(ddvYearOfPassing.getText(), "yyyy");
                    calendar.setTimeInMillis(millis);
                }
                showDateDialog("YEAR_ONLY", calendar, new BaseActivity.DateSetListener() {
                    @Override
                    public void onDateReceive(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Day, month and year are joined as "d/m/y" only to give the formatter a
                        // full date string. For example, 5, 3 and 2010 give "5/3/2010", and only
                        // the year text ends up in the field.
                        String txt = dayOfMonth + "/" + monthOfYear + "/" + year;
                        ddvYearOfPassing.setText(AppUtils.formatDateString(txt, "yyyy", "dd/MM/yyyy"));
                    }
                });
            }
        });

        // The two smoking radios are kept mutually exclusive by hand: checking one unchecks the
        // other. Unchecking yes also clears and hides the frequency text.
        smoking_yes.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    smoking_no.setChecked(false);
                    txtSmokeFreq.setVisibility(View.VISIBLE);
                } else {
                    txtSmokeFreq.setText("");
                    txtSmokeFreq.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Only reacts to being checked. Its change to smoking_yes fires the yes listener's
        // unchecked branch, which also clears the frequency.
        smoking_no.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    smoking_yes.setChecked(false);
                    txtSmokeFreq.setText("");
                    txtSmokeFreq.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Same exclusivity and clearing rules as the smoking radios, applied to alcohol.
        alcohol_yes.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    alcohol_no.setChecked(false);
                    txtAlcoholFreq.setVisibility(View.VISIBLE);
                } else {
                    txtAlcoholFreq.setText("");
                    txtAlcoholFreq.setVisibility(View.INVISIBLE);
                }
            }
        });
        alcohol_no.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    alcohol_yes.setChecked(false);
                    txtAlcoholFreq.setText("");
                    txtAlcoholFreq.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Hides the keyboard and saves at once; no field is checked, so a blank form is still sent.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);
        addPatientSocialHistory();
    }

    /**
     * Converts the server record's value, a JSON array of name/value pairs, into two parallel
     * arrays in the shape getExtra reads. A null or blank value gives two empty arrays. A parse
     * error is printed, and any pairs collected before it are kept.
     */
    private String[][] parseSocialHistoryToArrays(SocialHistory phr) {

        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();

        String objString = phr.getValue();
        if (objString != null) {
            try {
                if (!objString.trim().isEmpty()) {

                    // value holds a JSON array of name/value pairs
                    List<NameValuePair> list = (List<NameValuePair>) new ObjectMapper(null, null, null)
                            .readValue(objString, TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, NameValuePair.class));

                    for (NameValuePair pair : list) {
                        keyList.add(pair.getName());
                        valueList.add(pair.getValue());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Index 0 holds the names and index 1 the values, always the same length.
        return new String[][]{
                keyList.toArray(new String[]{}),
                valueList.toArray(new String[]{}),
        };
    }


    /**
     * Marks a save as pending before building the payload, so taps on save during the call are
     * refused.
     */
    public void addPatientSocialHistory() {

        ADDING_PHR = true;
        String socialHistory = getSocialHistoryJson();

        SocialHistoryService socialHistoryService = SocialHistoryService.getInstance();

        // The name array and value array are matched by position, so any new parameter must be
        // added at the same index in both.
        socialHistoryService.addSocialHistory(
                this,
                new String[]{
                        "patientId",
                        "patientUserId",
                        "socialHistoryId",
                        "socialhistory",
                        "token",
                        "timezoneOffset",
                        "tz"
                },

                new String[]{
                        patientId,
                        patientUserId,
                        (socialHistoryId == null) ? "0" : socialHistoryId,
                        (socialHistory == null) ? "" : socialHistory,
                        AppPrefs.getUserAuthToken(this),
                        AppUtils.getUtcOffset(),
                        AppUtils.getTimeZoneId()
                },

                new SocialHistoryService.ServiceListener<PatientSocialHistoryDetail>() {
                    @Override
                    public void serviceFailed() {
                        // Clears the flag so the user can tap save again after a failed call.
                        ADDING_PHR = false;
                    }

                    @Override
                    public void serviceSuccess(PatientSocialHistoryDetail patientSocialHistoryDetail) {
                        // Only a true status ends the screen. A false status clears the flag and
                        // leaves the form open for another try.
                        if (patientSocialHistoryDetail.getStatus()) {

                            String[][] data = parseSocialHistoryToArrays(patientSocialHistoryDetail.getSocialhistory());

                            Intent i = new Intent();
                            // Uses the same extra names getExtra reads, so the caller can pass
                            // this result straight back in to edit the saved record.
                            i.putExtra("socialHistoryKeys", data[0]);
                            i.putExtra("socialHistoryValues", data[1]);

                            setResult(Activity.RESULT_OK, i);
                            finish();
                        } else {
                            ADDING_PHR = false;
                        }
                    }
                },
                ApiEndpoints.saveSocialHistory
        );
    }

    /**
     * Every name is written on each save, in a fixed order, with blank fields sent as "". Returns
     * null only if a JSONException is thrown.
     */
    private String getSocialHistoryJson() {
        try {
            JSONArray array = new JSONArray();

            array.put(getJSONObject("occupation", txtOccupation.getText()));
            array.put(getJSONObject("education", txtEducation.getText()));
            array.put(getJSONObject("educationyear", ddvYearOfPassing.getText()));
            array.put(getJSONObject("birthplace", txtPlaceOfBirth.getText()));
            array.put(getJSONObject("maritalstatus", ddvMaritalStatus.getText()));
            array.put(getJSONObject("children", txtChildren.getText()));
            array.put(getJSONObject("religion", txtReligion.getText()));
            array.put(getJSONObject("sexualorientation", ddvSexualOrientation.getText()));
            array.put(getJSONObject("ethnicity", ddvEthnicity.getText()));
            array.put(getJSONObject("gendiet", txtDiet.getText()));
            // Three cases: yes sends onOff[0] with the frequency text, no sends onOff[1] with an
            // empty frequency, and neither checked sends both as "".
            if (smoking_yes.getChecked()) {
                array.put(getJSONObject("smoking", onOff[0]));
                array.put(getJSONObject("smokingon", txtSmokeFreq.getText()));
            } else if (smoking_no.getChecked()) {
                array.put(getJSONObject("smoking", onOff[1]));
                array.put(getJSONObject("smokingon", ""));
            } else {
                array.put(getJSONObject("smoking", ""));
                array.put(getJSONObject("smokingon", ""));
            }

            // Same three cases as smoking, using the alcohol radios and frequency field.
            if (alcohol_yes.getChecked()) {
                array.put(getJSONObject("alcoholconsumption", onOff[0]));
                array.put(getJSONObject("alcoholconsumptionon", txtAlcoholFreq.getText()));
            } else if (alcohol_no.getChecked()) {
                array.put(getJSONObject("alcoholconsumption", onOff[1]));
                array.put(getJSONObject("alcoholconsumptionon", ""));
            } else {
                array.put(getJSONObject("alcoholconsumption", ""));
                array.put(getJSONObject("alcoholconsumptionon", ""));
            }

            array.put(getJSONObject("substanceuse", txtSubstance.getText()));
            array.put(getJSONObject("exercise", txtExerciseFreq.getText()));
            array.put(getJSONObject("stressfactor", txtStressFactor.getText()));
            array.put(getJSONObject("languagespoken", txtLanguageFirst.getText()));
            array.put(getJSONObject("secondarylanguagespoken", txtLanguageSecond.getText()));
            array.put(getJSONObject("gender", ddvSex.getText()));

            return array.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one {"name", "value"} entry with both parts trimmed. For example, ("occupation", "
     * Nurse ") gives name "occupation" and value "Nurse". A null value throws on the trim.
     */
    private JSONObject getJSONObject(String key, String value) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("name", key.trim());
        obj.put("value", value.trim());
        return obj;
    }

}
