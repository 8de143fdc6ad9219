/*
 * Part of the practice server stand-in: what the app fetches after sign-in and on its home
 * screen (practice and provider settings, home icons with their counts, screen validation,
 * consent form, providers and facilities) and the settings it saves, from seed.json.
 */
package practiceserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import practiceserver.PracticeServer.Call;

import static practiceserver.AuthenticationActions.status;

final class SettingsActions {

    private SettingsActions() {
    }

    static void register(PracticeServer server) {
        PracticeData data = server.data;
        server.on("getPracticeSettings", call -> success(data.object("practice_settings")));
        server.on("getHomeIconsWithNumbers", call -> homeIcons(data, call));
        server.on("getProviderSettings", call -> success(PracticeData.auth(call.user()).get("settings")));
        server.on("getScreenValidationData", call -> success(data.object("screen_validation")));
        server.on("getConsentForm", call -> success(data.object("consent_form")));
        server.on("setConsentForm", call -> {
            JsonObject user = call.user();
            user.addProperty("cosentsign", 1);
            return status("success", null);
        });
        server.on("saveSettings", call -> {
            JsonObject settings = PracticeData.auth(call.user()).getAsJsonObject("settings");
            JsonObject billing = settings.getAsJsonObject("BillingSettings");
            JsonObject general = settings.getAsJsonObject("GeneralSettings");
            billing.addProperty("useCPTFavourites", yes(call, "cptDefault"));
            billing.addProperty("defaultIcdlink", yes(call, "icdDefault"));
            billing.addProperty("useICDFavourites", yes(call, "icdFavDefault"));
            general.addProperty("assignedtofav", yes(call, "favEnabled"));
            general.addProperty("encNotification", yes(call, "encNotification"));
            general.addProperty("labNotification", yes(call, "labNotification"));
            general.addProperty("msgNotification", yes(call, "msgNotification"));
            if (!call.get("selectedSectionNameToIncludeImage").isEmpty()) {
                general.addProperty("selectedSectionNameToIncludeImage", call.get("selectedSectionNameToIncludeImage"));
            }
            return status("success", null);
        });
        server.on("setAdminSettings", call -> {
            JsonObject user = call.user();
            if (!PracticeData.auth(user).get("modules").toString().contains("\"Administration\"")) {
                Map<String, Object> answer = status("failed", "Only an administrator can change this setting.");
                answer.put("response", false);
                return answer;
            }
            data.object("practice_settings").addProperty("pincodeEnabled", "no".equalsIgnoreCase(call.any("pinEnable", "pincodeEnabled")) ? "no" : "yes");
            Map<String, Object> answer = status("success", null);
            answer.put("response", true);
            return answer;
        });
        server.on("getScheduleProviders", call -> success(data.table("providers")));
        server.on("getTelAssignedToList", call -> success(data.table("providers")));
        server.on("getFacilityList", call -> facilities(data, call));
        server.on("getAdminLogs", call -> success(data.table("admin_logs")));
    }

    static boolean yes(Call call, String name) {
        return "yes".equalsIgnoreCase(call.get(name));
    }

    static Map<String, Object> success(Object response) {
        Map<String, Object> answer = status("success", null);
        answer.put("response", response);
        return answer;
    }

    /** Facilities whose names contain the typed text, a page of them, as the facility pickers read them. */
    static Object facilities(PracticeData data, Call call) {
        String name = call.any("name", "facilityName", "searchText").toLowerCase();
        List<Map<String, String>> found = new ArrayList<>();
        for (JsonObject facility : data.rows("facilities", f -> f.get("Name").getAsString().toLowerCase().contains(name))) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("facid", facility.get("Id").getAsString());
            row.put("name", facility.get("Name").getAsString());
            found.add(row);
        }
        return PracticeServer.GSON.toJson(ClinicalActions.page(found, call, 0));
    }

    /** The user's modules, each with its count (what is waiting for the user) as the count map. */
    static Object homeIcons(PracticeData data, Call call) {
        JsonObject user = call.user();
        int uid = user.get("uid").getAsInt();
        String today = LocalDate.now().toString();
        JsonArray modules = PracticeData.auth(user).getAsJsonArray("modules");
        Map<String, String> icons = new LinkedHashMap<>();
        Map<String, String[]> counts = new LinkedHashMap<>();
        for (JsonElement element : modules) {
            String module = element.getAsString();
            icons.put(module, module);
            List<JsonObject> waiting;
            switch (module) {
                case "Schedule":
                    waiting = data.rows("appointments", a -> a.get("DoctorId").getAsInt() == uid && today.equals(a.get("Date").getAsString()));
                    break;
                case "Encounters":
                    waiting = data.rows("encounters", e -> e.get("assignedtoid").getAsInt() == uid && !"Addressed".equals(e.get("Status").getAsString()));
                    break;
                case "Labs":
                    waiting = data.rows("labs", l -> l.get("AssignedToId").getAsInt() == uid && l.get("Status").getAsInt() == 0);
                    break;
                case "Refills":
                    waiting = data.rows("refills", r -> !r.has("done"));
                    break;
                case "Billing":
                    waiting = data.rows("charges", c -> c.get("providerid").getAsInt() == uid && !c.get("completed").getAsBoolean());
                    break;
                case "Messages":
                    waiting = data.rows("messages", m -> m.get("To").getAsInt() == uid && m.get("status").getAsInt() == 0);
                    break;
                case "reviewPN":
                    waiting = data.rows("appointments", a -> a.get("DoctorId").getAsInt() == uid && a.has("reviewPending") && a.get("reviewPending").getAsBoolean());
                    break;
                default:
                    waiting = new ArrayList<>();
            }
            // A count with an urgent item among them shows red.
            boolean urgent = false;
            for (JsonObject item : waiting) {
                urgent |= (item.has("Priority") && item.get("Priority").getAsInt() > 0) || (item.has("priority") && item.get("priority").getAsInt() > 0);
            }
            counts.put(module, new String[]{String.valueOf(waiting.size()), urgent ? "RED" : ""});
        }
        Map<String, Object> answer = status("success", null);
        answer.put("response", icons);
        answer.put("countMap", counts);
        return answer;
    }
}
