package stubs.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's routes for a patient's health record: the profile dashboard, medical reports, the health
 * journal, the history of an item, and the files uploaded for them (the app asks "resource/s3/upload" for an upload
 * address, PUTs the bytes there, and the stored file is served back from that address).
 *
 * Every item of the record (a medical report, an allergy, ...) is kept as the fields the app sent, under one id
 * space (the app deletes any of them through deletePHRItem with its id); each save records the changed fields as the
 * item's history.
 */
public final class HealthRecordRoutes implements StandInServer.Area {

    private static final DateTimeFormatter REPORT_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ROOT);
    /** Form fields that are about the request, not the item. */
    private static final List<String> NOT_ITEM_FIELDS = Arrays.asList("token", "timezoneOffset", "tz", "sourceType",
            "authOrganizationId", "organizationId", "patientId", "patientUserId");

    private final StandInServer server;

    static final class Item {
        final String id;
        final String kind;
        final String patientId;
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<String> attachmentIds = new ArrayList<>();
        final List<Map<String, Object>> events = new ArrayList<>();
        final List<Map<String, Object>> notes = new ArrayList<>();

        Item(String id, String kind, String patientId) {
            this.id = id;
            this.kind = kind;
            this.patientId = patientId;
        }

        String f(String key) {
            String v = fields.get(key);
            return v == null ? "" : v;
        }
    }

    static final class Upload {
        final String id;
        final String uuid;
        final String fileName;
        final String contentType;
        byte[] bytes;

        Upload(String id, String uuid, String fileName, String contentType) {
            this.id = id;
            this.uuid = uuid;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    /** A journal thread: a patient's daily log and the replies to it (comments in the app's CommentModel shape). */
    static final class Thread {
        final String id;
        final String patientId;
        final List<Map<String, Object>> comments = new ArrayList<>();

        Thread(String id, String patientId) {
            this.id = id;
            this.patientId = patientId;
        }
    }

    final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>(); // by resource id
    private final List<Thread> threads = new ArrayList<>();

    HealthRecordRoutes(StandInServer server) {
        this.server = server;
    }

    // ------------------------------------------------------------------ Java API for tests

    /** Adds a daily log that the patient wrote (a new journal thread); returns the thread's id. */
    public String addDailyLog(String patientId, String text) {
        synchronized (server.lock) {
            Thread t = new Thread(String.valueOf(server.ids.incrementAndGet()), patientId);
            Map<String, Object> patient = server.patientModel(patientId);
            t.comments.add(comment(text, 1, patient == null ? "" : String.valueOf(patient.get("fullName")), null));
            threads.add(t);
            return t.id;
        }
    }

    /** The texts of the patient's journal, thread by thread, in order. */
    public List<String> journalTexts(String patientId) {
        synchronized (server.lock) {
            List<String> out = new ArrayList<>();
            for (Thread t : threads) {
                if (!t.patientId.equals(patientId)) continue;
                for (Map<String, Object> c : t.comments) out.add(String.valueOf(c.get("messageText")));
            }
            return out;
        }
    }

    /** The stored items of one kind ("report", ...) of the patient, each as the fields the app sent. */
    public List<Map<String, String>> items(String patientId, String kind) {
        synchronized (server.lock) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Item i : items.values()) {
                if (i.patientId.equals(patientId) && i.kind.equals(kind)) out.add(new LinkedHashMap<>(i.fields));
            }
            return out;
        }
    }

    private final Map<String, List<Map<String, Object>>> orgMedications = new LinkedHashMap<>();

    /** Adds a medicine to the organisation's medication list (getOrgnizationMedicationList). */
    public void addOrgMedication(String orgId, String medicineName, String name, String dosageForm, String dosageFormName,
                                 String strength, String dosageStrengthName, String howTaken) {
        synchronized (server.lock) {
            orgMedications.computeIfAbsent(orgId, o -> new ArrayList<>()).add(StandInServer.map("medicineName", medicineName,
                    "name", name, "dosageForm", dosageForm, "dosageFormName", dosageFormName, "strength", strength,
                    "dosageStrengthName", dosageStrengthName, "howTaken", howTaken));
        }
    }

    /** A file that the app uploaded, with its bytes; returns its resource id. */
    String addUpload(String fileName, byte[] bytes) {
        synchronized (server.lock) {
            Upload u = new Upload(String.valueOf(server.ids.incrementAndGet()), server.newUuid(), fileName, "image/png");
            u.bytes = bytes;
            uploads.put(u.id, u);
            return u.id;
        }
    }

    /** The bytes of an uploaded file by its resource id, or null. */
    public byte[] uploadedBytes(String resourceId) {
        synchronized (server.lock) {
            Upload u = uploads.get(resourceId);
            return u == null ? null : u.bytes;
        }
    }

    /** The app's Attachments model of an uploaded file by its resource id, or null. */
    Map<String, Object> uploaded(String resourceId) {
        Upload u = uploads.get(resourceId);
        return u == null || u.bytes == null ? null : attachment(u);
    }

    // ------------------------------------------------------------------ routes

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        String p = c.path;
        if (p.startsWith("/s3/")) return stored(c);
        if (p.endsWith("/resource/s3/upload")) return uploadAddress(c);
        if (p.endsWith("/organization/getMedicalConditionsICD11")) return icd11(c);
        if (p.contains("/i-api/v1.0/clinical/medication/stop/")) return stopMedication(c);
        if (p.contains("/i-api/v1.0/auditLog/")) return auditLog(c);
        if (p.endsWith("/patientsClientApi/saveSocialHistory") || p.endsWith("/doctorsClientApi/getPatientSocialHistory")) return socialHistory(c);
        if (!p.contains("/doctorsClientApi/") && !p.contains("/dailyLogsClientApi/") && !p.contains("/patientsClientApi/")) return null;
        synchronized (server.lock) {
            String orgId = server.sessionOrg(c.token);
            if (orgId == null) return StandInServer.unauthorized();
            if (p.endsWith("/deletePHRItem")) return delete(c, orgId);
            if (p.endsWith("/getHistoryForPHRItem")) return history(c, orgId);
            if (p.endsWith("/getOrgnizationMedicationList")) {
                return StandInServer.ok(StandInServer.map("status", true, "medicationList", orgMedications.getOrDefault(orgId, new ArrayList<>())));
            }
            String patientId = c.p("patientId").isEmpty() ? c.p("patientUserId") : c.p("patientId");
            if (p.endsWith("/addDailyLogsByAdmin")) return reply(c, orgId);
            if (!serves(p)) return null;
            if (!ownPatient(orgId, patientId)) {
                return StandInServer.ok(StandInServer.error("There is no patient " + patientId + " in this practice."));
            }
            if (p.endsWith("/getPatientProfileDashboard")) return dashboard(patientId);
            if (p.endsWith("/getPatientMedicalTest")) return c.p("medicalTestId").isEmpty() ? reports(patientId) : report(c.p("medicalTestId"), patientId);
            if (p.endsWith("/saveMedicalTest")) return saveReport(c, patientId);
            if (p.endsWith("/getAllDailyLogsAdmin")) return journal(c, patientId);
            for (String[] k : KINDS) {
                if (p.endsWith("/" + k[1])) return c.p(k[3]).isEmpty() ? list(k, patientId) : detail(k, c.p(k[3]), patientId);
                if (p.endsWith("/" + k[2]) && (k.length < 8 || k[7].equals(c.p("pageName")))) return saveItem(c, k, patientId);
            }
        }
        return null;
    }

    /** The patient's record paths this area answers (other areas serve the rest of doctorsClientApi). */
    private static boolean serves(String p) {
        for (String path : new String[]{"/getPatientProfileDashboard", "/getPatientMedicalTest", "/saveMedicalTest", "/getAllDailyLogsAdmin"}) {
            if (p.endsWith(path)) return true;
        }
        for (String[] k : KINDS) {
            if (p.endsWith("/" + k[1]) || p.endsWith("/" + k[2])) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ dashboard

    /** The profile dashboard (HealthDataModel): each kind's items under its dashboard key. */
    private StandInServer.Reply dashboard(String patientId) {
        Map<String, Object> r = StandInServer.map("status", true);
        for (String[] k : KINDS) {
            List<Object> models = new ArrayList<>();
            for (Item i : of(patientId, k[0])) models.add(model(k, i));
            r.put(k[5], models);
        }
        r.put("socialHistory", socialHistoryDashboard(patientId));
        return StandInServer.ok(r);
    }

    // ------------------------------------------------------------------ health-profile items

    /**
     * Each kind of health-profile item: kind, list/detail path, save path, id field, reply key of the list and of
     * the detail, dashboard key (and the id's key in the reply where it differs, and the page name a general item is
     * saved with). An item's model is the fields the app sent, its id under the id field, its notes
     * (each note sent is kept with its date) and its attachments.
     */
    private static final String[][] KINDS = {
            {"allergy", "getPatientAllergy", "saveAllergy", "allergyId", "allergies", "allergy"},
            {"illness", "getPatientHealthCondition", "saveIllness", "illnessId", "illness", "healthCondition", "IllnessId"},
            {"medication", "getPatientMedication", "savePrescription", "medicationId", "medications", "medication"},
            // The general items (saveGeneralPhrItem) are told apart by the page name sent with them.
            {"contraindication", "getPatientContraindication", "saveGeneralPhrItem", "id", "contraindication", "contraindication", "id", "contraindication"},
            {"familyHistory", "getPatientFamilyHistory", "saveGeneralPhrItem", "id", "familyHistory", "familyHistory", "familyhistoryid", "familyhistory"},
            {"hospitalization", "getPatientHospitalization", "saveHospitalization", "hospitalizationId", "hospitalization", "hospitalization"},
            {"procedure", "getPatientProcedure", "saveProcedure", "procedureId", "procedure", "procedure"},
            {"vaccination", "getPatientVaccination", "saveVaccination", "vaccinationId", "vaccination", "vaccination"},
    };

    private StandInServer.Reply list(String[] k, String patientId) {
        List<Object> models = new ArrayList<>();
        for (Item i : of(patientId, k[0])) models.add(model(k, i));
        return StandInServer.ok(StandInServer.map("status", true, k[4], models));
    }

    private StandInServer.Reply detail(String[] k, String id, String patientId) {
        Item i = items.get(id);
        if (i == null || !i.kind.equals(k[0]) || !i.patientId.equals(patientId)) {
            return StandInServer.ok(StandInServer.error("There is no " + k[0] + " " + id + "."));
        }
        return StandInServer.ok(StandInServer.map("status", true, k[4], model(k, i)));
    }

    private StandInServer.Reply saveItem(StandInServer.Call c, String[] k, String patientId) {
        String required = asModelFields(k[0], c);
        if (c.p(required).isEmpty()) return StandInServer.ok(StandInServer.error("The " + k[0] + "'s " + required + " is required."));
        Item i = save(c, k[0], k[3], patientId);
        if (i == null) return StandInServer.ok(StandInServer.error("There is no " + k[0] + " " + c.p(k[3]) + "."));
        // A saved medication is read back under its detail key (PatientMedicationDetail.medication), the others under the list's.
        return StandInServer.ok(StandInServer.map("status", true, k[0].equals("medication") ? k[5] : k[4], model(k, i)));
    }

    private Map<String, Object> model(String[] k, Item i) {
        Map<String, Object> m = new LinkedHashMap<>(i.fields);
        m.remove("medicationId");
        // A health condition's status is sent as its code (health_condition_status: Ongoing 1, Resolved 2) and read back by its label.
        if (k[0].equals("illness")) m.put("illnessStatus", "2".equals(i.f("illnessStatus")) ? "Resolved" : "Ongoing");
        m.put(k.length > 6 ? k[6] : k[3], i.id);
        m.put("uuid", i.id); // the item's history (auditLog) is asked for by its uuid
        if (k[0].equals("medication")) {
            // A medication (MedicationModel) carries its status, and no list of notes or medications.
            m.putIfAbsent("medicationStatus", "Ongoing");
            m.put("canEdit", true);
            m.put("canDelete", true);
            m.put("attachments", attachments(i));
            return m;
        }
        m.put("canEdit", true);
        m.put("canDelete", true);
        m.put("notes", i.notes);
        m.put("medications", new ArrayList<>());
        m.put("attachments", attachments(i));
        if (k[0].equals("vaccination")) m.put("notes", m.remove("note")); // a vaccination's notes are one text, sent as "note"
        // A contraindication is listed with the day it was recorded.
        if (k[0].equals("contraindication")) m.put("dateCreated", java.time.Instant.ofEpochMilli((Long) i.events.get(0).get("dateCreated"))
                .atZone(java.time.ZoneId.systemDefault()).format(REPORT_DATE));
        return m;
    }

    /**
     * Renames the fields a save of these kinds sends to the names its model is read back under (the vaccination form
     * sends the disease as "name" and the vaccine as "vaccName", dates come as "dd-MM-yy", a month number, or millis);
     * returns the field the kind can't be saved without.
     */
    private static String asModelFields(String kind, StandInServer.Call c) {
        Map<String, String> f = c.params;
        switch (kind) {
            case "contraindication":
            case "familyHistory":
                if (kind.equals("familyHistory")) f.put("key", c.p("entryKey"));
                f.put("value", c.p("entryValue"));
                f.keySet().removeAll(Arrays.asList("entryKey", "entryValue", "pageName"));
                return "value";
            case "medication":
                // The add form sends its dates as startDateTxt/endDateTxt (dd-MM-yyyy); MedicationModel reads startDate/endDate.
                if (f.containsKey("startDateTxt")) f.put("startDate", redate(f.remove("startDateTxt"), "dd-MM-yyyy"));
                if (f.containsKey("endDateTxt")) f.put("endDate", redate(f.remove("endDateTxt"), "dd-MM-yyyy"));
                return "name";
            case "hospitalization":
                f.put("startDate", redate(f.remove("startDateMs"), "dd-MM-yy"));
                f.put("endDate", redate(f.remove("endDateMs"), "dd-MM-yy"));
                return "reason";
            case "procedure":
                try {
                    f.put("proceduresMonth", java.time.Month.of(Integer.parseInt(c.p("proceduresMonth"))).getDisplayName(java.time.format.TextStyle.SHORT, Locale.ENGLISH));
                } catch (RuntimeException notAMonth) {
                    // kept as sent
                }
                return "name";
            case "vaccination":
                f.put("diseaseName", c.p("name"));
                f.put("name", c.p("vaccName"));
                f.put("lot", c.p("lotNumber"));
                String millis = c.p("vaccinationDateText");
                f.put("vaccinatedDate", millis.matches("[1-9][0-9]*") ? java.time.Instant.ofEpochMilli(Long.parseLong(millis))
                        .atZone(c.p("tz").isEmpty() ? java.time.ZoneId.systemDefault() : java.time.ZoneId.of(c.p("tz"))).format(REPORT_DATE) : "");
                f.keySet().removeAll(Arrays.asList("vaccName", "lotNumber", "vaccinationDateText"));
                return "diseaseName";
            default:
                return "name";
        }
    }

    /** A date sent in the given pattern as dd/MM/yyyy, or "" when none was given. */
    private static String redate(String date, String pattern) {
        try {
            return LocalDate.parse(date == null ? "" : date.trim(), DateTimeFormatter.ofPattern(pattern, Locale.ROOT)).format(REPORT_DATE);
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    // ------------------------------------------------------------------ medical reports

    private StandInServer.Reply reports(String patientId) {
        List<Item> mine = of(patientId, "report");
        mine.sort(Comparator.comparing((Item i) -> reportDate(i)).reversed());
        List<Object> years = new ArrayList<>();
        Map<String, Object> year = null;
        for (Item i : mine) {
            String y = String.valueOf(reportDate(i).getYear());
            if (year == null || !y.equals(year.get("year"))) {
                year = StandInServer.map("year", y, "value", new ArrayList<>());
                years.add(year);
            }
            @SuppressWarnings("unchecked") List<Object> values = (List<Object>) year.get("value");
            values.add(reportModel(i));
        }
        return StandInServer.ok(StandInServer.map("status", "true", "medicalTest", years));
    }

    /** A deleted or unknown report answers with an empty list, which the detail screen reads as "deleted". */
    private StandInServer.Reply report(String id, String patientId) {
        Item i = items.get(id);
        if (i == null || !i.kind.equals("report") || !i.patientId.equals(patientId)) {
            return StandInServer.ok(StandInServer.map("status", false, "medicalTest", new ArrayList<>()));
        }
        return StandInServer.ok(StandInServer.map("status", true, "medicalTest", reportModel(i)));
    }

    private StandInServer.Reply saveReport(StandInServer.Call c, String patientId) {
        if (c.p("name").isEmpty()) return StandInServer.ok(StandInServer.error("The report's name is required."));
        try {
            if (LocalDate.parse(c.p("testTakenDate"), REPORT_DATE).isAfter(LocalDate.now())) {
                return StandInServer.ok(StandInServer.error("The test date can't be in the future."));
            }
        } catch (DateTimeParseException e) {
            return StandInServer.ok(StandInServer.error("The test date " + c.p("testTakenDate") + " is not a date (dd/MM/yyyy)."));
        }
        Item i = save(c, "report", "medicalTestId", patientId);
        if (i == null) return StandInServer.ok(StandInServer.error("There is no report " + c.p("medicalTestId") + "."));
        return StandInServer.ok(StandInServer.map("status", true, "medicalTest", reportModel(i)));
    }

    private Map<String, Object> reportModel(Item i) {
        Map<String, Object> m = StandInServer.map("medicalTestId", i.id, "name", i.f("name"),
                "testTakenDate", i.f("testTakenDate"), "testCentre", i.f("testCentre"), "prescribedBy", i.f("prescribedBy"),
                "testResults", i.f("testResults"), "notes", i.f("notes"), "canEdit", true, "canDelete", true,
                "historyCount", i.events.size(), "attachments", attachments(i));
        return m;
    }

    private static LocalDate reportDate(Item i) {
        try {
            return LocalDate.parse(i.f("testTakenDate"), REPORT_DATE);
        } catch (DateTimeParseException e) {
            return LocalDate.MIN;
        }
    }

    // ------------------------------------------------------------------ any item: save, delete, history

    /**
     * Stores a new item (id field empty or "0") or updates the patient's item of that kind, recording each changed
     * field as a history event; null when the id names no such item.
     */
    private Item save(StandInServer.Call c, String kind, String idField, String patientId) {
        String id = c.p(idField);
        Item i;
        boolean added = id.isEmpty() || "0".equals(id);
        if (added) {
            i = new Item(String.valueOf(server.ids.incrementAndGet()), kind, patientId);
            items.put(i.id, i);
        } else {
            i = items.get(id);
            if (i == null || !i.kind.equals(kind) || !i.patientId.equals(patientId)) return null;
        }
        String actor = server.session(c).account.fullName;
        long now = System.currentTimeMillis();
        if (added) i.events.add(StandInServer.map("actor", actor, "dateCreated", now, "eventName", "INSERT", "propertyName", label(kind)));
        for (Map.Entry<String, String> e : c.params.entrySet()) {
            String key = e.getKey();
            if (NOT_ITEM_FIELDS.contains(key) || key.equals(idField)) continue;
            String value = e.getValue() == null ? "" : e.getValue().trim();
            if (key.equals("notes") && !kind.equals("report")) {
                if (!value.isEmpty()) i.notes.add(StandInServer.map("note", value, "dateCreated",
                        java.time.LocalDateTime.now().format(DateTimeFormatter.ofPattern("MMM dd yyyy HH:mm a", Locale.ENGLISH))));
                continue;
            }
            if (key.equals("attachmentId")) {
                i.attachmentIds.clear();
                for (String a : value.split(",")) {
                    if (uploads.containsKey(a.trim())) i.attachmentIds.add(a.trim());
                }
                continue;
            }
            String old = i.fields.put(key, value);
            if (!added && !value.equals(old == null ? "" : old)) {
                i.events.add(StandInServer.map("actor", actor, "dateCreated", now, "eventName", "UPDATE",
                        "propertyName", key, "oldValue", old == null ? "" : old, "newValue", value));
            }
        }
        return i;
    }

    private StandInServer.Reply delete(StandInServer.Call c, String orgId) {
        Item i = items.get(c.p("phrItemId"));
        if (i == null || !ownPatient(orgId, i.patientId)) return StandInServer.ok(StandInServer.error("There is no item " + c.p("phrItemId") + "."));
        items.remove(i.id);
        return StandInServer.ok(StandInServer.map("status", true, "value", label(i.kind) + " deleted"));
    }

    /** The history of one item: {status, history: [{events: [...]}]}, newest first. */
    private StandInServer.Reply history(StandInServer.Call c, String orgId) {
        Item i = items.get(c.p("itemId"));
        if (i == null || !ownPatient(orgId, i.patientId)) return StandInServer.ok(StandInServer.map("status", true, "history", new ArrayList<>()));
        List<Map<String, Object>> events = new ArrayList<>(i.events);
        java.util.Collections.reverse(events);
        return StandInServer.ok(StandInServer.map("status", true, "history",
                java.util.Collections.singletonList(StandInServer.map("events", events))));
    }

    /** Stops the session's patient's medication named by the path's last part: it ends today and is no longer ongoing. */
    private StandInServer.Reply stopMedication(StandInServer.Call c) {
        synchronized (server.lock) {
            String orgId = server.sessionOrg(c.token);
            if (orgId == null) return StandInServer.unauthorized();
            Item i = items.get(c.path.substring(c.path.lastIndexOf('/') + 1));
            if (i == null || !i.kind.equals("medication") || !ownPatient(orgId, i.patientId)) {
                return new StandInServer.Reply(404, StandInServer.error("There is no such medication."));
            }
            String today = LocalDate.now().format(REPORT_DATE);
            i.fields.put("medicationStatus", "Stopped");
            i.fields.put("longTerm", "false");
            i.fields.put("endDate", today);
            i.events.add(StandInServer.map("actor", server.session(c).account.fullName, "dateCreated", System.currentTimeMillis(),
                    "eventName", "UPDATE", "propertyName", "medicationStatus", "oldValue", "Ongoing", "newValue", "Stopped"));
            return StandInServer.ok(StandInServer.map("uuid", i.id, "longTerm", false, "endDate", today));
        }
    }

    private static String label(String kind) {
        return kind.equals("report") ? "Medical report" : Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
    }

    /** ICD-11 conditions the search looks in (reference data): code, name. */
    private static final String[][] ICD11 = {
            {"5A10", "Type 1 diabetes mellitus"}, {"5A11", "Type 2 diabetes mellitus"}, {"5A13", "Diabetes mellitus, other specified type"},
            {"BA00", "Essential hypertension"}, {"CA23", "Asthma"}, {"8A80", "Migraine"}, {"6A70", "Single episode depressive disorder"},
            {"FA20", "Rheumatoid arthritis"}, {"5A00", "Hypothyroidism"}, {"CA22", "Chronic obstructive pulmonary disease"}};

    /** The ICD-11 search (operations address, ?term=): {status: "success", result: [{code, name}]}. */
    private StandInServer.Reply icd11(StandInServer.Call c) {
        if (server.sessionOrg(c.token) == null) return StandInServer.unauthorized();
        String term = c.p("term").toLowerCase(Locale.ROOT);
        List<Object> result = new ArrayList<>();
        for (String[] e : ICD11) {
            if (!term.isEmpty() && (e[1].toLowerCase(Locale.ROOT).contains(term) || e[0].toLowerCase(Locale.ROOT).startsWith(term))) {
                result.add(StandInServer.map("code", e[0], "name", e[1]));
            }
        }
        return StandInServer.ok(StandInServer.map("status", "success", "result", result));
    }

    // ------------------------------------------------------------------ journal

    private StandInServer.Reply journal(StandInServer.Call c, String patientId) {
        int offset = Math.max(0, StandInServer.parseInt(c.p("offset"), 0));
        int max = StandInServer.parseInt(c.p("max"), 25);
        List<Thread> mine = new ArrayList<>();
        for (Thread t : threads) {
            if (t.patientId.equals(patientId)) mine.add(0, t); // newest first
        }
        List<Object> page = new ArrayList<>();
        for (int n = offset; n < mine.size() && n < offset + max; n++) {
            page.add(StandInServer.map("id", mine.get(n).id, "comments", mine.get(n).comments));
        }
        return StandInServer.ok(StandInServer.map("status", true, "count", (long) page.size(), "commentThreadList", page));
    }

    private StandInServer.Reply reply(StandInServer.Call c, String orgId) {
        Thread thread = null;
        for (Thread t : threads) {
            if (t.id.equals(c.p("commentThreadId")) && ownPatient(orgId, t.patientId)) thread = t;
        }
        if (thread == null) return StandInServer.ok(StandInServer.error("There is no journal entry " + c.p("commentThreadId") + "."));
        if (c.p("commentText").isEmpty()) return StandInServer.ok(StandInServer.error("The reply is empty."));
        Upload u = uploads.get(c.p("attachmentId"));
        Map<String, Object> comment = comment(c.p("commentText"), 3, server.session(c).account.fullName, u);
        thread.comments.add(comment);
        return StandInServer.ok(StandInServer.map("status", true, "comment", comment));
    }

    private Map<String, Object> comment(String text, int type, String author, Upload u) {
        List<Object> attachments = new ArrayList<>();
        if (u != null) attachments.add(attachment(u));
        return StandInServer.map("id", String.valueOf(server.ids.incrementAndGet()), "messageText", text,
                "dateCreatedTimezone", java.time.ZonedDateTime.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.ENGLISH)),
                "type", type, "creator", StandInServer.map("name", author), "attachments", attachments);
    }

    // ------------------------------------------------------------------ uploads

    /** The upload request (JSON: contextType, contentType, fileName, ...): an address to PUT the file to. */
    private StandInServer.Reply uploadAddress(StandInServer.Call c) {
        synchronized (server.lock) {
            if (server.sessionOrg(c.token) == null) return StandInServer.unauthorized();
            if (c.p("fileName").isEmpty()) return StandInServer.ok(StandInServer.error("The file has no name."));
            Upload u = new Upload(String.valueOf(server.ids.incrementAndGet()), server.newUuid(), c.p("fileName"), c.p("contentType"));
            uploads.put(u.id, u);
            return StandInServer.ok(StandInServer.map("status", true, "presignedUrl",
                    server.baseUrl() + "s3/" + u.uuid + "/" + u.fileName + "?X-Amz-Signature=" + server.newToken(),
                    "resourceId", u.id, "resourceUuid", u.uuid, "tagging", "contextType=" + c.p("contextType"), "acl", "private"));
        }
    }

    /** PUT stores the bytes at an address handed out; GET serves them back. */
    private StandInServer.Reply stored(StandInServer.Call c) {
        synchronized (server.lock) {
            Upload found = null;
            for (Upload u : uploads.values()) {
                if (c.path.equals("/s3/" + u.uuid + "/" + u.fileName)) found = u;
            }
            if (found == null) return new StandInServer.Reply(404, StandInServer.error("No such file."));
            if (c.method.equals("PUT")) {
                found.bytes = c.body;
                return StandInServer.ok(new byte[0]);
            }
            if (found.bytes == null) return new StandInServer.Reply(404, StandInServer.error("The file was never uploaded."));
            return StandInServer.ok(found.bytes);
        }
    }

    /** The app's Attachments model for an upload. */
    private Map<String, Object> attachment(Upload u) {
        String link = server.baseUrl() + "s3/" + u.uuid + "/" + u.fileName;
        return StandInServer.map("id", u.id, "title", u.fileName, "fileId", u.fileName, "link", link, "attachmentLink", link, "url", link);
    }

    private List<Object> attachments(Item i) {
        List<Object> out = new ArrayList<>();
        for (String id : i.attachmentIds) {
            if (uploads.containsKey(id)) out.add(attachment(uploads.get(id)));
        }
        return out;
    }

    // ------------------------------------------------------------------ helpers

    private List<Item> of(String patientId, String kind) {
        List<Item> out = new ArrayList<>();
        for (Item i : items.values()) {
            if (i.patientId.equals(patientId) && i.kind.equals(kind)) out.add(i);
        }
        return out;
    }

    private boolean ownPatient(String orgId, String patientId) {
        for (Map<String, Object> p : server.patientModels(orgId)) {
            if (String.valueOf(p.get("id")).equals(patientId)) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ audit log of an item

    /**
     * The audit log of one item (".../auditLog/{type}/history/{uuid}", PHRHistoryModel): one entry a save, newest
     * first, with the fields that save changed.
     */
    private StandInServer.Reply auditLog(StandInServer.Call c) {
        synchronized (server.lock) {
            String orgId = server.sessionOrg(c.token);
            if (orgId == null) return StandInServer.unauthorized();
            Item i = items.get(c.path.substring(c.path.lastIndexOf('/') + 1));
            List<Map<String, Object>> audit = new ArrayList<>();
            if (i != null && ownPatient(orgId, i.patientId)) {
                Map<String, Object> entry = null;
                for (Map<String, Object> e : i.events) {
                    if (entry == null || !e.get("dateCreated").equals(entry.get("createdDate")) || !e.get("eventName").equals(entry.get("eventType"))) {
                        entry = StandInServer.map("eventType", e.get("eventName"), "name", e.get("actor"), "createdDate", e.get("dateCreated"),
                                "createdDateString", java.time.Instant.ofEpochMilli((Long) e.get("dateCreated")).atZone(java.time.ZoneId.systemDefault())
                                        .format(DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.ENGLISH)), "changes", new ArrayList<>());
                        audit.add(0, entry);
                    }
                    if (e.get("eventName").equals("UPDATE")) {
                        @SuppressWarnings("unchecked") List<Object> changes = (List<Object>) entry.get("changes");
                        changes.add(StandInServer.map("propertyName", e.get("propertyName"), "oldValue", e.get("oldValue"), "newValue", e.get("newValue")));
                    }
                }
            }
            return StandInServer.ok(StandInServer.map("auditData", audit));
        }
    }

    // ------------------------------------------------------------------ social history

    /**
     * The patient's social history, one a patient, its value the JSON list of name/value pairs the form sent
     * ({status, socialhistory: {id, value}}); a save without an id updates the one stored.
     */
    private StandInServer.Reply socialHistory(StandInServer.Call c) {
        synchronized (server.lock) {
            String orgId = server.sessionOrg(c.token);
            if (orgId == null) return StandInServer.unauthorized();
            String patientId = c.p("patientId").isEmpty() ? c.p("patientUserId") : c.p("patientId");
            if (!ownPatient(orgId, patientId)) return StandInServer.ok(StandInServer.error("There is no patient " + patientId + " in this practice."));
            List<Item> stored = of(patientId, "socialHistory");
            if (c.path.endsWith("/saveSocialHistory")) {
                if (!stored.isEmpty() && (c.p("socialHistoryId").isEmpty() || c.p("socialHistoryId").equals("0"))) c.params.put("socialHistoryId", stored.get(0).id);
                if (save(c, "socialHistory", "socialHistoryId", patientId) == null) return StandInServer.ok(StandInServer.error("There is no social history " + c.p("socialHistoryId") + "."));
                stored = of(patientId, "socialHistory");
            }
            return StandInServer.ok(StandInServer.map("status", true, "socialhistory",
                    stored.isEmpty() ? null : StandInServer.map("id", stored.get(0).id, "value", stored.get(0).f("socialhistory"))));
        }
    }

    /** The dashboard's social history (KeyValueModel list): the stored value, if any. */
    private List<Object> socialHistoryDashboard(String patientId) {
        List<Object> out = new ArrayList<>();
        for (Item i : of(patientId, "socialHistory")) out.add(StandInServer.map("key", "socialhistory", "value", i.f("socialhistory")));
        return out;
    }
}
