/*
 * The stand-in server's routes for sign-in's other paths: email verification (a code issued for the signed-in
 * account, checked against what the app sends), two-factor authentication, registration and switching
 * organisation. Its store is kept here, keyed by the account's user id.
 */
package stubs.server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SignInPathRoutes implements StandInServer.Area {

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    /** The email verification code last issued for each account (user id -> code). */
    private final Map<String, String> emailCodes = new LinkedHashMap<>();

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

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        String p = c.path;
        if (p.endsWith("/registration/resendVerificationCode")) return resendCode(c);
        if (p.endsWith("/registration/validateVerificationCodeV2")) return validateCode(c);
        return null;
    }

    /** Issues a new code for the signed-in account (the previous one stops working). */
    private StandInServer.Reply resendCode(StandInServer.Call c) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return StandInServer.unauthorized();
            emailCodes.put(s.account.userId, String.format("%06d", random.nextInt(1_000_000)));
            return StandInServer.ok(StandInServer.map("status", true, "value", "A new code was sent to " + s.account.username + "."));
        }
    }

    /** Checks the code sent as "otp" against the one issued; the right one verifies the account's email. */
    private StandInServer.Reply validateCode(StandInServer.Call c) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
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
}
