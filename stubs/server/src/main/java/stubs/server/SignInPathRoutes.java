/*
 * The stand-in server's routes for sign-in's other paths: email verification (a code issued for the signed-in
 * account, checked against what the app sends), two-factor authentication, registration and switching
 * organisation. Its store is kept here, keyed by the account's user id. The two-factor key's QR code is served as a
 * PNG (encoded with ZXing, written with javax.imageio) at the address the qrcode reply names.
 */
package stubs.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class SignInPathRoutes implements StandInServer.Area {

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    /** The email verification code last issued for each account (user id -> code). */
    private final Map<String, String> emailCodes = new LinkedHashMap<>();
    /** Patients' addresses taken by practices (address -> organisation id). */
    private final Map<String, String> portals = new LinkedHashMap<>();
    /** Accounts that must sign in with two-factor authentication (user id -> their set-up). */
    private final Map<String, TwoFactor> twoFactor = new LinkedHashMap<>();

    /** An account's two-factor set-up: the secret issued for its authenticator app, once it has proved it holds it. */
    private static final class TwoFactor {
        byte[] key;
        String secret; // key in Base32, as the user types it into an authenticator app
        String keyUri; // the otpauth URI that the QR code holds
        String qrId; // names the QR code's picture in its address
        boolean mandatory = true; // else the practice only prompts for it, and it may be skipped
        boolean activated;
        boolean resetRequested;
    }

    SignInPathRoutes(StandInServer server) {
        this.server = server;
    }

    /** The routes of this area that the server holds. */
    public static SignInPathRoutes of(StandInServer server) {
        for (StandInServer.Area a : server.areas) {
            if (a instanceof SignInPathRoutes) return (SignInPathRoutes) a;
        }
        throw new IllegalStateException("no sign-in path routes");
    }

    /** The email verification code last sent to the account, as its owner reads it in the mail; null when none. */
    public String emailCode(String username) {
        synchronized (server.lock) {
            return emailCodes.get(server.requireAccount(username).userId);
        }
    }

    /** The first practice the account belongs to (for an account made through registration, the practice it created). */
    public String practiceOf(String username) {
        synchronized (server.lock) {
            return server.requireAccount(username).employees.keySet().iterator().next();
        }
    }

    /** The practice whose patients use the address, or null. */
    public String practiceAt(String patientPortal) {
        synchronized (server.lock) {
            return portals.get(patientPortal.toLowerCase(Locale.ROOT));
        }
    }

    /** The practice makes the account sign in with two-factor authentication (not set up yet). */
    public void requireTwoFactor(String username) {
        synchronized (server.lock) {
            twoFactor.put(server.requireAccount(username).userId, new TwoFactor());
        }
    }

    /** The practice asks the account to set up two-factor authentication, which it may skip. */
    public void promptTwoFactor(String username) {
        synchronized (server.lock) {
            requireTwoFactor(username);
            twoFactor.get(server.requireAccount(username).userId).mandatory = false;
        }
    }

    /** As if the account had set up two-factor authentication before: returns the secret its authenticator app holds. */
    public String activateTwoFactor(String username) {
        synchronized (server.lock) {
            requireTwoFactor(username);
            TwoFactor t = twoFactor.get(server.requireAccount(username).userId);
            issueSecret(t);
            t.activated = true;
            return t.secret;
        }
    }

    /** True once the account asked for its two-factor authentication to be reset. */
    public boolean twoFactorResetRequested(String username) {
        synchronized (server.lock) {
            TwoFactor t = twoFactor.get(server.requireAccount(username).userId);
            return t != null && t.resetRequested;
        }
    }

    /** The two-factor fields of the sign-in reply (doctorLoginV1) for an account that must use it. */
    void addLoginFields(StandInServer.Account a, Map<String, Object> reply) {
        synchronized (server.lock) {
            TwoFactor t = twoFactor.get(a.userId);
            if (t == null) return;
            // The app asks for the second factor only when the account has no VP flag.
            reply.putAll(StandInServer.map("hasVP", false, "is2FAEnabled", true, "isUsing2FA", true,
                    "is_2FaMandatoryForTeamUsers", t.mandatory, "prompt2FaSettingForTeamUsers", !t.mandatory, "hasActivated2FA", t.activated, "twoFactorReset", t.resetRequested));
        }
    }

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        String p = c.path;
        if (p.endsWith("/registration/resendVerificationCode")) return resendCode(c);
        if (p.endsWith("/registration/validateVerificationCodeV2")) return validateCode(c);
        if (p.contains("/registration/checkUsernameAvailability/")) return usernameAvailability(c);
        if (p.endsWith("/registration/checkUserValidity")) return userValidity(c);
        if (p.endsWith("/registration/createAccount")) return createAccount(c);
        if (p.contains("/registration/checkDomainNameAvailability/")) return domainAvailability(c);
        if (p.endsWith("/registration/validateDomainUrl")) return validateDomain(c);
        if (p.endsWith("/auth/2fa/qrcode")) return twoFactorCall(c, "qrcode");
        if (p.endsWith("/auth/2fa/validate")) return twoFactorCall(c, "validate");
        if (p.endsWith("/auth/2fa/account/reset")) return twoFactorCall(c, "reset");
        if (p.startsWith("/2fa/qr/")) return qrCode(p.substring("/2fa/qr/".length()).replace(".png", ""));
        return null;
    }

    /** Issues a new code for the signed-in account (the previous one stops working). */
    private StandInServer.Reply resendCode(StandInServer.Call c) {
        synchronized (server.lock) {
            StandInServer.Session s = sessionFor(c);
            if (s == null) return StandInServer.unauthorized();
            emailCodes.put(s.account.userId, newCode());
            return StandInServer.ok(StandInServer.map("status", true, "value", "A new code was sent to " + s.account.username + "."));
        }
    }

    /** Checks the code sent as "otp" against the one issued; the right one verifies the account's email. */
    private StandInServer.Reply validateCode(StandInServer.Call c) {
        synchronized (server.lock) {
            StandInServer.Session s = sessionFor(c);
            if (s == null) return StandInServer.unauthorized();
            String issued = emailCodes.get(s.account.userId);
            if (issued == null || !issued.equals(c.p("otp"))) {
                return StandInServer.ok(StandInServer.map("status", false, "msg", "The code is not valid. Check the latest email we sent you."));
            }
            emailCodes.remove(s.account.userId);
            s.account.emailVerified = true;
            return StandInServer.ok(StandInServer.map("status", true, "msg", "Your email address is verified."));
        }
    }

    /** The session the "token" sent names (a registration's, before any sign-in), else the caller's. */
    private StandInServer.Session sessionFor(StandInServer.Call c) {
        StandInServer.Session s = server.sessions.get(c.p("token"));
        return s != null ? s : server.session(c);
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    /** GET .../checkUsernameAvailability/EMAIL: "organization_exists" when an account has that user name already. */
    private StandInServer.Reply usernameAvailability(StandInServer.Call c) {
        String email = c.path.substring(c.path.lastIndexOf('/') + 1).trim();
        synchronized (server.lock) {
            if (server.accounts.containsKey(email.toLowerCase(Locale.ROOT))) {
                return StandInServer.ok(StandInServer.map("status", true, "code", "organization_exists",
                        "errMsg", "An account with " + email + " exists already. Sign in with it instead."));
            }
            return StandInServer.ok(StandInServer.map("status", true, "code", "available"));
        }
    }

    /** GET .../checkUserValidity?id=EMAIL&check=...: true while no account has that user name. */
    private StandInServer.Reply userValidity(StandInServer.Call c) {
        synchronized (server.lock) {
            boolean free = !c.p("id").isEmpty() && !server.accounts.containsKey(c.p("id").toLowerCase(Locale.ROOT));
            return StandInServer.ok(free ? StandInServer.map("status", true)
                    : StandInServer.error("An account with " + c.p("id") + " exists already."));
        }
    }

    /** Creates the practice and its first account (email unverified), mails a code and signs the account in. */
    private StandInServer.Reply createAccount(StandInServer.Call c) {
        String email = c.p("email"), password = c.p("password"), practice = c.p("virtualPracticeName");
        synchronized (server.lock) {
            if (email.isEmpty() || password.length() < 8 || practice.isEmpty()) {
                return StandInServer.ok(StandInServer.error("Practice name, email and a password of 8 characters or more are needed."));
            }
            if (server.accounts.containsKey(email.toLowerCase(Locale.ROOT))) {
                return StandInServer.ok(StandInServer.error("An account with " + email + " exists already."));
            }
            String orgId = "org-" + server.ids.incrementAndGet();
            server.addAccount(email, password, orgId, practice);
            StandInServer.Account a = server.requireAccount(email);
            String name = (c.p("firstName") + " " + c.p("lastName")).trim();
            if (!name.isEmpty()) a.fullName = name;
            a.emailVerified = false;
            String token = server.newToken();
            server.sessions.put(token, new StandInServer.Session(token, a, orgId));
            emailCodes.put(a.userId, newCode());
            String portal = practice.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
            return StandInServer.ok(StandInServer.map("status", true, "email", a.username, "pass", password, "token", token,
                    "adminPortalUrl", "127.0.0.1:" + server.getPort() + "/admin/" + orgId, "patientPortal", portal));
        }
    }

    /** GET .../checkDomainNameAvailability/ADDRESS: true while no practice's patients use it. */
    private StandInServer.Reply domainAvailability(StandInServer.Call c) {
        String portal = c.path.substring(c.path.lastIndexOf('/') + 1).trim().toLowerCase(Locale.ROOT);
        synchronized (server.lock) {
            boolean free = portal.matches("[a-z0-9][a-z0-9-]*") && !portals.containsKey(portal);
            return StandInServer.ok(free ? StandInServer.map("status", true) : StandInServer.error(portal + " is taken."));
        }
    }

    /** Gives the registering practice (named by its token) the patients' address, unless another has it. */
    private StandInServer.Reply validateDomain(StandInServer.Call c) {
        String portal = c.p("patientPortalUrl").toLowerCase(Locale.ROOT);
        synchronized (server.lock) {
            StandInServer.Session s = sessionFor(c);
            if (s == null) return StandInServer.unauthorized();
            String holder = portals.get(portal);
            if (portal.isEmpty() || (holder != null && !holder.equals(s.orgId))) {
                return StandInServer.ok(StandInServer.error("The address " + portal + " is taken."));
            }
            portals.put(portal, s.orgId);
            return StandInServer.ok(StandInServer.map("status", true));
        }
    }

    /**
     * The two-factor calls, made between the password and the second factor, name the account by its uuid
     * ("userId") and the organisation by its uuid ("organizationId"). qrcode issues the secret (once) and the
     * address of the QR code's picture, which holds the otpauth key URI an authenticator app reads; validate
     * checks a time-based one-time password (RFC 6238) against the secret; reset records the request to the
     * practice.
     */
    private StandInServer.Reply twoFactorCall(StandInServer.Call c, String what) {
        synchronized (server.lock) {
            StandInServer.Account a = null;
            for (StandInServer.Account x : server.accounts.values()) {
                if (x.uuid.equals(c.p("userId"))) a = x;
            }
            TwoFactor t = a == null ? null : twoFactor.get(a.userId);
            if (t == null || !memberOf(a, c.p("organizationId"))) {
                return StandInServer.ok(StandInServer.error("Two-factor authentication is not set for this account."));
            }
            switch (what) {
                case "qrcode":
                    issueSecret(t);
                    t.keyUri = "otpauth://totp/Virtual%20Practice:" + a.username + "?secret=" + t.secret + "&issuer=Virtual%20Practice";
                    return StandInServer.ok(StandInServer.map("status", true, "qrCodeUrl", server.baseUrl() + "2fa/qr/" + t.qrId + ".png", "userSecret", t.secret));
                case "validate":
                    long step = System.currentTimeMillis() / 30_000;
                    String code = c.p("code");
                    boolean valid = t.key != null && !t.resetRequested
                            && (code.equals(totp(t.key, step)) || code.equals(totp(t.key, step - 1)) || code.equals(totp(t.key, step + 1)));
                    if (valid) t.activated = true;
                    return StandInServer.ok(valid ? StandInServer.map("status", true) : StandInServer.error("The code is not valid."));
                default:
                    t.resetRequested = true;
                    return StandInServer.ok(StandInServer.map("status", true,
                            "value", "Your practice's administrator has been asked to reset your two-factor authentication."));
            }
        }
    }

    /** The PNG of the QR code of the key issued under the id; 404 for an id of no issued key. */
    private StandInServer.Reply qrCode(String qrId) {
        synchronized (server.lock) {
            for (TwoFactor t : twoFactor.values()) {
                if (qrId.equals(t.qrId) && t.keyUri != null) {
                    try {
                        BitMatrix m = new QRCodeWriter().encode(t.keyUri, BarcodeFormat.QR_CODE, 240, 240);
                        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
                        for (int y = 0; y < m.getHeight(); y++) {
                            for (int x = 0; x < m.getWidth(); x++) image.setRGB(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
                        }
                        ByteArrayOutputStream png = new ByteArrayOutputStream();
                        ImageIO.write(image, "png", png);
                        return StandInServer.Reply.page(200, "image/png", png.toByteArray());
                    } catch (WriterException | IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return StandInServer.Reply.page(404, "text/plain", "No such QR code.".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    private boolean memberOf(StandInServer.Account a, String orgUuid) {
        for (String orgId : a.employees.keySet()) {
            if (server.orgs.get(orgId).uuid.equals(orgUuid)) return true;
        }
        return false;
    }

    private void issueSecret(TwoFactor t) {
        if (t.key != null) return;
        t.key = new byte[20];
        random.nextBytes(t.key);
        StringBuilder sb = new StringBuilder();
        int buffer = 0, bits = 0;
        for (byte b : t.key) {
            buffer = (buffer << 8) | (b & 0xff);
            for (bits += 8; bits >= 5; bits -= 5) {
                sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt((buffer >> (bits - 5)) & 31));
            }
        }
        t.secret = sb.toString();
        t.qrId = server.newToken();
    }

    /** RFC 6238: HMAC-SHA1 of the 30-second step, dynamically truncated to 6 digits. */
    private static String totp(byte[] key, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1_000_000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
