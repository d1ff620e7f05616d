/*
 * A screen that creates or edits a patient procedure. It reads the patient ids and an optional
 * existing Procedure from the intent and fills the form when editing. On the save icon it checks
 * the name and posts every field through ProcedureService to ApiEndpoints.saveProcedure.
 * ADDING_PHR blocks repeat saves while a request is outstanding. Success returns the saved
 * procedure to the caller with RESULT_OK. Failure JSON goes to AppUtils.handleApiError, after
 * which field errors are shown on the inputs or as toasts.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_procedure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import app.base.BaseActivity;

import app.config.ApiEndpoints;

import app.session.AppPrefs;

import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.patient_health_data.model.api.Notes;
import com.privonex.health.hp.modules.patient_health_data.model.api.Procedure;
import com.privonex.health.hp.modules.patient_health_data.patient_procedure.model.PatientProcedureDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_procedure.service.ProcedureService;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddProcedureActivity extends BaseActivity
{

    private FloatingEditTextExt txtProcedureName;
    private FloatingEditTextExt txtConductedOn;
    private RelativeLayout  timeTopLayoutStartDate;
    private FloatingEditTextExt txtOperatedBy, txtImplantsSupportDevice;
    private FloatingMultiLineEditTextExt txtNotes;

    private LinearLayout textViewNotesBase;

    private String patientId;
    private String patientUserId;


    private String ERR_FUTURE_DATE;
    private String INFO_ADDING_PHR;
    /**
     * Set true when a save request starts and reset only in serviceFailed. On success the activity
     * finishes, so no reset is needed.
     */
    private boolean ADDING_PHR;


    /**
     * Null means add mode. Non-null means edit mode, which changes the title, pre-fills the form
     * and sends its procedureId.
     */
    private Procedure procedure;

    @Override
    public String getActivityId()
    {
        return "AddProcedureActivity";
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.vp_activity_add_patient_procedure;
    }

    @Override
    public int setActionBarTitle()
    {
        // The title depends on procedure. getExtra therefore has to run before this is read.
        return procedure == null ? R.string.add_procedure_title_bar_text : R.string.edit_procedure_title_bar_text;
    }

    @Override
    public int[] setToolBarIcons()
    {
        // Four toolbar slots: back first and save last, with 0 in the two middle slots.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onBackButtonCLick()
    {
        finish();
    }

    @Override
    public void onSearchButtonClick(String searchQuery)
    {

    }

    @Override
    public void searchBackClicked()
    {
    }

    @Override
    public void searchInitialClicked()
    {
    }

    @Override
    public void onMenuItemButtnCalick()
    {
    }

    @Override
    public void onMenuMainButtonClick()
    {
        // While a save is in flight, taps only show an info toast, so duplicate procedures are not
        // posted.
        if (!ADDING_PHR) {
            validate();
        } else {
            AppUtils.showToast(this, INFO_ADDING_PHR, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate, so procedure is already set if the base class asks for the
        // title during its own setup.
        getExtra();
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        setAction();

        // Runs after init because setValues writes into the views that init looks up.
        if (procedure != null)
            setValues(procedure);


    }

    private void getExtra()
    {
        // getExtras() is not null-checked, so starting this screen without extras throws
        // NullPointerException. A missing key only yields a null id.
        patientId = getIntent().getExtras().getString("patientId");
        patientUserId = getIntent().getExtras().getString("patientUserId");
        procedure = (Procedure) getIntent().getSerializableExtra("procedure");
    }

    private void init(Bundle savedInstanceState)
    {
        txtProcedureName = findViewById(R.id.txtProcedureName);
        timeTopLayoutStartDate = findViewById(R.id.timeTopLayoutStartDate);
        txtConductedOn = findViewById(R.id.txtConductedOn);
        txtOperatedBy = findViewById(R.id.txtOperatedBy);
        txtImplantsSupportDevice = findViewById(R.id.txtImplantsSupportDevice);
        txtNotes = findViewById(R.id.txtNotes);

        textViewNotesBase = findViewById(R.id.textViewNotesBase);

        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);
        ERR_FUTURE_DATE = getResources().getString(R.string.err_future_date);


        ADDING_PHR = false;


    }

    private void setAction()
    {


        // Tapping the date row opens the base class date dialog bound to txtConductedOn.
        timeTopLayoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                if (!txtConductedOn.getText().trim().isEmpty()) {
                    c.setTimeInMillis(AppUtils.parseMillis(txtConductedOn.getText(), "dd MMM yyyy"));
                }

                AddProcedureActivity.this.DateCustomDialog(AddProcedureActivity.this, txtConductedOn);

            }
        });

    }




    private void validate()
    {


        AppUtils.hideKeyboard(this);
        // The name is the only mandatory field. When it is blank, the error is shown on it and no
        // request is sent.
        if (AppUtils.isEditTextEmpty(txtProcedureName.getEditText()))
        {
            txtProcedureName.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }

        addPatientProcedure();
    }

    private void setValues(Procedure procedure)
    {
        if (procedure.getName() != null && !procedure.getName().trim().isEmpty())
        {
            txtProcedureName.setText(procedure.getName());
        }
        if (procedure.getProceduresDate() != null && !procedure.getProceduresDate().trim().isEmpty() &&
                procedure.getProceduresMonth() != null && !procedure.getProceduresMonth().trim().isEmpty() &&
                procedure.getProceduresYear() != null && !procedure.getProceduresYear().trim().isEmpty()
        )
        {
            // The date is shown only when day, month and year are all non-blank. The three parts
            // are joined with single spaces.
            String d = procedure.getProceduresDate()+" "+procedure.getProceduresMonth()+" "+procedure.getProceduresYear();
            txtConductedOn.setText(d);
        }
        if (procedure.getImplants() != null && !procedure.getImplants().trim().isEmpty())
        {
            txtImplantsSupportDevice.setText(procedure.getImplants());
        }
        if (procedure.getDoneBy() != null && !procedure.getDoneBy().trim().isEmpty())
        {
            txtOperatedBy.setText(procedure.getDoneBy());
        }

        if (procedure.getNotes() != null && !procedure.getNotes().isEmpty())
        {
            // Each stored note becomes a read-only row under textViewNotesBase. txtNotes stays
            // empty, so on save it sends only newly typed text.
            for (Notes n: procedure.getNotes())
            {

                // Converts the note's creation time from "MMM dd yyyy HH:mm a" to "dd MMM yyyy
                // hh:mm a" before addLayout formats it again.
                addLayout(AppUtils.formatDateString(n.getDateCreated(), "dd MMM yyyy hh:mm a", "MMM dd yyyy HH:mm a"), n.getNote());
            }
        }



    }

    private void addLayout(String createdDate, String note)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // Inflated against the parent for its layout params but not attached, because addView
        // attaches it below.
        View textNotesLayout = layoutInflater.inflate(R.layout.vp_patient_helath_condition_notes_row, textViewNotesBase, false);

        TextView textViewNotesDate = (SmallTextView) textNotesLayout.findViewById(R.id.textViewNotesDate);
        TextView textViewNotesText = (SmallTextView) textNotesLayout.findViewById(R.id.textViewNotesText);

        textViewNotesDate.setText(AppUtils.formatDateTime(createdDate));
        textViewNotesText.setText(note);

        textViewNotesBase.addView(textNotesLayout);

    }

    private void addPatientProcedure()
    {

        ADDING_PHR = true;
        ProcedureService procedureService = ProcedureService.getInstance();
        // Parallel to values: key i is sent with value i. Reordering or adding an entry in one
        // array without the other sends values under the wrong keys.
        String[] params = new String[]{
                "patientId",
                "patientUserId",
                "procedureId",

                "name",
                "implants",
                "doneBy",
                "notes",
                "proceduresDate",
                "proceduresMonth",
                "proceduresYear",

                "token",
                "timezoneOffset",
                "tz"

        };

        String[] values = new String[]{
                patientId,
                patientUserId,
                procedure != null ? procedure.getProcedureId() : "",

                txtProcedureName.getText().toString().trim(),
                txtImplantsSupportDevice.getText().toString().trim(),
                txtOperatedBy.getText().toString().trim(),
                txtNotes.getText().toString().trim(),
                AppUtils.formatDateString(txtConductedOn.getText().toString(), "dd", "dd MMM yyyy"),
                AppUtils.formatDateString(txtConductedOn.getText().toString(), "MM", "dd MMM yyyy"),
                AppUtils.formatDateString(txtConductedOn.getText().toString(), "yyyy", "dd MMM yyyy"),

                AppPrefs.getUserAuthToken(this),
                AppUtils.getUtcOffset(),
                AppUtils.getTimeZoneId()
        };

        procedureService.addProcedure(this, params, values, new ProcedureService.ServiceListenerNew<PatientProcedureDetail>() {
            @Override
            public void serviceSuccess(PatientProcedureDetail success)
            {
                // Passes the server's saved procedure back to the caller under the same
                // "procedure" key used for editing.
                Intent intent = new Intent();
                intent.putExtra("procedure", success.getProcedure());
                setResult(RESULT_OK, intent);
                finish();

            }

            @Override
            public void serviceFailed(String errorMsg) {
                // Clears the flag so the user can correct the form and save again.
                ADDING_PHR = false;
                setError(errorMsg);

            }
        }, ApiEndpoints.saveProcedure);
    }

    public void validation(JSONArray errors)
    {
        // Entries are checked in order. A "name" or "note" error is set on its field and stops the
        // loop. Other fields become toasts and the loop continues. An entry missing "field" or
        // "message" is skipped silently.
        for(int i=0; i < errors.length(); i++)
        {
            try
            {
                JSONObject object = errors.getJSONObject(i);
                String field = object.getString("field");
                String msg = object.getString("message");
                // Field names are compared case-insensitively, so "Name" and "NAME" also mark the
                // name input.
                if(field.equalsIgnoreCase("name"))
                {
                    txtProcedureName.setError(msg);
                    return;
                }
                else if(field.equalsIgnoreCase("note"))
                {
                    txtNotes.setError(msg);
                    return;
                }
                AppUtils.showToast(this, field + " " + msg, Toast.LENGTH_LONG);
            } catch (JSONException e) { }
        }



    }

    public void setError(String result)
    {

        try
        {
            JSONObject obj = new JSONObject(result);
            // Field errors under msg.errors are shown only when handleApiError returns 0. A result
            // that is not JSON ends in the empty catch, so nothing is shown.
            Integer onError = AppUtils.handleApiError(obj, this);
            if (onError == 0)
            {
                if (obj.has("msg"))
                {
                    JSONObject msg = obj.getJSONObject("msg");
                    if (msg.has("errors"))
                    {
                        validation(msg.getJSONArray("errors"));
                    }
                }
            }
            return;
        } catch (Exception e) { }
    }


}
