/*
 * Carries the add-patient response's patient and an err value that may be a string or a map, and
 * turns err into a message or an ErrorResponseModel on demand.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.models.ErrorResponseModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;

import java.io.IOException;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AddPatientResponse extends ResponseModel {

    private String errMessage;
    private ErrorResponseModel errorResponseModel;
    private Object err;
    private Patient patient;

    public Object getErr() {
        return err;
    }

    /**
     * Caches err's text only when err is a String; a map or null gives null. Once a message is
     * cached, later setErr calls do not change it.
     */
    public String getErrMessage() {
        if (errMessage == null && getErr() != null && getErr() instanceof String) {
            errMessage = getErr().toString();
        }
        return errMessage;
    }

    public ErrorResponseModel getErrorResponseModel() {
        if (errorResponseModel == null) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                // A map is converted by writing it back to JSON and parsing that into
                // ErrorResponseModel. The result is cached, and an IOException is printed and
                // leaves the result null.
                if (getErr() != null && getErr() instanceof Map) {
                    errorResponseModel = AppController.getInstance().fromJson(AppController.getObjectMapper().writeValueAsString(getErr()), ErrorResponseModel.class);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return errorResponseModel;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setErr(Object err) {
        this.err = err;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }
}
