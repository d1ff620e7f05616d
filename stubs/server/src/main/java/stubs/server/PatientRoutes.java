package stubs.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The add-patient endpoint of the stand-in server (cc "i-api/v1.1/administration/addPatient", a form POST from
 * AddPatientActivity through PatientHealthDataServices.addNewPatient). The patient is stored in the signed-in
 * session's organisation, so patient/v4/search lists it from then on. The reply is AddPatientResponse:
 * {status, patient (the Patient model)} or {status: false, err: message}.
 */
final class PatientRoutes {

    private static final DateTimeFormatter SENT_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ROOT);

    private final StandInServer server;

    PatientRoutes(StandInServer server) {
        this.server = server;
    }

    /** The reply body, or null when the token names no session (the server answers 401). */
    Map<String, Object> addPatient(String token, Map<String, String> params) {
        String orgId = server.sessionOrg(token);
        if (orgId == null) return null;
        String firstName = p(params, "firstName"), lastName = p(params, "lastName");
        String email = p(params, "email"), phone = p(params, "phoneNumber");
        if (firstName.isEmpty() || lastName.isEmpty()) return error("The patient's first and last name are required.");
        if (email.isEmpty() && phone.isEmpty()) return error("Give the patient's mobile number or email.");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(email + " is not a valid email address.");
        for (Map<String, Object> other : server.patientModels(orgId)) {
            if (!email.isEmpty() && email.equalsIgnoreCase(String.valueOf(other.get("patientEmail")))) {
                return error("A patient with the email " + email + " is already registered.");
            }
            if (!phone.isEmpty() && phone.equals(other.get("phone"))) {
                return error("A patient with the mobile number " + phone + " is already registered.");
            }
        }
        String dateOfBirth = null;
        if (!p(params, "dateOfBirth").isEmpty()) {
            try {
                LocalDate dob = LocalDate.parse(p(params, "dateOfBirth"), SENT_DATE);
                if (dob.isAfter(LocalDate.now())) return error("The date of birth can't be in the future.");
                dateOfBirth = dob.toString();
            } catch (DateTimeParseException e) {
                return error("The date of birth " + p(params, "dateOfBirth") + " is not a date (dd-MM-yyyy).");
            }
        }
        String id = server.addPatient(orgId, firstName + " " + lastName, gender(p(params, "gender")), dateOfBirth,
                phone.isEmpty() ? null : phone, email.isEmpty() ? null : email);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", true);
        reply.put("patient", server.patientModel(id));
        return reply;
    }

    /**
     * The countries a patient may live in (reference data, as the app's CountryListCallback reads them:
     * {status, countries: [{id, name, code}]}); null without a session.
     */
    Map<String, Object> countries(String token) {
        if (server.sessionOrg(token) == null) return null;
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] countries = {{"AU", "Australia"}, {"CA", "Canada"}, {"DE", "Germany"}, {"IN", "India"},
                {"IE", "Ireland"}, {"NZ", "New Zealand"}, {"GB", "United Kingdom"}, {"US", "United States"}};
        for (int i = 0; i < countries.length; i++) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", String.valueOf(i + 1));
            c.put("name", countries[i][1]);
            c.put("code", countries[i][0]);
            list.add(c);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", true);
        reply.put("countries", list);
        return reply;
    }

    /**
     * The organisation's client organisations (a page, as OrganizationListCallback reads it:
     * {clientOrganizationList: {content: [{id, name, code}]}}). The store keeps none, so the page is empty and the
     * screen leaves its organisation field hidden; null without a session.
     */
    Map<String, Object> clientOrganizations(String token) {
        if (server.sessionOrg(token) == null) return null;
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("content", new ArrayList<>());
        page.put("totalElements", 0);
        page.put("totalPages", 0);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", true);
        reply.put("clientOrganizationList", page);
        return reply;
    }

    /** The screen sends the gender code ("1"/"2" as gender_code has it), or "-1" when none was chosen; the store keeps "Male"/"Female". */
    private static String gender(String code) {
        if ("1".equals(code) || "M".equalsIgnoreCase(code) || "Male".equalsIgnoreCase(code)) return "Male";
        if ("2".equals(code) || "F".equalsIgnoreCase(code) || "Female".equalsIgnoreCase(code)) return "Female";
        return null;
    }

    private static String p(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", false);
        m.put("err", message);
        return m;
    }
}
