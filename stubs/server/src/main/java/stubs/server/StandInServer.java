/*
 * Stand-in for the practice's backend, which can't be had here.
 *
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver, replies written with Jackson) with an
 * in-memory store. It serves the endpoints the app calls for signing in and for the dashboard's first
 * calls, in the reply shapes the app's own model classes parse (DoctorValidationWithUserName,
 * DoctorLogin, GetOrganizationInfo, AllPatients, ...). Every answer is computed from what was stored
 * through the Java API below or sent by the app: sign-in checks the password of a stored account, a
 * token opens a session, the patients list is searched and paged from the stored patients.
 *
 * Routing goes by path suffix, so the roots the app is configured with (BASE_URL ".../api/",
 * BASE_URL_CC_API ".../cc/", BASE_OPERATIONS_URL ".../ops/", or the organisation's addresses that
 * ChooseAccountActivity hands to ApiEndpoints.configureUrls(..., "0")) don't matter much. The
 * organisations it lists point back at this server: apiUrl = http://127.0.0.1:PORT (mode "0" adds
 * "/api/"), ccapiUrl = .../cc and operationUrl = .../ops (mode "0" adds "/").
 *
 * Each request line is logged to stderr; an unknown path gets 404 with a JSON error body.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {

    /** The feature that DoctorLoginServiceCallback requires before it lets an account into the app. */
    public static final String FEATURE_DIRECT_WEB = "patient_onboarding.patient_self_registration.direct_web";

    /** Subscription status names: the app locks the practice for TRIAL_EXPIRED, CANCELLED and EXPIRED. */
    public static final String STATUS_ACTIVE = "ACTIVE";
    public static final String STATUS_TRIAL_EXPIRED = "TRIAL_EXPIRED";

    /** Authorities (permission names) the app checks; a stored account gets them all unless a test narrows them. */
    public static final List<String> ALL_AUTHORITIES = Collections.unmodifiableList(Arrays.asList(
            "emp.appointment.cancel.edit", "emp.appointment.confirm.add", "emp.appointment.list.view",
            "emp.appointment.reschedule.add", "emp.appointment.schedule.add", "emp.blog.view",
            "emp.medication_prescription.add", "emp.monitoring_plans.add_edit",
            "emp.monitoring_plans.assign_patient.add", "emp.monitoring_plans.patient_list.view",
            "emp.notification.contact_settings.edit", "emp.patient_feedback.admin_general_feedback.add",
            "emp.patient_management.details_access", "emp.patient_management.patient.add",
            "emp.patient_management.patient_basic_profile.edit",
            "emp.patient_management.patient_basic_profile.patientrecord_edit",
            "emp.patient_management.patient_basic_profile.view", "emp.patient_management.patient_category.add",
            "emp.patient_management.patient_category.edit", "emp.patient_management.patient_details.view",
            "emp.patient_management.patient_enable_disable.edit",
            "emp.patient_management.patient_health_journal.comment",
            "emp.patient_management.patient_health_journal.view",
            "emp.patient_management.patient_health_profile.add",
            "emp.patient_management.patient_health_profile.delete",
            "emp.patient_management.patient_health_profile.edit",
            "emp.patient_management.patient_health_profile.stop_medication",
            "emp.patient_management.patient_health_profile.view", "emp.patient_management.patient_list.view",
            "emp.patient_management.patient_medical_report.add",
            "emp.patient_management.patient_medical_report.delete",
            "emp.patient_management.patient_medical_report.download",
            "emp.patient_management.patient_medical_report.edit",
            "emp.patient_management.patient_medical_report.view",
            "emp.patient_management.patient_medical_report_list.view",
            "emp.patient_management.patient_tracker.add", "emp.patient_management.patient_tracker.delete",
            "emp.patient_management.patient_tracker.edit", "emp.patient_management.patient_tracker.view",
            "emp.patient_management.questionnaires.list_view", "emp.patient_portal.home_page_menu.edit",
            "emp.patient_setting.patient_registration.edit", "emp.payment.any_bill.view",
            "emp.payment.clinic_bill.edit", "emp.payment.clinic_bill.view", "emp.payment.clinic_bill_offline.view",
            "emp.payment.currency.edit",
            "emp.payment.gateway.edit", "emp.role_management.fetch_all_doctor_items",
            "emp.service_management.reassign_text_consultation.edit",
            "emp.service_management.text_consultation.edit", "emp.services.clinic_consultation_availability",
            "emp.services.consultation_note.add", "emp.services.consultation_note.download_view",
            "emp.services.consultation_note.list_view", "emp.services.consultation_note.view",
            "emp.services.monitor_patient_availability", "emp.services.text_consultation.details_view",
            "emp.services.text_consultation.list_view", "emp.services.text_consultation.send_reminder",
            "emp.services.video_consultation_availability", "emp.user_management.change_email.edit",
            "emp.user_management.change_password.edit", "emp.user_management.mobile_app.edit",
            "emp.user_management.user_level_notification.edit", "emp.user_management.user_level_unit.edit",
            "emp.user_management.vp_setting.all_features", "emp.virtual_practice.business_address.edit",
            "emp.virtual_practice.name.edit", "emp.virtual_practice.primary_user.edit",
            "emp.virtual_practice.timezone.edit"));

    /** The organisation feature matrix a new organisation gets. */
    public static final List<String> DEFAULT_FEATURES = Collections.unmodifiableList(Arrays.asList(
            FEATURE_DIRECT_WEB, "core_settings.provider_patient_poweredby"));

    // ------------------------------------------------------------------ store

    static final class Org {
        final String id;
        final String uuid;
        String name;
        boolean subscriptionActive;
        /** The practice reads the health journals that patients share with it. */
        boolean viewDailyLogFromPatient = true;
        /** The practice's in-clinic and video appointment services are on (organization.clinicService / videoService). */
        boolean clinicService = true, videoService = true;
        /** The practice offers patients questionnaires (metaData questionnaireEnabled) and its patient portal (configuration.patientPortalEnabled). */
        boolean questionnaireEnabled = true, patientPortalEnabled = true;
        /** organization.portalType: "VP", or "individual" for one doctor's own portal. */
        String portalType = "VP";
        List<String> features = new ArrayList<>(DEFAULT_FEATURES);

        Org(String id, String uuid, String name) {
            this.id = id;
            this.uuid = uuid;
            this.name = name;
        }
    }

    /** The account's membership of one organisation. */
    static final class Employee {
        final String id;
        final String uuid;
        boolean enabled = true;

        Employee(String id, String uuid) {
            this.id = id;
            this.uuid = uuid;
        }
    }

    static final class Account {
        final String userId;
        final String uuid;
        final String nodeId;
        final String username;
        String password;
        String fullName;
        boolean emailVerified = true;
        /** The account is a health professional's assistant (isHPAssistant), not a provider. */
        boolean hpAssistant;
        List<String> authorities = new ArrayList<>(ALL_AUTHORITIES);
        final Map<String, Employee> employees = new LinkedHashMap<>(); // orgId -> membership

        Account(String userId, String uuid, String nodeId, String username, String password) {
            this.userId = userId;
            this.uuid = uuid;
            this.nodeId = nodeId;
            this.username = username;
            this.password = password;
        }
    }

    static final class Session {
        final String token;
        final Account account;
        final String orgId;

        Session(String token, Account account, String orgId) {
            this.token = token;
            this.account = account;
            this.orgId = orgId;
        }
    }

    static final class PatientRec {
        final String id;
        final String uuid;
        final String orgId;
        String fullName;
        String gender;
        String dateOfBirth;
        String phone;
        String email;
        boolean enabled = true;
        boolean approved = true;
        /** The patient shares their health journal with the practice (ProfileInfo.showDailyLogsToVp). */
        boolean showDailyLogsToVp = true;
        LocalDate joinedOn = LocalDate.now();

        PatientRec(String id, String uuid, String orgId) {
            this.id = id;
            this.uuid = uuid;
            this.orgId = orgId;
        }
    }

    static final class Notification {
        final String id;
        final String userId;
        final String content;
        final String createdTs;
        boolean read;
        /** The item it is about, as the app's linkToContext ({"linkToContext": {module, action, ...}}), or null. */
        String link;

        Notification(String id, String userId, String content, String createdTs) {
            this.id = id;
            this.userId = userId;
            this.content = content;
            this.createdTs = createdTs;
        }
    }

    final Object lock = new Object();
    final Map<String, Org> orgs = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>(); // lower-case username -> account
    /** Password resets asked for through the app's forgot-password screen. */
    public final ForgotPasswordRoutes passwordResets = new ForgotPasswordRoutes(u -> {
        synchronized (lock) {
            Account a = accounts.get(u.toLowerCase(Locale.ROOT));
            return a == null ? null : a.username;
        }
    });
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final List<PatientRec> patients = new ArrayList<>();
    private final List<Notification> notifications = new ArrayList<>();
    private final List<Map<String, String>> devices = new ArrayList<>();
    /** Each area's routes (one file an area, registered here in one line); the first that answers a path wins. */
    final List<Area> areas = Arrays.asList(
            new SignInPathRoutes(this),
            new PatientDetailsRoutes(this),
            new HealthRecordRoutes(this),
            new TrackerRoutes(this),
            new AppointmentRoutes(this),
            new ConsultationRoutes(this),
            new NotificationRoutes(this),
            new SettingsRoutes(this),
            new HelpRoutes(this));

    /** One area's routes: the reply for a path it serves, or null. */
    interface Area {
        Reply route(Call c);
    }
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    final AtomicInteger ids = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();
    final ObjectMapper mapper = new ObjectMapper();

    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;

    /** A server on a free loopback port (chosen at start). */
    public StandInServer() {
        this(0);
    }

    /** A server on the given loopback port; 0 picks a free one. */
    public StandInServer(int port) {
        this.requestedPort = port;
    }

    // ------------------------------------------------------------------ lifecycle

    public synchronized StandInServer start() throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        System.err.println("[stand-in] listening on " + baseUrl());
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public synchronized int getPort() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The three roots the app's resources name (BASE_URL, BASE_URL_CC_API, BASE_OPERATIONS_URL). */
    public String apiRoot() {
        return baseUrl() + "api/";
    }

    public String ccRoot() {
        return baseUrl() + "cc/";
    }

    public String opsRoot() {
        return baseUrl() + "ops/";
    }

    // ------------------------------------------------------------------ Java API for tests

    /**
     * Stores an account (or adds another organisation to an existing one) with the given password, a
     * member of organisation orgId (created with orgName when new). Returns the account's user id.
     */
    public String addAccount(String username, String password, String orgId, String orgName) {
        synchronized (lock) {
            Org org = orgs.get(orgId);
            if (org == null) {
                org = new Org(orgId, newUuid(), orgName);
                orgs.put(orgId, org);
            } else if (orgName != null && !orgName.isEmpty()) {
                org.name = orgName;
            }
            String key = username.trim().toLowerCase(Locale.ROOT);
            Account account = accounts.get(key);
            if (account == null) {
                account = new Account(String.valueOf(ids.incrementAndGet()), newUuid(),
                        "node-" + ids.incrementAndGet(), username.trim(), password);
                account.fullName = nameFromUsername(username.trim());
                accounts.put(key, account);
            } else {
                account.password = password;
            }
            if (!account.employees.containsKey(orgId)) {
                account.employees.put(orgId, new Employee(String.valueOf(ids.incrementAndGet()), newUuid()));
            }
            return account.userId;
        }
    }

    /** Marks the organisation's subscription active (or back to expired). Never active by default. */
    public void setSubscriptionActive(String orgId, boolean active) {
        synchronized (lock) {
            requireOrg(orgId).subscriptionActive = active;
        }
    }

    /** Replaces the organisation's feature matrix (e.g. without FEATURE_DIRECT_WEB for a web-only account). */
    public void setFeatures(String orgId, String... features) {
        synchronized (lock) {
            requireOrg(orgId).features = new ArrayList<>(Arrays.asList(features));
        }
    }

    /** Replaces the account's authorities. */
    public void setAuthorities(String username, String... authorities) {
        synchronized (lock) {
            requireAccount(username).authorities = new ArrayList<>(Arrays.asList(authorities));
        }
    }

    public void setFullName(String username, String fullName) {
        synchronized (lock) {
            requireAccount(username).fullName = fullName;
        }
    }

    /** Turns the organisation's in-clinic and video appointment services on or off. */
    public void setAppointmentServices(String orgId, boolean clinic, boolean video) {
        synchronized (lock) {
            orgs.get(orgId).clinicService = clinic;
            orgs.get(orgId).videoService = video;
        }
    }

    /** Makes the account a health professional's assistant (or a provider again). */
    public void setHPAssistant(String username, boolean assistant) {
        synchronized (lock) {
            requireAccount(username).hpAssistant = assistant;
        }
    }

    public void setEmailVerified(String username, boolean verified) {
        synchronized (lock) {
            requireAccount(username).emailVerified = verified;
        }
    }

    /** Enables or disables the account's employee record in the organisation (a disabled one can't enter). */
    public void setEmployeeEnabled(String username, String orgId, boolean enabled) {
        synchronized (lock) {
            Employee e = requireAccount(username).employees.get(orgId);
            if (e == null) {
                throw new IllegalArgumentException(username + " is not in organisation " + orgId);
            }
            e.enabled = enabled;
        }
    }

    /** Adds a patient to the organisation; returns the patient's id. */
    public String addPatient(String orgId, String fullName) {
        return addPatient(orgId, fullName, null, null, null, null);
    }

    /**
     * Adds a patient to the organisation; gender ("Male"/"Female"), dateOfBirth (yyyy-MM-dd), phone
     * and email may be null. Returns the patient's id.
     */
    public String addPatient(String orgId, String fullName, String gender, String dateOfBirth, String phone, String email) {
        synchronized (lock) {
            requireOrg(orgId);
            PatientRec p = new PatientRec(String.valueOf(ids.incrementAndGet()), newUuid(), orgId);
            p.fullName = fullName;
            p.gender = gender;
            p.dateOfBirth = dateOfBirth;
            p.phone = phone;
            p.email = email;
            patients.add(p);
            return p.id;
        }
    }

    /** The organisation of the signed-in session the token names, or null (for the route classes). */
    String sessionOrg(String token) {
        synchronized (lock) {
            Session s = token == null ? null : sessions.get(token);
            return s == null ? null : s.orgId;
        }
    }

    /** The organisation's patients as the app's Patient model (for the route classes). */
    List<Map<String, Object>> patientModels(String orgId) {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (PatientRec p : patients) {
                if (p.orgId.equals(orgId)) out.add(patient(p));
            }
            return out;
        }
    }

    /** The stored patient as the app's Patient model, or null (for the route classes). */
    Map<String, Object> patientModel(String patientId) {
        synchronized (lock) {
            for (PatientRec p : patients) {
                if (p.id.equals(patientId)) return patient(p);
            }
            return null;
        }
    }

    public void setPatientStatus(String patientId, boolean enabled, boolean approved) {
        synchronized (lock) {
            for (PatientRec p : patients) {
                if (p.id.equals(patientId)) {
                    p.enabled = enabled;
                    p.approved = approved;
                    return;
                }
            }
            throw new IllegalArgumentException("no patient " + patientId);
        }
    }

    /** Adds a published remote-monitoring plan tracking the given trackers (TrackerRoutes keeps it); returns its id. */
    public String addMonitoringPlan(String orgId, String name, String description, String... trackableIds) {
        for (Area a : areas) if (a instanceof TrackerRoutes) return ((TrackerRoutes) a).addPlan(orgId, name, description, trackableIds);
        throw new IllegalStateException("no tracker routes");
    }

    /** Puts the account on the monitoring plan's care team of that name (TrackerRoutes keeps it). */
    public void addMonitoringTeamMember(String planId, String team, String username, String role) {
        for (Area a : areas) if (a instanceof TrackerRoutes) ((TrackerRoutes) a).addTeamMember(planId, team, username, role);
    }

    /** A tracker reading the patient sent from their own app, recorded now (TrackerRoutes keeps it); returns its id. */
    public String addTrackerReading(String patientId, String trackableId, String... values) {
        for (Area a : areas) if (a instanceof TrackerRoutes) return ((TrackerRoutes) a).addReading(patientId, trackableId, values);
        throw new IllegalStateException("no tracker routes");
    }

    /** Keeps files of those names with the reading, as if uploaded with it (TrackerRoutes keeps them). */
    public void attachToReading(String readingId, String... fileNames) {
        for (Area a : areas) if (a instanceof TrackerRoutes) ((TrackerRoutes) a).attach(readingId, fileNames);
    }

    /** The patient also keeps the given trackers of TrackerRoutes' catalogue besides the practice's defaults. */
    public void trackPatient(String patientId, String... trackableIds) {
        for (Area a : areas) if (a instanceof TrackerRoutes) ((TrackerRoutes) a).track(patientId, trackableIds);
    }

    /** Adds an unread in-app notification for the account; returns its id. */
    public String addNotification(String username, String content) {
        return addNotification(username, content, null);
    }

    /** Adds an unread in-app notification about an item (its linkToContext fields: module, action, ids); returns its id. */
    public String addNotification(String username, String content, Map<String, Object> linkToContext) {
        synchronized (lock) {
            Account a = requireAccount(username);
            // createdTs in milliseconds, as the app's list reads it.
            Notification n = new Notification(String.valueOf(ids.incrementAndGet()), a.userId, content,
                    String.valueOf(System.currentTimeMillis()));
            try {
                n.link = linkToContext == null ? null : mapper.writeValueAsString(map("linkToContext", linkToContext));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
            notifications.add(n);
            return n.id;
        }
    }

    /** The patient-details area (its store beyond PatientRec, and its Java API for tests). */
    public PatientDetailsRoutes patientDetails() {
        for (Area a : areas) {
            if (a instanceof PatientDetailsRoutes) return (PatientDetailsRoutes) a;
        }
        throw new IllegalStateException("no patient-details area");
    }

    /** The appointments area: its store and its Java API for tests. */
    public AppointmentRoutes appointments() {
        for (Area a : areas) {
            if (a instanceof AppointmentRoutes) return (AppointmentRoutes) a;
        }
        throw new IllegalStateException("no appointments area");
    }

    /** The questions, logged consultations and bills (ConsultationRoutes' store, for tests). */
    public ConsultationRoutes consultations() {
        for (Area a : areas) if (a instanceof ConsultationRoutes) return (ConsultationRoutes) a;
        throw new IllegalStateException("ConsultationRoutes is not registered");
    }

    /** The health record's store (journal, reports, uploaded files). */
    public HealthRecordRoutes healthRecord() {
        for (Area a : areas) {
            if (a instanceof HealthRecordRoutes) return (HealthRecordRoutes) a;
        }
        throw new IllegalStateException("no health record routes");
    }

    /** Every request line received so far ("METHOD /path?query"). */
    public List<String> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    /** The device registrations received (form fields plus "username"). */
    public List<Map<String, String>> registeredDevices() {
        synchronized (lock) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> d : devices) {
                out.add(new LinkedHashMap<>(d));
            }
            return out;
        }
    }

    /** True while the token names a signed-in session (sign-out ends it). */
    public boolean hasSession(String token) {
        synchronized (lock) {
            return token != null && sessions.containsKey(token);
        }
    }

    public int sessionCount() {
        synchronized (lock) {
            return sessions.size();
        }
    }

    // ------------------------------------------------------------------ HTTP

    static final class Reply {
        final int code;
        final Object body;
        /** A page's type (its body then is the page's bytes); null for JSON. */
        String type;

        Reply(int code, Object body) {
            this.code = code;
            this.body = body;
        }

        /** A page (HTML, a PDF) written as it is. */
        static Reply page(int code, String type, byte[] bytes) {
            Reply r = new Reply(code, bytes);
            r.type = type;
            return r;
        }
    }

    static final class Call {
        final String method;
        final String path;
        final Map<String, String> params;
        final String token;
        /** The request's raw body (an upload's bytes). */
        byte[] body = new byte[0];

        Call(String method, String path, Map<String, String> params, String token) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.token = token;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String rawPath = ex.getRequestURI().getRawPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        String line = method + " " + rawPath + (rawQuery == null ? "" : "?" + rawQuery);
        requestLog.add(line);
        Reply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(rawQuery, params);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                if (text.startsWith("{") || (contentType != null && contentType.contains("json"))) {
                    parseJson(text, params);
                } else {
                    parseForm(text, params);
                }
            }
            String token = null;
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
                token = auth.substring(7).trim();
            }
            if ((token == null || token.isEmpty()) && params.containsKey("token")) {
                token = params.get("token");
            }
            String path = URLDecoder.decode(rawPath, "UTF-8").replaceAll("/{2,}", "/").trim();
            Call call = new Call(method, path, params, token);
            call.body = body;
            reply = route(call);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, error("stand-in server error: " + e));
        }
        System.err.println("[stand-in] " + line + " -> " + reply.code);
        // A byte[] body (a file's content) goes out as it is, with the type its reply names.
        byte[] out = reply.body instanceof byte[] ? (byte[]) reply.body : mapper.writeValueAsBytes(reply.body);
        ex.getResponseHeaders().set("Content-Type", reply.type != null ? reply.type
                : reply.body instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        // Every answer reflects the store at that moment: nothing for Volley's cache to keep.
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        // One exchange a connection: a test's next server on the same port never meets a kept-alive stale one.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(reply.code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply route(Call c) {
        String p = c.path;
        // First sign-in step: user name alone -> organisations.
        if (p.endsWith("/auth/doctorValidationWithUserName")) return doctorValidation(c);
        if (p.endsWith("/auth/doctorLoginV1")) return doctorLogin(c);
        if (p.endsWith("/getOrganizationInfo")) return organizationInfo(c);
        if (p.endsWith("/auth/signout")) return signout(c);
        if (p.endsWith("/initNative")) return initNative(c);
        if (p.endsWith("/addDeviceForUserWithUUID") || p.endsWith("/addDeviceForDoctor")) return addDevice(c);
        if (p.endsWith("/patient/v4/search") || p.endsWith("/cc/patient/search")) return patientSearch(c);
        if (p.endsWith("/administration/addPatient")) { Map<String, Object> r = new PatientRoutes(this).addPatient(c.token, c.params); return r == null ? unauthorized() : ok(r); }
        if (p.endsWith("/patients/getCountries")) { Map<String, Object> r = new PatientRoutes(this).countries(c.token); return r == null ? unauthorized() : ok(r); }
        if (p.contains("/administration/clientOrganization/list/")) { Map<String, Object> r = new PatientRoutes(this).clientOrganizations(c.token); return r == null ? unauthorized() : ok(r); }
        if (p.contains("/metaData/")) return metaData(c);
        if (p.endsWith("/oauth/authorities")) return authorities(c);
        if (p.endsWith("/appFeature/vp/list")) return features(c);
        if (p.endsWith("/inapp/notification/unreadCount")) return unreadCount(c);
        if (p.endsWith("/inapp/notification/read/all")) return markAllRead(c);
        if (p.contains("/inapp/notification/read/")) return markRead(c);
        if (p.endsWith("/inapp/notification")) return notificationList(c);
        if (p.endsWith("/clearUserUnreadCount")) return clearUnreadCount(c);
        if (passwordResets.handles(p)) return ok(passwordResets.answer(c.params));
        for (Area area : areas) {
            Reply r = area.route(c);
            if (r != null) return r;
        }
        return new Reply(404, error("The stand-in server has no endpoint " + c.method + " " + p, "404"));
    }

    // ------------------------------------------------------------------ sign-in

    private Reply doctorValidation(Call c) {
        String username = c.p("username");
        synchronized (lock) {
            Account a = accounts.get(username.toLowerCase(Locale.ROOT));
            if (username.isEmpty() || a == null) {
                Map<String, Object> r = map("status", false, "username", username);
                r.put("err", "No account is registered with " + (username.isEmpty() ? "this user name" : username) + ".");
                r.put("errCode", "1");
                return ok(r);
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Employee> e : a.employees.entrySet()) {
                list.add(organisation(orgs.get(e.getKey()), a, e.getValue()));
            }
            return ok(map("status", true, "username", a.username, "organizationList", list));
        }
    }

    private Reply doctorLogin(Call c) {
        String username = c.p("username");
        String password = decodePassword(c.params.get("password"));
        String orgId = c.p("organizationId");
        synchronized (lock) {
            Account a = accounts.get(username.toLowerCase(Locale.ROOT));
            if (a == null || password == null || !password.equals(a.password)) {
                return ok(map("status", false, "err", "The user name or password is incorrect.", "errCode", "1"));
            }
            if (orgId.isEmpty() && a.employees.size() == 1) {
                orgId = a.employees.keySet().iterator().next();
            }
            if (!a.employees.containsKey(orgId)) {
                return ok(map("status", false, "err", "This account is not a member of the chosen practice.", "errCode", "2"));
            }
            Org org = orgs.get(orgId);
            String token = newToken();
            sessions.put(token, new Session(token, a, orgId));

            List<Object> orgList = new ArrayList<>();
            for (Map.Entry<String, Employee> e : a.employees.entrySet()) {
                orgList.add(organisation(orgs.get(e.getKey()), a, e.getValue()));
            }
            Map<String, Object> user = map("userId", a.userId, "username", a.username, "name", a.fullName,
                    "fullName", a.fullName, "nodeId", a.nodeId);
            if (!a.username.contains("@")) {
                user.put("smsPhone", a.username);
            }
            Map<String, Object> r = map("status", true, "id", orgId, "authToken", token,
                    "authorities", new ArrayList<>(a.authorities), "featureMatrix", new ArrayList<>(org.features),
                    "hasVP", true, "isEmailVerified", a.emailVerified, "orgList", orgList, "orgUuid", org.uuid,
                    "useruuid", a.uuid, "userAuth", map("user", user));
            SignInPathRoutes.of(this).addLoginFields(a, r);
            return ok(r);
        }
    }

    private Reply organizationInfo(Call c) {
        synchronized (lock) {
            Session s = session(c);
            if (s == null) return unauthorized();
            String orgId = c.p("organizationId").isEmpty() ? s.orgId : c.p("organizationId");
            Employee e = s.account.employees.get(orgId);
            Org org = orgs.get(orgId);
            if (e == null || org == null) {
                return ok(map("status", false, "err", "This account is not a member of organisation " + orgId + "."));
            }
            Account a = s.account;
            // The first account stored for an organisation is its creator.
            boolean creator = firstMemberOf(orgId) == a;
            Map<String, Object> employee = map("id", e.id, "uuid", e.uuid, "name", a.fullName, "status", e.enabled,
                    "offeringTypes", Arrays.asList("VIDEO_CONSULTATION", "PHYSICAL_CONSULTATION", "QUESTIONS"),
                    "billConsultation", "true", "allConsultationNoteAccess", "true");
            Map<String, Object> user = map("id", a.userId, "uuid", a.uuid);
            if (a.username.contains("@")) {
                user.put("email", a.username);
            } else {
                user.put("smsPhone", a.username);
            }
            String status = subscriptionStatus(org);
            Map<String, Object> r = map("status", true, "id", org.id,
                    "isAdmin", true, "isCreator", creator, "isDoc", !a.hpAssistant, "isHPAssistant", a.hpAssistant,
                    "isPhysicianAssistant", false, "isInGeneralPackage", false, "isAppointments", true,
                    "disablePricing", false, "userNodeId", a.nodeId,
                    "employeeUser", employee, "user", user,
                    "organization", organization(org), "configuration", patientDetails().configuration(org),
                    "appointmentConfig", map("hasVideoAppointment", true, "isPaidVideoAppointment", false),
                    "serviceSubscription", map("id", "sub-" + org.id,
                            "duration", org.subscriptionActive ? 365 : 0, "trialDurationInDays", 30,
                            "serviceSubscriptionStatus", map("id", org.subscriptionActive ? "2" : "8", "name", status)));
            return ok(r);
        }
    }

    private Reply signout(Call c) {
        synchronized (lock) {
            Session s = c.token == null ? null : sessions.remove(c.token);
            return ok(map("status", s != null, "value", s != null ? "Signed out" : "No such session"));
        }
    }

    private Reply initNative(Call c) {
        // No forced update: the mandatory version is the lowest there is.
        return ok(map("status", true, "updateInfo", map("mandatoryVersion", "0.0.0",
                "latestVersion", c.p("appversion").isEmpty() ? "0.0.0" : c.p("appversion"))));
    }

    // ------------------------------------------------------------------ dashboard

    private Reply addDevice(Call c) {
        synchronized (lock) {
            Session s = session(c);
            if (s == null) return unauthorized();
            Map<String, String> d = new LinkedHashMap<>(c.params);
            d.put("username", s.account.username);
            // One registration per device app id: a second one replaces the first.
            for (Iterator<Map<String, String>> it = devices.iterator(); it.hasNext(); ) {
                if (String.valueOf(it.next().get("deviceAppId")).equals(String.valueOf(d.get("deviceAppId")))) {
                    it.remove();
                }
            }
            devices.add(d);
            return ok(map("status", true, "value", "Device registered"));
        }
    }

    private Reply patientSearch(Call c) {
        synchronized (lock) {
            Session s = session(c);
            if (s == null) return unauthorized();
            String orgId = orgs.containsKey(c.p("orgId")) && s.account.employees.containsKey(c.p("orgId"))
                    ? c.p("orgId") : s.orgId;
            String search = c.p("searchString").toLowerCase(Locale.ROOT);
            boolean enabledOnly = !"false".equalsIgnoreCase(c.p("enabledStatusOnly"));
            String approved = c.p("isAdminApproved");
            int year = parseInt(c.p("joinYear"), 0);
            int month = parseInt(c.p("joinMonth"), -1); // 0-based month, -1 = any
            int offset = Math.max(0, parseInt(c.p("offset"), 0));
            int max = parseInt(c.p("max"), 25);
            if (max <= 0) max = 25;
            List<PatientRec> hits = new ArrayList<>();
            for (PatientRec p : patients) {
                if (!p.orgId.equals(orgId)) continue;
                if (enabledOnly && !p.enabled) continue;
                if ("1".equals(approved) && p.approved) continue;
                if ("2".equals(approved) && !p.approved) continue;
                if (year > 0 && p.joinedOn.getYear() != year) continue;
                if (month >= 0 && p.joinedOn.getMonthValue() - 1 != month) continue;
                if (!search.isEmpty() && !(contains(p.fullName, search) || contains(p.email, search) || contains(p.phone, search))) continue;
                hits.add(p);
            }
            hits.sort((x, y) -> String.valueOf(x.fullName).compareToIgnoreCase(String.valueOf(y.fullName)));
            List<Object> page = new ArrayList<>();
            for (int i = offset; i < hits.size() && i < offset + max; i++) {
                page.add(patient(hits.get(i)));
            }
            return ok(map("status", true, "count", hits.size(), "patients", page));
        }
    }

    private Reply metaData(Call c) {
        synchronized (lock) {
            Session s = session(c);
            if (s == null) return unauthorized();
            String key = c.path.substring(c.path.indexOf("/metaData/") + "/metaData/".length());
            Org org = null;
            for (Org o : orgs.values()) {
                if (o.uuid.equals(key) || o.id.equals(key)) org = o;
            }
            if (org == null) org = orgs.get(s.orgId);
            if (!s.account.employees.containsKey(org.id)) {
                return ok(map("status", false, "err", "This account is not a member of that organisation."));
            }
            String branchId = "br-" + org.id;
            List<Object> employees = new ArrayList<>();
            for (Account a : accounts.values()) {
                Employee e = a.employees.get(org.id);
                if (e != null) {
                    employees.add(map("id", e.id, "uuid", e.uuid, "name", a.fullName, "status", e.enabled));
                }
            }
            List<Object> offerings = new ArrayList<>();
            String[][] kinds = {{"VIDEO_CONSULTATION", "Video consultation"},
                    {"PHYSICAL_CONSULTATION", "Clinic consultation"}, {"QUESTIONS", "Questions"}};
            for (int i = 0; i < kinds.length; i++) {
                String offeringId = "so-" + org.id + "-" + (i + 1);
                offerings.add(map("id", offeringId, "name", kinds[i][1], "offeringsType", kinds[i][0],
                        "scheduledDurationInMins", 15,
                        "branches", Collections.singletonList(map("id", offeringId + "-" + branchId,
                                "branchId", branchId, "organizationId", org.id, "serviceOfferingId", offeringId,
                                "status", "1", "cost", 0))));
            }
            Map<String, Object> r = map("status", true,
                    "organizationDetails", organization(org),
                    "branches", Collections.singletonList(map("id", branchId, "name", org.name, "organizationId", org.id)),
                    "departments", new ArrayList<>(),
                    "employees", employees,
                    "subscriptionInfo", map("status", subscriptionStatus(org), "active", org.subscriptionActive),
                    "questionConfig", map("enabled", true), "questionnaireEnabled", org.questionnaireEnabled,
                    "taxRates", new ArrayList<>(),
                    "roles", new ArrayList<>(),
                    "serviceOfferings", offerings,
                    "serviceConfigs", map(),
                    "brandingConfig", map(),
                    "organizationDateTime", map("timezone", "UTC", "now", Instant.now().toString()),
                    "offeringAvailability", map("PHYSICAL_CONSULTATION", map("enabled", "true"),
                            "VIDEO_CONSULTATION", map("enabled", "true")),
                    "videoStartBufferTime", 10,
                    "icd11Support", false,
                    "appCDNBasePath", baseUrl());
            return ok(r);
        }
    }

    /** A JSON array of the account's authorities (the app stores it as is and reads it as a list). */
    private Reply authorities(Call c) {
        synchronized (lock) {
            Session s = session(c);
            if (s == null) return unauthorized();
            return ok(new ArrayList<>(s.account.authorities));
        }
    }

    /** A JSON array of the organisation's features (stored as FEATURE_MATRIX). */
    private Reply features(Call c) {
        synchronized (lock) {
            Session s = session(c);
            if (s == null) return unauthorized();
            return ok(new ArrayList<>(orgs.get(s.orgId).features));
        }
    }

    private Reply unreadCount(Call c) {
        synchronized (lock) {
            Session s = session(c);
            if (s == null) return unauthorized();
            int n = 0;
            for (Notification x : notifications) {
                if (x.userId.equals(s.account.userId) && !x.read) n++;
            }
            return ok(map("status", true, "value", n));
        }
    }

    private Reply notificationList(Call c) {
        synchronized (lock) {
            Session s = session(c);
            if (s == null) return unauthorized();
            int offset = Math.max(0, parseInt(c.p("offset"), 0));
            int max = parseInt(c.p("max"), 20);
            if (max <= 0) max = 20;
            List<Notification> mine = new ArrayList<>();
            for (Notification x : notifications) {
                if (x.userId.equals(s.account.userId)) mine.add(x);
            }
            Collections.reverse(mine); // newest first
            List<Object> page = new ArrayList<>();
            for (int i = offset; i < mine.size() && i < offset + max; i++) {
                Notification x = mine.get(i);
                page.add(map("id", x.id, "content", x.content, "status", "1", "createdTs", x.createdTs,
                        "modifiedTs", x.createdTs, "readStatus", x.read ? "1" : "0", "linkToContext", x.link));
            }
            return ok(map("status", true, "count", mine.size(), "notifications", page));
        }
    }

    private Reply markAllRead(Call c) {
        synchronized (lock) {
            Session s = session(c);
            if (s == null) return unauthorized();
            for (Notification x : notifications) {
                if (x.userId.equals(s.account.userId)) x.read = true;
            }
            return ok(map("status", true, "value", "Success"));
        }
    }

    private Reply markRead(Call c) {
        synchronized (lock) {
            Session s = session(c);
            if (s == null) return unauthorized();
            String id = c.path.substring(c.path.lastIndexOf('/') + 1);
            for (Notification x : notifications) {
                if (x.id.equals(id) && x.userId.equals(s.account.userId)) {
                    x.read = true;
                    return ok(map("status", true, "value", "Success"));
                }
            }
            return ok(map("status", false, "value", "No such notification", "err", "No such notification"));
        }
    }

    private Reply clearUnreadCount(Call c) {
        synchronized (lock) {
            Session s = session(c);
            if (s == null) return unauthorized();
            return ok(map("status", true));
        }
    }

    // ------------------------------------------------------------------ reply pieces

    /** One entry of DoctorValidationWithUserName.organizationList / DoctorLogin.orgList (model Organisation). */
    private Map<String, Object> organisation(Org org, Account a, Employee e) {
        String root = "http://127.0.0.1:" + getPort();
        return map("id", org.id, "uuid", org.uuid, "name", org.name,
                "apiUrl", root, "ccapiUrl", root + "/cc", "operationUrl", root + "/ops",
                "adminPortal", "127.0.0.1:" + getPort(), "patientPortal", "127.0.0.1:" + getPort() + "/p/" + org.id,
                "approvedStatus", "APPROVED",
                "employeeUser", map("id", e.id, "uuid", e.uuid, "name", a.fullName, "status", e.enabled));
    }

    /** Model home.model.OrganizationInfo.Organization. */
    private Map<String, Object> organization(Org org) {
        Account first = firstMemberOf(org.id);
        Map<String, Object> m = map("id", org.id, "uuid", org.uuid, "name", org.name,
                "adminPortal", "127.0.0.1:" + getPort(), "adminPortalUrl", "127.0.0.1:" + getPort(), "portalType", org.portalType, "isTestVP", false,
                "videoService", map("id", "vs-" + org.id, "serviceEnabled", String.valueOf(org.videoService)),
                "clinicService", map("id", "cs-" + org.id, "serviceEnabled", String.valueOf(org.clinicService)),
                "textService", map("id", "ts-" + org.id, "serviceEnabled", "true"),
                "currency", map("code", "USD", "name", "US Dollar", "symbol", "$", "paymentMode", 0));
        if (first != null && first.username.contains("@")) {
            m.put("contactEmail", first.username);
        }
        return m;
    }

    /** Model home_fragments.patients.model.api_model.Patient. */
    Map<String, Object> patient(PatientRec p) {
        Map<String, Object> user = map("id", p.id, "uuid", p.uuid, "name", p.fullName);
        String[] parts = p.fullName == null ? new String[0] : p.fullName.trim().split("\\s+", 2);
        if (parts.length > 0) user.put("firstName", parts[0]);
        if (parts.length > 1) user.put("lastName", parts[1]);
        Map<String, Object> m = map("id", p.id, "uuid", p.uuid, "fullName", p.fullName,
                "status", p.enabled, "isUserApproved", p.approved,
                "isEmailVerified", p.email != null, "isPhoneVerified", p.phone != null,
                "hasEmail", p.email != null, "hasPhone", p.phone != null, "isMonitored", false,
                "isNewPatient", !p.joinedOn.isBefore(LocalDate.now().minusDays(7)),
                "user", user, "patientCategories", new ArrayList<>(), "patientIdentificationNumber", "PID-" + p.id);
        m.put("showDailyLogsToVp", p.showDailyLogsToVp);
        if (p.gender != null) m.put("gender", p.gender);
        if (p.dateOfBirth != null) {
            m.put("dateOfBirth", p.dateOfBirth);
            try {
                m.put("age", String.valueOf(Period.between(LocalDate.parse(p.dateOfBirth), LocalDate.now()).getYears()));
            } catch (DateTimeParseException ignored) {
            }
        }
        if (p.phone != null) {
            m.put("phone", p.phone);
            user.put("phone", p.phone);
        }
        if (p.email != null) {
            m.put("patientEmail", p.email);
            user.put("username", p.email);
        }
        return m;
    }

    private String subscriptionStatus(Org org) {
        return org.subscriptionActive ? STATUS_ACTIVE : STATUS_TRIAL_EXPIRED;
    }

    private Account firstMemberOf(String orgId) {
        for (Account a : accounts.values()) {
            if (a.employees.containsKey(orgId)) return a;
        }
        return null;
    }

    Session session(Call c) {
        return c.token == null ? null : sessions.get(c.token);
    }

    static Reply ok(Object body) {
        return new Reply(200, body);
    }

    /** HTTP 401: the app signs out (ContinuousCareController.handleError -> signout(401)). */
    static Reply unauthorized() {
        return new Reply(401, error("The session is not valid; sign in again.", "401"));
    }

    static Map<String, Object> error(String message) {
        return map("status", false, "err", message);
    }

    static Map<String, Object> error(String message, String code) {
        Map<String, Object> m = error(message);
        m.put("code", code);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ------------------------------------------------------------------ helpers

    Org requireOrg(String orgId) {
        Org org = orgs.get(orgId);
        if (org == null) throw new IllegalArgumentException("no organisation " + orgId);
        return org;
    }

    Account requireAccount(String username) {
        Account a = accounts.get(username.trim().toLowerCase(Locale.ROOT));
        if (a == null) throw new IllegalArgumentException("no account " + username);
        return a;
    }

    /** The app sends Base64 of the password; a value that isn't Base64 is taken as sent. */
    private static String decodePassword(String sent) {
        if (sent == null) return null;
        try {
            return new String(Base64.getDecoder().decode(sent.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return sent;
        }
    }

    String newUuid() {
        return java.util.UUID.randomUUID().toString();
    }

    String newToken() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(40);
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String nameFromUsername(String username) {
        String local = username.contains("@") ? username.substring(0, username.indexOf('@')) : username;
        StringBuilder sb = new StringBuilder();
        for (String part : local.split("[._\\-+]+")) {
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.length() == 0 ? username : sb.toString();
    }

    static boolean contains(String field, String needle) {
        return field != null && field.toLowerCase(Locale.ROOT).contains(needle);
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private void parseJson(String text, Map<String, String> into) {
        try {
            JsonNode node = mapper.readTree(text);
            if (node == null || !node.isObject()) return;
            Iterator<Map.Entry<String, JsonNode>> it = node.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> e = it.next();
                JsonNode v = e.getValue();
                into.put(e.getKey(), v.isValueNode() ? v.asText() : v.toString());
            }
        } catch (IOException ignored) {
        }
    }

    // ------------------------------------------------------------------ manual runs

    /**
     * Starts the server and waits. Arguments: [port] (default 18080, as the app's resources name), then
     * any of --account user:password:orgId:orgName, --active orgId, --patient orgId:Full Name.
     */
    public static void main(String[] args) throws Exception {
        int port = 18080;
        int i = 0;
        if (args.length > 0 && args[0].matches("\\d+")) {
            port = Integer.parseInt(args[0]);
            i = 1;
        }
        StandInServer server = new StandInServer(port);
        Set<String> active = new LinkedHashSet<>();
        List<String[]> pending = new ArrayList<>();
        for (; i + 1 < args.length; i += 2) {
            pending.add(new String[]{args[i], args[i + 1]});
        }
        server.start();
        for (String[] a : pending) {
            switch (a[0]) {
                case "--account": {
                    String[] f = a[1].split(":", 4);
                    server.addAccount(f[0], f[1], f[2], f.length > 3 ? f[3] : f[2]);
                    break;
                }
                case "--active":
                    active.add(a[1]);
                    break;
                case "--patient": {
                    String[] f = a[1].split(":", 2);
                    server.addPatient(f[0], f[1]);
                    break;
                }
                default:
                    System.err.println("[stand-in] unknown option " + a[0]);
            }
        }
        for (String orgId : active) {
            server.setSubscriptionActive(orgId, true);
        }
        System.err.println("[stand-in] api " + server.apiRoot() + "  cc " + server.ccRoot() + "  ops " + server.opsRoot());
        Thread.currentThread().join();
    }
}
