package stubs.server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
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
        double fee;
        String invoiceId, sessionId, doctorToken, patientToken;
        Long sessionStarted;
        boolean rescheduled, bookedByAdmin, paid;

        Appt(String id, String uuid, String orgId, String patientId) {
            this.id = id;
            this.uuid = uuid;
            this.orgId = orgId;
            this.patientId = patientId;
        }
    }

    /** The video service's key the app is handed with a session (the SDK stand-in doesn't check it). */
    public static final String VIDEO_KEY = "stand-in-video-key";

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

    /** Sets the appointment's state id (as the patient's app or the portal would, e.g. "2" confirmed). */
    public void setState(String id, String stateId) {
        synchronized (server.lock) {
            find(id).stateId = stateId;
        }
    }

    /** Records the appointment's payment (paymentStatus "2"). */
    public void setPaid(String id) {
        synchronized (server.lock) {
            find(id).paid = true;
        }
    }

    /** The practice's note on the appointment (given when confirming, rejecting or rescheduling it), or null. */
    public String noteOf(String id) {
        synchronized (server.lock) {
            return find(id).note;
        }
    }

    /** Sets the consultation's fee, which charging it bills. */
    public void setFee(String id, double fee) {
        synchronized (server.lock) {
            find(id).fee = fee;
        }
    }

    /** The uuid of the bill that charging the appointment made, or null. */
    public String invoiceOf(String id) {
        synchronized (server.lock) {
            return find(id).invoiceId;
        }
    }

    /** The video call issued for the appointment: {session id, patient's token}, or null before it starts. */
    public String[] videoCall(String id) {
        synchronized (server.lock) {
            Appt a = find(id);
            return a.sessionId == null ? null : new String[]{a.sessionId, a.patientToken};
        }
    }

    /** The appointment's start (local time). */
    public LocalDateTime startOf(String id) {
        synchronized (server.lock) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(find(id).start), zone());
        }
    }

    /** Makes the organisation one doctor's own portal (portalType "individual"), or an organisation's ("VP"). */
    public void setPortalType(String orgId, String portalType) {
        synchronized (server.lock) {
            server.orgs.get(orgId).portalType = portalType;
        }
    }

    // ------------------------------------------------------------------ routes

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        String p = c.path;
        if (p.endsWith("/adminServicesClientApi/listAllAppointments")) return withSession(c, this::list);
        if (p.endsWith("/adminServicesClientApi/getAppointmentDetails")) return withSession(c, this::details);
        if (p.endsWith("/appointmentClientApi/getDetailsForOrgAppointmentView")) return withSession(c, this::calendarDoctors);
        if (p.endsWith("/appointmentClientApi/getConsultationsListForDoctor")) return withSession(c, this::calendarConsultations);
        if (p.endsWith("/appointmentClientApi/listCalendarViewForAdmin")) return withSession(c, this::calendar);
        if (p.endsWith("/adminServicesClientApi/adminConfirmAppointment")) return withSession(c, this::confirm);
        if (p.endsWith("/adminServicesClientApi/rejectAppointment")) return withSession(c, this::reject);
        if (p.endsWith("/adminServicesClientApi/rescheduleAppointment")) return withSession(c, this::reschedule);
        if (p.endsWith("/adminServicesClientApi/adminMakeNoShowAppointment")) return withSession(c, this::noShow);
        if (p.endsWith("/adminServicesClientApi/chargeConsultation")) return withSession(c, this::charge);
        if (p.endsWith("/appointments/getAvailableSlots")) return withSession(c, this::slots);
        if (p.endsWith("/administration/employee/search")) return withSession(c, this::providers);
        if (p.matches(".*/cc/employee/[^/]+")) return withSession(c, this::provider);
        if (p.endsWith("/adminServicesClientApi/addAppointment")) return withSession(c, this::book);
        if (p.endsWith("/videoConsultationClientApi/getDoctorVideoConsultationSession")) return withSession(c, this::videoSession);
        if (p.endsWith("/videoConsultationClientApi/startVideoSession")) return withSession(c, (s, call) -> videoState(s, call, "7"));
        if (p.endsWith("/videoConsultationClientApi/endVideoSession")) return withSession(c, (s, call) -> videoState(s, call, "8"));
        if (p.endsWith("/videoConsultationClientApi/liveVideoSession") || p.endsWith("/videoConsultationClientApi/alertRemoteParty")
                || p.endsWith("/videoConsultationClientApi/isVideoSessionEnded")) return withSession(c, (s, call) -> videoState(s, call, null));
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
     * missed, "10" concluded), type ("1" in clinic, "2" video), provider (an employee id or uuid, "-1" or "0" any).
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
        if (!employee.isEmpty() && !employee.equals("-1") && !employee.equals("0")) {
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

    // ------------------------------------------------------------------ calendar

    /** getDetailsForOrgAppointmentView: the practice's providers (DetailsForOrgAppointment.doctors) and its time zone. */
    private Object calendarDoctors(StandInServer.Session s, StandInServer.Call c) {
        List<Object> doctors = new ArrayList<>();
        for (StandInServer.Account acc : server.accounts.values()) {
            StandInServer.Employee e = acc.employees.get(s.orgId);
            if (e != null && e.enabled) doctors.add(StandInServer.map("id", e.id, "uuid", e.uuid, "name", acc.fullName));
        }
        return StandInServer.map("status", true, "doctors", doctors,
                "orgTimeZone", TimeZone.getTimeZone(zone()).getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH));
    }

    /**
     * getConsultationsListForDoctor (an individual portal): the doctor's consultations (ConsultationsListOrOrg.consultation),
     * the practice's location, and its time zone.
     */
    private Object calendarConsultations(StandInServer.Session s, StandInServer.Call c) {
        Map<String, Object> consultation = StandInServer.map("id", "br-" + s.orgId, "organizationName", server.orgs.get(s.orgId).name,
                "designation", person(s.account, s.account.employees.get(s.orgId)).get("designation"));
        return StandInServer.map("status", true, "consultation", Arrays.asList(consultation),
                "orgTimeZone", TimeZone.getTimeZone(zone()).getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH));
    }

    /**
     * listCalendarViewForAdmin: the days from startDate to endDate (d-M-yyyy) as half-hour rows of the working
     * day (09:00 to 17:00) and of any appointment outside it, each with the appointments that start in it (narrowed
     * by state, type and provider, "0" all) and whether it can still be booked (ahead, and free for the provider).
     */
    private Object calendar(StandInServer.Session s, StandInServer.Call c) {
        DateTimeFormatter dayFormat = DateTimeFormatter.ofPattern("d-M-yyyy"), time = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
        LocalDate from, to;
        try {
            from = LocalDate.parse(c.p("startDate"), dayFormat);
            to = c.p("endDate").isEmpty() ? from : LocalDate.parse(c.p("endDate"), dayFormat);
        } catch (DateTimeParseException e) {
            return StandInServer.map("status", false, "err", "Choose a day.");
        }
        String employee = c.p("employeeId");
        List<Object> rows = new ArrayList<>();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            java.util.TreeMap<Integer, List<Object>> slots = new java.util.TreeMap<>();
            for (int m = 9 * 60; m < 17 * 60; m += 30) slots.put(m, new ArrayList<>());
            for (Appt a : appointments) {
                LocalDateTime start = LocalDateTime.ofInstant(Instant.ofEpochMilli(a.start), zone());
                if (!a.orgId.equals(s.orgId) || !start.toLocalDate().equals(day) || !matches(a, c)) continue;
                slots.computeIfAbsent(start.getHour() * 60 + start.getMinute() / 30 * 30, k -> new ArrayList<>()).add(model(a));
            }
            String provider = employee.isEmpty() || employee.equals("0") ? null : providerId(s, employee);
            List<Integer> free = provider == null ? null : freeSlots(provider, day, null);
            for (Map.Entry<Integer, List<Object>> slot : slots.entrySet()) {
                LocalDateTime start = day.atStartOfDay().plusMinutes(slot.getKey());
                boolean canBook = millis(start) > System.currentTimeMillis() && (free == null || free.contains(slot.getKey()));
                rows.add(StandInServer.map("time", start.format(time), "canBook", canBook, "appointments", slot.getValue()));
            }
        }
        return StandInServer.map("status", true, "appointmentInDay", rows);
    }

    /** The employee id of the session organisation's provider with that id or uuid, or null. */
    private String providerId(StandInServer.Session s, String employee) {
        for (StandInServer.Account acc : server.accounts.values()) {
            StandInServer.Employee e = acc.employees.get(s.orgId);
            if (e != null && (e.id.equals(employee) || e.uuid.equals(employee))) return e.id;
        }
        return null;
    }

    // ------------------------------------------------------------------ actions

    /** Confirms a new or rescheduled appointment (as a walk-in when confirmAsWalkin is "1"). */
    private Object confirm(StandInServer.Session s, StandInServer.Call c) {
        Appt a = mine(s, c.p("appointmentId"));
        if (a == null) return StandInServer.error("No such appointment.");
        if (!Arrays.asList("1", "4", "6").contains(a.stateId)) return StandInServer.error("Only a new or rescheduled appointment can be confirmed.");
        a.stateId = "1".equals(c.p("confirmAsWalkin")) ? "11" : "2";
        if (!c.p("confirmNote").isEmpty()) a.note = c.p("confirmNote");
        return StandInServer.map("status", true, "appointment", model(a));
    }

    /** Rejects (cancels) an appointment that hasn't taken place, with the practice's note. */
    private Object reject(StandInServer.Session s, StandInServer.Call c) {
        Appt a = mine(s, c.p("appointmentId"));
        if (a == null) return StandInServer.error("No such appointment.");
        if (!Arrays.asList("1", "2", "4", "6", "11").contains(a.stateId)) return StandInServer.error("This appointment can no longer be cancelled.");
        a.stateId = "5";
        if (!c.p("rejectNote").isEmpty()) a.note = c.p("rejectNote");
        return StandInServer.map("status", true, "appointment", model(a));
    }

    /** Moves an appointment to a free slot of its doctor: scheduleDate (dd/MM/yyyy or dd-MM-yyyy), scheduleTime (minutes). */
    private Object reschedule(StandInServer.Session s, StandInServer.Call c) {
        Appt a = mine(s, c.p("appointmentId"));
        if (a == null) return StandInServer.error("No such appointment.");
        LocalDate day = day(c.p("scheduleDate"));
        int minutes = StandInServer.parseInt(c.p("scheduleTime"), -1);
        if (day == null || minutes < 0) return StandInServer.error("Choose a date and a time slot.");
        if (!freeSlots(a.employeeId, day, a).contains(minutes)) return StandInServer.error("That time is not free any more; choose another slot.");
        a.start = millis(day.atStartOfDay().plusMinutes(minutes));
        a.rescheduled = true;
        a.stateId = "4";
        if (!c.p("scheduleNote").isEmpty()) a.note = c.p("scheduleNote");
        return StandInServer.map("status", true, "appointment", model(a));
    }

    /** Marks a confirmed appointment as missed by the patient. */
    private Object noShow(StandInServer.Session s, StandInServer.Call c) {
        Appt a = mine(s, c.p("appointmentId"));
        if (a == null) return StandInServer.error("No such appointment.");
        if (!"2".equals(a.stateId) && !"11".equals(a.stateId)) return StandInServer.error("Only a confirmed appointment can be marked as not visited.");
        a.stateId = "12";
        return StandInServer.map("status", true, "appointment", model(a));
    }

    /**
     * Bills the consultation: the patient gets an unpaid bill of its fee among their bills (ConsultationRoutes), and
     * the appointment is paid once that bill is.
     */
    private Object charge(StandInServer.Session s, StandInServer.Call c) {
        Appt a = mine(s, c.p("appointmentId"));
        if (a == null) return StandInServer.error("No such appointment.");
        if (a.invoiceId != null) return StandInServer.error("This consultation is billed already.");
        boolean video = a.type.equals("video");
        a.invoiceId = server.consultations().addBill(a.patientId, video ? "VIDEO" : "APPOINTMENT",
                video ? "Video consultation" : "Clinic consultation", a.fee, 0);
        return StandInServer.map("status", true, "invoiceId", a.invoiceId);
    }

    /** getAvailableSlots: {"dd-MM-yyyy": [free start minutes]} for the doctor (employeeId, a uuid) on startDate. */
    private Object slots(StandInServer.Session s, StandInServer.Call c) {
        LocalDate day = day(c.p("startDate"));
        Map<String, Object> r = StandInServer.map("status", true);
        if (day == null) return r;
        String employeeId = null;
        for (StandInServer.Account acc : server.accounts.values()) {
            StandInServer.Employee e = acc.employees.get(s.orgId);
            if (e != null && (e.uuid.equals(c.p("employeeId")) || e.id.equals(c.p("employeeId")))) employeeId = e.id;
        }
        r.put(c.p("startDate"), employeeId == null ? new ArrayList<>() : freeSlots(employeeId, day, null));
        return r;
    }

    /** The doctor's half-hour slots from 09:00 to 17:00 that are still ahead and not taken (except by the one moving). */
    private List<Integer> freeSlots(String employeeId, LocalDate day, Appt moving) {
        List<Integer> free = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int m = 9 * 60; m < 17 * 60; m += 30) {
            long start = millis(day.atStartOfDay().plusMinutes(m));
            boolean taken = start <= now;
            for (Appt a : appointments) {
                if (a != moving && a.employeeId.equals(employeeId) && !Arrays.asList("3", "5", "12").contains(a.stateId)
                        && a.start < start + 30 * 60_000L && start < a.start + a.minutes * 60_000L) taken = true;
            }
            if (!taken) free.add(m);
        }
        return free;
    }

    // ------------------------------------------------------------------ booking

    /** employee/search (a JSON POST): a page (offset, numberOfRows) of the organisation's providers. */
    private Object providers(StandInServer.Session s, StandInServer.Call c) {
        List<Object> list = new ArrayList<>();
        for (StandInServer.Account acc : server.accounts.values()) {
            StandInServer.Employee e = acc.employees.get(s.orgId);
            if (e == null || !e.enabled) continue;
            Map<String, Object> m = person(acc, e);
            m.put("offeringsTypes", Arrays.asList("VIDEO_CONSULTATION", "PHYSICAL_CONSULTATION", "QUESTIONS"));
            m.put("honorific", "-1"); // no title: the filter's provider list names them by first and last name
            m.put("userRoles", Arrays.asList(StandInServer.map("name", "Doctor")));
            list.add(m);
        }
        int offset = Math.max(0, StandInServer.parseInt(c.p("offset"), 0));
        int rows = StandInServer.parseInt(c.p("numberOfRows"), 10);
        List<Object> page = list.subList(Math.min(offset, list.size()), Math.min(offset + Math.max(rows, 1), list.size()));
        return StandInServer.map("status", true, "count", list.size(), "employees", new ArrayList<>(page));
    }

    /**
     * employee/UUID: the provider with the services they offer at the practice's location and their weekly
     * timings there (09:00 to 17:00 every day), which the booking screen's choices are made from.
     */
    private Object provider(StandInServer.Session s, StandInServer.Call c) {
        String uuid = c.path.substring(c.path.lastIndexOf('/') + 1);
        for (StandInServer.Account acc : server.accounts.values()) {
            StandInServer.Employee e = acc.employees.get(s.orgId);
            if (e == null || !(e.uuid.equals(uuid) || e.id.equals(uuid))) continue;
            String branchId = "br-" + s.orgId;
            List<Object> offerings = new ArrayList<>(), slots = new ArrayList<>(), ids = new ArrayList<>();
            String[][] kinds = {{"-1", "VIDEO_CONSULTATION", "Video consultation"}, {"-2", "PHYSICAL_CONSULTATION", "Clinic consultation"}};
            for (String[] k : kinds) {
                String id = "so-" + s.orgId + k[0];
                ids.add(id);
                offerings.add(StandInServer.map("id", id, "name", k[2], "offeringsType", k[1], "scheduledDurationInMins", 15,
                        "branches", Arrays.asList(StandInServer.map("id", id + "-" + branchId, "branchId", branchId,
                                "organizationId", s.orgId, "serviceOfferingId", id, "status", "1", "cost", 0))));
            }
            for (String day : new String[]{"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY"}) {
                slots.add(StandInServer.map("dayOfWeek", day, "startTime", 9 * 60, "endTime", 17 * 60, "branchId", branchId,
                        "organizationId", s.orgId, "serviceOfferingIds", ids, "status", "1"));
            }
            Map<String, Object> m = person(acc, e);
            m.put("serviceOfferings", offerings);
            m.put("branches", Arrays.asList(StandInServer.map("id", branchId, "name", server.orgs.get(s.orgId).name)));
            m.put("timings", Arrays.asList(StandInServer.map("branchId", branchId, "slots", slots)));
            m.put("userRoles", Arrays.asList(StandInServer.map("name", "Doctor")));
            return m;
        }
        return StandInServer.error("No such provider.");
    }

    private static Map<String, Object> person(StandInServer.Account acc, StandInServer.Employee e) {
        String[] names = acc.fullName.split(" ", 2);
        return StandInServer.map("id", e.id, "uuid", e.uuid, "firstName", names[0], "lastName", names.length > 1 ? names[1] : "",
                "designation", "Physician");
    }

    /**
     * addAppointment (a form POST): books the patient with the provider (employeeId, a uuid) on appointmentDate
     * (dd/MM/yyyy) at appointmentTime (minutes), type "1" in clinic or "2" video; a time that isn't a free slot
     * of the provider is refused.
     */
    private Object book(StandInServer.Session s, StandInServer.Call c) {
        StandInServer.PatientRec p = null;
        for (StandInServer.PatientRec x : server.patients) {
            if (x.orgId.equals(s.orgId) && (x.id.equals(c.p("patientId")) || x.uuid.equals(c.p("patientId")))) p = x;
        }
        if (p == null) return StandInServer.error("Choose a patient of the practice.");
        String employeeId = null;
        for (StandInServer.Account acc : server.accounts.values()) {
            StandInServer.Employee e = acc.employees.get(s.orgId);
            if (e != null && (e.uuid.equals(c.p("employeeId")) || e.id.equals(c.p("employeeId")))) employeeId = e.id;
        }
        LocalDate day = day(c.p("appointmentDate"));
        int minutes = StandInServer.parseInt(c.p("appointmentTime"), -1);
        if (employeeId == null || day == null || minutes < 0) return StandInServer.error("Choose a provider, a date and a time slot.");
        if (!freeSlots(employeeId, day, null).contains(minutes)) return StandInServer.error("That time is already taken; choose another slot.");
        Appt a = new Appt(String.valueOf(server.ids.incrementAndGet()), server.newUuid(), s.orgId, p.id);
        a.employeeId = employeeId;
        a.type = "2".equals(c.p("type")) ? "video" : "clinic";
        a.start = a.requestedStart = millis(day.atStartOfDay().plusMinutes(minutes));
        a.bookedByAdmin = true;
        if (!c.p("reason").isEmpty()) a.reason = c.p("reason");
        appointments.add(a);
        return StandInServer.map("status", true, "appointment", model(a));
    }

    // ------------------------------------------------------------------ video consultation

    /**
     * getDoctorVideoConsultationSession: a confirmed (or running) video appointment gets its call: the video
     * service's key, a session id and one token for the doctor and one for the patient, issued once an appointment.
     */
    private Object videoSession(StandInServer.Session s, StandInServer.Call c) {
        Appt a = mine(s, c.p("appointmentId"));
        if (a == null) return StandInServer.error("No such appointment.");
        if (!a.type.equals("video") || !Arrays.asList("2", "7").contains(a.stateId)) {
            return StandInServer.error("Only a confirmed video appointment can be started.");
        }
        if (a.sessionId == null) {
            a.sessionId = "session-" + a.uuid;
            a.doctorToken = "T1==" + server.newToken();
            a.patientToken = "T1==" + server.newToken();
        }
        StandInServer.PatientRec p = patient(a.patientId);
        return StandInServer.map("status", true, "key", VIDEO_KEY, "appointment", StandInServer.map("id", a.id,
                "sessionId", a.sessionId, "doctorToken", a.doctorToken, "patientToken", a.patientToken,
                "sessionDuration", String.valueOf(a.minutes), "sessionSeconds", String.valueOf(a.minutes * 60),
                "sessionStartTime", String.valueOf(a.start), "sessionEndTime", String.valueOf(a.start + a.minutes * 60_000L),
                "patient", StandInServer.map("id", p.id, "uuid", p.uuid, "name", p.fullName)));
    }

    /** The call's progress: started ("7", in progress), ended ("8", completed), or only asked about (null). */
    private Object videoState(StandInServer.Session s, StandInServer.Call c, String stateId) {
        Appt a = mine(s, c.p("appointmentId"));
        if (a == null || a.sessionId == null) return StandInServer.error("This appointment has no video session.");
        if (stateId != null) {
            a.stateId = stateId;
            if (stateId.equals("7") && a.sessionStarted == null) a.sessionStarted = System.currentTimeMillis();
        }
        return StandInServer.map("status", true, "appointment", model(a));
    }

    private static LocalDate day(String text) {
        for (String pattern : new String[]{"dd/MM/yyyy", "dd-MM-yyyy"}) {
            try {
                return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern));
            } catch (DateTimeParseException ignored) {
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ the model

    /** The app's SingleAppointment. */
    private Map<String, Object> model(Appt a) {
        StandInServer.PatientRec p = patient(a.patientId);
        StandInServer.Employee e = employee(a);
        String doctor = doctorName(a);
        boolean paid = a.paid || a.invoiceId != null && server.consultations().billStatus(a.invoiceId) == 2;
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
                "paymentStatus", paid ? "2" : "1", "isPaid", paid,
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
        if (a.sessionStarted != null) m.put("sessionStartDate", a.sessionStarted);
        if (a.invoiceId != null) m.put("invoice", StandInServer.map("id", a.invoiceId, "currencyCode", "USD", "totalAmount", a.fee));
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

    /** The stored appointments, for the other areas' routes (read under server.lock). */
    List<Appt> stored() {
        return appointments;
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
