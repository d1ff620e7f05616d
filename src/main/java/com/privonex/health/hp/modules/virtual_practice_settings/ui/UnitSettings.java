/*
 * Shows and edits a user's measurement unit preferences. On creation it binds sixteen dropdowns,
 * fetches the saved unit codes with the stored auth token, and then fills each dropdown from a
 * string-array resource. Each entry in those arrays pairs a display label with a unit code, split
 * by "=" or ",". The sixteen code fields are shared by the load callback, the selection listeners
 * and the save request. Views must be bound before the fetch returns, setValue runs only after a
 * successful fetch, and pressing the main menu button posts whatever the fields hold at that
 * moment.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.UserSettings;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetUnitSettingsUsingToken;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

/**
 * Only the back button and the main menu button do any work among the BaseActivity hooks
 * overridden here; the search and menu-item hooks are left empty.
 */
public class UnitSettings extends BaseActivity {

    /**
     * Each dropdown is bound in init and is touched by setValue and its own selection listener, so
     * init must run before any server response arrives.
     */
    public DropDownView dropDownWeightUnit, dropDownWaistUnit, dropDownTemperatureUnit, dropDownBloodSugarUnit, dropDownHeightUnit, dropDownBloodKetoneUnit,
            dropDownUrineGlucoseUnit, dropDownCholesterolUnit, dropDownCaloriesBurnedUnit, dropDownChestUnit, dropDownHipUnit, dropDownGluUnit, dropDownLactateUnit,
            dropDownFoodUnit, dropDownMetabolicCUnit, dropDownMetabolicRUnit;

    /**
     * Each field holds the code part of an entry, the text after the separator, not the label
     * shown. The fields are null until the load succeeds, then listener picks overwrite them, and
     * setUnitSettingsUsingToken sends them as they stand.
     */
    public String mHeightUnitString, mWeightUnitString, mWaistUnitString, mTemperatureUnitString, mBloodSugarUnitString, mBloodKetoneUnitString, mUrineGlucoseUnitString,
            mCholesterolUnitString, mCaloriesBurnedUnitString, mChestUnitString, mHipUnitString, mGluUnitString, mLactateUnitString, mFoodUnit, mMetabolicRUnit, mMetabolicCUnit;

    @Override
    public int getLayoutResourceId() {
        // The layout must contain every id looked up in init; findViewById returns null for a
        // missing id, and the first setText or setupSelectionDialog on it would then throw.
        return R.layout.vp_activity_unit_settings_list_ui;
    }

    public void init() {

        // The view fields are assigned one by one, and the assignment order does not matter.
        dropDownWeightUnit = findViewById(R.id.dropDownWeightUnit);
        dropDownWaistUnit = findViewById(R.id.dropDownWaistUnit);
        dropDownTemperatureUnit = findViewById(R.id.dropDownTemperatureUnit);
        dropDownBloodSugarUnit = findViewById(R.id.dropDownBloodSugarUnit);
        dropDownHeightUnit = findViewById(R.id.dropDownHeightUnit);
        dropDownBloodKetoneUnit = findViewById(R.id.dropDownBloodKetoneUnit);
        dropDownUrineGlucoseUnit = findViewById(R.id.dropDownUrineGlucoseUnit);
        dropDownCholesterolUnit = findViewById(R.id.dropDownCholesterolUnit);
        dropDownCaloriesBurnedUnit = findViewById(R.id.dropDownCaloriesBurnedUnit);
        dropDownChestUnit = findViewById(R.id.dropDownChestUnit);
        dropDownHipUnit = findViewById(R.id.dropDownHipUnit);
        dropDownGluUnit = findViewById(R.id.dropDownGluUnit);
        dropDownLactateUnit = findViewById(R.id.dropDownLactateUnit);
        dropDownFoodUnit = findViewById(R.id.dropDownFoodUnit);
        dropDownMetabolicCUnit = findViewById(R.id.dropDownMetabolicCUnit);
        dropDownMetabolicRUnit = findViewById(R.id.dropDownMetabolicRUnit);

    }

    private void setValue() {

        // Every block below follows one pattern: build a fresh model list from the array, set the
        // dropdown text for the entry whose code matches the stored field, and attach a selection
        // dialog. For an entry such as "Label (u)=7" the list shows "Label (u)", the dropdown
        // shows "u", and "7" is the code.
        ArrayList<DropDownModel> list = new ArrayList<DropDownModel>();
        String[] heightUnits = getResources().getStringArray(R.array.dropDownHeightUnit);
        for (String height : heightUnits) {

            DropDownModel drop = DialogHelper.createDropDownModel(height);
            // The label is the text before the first "="; an entry with no "=" would throw
            // ArrayIndexOutOfBoundsException at index 1 in the next line.
            drop.setText(height.split("=")[0]);

            // The match ignores case, and equalsIgnoreCase returns false for a null field, so a
            // unit the server did not send leaves the dropdown text unset. If two entries share a
            // code, the later one wins.
            if (height.split("=")[1].equalsIgnoreCase(mHeightUnitString))
                dropDownHeightUnit.setText(shortUnitValues(height.split("=")[0]));

            list.add(drop);
        }

        // The listener reads the raw entry back through getObject and splits it again, so the
        // stored code always comes from the picked entry, not from the label text.
        dropDownHeightUnit.setupSelectionDialog(this, list, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {

                // shortUnitValues runs on the whole entry here before the split; for "Label (u)=7"
                // it yields "u" either way, as long as the parentheses sit before the "=".
                dropDownHeightUnit.setText(shortUnitValues(dropDownModel.getObject().toString()).split("=")[0]);
                mHeightUnitString = ((String) dropDownModel.getObject()).split("=")[1];
            }
        });

        ArrayList<DropDownModel> list1 = new ArrayList<DropDownModel>();
        String[] weightUnits = getResources().getStringArray(R.array.dropDownWeightUnit);
        for (String data : weightUnits) {

            DropDownModel drop = DialogHelper.createDropDownModel(data);
            drop.setText(data.split("=")[0]);

            if (data.split("=")[1].equalsIgnoreCase(mWeightUnitString))
                dropDownWeightUnit.setText(shortUnitValues(data.split("=")[0]));

            list1.add(drop);
        }

        dropDownWeightUnit.setupSelectionDialog(this, list1, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                // This is the same short-label display as the height dropdown: the parenthesised
                // part of the label is shown, and the text after "=" becomes the new weight code.
                dropDownWeightUnit.setText(shortUnitValues(((String) dropDownModel.getObject()).split("=")[0]));
                mWeightUnitString = ((String) dropDownModel.getObject()).split("=")[1];
            }
        });

        ArrayList<DropDownModel> list2 = new ArrayList<DropDownModel>();
        String[] waistUnits = getResources().getStringArray(R.array.dropDownWaistUnit);
        for (String data : waistUnits) {

            DropDownModel drop = DialogHelper.createDropDownModel(data);
            drop.setText(data.split("=")[0]);
            if (data.split("=")[1].equalsIgnoreCase(mWaistUnitString))
                dropDownWaistUnit.setText(shortUnitValues(data.split("=")[0]));

            list2.add(drop);
        }

        dropDownWaistUnit.setupSelectionDialog(this, list2, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                // Waist uses the short parenthesised label too, so its entries need a "(" or
                // shortUnitValues throws.
                dropDownWaistUnit.setText(shortUnitValues(((String) dropDownModel.getObject()).split("=")[0]));
                mWaistUnitString = ((String) dropDownModel.getObject()).split("=")[1];
            }
        });

        ArrayList<DropDownModel> list3 = new ArrayList<DropDownModel>();
        String[] temperatureUnits = getResources().getStringArray(R.array.dropDownTemperatureUnit);
        for (String data : temperatureUnits) {

            DropDownModel drop = DialogHelper.createDropDownModel(data);
            drop.setText(data.split("=")[0]);

            if (data.split("=")[1].equalsIgnoreCase(mTemperatureUnitString))
                dropDownTemperatureUnit.setText(shortUnitValues(data.split("=")[0]));

            list3.add(drop);
        }

        dropDownTemperatureUnit.setupSelectionDialog(this, list3, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                // Temperature is the last "="-separated block that shortens its label; the blocks
                // after it show the full label.
                dropDownTemperatureUnit.setText(shortUnitValues(((String) dropDownModel.getObject()).split("=")[0]));
                mTemperatureUnitString = ((String) dropDownModel.getObject()).split("=")[1];
            }
        });

        ArrayList<DropDownModel> list4 = new ArrayList<DropDownModel>();
        String[] bloodSugarUnits = getResources().getStringArray(R.array.dropDownBloodSugarUnit);
        for (String data : bloodSugarUnits) {

            DropDownModel drop = DialogHelper.createDropDownModel(data);
            drop.setText(data.split("=")[0]);
            if (data.split("=")[1].equalsIgnoreCase(mBloodSugarUnitString))
                dropDownBloodSugarUnit.setText(data.split("=")[0]);

            list4.add(drop);
        }

        dropDownBloodSugarUnit.setupSelectionDialog(this, list4, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownBloodSugarUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);
                mBloodSugarUnitString = ((String) dropDownModel.getObject()).split("=")[1];
            }
        });

        ArrayList<DropDownModel> list5 = new ArrayList<DropDownModel>();
        // list5 and list6 are both built before either dialog is attached; each dropdown gets its
        // own list, so this interleaving changes nothing.
        String[] cholesterolUnits = getResources().getStringArray(R.array.dropDownCholesterolUnit);
        for (String data : cholesterolUnits) {

            DropDownModel drop = DialogHelper.createDropDownModel(data);
            drop.setText(data.split("=")[0]);

            if (data.split("=")[1].equalsIgnoreCase(mCholesterolUnitString))
                dropDownCholesterolUnit.setText(data.split("=")[0]);

            list5.add(drop);
        }

        ArrayList<DropDownModel> list6 = new ArrayList<DropDownModel>();
        String[] caloriesBurnedUnits = getResources().getStringArray(R.array.calories_burned_unit);
        for (String data : caloriesBurnedUnits) {

            DropDownModel drop = DialogHelper.createDropDownModel(data);
            drop.setText(data.split("=")[0]);

            // The calories-burned match also treats a null field as no match, which leaves the
            // text blank.
            if (data.split("=")[1].equalsIgnoreCase(mCaloriesBurnedUnitString))
                dropDownCaloriesBurnedUnit.setText(data.split("=")[0]);

            list6.add(drop);
        }

        dropDownCholesterolUnit.setupSelectionDialog(this, list5, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownCholesterolUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);
                mCholesterolUnitString = ((String) dropDownModel.getObject()).split("=")[1];
            }
        });

        dropDownCaloriesBurnedUnit.setupSelectionDialog(this, list6, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownCaloriesBurnedUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);
                mCaloriesBurnedUnitString = ((String) dropDownModel.getObject()).split("=")[1];
            }
        });

        ArrayList<DropDownModel> list7 = new ArrayList<DropDownModel>();
        // The ketone array is named differently from the field, but the same "=" label/code format
        // is assumed.
        String[] bloodKetoneUnits = getResources().getStringArray(R.array.dropDownKetoneUnit);
        for (String data : bloodKetoneUnits) {

            DropDownModel drop = DialogHelper.createDropDownModel(data);
            drop.setText(data.split("=")[0]);

            if (data.split("=")[1].equalsIgnoreCase(mBloodKetoneUnitString))
                dropDownBloodKetoneUnit.setText(data.split("=")[0]);

            list7.add(drop);
        }

        dropDownBloodKetoneUnit.setupSelectionDialog(this, list7, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownBloodKetoneUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);
                mBloodKetoneUnitString = ((String) dropDownModel.getObject()).split("=")[1];
            }
        });

        ArrayList<DropDownModel> list8 = new ArrayList<DropDownModel>();
        // Urine glucose uses the plain label with the "=" split.
        String[] urineGlucoseUnits = getResources().getStringArray(R.array.dropDownUrineGlucoseUnit);
        for (String data : urineGlucoseUnits) {

            DropDownModel drop = DialogHelper.createDropDownModel(data);
            drop.setText(data.split("=")[0]);

            if (data.split("=")[1].equalsIgnoreCase(mUrineGlucoseUnitString))
                dropDownUrineGlucoseUnit.setText(data.split("=")[0]);

            list8.add(drop);
        }

        dropDownUrineGlucoseUnit.setupSelectionDialog(this, list8, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownUrineGlucoseUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);
                mUrineGlucoseUnitString = ((String) dropDownModel.getObject()).split("=")[1];
            }
        });

        ArrayList<DropDownModel> list9 = new ArrayList<DropDownModel>();
        // Chest entries use "," rather than "=" between label and code, and the chest and hip
        // dropdowns read the same array into separate lists.
        String[] chestUnits = getResources().getStringArray(R.array.menu_measurement);
        for (String data : chestUnits) {

            DropDownModel drop = DialogHelper.createDropDownModel(data);
            drop.setText(data.split(",")[0]);

            // A chest entry without a comma would throw at index 1; the shown text is the
            // parenthesised part of the label.
            if (data.split(",")[1].equalsIgnoreCase(mChestUnitString))
                dropDownChestUnit.setText(shortUnitValues(data.split(",")[0]));

            list9.add(drop);
        }

        dropDownChestUnit.setupSelectionDialog(this, list9, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownChestUnit.setText(shortUnitValues(((String) dropDownModel.getObject()).split(",")[0]));
                mChestUnitString = ((String) dropDownModel.getObject()).split(",")[1];
            }
        });

        ArrayList<DropDownModel> list10 = new ArrayList<DropDownModel>();
        // Hip reuses the measurement array, so its codes are the same set as chest, but they are
        // stored in mHipUnitString on their own.
        String[] hipUnits = getResources().getStringArray(R.array.menu_measurement);
        for (String data : hipUnits) {

            DropDownModel drop = DialogHelper.createDropDownModel(data);
            drop.setText(data.split(",")[0]);

            if (data.split(",")[1].equalsIgnoreCase(mHipUnitString))
                dropDownHipUnit.setText(shortUnitValues(data.split(",")[0]));

            list10.add(drop);
        }

        dropDownHipUnit.setupSelectionDialog(this, list10, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownHipUnit.setText(shortUnitValues(((String) dropDownModel.getObject()).split(",")[0]));
                mHipUnitString = ((String) dropDownModel.getObject()).split(",")[1];
            }
        });

        ArrayList<DropDownModel> list11 = new ArrayList<DropDownModel>();
        // The glu and lactate dropdowns both reuse the blood sugar array, so all three offer the
        // same labels and codes, each stored in its own field.
        String[] gluUnits = getResources().getStringArray(R.array.dropDownBloodSugarUnit);
        for (String data : gluUnits) {

            DropDownModel drop = DialogHelper.createDropDownModel(data);
            drop.setText(data.split("=")[0]);

            if (data.split("=")[1].equalsIgnoreCase(mGluUnitString))
                dropDownGluUnit.setText(data.split("=")[0]);

            list11.add(drop);
        }

        dropDownGluUnit.setupSelectionDialog(this, list11, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownGluUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);
                mGluUnitString = ((String) dropDownModel.getObject()).split("=")[1];
            }
        });

        ArrayList<DropDownModel> list12 = new ArrayList<DropDownModel>();
        // Lactate is read from the same array as blood sugar, with the full label shown.
        String[] lactateUnits = getResources().getStringArray(R.array.dropDownBloodSugarUnit);
        for (String data : lactateUnits) {

            DropDownModel drop = DialogHelper.createDropDownModel(data);
            drop.setText(data.split("=")[0]);

            if (data.split("=")[1].equalsIgnoreCase(mLactateUnitString))
                dropDownLactateUnit.setText(data.split("=")[0]);

            list12.add(drop);
        }

        dropDownLactateUnit.setupSelectionDialog(this, list12, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownLactateUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);
                mLactateUnitString = ((String) dropDownModel.getObject()).split("=")[1];
            }
        });

        ArrayList<DropDownModel> list13 = new ArrayList<DropDownModel>();
        // Food units come from the calories-consumed array in "=" format.
        String[] foodUnits = getResources().getStringArray(R.array.calories_consumed_unit);
        for (String data : foodUnits) {

            DropDownModel drop = DialogHelper.createDropDownModel(data);
            drop.setText(data.split("=")[0]);

            // Map older food unit codes onto the current ones
            if ("1".equalsIgnoreCase(mFoodUnit) || "2".equalsIgnoreCase(mFoodUnit))
                mFoodUnit = "4";
            else if ("3".equalsIgnoreCase(mFoodUnit))
                mFoodUnit = "5";

            // The comparison uses the value after the remap, and the remapped code stays in
            // mFoodUnit, so it is what gets saved even if the user never opens this dropdown. For
            // example, a stored "2" becomes "4", the entry with code "4" is shown, and "4" is sent
            // on save. The remap runs on every pass, but once the code is "4" or "5" it no longer
            // changes.
            if (data.split("=")[1].equalsIgnoreCase(mFoodUnit))
                dropDownFoodUnit.setText(data.split("=")[0]);


            list13.add(drop);
        }

        dropDownFoodUnit.setupSelectionDialog(this, list13, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownFoodUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);
                // A pick replaces the code directly, so no remapping applies to values chosen
                // here.
                mFoodUnit = ((String) dropDownModel.getObject()).split("=")[1];
            }
        });

        ArrayList<DropDownModel> list14 = new ArrayList<DropDownModel>();
        // Metabolic rate entries use the "," separator and show the full label, with no
        // parentheses needed.
        String[] metabolicRateUnits = getResources().getStringArray(R.array.menu_metabolic_units);
        for (String data : metabolicRateUnits) {

            DropDownModel drop = DialogHelper.createDropDownModel(data);
            drop.setText(data.split(",")[0]);

            if (data.split(",")[1].equalsIgnoreCase(mMetabolicRUnit))
                dropDownMetabolicRUnit.setText(data.split(",")[0]);

            list14.add(drop);
        }

        dropDownMetabolicRUnit.setupSelectionDialog(this, list14, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownMetabolicRUnit.setText(((String) dropDownModel.getObject()).split(",")[0]);
                mMetabolicRUnit = ((String) dropDownModel.getObject()).split(",")[1];
            }
        });

        ArrayList<DropDownModel> list15 = new ArrayList<DropDownModel>();
        // Metabolic consumption reads the same array as metabolic rate into its own list, and the
        // chosen code is stored separately in mMetabolicCUnit.
        String[] metabolicConsumptionUnits = getResources().getStringArray(R.array.menu_metabolic_units);
        for (String data : metabolicConsumptionUnits) {

            DropDownModel drop = DialogHelper.createDropDownModel(data);
            drop.setText(data.split(",")[0]);

            if (data.split(",")[1].equalsIgnoreCase(mMetabolicCUnit))
                dropDownMetabolicCUnit.setText(data.split(",")[0]);

            list15.add(drop);
        }

        dropDownMetabolicCUnit.setupSelectionDialog(this, list15, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownMetabolicCUnit.setText(((String) dropDownModel.getObject()).split(",")[0]);
                mMetabolicCUnit = ((String) dropDownModel.getObject()).split(",")[1];
            }
        });

    }

    // Returns the text between the first "(" and the following ")"
    public String shortUnitValues(String unitText) {
        // For "Weight (kg)" the parts are "Weight " and "kg)", the second split gives "kg", and
        // "kg" is returned. Text with no "(" leaves parts with one element, so parts[1] throws
        // ArrayIndexOutOfBoundsException. Text with "(" but no ")" returns everything after the
        // "(".
        String[] parts = unitText.split("\\(");
        String[] parts2 = parts[1].split("\\)");
        return parts2[0];
    }

    @Override
    public int[] setToolBarIcons() {
        // There are four icon slots: the back icon first and the save icon last, with 0 in the two
        // middle slots.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.settings_label_unit_measurements;
    }

    @Override
    public void onMenuMainButtonClick() {
        // Saving sends the current field values; nothing is checked here, so a press before the
        // load finishes sends nulls.
        setUnitSettingsUsingToken();

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onBackButtonCLick() {
        // Leaving closes the screen without saving, so picks that were never sent are lost.
        finish();

    }

    @Override
    public void onSearchButtonClick(String querry) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public String getActivityId() {
        // This fixed string is what getActivityId reports for this screen.
        return "UnitSettings";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must run first because setValue, reached from the fetch callback, writes into the
        // bound views; setAction is currently empty.
        init();
        setAction();
        getUnitSettingsUsingToken();
    }

    private void setAction() {

    }

    private void getUnitSettingsUsingToken() {

        // The token is appended with "&", so the endpoint constant is expected to already carry a
        // query string.
        String url = ApiEndpoints.getUnitSettingsUsingToken +
                "&token=" + AppPrefs.getUserAuthToken(this);

        AllSettingsService.getInstance().getUnitSettingsUsingToken(false, this, new AllSettingsService.ServiceListener<GetUnitSettingsUsingToken>() {
            @Override
            public void serviceSuccess(GetUnitSettingsUsingToken object) {

                // A false status skips everything, which leaves every dropdown blank and every
                // code field null.
                if (object.getStatus()) {

                    UserSettings data = object.getUserSettings();

                    // Every field has to be filled before setValue is called, since setValue
                    // compares against all of them. The food unit, for example, is remapped
                    // there.
                    mBloodSugarUnitString = data.getBloodsugar();
                    mHeightUnitString = data.getHeight();
                    mWeightUnitString = data.getWeight();
                    mWaistUnitString = data.getWaist();
                    mTemperatureUnitString = data.getTemperature();
                    mBloodKetoneUnitString = data.getBloodKetone();
                    mUrineGlucoseUnitString = data.getUrineGlucose();
                    mCholesterolUnitString = data.getCholesterol();
                    mCaloriesBurnedUnitString = data.getCalorieUnit();
                    mChestUnitString = data.getChestUnit();
                    mHipUnitString = data.getHipUnit();
                    mGluUnitString = data.getGlutathioneUnit();
                    mLactateUnitString = data.getLactateUnit();
                    mFoodUnit = data.getFoodUnit();
                    mMetabolicRUnit = data.getMetabolicRate();
                    mMetabolicCUnit = data.getMetabolicConsumption();

                    // setValue runs only from here, so the dropdown lists and dialogs exist only
                    // after a successful load.
                    setValue();

                }

            }

            @Override
            public void serviceFailed() {

            }

        }, url);

    }

    private void setUnitSettingsUsingToken() {

        // parameters and values are parallel arrays of 20 entries each, and the name at index i is
        // sent with the value at index i. Adding or reordering one array without the other
        // mispairs every later field.
        String[] parameters = {"organizationId", "height", "weight", "waist", "temperature", "bloodsugar", "cholesterol", "bloodKetone", "urineGlucose",
                "timezoneOffset", "deviceType", "token", "caloriesburned", "chestUnit", "hipUnit", "glutathioneUnit", "lactateUnit", "foodUnit", "metabolicRate", "metabolicConsumption"};

        // Besides the sixteen codes, the values carry the organisation id, the UTC offset from
        // AppUtils, a fixed deviceType of "1" and the auth token. The order follows the names
        // above, not the order of the field declarations.
        String[] values = {AppPrefs.getOrganisationId(this), mHeightUnitString, mWeightUnitString, mWaistUnitString, mTemperatureUnitString, mBloodSugarUnitString,
                mCholesterolUnitString, mBloodKetoneUnitString, mUrineGlucoseUnitString, AppUtils.getUtcOffset(), "1",
                AppPrefs.getUserAuthToken(this), mCaloriesBurnedUnitString, mChestUnitString, mHipUnitString, mGluUnitString, mLactateUnitString, mFoodUnit, mMetabolicRUnit, mMetabolicCUnit};

        AllSettingsService.getInstance().setUnitSettingsUsingToken(this, parameters, values, new AllSettingsService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel object) {

                // The saved toast appears only for a true status; a false status and a failed
                // request both stay silent.
                if (object.getStatus()) {

                    AppUtils.showToast(UnitSettings.this, getString(R.string.vp_settings_unit_settings_saved), Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void serviceFailed() {

            }

        });

    }
}
