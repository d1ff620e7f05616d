/*
 * Answers tracker and remote-monitoring calls from in-memory lists of entries, plans and day
 * notes, and each matched call runs while holding server.lock. route returns null for a path it
 * doesn't match. Every matched call needs a session, and monitoring calls (and
 * getAllTrackersForPatient with a packageId) also need a plan of the session's organisation. On
 * save, a reading is checked against the absolute limits of the catalogue field with the same
 * name, in the user's current unit, and is stored with that unit code. Only weight's first field
 * is converted when read in another unit. addPlan, track, addReading, attach and addTeamMember
 * seed the data directly.
 */
package stubs.server;

import static stubs.server.StandInServer.map;
import static stubs.server.StandInServer.ok;
import static stubs.server.StandInServer.unauthorized;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's routes for tracker readings and remote monitoring.
 * <p>
 * Trackers: the tracker template (clientApi/getTrackerTemplate, keyed by tracker name as TrackableModel reads it),
 * a patient's trackers with their last reading and plot (getAllTrackersForPatient, model TrackersForPatient), one
 * tracker's log grouped by month (getTrackerEntries, TrackerEntries), one entry (getTrackerEntry, TrackerDetail),
 * adding, updating, reviewing and deleting entries, and the signed-in user's unit settings (setUnitSettingsUsingToken,
 * UnitChange; read back by getUnitSettingsUsingToken). A reading is kept in the unit the user had chosen when it was sent and is listed in the unit chosen
 * now (kg and lb convert). The catalogue holds one tracker of each kind of entry; a reading's fields are checked against the limits of the
 * template field with the same name. A patient is tracked on the practice's default trackers, on those a test gives them (track) and on those of
 * the plans they are on.
 * <p>
 * Remote monitoring: the organisation's plans (getAllMonitoredPackagesForOrganization, model Package), the patients
 * on a plan (getMonitoredPatientsForPackage, Subscription), a plan's details (getMonitoredPackageDetails; with a patientId, that
 * patient's subscription as it was sent) and a patient added to a plan (addSubscriptionForpatient), the plan's care teams
 * (getMonitoredPackageTeam), a patient's stream on the plan: the readings of the plan's trackers and the day notes, grouped by
 * day (getTrackerEntryStreams, TrackerEntries) and a day note added (addDayNote).
 */
final class TrackerRoutes implements StandInServer.Area {

    /**
     * One tracker of the catalogue: id, name, the unit-setting key of a tracker with a unit setting (or null), and
     * its fields as name|unit|absMin|absMax|refMin|refMax|option;option..., where a field of a unit-set tracker holds
     * its limits for each unit code after "~" (unit|absMin|absMax|refMin|refMax). An option is value=label, "+" after
     * it when the option asks for the secondary value.
     */
    static final class Trackable {
        final String id, name, unitKey;
        /** Each field: name, unit, absMin, absMax, refMin, refMax, options; ranges: unit..refMax for unit codes 1, 2, ... */
        final List<String[]> fields = new ArrayList<>();
        final List<List<String[]>> ranges = new ArrayList<>();

        Trackable(String id, String name, String unitKey, String... fields) {
            this.id = id;
            this.name = name;
            this.unitKey = unitKey;
            for (String f : fields) {
                String[] alt = f.split("~");
                String[] main = Arrays.copyOf(alt[0].split("\\|", -1), 7);
                for (int i = 0; i < main.length; i++) if (main[i] == null) main[i] = "";
                List<String[]> r = new ArrayList<>();
                r.add(Arrays.copyOfRange(main, 1, 6));
                for (int i = 1; i < alt.length; i++) r.add(alt[i].split("\\|", -1));
                this.fields.add(main);
                this.ranges.add(r);
            }
        }

        /** The index of the field with this name, or -1. */
        int field(Object name) {
            for (int i = 0; i < fields.size(); i++) if (fields.get(i)[0].split("=")[0].equalsIgnoreCase(String.valueOf(name))) return i;
            return -1;
        }
    }

    /** The catalogue: one tracker of each kind whose entry screen IntentFactory picks (the seek-bar screen's scale, status and episode kinds each). */
    static final Map<String, Trackable> CATALOGUE = new LinkedHashMap<>();
    static {
        for (Trackable t : Arrays.asList(
                new Trackable("2", "Weight", "weight", "Weight|kg|1|500|40|120~lb|2.2|1100|88|265"),
                new Trackable("1", "Blood Pressure", null, "Systolic|mmHg|40|300|90|140", "Diastolic|mmHg|20|200|60|90"),
                new Trackable("3", "Blood Sugar", "bloodsugar",
                        "Reading Type||||||Fasting=Fasting;Before Meal=Before Meal;After Meal=After Meal;Random=Random;Basal Insulin=Basal Insulin",
                        "Blood Sugar|mg/dL|10|900|70|140~mmol/L|0.5|50|3.9|7.8", "Time|", "Date|", "Insulin|units|0|100||",
                        "Reading Method|", "Insulin at|", "Basal Insulin|units|0|100||"),
                new Trackable("51", "Blood Ketone", "bloodKetone", "ketoneType=Ketones||||||Negative=Negative;Trace=Trace;Positive=Positive+",
                        "ketoneValue=Ketone level|mmol/L|0|30|0|0.6~mg/dL|0|300|0|6"),
                new Trackable("57", "Fatigue", null, "scaleValue=Fatigue||0|3|||0=None;1=Mild;2=Moderate;3=Severe"),
                new Trackable("64", "Melena", null, "Melena||||||Yes=Yes;No=No"),
                new Trackable("71", "Hypoglycemia Episode", null, "glycemiaepisode=Hypoglycemia Episode||0|3|||0=None;1=Mild;2=Moderate;3=Severe"),
                new Trackable("4", "Exercise", null, "Date|", "Time|", "Duration|min|1|1440||", "Exercise Type|"),
                new Trackable("5", "Sleep", null, "Sleep Time|", "Wake Time|", "Duration|hours", "Sleep Quality|", "Interruptions|"),
                new Trackable("6", "Food", "foodUnit", "Food Item|", "Fluid Intake|", "CaloriesConsumed=Quantity|ml|0|5000||~fl oz|0|170||", "MealType|"),
                new Trackable("7", "Cholesterol", "cholesterol", "Total Cholesterol|mg/dL|50|1000|0|200~mmol/L|1.3|26|0|5.2",
                        "HDL|mg/dL|5|200|40|60~mmol/L|0.1|5.2|1|1.6", "LDL|mg/dL|10|600|0|100~mmol/L|0.3|15.5|0|2.6",
                        "Triglycerides|mg/dL|10|3000|0|150~mmol/L|0.1|34|0|1.7", "VLDL|mg/dL|0|300|2|30~mmol/L|0|7.8|0.1|0.8"),
                new Trackable("8", "Pulse", null, "Pulse|bpm|20|300|60|100", "Location|", "TrackedDuring|"),
                new Trackable("9", "Thyroid", null, "TSH|mIU/L|0|100|0.4|4", "TotalT4|mcg/dL|0|30|5|12", "FreeT4|ng/dL|0|10|0.8|1.8",
                        "TotalT3|ng/dL|0|500|80|200", "FreeT3|pg/mL|0|20|2.3|4.2", "Thyroglobulin|ng/mL|0|500||",
                        "AntiThyroglobulinantibody|IU/mL|0|5000||", "ThyroidPeroxidaseAntibodies|IU/mL|0|5000||"),
                new Trackable("14", "Creatinine", null, "Serum|mg/dL|0|30|0.6|1.3", "eGFR|mL/min/1.73m2|0|200|90|120", "Urine|mg/dL|0|500||", "Clearance|mL/min|0|300||"),
                new Trackable("15", "Oxygen Level", null, "OxygenLevelReading|", "oxygenlevel|%|50|100|95|100"),
                new Trackable("21", "Skin Condition", null, "Details|", "Location|"),
                new Trackable("48", "Pain", null, "Intensity||||||0=0;1=1;2=2;3=3;4=4;5=5;6=6;7=7;8=8;9=9;10=10", "Location|", "Duration|", "Trigger|", "Relief|"),
                new Trackable("49", "Joint Stiffness", null, "Level|", "Location|"),
                new Trackable("50", "Mood Tracker", null, "Mood|"),
                new Trackable("52", "ECG", null, "HR|bpm|20|300|60|100", "Classification|"),
                new Trackable("79", "Chest Circumference", "chestUnit", "ChestCircumference=Chest Circumference|cm|20|300||~in|8|120||"),
                new Trackable("86", "Metabolic Rate", "metabolicRate", "BaseMetabolicRate|kcal/day|0|10000||~kJ/day|0|42000||",
                        "RestingMetabolicRate|kcal/day|0|10000||~kJ/day|0|42000||", "TrackedDuring|"),
                new Trackable("87", "Metabolic Consumption", "metabolicConsumption", "MetabolicActivity|kcal/day|0|10000||~kJ/day|0|42000||",
                        "ThermicEffect|kcal/day|0|3000||~kJ/day|0|12600||", "TotalDailyMetabolic|kcal/day|0|15000||~kJ/day|0|63000||", "TrackedDuring|"))) {
            CATALOGUE.put(t.id, t);
        }
    }
    /** The tracker whose readings are uploaded recordings (its trackable id, as the app's log knows it). */
    static final String ECG = "52";
    /** The trackers every patient of the practice is tracked on. */
    static final List<String> DEFAULT_TRACKERS = Arrays.asList("2", "1");
    /** The unit-setting keys the app sends (setUnitSettingsUsingToken) and the codes each has. */
    static final String[][] UNIT_KEYS = {{"height", "3"}, {"weight", "2"}, {"waist", "2"}, {"temperature", "2"},
            {"bloodsugar", "2"}, {"cholesterol", "2"}, {"bloodKetone", "2"}, {"urineGlucose", "2"}, {"calorieUnit", "2"},
            {"chestUnit", "2"}, {"hipUnit", "2"}, {"glutathioneUnit", "2"}, {"lactateUnit", "2"}, {"foodUnit", "2"},
            {"metabolicRate", "2"}, {"metabolicConsumption", "2"}};

    static final class EntryRec {
        final String id, patientUserId, trackableId;
        List<Map<String, Object>> fields;
        /** The uploaded files kept with the entry (resource ids of the health record's uploads). */
        List<String> attachmentIds = new ArrayList<>();
        String note, zone, creator;
        long recordedAt;
        /** When the entry was added (addedDate). */
        final long added = System.currentTimeMillis();
        int unitCode = 1;
        boolean reviewed;

        EntryRec(String id, String patientUserId, String trackableId) {
            this.id = id;
            this.patientUserId = patientUserId;
            this.trackableId = trackableId;
        }

        int field(String name) {
            for (int i = 0; i < fields.size(); i++) if (name.equalsIgnoreCase(String.valueOf(fields.get(i).get("name")))) return i;
            return -1;
        }
    }

    static final class Plan {
        final String id, orgId, name, description;
        final List<String> trackables;
        final List<String> patients = new ArrayList<>();
        /** What was sent when each patient was added (addSubscriptionForpatient), by patient id. */
        final Map<String, Map<String, String>> subscriptions = new LinkedHashMap<>();
        /** The plan's care teams: team name -> members as {username, role}. */
        final Map<String, List<String[]>> teams = new LinkedHashMap<>();
        String lastUpdated = Instant.now().toString().replaceAll("\\.\\d+Z$", "Z");

        Plan(String id, String orgId, String name, String description, List<String> trackables) {
            this.id = id;
            this.orgId = orgId;
            this.name = name;
            this.description = description;
            this.trackables = trackables;
        }
    }

    /** A note written on a patient's day in a plan's log (addDayNote). */
    static final class DayNote {
        final String id, planId, patientUserId, text, creator, zone;
        final long at, created = System.currentTimeMillis();

        DayNote(String id, String planId, String patientUserId, String text, String creator, String zone, long at) {
            this.id = id;
            this.planId = planId;
            this.patientUserId = patientUserId;
            this.text = text;
            this.creator = creator;
            this.zone = zone;
            this.at = at;
        }
    }

    private final StandInServer server;
    final List<DayNote> notes = new ArrayList<>();
    final List<Plan> plans = new ArrayList<>();
    final List<EntryRec> entries = new ArrayList<>();
    /** Patient user id -> the trackers the patient keeps besides the practice's defaults. */
    final Map<String, List<String>> tracked = new LinkedHashMap<>();
    /** Account user id -> unit key -> code. */
    final Map<String, Map<String, Integer>> units = new LinkedHashMap<>();

    TrackerRoutes(StandInServer server) {
        this.server = server;
    }

    /** Stores a published plan of the organisation tracking the given trackers; returns its id. */
    String addPlan(String orgId, String name, String description, String... trackableIds) {
        synchronized (server.lock) {
            server.requireOrg(orgId);
            for (String t : trackableIds) if (!CATALOGUE.containsKey(t)) throw new IllegalArgumentException("no tracker " + t);
            Plan plan = new Plan(String.valueOf(server.ids.incrementAndGet()), orgId, name, description, Arrays.asList(trackableIds));
            plans.add(plan);
            return plan.id;
        }
    }

    /** The patient also keeps the given trackers of the catalogue. */
    void track(String patientUserId, String... trackableIds) {
        synchronized (server.lock) {
            for (String t : trackableIds) {
                if (!CATALOGUE.containsKey(t)) throw new IllegalArgumentException("no tracker " + t);
                tracked.computeIfAbsent(patientUserId, k -> new ArrayList<>()).add(t);
            }
        }
    }

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        String p = c.path;
        if (p.endsWith("/getAllMonitoredPackagesForOrganization") || p.endsWith("/getMonitoredPatientsForPackage")
                || p.endsWith("/getMonitoredPackageDetails") || p.endsWith("/addSubscriptionForpatient")
                || p.endsWith("/getMonitoredPackageTeam") || p.endsWith("/getTrackerEntryStreams") || p.endsWith("/addDayNote")
                || (p.endsWith("/getAllTrackersForPatient") && !c.p("packageId").isEmpty())) {
            synchronized (server.lock) {
                StandInServer.Session s = server.session(c);
                if (s == null) return unauthorized();
                if (p.endsWith("/getAllMonitoredPackagesForOrganization")) {
                    List<Object> list = new ArrayList<>();
                    for (Plan plan : plans) if (plan.orgId.equals(s.orgId)) list.add(plan(plan));
                    return ok(map("status", true, "ccPackage", list));
                }
                Plan plan = null;
                for (Plan x : plans) if (x.id.equals(c.p("packageId")) && x.orgId.equals(s.orgId)) plan = x;
                if (plan == null) return ok(map("status", false, "err", "No such monitoring plan."));
                if (p.endsWith("/getMonitoredPackageDetails")) return ok(details(plan, c.p("patientId")));
                if (p.endsWith("/getMonitoredPackageTeam")) return ok(map("status", true, "teams", teams(plan)));
                if (p.endsWith("/getTrackerEntryStreams")) return ok(streams(s, plan, c));
                if (p.endsWith("/getAllTrackersForPatient")) return ok(planTrackers(s, plan, c));
                if (p.endsWith("/addDayNote")) return ok(addDayNote(s, plan, c));
                if (p.endsWith("/getMonitoredPatientsForPackage")) {
                    List<Object> subs = new ArrayList<>();
                    // activefilter 0: active subscriptions, 1: ended ones (a subscription here does not end), 2: all.
                    if (!"1".equals(c.p("activefilter"))) for (String patientId : plan.patients) subs.add(subscription(plan, patientId));
                    return ok(map("status", true, "packageId", plan.id, "totalCount", subs.size(), "subscriptions", subs));
                }
                String patientId = c.p("patientId");
                Map<String, Object> patient = server.patientModel(patientId);
                if (patient == null) return ok(map("status", false, "err", "No such patient."));
                if (plan.patients.contains(patientId)) return ok(map("status", false, "err", patient.get("fullName") + " is already on " + plan.name + "."));
                if (!c.p("paymentFrequency").matches("[1-4]")) return ok(map("status", false, "err", "Choose how long the plan runs."));
                plan.patients.add(patientId);
                plan.subscriptions.put(patientId, new LinkedHashMap<>(c.params));
                return ok(map("status", true, "value", "Subscribed", "subscription", subscription(plan, patientId)));
            }
        }
        if (!(p.endsWith("/getTrackerTemplate") || p.endsWith("/getAllTrackersForPatient") || p.endsWith("/getTrackerEntries")
                || p.endsWith("/getTrackerEntry") || p.endsWith("/addTrackerEntry") || p.endsWith("/updateTrackerEntry")
                || p.endsWith("/reviewTrackerEntriesForPatient") || p.endsWith("/deleteTrackerEntry")
                || p.endsWith("/setUnitSettingsUsingToken") || p.endsWith("/getUnitSettingsUsingToken"))) {
            return null;
        }
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return unauthorized();
            if (p.endsWith("/getTrackerTemplate")) return ok(template());
            if (p.endsWith("/setUnitSettingsUsingToken")) return setUnits(s, c);
            if (p.endsWith("/getUnitSettingsUsingToken")) return ok(map("status", true, "userSettings", userSettings(s)));
            if (p.endsWith("/getAllTrackersForPatient")) return trackersForPatient(s, c.p("patientUserId"));
            if (p.endsWith("/getTrackerEntries")) return trackerEntries(s, c);
            if (p.endsWith("/getTrackerEntry")) {
                EntryRec e = find(c.p("entryId"));
                return ok(e == null ? map("status", false, "err", "No such tracker entry.") : map("status", true, "entry", entry(s, e), "events", new ArrayList<>()));
            }
            if (p.endsWith("/reviewTrackerEntriesForPatient")) {
                int n = 0;
                for (String id : c.p("entryIds").split(",")) {
                    EntryRec e = find(id.trim());
                    if (e != null && e.patientUserId.equals(c.p("patientUserId"))) {
                        e.reviewed = true;
                        n++;
                    }
                }
                return ok(n == 0 ? map("status", false, "err", "No such tracker entry.") : map("status", true, "value", n + " reviewed"));
            }
            if (p.endsWith("/deleteTrackerEntry")) {
                EntryRec e = find(c.p("trackerEntryId"));
                if (e == null || e.reviewed) return ok(map("status", false, "err", e == null ? "No such tracker entry." : "A reviewed entry can't be deleted."));
                entries.remove(e);
                return ok(map("status", true, "value", "Deleted"));
            }
            return saveEntry(s, c, p.endsWith("/updateTrackerEntry"));
        }
    }

    // ------------------------------------------------------------------ trackers

    /** The template map (TrackableModel by tracker name): each field with its options and limits, per unit code where units are set. */
    private Map<String, Object> template() {
        Map<String, Object> all = new LinkedHashMap<>();
        for (Trackable t : CATALOGUE.values()) {
            List<Object> fields = new ArrayList<>();
            for (int i = 0; i < t.fields.size(); i++) {
                String[] f = t.fields.get(i);
                String[] name = f[0].split("=");
                Map<String, Object> field = map("name", name[0], "label", name[name.length - 1], "type", !f[6].isEmpty() ? "radio" : f[2].isEmpty() ? "Text" : "Decimal",
                        "unit", f[1], "mandatory", i == 0);
                if (!f[2].isEmpty()) field.putAll(map("absMin", num(f[2]), "absMax", num(f[3])));
                if (!f[4].isEmpty()) field.putAll(map("refMin", num(f[4]), "refMax", num(f[5])));
                if (t.unitKey != null && !f[2].isEmpty()) {
                    Map<String, Object> refVal = new LinkedHashMap<>();
                    for (int u = 0; u < t.ranges.get(i).size(); u++) {
                        String[] g = t.ranges.get(i).get(u);
                        Map<String, Object> range = map("absMin", num(g[1]), "absMax", num(g[2]));
                        if (!g[3].isEmpty()) range.putAll(map("refMin", num(g[3]), "refMax", num(g[4])));
                        refVal.put(String.valueOf(u + 1), range);
                    }
                    field.put("refVal", refVal);
                }
                if (!f[6].isEmpty()) {
                    List<Object> options = new ArrayList<>();
                    for (String o : f[6].split(";")) {
                        String[] vl = o.replace("+", "").split("=");
                        options.add(map("id", String.valueOf(options.size() + 1), "value", vl[0], "name", vl[0], "label", vl[1], "showSecondary", o.endsWith("+")));
                    }
                    field.put("options", options);
                }
                fields.add(field);
            }
            all.put(t.name, map("trackableId", t.id, "type", 1, "num_fields", fields.size(), "fields", fields));
            // The general and metabolic entry screens look a tracker up by its name without spaces.
            if (t.id.equals("79") || t.id.equals("86") || t.id.equals("87")) all.put(t.name.replace(" ", ""), all.get(t.name));
        }
        return all;
    }

    private StandInServer.Reply trackersForPatient(StandInServer.Session s, String patientUserId) {
        if (server.patientModel(patientUserId) == null) return ok(map("status", false, "err", "No such patient."));
        List<Object> trackers = new ArrayList<>();
        int unreviewed = 0;
        for (String id : trackersOf(patientUserId)) {
            List<EntryRec> mine = entriesOf(patientUserId, id);
            for (EntryRec e : mine) if (!e.reviewed) unreviewed++;
            trackers.add(tracker(s, patientUserId, CATALOGUE.get(id), mine));
        }
        return ok(map("status", true, "trackers", trackers, "userSettings", userSettings(s),
                "patientUnreadCounts", map("unreviwedCount", unreviewed, "medicalReportCount", 0, "healthJournalCount", 0)));
    }

    private StandInServer.Reply trackerEntries(StandInServer.Session s, StandInServer.Call c) {
        String patientUserId = c.p("patientUserId");
        Trackable t = CATALOGUE.get(c.p("trackableId"));
        if (t == null || !trackersOf(patientUserId).contains(t.id)) return ok(map("status", false, "err", "The patient has no such tracker."));
        List<EntryRec> mine = new ArrayList<>();
        Long from = day(c.p("startDate"), c.p("timezoneOffset")), to = day(c.p("endDate"), c.p("timezoneOffset"));
        for (EntryRec e : entriesOf(patientUserId, t.id)) {
            if (from != null && e.recordedAt < from) continue;
            if (to != null && e.recordedAt >= to + 86_400_000L) continue;
            mine.add(e);
        }
        int max = StandInServer.parseInt(c.p("max"), 25);
        List<Object> groups = new ArrayList<>();
        Map<String, List<Object>> byMonth = new LinkedHashMap<>();
        for (EntryRec e : mine.subList(0, Math.min(mine.size(), Math.max(max, 0)))) {
            String month = zoned(e).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH));
            byMonth.computeIfAbsent(month, k -> new ArrayList<>()).add(entry(s, e));
        }
        for (Map.Entry<String, List<Object>> g : byMonth.entrySet()) {
            groups.add(map("month", g.getKey(), "value", g.getValue()));
        }
        Map<String, Object> r = map("status", true, "count", mine.size(), "tracker", tracker(s, patientUserId, t, mine),
                "entries", groups, "plotEntries", plot(s, t, mine), "userSettings", userSettings(s), "canReview", true, "canAddNote", true);
        if (!mine.isEmpty()) r.put("lastEntry", entry(s, mine.get(0)));
        return ok(r);
    }

    /** The trackers a patient is tracked on: the practice's defaults and those of the plans the patient is on. */
    List<String> trackersOf(String patientUserId) {
        List<String> out = new ArrayList<>(DEFAULT_TRACKERS);
        for (String t : tracked.getOrDefault(patientUserId, new ArrayList<>())) if (!out.contains(t)) out.add(t);
        for (Plan plan : plans) {
            if (!plan.patients.contains(patientUserId)) continue;
            for (String t : plan.trackables) if (!out.contains(t)) out.add(t);
        }
        return out;
    }

    /** Model monitoring.Package. */
    private Map<String, Object> plan(Plan plan) {
        int unreviewed = 0;
        for (String patientId : plan.patients)
            for (String t : plan.trackables)
                for (EntryRec e : entriesOf(patientId, t)) if (!e.reviewed) unreviewed++;
        List<Object> trackables = new ArrayList<>();
        for (String t : plan.trackables) {
            trackables.add(map("id", t, "frequencyOfMonitoring", "Daily", "loggingFrequency", "Daily",
                    "trackable", map("id", t, "name", CATALOGUE.get(t).name, "trackerType", Integer.parseInt(t), "hasThresholdAlert", true)));
        }
        return map("id", plan.id, "name", plan.name, "description", plan.description, "packageStatus", 2,
                "packageStatusText", "Published", "subscriptionsCount", plan.patients.size(), "unreviewCount", unreviewed,
                "lastUpdated", plan.lastUpdated, "trackables", trackables, "faq", new ArrayList<>(), "isCustomPackage", 0);
    }

    /** Model monitoring.Subscription: the patient on the plan, running from the payment date sent for the months chosen. */
    private Map<String, Object> subscription(Plan plan, String patientId) {
        Map<String, String> sent = plan.subscriptions.getOrDefault(patientId, new LinkedHashMap<>());
        int frequency = StandInServer.parseInt(sent.get("paymentFrequency"), 1), status = StandInServer.parseInt(sent.get("paymentStatus"), 1);
        java.time.LocalDate from;
        try {
            from = java.time.LocalDate.parse(sent.get("paymentDate"), DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        } catch (RuntimeException ex) {
            from = java.time.LocalDate.now();
        }
        java.time.LocalDate to = from.plusMonths(new int[]{1, 1, 3, 6, 12}[Math.max(0, Math.min(4, frequency))]);
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
        Map<String, Object> patient = server.patientModel(patientId);
        // The plan's patient rows (MonitoringPatientListAdapter) read the gender as M or F.
        patient.computeIfPresent("gender", (k, g) -> String.valueOf(g).replaceAll("^(.).*", "$1"));
        return map("id", plan.id + "-" + patientId, "patient", patient, "subscriptionStatus", 2,
                "paymentFrequency", new String[]{"", "1 Month", "3 Months", "6 Months", "12 Months"}[Math.max(0, Math.min(4, frequency))],
                "lastRenewed", from.format(shown), "nextRenewal", to.format(shown), "showExpiry", false, "invoiceSize", 1,
                "noOfDaysRemaining", java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), to),
                "lastInvoice", map("paymentStatus", status, "isFree", status == 7));
    }

    /** Model GetMonitoredPackageDetails: the plan, its prices (a plan stored without prices is free for every period), and with a patient id that patient's subscription with the plan's trackers. */
    private Map<String, Object> details(Plan plan, String patientId) {
        Map<String, Object> r = map("status", true, "ccPackage", plan(plan), "price", map("monthlyAllowed", true, "monthlyFees", "Free",
                "quarterlyAllowed", true, "quarterlyFees", "Free", "halfyearlyAllowed", true, "halfyearlyFees", "Free", "yearlyAllowed", true, "yearlyFees", "Free"));
        if (plan.patients.contains(patientId)) {
            Map<String, Object> sub = subscription(plan, patientId);
            sub.put("trackables", plan(plan).get("trackables"));
            r.put("subscription", sub);
        }
        return r;
    }

    /** Model GetMonitoredPackageTeam: each care team with its members (MonitoringMember, employeeUser). */
    private List<Object> teams(Plan plan) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<String[]>> t : plan.teams.entrySet()) {
            List<Object> members = new ArrayList<>();
            for (String[] m : t.getValue()) {
                StandInServer.Account a = server.accounts.get(m[0].toLowerCase(Locale.ROOT));
                members.add(map("id", a.userId, "role", m[1], "employeeUser", map("id", a.userId, "name", a.fullName, "phone", "")));
            }
            out.add(map("id", plan.id + "-" + out.size(), "name", t.getKey(), "members", members));
        }
        return out;
    }

    /** Model TrackerEntries: the patient's readings of the plan's trackers and the plan's day notes, newest first, a page grouped by day. */
    private Map<String, Object> streams(StandInServer.Session s, Plan plan, StandInServer.Call c) {
        String patientUserId = c.p("patientUserId");
        if (!plan.patients.contains(patientUserId)) return map("status", false, "err", "The patient is not on " + plan.name + ".");
        Long from = day(c.p("startDate"), c.p("timezoneOffset")), to = day(c.p("endDate"), c.p("timezoneOffset"));
        List<Object[]> rows = new ArrayList<>(); // {time, day, Entry}
        for (String t : plan.trackables) {
            for (EntryRec e : entriesOf(patientUserId, t)) rows.add(new Object[]{e.recordedAt, zoned(e), entry(s, e)});
        }
        for (DayNote n : notes) {
            if (n.planId.equals(plan.id) && n.patientUserId.equals(patientUserId)) rows.add(new Object[]{n.at, zoned(n.at, n.zone), note(n)});
        }
        rows.removeIf(r -> (from != null && (long) r[0] < from) || (to != null && (long) r[0] >= to + 86_400_000L));
        rows.sort(Comparator.comparingLong((Object[] r) -> (long) r[0]).reversed());
        int offset = Math.max(0, StandInServer.parseInt(c.p("offset"), 0)), max = StandInServer.parseInt(c.p("max"), 24);
        Map<String, List<Object>> byDay = new LinkedHashMap<>();
        for (Object[] r : rows.subList(Math.min(offset, rows.size()), Math.min(rows.size(), offset + Math.max(max, 0)))) {
            byDay.computeIfAbsent(((ZonedDateTime) r[1]).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)), k -> new ArrayList<>()).add(r[2]);
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : byDay.entrySet()) groups.add(map("day", g.getKey(), "value", g.getValue()));
        return map("status", true, "count", rows.size(), "entries", groups, "userSettings", userSettings(s), "canReview", true, "canAddNote", true);
    }

    /** Model TrackersForPatient for a plan's graphs: the plan's trackers with the patient's readings in the period sent. */
    private Map<String, Object> planTrackers(StandInServer.Session s, Plan plan, StandInServer.Call c) {
        String patientUserId = c.p("patientUserId");
        if (!plan.patients.contains(patientUserId)) return map("status", false, "err", "The patient is not on " + plan.name + ".");
        Long from = day(c.p("startDate"), c.p("timezoneOffset")), to = day(c.p("endDate"), c.p("timezoneOffset"));
        List<Object> trackers = new ArrayList<>();
        for (String t : plan.trackables) {
            List<EntryRec> mine = entriesOf(patientUserId, t);
            mine.removeIf(e -> (from != null && e.recordedAt < from) || (to != null && e.recordedAt >= to + 86_400_000L));
            trackers.add(tracker(s, patientUserId, CATALOGUE.get(t), mine));
        }
        return map("status", true, "trackers", trackers, "userSettings", userSettings(s));
    }

    private Map<String, Object> addDayNote(StandInServer.Session s, Plan plan, StandInServer.Call c) {
        if (!plan.patients.contains(c.p("patientUserId"))) return map("status", false, "err", "The patient is not on " + plan.name + ".");
        if (c.p("note").trim().isEmpty()) return map("status", false, "err", "Write the note.");
        long at = System.currentTimeMillis();
        try {
            at = Long.parseLong(c.p("date").trim());
        } catch (NumberFormatException ignored) {
        }
        notes.add(new DayNote(String.valueOf(server.ids.incrementAndGet()), plan.id, c.p("patientUserId"), c.p("note").trim(), s.account.fullName,
                c.p("tz").isEmpty() ? "UTC" : c.p("tz"), at));
        return map("status", true, "value", "Note added");
    }

    /** A day note as a log Entry: item entry type 2, written by the user who added it. */
    private Map<String, Object> note(DayNote n) {
        DateTimeFormatter time = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
        Map<String, Object> phr = map("id", n.id, "itemEntryType", "2", "noteEntryType", "1", "note", n.text, "creator", map("name", n.creator),
                "recordedTime", String.valueOf(n.at), "recordedTimeTimezone", zoned(n.at, n.zone).format(time),
                "dateCreatedTimezone", zoned(n.created, n.zone).format(DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.ENGLISH)));
        return map("id", n.id, "viewStatus", "1", "personalHealthRecordItemEntry", phr);
    }

    /** Stores a reading the patient sent from their own app, recorded now; returns its id. */
    String addReading(String patientUserId, String trackableId, String... values) {
        synchronized (server.lock) {
            Trackable t = CATALOGUE.get(trackableId);
            EntryRec e = new EntryRec(String.valueOf(server.ids.incrementAndGet()), patientUserId, trackableId);
            e.fields = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                e.fields.add(map("name", t.fields.get(i)[0], "label", t.fields.get(i)[0], "type", "Decimal", "unit", t.fields.get(i)[1], "value", values[i]));
            }
            e.note = "";
            e.recordedAt = System.currentTimeMillis();
            e.zone = "UTC";
            e.creator = String.valueOf(server.patientModel(patientUserId).get("fullName"));
            entries.add(e);
            return e.id;
        }
    }

    /** Keeps uploaded files of those names with the reading, as the patient's app sends an ECG's recording. */
    void attach(String readingId, String... fileNames) {
        synchronized (server.lock) {
            for (EntryRec e : entries) {
                if (!e.id.equals(readingId)) continue;
                for (String f : fileNames) e.attachmentIds.add(server.healthRecord().addUpload(f, new byte[]{1}));
            }
        }
    }

    /** Puts the account on the plan's care team of that name. */
    void addTeamMember(String planId, String team, String username, String role) {
        synchronized (server.lock) {
            server.requireAccount(username);
            for (Plan plan : plans) if (plan.id.equals(planId)) plan.teams.computeIfAbsent(team, k -> new ArrayList<>()).add(new String[]{username, role});
        }
    }

    /** The patient's entries of one tracker, newest first. */
    List<EntryRec> entriesOf(String patientUserId, String trackableId) {
        List<EntryRec> out = new ArrayList<>();
        for (EntryRec e : entries) {
            if (e.patientUserId.equals(patientUserId) && e.trackableId.equals(trackableId)) out.add(e);
        }
        out.sort(Comparator.comparingLong((EntryRec e) -> e.recordedAt).thenComparingLong(e -> Long.parseLong(e.id)).reversed());
        return out;
    }

    /** Model tracker_graph.Tracker. */
    Map<String, Object> tracker(StandInServer.Session s, String patientUserId, Trackable t, List<EntryRec> mine) {
        Map<String, Object> m = map("id", t.id, "trackableId", t.id, "trackerId", "pt-" + patientUserId + "-" + t.id,
                "name", t.name, "trackerType", t.id, "trackerTypeName", t.name, "status", "1", "canAddReadings", true,
                "hasAttachment", t.id.equals(ECG), "graphDashboard", true, "plotEntries", plot(s, t, mine));
        if (!mine.isEmpty()) m.put("lastEntry", entry(s, mine.get(0)));
        return m;
    }

    /** One series a numeric field, oldest reading first (model PlotEntrie / Value). */
    private List<Object> plot(StandInServer.Session s, Trackable t, List<EntryRec> mine) {
        List<Object> out = new ArrayList<>();
        for (String[] field : t.fields) {
            if (field[2].isEmpty()) continue;
            List<Object> values = new ArrayList<>();
            for (int k = mine.size() - 1; k >= 0; k--) {
                EntryRec e = mine.get(k);
                int i = e.field(field[0].split("=")[0]);
                if (i < 0 || value(s, e, i).isEmpty()) continue;
                ZonedDateTime z = zoned(e);
                values.add(map("id", e.id, "value", value(s, e, i), "recordedDate", e.recordedAt, "recordedTime", e.recordedAt,
                        "graphDateTime", String.valueOf(e.recordedAt), "timezone", e.zone,
                        "recordedDateTimezone", z.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)),
                        "recordedTimeTimezone", z.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH))));
            }
            // A field never filled in (blood sugar's insulin) gives no series of its own.
            if (out.isEmpty() || !values.isEmpty()) out.add(map("name", field[0].split("=")[0], "value", values));
        }
        return out;
    }

    /** Model tracker_log.Entry with its PersonalHealthRecordItemEntry. */
    Map<String, Object> entry(StandInServer.Session s, EntryRec e) {
        Trackable t = CATALOGUE.get(e.trackableId);
        List<Object> fields = new ArrayList<>();
        boolean breached = false;
        for (int i = 0; i < e.fields.size(); i++) {
            Map<String, Object> f = new LinkedHashMap<>(e.fields.get(i));
            String v = value(s, e, i);
            f.put("value", v);
            String[] limits = limits(s, t, e.fields.get(i).get("name"));
            if (limits != null && !limits[3].isEmpty()) {
                try {
                    double d = Double.parseDouble(v);
                    breached |= d < Double.parseDouble(limits[3]) || d > Double.parseDouble(limits[4]);
                    f.put("unit", limits[0]);
                } catch (NumberFormatException ignored) {
                }
            }
            fields.add(f);
        }
        ZonedDateTime z = zoned(e);
        List<Object> attachments = new ArrayList<>();
        for (String id : e.attachmentIds) {
            Map<String, Object> a = server.healthRecord().uploaded(id);
            if (a != null) attachments.add(a);
        }
        Map<String, Object> data = map("fields", fields);
        if (e.note != null && !e.note.isEmpty()) data.put("note", e.note);
        Map<String, Object> phr = map("id", e.id, "trackableId", e.trackableId, "trackerId", "pt-" + e.patientUserId + "-" + e.trackableId,
                "trackerName", t.name, "trackerType", e.trackableId, "itemEntryType", "1", "data", data,
                "recordedDate", String.valueOf(e.recordedAt), "recordedTime", String.valueOf(e.recordedAt),
                "recordedDateTimezone", z.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)),
                "recordedTimeTimezone", z.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)),
                "timezone", z.format(DateTimeFormatter.ofPattern("zzz", Locale.ENGLISH)), "dateCreated", String.valueOf(e.recordedAt),
                "addedDate", zoned(e.added, e.zone).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm:ss zzz", Locale.ENGLISH)),
                "canDelete", !e.reviewed, "hasAttachment", !attachments.isEmpty(), "attachments", attachments, "isValueBreached", breached, "status", "1",
                "creator", map("name", e.creator));
        return map("id", e.id, "viewStatus", e.reviewed ? "1" : "0", "isValueBreached", breached, "personalHealthRecordItemEntry", phr);
    }

    /** Field i of the entry as the user now reads it: weights convert between kg (1) and lb (2). */
    private String value(StandInServer.Session s, EntryRec e, int i) {
        String v = String.valueOf(e.fields.get(i).get("value"));
        int now = unitCode(s, e.trackableId);
        if (i != 0 || now == e.unitCode || !e.trackableId.equals("2")) return v;
        try {
            double d = Double.parseDouble(v) * (now == 2 ? 2.20462 : 1 / 2.20462);
            return String.valueOf(Math.round(d * 10) / 10.0);
        } catch (NumberFormatException ex) {
            return v;
        }
    }

    /** The limits (unit, absMin, absMax, refMin, refMax) of the named field in the user's current unit, or null for a field without limits. */
    private String[] limits(StandInServer.Session s, Trackable t, Object name) {
        int i = t.field(name);
        if (i < 0 || t.fields.get(i)[2].isEmpty()) return null;
        List<String[]> r = t.ranges.get(i);
        return r.get(Math.min(unitCode(s, t.id), r.size()) - 1);
    }

    private int unitCode(StandInServer.Session s, String trackableId) {
        String key = CATALOGUE.get(trackableId).unitKey;
        return key == null ? 1 : units(s).get(key);
    }

    // ------------------------------------------------------------------ saving

    private StandInServer.Reply saveEntry(StandInServer.Session s, StandInServer.Call c, boolean update) {
        String patientUserId = c.p("patientUserId"), trackableId = c.p("trackableId");
        // The screens shared with the patient's app (monitorClientApi) name the patient's tracker by its id alone.
        if (patientUserId.isEmpty() && trackableId.startsWith("pt-")) {
            patientUserId = trackableId.substring(3, trackableId.lastIndexOf('-'));
            trackableId = trackableId.substring(trackableId.lastIndexOf('-') + 1);
        }
        Trackable t = CATALOGUE.get(trackableId);
        if (t == null || !trackersOf(patientUserId).contains(t.id)) return ok(map("status", false, "err", "The patient has no such tracker."));
        EntryRec e = update ? find(c.p("trackerEntryId")) : new EntryRec(String.valueOf(server.ids.incrementAndGet()), patientUserId, t.id);
        if (e == null || !e.patientUserId.equals(patientUserId)) return ok(map("status", false, "err", "No such tracker entry."));
        if (e.reviewed) return ok(map("status", false, "err", "A reviewed entry can't be changed."));
        List<Map<String, Object>> fields = new ArrayList<>();
        String note;
        try {
            Map<?, ?> data = server.mapper.readValue(c.p("data"), Map.class);
            for (Object o : (List<?>) data.get("fields")) {
                Map<String, Object> f = new LinkedHashMap<>();
                for (Map.Entry<?, ?> x : ((Map<?, ?>) o).entrySet()) f.put(String.valueOf(x.getKey()), x.getValue() == null ? "" : String.valueOf(x.getValue()));
                fields.add(f);
            }
            note = data.get("note") == null ? "" : String.valueOf(data.get("note"));
        } catch (Exception ex) {
            return ok(map("status", false, "err", "The reading's data can't be read."));
        }
        // Each field with limits that holds a value is checked; an entry with no value at all is refused.
        boolean any = false;
        for (Map<String, Object> f : fields) {
            String v = String.valueOf(f.get("value")).trim();
            any |= !v.isEmpty();
            String[] limits = limits(s, t, f.get("name"));
            if (limits == null || v.isEmpty()) continue;
            try {
                double d = Double.parseDouble(v);
                if (d < Double.parseDouble(limits[1]) || d > Double.parseDouble(limits[2])) {
                    return ok(map("status", false, "err", f.get("name") + " must be between " + limits[1] + " and " + limits[2] + " " + limits[0] + "."));
                }
            } catch (NumberFormatException ex) {
                return ok(map("status", false, "err", "Enter the " + String.valueOf(f.get("name")).toLowerCase(Locale.ENGLISH) + " as a number."));
            }
        }
        // An ECG's reading is its recording: the files uploaded with it, which it can't be without.
        List<String> attached = new ArrayList<>();
        for (String id : c.p(update ? "updateAttachmentid" : "attachmentId").split(","))
            if (server.healthRecord().uploaded(id.trim()) != null) attached.add(id.trim());
        if (t.id.equals(ECG) && attached.isEmpty()) return ok(map("status", false, "err", "Attach the ECG recording."));
        if (!any && attached.isEmpty()) return ok(map("status", false, "err", "Enter the " + t.name.toLowerCase(Locale.ENGLISH) + " reading."));
        long at = 0;
        try {
            at = Long.parseLong(c.p("date"));
        } catch (NumberFormatException ignored) {
        }
        if (at <= 0) at = System.currentTimeMillis();
        if (at > System.currentTimeMillis() + 60_000) return ok(map("status", false, "err", "A reading can't be in the future."));
        e.fields = fields;
        e.attachmentIds = attached;
        e.note = note;
        e.recordedAt = at;
        e.zone = c.p("tz").isEmpty() ? "UTC" : c.p("tz");
        e.unitCode = unitCode(s, t.id);
        e.creator = s.account.fullName;
        if (!update) entries.add(e);
        Map<String, Object> phr = (Map<String, Object>) entry(s, e).get("personalHealthRecordItemEntry");
        return ok(map("status", true, "success", true, "entry", phr));
    }

    private StandInServer.Reply setUnits(StandInServer.Session s, StandInServer.Call c) {
        Map<String, Integer> mine = units(s);
        for (String[] k : UNIT_KEYS) {
            String sent = c.p(k[0].equals("calorieUnit") ? "caloriesburned" : k[0]);
            int code = StandInServer.parseInt(sent, 0);
            if (code >= 1 && code <= Integer.parseInt(k[1])) mine.put(k[0], code);
        }
        return ok(map("status", true, "userSettings", userSettings(s)));
    }

    private Map<String, Integer> units(StandInServer.Session s) {
        return units.computeIfAbsent(s.account.userId, k -> {
            Map<String, Integer> m = new LinkedHashMap<>();
            for (String[] u : UNIT_KEYS) m.put(u[0], 1);
            return m;
        });
    }

    /** Model UserSettings: the user's unit codes. */
    private Map<String, Object> userSettings(StandInServer.Session s) {
        Map<String, Object> m = map("id", "us-" + s.account.userId);
        for (Map.Entry<String, Integer> u : units(s).entrySet()) m.put(u.getKey(), String.valueOf(u.getValue()));
        return m;
    }

    // ------------------------------------------------------------------ helpers

    EntryRec find(String id) {
        for (EntryRec e : entries) if (e.id.equals(id)) return e;
        return null;
    }

    private static ZonedDateTime zoned(EntryRec e) {
        return zoned(e.recordedAt, e.zone);
    }

    private static ZonedDateTime zoned(long at, String zoneId) {
        ZoneId zone;
        try {
            zone = ZoneId.of(zoneId);
        } catch (RuntimeException ex) {
            zone = ZoneId.of("UTC");
        }
        return Instant.ofEpochMilli(at).atZone(zone);
    }

    /** The start of a day the log's filter names ("d-M-yyyy") at the sent UTC offset, or null. */
    private static Long day(String text, String offset) {
        ZoneId zone;
        try {
            zone = java.time.ZoneOffset.of(offset.trim());
        } catch (RuntimeException ex) {
            zone = ZoneId.of("UTC");
        }
        try {
            return java.time.LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("d-M-yyyy", Locale.ENGLISH)).atStartOfDay(zone).toInstant().toEpochMilli();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static Object num(String s) {
        return Double.parseDouble(s);
    }
}
