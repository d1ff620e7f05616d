/*
 * Builds new model objects from API models for appointment and patient data, returning null for
 * null input and copying only selected fields. For an appointment, the user supplies the name,
 * capitalised gender and birth date, and the patient supplies the id.
 */
package com.privonex.health.hp.managers.utils;

import com.privonex.health.hp.modules.consultations.appointments.models.RequestedForEmployee;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PHR;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.User;

public class DTOConverter {

    public static Patient getPatientProfileInfo(SingleAppointment singleAppointment) {
        if (singleAppointment == null) {
            return null;
        }

        Patient patientProfileInfo = new Patient();
        // Each nested source is optional. A missing user, PHR or patient leaves those fields
        // unset, but a Patient is still returned.
        if (singleAppointment.getUser() != null) {

            User user = singleAppointment.getUser();
            patientProfileInfo.setFullName(user.getName());

            if (user.getPhr() != null) {
                PHR phr = user.getPhr();
                patientProfileInfo.setGender(Utils.capitalizeFirstLetter(phr.getGenderTxt()));
                patientProfileInfo.setDateOfBirth(phr.getDateOfBirth());
            }

            patientProfileInfo.setUser(user);
        }


        if (singleAppointment.getPatient() != null) {
            patientProfileInfo.setId(singleAppointment.getPatient().getId());
        }

        return patientProfileInfo;
    }

    public static PatientProfileInfo getPatientProfileInfo(Patient patient) {
        if (patient == null) {
            return null;
        }

        return new PatientProfileInfo();
    }

    public static RequestedForEmployee getDoctor(RequestedForEmployee doctor) {

        if (doctor == null) {
            return null;
        }

        // The result holds only the id and name, so no other field of the source is carried over.
        RequestedForEmployee requestedForEmployee = new RequestedForEmployee();
        requestedForEmployee.setId(doctor.getId());
        requestedForEmployee.setName(doctor.getName());

        return requestedForEmployee;
    }
}
