/*
 * Holds sign-up settings for an organizationId: id, status and timestamps as strings, boolean
 * switches for web and mobile self-registration, approval, e-signature and family accounts, a
 * welcome message block, terms text, and the RegistrationFormFieldsModel list describing the form.
 * Every property has a getter and a setter, so an instance can be filled by JSON binding or by
 * code. On writing, the NON_EMPTY rule drops nulls, empty strings and empty lists.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api.kt;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public final class SignUpValidationModel {
    /**
     * Timestamps are kept as plain strings, and no parsing or format check happens here.
     */
    @Nullable
    private String createdTs;
    @Nullable
    private String fieldEmailPhoneMandatory;
    @Nullable
    private String id;
    /**
     * For these five flags the JSON key drops the is prefix under Jackson's default naming. For
     * example, isEnablePatientSelfRegistrationInWeb() and its setter map to
     * enablePatientSelfRegistrationInWeb, so renaming an accessor renames the key.
     */
    private boolean isAllowPatientToCreateFamilyUserAccounts;
    private boolean isEnablePatientSelfRegistrationInMobile;
    private boolean isEnablePatientSelfRegistrationInWeb;
    private boolean isRequireApprovalToActivateAccount;
    private boolean isRequireEsignatureForPatientTerms;
    @Nullable
    private String modifiedTs;
    @Nullable
    private String organizationId;
    /**
     * Null when the JSON omits the key, and an empty list is left out again when this object is
     * written.
     */
    @Nullable
    private ArrayList<RegistrationFormFieldsModel> registrationFormFields;
    @Nullable
    private String status;
    /**
     * This flag uses a get-style getter, so its key keeps the full name welcomeMessageEnabled.
     * Nothing here ties it to whether welcomeMessage has text.
     */
    private boolean welcomeMessageEnabled;
    /**
     * These three strings start as "", so a payload that lacks their keys leaves them empty rather
     * than null. For example, JSON carrying only terms yields welcomeMessage "" and
     * welcomeMessageHeading "", and since "" counts as empty, both are omitted again on writing. A
     * setter can still store null.
     */
    @Nullable
    private String welcomeMessage = "";
    @Nullable
    private String terms = "";
    @Nullable
    private String welcomeMessageHeading = "";

    @Nullable
    public final String getCreatedTs() {return createdTs;}

    @Nullable
    public final String getFieldEmailPhoneMandatory() {return fieldEmailPhoneMandatory;}

    @Nullable
    public final String getId() {return id;}

    @Nullable
    public final String getModifiedTs() {return modifiedTs;}

    @Nullable
    public final String getOrganizationId() {return organizationId;}

    @Nullable
    public final ArrayList<RegistrationFormFieldsModel> getRegistrationFormFields() {return registrationFormFields;}

    @Nullable
    public final String getStatus() {return status;}

    @Nullable
    public final String getTerms() {return terms;}

    @Nullable
    public final String getWelcomeMessage() {return welcomeMessage;}

    public final boolean getWelcomeMessageEnabled() {return welcomeMessageEnabled;}

    @Nullable
    public final String getWelcomeMessageHeading() {return welcomeMessageHeading;}

    public final boolean isAllowPatientToCreateFamilyUserAccounts() {return isAllowPatientToCreateFamilyUserAccounts;}

    public final boolean isEnablePatientSelfRegistrationInMobile() {return isEnablePatientSelfRegistrationInMobile;}

    public final boolean isEnablePatientSelfRegistrationInWeb() {return isEnablePatientSelfRegistrationInWeb;}

    public final boolean isRequireApprovalToActivateAccount() {return isRequireApprovalToActivateAccount;}

    public final boolean isRequireEsignatureForPatientTerms() {return isRequireEsignatureForPatientTerms;}

    public final void setAllowPatientToCreateFamilyUserAccounts(boolean allowPatientToCreateFamilyUserAccounts) {isAllowPatientToCreateFamilyUserAccounts=allowPatientToCreateFamilyUserAccounts;}
    public final void setCreatedTs(@Nullable String createdTs) {this.createdTs=createdTs;}
    public final void setEnablePatientSelfRegistrationInMobile(boolean enablePatientSelfRegistrationInMobile) {isEnablePatientSelfRegistrationInMobile=enablePatientSelfRegistrationInMobile;}
    public final void setEnablePatientSelfRegistrationInWeb(boolean enablePatientSelfRegistrationInWeb) {isEnablePatientSelfRegistrationInWeb=enablePatientSelfRegistrationInWeb;}
    public final void setFieldEmailPhoneMandatory(@Nullable String fieldEmailPhoneMandatory) {this.fieldEmailPhoneMandatory=fieldEmailPhoneMandatory;}
    public final void setId(@Nullable String id) {this.id=id;}
    public final void setModifiedTs(@Nullable String modifiedTs) {this.modifiedTs=modifiedTs;}
    public final void setOrganizationId(@Nullable String organizationId) {this.organizationId=organizationId;}
    public final void setRegistrationFormFields(@Nullable ArrayList<RegistrationFormFieldsModel> registrationFormFields) {this.registrationFormFields=registrationFormFields; }
    public final void setRequireApprovalToActivateAccount(boolean requireApprovalToActivateAccount) {isRequireApprovalToActivateAccount=requireApprovalToActivateAccount;}
    public final void setRequireEsignatureForPatientTerms(boolean requireEsignatureForPatientTerms) {isRequireEsignatureForPatientTerms=requireEsignatureForPatientTerms;}
    public final void setStatus(@Nullable String status) {this.status=status;}
    public final void setTerms(@Nullable String terms) {this.terms=terms;}
    public final void setWelcomeMessage(@Nullable String welcomeMessage) {this.welcomeMessage=welcomeMessage;}
    public final void setWelcomeMessageEnabled(boolean welcomeMessageEnabled) {this.welcomeMessageEnabled=welcomeMessageEnabled;}
    public final void setWelcomeMessageHeading(@Nullable String welcomeMessageHeading) {this.welcomeMessageHeading=welcomeMessageHeading;}
}
