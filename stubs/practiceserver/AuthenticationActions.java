/*
 * Part of the practice server stand-in: the account-code lookup (AppCentralServlet) and sign-in
 * (AuthenticationServlet): password with lock-out, security answer, two-step and support-user
 * codes, PIN and biometric token, checked against the users of seed.json.
 */
package practiceserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import practiceserver.PracticeServer.Call;

final class AuthenticationActions {

    /** Wrong codes allowed for one two-step code. */
    static final int CODE_ATTEMPTS = 3;

    private AuthenticationActions() {
    }

    static void register(PracticeServer server) {
        PracticeData data = server.data;
        server.onCentral("getMobileEndPointForPractice", call -> endpoints(server, call));
        server.onOpen("authenticate", call -> authenticate(server, call));
        server.onOpen("lockAccount", call -> {
            JsonObject user = data.userByName(call.get("username"));
            if (user == null) {
                return "failed";
            }
            PracticeData.auth(user).addProperty("locked", true);
            data.closeSessions(user.get("uid").getAsInt());
            return "locked";
        });
        server.onOpen("authenticatesecurityans", call -> {
            JsonObject user = pendingUser(data, call);
            if (user == null) {
                return failure("invalid_login", null);
            }
            String answer = PracticeData.auth(user).get("security_answer").getAsString();
            if (!answer.equalsIgnoreCase(call.get("securityAns"))) {
                return failure("wrong_security_ans", null);
            }
            return signedIn(server, user);
        });
        server.onOpen("send2FAOTPForAllUser", call -> sendCode(data, call, "phone".equalsIgnoreCase(call.get("otp_type")) ? "phone" : "email"));
        server.onOpen("sendOTPFor2FA", call -> {
            JsonObject user = pendingUser(data, call);
            if (user != null && !call.get("email").equalsIgnoreCase(user.get("email").getAsString())) {
                Map<String, Object> answer = status("failed", "This e-mail address is not registered for the user.");
                answer.put("additional_response", new LinkedHashMap<>());
                return answer;
            }
            return sendCode(data, call, "email");
        });
        server.onOpen("verify2FAOTPForAllUser", call -> verifyCode(server, call));
        server.onOpen("verifyOTPFor2FA", call -> verifyCode(server, call));
        server.onOpen("validatePin", call -> {
            JsonObject user = pendingUser(data, call);
            if (user == null) {
                return failure("invalid_login", null);
            }
            JsonObject auth = PracticeData.auth(user);
            if (!auth.has("pin") || !auth.get("pin").getAsString().equals(call.get("pincode"))) {
                return failure("wrong_pincode", null);
            }
            return signedIn(server, user);
        });
        server.onOpen("validateTouchId", call -> {
            JsonObject user = pendingUser(data, call);
            JsonObject auth = user == null ? null : PracticeData.auth(user);
            if (auth == null || !auth.has("touchid_token") || !auth.get("touchid_token").getAsString().equals(call.get("touchid_token"))) {
                Map<String, Object> answer = status("failed", "Biometric sign-in is no longer valid. Please use your PIN.");
                answer.put("additional_response", Map.of("flag", "disable"));
                return answer;
            }
            return signedIn(server, user);
        });
        server.on("getTouchIdToken", call -> {
            JsonObject user = call.user();
            String token = data.newToken();
            PracticeData.auth(user).addProperty("touchid_token", token);
            Map<String, Object> answer = status("success", null);
            answer.put("response", Map.of("uid", String.valueOf(user.get("uid").getAsInt()), "touchid_token", token));
            return answer;
        });
        server.on("savePinCode", call -> {
            JsonObject user = call.user();
            if (user == null || call.get("pincode").isEmpty()) {
                return "failed";
            }
            PracticeData.auth(user).addProperty("pin", call.get("pincode"));
            return "success";
        });
        server.on("changePinCode", call -> {
            JsonObject auth = PracticeData.auth(call.user());
            if (!auth.has("pin") || !auth.get("pin").getAsString().equals(call.get("oldPincode"))) {
                return "wrongoldpin";
            }
            auth.addProperty("pin", call.get("pincode"));
            return "success";
        });
        server.on("logout", call -> {
            data.sessions.remove(call.get("access_token"));
            return "success";
        });
    }

    static Object endpoints(PracticeServer server, Call call) {
        List<Map<String, String>> found = new ArrayList<>();
        for (JsonObject practice : server.data.rows("practices", p -> p.get("accountcode").getAsString().equalsIgnoreCase(call.get("accountcode")))) {
            Map<String, String> endpoint = new LinkedHashMap<>();
            endpoint.put("appendpoint", server.appEndpoint());
            endpoint.put("authenticationendpoint", server.authenticationEndpoint());
            endpoint.put("message", practice.get("active").getAsBoolean() ? "success" : "inactive");
            found.add(endpoint);
        }
        return found;
    }

    static Object authenticate(PracticeServer server, Call call) {
        PracticeData data = server.data;
        JsonObject user = data.userByName(call.get("username"));
        if (user == null) {
            return failure("login_failed", null);
        }
        JsonObject auth = PracticeData.auth(user);
        if (auth.get("locked").getAsBoolean()) {
            return failure("account_locked", null);
        }
        if (!auth.get("password").getAsString().equals(call.get("password"))) {
            int failed = auth.get("failed_logins").getAsInt() + 1;
            auth.addProperty("failed_logins", failed);
            if (failed >= PracticeData.MAX_FAILED_LOGINS) {
                auth.addProperty("locked", true);
            }
            return failure("login_failed", null);
        }
        auth.addProperty("failed_logins", 0);
        if (auth.get("inactive").getAsBoolean()) {
            return failure(user.get("oncall").getAsInt() == 1 ? "inactive_user_oncall" : "inactive_user", null);
        }
        String flag = auth.has("flag") ? auth.get("flag").getAsString() : "";
        if (!flag.isEmpty()) {
            Map<String, Object> answer = status("failed", auth.get("flag_message").getAsString());
            answer.put("additional_response", Map.of("flag", flag));
            return answer;
        }
        // The request token ties the second step (security answer, code, PIN) to this sign-in.
        auth.addProperty("request_token", data.newToken());
        auth.addProperty("code_attempts", CODE_ATTEMPTS);
        boolean secondStep = user.get("is_support_user").getAsInt() == 1
                || user.get("two_factor_activation_status").getAsInt() != 0
                || user.get("oncall").getAsInt() != 1;
        Map<String, Object> answer = status("success", null);
        answer.put("response", secondStep ? profile(server, user, data.newToken()) : profile(server, user, data.openSession(user.get("uid").getAsInt())));
        return answer;
    }

    /** The user whose sign-in the call continues, by uid and the request token of that sign-in. */
    static JsonObject pendingUser(PracticeData data, Call call) {
        JsonObject user = data.user(call.number("uid"));
        if (user == null) {
            return null;
        }
        JsonObject auth = PracticeData.auth(user);
        if (auth.get("locked").getAsBoolean() || !auth.has("request_token")
                || !auth.get("request_token").getAsString().equals(call.get("request_token"))) {
            return null;
        }
        return user;
    }

    static Object sendCode(PracticeData data, Call call, String channel) {
        JsonObject user = pendingUser(data, call);
        if (user == null) {
            Map<String, Object> answer = status("failed", null);
            answer.put("additional_response", Map.of("auth_error", "invalid_login"));
            return answer;
        }
        String to = "phone".equals(channel) ? user.get("mobile_number_to_display").getAsString() : user.get("email").getAsString();
        if (to.isEmpty()) {
            Map<String, Object> answer = status("failed", "No " + channel + " is on record for this user.");
            answer.put("additional_response", new LinkedHashMap<>());
            return answer;
        }
        String code = data.newCode();
        JsonObject auth = PracticeData.auth(user);
        auth.addProperty("code", code);
        auth.addProperty("code_attempts", CODE_ATTEMPTS);
        // The code is only printed to standard error. No SMS or e-mail goes out, although the
        // answer reports the code as sent, so it has to be read from the server's error output.
        System.err.println("practice server: verification code " + code + " sent to " + to);
        return status("success", "A verification code was sent to " + to + ".");
    }

    static Object verifyCode(PracticeServer server, Call call) {
        JsonObject user = pendingUser(server.data, call);
        if (user == null) {
            Map<String, Object> answer = status("failed", null);
            answer.put("additional_response", Map.of("auth_error", "invalid_login"));
            return answer;
        }
        JsonObject auth = PracticeData.auth(user);
        if (auth.has("code") && auth.get("code").getAsString().equals(call.get("otp"))) {
            auth.remove("code");
            Map<String, Object> answer = status("success", null);
            answer.put("response", signedInUser(server, user));
            return answer;
        }
        int left = Math.max(0, auth.get("code_attempts").getAsInt() - 1);
        auth.addProperty("code_attempts", left);
        if (left == 0) {
            auth.remove("code");
        }
        Map<String, Object> answer = status("failed", left == 0 ? "Too many wrong codes. Please sign in again." : "The code is not valid.");
        Map<String, Object> additional = new LinkedHashMap<>();
        additional.put("remainingVerificationAttempts", left);
        answer.put("additional_response", additional);
        return answer;
    }

    static Map<String, Object> signedIn(PracticeServer server, JsonObject user) {
        Map<String, Object> answer = status("success", null);
        answer.put("response", signedInUser(server, user));
        return answer;
    }

    static JsonObject signedInUser(PracticeServer server, JsonObject user) {
        return profile(server, user, server.data.openSession(user.get("uid").getAsInt()));
    }

    /** The user as the app reads it (AppUser), without the private part. */
    static JsonObject profile(PracticeServer server, JsonObject user, String accessToken) {
        JsonObject auth = PracticeData.auth(user);
        JsonObject profile = user.deepCopy();
        profile.remove("auth");
        profile.addProperty("access_token", accessToken);
        profile.addProperty("request_token", auth.get("request_token").getAsString());
        profile.addProperty("access_key", auth.get("access_key").getAsString());
        profile.addProperty("is_pin_present", auth.has("pin"));
        profile.addProperty("is_six_digit_pin_present", auth.has("pin"));
        profile.addProperty("appendpoint", server.appEndpoint());
        profile.addProperty("authenticationendpoint", server.authenticationEndpoint());
        return profile;
    }

    static Map<String, Object> status(String status, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        if (message != null) {
            answer.put("message", message);
        }
        return answer;
    }

    static Map<String, Object> failure(String authError, String message) {
        Map<String, Object> answer = status("failed", message);
        answer.put("auth_error", authError);
        return answer;
    }
}
