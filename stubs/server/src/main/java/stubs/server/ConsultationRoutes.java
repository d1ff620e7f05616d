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
        }
    }

    /** A logged consultation (encounter) with its clinical note. */
    static final class Note {
        final String id, uuid, orgId, patientId, doctorName, type, typeTxt, reason;
        final ZonedDateTime at = ZonedDateTime.now(ZoneOffset.UTC);
        String publishStatus = "published", text;
        boolean patientVisible, legacy;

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
            notes.add(n);
            return n.id;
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
        boolean log = p.contains("/logConsultationClientApi/");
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
        double charge = 0;
        try {
            for (com.fasterxml.jackson.databind.JsonNode sent : server.mapper.readTree(c.p("billingInvoiceItems"))) {
                Map<String, Object> item = null;
                for (Map<String, Object> x : billingItems) {
                    if (x.get("orgId").equals(s.orgId) && x.get("id").equals(sent.path("id").asText())) item = x;
                }
                if (item == null) return new StandInServer.Reply(400, error("No such billable item."));
                titles.add((String) item.get("title"));
                charge += Double.parseDouble(sent.path("charge").asText());
            }
        } catch (java.io.IOException | NumberFormatException e) {
            return new StandInServer.Reply(400, error("The bill's items can't be read."));
        }
        if (titles.isEmpty() || charge <= 0) return new StandInServer.Reply(400, error("The bill has no amount."));
        Bill b = new Bill(newId(), server.newUuid(), s.orgId, patient.id, "BILLING", String.join(", ", titles), charge, 0);
        b.status = status;
        b.paymentMethod = c.p("paymentMethodEnum").isEmpty() ? null : c.p("paymentMethodEnum");
        if ("true".equals(c.p("sendEmail"))) b.notices.add("email");
        if ("true".equals(c.p("sendSms"))) b.notices.add("sms");
        bills.add(b);
        return ok(record(b, s));
    }

    private StandInServer.Reply logConsultations(StandInServer.Session s, StandInServer.Call c) {
        String p = c.path;
        if (p.endsWith("/getLogConsultationsList")) {
            Map<String, List<Object>> byDate = new LinkedHashMap<>();
            List<Note> newestFirst = new ArrayList<>(notes);
            Collections.reverse(newestFirst);
            int count = 0, max = Math.max(1, parseInt(c.p("max"), 24));
            for (Note n : newestFirst) {
                if (!n.orgId.equals(s.orgId) || count == max) continue;
                if (!c.p("type").isEmpty() && !"-1".equals(c.p("type")) && !c.p("type").equals(n.type)) continue;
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
            e.put("labOrderCount", "0");
            if (n.text != null) e.put("reviewNotes", Collections.singletonList(map("id", n.id, "messageText", n.text, "isPatientVisible", n.patientVisible ? 1 : 0)));
            return ok(map("status", true, "encounter", e));
        }
        return null;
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
                "billingInvoiceItems", Collections.singletonList(map("billingItemId", 1, "title", b.item, "charge", b.charge,
                        "tax", b.tax, "totalAmount", b.charge + b.tax, "discountAmount", 0.0)));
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
