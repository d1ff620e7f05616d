/*
 * Answers the settings, account and payment calls whose path ends in one of the names it checks,
 * and returns null for any other path. Each call runs under the server's lock and needs a session,
 * else it is refused as unauthorized. On first use it creates the organisation's settings from
 * defaults() and the user's contact from contactOf(). Reads build reply maps from those two maps
 * and the server's Org and Account. Writes go through copy(), which stores only parameters that
 * were sent and turns "true" or "false" into booleans, while name, password and full-name changes
 * write straight into the server's Org and Account.
 */
package stubs.server;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's routes for practice settings, my account, help and legal pages.
 *
 * Settings are kept per organisation (contact email, notification and registration choices, the health journal
 * switch (the organisation's own, which the organisation info carries too),
 * payment settings, address, time zone, the video consultation settings: duration, weekly timings as the app sends them,
 * fee, note, who may book) and contact details per user (title, name, mobile, SMS choice, an email change
 * waiting for verification). The organisation's name and the account's password are the server's own (StandInServer's
 * store), so a renamed practice and a changed password take effect for sign-in and the dashboard too. Replies are the
 * app's settings models: GetOrganizationConfiguration, GetOrganizationForUserResponse, GetContactForUserResponseModel,
 * GetHealthJournalSettingsResponseModel, PaymentSettingsResponseModel, GetSupportedCurrencyListResponseModel,
 * ChangeOrganizationNameResponseModel, ChangeEmailWithPasswordResponse, UpdatePasswordUsingTokenV3ResponseModel.
 * Whether patients may book video consultations is the organisation's video service (StandInServer.Org.videoService),
 * which the organisation info carries too.
 */
final class SettingsRoutes implements StandInServer.Area {

    /** The currencies the practice may bill in: code, name, symbol. */
    private static final List<String[]> CURRENCIES = Arrays.asList(new String[]{"USD", "US Dollar", "$"},
            new String[]{"EUR", "Euro", "€"}, new String[]{"GBP", "British Pound", "£"}, new String[]{"INR", "Indian Rupee", "₹"});
    /** The week days, numbered from 1 in the video timings the app sends ("day_working_begin_end...#..."). */
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    private final StandInServer server;
    /** orgId -> the organisation's settings under the names the app sends and reads. */
    private final Map<String, Map<String, Object>> orgSettings = new LinkedHashMap<>();
    /** userId -> the user's contact details under the names the app sends and reads. */
    private final Map<String, Map<String, Object>> contacts = new LinkedHashMap<>();

    SettingsRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        String p = c.path;
        boolean ours = p.endsWith("/getOrganizationForUser") || p.endsWith("/getContactForUser")
                || p.endsWith("/getOrganizationConfiguration") || p.endsWith("/saveOrganizationConfiguration")
                || p.endsWith("/getHealthJournalSettings") || p.endsWith("/updateHealthJournalSettings")
                || p.endsWith("/getPaymentSettings") || p.endsWith("/savePaymentSettings")
                || p.endsWith("/getSupportedCurrencyList") || p.endsWith("/changeOrganizationName")
                || p.endsWith("/saveContactInfoForUser") || p.endsWith("/changeEmailWithPassword")
                || p.endsWith("/updatePasswordUsingTokenV3") || p.endsWith("/saveVideoConfiguration");
        if (!ours) return null;
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return StandInServer.unauthorized();
            StandInServer.Org org = server.orgs.get(s.orgId);
            Map<String, Object> settings = orgSettings.computeIfAbsent(org.id, k -> defaults(s.account));
            Map<String, Object> contact = contacts.computeIfAbsent(s.account.userId, k -> contactOf(s.account));
            if (p.endsWith("/getOrganizationForUser")) {
                return StandInServer.ok(StandInServer.map("status", true, "organization", StandInServer.map(
                        "organizationId", org.id, "organizationName", org.name, "isEditable", true,
                        "patientPortal", server.baseUrl() + "portal/" + org.uuid,
                        "adminPortalUrl", server.baseUrl() + "admin/" + org.uuid)));
            }
            if (p.endsWith("/getContactForUser")) return StandInServer.ok(contactForUser(s, org, settings, contact));
            if (p.endsWith("/getOrganizationConfiguration")) return StandInServer.ok(configuration(s, org, settings, contact));
            if (p.endsWith("/saveOrganizationConfiguration")) {
                if ("notifications".equals(c.p("configtype"))) {
                    copy(c, contact, "phoneCallingCode", "smsChecked");
                    contact.put("phone", c.p("smsPhone"));
                    copy(c, settings, "sendNotificationEmail", "contactEmail");
                    settings.put("sendAppointmentRecievedSMSNotifcation", bool(c.p("appointmentRecievedSMSNotification")));
                } else {
                    copy(c, settings, "automaticPatientConfirmation", "patientIntroductoryNoteEnabled",
                            "patientIntroductoryNote", "patientRegisterationEnabled");
                    if (!c.p("viewDailyLogFromPatient").isEmpty()) org.viewDailyLogFromPatient = bool(c.p("viewDailyLogFromPatient"));
                }
                return StandInServer.ok(StandInServer.map("status", true, "value", "Settings saved"));
            }
            if (p.endsWith("/saveVideoConfiguration")) {
                copy(c, settings, "videoAppointmentTiming", "videoAppointmentDuration", "flatPrice", "flatPriceUSD",
                        "videoAppointmentNoteToPatient", "videoAnyPatient", "videoOwnPatient", "videoPortalVisitors");
                org.videoService = "1".equals(c.p("videoPortalPatient"));
                return StandInServer.ok(StandInServer.map("status", true, "value", "Settings saved"));
            }
            if (p.endsWith("/getHealthJournalSettings")) {
                return StandInServer.ok(StandInServer.map("status", true, "viewDailyLogFromPatient", org.viewDailyLogFromPatient));
            }
            if (p.endsWith("/updateHealthJournalSettings")) {
                org.viewDailyLogFromPatient = bool(c.p("viewDailyLogFromPatient"));
                return StandInServer.ok(StandInServer.map("status", true));
            }
            if (p.endsWith("/getSupportedCurrencyList")) {
                List<Object> list = new java.util.ArrayList<>();
                for (String[] cur : CURRENCIES) list.add(currency(cur[0]));
                return StandInServer.ok(StandInServer.map("status", true, "currencyList", list));
            }
            if (p.endsWith("/getPaymentSettings")) return StandInServer.ok(paymentSettings(settings));
            if (p.endsWith("/savePaymentSettings")) return savePaymentSettings(c, settings);
            if (p.endsWith("/changeOrganizationName")) {
                String name = c.p("organizationName");
                if (name.isEmpty()) return StandInServer.ok(fieldError("err", "organizationName", "Give the practice a name."));
                org.name = name;
                return StandInServer.ok(StandInServer.map("status", true, "msg", "The practice is now called " + name + "."));
            }
            if (p.endsWith("/saveContactInfoForUser")) {
                if (c.p("firstName").isEmpty()) return StandInServer.ok(StandInServer.error("The first name is required."));
                copy(c, contact, "honorific", "firstName", "lastName", "phoneCallingCode", "phone");
                copy(c, settings, "address", "street", "zip", "city", "stateName", "countryId", "countryName", "timezone");
                s.account.fullName = (c.p("firstName") + " " + c.p("lastName")).trim();
                return StandInServer.ok(StandInServer.map("status", true, "value", "Saved"));
            }
            if (p.endsWith("/changeEmailWithPassword")) {
                String email = c.p("newEmail");
                if (!s.account.password.equals(c.p("password"))) return outcome("incorrect_password", "The password is incorrect.");
                if (server.accounts.containsKey(email.toLowerCase(java.util.Locale.ROOT))) {
                    return outcome("email_already_exist", "An account with " + email + " already exists.");
                }
                contact.put("changeNewEmail", email);
                return outcome("success", "A verification link was sent to " + email + ".");
            }
            // updatePasswordUsingTokenV3
            if (!s.account.password.equals(c.p("currentPassword"))) return outcome("password_mismatch_error", "The current password is incorrect.");
            if (s.account.password.equals(c.p("newPassword"))) return outcome("password_same", "The new password is the same as the current one.");
            s.account.password = c.p("newPassword");
            return outcome("success", "Your password was changed.");
        }
    }

    private Map<String, Object> defaults(StandInServer.Account a) {
        return StandInServer.map("contactEmail", a.username.contains("@") ? a.username : "", "sendNotificationEmail", true,
                "sendAppointmentRecievedSMSNotifcation", false, "automaticPatientConfirmation", false,
                "patientIntroductoryNoteEnabled", false, "patientIntroductoryNote", "", "patientRegisterationEnabled", true,
                "currencyCode", "USD", "taxName", "", "tax", "", "videoAppointmentDuration", "30", "flatPrice", "", "flatPriceUSD", "",
                "videoAppointmentNoteToPatient", "", "videoAnyPatient", "0", "videoOwnPatient", "1", "videoPortalVisitors", "0",
                "videoAppointmentTiming", "1_1_480_960#2_1_480_960#3_1_480_960#4_1_480_960#5_1_480_960#6_0_0_0#7_0_0_0");
    }

    private static Map<String, Object> contactOf(StandInServer.Account a) {
        String[] names = a.fullName.split(" ", 2);
        return StandInServer.map("firstName", names[0], "lastName", names.length > 1 ? names[1] : "", "phoneCallingCode", "+1",
                "phone", "", "smsChecked", false);
    }

    private Map<String, Object> contactForUser(StandInServer.Session s, StandInServer.Org org, Map<String, Object> settings,
                                               Map<String, Object> contact) {
        Map<String, Object> user = new LinkedHashMap<>(contact);
        user.put("username", s.account.username);
        Map<String, Object> location = new LinkedHashMap<>();
        for (String k : new String[]{"address", "street", "zip", "city", "stateName", "countryName"}) {
            if (settings.containsKey(k)) location.put(k, settings.get(k));
        }
        Map<String, Object> organization = StandInServer.map("orgid", org.id, "name", org.name, "location", location, "creator", user);
        if (settings.get("timezone") != null) {
            organization.put("configuration", StandInServer.map("timezoneCode", settings.get("timezone"),
                    "timezone", StandInServer.map("name", settings.get("timezone"))));
        }
        return StandInServer.map("status", true, "isEditable", true, "organization", organization, "user", user);
    }

    private Map<String, Object> configuration(StandInServer.Session s, StandInServer.Org org, Map<String, Object> settings,
                                              Map<String, Object> contact) {
        Map<String, Object> user = StandInServer.map("username", s.account.username, "phoneCallingCode",
                contact.get("phoneCallingCode"), "phone", contact.get("phone"), "smsChecked", contact.get("smsChecked"));
        Map<String, Object> organization = StandInServer.map("id", org.id, "name", org.name,
                "contactEmail", settings.get("contactEmail"), "sendNotificationEmail", settings.get("sendNotificationEmail"));
        Map<String, Object> config = new LinkedHashMap<>();
        for (String k : new String[]{"automaticPatientConfirmation", "patientIntroductoryNoteEnabled", "patientIntroductoryNote",
                "patientRegisterationEnabled"}) {
            config.put(k, settings.get(k));
        }
        config.put("viewDailyLogFromPatient", org.viewDailyLogFromPatient);
        config.put("currency", currency((String) settings.get("currencyCode")));
        Map<String, Object> appointments = StandInServer.map("sendAppointmentRecievedSMSNotifcation",
                settings.get("sendAppointmentRecievedSMSNotifcation"), "isVideoPortalPatient", org.videoService,
                "videoAppointmentTiming", timings((String) settings.get("videoAppointmentTiming")));
        for (String k : new String[]{"videoAppointmentDuration", "flatPrice", "flatPriceUSD", "videoAppointmentNoteToPatient"}) {
            appointments.put(k, settings.get(k));
        }
        appointments.put("isVideoAnyPatient", "1".equals(settings.get("videoAnyPatient")));
        appointments.put("isVideoOwnPatient", "1".equals(settings.get("videoOwnPatient")));
        appointments.put("isVideoPortalVisitors", "1".equals(settings.get("videoPortalVisitors")));
        // Pricing is on, as the organisation info says (disablePricing false there).
        return StandInServer.map("status", true, "organizationConfiguration", config, "user", user, "organization", organization,
                "appointmentConfiguration", appointments, "disablePricing", false);
    }

    /** The stored "day_working_begin_end[_begin_end...]#..." timings (minutes of the day) as the app's VideoAppointmentTiming list. */
    private static List<Object> timings(String stored) {
        List<Object> days = new java.util.ArrayList<>();
        for (String day : stored.split("#")) {
            String[] f = day.split("_");
            Map<String, Object> d = StandInServer.map("day", DAYS[(StandInServer.parseInt(f[0], 1) - 1) % DAYS.length], "isWorking", "1".equals(f[1]));
            List<Object> slots = new java.util.ArrayList<>();
            for (int i = 2; i + 1 < f.length; i += 2) {
                if (!"0".equals(f[i + 1])) slots.add(StandInServer.map("beginTime", clock(f[i]), "endTime", clock(f[i + 1])));
            }
            if (!slots.isEmpty()) d.put("timeSlot", slots);
            days.add(d);
        }
        return days;
    }

    /** Minutes of the day as the screens show a time: 480 -> "08:00 AM". */
    private static String clock(String minutes) {
        int m = StandInServer.parseInt(minutes, 0), h = m / 60 % 24;
        return String.format(java.util.Locale.US, "%02d:%02d %s", h % 12 == 0 ? 12 : h % 12, m % 60, h < 12 ? "AM" : "PM");
    }

    private static Map<String, Object> paymentSettings(Map<String, Object> settings) {
        return StandInServer.map("status", true, "currency", currency((String) settings.get("currencyCode")),
                "paypalAccount", StandInServer.map("paypalMerchantAccount", settings.get("paypalMerchantAccount"),
                        "paypalSdkClientId", settings.get("paypalSdkClientId"), "paypalSdkSecretKey", settings.get("paypalSdkSecretKey")),
                "organizationTax", StandInServer.map("taxName", settings.get("taxName"), "tax", settings.get("tax")));
    }

    private StandInServer.Reply savePaymentSettings(StandInServer.Call c, Map<String, Object> settings) {
        if (currency(c.p("currencyCode")) == null) return StandInServer.ok(StandInServer.error("Choose a supported currency."));
        String tax = c.p("tax");
        if (!tax.isEmpty()) {
            double rate = StandInServer.parseInt(tax.replaceAll("\\..*", ""), -1);
            if (rate < 0 || rate > 100) return StandInServer.ok(fieldError("errors", "tax", "The tax is a percentage from 0 to 100."));
        }
        copy(c, settings, "currencyCode", "paypalMerchantAccount", "paypalSdkClientId", "paypalSdkSecretKey", "taxName", "tax");
        return StandInServer.ok(paymentSettings(settings));
    }

    private static Map<String, Object> currency(String code) {
        for (String[] cur : CURRENCIES) {
            if (cur[0].equals(code)) return StandInServer.map("code", cur[0], "name", cur[1], "symbol", cur[2], "paymentMode", 1);
        }
        return null;
    }

    /** {status: false, key: {errors: [{field, message}]}}: the structured error the settings screens show on a field. */
    private static Map<String, Object> fieldError(String key, String field, String message) {
        return StandInServer.map("status", false, key,
                StandInServer.map("errors", Arrays.asList(StandInServer.map("field", field, "message", message))));
    }

    /** The account screens' reply: status true, the outcome in errCode with its message. */
    private static StandInServer.Reply outcome(String errCode, String message) {
        return StandInServer.ok(StandInServer.map("status", true, "errCode", errCode, "err", message, "msg", message));
    }

    private static void copy(StandInServer.Call c, Map<String, Object> into, String... keys) {
        for (String k : keys) {
            if (!c.params.containsKey(k)) continue;
            String v = c.p(k);
            into.put(k, "true".equals(v) || "false".equals(v) ? (Object) bool(v) : v);
        }
    }

    private static boolean bool(String v) {
        return "true".equalsIgnoreCase(v);
    }
}
