/*
 * The stand-in server's forgot-password endpoint (ApiEndpoints.forgotPassword, "userClientApi/forgotPassword",
 * POST form from ContinuousCareForgotPassword: username, deviceId, organizationId).
 *
 * A stored account (its user name, which is its email address or mobile number; any case) gets
 * {"status": true, "value": ...} and the request is recorded as a pending reset (ForgotPasswordResponseHandler
 * then shows the app's "instructions sent" dialog). An empty or unknown user name gets {"status": false,
 * "err": "..."}, whose text ContinuousCareController.fetchWithParams shows as a toast.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class ForgotPasswordRoutes {

    /** One recorded reset request. */
    public static final class ResetRequest {
        public final String username;
        public final String deviceId;
        public final String organizationId;

        ResetRequest(String username, String deviceId, String organizationId) {
            this.username = username;
            this.deviceId = deviceId;
            this.organizationId = organizationId;
        }

        @Override
        public String toString() {
            return "ResetRequest{" + username + ", device " + deviceId + ", organisation " + organizationId + "}";
        }
    }

    /** The stored account's user name for what was typed, or null when no account has it. */
    private final Function<String, String> accountName;
    private final List<ResetRequest> requests = Collections.synchronizedList(new ArrayList<ResetRequest>());

    public ForgotPasswordRoutes(Function<String, String> accountName) {
        this.accountName = accountName;
    }

    /** True for the paths this class answers. */
    public boolean handles(String path) {
        return path.endsWith("/userClientApi/forgotPassword");
    }

    /** The reply body for the sent form fields. */
    public Map<String, Object> answer(Map<String, String> params) {
        String typed = field(params, "username");
        String username = typed.isEmpty() ? null : accountName.apply(typed);
        Map<String, Object> r = new LinkedHashMap<>();
        if (username == null) {
            r.put("status", false);
            r.put("err", typed.isEmpty() ? "Please enter your email address or mobile number."
                    : "No account is registered with " + typed + ".");
            r.put("errCode", "1");
            return r;
        }
        requests.add(new ResetRequest(username, field(params, "deviceId"), field(params, "organizationId")));
        r.put("status", true);
        r.put("value", "Password reset instructions have been sent to " + username + ".");
        return r;
    }

    /** The reset requests accepted so far, oldest first. */
    public List<ResetRequest> requested() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static String field(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }
}
