package stubs.server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The stand-in server's routes for appointments: list and calendar, filter, details, actions, booking, video
 * consultation. Appointments are kept here, in the organisation's time zone (the machine's), and answered in
 * the shapes of the app's models: ListPatientAppointments {status, appointments: [SingleAppointment], counts},
 * AppointmentDetails {status, appointment}. Actions change the stored appointment's state; the list and the
 * details show it afterwards.
 */
public final class AppointmentRoutes implements StandInServer.Area {

    /** stateId -> the state name the app shows (employeeState, "_" read as a space). */
    private static final String[] STATES = {"", "new", "confirmed", "cancelled", "rescheduled", "rejected",
            "new", "in_progress", "completed", "expired", "concluded", "confirmed", "not_visited"};
    private static final DateTimeFormatter DAY_STRING = DateTimeFormatter.ofPattern("dd MMMM yyyy, EEEE", Locale.ENGLISH);

    static final class Appt {
        final String id, uuid, orgId, patientId;
        String employeeId, type, stateId = "1", reason, note;
        long start, requestedStart;
        int minutes = 15;
        boolean rescheduled, bookedByAdmin, paid;

        Appt(String id, String uuid, String orgId, String patientId) {
            this.id = id;
            this.uuid = uuid;
            this.orgId = orgId;
            this.patientId = patientId;
        }
    }

    private final StandInServer server;
    private final List<Appt> appointments = new ArrayList<>();

    AppointmentRoutes(StandInServer server) {
        this.server = server;
    }

    // ------------------------------------------------------------------ Java API for tests

    /**
     * Stores an appointment of the patient with the account (its membership of the patient's organisation),
     * "video" or "clinic", starting at the given local time; state "1" (new). Returns its id.
     */
    public String add(String patientId, String doctorUsername, String type, LocalDateTime start) {
        synchronized (server.lock) {
            StandInServer.PatientRec p = patient(patientId);
            StandInServer.Employee e = server.requireAccount(doctorUsername).employees.get(p.orgId);
            Appt a = new Appt(String.valueOf(server.ids.incrementAndGet()), server.newUuid(), p.orgId, p.id);
            a.employeeId = e.id;
            a.type = type;
            a.start = a.requestedStart = millis(start);
            appointments.add(a);
            return a.id;
        }
    }

    /** The appointment's state id (1 new, 2 confirmed, 4 rescheduled, 5 rejected, 12 no-show, ...). */
    public String stateOf(String id) {
        synchronized (server.lock) {
            return find(id).stateId;
        }
    }

    /** The appointment's start (local time). */
    public LocalDateTime startOf(String id) {
        synchronized (server.lock) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(find(id).start), zone());
        }
    }

    // ------------------------------------------------------------------ routes

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        String p = c.path;
        if (p.endsWith("/adminServicesClientApi/listAllAppointments")) return withSession(c, this::list);
        if (p.endsWith("/adminServicesClientApi/getAppointmentDetails")) return withSession(c, this::details);
        return null;
    }

    private interface Handler {
        Object answer(StandInServer.Session s, StandInServer.Call c);
    }

    private StandInServer.Reply withSession(StandInServer.Call c, Handler h) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return StandInServer.unauthorized();
            return StandInServer.ok(h.answer(s, c));
        }
    }

    /**
     * listAllAppointments (a form POST): the organisation's appointments narrowed by state, type and provider;
     * "all" answers the first page of upcoming ones (soonest first) and of past ones (latest first), "future"
     * and "past" the next page of either from offset.
     */
    private Object list(StandInServer.Session s, StandInServer.Call c) {
        long now = System.currentTimeMillis();
        List<Appt> upcoming = new ArrayList<>(), past = new ArrayList<>();
        int confirmed = 0, fresh = 0;
        for (Appt a : appointments) {
            if (!a.orgId.equals(s.orgId) || !matches(a, c)) continue;
            (a.start >= now ? upcoming : past).add(a);
            if ("2".equals(a.stateId) || "11".equals(a.stateId)) confirmed++;
            if ("1".equals(a.stateId) || "6".equals(a.stateId)) fresh++;
        }
        upcoming.sort(Comparator.comparingLong(a -> a.start));
        past.sort(Comparator.comparingLong((Appt a) -> a.start).reversed());
        String swipe = c.p("swipe");
        int offset = Math.max(0, StandInServer.parseInt(c.p("offset"), 0));
        int max = StandInServer.parseInt(c.p("max"), 10);
        List<Object> page = new ArrayList<>();
        int upCount = swipe.equals("past") ? 0 : addPage(page, upcoming, swipe.equals("future") ? offset : 0, max);
        int pastCount = swipe.equals("future") ? 0 : addPage(page, past, swipe.equals("past") ? offset : 0, max);
        ZonedDateTime t = ZonedDateTime.now(zone());
        return StandInServer.map("status", true, "appointments", page,
                "totalAppointmentsCount", upcoming.size() + past.size(),
                "confirmedAppointmentCount", String.valueOf(confirmed), "newAppointmentCount", String.valueOf(fresh),
                "upcomingAppointmentsCount", String.valueOf(upCount), "upcomingAppointmentsTotalCount", String.valueOf(upcoming.size()),
                "pastAppointmentsCount", String.valueOf(pastCount), "pastAppointmentsTotalCount", String.valueOf(past.size()),
                "currentDate", t.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), "currentTime", String.valueOf(t.getHour() * 60 + t.getMinute()),
                "offset", offset, "max", max);
    }

    /**
     * The filter's choices: state ("0" all, "1" awaiting confirmation, "2" confirmed, "3" cancelled, rejected or
     * missed, "10" concluded), type ("1" in clinic, "2" video), provider (an employee id or uuid, "-1" any).
     */
    private boolean matches(Appt a, StandInServer.Call c) {
        String state = c.p("state");
        String[] group = {"1,4,6", "2,11", "3,5,12", "8,10"};
        if (!state.isEmpty() && !state.equals("0")) {
            String ids = state;
            for (String g : group) if (g.startsWith(state + ",") || g.endsWith("," + state)) ids = g;
            if (!("," + ids + ",").contains("," + a.stateId + ",")) return false;
        }
        String type = c.p("appointmentType");
        if (type.equals("1") && a.type.equals("video") || type.equals("2") && !a.type.equals("video")) return false;
        String employee = c.p("employeeId");
        if (!employee.isEmpty() && !employee.equals("-1")) {
            StandInServer.Employee e = employee(a);
            return e != null && (employee.equals(e.id) || employee.equals(e.uuid));
        }
        return true;
    }

    private int addPage(List<Object> page, List<Appt> from, int offset, int max) {
        int n = 0;
        for (int i = offset; i < from.size() && n < max; i++, n++) page.add(model(from.get(i)));
        return n;
    }

    private Object details(StandInServer.Session s, StandInServer.Call c) {
        Appt a = mine(s, c.p("appointmentId"));
        if (a == null) return StandInServer.error("No such appointment.");
        return StandInServer.map("status", true, "appointment", model(a));
    }

    // ------------------------------------------------------------------ the model

    /** The app's SingleAppointment. */
    private Map<String, Object> model(Appt a) {
        StandInServer.PatientRec p = patient(a.patientId);
        StandInServer.Employee e = employee(a);
        String doctor = doctorName(a);
        Map<String, Object> phr = StandInServer.map("gender", "Male".equalsIgnoreCase(p.gender) ? 1 : "Female".equalsIgnoreCase(p.gender) ? 2 : null);
        if (p.dateOfBirth != null) {
            phr.put("dateOfBirth", p.dateOfBirth);
            phr.put("age", java.time.Period.between(LocalDate.parse(p.dateOfBirth), LocalDate.now()).getYears());
        }
        Map<String, Object> user = StandInServer.map("id", p.id, "uuid", p.uuid, "name", p.fullName, "phr", phr);
        if (p.phone != null) user.put("phone", p.phone);
        String offering = a.type.equals("video") ? "Video consultation" : "Clinic consultation";
        String branchId = "br-" + a.orgId;
        ZoneId zone = zone();
        Map<String, Object> m = StandInServer.map("id", a.id, "uuid", a.uuid, "type", a.type,
                "stateId", a.stateId, "state", STATES[Integer.parseInt(a.stateId)], "employeeState", STATES[Integer.parseInt(a.stateId)],
                "paymentStatus", a.paid ? "2" : "1", "isPaid", a.paid,
                "startTime", a.start, "endTime", a.start + a.minutes * 60_000L, "sessionDuration", String.valueOf(a.minutes),
                "duetime", Math.max(0, (a.start - System.currentTimeMillis()) / 1000),
                "user", user, "patient", StandInServer.map("id", p.id, "uuid", p.uuid), "patientId", p.id,
                "requestedForEmployee", StandInServer.map("id", e.id, "uuid", e.uuid, "name", doctor),
                "organization", StandInServer.map("id", a.orgId, "name", server.orgs.get(a.orgId).name,
                        "timezone", StandInServer.map("name", zone.getId())),
                "organizationTimezone", StandInServer.map("name", zone.getId()),
                "timezone", TimeZone.getTimeZone(zone).getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH),
                "branch", StandInServer.map("id", branchId, "name", server.orgs.get(a.orgId).name),
                "serviceOffering", StandInServer.map("id", "so-" + a.orgId + (a.type.equals("video") ? "-1" : "-2"),
                        "name", offering, "offeringsType", a.type.equals("video") ? "VIDEO_CONSULTATION" : "PHYSICAL_CONSULTATION",
                        "scheduledDurationInMins", a.minutes),
                "isAppointmentRescheduledByDoctor", a.rescheduled, "isRescheduledByDoctor", a.rescheduled,
                "isAppointmentBookedByAdmin", a.bookedByAdmin, "showConfirmButton", true);
        dateFields(m, "requested", a.requestedStart, zone);
        if (a.rescheduled) dateFields(m, "scheduled", a.start, zone);
        if (a.reason != null) m.put("reason", a.reason);
        if (a.note != null) m.put("organizationNote", a.note);
        return m;
    }

    /** xDate (the day's first millisecond), xTime (minutes into the day), xDateString ("dd MMMM yyyy, EEEE"). */
    private static void dateFields(Map<String, Object> m, String prefix, long millis, ZoneId zone) {
        ZonedDateTime t = Instant.ofEpochMilli(millis).atZone(zone);
        m.put(prefix + "Date", String.valueOf(t.toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli()));
        m.put(prefix + "Time", String.valueOf(t.getHour() * 60 + t.getMinute()));
        m.put(prefix + "DateString", t.format(DAY_STRING));
        m.put(prefix + "DateStringcc", t.format(DAY_STRING));
    }

    // ------------------------------------------------------------------ helpers

    private static ZoneId zone() {
        return ZoneId.systemDefault();
    }

    private static long millis(LocalDateTime t) {
        return t.atZone(zone()).toInstant().toEpochMilli();
    }

    private StandInServer.PatientRec patient(String patientId) {
        for (StandInServer.PatientRec p : server.patients) {
            if (p.id.equals(patientId) || p.uuid.equals(patientId)) return p;
        }
        throw new IllegalArgumentException("no patient " + patientId);
    }

    private StandInServer.Employee employee(Appt a) {
        for (StandInServer.Account acc : server.accounts.values()) {
            StandInServer.Employee e = acc.employees.get(a.orgId);
            if (e != null && e.id.equals(a.employeeId)) return e;
        }
        return null;
    }

    private String doctorName(Appt a) {
        for (StandInServer.Account acc : server.accounts.values()) {
            StandInServer.Employee e = acc.employees.get(a.orgId);
            if (e != null && e.id.equals(a.employeeId)) return acc.fullName;
        }
        return null;
    }

    private Appt find(String id) {
        for (Appt a : appointments) {
            if (a.id.equals(id) || a.uuid.equals(id)) return a;
        }
        throw new IllegalArgumentException("no appointment " + id);
    }

    /** The session organisation's appointment with that id or uuid, or null. */
    private Appt mine(StandInServer.Session s, String id) {
        for (Appt a : appointments) {
            if (a.orgId.equals(s.orgId) && (a.id.equals(id) || a.uuid.equals(id))) return a;
        }
        return null;
    }
}
