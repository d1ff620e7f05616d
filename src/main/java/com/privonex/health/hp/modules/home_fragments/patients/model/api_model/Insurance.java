/*
 * Jackson binding for one insurance policy of a patient; unknown keys are skipped, and null or
 * empty fields are omitted when it is serialized.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

/**
 * An insurance policy kept in the patient's PHR, with the scanned card attached as a file.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Insurance extends BaseModel {

    private String provider;

    /**
     * Stored as text, so leading zeros and letters in a policy number survive.
     */
    private String policyNumber;

    /**
     * A single attachment, not a list; it stays null when the response has no scanned card.
     */
    private AttachmentModel insuranceAttachmentImage;

// ------------------------------ Setter Getter

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public AttachmentModel getInsuranceAttachmentImage() {
        return insuranceAttachmentImage;
    }

    public void setInsuranceAttachmentImage(AttachmentModel insuranceAttachmentImage) {
        this.insuranceAttachmentImage = insuranceAttachmentImage;
    }
}
