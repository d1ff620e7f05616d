package stubs.server;

import static stubs.server.StandInServer.contains;
import static stubs.server.StandInServer.error;
import static stubs.server.StandInServer.map;
import static stubs.server.StandInServer.ok;
import static stubs.server.StandInServer.parseInt;
import static stubs.server.StandInServer.unauthorized;

import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's routes for patient questions, logged consultations and payments, with their store.
 *
 * Questions (questionClientApi/*, QuestionService): a question is asked by a stored patient (tests store them
 * through {@link #addQuestion}); filterQuestion lists the organisation's questions by status, doctor and search
 * text, getQuestionDetailsByAdmin gives one with its thread, addAnswer adds the doctor's reply (the question is
 * then answered, and assigned to the doctor who answered when it had nobody), assignQuestion hands it to a doctor
 * of the organisation, ignoreQuestion closes it with the note, and the reminders are kept for the question they
 * name. getQuestionAttachment serves an attachment's bytes. Status codes and names as the question list reads
 * them: 1 payment_pending, 2 unassigned, 3 pending_reply, 4 answered, 5 awaiting_patient_reply, 6 closed.
 *
 * Bills (PaymentMainListActivity, PaymentDetailActivity): a bill is stored for a patient (tests through
 * {@link #addBill}); reports/patient/billing lists a patient's bills (by the patient identification number that
 * the patient's profile gives, the service and the month) with the totals per currency, getPatientBilling gives
 * one, updatePatientBilling changes its payment status (1 unpaid, 2 paid, 5 cancelled) and resendPatientBillInvoice
 * keeps the notice sent for it. getBillingList gives the organisation's billable items (tests store them through
 * {@link #addBillingItem}); billing/addPatientBilling (AddPaymentActivity) stores a service bill of the chosen items
 * at the charges sent, unpaid or paid, with the email/SMS notices asked for. billingClientApi/myBillPdfLink/{id}?patientId=
 * gives the bill as a PDF (its invoice number, patient, item and amount), 404 for a bill of no such id and patient.
 *
 * Logged consultations (logConsultationClientApi/*, LogService): stored ones are listed by date and type, one's summary
 * and PDF are served. Logging one: the employee's practice locations (branch/listBy/employee v2.0), the practice's
 * consultation service and doctors (getConsultations), goals (saveGoals), lab tests ordered at one of the practice's
 * laboratories (tests store them through {@link #addLab}; api/medical/lab/*), the patient's appointments of the day
 * (getAppointmentsForTheSpecifiedDay, from those AppointmentRoutes stores), and concludeLogConsultationSession, which
 * stores the note with the goals, lab tests and prescribed medications of the patient's record it names and the
 * appointment it is associated with.
 */
public final class ConsultationRoutes implements StandInServer.Area {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy hh:mm a", Locale.ENGLISH);
    private static final String[] STATUS_NAMES = {"", "payment_pending", "unassigned", "pending_reply", "answered",
            "awaiting_patient_reply", "closed"};

    private final StandInServer server;
    private final List<Question> questions = new ArrayList<>();
    private final List<Bill> bills = new ArrayList<>();
    /** The organisations' billable items (getBillingList), each as the model payment.model.Billing with its orgId. */
    private final List<Map<String, Object>> billingItems = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>();
    /** Goals saved while a consultation is logged (saveGoals), by id; the consultation takes those it names. */
    private final Map<String, Map<String, Object>> goals = new LinkedHashMap<>();
    /** Lab tests ordered (api/medical/lab/test), by id, each the fields sent with its patient's uuid and organisation. */
    private final Map<String, Map<String, String>> labTests = new LinkedHashMap<>();
    /** The organisations' laboratories (api/medical/lab/list), each with its orgId. */
    private final List<Map<String, Object>> labs = new ArrayList<>();

    ConsultationRoutes(StandInServer server) {
        this.server = server;
    }

    static final class Attachment {
        final String id, name;
        final byte[] bytes;

        Attachment(String id, String name, byte[] bytes) {
            this.id = id;
            this.name = name;
            this.bytes = bytes;
        }
    }

    static final class Message {
        final String id, text;
        final boolean fromPatient;
        final ZonedDateTime at = ZonedDateTime.now(ZoneOffset.UTC);
        final List<Attachment> attachments = new ArrayList<>();

        Message(String id, String text, boolean fromPatient) {
            this.id = id;
            this.text = text;
            this.fromPatient = fromPatient;
        }
    }

    static final class Question {
        final String id, orgId, patientId, title;
        int status;
        String assignedTo; // employee id
        double fee;
        boolean paid, overdue;
        String ignoreNote;
        final List<Message> messages = new ArrayList<>();
        final List<String> reminders = new ArrayList<>();

        Question(String id, String orgId, String patientId, String title) {
            this.id = id;
            this.orgId = orgId;
            this.patientId = patientId;
            this.title = title;
        }
    }

    static final class Bill {
        final String id, uuid, orgId, patientId, serviceType, item, invoiceNumber;
        final double charge, tax;
        final ZonedDateTime at = ZonedDateTime.now(ZoneOffset.UTC);
        int status = 1;
        String paymentMethod;
        final List<String> notices = new ArrayList<>();
        /** The billed items, each as the model payment.model.BillingInvoiceItems. */
        List<Object> items;

        Bill(String id, String uuid, String orgId, String patientId, String serviceType, String item, double charge, double tax) {
            this.id = id;
            this.uuid = uuid;
            this.orgId = orgId;
            this.patientId = patientId;
            this.serviceType = serviceType;
            this.item = item;
            this.charge = charge;
            this.tax = tax;
            this.invoiceNumber = "INV-" + id;
            this.items = Collections.singletonList(map("billingItemId", 1, "title", item, "charge", charge, "tax", tax, "totalAmount", charge + tax, "discountAmount", 0.0));
        }
    }

    /** A logged consultation (encounter) with its clinical note. */
    static final class Note {
        final String id, uuid, orgId, patientId, doctorName, type, typeTxt, reason;
        final ZonedDateTime at = ZonedDateTime.now(ZoneOffset.UTC);
        String publishStatus = "published", text, branchId = "", employeeId = "", consultationTime = "", appointmentId;
        boolean patientVisible, legacy;
        /** What was logged with it: goals (model Goals), the lab tests' ids, prescription items (model PrescriptionItems). */
        final List<Map<String, Object>> goals = new ArrayList<>(), prescription = new ArrayList<>();
        final List<String> labTestIds = new ArrayList<>();

        Note(String id, String uuid, String orgId, String patientId, String doctorName, String type, String typeTxt, String reason) {
            this.id = id;
            this.uuid = uuid;
            this.orgId = orgId;
            this.patientId = patientId;
            this.doctorName = doctorName;
            this.type = type;
            this.typeTxt = typeTxt;
            this.reason = reason;
        }
    }

    // ------------------------------------------------------------------ Java API for tests

    /**
     * Stores a concluded consultation the account's doctor logged for the patient (type 1 "Clinic Consultation"...); a
     * legacy one opens in the app's own detail screen, the others in the web note; returns its id.
     */
    public String addLogConsultation(String patientId, String username, String type, String typeTxt, String reason, String note, boolean legacy) {
        synchronized (server.lock) {
            StandInServer.PatientRec p = patientRec(patientId);
            Note n = new Note(newId(), server.newUuid(), p.orgId, p.id, server.requireAccount(username).fullName, type, typeTxt, reason);
            n.text = note;
            n.legacy = legacy;
            n.employeeId = server.requireAccount(username).employees.get(p.orgId).id;
            n.branchId = branchOf(p.orgId, server.requireAccount(username).employees.get(p.orgId).uuid);
            notes.add(n);
            return n.id;
        }
    }

    /** Stores a laboratory of the organisation, to which the app sends its lab orders; returns its id. */
    public String addLab(String orgId, String name) {
        synchronized (server.lock) {
            Map<String, Object> lab = map("id", "lab-" + newId(), "name", name, "orgId", orgId);
            labs.add(lab);
            return (String) lab.get("id");
        }
    }

    /**
     * The consultations logged for the patient, newest first, each as "type: reason / note (publishStatus)", followed by
     * " for appointment ID" when one was associated.
     */
    public List<String> loggedConsultations(String patientId) {
        synchronized (server.lock) {
            List<String> out = new ArrayList<>();
            for (Note n : notes) {
                if (n.patientId.equals(patientId)) out.add(0, n.typeTxt + ": " + n.reason + " / " + n.text + " (" + n.publishStatus + ")"
                        + (n.appointmentId == null ? "" : " for appointment " + n.appointmentId));
            }
            return out;
        }
    }

    /** The names of the goals stored for the patient, in the order they were first saved. */
    public List<String> goals(String patientId) {
        synchronized (server.lock) {
            List<String> out = new ArrayList<>();
            for (Map<String, Object> g : goals.values()) if (patientId.equals(g.get("patientId"))) out.add((String) g.get("name"));
            return out;
        }
    }

    /**
     * Stores a question the patient asked, unassigned (or waiting for payment when fee is above 0), with
     * attachments of the given file names; returns its id.
     */
    public String addQuestion(String patientId, String title, String text, double fee, String... attachmentNames) {
        synchronized (server.lock) {
            StandInServer.PatientRec p = patientRec(patientId);
            Question q = new Question(newId(), p.orgId, p.id, title);
            q.fee = fee;
            q.status = fee > 0 ? 1 : 2;
            Message m = new Message(newId(), text, true);
            for (String name : attachmentNames) {
                m.attachments.add(new Attachment(newId(), name,
                        ("%PDF-1.4\n% " + name + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8)));
            }
            q.messages.add(m);
            questions.add(q);
            return q.id;
        }
    }

    /** The patient's uuid (what the app sends as patientId in the web note's address). */
    public String patientUuid(String patientId) {
        synchronized (server.lock) {
            return patientRec(patientId).uuid;
        }
    }

    /** Hands the question to the account's employee record in the question's organisation (pending reply). */
    public void assignQuestion(String questionId, String username, boolean overdue) {
        synchronized (server.lock) {
            Question q = requireQuestion(questionId);
            q.assignedTo = server.requireAccount(username).employees.get(q.orgId).id;
            q.status = 3;
            q.overdue = overdue;
        }
    }

    /** The question's status name (as the list shows it). */
    public String questionStatus(String questionId) {
        synchronized (server.lock) {
            return STATUS_NAMES[requireQuestion(questionId).status];
        }
    }

    /** The full name of the doctor the question is assigned to, or null. */
    public String questionAssignee(String questionId) {
        synchronized (server.lock) {
            StandInServer.Account a = employeeAccount(requireQuestion(questionId));
            return a == null ? null : a.fullName;
        }
    }

    /** The reminders sent for the question, each as "kind: note". */
    public List<String> reminders(String questionId) {
        synchronized (server.lock) {
            return new ArrayList<>(requireQuestion(questionId).reminders);
        }
    }

    /** Stores an unpaid bill (service BILLING, VIDEO, APPOINTMENT, QUESTION, RMSUBSCRIPTION) of one item; returns its uuid. */
    public String addBill(String patientId, String serviceType, String item, double charge, double tax) {
        synchronized (server.lock) {
            StandInServer.PatientRec p = patientRec(patientId);
            Bill b = new Bill(newId(), server.newUuid(), p.orgId, p.id, serviceType, item, charge, tax);
            bills.add(b);
            return b.uuid;
        }
    }

    /** Stores a billable item of the organisation (untaxed), offered when a bill is added; returns its id. */
    public String addBillingItem(String orgId, String title, double charge) {
        synchronized (server.lock) {
            Map<String, Object> item = map("id", newId(), "title", title, "charge", charge, "isTaxApplicable", 0, "orgId", orgId);
            billingItems.add(item);
            return (String) item.get("id");
        }
    }

    /** The bill's payment status (1 unpaid, 2 paid, 5 cancelled). */
    public int billStatus(String billUuid) {
        synchronized (server.lock) {
            return requireBill(billUuid).status;
        }
    }

    /** The notices sent for the bill, each as "email" / "sms" joined by "+". */
    public List<String> billNotices(String billUuid) {
        synchronized (server.lock) {
            return new ArrayList<>(requireBill(billUuid).notices);
        }
    }

    // ------------------------------------------------------------------ routes

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        String p = c.path;
        boolean billing = p.contains("/billing/") || p.contains("/billingClientApi/") || p.endsWith("/reports/patient/billing");
        boolean log = p.contains("/logConsultationClientApi/") || logging(p);
        if (!billing && !log && !p.contains("/questionClientApi/") && !p.endsWith("/getAllDoctorsOfOrganization")) return null;
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return unauthorized();
            if (log) return logConsultations(s, c);
            if (billing) return bills(s, c);
            if (p.endsWith("/getAllDoctorsOfOrganization")) return doctors(s);
            if (p.endsWith("/filterQuestion")) return filterQuestions(s, c);
            if (p.endsWith("/getQuestionAttachment")) return attachment(s, c);
            Question q = question(s, c.p("questionId"));
            if (q == null) return ok(error("No such question."));
            String employeeId = s.account.employees.get(s.orgId).id;
            if (p.endsWith("/getQuestionDetailsByAdmin")) return ok(map("status", true, "question", model(q)));
            if (p.endsWith("/addAnswer")) {
                if (c.p("messageText").isEmpty()) return ok(error("The answer is empty."));
                if (q.status == 1 || q.status == 6) return ok(error("This question can't be answered now."));
                q.messages.add(new Message(newId(), c.p("messageText"), false));
                if (q.assignedTo == null) q.assignedTo = employeeId;
                q.status = 4;
                q.overdue = false;
                return ok(map("status", true, "question", model(q)));
            }
            if (p.endsWith("/assignQuestion")) {
                if (!isEmployee(s.orgId, c.p("employeeId"))) return ok(error("No such doctor in this practice."));
                q.assignedTo = c.p("employeeId");
                if (q.status == 2) q.status = 3;
                return ok(map("status", true, "value", "Assigned"));
            }
            if (p.endsWith("/ignoreQuestion")) {
                q.ignoreNote = c.p("ignoreNote");
                q.status = 6;
                return ok(map("status", true, "question", model(q)));
            }
            if (p.endsWith("/sendPaymentReminder")) {
                if (q.status != 1) return ok(error("This question is not waiting for payment."));
                return remind(q, "payment: " + c.p("note"));
            }
            if (p.endsWith("/sendExpectingReplayReminderToPatient")) return remind(q, "patient: reply expected");
            if (p.endsWith("/sendOverDueReminderToDoctorFromAdmin")) {
                if (q.assignedTo == null || !q.overdue) return ok(error("This question is not overdue with a doctor."));
                return remind(q, "doctor: " + employeeAccount(q).fullName + " is overdue");
            }
            return null;
        }
    }

    private StandInServer.Reply bills(StandInServer.Session s, StandInServer.Call c) {
        String p = c.path;
        if (p.endsWith("/getBillingList")) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> item : billingItems) {
                if (item.get("orgId").equals(s.orgId)) items.add(item);
            }
            return ok(map("status", true, "billingItems", items));
        }
        if (p.endsWith("/billing/addPatientBilling")) return addBill(s, c);
        if (p.endsWith("/reports/patient/billing")) {
            if (!server.orgs.get(s.orgId).uuid.equals(c.p("organizationId"))) return ok(error("No such organisation."));
            DateTimeFormatter sent = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ROOT);
            String service = c.p("service");
            List<Object> records = new ArrayList<>();
            Map<String, Double> total = new LinkedHashMap<>(), paid = new LinkedHashMap<>(), unpaid = new LinkedHashMap<>();
            List<Bill> newestFirst = new ArrayList<>(bills);
            Collections.reverse(newestFirst);
            for (Bill b : newestFirst) {
                if (!b.orgId.equals(s.orgId) || !server.patient(patientRec(b.patientId)).get("patientIdentificationNumber").equals(c.p("patientName"))) continue;
                if (!service.isEmpty() && !"ALL".equals(service) && !service.equals(b.serviceType)) continue;
                if (!c.p("fromDate").isEmpty() && b.at.toLocalDate().isBefore(java.time.LocalDate.parse(c.p("fromDate"), sent))) continue;
                if (!c.p("toDate").isEmpty() && b.at.toLocalDate().isAfter(java.time.LocalDate.parse(c.p("toDate"), sent))) continue;
                records.add(record(b, s));
                total.merge("USD", b.charge + b.tax, Double::sum);
                (b.status == 2 ? paid : unpaid).merge("USD", b.charge + b.tax, Double::sum);
            }
            int offset = Math.max(0, parseInt(c.p("offset"), 0)), max = Math.max(1, parseInt(c.p("max"), 10));
            return ok(map("reportRecords", new ArrayList<>(records.subList(Math.min(offset, records.size()), Math.min(records.size(), offset + max))),
                    "totalAmountMap", amounts(total), "totalPaidMap", amounts(paid), "totalUnpaidMap", amounts(unpaid)));
        }
        if (p.contains("/myBillPdfLink/")) {
            for (Bill x : bills) {
                if (x.orgId.equals(s.orgId) && p.endsWith("/myBillPdfLink/" + x.id) && x.patientId.equals(c.p("patientId"))) {
                    return StandInServer.Reply.page(200, "application/pdf", HelpRoutes.pdf("Bill " + x.invoiceNumber + ", " + patientRec(x.patientId).fullName
                            + ": " + x.item + ", USD " + String.format(Locale.ROOT, "%.2f", x.charge + x.tax)));
                }
            }
            return new StandInServer.Reply(404, error("No such bill."));
        }
        Bill b = null;
        for (Bill x : bills) {
            if (x.orgId.equals(s.orgId) && (p.endsWith("/" + x.uuid) || x.uuid.equals(c.p("billingInvoiceId")))) b = x;
        }
        if (b == null) return new StandInServer.Reply(404, error("No such bill."));
        if (p.contains("/getPatientBilling/")) return ok(record(b, s));
        if (!server.patient(patientRec(b.patientId)).get("uuid").equals(c.p("patientId"))) return new StandInServer.Reply(400, error("The bill is not this patient's."));
        if (p.endsWith("/updatePatientBilling")) {
            int status = Arrays.asList("", "UNPAID", "PAID", "", "REFUNDED", "CANCELLED").indexOf(c.p("paymentStatus"));
            if (status <= 0) return new StandInServer.Reply(400, error("Unknown payment status " + c.p("paymentStatus") + "."));
            if (b.status == 5) return new StandInServer.Reply(400, error("The bill is cancelled."));
            b.status = status;
            b.paymentMethod = c.p("paymentMethodEnum").isEmpty() ? null : c.p("paymentMethodEnum");
            return ok(record(b, s));
        }
        if (p.endsWith("/resendPatientBillInvoice")) {
            String to = ("true".equals(c.p("sendEmail")) ? "email" : "") + ("true".equals(c.p("sendEmail")) && "true".equals(c.p("sendSms")) ? "+" : "")
                    + ("true".equals(c.p("sendSms")) ? "sms" : "");
            if (to.isEmpty()) return new StandInServer.Reply(400, error("Choose email or SMS."));
            b.notices.add(to);
            return ok(map("status", true, "value", "Invoice sent"));
        }
        return null;
    }

    /** A bill of the chosen billable items at the charges sent, for the patient of the uuid sent, unpaid or paid. */
    private StandInServer.Reply addBill(StandInServer.Session s, StandInServer.Call c) {
        if (!server.orgs.get(s.orgId).uuid.equals(c.p("organizationId"))) return new StandInServer.Reply(400, error("No such organisation."));
        StandInServer.PatientRec patient = null;
        for (StandInServer.PatientRec x : server.patients) {
            if (x.orgId.equals(s.orgId) && server.patient(x).get("uuid").equals(c.p("patientId"))) patient = x;
        }
        if (patient == null) return new StandInServer.Reply(400, error("No such patient."));
        int status = Arrays.asList("", "UNPAID", "PAID").indexOf(c.p("paymentStatus"));
        if (status <= 0) return new StandInServer.Reply(400, error("Unknown payment status " + c.p("paymentStatus") + "."));
        List<String> titles = new ArrayList<>();
        List<Object> lines = new ArrayList<>();
        double charge = 0;
        try {
            for (com.fasterxml.jackson.databind.JsonNode sent : server.mapper.readTree(c.p("billingInvoiceItems"))) {
                Map<String, Object> item = null;
                for (Map<String, Object> x : billingItems) {
                    if (x.get("orgId").equals(s.orgId) && x.get("id").equals(sent.path("id").asText())) item = x;
                }
                if (item == null) return new StandInServer.Reply(400, error("No such billable item."));
                titles.add((String) item.get("title"));
                double one = Double.parseDouble(sent.path("charge").asText());
                lines.add(map("billingItemId", lines.size() + 1, "title", item.get("title"), "charge", one, "tax", 0.0, "totalAmount", one, "discountAmount", 0.0));
                charge += one;
            }
        } catch (java.io.IOException | NumberFormatException e) {
            return new StandInServer.Reply(400, error("The bill's items can't be read."));
        }
        if (titles.isEmpty() || charge <= 0) return new StandInServer.Reply(400, error("The bill has no amount."));
        Bill b = new Bill(newId(), server.newUuid(), s.orgId, patient.id, "BILLING", String.join(", ", titles), charge, 0);
        b.items = lines;
        b.status = status;
        b.paymentMethod = c.p("paymentMethodEnum").isEmpty() ? null : c.p("paymentMethodEnum");
        if ("true".equals(c.p("sendEmail"))) b.notices.add("email");
        if ("true".equals(c.p("sendSms"))) b.notices.add("sms");
        bills.add(b);
        return ok(record(b, s));
    }

    /** The paths that logging a consultation calls beside logConsultationClientApi. */
    private static boolean logging(String p) {
        return p.endsWith("/doctorsClientApi/saveGoals") || p.endsWith("/doctorsClientApi/getConsultations")
                || p.contains("/api/medical/lab/") || p.contains("/v2.0/administration/branch/listBy/employee/")
                || (p.contains("/branch/listByOrganization/") && !p.contains("/administration/"));
    }

    /** The id of the first practice location the employee (by uuid) works at in the organisation, or "". */
    private String branchOf(String orgId, String employeeUuid) {
        for (PatientDetailsRoutes.Branch b : server.patientDetails().branches) {
            if (b.orgId.equals(orgId) && b.employees.contains(employeeUuid)) return b.id;
        }
        return "";
    }

    private StandInServer.Reply logConsultations(StandInServer.Session s, StandInServer.Call c) {
        String p = c.path;
        if (p.contains("/branch/listBy/employee/")) {
            // Model EmployeeLocationModel: the practice locations of the employee (the path's last part, a uuid).
            List<Object> branches = new ArrayList<>();
            for (PatientDetailsRoutes.Branch b : server.patientDetails().branches) {
                if (b.orgId.equals(s.orgId) && b.employees.contains(p.substring(p.lastIndexOf('/') + 1))) branches.add(map("id", b.id, "name", b.name));
            }
            return ok(map("branches", branches, "offeringTypes", Arrays.asList("PHYSICAL_CONSULTATION", "VIDEO_CONSULTATION")));
        }
        if (p.contains("/branch/listByOrganization/")) {
            // A list of BranchModel: the organisation's (the path's last part, its uuid) practice locations.
            List<Object> branches = new ArrayList<>();
            for (PatientDetailsRoutes.Branch b : server.patientDetails().branches) {
                if (b.orgId.equals(s.orgId) && p.endsWith("/" + server.orgs.get(s.orgId).uuid)) branches.add(map("id", b.id, "name", b.name, "organizationId", b.orgId));
            }
            return ok(branches);
        }
        if (p.endsWith("/getConsultations")) {
            // Model GetConsultationsAndDoctor: the practice's consultation service and its doctors.
            List<Object> doctors = new ArrayList<>();
            for (StandInServer.Account a : server.accounts.values()) {
                StandInServer.Employee e = a.employees.get(s.orgId);
                if (e != null && e.enabled) doctors.add(map("id", e.id, "uuid", e.uuid, "name", a.fullName));
            }
            return ok(map("status", true, "consultations", Collections.singletonList(map("id", "c-" + s.orgId, "organizationName", server.orgs.get(s.orgId).name)),
                    "doctors", doctors));
        }
        if (p.endsWith("/saveGoals")) return saveGoal(s, c);
        if (p.contains("/api/medical/lab/")) return lab(s, c);
        if (p.endsWith("/concludeLogConsultationSession")) return conclude(s, c);
        if (p.endsWith("/getAppointmentsForTheSpecifiedDay")) return dayAppointments(s, c);
        if (p.endsWith("/getLogConsultationsList")) {
            Map<String, List<Object>> byDate = new LinkedHashMap<>();
            List<Note> newestFirst = new ArrayList<>(notes);
            Collections.reverse(newestFirst);
            int count = 0, max = Math.max(1, parseInt(c.p("max"), 24));
            for (Note n : newestFirst) {
                if (!n.orgId.equals(s.orgId) || count == max) continue;
                if (!c.p("type").isEmpty() && !"-1".equals(c.p("type")) && !c.p("type").equals(n.type)) continue;
                if (!c.p("doctor").isEmpty() && !"-1".equals(c.p("doctor")) && !c.p("doctor").equals(n.employeeId)) continue;
                if (!c.p("branchId").isEmpty() && !c.p("branchId").equals(n.branchId)) continue;
                DateTimeFormatter day = DateTimeFormatter.ofPattern("d-M-yyyy", Locale.ROOT);
                if (!c.p("startDateStr").isEmpty() && n.at.toLocalDate().isBefore(java.time.LocalDate.parse(c.p("startDateStr"), day))) continue;
                if (!c.p("endDateStr").isEmpty() && n.at.toLocalDate().isAfter(java.time.LocalDate.parse(c.p("endDateStr"), day))) continue;
                byDate.computeIfAbsent(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH).format(n.at), k -> new ArrayList<>()).add(encounter(n));
                count++;
            }
            List<Object> encounters = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : byDate.entrySet()) encounters.add(map("date", e.getKey(), "value", e.getValue()));
            return ok(map("status", true, "count", count, "encounters", encounters));
        }
        Note n = null;
        for (Note x : notes) {
            if (x.orgId.equals(s.orgId) && (x.id.equals(c.p("encounterId")) || p.endsWith("/logConsultationSummaryPdfLink/" + x.id))) n = x;
        }
        if (n == null) return ok(error("No such consultation."));
        if (p.contains("/logConsultationSummaryPdfLink/")) {
            return ok(("%PDF-1.4\n% " + n.typeTxt + ": " + n.reason + "\n% " + n.text + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8));
        }
        if (p.endsWith("/getLogConsultationSummary")) {
            Map<String, Object> e = encounter(n);
            e.put("reason", n.reason);
            e.put("labOrderCount", String.valueOf(n.labTestIds.size()));
            e.put("consultationTime", n.consultationTime);
            if (n.text != null) e.put("reviewNotes", Collections.singletonList(map("id", n.id, "messageText", n.text, "isPatientVisible", n.patientVisible ? 1 : 0)));
            return ok(map("status", true, "encounter", e, "goals", n.goals,
                    "prescription", map("items", n.prescription)));
        }
        return null;
    }

    /**
     * Model SaveGoals: the goal stored for the patient (a name is required), its target date as epoch millis; a goal
     * sent with the id of one stored replaces it.
     */
    private StandInServer.Reply saveGoal(StandInServer.Session s, StandInServer.Call c) {
        if (orgPatient(s.orgId, c.p("patientId")) == null) return ok(error("No such patient."));
        if (c.p("name").isEmpty()) {
            return ok(map("status", false, "errors", Collections.singletonList(map("field", "name", "message", "The goal's name is required."))));
        }
        java.time.LocalDate by;
        try {
            by = java.time.LocalDate.parse(c.p("proposedAchievementDateTxt"), DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ROOT));
        } catch (java.time.format.DateTimeParseException e) {
            return ok(map("status", false, "errors", Collections.singletonList(map("field", "proposedAchievementDateTxt", "message", "The target date is not a date."))));
        }
        Map<String, Object> goal = map("id", goals.containsKey(c.p("id")) ? c.p("id") : newId(), "name", c.p("name"), "description", c.p("description"),
                "proposedAchievementDate", String.valueOf(by.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()),
                "proposedAchievementDateTxt", DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH).format(by), "patientId", c.p("patientId"));
        goals.put((String) goal.get("id"), goal);
        return ok(map("status", true, "goals", goal));
    }

    /**
     * Lab orders (ccApi api/medical/lab/...): the organisation's laboratories, a test ordered for a patient (POST, a name
     * and one of the organisation's laboratories required), changed (PUT with its id) or deleted (DELETE .../test/{id}),
     * and the tests of a logged consultation by its uuid (as one order).
     */
    private StandInServer.Reply lab(StandInServer.Session s, StandInServer.Call c) {
        String p = c.path, orgUuid = server.orgs.get(s.orgId).uuid;
        if (p.endsWith("/lab/list")) {
            if (!orgUuid.equals(c.p("organizationId"))) return new StandInServer.Reply(400, map("errorCode", "bad_request_error"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : labs) if (l.get("orgId").equals(s.orgId)) out.add(map("id", l.get("id"), "name", l.get("name")));
            return ok(map("labsList", out));
        }
        if (p.endsWith("/lab/order/list")) {
            List<Object> items = new ArrayList<>();
            for (Note n : notes) {
                if (!n.orgId.equals(s.orgId) || !n.uuid.equals(c.p("encounterId"))) continue;
                for (String id : n.labTestIds) {
                    Map<String, String> t = labTests.get(id);
                    items.add(map("id", id, "name", t.get("name"), "reason", t.get("reason"), "supportingInfo", t.get("supportingInfo"),
                            "patientInstructions", t.get("patientInstructions"), "prority", t.get("prority"), "dueDate", t.get("dueDate")));
                }
            }
            return ok(map("labOrderList", items.isEmpty() ? new ArrayList<>() : Collections.singletonList(map("id", c.p("encounterId"), "labOrderItems", items))));
        }
        if (p.contains("/lab/test/") && c.method.equals("DELETE")) {
            // A test taken off the consultation being logged, by the id at the path's end.
            Map<String, String> t = labTests.get(p.substring(p.lastIndexOf('/') + 1));
            if (t == null || !t.get("orgId").equals(s.orgId)) return ok(map("status", "false"));
            labTests.remove(p.substring(p.lastIndexOf('/') + 1));
            return ok(map("status", "true"));
        }
        if (!p.endsWith("/lab/test")) return null;
        if (!orgUuid.equals(c.p("organizationId"))) return new StandInServer.Reply(400, map("errorCode", "bad_request_error"));
        Map<String, String> t = c.method.equals("POST") ? new LinkedHashMap<>() : labTests.get(c.p("id"));
        if (t == null || (!t.isEmpty() && !t.get("orgId").equals(s.orgId))) return new StandInServer.Reply(400, map("errorCode", "bad_request_error"));
        if (c.p("name").isEmpty()) {
            return new StandInServer.Reply(400, map("errorCode", "validation_errors",
                    "fieldErrors", Collections.singletonList(map("fieldName", "name", "message", "The test's name is required."))));
        }
        boolean lab = false;
        for (Map<String, Object> l : labs) lab |= l.get("orgId").equals(s.orgId) && l.get("id").equals(c.p("labOrganizationId"));
        if (!lab) return new StandInServer.Reply(400, map("errorCode", "bad_request_error"));
        for (String k : new String[]{"patientId", "name", "reason", "supportingInfo", "patientInstructions", "prority", "dueDate", "category", "labOrganizationId"}) {
            t.put(k, c.p(k));
        }
        t.put("orgId", s.orgId);
        String id = c.method.equals("POST") ? "lt-" + newId() : c.p("id");
        labTests.put(id, t);
        return ok(map("id", id));
    }

    /**
     * Concludes a consultation logged for a patient of the practice (a note is required): stored with its goals, lab
     * tests and prescription (each prescribed medication of the patient's record with the dosage and quantity sent),
     * published or a draft. It opens in the app's own detail screen.
     */
    private StandInServer.Reply conclude(StandInServer.Session s, StandInServer.Call c) {
        StandInServer.PatientRec patient = orgPatient(s.orgId, c.p("patientId"));
        if (patient == null) return ok(error("No such patient."));
        if (c.p("reviewNote").isEmpty()) return ok(error("The consultation note is required."));
        StandInServer.Account doctor = null;
        for (StandInServer.Account a : server.accounts.values()) {
            StandInServer.Employee e = a.employees.get(s.orgId);
            if (e != null && e.id.equals(c.p("doctor"))) doctor = a;
        }
        if (doctor == null) return ok(error("No such doctor in this practice."));
        int type = parseInt(c.p("logType"), 0);
        String[] types = {"", "Clinic Consultation", "Video Consultation", "Patient Question Follow-up", "Remote Monitoring Follow-up", "Medical Report Review"};
        if (type < 1 || type >= types.length) return ok(error("Unknown consultation type " + c.p("logType") + "."));
        Note n = new Note(newId(), server.newUuid(), s.orgId, patient.id, doctor.fullName, String.valueOf(type), types[type], c.p("reason"));
        n.text = c.p("reviewNote");
        n.legacy = true;
        n.patientVisible = "1".equals(c.p("isPatientVisible"));
        n.publishStatus = "true".equals(c.p("saveAsDraft")) ? "draft" : "published";
        n.branchId = c.p("branchId");
        if (!"-1".equals(c.p("consultation")) && !("c-" + s.orgId).equals(c.p("consultation"))) return ok(error("No such consultation service."));
        n.employeeId = c.p("doctor");
        n.consultationTime = c.p("consultationTime");
        if (!c.p("associatedAppointment").isEmpty() && !"-1".equals(c.p("associatedAppointment"))) {
            for (AppointmentRoutes.Appt a : server.appointments().stored()) {
                if (a.orgId.equals(s.orgId) && a.patientId.equals(patient.id) && a.id.equals(c.p("associatedAppointment"))) n.appointmentId = a.id;
            }
            if (n.appointmentId == null) return ok(error("No such appointment of the patient."));
        }
        for (String id : c.p("goalIds").split("####")) {
            Map<String, Object> g = goals.get(id.trim());
            if (g != null && patient.id.equals(g.get("patientId"))) n.goals.add(g);
        }
        for (String id : c.p("medicalTestIds").split(",")) {
            Map<String, String> t = labTests.get(id.trim());
            if (t != null && patient.uuid.equals(t.get("patientId"))) n.labTestIds.add(id.trim());
        }
        try {
            for (com.fasterxml.jackson.databind.JsonNode m : server.mapper.readTree(c.p("medications").isEmpty() ? "[]" : c.p("medications"))) {
                HealthRecordRoutes.Item med = server.healthRecord().items.get(m.path("medicationid").asText());
                if (med == null || !med.kind.equals("medication") || !med.patientId.equals(patient.id)) return ok(error("No such medication of the patient."));
                Map<String, Object> model = new LinkedHashMap<>(med.fields);
                model.put("medicationId", med.id);
                n.prescription.add(map("medication", model, "dosage", m.path("dosage").asText(""), "quantity", m.path("quantity").asText("")));
            }
        } catch (java.io.IOException e) {
            return ok(error("The medications can't be read."));
        }
        notes.add(n);
        return ok(map("status", true, "value", n.id));
    }

    /**
     * Model GetAppointmentsForTheSpecifiedDayResponse: the patient's appointments with the doctor (employeeId, a uuid) on
     * the day sent (logDate, dd-MM-yy, in the organisation's time zone), but those cancelled or rejected; each as
     * log_consultations.model.Appointment, its type "in_patient" or "video", its date as the day's epoch millis and its
     * time as minutes of the day.
     */
    private StandInServer.Reply dayAppointments(StandInServer.Session s, StandInServer.Call c) {
        java.time.LocalDate day;
        try {
            day = java.time.LocalDate.parse(c.p("logDate"), DateTimeFormatter.ofPattern("dd-MM-yy", Locale.ROOT));
        } catch (java.time.format.DateTimeParseException e) {
            return ok(error("The day is not a date."));
        }
        List<Object> out = new ArrayList<>();
        for (AppointmentRoutes.Appt a : server.appointments().stored()) {
            if (!a.orgId.equals(s.orgId) || !a.patientId.equals(c.p("patientId")) || "3".equals(a.stateId) || "5".equals(a.stateId)) continue;
            boolean doctor = false;
            for (StandInServer.Account acc : server.accounts.values()) {
                StandInServer.Employee e = acc.employees.get(a.orgId);
                doctor |= e != null && e.id.equals(a.employeeId) && e.uuid.equals(c.p("employeeId"));
            }
            java.time.LocalDateTime start = java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(a.start), java.time.ZoneId.systemDefault());
            if (!doctor || !start.toLocalDate().equals(day)) continue;
            out.add(map("id", a.id, "type", "video".equals(a.type) ? "video" : "in_patient",
                    "scheduledDate", String.valueOf(day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()),
                    "scheduledTime", String.valueOf(start.getHour() * 60 + start.getMinute())));
        }
        return ok(map("status", true, "appointments", out));
    }

    /** Model log_consultations.model.Encounter. */
    private Map<String, Object> encounter(Note n) {
        StandInServer.PatientRec p = patientRec(n.patientId);
        return map("id", n.id, "uuid", n.uuid, "type", n.type, "typeTxt", n.typeTxt, "publishStatus", n.publishStatus, "isLegacy", n.legacy ? 1 : 0,
                "dateCreatedTimezone", DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(n.at) + " UTC",
                "doctor", map("name", n.doctorName), "patient", map("id", p.id, "uuid", p.uuid, "fullName", p.fullName),
                "consultation", map("organizationName", server.orgs.get(n.orgId).name));
    }

    /** Model payment.model.ReportRecords. */
    private Map<String, Object> record(Bill b, StandInServer.Session s) {
        StandInServer.PatientRec p = patientRec(b.patientId);
        String when = DateTimeFormatter.ofPattern("dd-MMM-yyyy hh:mm a", Locale.ENGLISH).format(b.at);
        Map<String, Object> m = map("id", b.id, "uuid", b.uuid, "invoiceNumber", b.invoiceNumber, "serviceType", b.serviceType,
                "patientId", p.id, "patientFullName", p.fullName, "patientName", p.fullName, "currencyCode", "USD",
                "charge", b.charge, "taxAmount", b.tax, "taxRate", b.charge == 0 ? 0.0 : Math.round(b.tax * 10000 / b.charge) / 100.0,
                "totalAmount", b.charge + b.tax, "paymentStatus", b.status, "transactionDateTime", when, "serviceDateTime", when,
                "timezoneCode", "UTC", "providerName", s.account.fullName, "consultationServiceName", b.item,
                "billingInvoiceItems", b.items);
        if (b.paymentMethod != null) m.put("paymentMethodEnum", b.paymentMethod);
        return m;
    }

    private static Map<String, Object> amounts(Map<String, Double> byCurrency) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Double> e : byCurrency.entrySet()) m.put(e.getKey(), String.format(Locale.ROOT, "%.2f", e.getValue()));
        return m;
    }

    private StandInServer.PatientRec orgPatient(String orgId, String id) {
        for (StandInServer.PatientRec p : server.patients) {
            if (p.orgId.equals(orgId) && p.id.equals(id)) return p;
        }
        return null;
    }

    private Bill requireBill(String uuid) {
        for (Bill b : bills) {
            if (b.uuid.equals(uuid)) return b;
        }
        throw new IllegalArgumentException("no bill " + uuid);
    }

    private StandInServer.Reply remind(Question q, String reminder) {
        q.reminders.add(reminder);
        return ok(map("status", true, "value", "Reminder sent"));
    }

    private StandInServer.Reply doctors(StandInServer.Session s) {
        List<Object> doctors = new ArrayList<>();
        for (StandInServer.Account a : server.accounts.values()) {
            StandInServer.Employee e = a.employees.get(s.orgId);
            if (e != null && e.enabled) doctors.add(map("id", e.id, "uuid", e.uuid, "name", a.fullName));
        }
        return ok(map("status", true, "doctors", doctors));
    }

    private StandInServer.Reply filterQuestions(StandInServer.Session s, StandInServer.Call c) {
        String status = c.p("status"), employeeId = c.p("employeeId");
        String search = c.p("searchString").toLowerCase(Locale.ROOT);
        List<Object> hits = new ArrayList<>();
        List<Question> newestFirst = new ArrayList<>(questions);
        Collections.reverse(newestFirst);
        for (Question q : newestFirst) {
            if (!q.orgId.equals(s.orgId)) continue;
            if (!status.isEmpty() && !"-1".equals(status) && !status.equals(String.valueOf(q.status))) continue;
            if (!employeeId.isEmpty() && !employeeId.equals(q.assignedTo)) continue;
            if (!search.isEmpty() && !contains(q.title, search) && !contains(patientRec(q.patientId).fullName, search)) continue;
            hits.add(model(q));
        }
        int offset = Math.max(0, parseInt(c.p("offset"), 0)), max = parseInt(c.p("max"), 10);
        List<Object> page = hits.subList(Math.min(offset, hits.size()), Math.min(hits.size(), offset + Math.max(max, 1)));
        return ok(map("status", true, "questionCount", hits.size(), "questions", new ArrayList<>(page)));
    }

    private StandInServer.Reply attachment(StandInServer.Session s, StandInServer.Call c) {
        for (Question q : questions) {
            if (!q.orgId.equals(s.orgId)) continue;
            for (Message m : q.messages) {
                if (!m.id.equals(c.p("questionContentId"))) continue;
                for (Attachment a : m.attachments) {
                    if (a.id.equals(c.p("attachmentId"))) return ok(a.bytes);
                }
            }
        }
        return new StandInServer.Reply(404, error("No such attachment."));
    }

    /** Model questions.models.Questions. */
    private Map<String, Object> model(Question q) {
        StandInServer.PatientRec p = patientRec(q.patientId);
        Map<String, Object> m = map("id", q.id, "title", q.title, "questionStatus", String.valueOf(q.status),
                "questionStatusName", STATUS_NAMES[q.status], "isPaid", q.paid, "isOverDue", q.overdue,
                "followupPayment", 0, "isNewFollowupAvailable", false,
                "creator", map("id", p.id, "uuid", p.uuid, "name", p.fullName, "fullName", p.fullName, "gender", p.gender),
                "organization", map("id", q.orgId, "name", server.orgs.get(q.orgId).name));
        StandInServer.Account doctor = employeeAccount(q);
        if (doctor != null) m.put("assignedTo", map("id", q.assignedTo, "name", doctor.fullName));
        if (q.ignoreNote != null) m.put("ignoreNote", q.ignoreNote);
        if (q.paid && q.fee > 0) m.put("invoice", map("currencyCode", "USD", "totalAmount", q.fee, "paymentStatus", 1));
        List<Object> contents = new ArrayList<>();
        for (Message msg : q.messages) {
            List<Object> files = new ArrayList<>();
            for (Attachment a : msg.attachments) files.add(map("id", a.id, "title", a.name));
            contents.add(map("id", msg.id, "messageText", msg.text, "dateCreated", msg.at.toString(),
                    "dateCreatedTimezone", SHOWN.format(msg.at), "attachments", files));
        }
        m.put("questionContents", contents);
        return m;
    }

    // ------------------------------------------------------------------ helpers

    private Question question(StandInServer.Session s, String id) {
        for (Question q : questions) {
            if (q.id.equals(id) && q.orgId.equals(s.orgId)) return q;
        }
        return null;
    }

    private Question requireQuestion(String id) {
        for (Question q : questions) {
            if (q.id.equals(id)) return q;
        }
        throw new IllegalArgumentException("no question " + id);
    }

    private StandInServer.PatientRec patientRec(String id) {
        for (StandInServer.PatientRec p : server.patients) {
            if (p.id.equals(id)) return p;
        }
        throw new IllegalArgumentException("no patient " + id);
    }

    private StandInServer.Account employeeAccount(Question q) {
        for (StandInServer.Account a : server.accounts.values()) {
            StandInServer.Employee e = a.employees.get(q.orgId);
            if (e != null && e.id.equals(q.assignedTo)) return a;
        }
        return null;
    }

    private boolean isEmployee(String orgId, String employeeId) {
        for (StandInServer.Account a : server.accounts.values()) {
            StandInServer.Employee e = a.employees.get(orgId);
            if (e != null && e.id.equals(employeeId)) return true;
        }
        return false;
    }

    private String newId() {
        return String.valueOf(server.ids.incrementAndGet());
    }
}
