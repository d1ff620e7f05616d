package stubs.server;

import com.fasterxml.jackson.databind.util.RawValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's routes for one patient: details, status and invites, profile edits, feedback.
 *
 * The patient itself (name, gender, birth date, phone, email, enabled) is StandInServer's PatientRec; what the
 * profile holds beyond that is kept here by patient id. Replies are the app's models: PatientProfileInfo
 * (doctorsClientApi/getPatientProfileInfo), ResponseModel {status} for the enable/disable and invite calls
 * (POST form), the related users of api/relatedUser (an empty body when the patient has no parent).
 */
public final class PatientDetailsRoutes implements StandInServer.Area {

    /** What the patient's profile holds beyond StandInServer's PatientRec. */
    static final class Profile {
        boolean phoneVerified = true;
        boolean emailVerified = true;
        /** A two-factor reset the patient asked for: null, "PENDING", "APPROVED" or "NOT_APPROVED". */
        String twoFactorReset;
        final List<String> relatedUsers = new ArrayList<>();
        final List<String> invitesSent = new ArrayList<>();
        Double height, weight;
        /** The blood group's code (BLOOD_GROUPS index + 1), or null. */
        Integer bloodType;
        String nhId, identificationNumber, medicalRecordNumber;
        /** The client organisation the patient belongs to (model ClientOrganization: id, name), or null. */
        Map<String, Object> clientOrganization;
        /** The practice's categories the patient is in (categoryId, name; no status), as the profile sends them. */
        final List<Map<String, Object>> categories = new ArrayList<>();
        /** The address (address, street, city, stateName, countryName, zip, countryId, stateId), or null. */
        Map<String, Object> location;
        final List<Map<String, Object>> contactNumbers = new ArrayList<>();
        final List<Map<String, Object>> insurances = new ArrayList<>();
        final List<Map<String, Object>> emergencyContacts = new ArrayList<>();
    }

    /** The blood groups by code, as the appointment screens name them (1 = A+, 2 = B+, ...). */
    private static final String[] BLOOD_GROUPS = {"A+", "B+", "AB+", "O+", "A-", "B-", "AB-", "O-"};
    private static final java.time.format.DateTimeFormatter SENT_DATE = java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy");

    /** A practice location of an organisation and the providers (employee uuids) who work there. */
    static final class Branch {
        final String id, name, orgId;
        final List<String> employees = new ArrayList<>();

        Branch(String id, String name, String orgId) {
            this.id = id;
            this.name = name;
            this.orgId = orgId;
        }
    }

    /** A feedback request sent to a patient (for a provider at a location, a location or the practice) and its answer. */
    static final class Rating {
        final String id, patientUuid, level, employeeId, practiceLocationId;
        java.time.LocalDateTime modified = java.time.LocalDateTime.now();
        /** The patient's stars and comment; null until the patient answers. */
        Integer stars;
        String comment;

        Rating(String id, String patientUuid, String level, String employeeId, String practiceLocationId) {
            this.id = id;
            this.patientUuid = patientUuid;
            this.level = level;
            this.employeeId = employeeId;
            this.practiceLocationId = practiceLocationId;
        }
    }

    private final StandInServer server;
    private final Map<String, Profile> profiles = new LinkedHashMap<>();
    final List<Branch> branches = new ArrayList<>();
    private final List<Rating> ratings = new ArrayList<>();
    /** The organisations with patient feedback on (their configuration's patientFeedbackEnabled). */
    private final java.util.Set<String> feedbackOrgs = new java.util.HashSet<>();

    PatientDetailsRoutes(StandInServer server) {
        this.server = server;
    }

    // ------------------------------------------------------------------ Java API for tests

    /** Marks the patient's phone and email as verified or not (a new patient has verified both). */
    public void setVerified(String patientId, boolean phone, boolean email) {
        synchronized (server.lock) {
            Profile x = profile(rec(patientId));
            x.phoneVerified = phone;
            x.emailVerified = email;
        }
    }

    /** Whether the patient is enabled (the app's switch and banner show it). */
    public boolean enabled(String patientId) {
        synchronized (server.lock) {
            return rec(patientId).enabled;
        }
    }

    /** The patient asks for a reset of two-factor authentication, which the practice approves or declines. */
    public void requestTwoFactorReset(String patientId) {
        synchronized (server.lock) {
            profile(rec(patientId)).twoFactorReset = "PENDING";
        }
    }

    /** The state of the patient's two-factor reset request (null when none was asked for). */
    public String twoFactorReset(String patientId) {
        synchronized (server.lock) {
            return profile(rec(patientId)).twoFactorReset;
        }
    }

    /** Puts the patient in a client organisation of the practice. */
    public void setClientOrganization(String patientId, String id, String name) {
        synchronized (server.lock) {
            profile(rec(patientId)).clientOrganization = StandInServer.map("id", id, "name", name);
        }
    }

    /** The id of the patient's client organisation (null when none). */
    public String clientOrganization(String patientId) {
        synchronized (server.lock) {
            Map<String, Object> org = profile(rec(patientId)).clientOrganization;
            return org == null ? null : (String) org.get("id");
        }
    }

    /** Puts the patient in a category of the practice, sent in the profile with its id and name and no status. */
    public void addCategory(String patientId, String categoryId, String name) {
        synchronized (server.lock) {
            profile(rec(patientId)).categories.add(StandInServer.map("categoryId", categoryId, "name", name));
        }
    }

    /** Makes the patient the primary user of another patient (a family member): the primary one can't be disabled. */
    public void addRelatedUser(String primaryId, String relatedId) {
        synchronized (server.lock) {
            profile(rec(primaryId)).relatedUsers.add(rec(relatedId).id);
        }
    }

    /** The invites sent to the patient ("verify:" + the user name it went to). */
    public List<String> invitesSent(String patientId) {
        synchronized (server.lock) {
            return new ArrayList<>(profile(rec(patientId)).invitesSent);
        }
    }

    /** Turns patient feedback on or off for the organisation (its configuration's patientFeedbackEnabled). */
    public void setPatientFeedbackEnabled(String orgId, boolean on) {
        synchronized (server.lock) {
            if (on) feedbackOrgs.add(orgId); else feedbackOrgs.remove(orgId);
        }
    }

    /** The organisation configuration that the organisation info carries. */
    Map<String, Object> configuration(StandInServer.Org org) {
        return StandInServer.map("patientFeedbackEnabled", feedbackOrgs.contains(org.id), "viewDailyLogFromPatient", org.viewDailyLogFromPatient,
                "patientPortalEnabled", org.patientPortalEnabled);
    }

    /** Adds a practice location to the organisation, where the accounts of these user names work; returns its id. */
    public String addBranch(String orgId, String name, String... usernames) {
        synchronized (server.lock) {
            Branch b = new Branch("br-" + server.ids.incrementAndGet(), name, orgId);
            for (String u : usernames) {
                b.employees.add(server.accounts.get(u.toLowerCase(java.util.Locale.ROOT)).employees.get(orgId).uuid);
            }
            branches.add(b);
            return b.id;
        }
    }

    /** The feedback requests sent to the patient: level, then the provider's name and the location's, where given. */
    public List<String> feedbackRequests(String patientId) {
        synchronized (server.lock) {
            List<String> out = new ArrayList<>();
            for (Rating r : ratings) {
                if (r.patientUuid.equals(rec(patientId).uuid)) {
                    StandInServer.Account a = provider(r.employeeId);
                    Branch b = branch(r.practiceLocationId);
                    out.add(r.level + (a != null ? " " + a.fullName : "") + (b != null ? " at " + b.name : ""));
                }
            }
            return out;
        }
    }

    /** The patient gives feedback on the practice (stars and a comment); returns its id. */
    public String rate(String patientId, int stars, String comment) {
        synchronized (server.lock) {
            Rating r = new Rating("fb-" + server.ids.incrementAndGet(), rec(patientId).uuid, "ORGANIZATION", "", "");
            r.stars = stars;
            r.comment = comment;
            ratings.add(r);
            return r.id;
        }
    }

    // ------------------------------------------------------------------ routes

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        String p = c.path;
        if (p.endsWith("/doctorsClientApi/getPatientProfileInfo")) return withPatient(c, this::profileInfo);
        if (p.endsWith("/doctorsClientApi/enablePatient")) return withPatient(c, x -> setEnabled(x, true));
        if (p.endsWith("/doctorsClientApi/disablePatient")) return withPatient(c, x -> setEnabled(x, false));
        if (p.endsWith("/usersClientApi/resendVerifyUserByUsername")) return withPatient(c, x -> resendVerify(x, c.p("username")));
        if (p.contains("/api/relatedUser/") && p.endsWith("/getParent")) return relatedParent(c);
        if (p.contains("/api/relatedUser/") && p.endsWith("/listAsDictionary")) return relatedUsers(c);
        if (p.endsWith("/auth/2fa/reset/approve")) return approveTwoFactorReset(c);
        if (p.endsWith("/doctorsClientApi/saveProfilePatientByAdmin")) return withPatient(c, x -> saveProfile(x, c));
        if (p.endsWith("/doctorsClientApi/saveContact")) return withPatient(c, x -> saveContact(x, c));
        if (p.endsWith("/doctorsClientApi/saveEmergencyNumber")) return withPatient(c, x -> saveEmergencyContact(x, c));
        if (p.endsWith("/doctorsClientApi/saveMedicalInsurence")) return withPatient(c, x -> saveInsurances(x, c.p("insurences")));
        if (p.endsWith("/doctorsClientApi/deleteInsuranceItem")) return deleteInsurance(c);
        if (p.contains("/i-api/v1.0/patient/record/") && c.method.equals("PUT")) return saveRecord(c);
        if (p.contains("/v1.0/administration/patient/") && p.endsWith("/mappings")) return mappings(c);
        if (p.contains("/v1.0/administration/branch/listBy/employee/")) return branchesOf(c, false);
        if (p.contains("/v1.0/administration/branch/listByOrganization/")) return branchesOf(c, true);
        if (p.contains("/employeeInteraction/ratings/customer/")) return ratingsOf(c);
        if (p.endsWith("/employeeInteraction/rating/request/organization") && c.method.equals("POST")) return requestFeedback(c);
        if (p.contains("/employeeInteraction/rating/details/")) return ratingDetails(c);
        return null;
    }

    private interface PatientReply {
        Object answer(StandInServer.PatientRec p);
    }

    /** Runs the answer for the session's patient named by patientId; 401 without a session. */
    private StandInServer.Reply withPatient(StandInServer.Call c, PatientReply answer) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return StandInServer.unauthorized();
            StandInServer.PatientRec p = find(s.orgId, c.p("patientId"));
            if (p == null) return StandInServer.ok(StandInServer.error("No patient " + c.p("patientId") + " in this practice."));
            return StandInServer.ok(answer.answer(p));
        }
    }

    /** Model PatientProfileInfo. */
    private Object profileInfo(StandInServer.PatientRec p) {
        return StandInServer.map("status", true, "profileInfo", info(p), "isUserApproved", p.approved,
                "emergencyContacts", new ArrayList<>(profile(p).emergencyContacts), "userSettings", StandInServer.map("height", "1", "weight", "1"));
    }

    /** Model ProfileInfo: the list's Patient model with what the profile holds beyond it. */
    private Map<String, Object> info(StandInServer.PatientRec p) {
        Profile x = profile(p);
        Map<String, Object> info = server.patient(p);
        info.put("isPhoneVerified", p.phone != null && x.phoneVerified);
        info.put("isEmailVerified", p.email != null && x.emailVerified);
        @SuppressWarnings("unchecked")
        Map<String, Object> user = (Map<String, Object>) info.get("user");
        if (x.twoFactorReset != null) {
            user.put("twoFactorReset", true);
            user.put("twoFactorResetRequestApprovalStatus", x.twoFactorReset);
        }
        info.put("firstName", user.get("firstName"));
        info.put("lastName", user.get("lastName"));
        if (p.dateOfBirth != null) info.put("dobDate", java.time.LocalDate.parse(p.dateOfBirth).format(SENT_DATE));
        if (x.bloodType != null) info.put("bloodGroup", BLOOD_GROUPS[x.bloodType - 1]);
        info.put("height", x.height);
        info.put("weight", x.weight);
        if (x.height != null && x.weight != null && x.height > 0) {
            info.put("bmi", Math.round(x.weight / Math.pow(x.height / 100, 2) * 10) / 10.0);
        }
        info.put("nhId", x.nhId);
        info.put("medicalRecordNumber", x.medicalRecordNumber);
        info.put("clientOrganization", x.clientOrganization);
        info.put("categories", new ArrayList<>(x.categories));
        user.put("identificationNumber", x.identificationNumber);
        user.put("phr", StandInServer.map("gender", "Male".equals(p.gender) ? (Integer) 1 : "Female".equals(p.gender) ? 2 : null,
                "bloodType", x.bloodType, "insurances", new ArrayList<>(x.insurances)));
        user.put("userLocation", x.location);
        user.put("contactNumbers", new ArrayList<>(x.contactNumbers));
        return info;
    }

    /** The basic profile (AddBasicProfileActivity): names, birth date (dd-MM-yyyy), gender and blood group codes, measures, ids. */
    private Object saveProfile(StandInServer.PatientRec p, StandInServer.Call c) {
        String first = c.p("firstName"), last = c.p("lastName");
        if (first.isEmpty() || last.isEmpty()) return StandInServer.error("The patient's first and last name are required.");
        String dob = null;
        if (!c.p("dateOfBirth").isEmpty()) {
            try {
                java.time.LocalDate d = java.time.LocalDate.parse(c.p("dateOfBirth"), SENT_DATE);
                if (d.isAfter(java.time.LocalDate.now())) return StandInServer.error("The date of birth can't be in the future.");
                dob = d.toString();
            } catch (java.time.format.DateTimeParseException e) {
                return StandInServer.error("The date of birth " + c.p("dateOfBirth") + " is not a date (dd-MM-yyyy).");
            }
        }
        Profile x = profile(p);
        int blood = StandInServer.parseInt(c.p("bloodType"), -1);
        p.fullName = first + " " + last;
        p.dateOfBirth = dob;
        String g = c.p("gender");
        if (g.equals("1")) p.gender = "Male";
        if (g.equals("2")) p.gender = "Female";
        x.bloodType = blood >= 1 && blood <= BLOOD_GROUPS.length ? blood : null;
        x.height = number(c.p("height"));
        x.weight = number(c.p("weight"));
        x.nhId = c.p("nhId");
        x.identificationNumber = c.p("identificationNumber");
        return StandInServer.map("status", true, "profileInfo", info(p), "userSettings", StandInServer.map("height", "1", "weight", "1"));
    }

    /** The address and contact numbers (AddAddressActivity); the address line and mobile number are required. */
    private Object saveContact(StandInServer.PatientRec p, StandInServer.Call c) {
        if (c.p("address").isEmpty()) return StandInServer.map("status", false, "err", "The address is required.");
        if (c.p("mobile").isEmpty()) return StandInServer.map("status", false, "err", "The mobile number is required.");
        Profile x = profile(p);
        x.location = StandInServer.map("address", c.p("address"), "street", c.p("street"), "city", c.p("city"),
                "stateName", c.p("stateName"), "countryName", c.p("countryName"), "zip", c.p("zip"),
                "countryId", c.p("countryId"), "stateId", c.p("stateId"));
        x.contactNumbers.clear();
        String[][] kinds = {{"mobile", "3", "mobilePhoneCode", "mobile"}, {"home", "2", "phonePhoneCode", "phone"},
                {"office", "1", "workPhonePhoneCode", "workPhone"}};
        for (String[] k : kinds) {
            if (!c.p(k[3]).isEmpty()) {
                x.contactNumbers.add(StandInServer.map("title", k[0], "numberType", Integer.parseInt(k[1]),
                        "number", c.p(k[3]), "phoneCallingCode", c.p(k[2])));
            }
        }
        return StandInServer.map("status", true, "user", StandInServer.map("id", p.id, "uuid", p.uuid),
                "userLocation", x.location, "contactNumbers", new ArrayList<>(x.contactNumbers));
    }

    /** One emergency contact (AddEmergencyContactActivity): a new one without emergencyContactId, else that one replaced. */
    private Object saveEmergencyContact(StandInServer.PatientRec p, StandInServer.Call c) {
        if (c.p("name").isEmpty() || c.p("relation").isEmpty() || c.p("mobile").isEmpty()) {
            return StandInServer.error("The emergency contact's name, relation and mobile number are required.");
        }
        List<Map<String, Object>> contacts = profile(p).emergencyContacts;
        String id = c.p("emergencyContactId").isEmpty() ? "ec-" + server.ids.incrementAndGet() : c.p("emergencyContactId");
        List<Object> numbers = new ArrayList<>();
        String[][] kinds = {{"mobile", "3", "mobilePhoneCode", "mobile"}, {"home", "2", "phonePhoneCode", "phone"},
                {"office", "1", "workPhonePhoneCode", "workPhone"}};
        for (String[] k : kinds) {
            if (!c.p(k[3]).isEmpty()) {
                numbers.add(StandInServer.map("title", k[0], "numberType", Integer.parseInt(k[1]), "number", c.p(k[3]),
                        "phoneCallingCode", c.p(k[2])));
            }
        }
        Map<String, Object> contact = StandInServer.map("emergencyContactId", id, "name", c.p("name"),
                "relation", c.p("relation"), "notes", c.p("notes"), "contactNumbers", numbers,
                "location", java.util.Collections.singletonList(StandInServer.map("address", c.p("address"),
                        "street", c.p("street"), "city", c.p("city"), "stateName", c.p("stateName"),
                        "countryName", c.p("countryName"), "countryId", c.p("countryId"), "zip", c.p("zip"))));
        contacts.removeIf(x -> x.get("emergencyContactId").equals(id));
        contacts.add(contact);
        return StandInServer.map("status", true, "numbers", contact);
    }

    /** The patient's whole list of insurances as AddInsuranceActivity sends it (insurenceId "-1" for a new one). */
    private Object saveInsurances(StandInServer.PatientRec p, String json) {
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            for (com.fasterxml.jackson.databind.JsonNode n : server.mapper.readTree(json)) {
                String id = n.path("insurenceId").asText("-1");
                if (n.path("provider").asText("").trim().isEmpty() || n.path("policyNumber").asText("").trim().isEmpty()) {
                    return StandInServer.error("An insurance needs its provider and policy number.");
                }
                list.add(StandInServer.map("id", id.equals("-1") ? "ins-" + server.ids.incrementAndGet() : id,
                        "provider", n.path("provider").asText().trim(), "policyNumber", n.path("policyNumber").asText().trim()));
            }
        } catch (java.io.IOException | RuntimeException e) {
            return StandInServer.error("The insurances are not a JSON list.");
        }
        Profile x = profile(p);
        x.insurances.clear();
        x.insurances.addAll(list);
        return StandInServer.map("status", true, "insurances", new ArrayList<>(x.insurances));
    }

    /**
     * The patient record (EditPatientRecordActivity, PUT json to patient/record/{uuid}): record number, status,
     * client organisation (none when sent empty) and the categories kept (their names, joined by ", ").
     */
    private StandInServer.Reply saveRecord(StandInServer.Call c) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return StandInServer.unauthorized();
            StandInServer.PatientRec p = byUuid(s.orgId, segment(c.path, 1));
            if (p == null) return new StandInServer.Reply(404, StandInServer.map("errorMessage", "No such patient in this practice."));
            String status = c.p("patientStatus");
            if (!status.equals("ENABLED") && !status.equals("DISABLED")) {
                return new StandInServer.Reply(400, StandInServer.map("errorMessage", "Unknown patient status " + status + "."));
            }
            profile(p).medicalRecordNumber = c.p("medicalRecordNumber");
            profile(p).categories.removeIf(k -> !java.util.Arrays.asList(c.p("selectedCategory").split(", ")).contains(k.get("name")));
            Map<String, Object> org = profile(p).clientOrganization;
            String orgId = c.p("clientOrganizationId");
            if (org == null || !orgId.equals(org.get("id"))) profile(p).clientOrganization = orgId.isEmpty() ? null : StandInServer.map("id", orgId);
            p.enabled = status.equals("ENABLED");
            return StandInServer.ok(StandInServer.map("status", true, "value", "Patient record saved"));
        }
    }

    /** Deletes one insurance by its id, from whichever of the practice's patients holds it. */
    private StandInServer.Reply deleteInsurance(StandInServer.Call c) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return StandInServer.unauthorized();
            for (StandInServer.PatientRec p : server.patients) {
                if (p.orgId.equals(s.orgId) && profile(p).insurances.removeIf(i -> i.get("id").equals(c.p("id")))) {
                    return StandInServer.ok(StandInServer.map("status", true, "value", "Insurance deleted"));
                }
            }
            return StandInServer.ok(StandInServer.error("No insurance " + c.p("id") + "."));
        }
    }

    private static Double number(String s) {
        try {
            return s.isEmpty() ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Object setEnabled(StandInServer.PatientRec p, boolean enabled) {
        p.enabled = enabled;
        return StandInServer.map("status", true, "value", enabled ? "Patient enabled" : "Patient disabled");
    }

    /** Sends the verification link again to the patient's phone or email, whichever the user name is. */
    private Object resendVerify(StandInServer.PatientRec p, String username) {
        if (username.isEmpty() || !(username.equals(p.phone) || username.equalsIgnoreCase(p.email))) {
            return StandInServer.error("The patient has no mobile number or email " + username + ".");
        }
        profile(p).invitesSent.add("verify:" + username);
        return StandInServer.map("status", true, "value", "Verification sent to " + username);
    }

    /** The patient's primary user (as relatedUser/{uuid}/getParent: relationshipType, parentPatient); an empty body when the patient has none. */
    private StandInServer.Reply relatedParent(StandInServer.Call c) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return StandInServer.unauthorized();
            String uuid = segment(c.path, 2);
            StandInServer.PatientRec child = byUuid(s.orgId, uuid);
            for (StandInServer.PatientRec p : server.patients) {
                if (child != null && p.orgId.equals(s.orgId) && profile(p).relatedUsers.contains(child.id)) {
                    Map<?, ?> user = (Map<?, ?>) server.patient(p).get("user");
                    return StandInServer.ok(StandInServer.map("relationshipType", "PARENT", "parentPatient", StandInServer.map(
                            "firstName", user.get("firstName"), "lastName", user.get("lastName"), "email", p.email, "phoneNumber", p.phone)));
                }
            }
            return StandInServer.ok(new RawValue(""));
        }
    }

    /** The patient's related users (as relatedUser/{orgUuid}/{uuid}/listAsDictionary). */
    private StandInServer.Reply relatedUsers(StandInServer.Call c) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return StandInServer.unauthorized();
            StandInServer.PatientRec p = byUuid(s.orgId, segment(c.path, 2));
            List<Object> related = new ArrayList<>();
            if (p != null) {
                for (String id : profile(p).relatedUsers) {
                    related.add(server.patient(rec(id)));
                }
            }
            return StandInServer.ok(StandInServer.map("status", true, "relatedUsers", related));
        }
    }

    /** PUT json {organizationId, userId (the patient's user uuid), userType, approveResetRequestStatus}. */
    private StandInServer.Reply approveTwoFactorReset(StandInServer.Call c) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return StandInServer.unauthorized();
            StandInServer.PatientRec p = byUuid(s.orgId, c.p("userId"));
            String status = c.p("approveResetRequestStatus");
            if (p == null || !"PENDING".equals(profile(p).twoFactorReset)) {
                return new StandInServer.Reply(400, StandInServer.map("errorMessage", "This patient has no pending two-factor reset request."));
            }
            if (!status.equals("APPROVED") && !status.equals("NOT_APPROVED")) {
                return new StandInServer.Reply(400, StandInServer.map("errorMessage", "Unknown approval status " + status + "."));
            }
            profile(p).twoFactorReset = status;
            return StandInServer.ok(StandInServer.map("status", true, "value", status));
        }
    }

    /** The providers mapped to the patient (patient/{uuid}/mappings): the practice's members, as FeedBackEmployee. */
    private StandInServer.Reply mappings(StandInServer.Call c) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return StandInServer.unauthorized();
            if (byUuid(s.orgId, segment(c.path, 2)) == null) {
                return new StandInServer.Reply(404, StandInServer.map("errorMessage", "No such patient in this practice."));
            }
            List<Object> employees = new ArrayList<>();
            for (StandInServer.Account a : server.accounts.values()) {
                StandInServer.Employee e = a.employees.get(s.orgId);
                if (e != null && e.enabled) {
                    String[] name = a.fullName.split(" ", 2);
                    employees.add(StandInServer.map("id", e.id, "uuid", e.uuid, "honorific", "Dr", "firstName", name[0],
                            "lastName", name.length > 1 ? name[1] : "", "designation", "Doctor"));
                }
            }
            return StandInServer.ok(StandInServer.map("count", employees.size(), "employees", employees));
        }
    }

    /** The practice locations of a provider (by employee uuid) or of the organisation (by its uuid): {response: [{id, name}]}. */
    private StandInServer.Reply branchesOf(StandInServer.Call c, boolean ofOrganization) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return StandInServer.unauthorized();
            String key = segment(c.path, 1);
            List<Object> out = new ArrayList<>();
            for (Branch b : branches) {
                if (b.orgId.equals(s.orgId) && (ofOrganization ? server.orgs.get(b.orgId).uuid.equals(key) : b.employees.contains(key))) {
                    out.add(StandInServer.map("id", b.id, "name", b.name));
                }
            }
            return StandInServer.ok(StandInServer.map("response", out));
        }
    }

    /** The requests already sent to the patient at this level (and provider, location): {response: [...]}. */
    private StandInServer.Reply ratingsOf(StandInServer.Call c) {
        synchronized (server.lock) {
            if (server.session(c) == null) return StandInServer.unauthorized();
            String level = c.p("feedbackLvl");
            List<Object> out = new ArrayList<>();
            for (Rating r : ratings) {
                if (r.patientUuid.equals(segment(c.path, 1)) && r.level.equals(level)
                        && (level.equals("ORGANIZATION") || r.practiceLocationId.equals(c.p("practiceLocationId")))
                        && (!level.equals("HEALTH_PROVIDER_GENERAL") || r.employeeId.equals(c.p("employeeId")))) {
                    out.add(StandInServer.map("id", r.id, "patientFeedbackLvl", r.level,
                            "modifiedDateDetail", StandInServer.map("date", r.modified.format(java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy")))));
                }
            }
            return StandInServer.ok(StandInServer.map("response", out));
        }
    }

    /** POST json {employeeId, customers: [patient uuids], organizationId, patientFeedbackLvl, practiceLocationId}. */
    private StandInServer.Reply requestFeedback(StandInServer.Call c) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return StandInServer.unauthorized();
            String level = c.p("patientFeedbackLvl"), employee = c.p("employeeId"), location = c.p("practiceLocationId");
            boolean provider = level.equals("HEALTH_PROVIDER_GENERAL");
            Branch b = branch(location);
            if (!provider && !level.equals("PRACTICE_LOCATION") && !level.equals("ORGANIZATION")) {
                return new StandInServer.Reply(400, StandInServer.map("errorMessage", "Unknown feedback level " + level + "."));
            }
            if (!level.equals("ORGANIZATION") && (b == null || !b.orgId.equals(s.orgId) || provider && !b.employees.contains(employee))) {
                return new StandInServer.Reply(400, StandInServer.map("errorMessage", "No such practice location for this request."));
            }
            List<Object> sent = new ArrayList<>();
            try {
                for (com.fasterxml.jackson.databind.JsonNode n : server.mapper.readTree(c.p("customers"))) {
                    StandInServer.PatientRec p = byUuid(s.orgId, n.asText());
                    if (p == null) return new StandInServer.Reply(404, StandInServer.map("errorMessage", "No such patient in this practice."));
                    Rating r = new Rating("fb-" + server.ids.incrementAndGet(), p.uuid, level, provider ? employee : "",
                            level.equals("ORGANIZATION") ? "" : location);
                    ratings.add(r);
                    sent.add(StandInServer.map("id", r.id, "customerId", p.uuid));
                }
            } catch (java.io.IOException e) {
                return new StandInServer.Reply(400, StandInServer.map("errorMessage", "customers is not a list of patients."));
            }
            return StandInServer.ok(StandInServer.map("status", true, "response", sent));
        }
    }

    /** One feedback (rating/details/{id}): the patient's stars and comment, when and by whom. */
    private StandInServer.Reply ratingDetails(StandInServer.Call c) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return StandInServer.unauthorized();
            for (Rating r : ratings) {
                StandInServer.PatientRec p = byUuid(s.orgId, r.patientUuid);
                if (r.id.equals(segment(c.path, 1)) && p != null) {
                    return StandInServer.ok(StandInServer.map("id", r.id, "rating", r.stars == null ? "" : String.valueOf(r.stars),
                            "comment", r.comment == null ? "" : r.comment, "customerName", p.fullName,
                            "modifiedTs", String.valueOf(r.modified.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()),
                            "externalReviewLinkClicked", false));
                }
            }
            return new StandInServer.Reply(404, StandInServer.map("errorMessage", "No such feedback."));
        }
    }

    private StandInServer.Account provider(String employeeUuid) {
        for (StandInServer.Account a : server.accounts.values()) {
            for (StandInServer.Employee e : a.employees.values()) {
                if (e.uuid.equals(employeeUuid)) return a;
            }
        }
        return null;
    }

    private Branch branch(String id) {
        for (Branch b : branches) {
            if (b.id.equals(id)) return b;
        }
        return null;
    }

    // ------------------------------------------------------------------ store helpers

    private Profile profile(StandInServer.PatientRec p) {
        return profiles.computeIfAbsent(p.id, k -> new Profile());
    }

    private StandInServer.PatientRec find(String orgId, String id) {
        for (StandInServer.PatientRec p : server.patients) {
            if (p.orgId.equals(orgId) && p.id.equals(id)) return p;
        }
        return null;
    }

    private StandInServer.PatientRec byUuid(String orgId, String uuid) {
        for (StandInServer.PatientRec p : server.patients) {
            if (p.orgId.equals(orgId) && p.uuid.equals(uuid)) return p;
        }
        return null;
    }

    private StandInServer.PatientRec rec(String patientId) {
        for (StandInServer.PatientRec p : server.patients) {
            if (p.id.equals(patientId)) return p;
        }
        throw new IllegalArgumentException("no patient " + patientId);
    }

    /** The path segment n places from the end (1 = the last). */
    private static String segment(String path, int n) {
        String[] parts = path.split("/");
        return parts.length >= n ? parts[parts.length - n] : "";
    }
}
