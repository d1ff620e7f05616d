/*
 * Lets the user edit a health-network avatar profile (nickname, date of birth, gender, photo and
 * health conditions) and sends it to the save-avatar endpoint. onCreate builds the action bar,
 * binds views, wires clicks, loads health-condition suggestions and then fills the form from
 * intent extras, in that order because each step uses views or fields set by the one before. Form
 * state is kept in fields shared by the callbacks: gender holds the chosen code, profileIcon the
 * uploaded image address, and healthCondition the token strings. callEditAvatar reads all of them
 * once the save button passes validate, and a successful save returns RESULT_OK and closes the
 * screen.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import api.ContinuousCareController;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.tokenautocomplete.custom.ContactsCompletionView;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.DropDownModel;

import app.config.ApiEndpoints;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.privonex.health.hp.managers.popup.PopupWindowManager;

import app.session.AppPrefs;

import person.PersonModel;

import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;

import upload.FileUploadListener;

import app.util.AppUtils;

public class HealthNetworkUserProfileEdit extends BaseActivity implements TokenCompleteTextView.TokenListener, FileUploadListener {

    public String attachmentId = "";
    /**
     * Image address from the latest successful upload, sent as avatarIcon; it stays empty when no
     * photo is uploaded in this session, even if an AVATARICON extra was shown.
     */
    public String profileIcon = "";
    /**
     * Gender code sent on save; replaced by setGenderDropdown when a label matches, or by a pick
     * in the dropdown.
     */
    public String gender = "1";
    public ArrayAdapter<PersonModel> adapter;
    public ContactsCompletionView searchViewHealthCondition;
    public CentralFileUploadView fileUploadView;
    public DropDownView editTextGender;
    public View progressViewLayout;
    public CachedCircularImageView imageViewProfieImage;
    public MediumTextView textViewChanegImageButton;
    public FloatingEditText editTextNickName;
    public FloatingEditText editTextDob;
    public RelativeLayout editTextDobTopRel;
    /**
     * Token strings kept in step with the token view by onTokenAdded and onTokenRemoved, in the
     * order tokens were added.
     */
    public ArrayList<String> healthCondition = new ArrayList<String>();
    public PopupWindowManager popupWindowManager;
    public ListView listViewAutoSuggestion;
    public boolean autoCompletePopup = false;




    /**
     * Joins the conditions, reads the form fields and sends them through ContinuousCareController;
     * the reply is passed to parseApiResponse, which closes the screen on success.
     */
    private void callEditAvatar() {
        String healthconditionString = "";
        for (int i = 0; i < healthCondition.size(); i++) {
            // Every item gets a trailing separator, for example ["A","B"] becomes "A####B####".
            healthconditionString = healthconditionString + healthCondition.get(i) + "####";
       }

        // Cuts off the last four characters, the final separator, so "A####B####" becomes
        // "A####B"; with no tokens the string stays empty and nothing is cut.
        if (healthconditionString.length() > 0) {
            healthconditionString = healthconditionString.substring(0, healthconditionString.length() - 4);
        }




        // Uses the progress view captured in setUpActionBar, so the action bar must be built
        // before a save can run.
        ContinuousCareController continuousCareController = new ContinuousCareController(HealthNetworkUserProfileEdit.this, ApiEndpoints.saveAvatar, progressViewLayout);

        // Keys and values are parallel arrays paired by index, so a field added or reordered in
        // one must change in the other too. The date of birth is converted from its dd-MM-yyyy
        // text to a millisecond string by AppUtils.
        String[] keys = {"avatarName","avatarIcon","healthConditions","dateOfBirth","gender","token"};
        String[] values = {editTextNickName.getText().toString(), profileIcon,healthconditionString,AppUtils.toMillisString(editTextDob.getText().toString(), "dd-MM-yyyy"), gender ,AppPrefs.getUserAuthToken(this)};
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            String value = values[i];
        }

        // Only the live reply is handled; the cache and error callbacks are empty, so a failed
        // save leaves the screen open with no message.
        continuousCareController.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }

    /**
     * Finishes with RESULT_OK only when "status" is present and true; a false status or malformed
     * JSON leaves the user on the form.
     */
    private void parseApiResponse(String response) {
        try {
            JSONObject resultJsonObject = new JSONObject(response);
            if (AppUtils.hasValue(resultJsonObject, "status")) {
                boolean status = resultJsonObject.optBoolean("status");
                if (status) {

                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setUpActionBar()
    {
        CustomActionBar customActionBar=new CustomActionBar(this);
        // Back icon on the left and save icon on the right; the zeros leave the other slots empty.
        customActionBar.setButtonIcons(R.drawable.logo_back,0, R.drawable.notifications_save_icon,0);

        progressViewLayout = customActionBar.progressView;
        customActionBar.setTitle(R.string.health_networks_profile_edit);
        // Registers the same progress view with the base activity so getProgressViewLayout()
        // returns it for the condition lookup.
        setProgressViewLayout(progressViewLayout);

        customActionBar.setListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {

                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
                //on save button pushed
                validate();
            }

            @Override
            public void onSearchButtonClick(String query) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }
        });

    }

    /**
     * Must run after imageViewProfieImage is found, because the upload view is bound to it and
     * shows the picked photo there. Upload results come back through onSuccess and onFailure.
     */
    private void setUpCentralFileUploadElement()
    {

        fileUploadView=new CentralFileUploadView(this);
        fileUploadView.setListener((FileUploadListener) this);
        fileUploadView.setImageView(imageViewProfieImage);
        fileUploadView.attachmentType = "PROFILE_PHOTO";
        fileUploadView.imageOnly = Boolean.TRUE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker result goes to the upload view before the base class sees it, so the chosen
        // photo can be processed.
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar comes first so progressViewLayout exists, and init comes before getExtras
        // so the views that the extras fill are bound.
        setUpActionBar();
        init();
        setAction();
        getHealthCondition();

        Intent intent = getIntent();
        getExtras(intent);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_network_profile_edit;
    }


    public void init() {

        searchViewHealthCondition = findViewById(R.id.searchViewHealthCondition);

        fileUploadView = findViewById(R.id.fileUploadView);
        editTextGender = findViewById(R.id.editTextGender);
        imageViewProfieImage = findViewById(R.id.imageViewProfieImage);
        // Fallback images shown while the avatar loads and when loading fails.
        imageViewProfieImage.imageOnLoadingError = R.drawable.default_doctor_icon_on_error;
        imageViewProfieImage.loadingImage = R.drawable.loading;
        setUpCentralFileUploadElement();
        textViewChanegImageButton = findViewById(R.id.textViewChanegImageButton);
        editTextNickName = findViewById(R.id.editTextNickName);
        editTextDob = findViewById(R.id.editTextDob);

        editTextDobTopRel = findViewById(R.id.editTextDobTopRel);
        listViewAutoSuggestion = findViewById(R.id.listViewAutoSuggestion);







    }

    public void setAction() {
        // Hides the keyboard when the screen opens.
        AppUtils.hideKeyboard(HealthNetworkUserProfileEdit.this);
        textViewChanegImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileUploadView.showPickerDialog(HealthNetworkUserProfileEdit.this);

            }
        });

        // The tap target is the layout around the date field, so the picker opens instead of a
        // keyboard.
        editTextDobTopRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDateDialog();

            }
        });

    }

    /**
     * Checks run in order and stop at the first empty field, so the nickname error only appears
     * once a date is set. Saving is also refused while a photo upload is still pending.
     */
    public void validate() {
        boolean cancel = false;

        if (editTextDob.getText().length() == 0) {
            editTextDob.showError(getResources().getString(R.string.error_age_text_empty));
            cancel = true;
        } else if (editTextNickName.getText().length() == 0) {
            editTextNickName.showError(getResources().getString(R.string.error_age_text_empty));
            cancel = true;
        }

        if (!cancel) {
            //send data to the server
            if (fileUploadView.hasPendingUploads()) {
                AppUtils.showToast(this, getResources().getString(R.string.err_upload_incomplete), Toast.LENGTH_SHORT);
            } else {
                callEditAvatar();
            }

        }
    }

    /**
     * Fills the form from the caller's extras; each text extra is used only when it is present and
     * non-empty. If there are no extras at all, setGenderDropdown is never called and the gender
     * field has no selection dialog.
     */
    private void getExtras(Intent intent) {

        if (intent.getExtras() != null) {
            if (intent.getExtras().getString("AVATARNAME") != null && intent.getExtras().getString("AVATARNAME").length() != 0) {
                editTextNickName.setText(intent.getExtras().getString("AVATARNAME"));
            }

            if (intent.getExtras().getString("AVATARICON") != null && intent.getExtras().getString("AVATARICON").length() != 0) {
                imageViewProfieImage.loadImage(intent.getExtras().getString("AVATARICON"),2);
            }else {
                imageViewProfieImage.loadImage("",2);
            }
            if (intent.getExtras().getString("DOB") != null && intent.getExtras().getString("DOB").length() != 0) {

                // DOB arrives as dd-MM-yyyy and is shown as is.
                editTextDob.setText(intent.getExtras().getString("DOB"));

            }

            if (intent.getExtras().getString("GENDER") != null && intent.getExtras().getString("GENDER").length() != 0) {
                setGenderDropdown(editTextGender, intent.getExtras().getString("GENDER"));
            } else {
                // With no GENDER extra, "1" is matched against the dropdown labels; if no label
                // matches, the gender field keeps its default.
                setGenderDropdown(editTextGender, "1");
            }

        }

    }

    private void parseResponse(final String apiResponse, final Bitmap resizedBitmap, final String uploadMode, final String realPath, final String response) {

        try {
            JSONObject resultJsonObject = new JSONObject(apiResponse);
            if (resultJsonObject.has("status") && resultJsonObject.optBoolean("status")) {

                if (resultJsonObject.has("attachmentId")) {
                    attachmentId = resultJsonObject.optString("attachmentId");

                }

                if (resultJsonObject.has("imageUrl")) {
                    profileIcon = resultJsonObject.optString("imageUrl");
                    imageViewProfieImage.loadImage(resultJsonObject.optString("imageUrl"),2);
                }

                if (uploadMode.equalsIgnoreCase("CAMERA")) {
                    File fdelete = new File(realPath);
                    fdelete.delete();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Told by the upload view when the picked photo is on the server: like parseResponse, it
     * stores the attachment id and the image address sent later as avatarIcon.
     */
    @Override
    public void onSuccess(String presignedUrl, String resourceId, String resourceUuid) {
        attachmentId = resourceId;
        profileIcon = presignedUrl;
        imageViewProfieImage.loadImage(presignedUrl, 2);
    }

    @Override
    public void onFailure(String message) {
        showSnackBarMessage(message);
    }

    @Override
    public String getActivityId() {
        return "HealthNetworkUserProfileEdit";
    }




    /**
     * Loads every health condition and turns each one into a suggestion for the token field.
     * Because the fetch can answer from both cache and live, parseResponse may run twice.
     */
    public void getHealthCondition() {
        final ArrayList<PersonModel> tokenautocompleteModels = new ArrayList<PersonModel>();
        // The auth token is added to the request as a query parameter.
        String url = ApiEndpoints.getAllHealthCondition + "&token=" + AppPrefs.getUserAuthToken(this);
        ContinuousCareController ccControllerPatients = new ContinuousCareController(this, url, getProgressViewLayout());
        ccControllerPatients.fetch(true, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String apiResponse) {
                parseResponse(apiResponse);
            }

            @Override
            public void responseFromLive(String apiResponse) {
                parseResponse(apiResponse);
            }

            @Override
            public void responseFromLiveError(String apiResponse) {
            }

            private void parseResponse(String apiResponse) {
                try {
                    JSONObject resultJsonObject = new JSONObject(apiResponse);
                    String status;


                    if (AppUtils.hasValue(resultJsonObject, "status")) {
                        status = resultJsonObject.optBoolean("status") + "";
                        if (status.equalsIgnoreCase("true")) {

                            JSONArray healthconditions = resultJsonObject.optJSONArray("healthConditions");
                            // Cleared first so a live reply replaces the cached list instead of
                            // adding to it.
                            tokenautocompleteModels.clear();
                            for (int i = 0; i < healthconditions.length(); i++) {
                                JSONObject healthconditionObject = healthconditions.getJSONObject(i);
                                String healthConditionName = healthconditionObject.optString("name");
                                // Parentheses become angle brackets, so "X (Y)" becomes "X <Y>";
                                // that text is used as both name and email of the model.
                                healthConditionName = healthConditionName.replace("(", "<").replace(")", ">");
                                PersonModel healthCondition = new PersonModel(healthConditionName, healthConditionName);
                                tokenautocompleteModels.add(healthCondition);

                            }


                            //Add the list items as a data source for the autosuggesttion controller.
                            setContactsCompletion(tokenautocompleteModels);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the list into an array for the FilteredArrayAdapter constructor and attaches the
     * adapter and token listener to the condition view.
     */
    public void setContactsCompletion(ArrayList<PersonModel> tokenautocompleteModels) {

        PersonModel[] personModels = new PersonModel[tokenautocompleteModels.size()];
        for (int i = 0; i < tokenautocompleteModels.size(); i++) {
            personModels[i] = tokenautocompleteModels.get(i);
        }


        adapter = new FilteredArrayAdapter<PersonModel>(this, R.layout.tokenautocomplete_person_layout, personModels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;

                // Inflates a row only when there is no recycled view to reuse.
                if (v == null) {
                    LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = l.inflate(R.layout.tokenautocomplete_person_layout, parent, false);
                }

                PersonModel p = getItem(position);

                ((TextView) v.findViewById(R.id.name)).setText(p.name);
                TextView emailView = (TextView) v.findViewById(R.id.email);
                emailView.setText(p.email);
                // The email line is hidden because for these items it repeats the name.
                emailView.setVisibility(View.GONE);
                return v;
            }

            @Override
            public boolean keepObject(PersonModel obj, String mask) {
                mask = mask.toLowerCase();
                return obj.name.toLowerCase().startsWith(mask) || obj.email.toLowerCase().startsWith(mask);
            }
        };

        searchViewHealthCondition = findViewById(R.id.searchViewHealthCondition);
        searchViewHealthCondition.setAdapter(adapter);

        // Token events drive onTokenAdded and onTokenRemoved, which keep healthCondition in step
        // with the view.
        searchViewHealthCondition.setTokenListener(this);
        // Tapping a token selects it rather than acting on it straight away.
        searchViewHealthCondition.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);

    }


    @Override
    public void onTokenAdded(Object tokenmodel) {
        // Stores the token's string form, and that form is what gets joined and sent on save.
        healthCondition.add("" + tokenmodel);

    }

    @Override
    public void onTokenRemoved(Object tokenmodel) {
        // Removes one equal string, so when a condition was added twice, one copy remains.
        healthCondition.remove("" + tokenmodel);

    }

    /**
     * Base-activity toolbar hooks: this screen uses its own CustomActionBar for back and save, so
     * these return 0 or a fixed icon set, or do nothing.
     */
    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public void onBackButtonCLick() {

    }


    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    /**
     * Each gender_code entry is read as "label,code": the part before the comma is shown and the
     * part after is stored in gender. The matching entry, compared to genderString by label and
     * ignoring case, sets both the text and the code.
     */
    public void setGenderDropdown(DropDownView lHeaderNamePrefix, String genderString) {

        ArrayList<DropDownModel> genderList = new ArrayList<>();
        String[] genderCodes = getResources().getStringArray(R.array.gender_code);

        // With no value, the first entry becomes the default selection.
        if (genderString == null || genderString.length() == 0) {
            this.gender = genderCodes[0].split(",")[1];
            lHeaderNamePrefix.setText(genderCodes[0].split(",")[0]);
        }

        for (int i = 0; i < genderCodes.length; i++) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(genderCodes[i].split(",")[1]);
            String item = genderCodes[i].split(",")[0];
            dropDownModel.setText(item);
            if (genderString != null && genderString.length() != 0 && genderString.equalsIgnoreCase(genderCodes[i].split(",")[0])) {
                this.gender = genderCodes[i].split(",")[1];
                lHeaderNamePrefix.setText(genderCodes[i].split(",")[0]);

            }

            genderList.add(dropDownModel);

        }

        // A pick in the dialog overwrites both the shown label and the gender code sent on save.
        lHeaderNamePrefix.setupSelectionDialog(this, genderList, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                lHeaderNamePrefix.setText(dropDownModel.getText());
                HealthNetworkUserProfileEdit.this.gender = (String) dropDownModel.getObject();
            }
        });


    }



    /**
     * Opens the date picker at the date already in the field, parsed as dd-MM-yyyy, or at the
     * current date when the field is empty.
     */
    public void showDateDialog() {
        Calendar c = Calendar.getInstance();
        if (!this.editTextDob.getText().toString().trim().isEmpty()) {
            c.setTimeInMillis(AppUtils.parseMillis(editTextDob.getText().toString(), "dd-MM-yyyy"));
        }

        showDateDialog(c, new BaseActivity.DateSetListener() {
            @Override
            public void onDateReceive(DatePicker view, int year, int month, int dayOfMonth) {
                // Writes the picker's values as day-month-year joined by hyphens.
                editTextDob.setText(dayOfMonth + "-" + month + "-" + year);

            }
        });


    }


}
