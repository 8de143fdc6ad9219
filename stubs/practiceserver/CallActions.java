/*
 * Part of the practice server stand-in: scribe notes, provider-to-patient calls and their
 * enrollment, tele-visit sessions and the video-call bookkeeping, kept in the data of seed.json.
 * The video itself runs through the OpenTok stand-in; this server only hands out session ids.
 */
package practiceserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import practiceserver.PracticeServer.Call;

import static practiceserver.AuthenticationActions.status;
import static practiceserver.ClinicalActions.page;
import static practiceserver.ClinicalActions.text;
import static practiceserver.SettingsActions.success;

final class CallActions {

    /** The time a scribe save or a call is logged at, as the app reads it. */
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Where a call was made from, by the call context the app sends. */
    static final Map<String, String> CALLED_FROM = Map.of("101", "Patient Hub", "102", "Scribe", "103", "Encounters", "104", "Labs");

    private CallActions() {
    }

    static void register(PracticeServer server) {
        PracticeData data = server.data;
        server.on("getScribeNotes", call -> {
            JsonObject appointment = data.row("appointments", "EncounterId", encounterId(call));
            if (appointment == null) {
                return status("failed", "Encounter not found");
            }
            Map<String, Object> note = new LinkedHashMap<>();
            note.put("scribeNotesId", appointment.get("scribeNotesId").getAsInt());
            note.put("loginUserId", call.uid());
            note.put("patientId", appointment.get("PatientId").getAsInt());
            note.put("doctorId", appointment.get("DoctorId").getAsInt());
            note.put("encounterId", appointment.get("EncounterId").getAsInt());
            note.put("encounterType", appointment.get("EncType").getAsInt());
            note.put("patientName", PracticeData.patientName(data.patient(appointment.get("PatientId").getAsLong())));
            note.put("status", appointment.get("Status").getAsString());
            note.put("reason", appointment.get("Reason").getAsString());
            note.put("startTime", appointment.get("StartTime").getAsString());
            note.put("endTime", appointment.get("EndTime").getAsString());
            note.put("scribeNotes", text(appointment, "scribeNotes"));
            note.put("visitType", appointment.get("VisitType").getAsString());
            note.put("facilityId", appointment.get("FacilityId").getAsString());
            note.put("facilityName", appointment.get("FacilityName").getAsString());
            note.put("encounterDate", appointment.get("Date").getAsString());
            note.put("encLock", appointment.get("EncLock").getAsInt());
            note.put("scribeNotesWebsync", appointment.get("scribeNotesWebsync").getAsInt());
            note.put("webEnabled", appointment.get("webenabled").getAsInt());
            return success(note);
        });
        server.on("getAllScribeNotes", call -> {
            JsonObject appointment = data.row("appointments", "EncounterId", encounterId(call));
            Map<String, Object> notes = new LinkedHashMap<>();
            notes.put("loginUserId", String.valueOf(call.uid()));
            notes.put("encounterId", String.valueOf(encounterId(call)));
            notes.put("allScribedNotes", appointment == null ? "" : text(appointment, "scribeNotes"));
            return success(notes);
        });
        server.on("getLastScribeNote", call -> {
            long patientId = call.number("patientId");
            String last = "";
            String lastDate = "";
            for (JsonObject appointment : data.rows("appointments", a -> a.get("PatientId").getAsLong() == patientId
                    && a.get("EncounterId").getAsLong() != encounterId(call) && !text(a, "scribeNotes").isEmpty())) {
                if (appointment.get("Date").getAsString().compareTo(lastDate) > 0) {
                    lastDate = appointment.get("Date").getAsString();
                    last = appointment.get("scribeNotes").getAsString();
                }
            }
            Map<String, Object> answer = status("success", null);
            answer.put("response", last);
            return answer;
        });
        server.on("saveScribeNotes", call -> {
            JsonObject post = call.json != null && call.json.isJsonObject() ? call.json.getAsJsonObject() : new JsonObject();
            JsonObject appointment = data.row("appointments", "EncounterId", post.has("encounterId") ? post.get("encounterId").getAsLong() : 0);
            if (appointment == null) {
                return status("failed", "Encounter not found");
            }
            if (appointment.get("EncLock").getAsInt() == 1) {
                Map<String, Object> error = new LinkedHashMap<>();
                error.put("type", "error");
                error.put("title", "Encounter locked");
                error.put("message", "The progress note is locked. Unlock it to save notes.");
                error.put("userActionNeeded", false);
                error.put("noteToBeRetainedInTextarea", text(post, "scribeNotes"));
                Map<String, Object> note = new LinkedHashMap<>();
                note.put("savedStatus", "failed");
                note.put("encounterId", appointment.get("EncounterId").getAsInt());
                note.put("remarks", error.get("message"));
                note.put("scribeResponse", Map.of("errors", List.of(error)));
                return success(note);
            }
            // After a synced save the app starts again with an empty editor: a save adds to the note.
            String notes = text(appointment, "scribeNotes").isEmpty() ? text(post, "scribeNotes") : text(appointment, "scribeNotes") + "\n" + text(post, "scribeNotes");
            appointment.addProperty("scribeNotes", notes);
            appointment.addProperty("scribeNotesId", appointment.get("EncounterId").getAsInt());
            appointment.addProperty("scribeNotesWebsync", 1);
            // Each save is kept in the encounter's scribe history (AltaDex).
            JsonObject log = new JsonObject();
            log.addProperty("encId", appointment.get("EncounterId").getAsLong());
            log.addProperty("time", LocalDateTime.now().format(DATE_TIME));
            log.addProperty("userFName", call.user().get("first_name").getAsString());
            log.addProperty("userLName", call.user().get("last_name").getAsString());
            log.addProperty("scribeNote", text(post, "scribeNotes"));
            log.addProperty("isUtcTime", 0);
            data.table("altadex_logs").add(log);
            Map<String, Object> note = new LinkedHashMap<>();
            note.put("savedStatus", "success");
            note.put("encounterId", appointment.get("EncounterId").getAsInt());
            note.put("notes", notes);
            note.put("html", "<html><body><p>" + notes + "</p></body></html>");
            note.put("remarks", "");
            note.put("scribeNotesWebsync", 1);
            return success(note);
        });
        server.on("lockOrUnlockEncounter", call -> {
            JsonObject post = call.json != null && call.json.isJsonObject() ? call.json.getAsJsonObject() : new JsonObject();
            JsonObject appointment = data.row("appointments", "EncounterId", post.has("encounterId") ? post.get("encounterId").getAsLong() : 0);
            if (appointment == null) {
                return status("failed", "Encounter not found");
            }
            // action 2 locks the note, anything else unlocks it.
            appointment.addProperty("EncLock", post.has("action") && post.get("action").getAsInt() == 2 ? 1 : 0);
            return success(new JsonObject());
        });
        server.on("getH2HPatientEnrollmentList", call -> success(enrollments(data, call.number("patientId"))));
        server.on("getAltaDexLogs", call -> {
            Map<String, Object> logs = new LinkedHashMap<>();
            List<JsonObject> found = data.rows("altadex_logs", l -> l.get("encId").getAsLong() == call.number("encId"));
            List<JsonObject> shown = page(found, call, 0);
            logs.put("altaDexLogs", shown);
            logs.put("hasMoreElements", found.size() > (int) call.number("start") + shown.size());
            return success(logs);
        });
        server.on("getProblemListAndPrevDx", call -> {
            Map<String, Object> problems = new LinkedHashMap<>();
            problems.put("problemList", data.rows("problems", p -> p.get("patientId").getAsLong() == call.number("patientid", "patientId")));
            List<Map<String, Object>> previous = new ArrayList<>();
            for (JsonObject charge : data.rows("charges", c -> c.get("nptid").getAsLong() == call.number("patientid", "patientId"))) {
                for (String id : charge.getAsJsonObject("icdCodes").keySet()) {
                    JsonObject code = data.row("codes", "Id", Long.parseLong(id));
                    Map<String, Object> dx = new LinkedHashMap<>();
                    dx.put("value", code.get("code").getAsString());
                    dx.put("name", code.get("Name").getAsString());
                    dx.put("encdatetime", text(charge, "serviceDate"));
                    dx.put("icdversion", 10);
                    previous.add(dx);
                }
            }
            problems.put("previousDxList", previous);
            problems.put("nkpMessage", "");
            problems.put("shouldCallIcdSupplementDetail", "no");
            return success(problems);
        });
        // No supplement details are kept, so the answer always carries an empty list, already
        // turned into a JSON string.
        server.on("getIcdSupplementDetails", call -> PracticeServer.GSON.toJson(success(new JsonArray())));

        server.on("uploadImage", call -> {
            JsonObject appointment = data.row("appointments", "EncounterId", call.number("encid"));
            if (appointment == null || appointment.get("PatientId").getAsLong() != call.number("patientid")
                    || !call.get("file_content").contains("Content-Type: image/")) {
                return "failed";
            }
            JsonObject image = new JsonObject();
            image.addProperty("encounterId", call.number("encid"));
            image.addProperty("patientId", call.number("patientid"));
            image.addProperty("section", call.get("sectionNameToIncludeImage"));
            // Only the length of the uploaded content is stored. The image bytes themselves are
            // not kept.
            image.addProperty("bytes", call.get("file_content").length());
            data.table("images").add(image);
            return "success";
        });
        server.on("getH2HCallLogs", call -> {
            List<JsonObject> found = data.rows("call_logs", l -> l.get("uid").getAsInt() == call.uid());
            List<JsonObject> shown = page(found, call, 0);
            Map<String, Object> logs = new LinkedHashMap<>();
            logs.put("callLogRecords", shown);
            logs.put("hasMoreRecords", found.size() > (int) call.number("start") + shown.size());
            return success(logs);
        });
        server.on("getH2HCallInitDetails", call -> {
            JsonObject log = new JsonObject();
            String id = String.valueOf(data.nextId("call_logs", "id"));
            log.addProperty("id", Long.parseLong(id));
            log.addProperty("uid", call.uid());
            log.addProperty("patient_name", call.get("patientName"));
            log.addProperty("managed_by_name", call.get("managedByName"));
            log.addProperty("relation", call.get("managedByRelation"));
            log.addProperty("cell_no", call.get("cellNo"));
            LocalDateTime now = LocalDateTime.now();
            log.addProperty("call_ts", now.format(DATE_TIME));
            log.addProperty("call_ts_date", now.toLocalDate().toString());
            log.addProperty("call_ts_time", now.format(PatientActions.TIME_24));
            log.addProperty("call_initiated_from", CALLED_FROM.getOrDefault(call.get("callContext"), ""));
            log.addProperty("call_type", call.number("callType"));
            log.addProperty("caller_name", call.get("userFirstName") + " " + call.get("userLastName"));
            log.addProperty("call_status_text", "Started");
            log.addProperty("call_duration", 0);
            log.addProperty("call_duration_in_minutes", "0");
            data.table("call_logs").add(log);
            Map<String, Object> init = new LinkedHashMap<>();
            init.put("callIsRunning", false);
            init.put("runningCallMsg", "");
            init.put("callLogId", id);
            init.put("cts", System.currentTimeMillis());
            init.put("token", data.newToken());
            return success(init);
        });
        server.on("sendH2HCallRequestToPatient", call -> data.row("call_logs", "id", call.number("callLogId")) == null
                ? status("failed", "Unknown call") : status("success", "The patient has been called."));
        server.on("updateH2HCallLog", call -> {
            JsonObject log = data.row("call_logs", "id", call.number("callLogId"));
            if (log == null) {
                return status("failed", "Unknown call");
            }
            log.addProperty("call_duration", call.number("callDuration"));
            log.addProperty("call_duration_in_minutes", String.valueOf(call.number("callDuration") / 60));
            // The app's status: 3 and 4 a connected audio and video call, 6 one not connected or
            // ended by the provider (connected when it lasted).
            log.addProperty("call_status", call.number("callStatus"));
            log.addProperty("call_status_text", call.number("errorCode") != 0 ? "Failed"
                    : call.number("callStatus") == 6 && call.number("callDuration") == 0 ? "Not connected" : "Completed");
            return status("success", null);
        });
        server.on("setH2HEnrollProcessStatus", call -> {
            JsonObject user = call.user();
            user.addProperty("h2h_process_status_flag", "cancelH2HEnrollAction".equals(call.get("h2huseraction")) ? 0 : 1);
            return status("success", null);
        });
        server.on("sendSMSOTPForH2H", call -> {
            if (call.get("phonenumber").replaceAll("\\D", "").length() < 10) {
                return status("failed", "Enter a valid mobile number.");
            }
            String code = data.newCode();
            PracticeData.auth(call.user()).addProperty("h2h_code", code);
            // As with the sign-in codes, this code is only printed to standard error, and no SMS
            // is sent to the number.
            System.err.println("practice server: H2H code " + code + " sent to " + call.get("phonenumber"));
            return status("success", "A code was sent to " + call.get("phonenumber") + ".");
        });
        server.on("verifySMSOTPForH2H", call -> {
            JsonObject user = call.user();
            JsonObject auth = PracticeData.auth(user);
            if (!auth.has("h2h_code") || !auth.get("h2h_code").getAsString().equals(call.get("otpcode"))) {
                return status("failed", "The code is not valid.");
            }
            auth.remove("h2h_code");
            data.removeWhere("devices", d -> d.get("deviceId").getAsString().equals(call.any("deviceid", "udeviceid")));
            JsonObject device = new JsonObject();
            device.addProperty("uid", call.uid());
            device.addProperty("deviceId", call.any("deviceid", "udeviceid"));
            device.addProperty("deviceName", call.get("devicename"));
            device.addProperty("deviceType", call.get("devicetype"));
            device.addProperty("registeredCellNo", call.get("phonenumber"));
            data.table("devices").add(device);
            user.addProperty("h2h_process_status_flag", 0);
            PracticeData.auth(user).getAsJsonObject("settings").getAsJsonObject("GeneralSettings").addProperty("isH2HEnrolled", "yes");
            return status("success", "This device is registered.");
        });
        server.on("getH2HRegisteredDeviceList", call -> {
            JsonArray devices = new JsonArray();
            boolean thisOne = false;
            for (JsonObject device : data.rows("devices", d -> d.get("uid").getAsInt() == call.uid())) {
                JsonObject shown = device.deepCopy();
                // Enrollment sends the id with its device-type prefix (Android-...), the list asks with the bare id.
                boolean same = device.get("deviceId").getAsString().replaceFirst("^Android-", "").equals(call.any("udeviceid", "deviceid").replaceFirst("^Android-", ""));
                thisOne |= same;
                shown.addProperty("isThisDevice", same ? 1 : 0);
                devices.add(shown);
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("devices", devices);
            list.put("enrollThisDevice", thisOne ? 0 : 1);
            return success(list);
        });
        server.on("removeH2HRegisteredDevice", call -> data.removeWhere("devices", d -> d.get("deviceId").getAsString().equals(call.get("udeviceid")))
                ? status("success", "The device was removed.") : status("failed", "The device is not registered."));

        server.on("getMasterSession", call -> {
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("apiKey", "opentok-demo");
            session.put("masterSession", "master-" + call.uid());
            session.put("masterToken", data.newToken());
            session.put("telemedEnabledForUser", "yes".equals(data.object("practice_settings").get("isSolteVanActivated").getAsString()) ? "yes" : "no");
            return success(session);
        });
        server.on("getVideoSession", call -> {
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("apiKey", "opentok-demo");
            session.put("videoSession", "visit-" + call.get("encounterId"));
            session.put("videoToken", data.newToken());
            return success(session);
        });
        // Always answers success and stores nothing from the call.
        server.on("sendDetailsToJtn", call -> status("success", null));
        server.on("saveTelemedBillingNote", call -> {
            JsonObject appointment = data.row("appointments", "EncounterId", call.number("encId"));
            if (appointment == null) {
                return status("failed", "Encounter not found");
            }
            appointment.addProperty("billingNote", call.get("billingNote"));
            // The call screen shows the message whether the note was saved or not.
            return status("success", "The billing note was saved.");
        });
        server.on("statusCheckOut", call -> {
            JsonObject appointment = data.row("appointments", "EncounterId", call.number("encId"));
            if (appointment == null) {
                return status("failed", "Encounter not found");
            }
            appointment.addProperty("Status", "CHK");
            appointment.addProperty("TimeOut", call.get("time"));
            return status("success", null);
        });
        server.on("getTelemedQuestionnaire", call -> {
            JsonObject appointment = data.row("appointments", "EncounterId", call.number("encId"));
            Map<String, Object> answer = status("success", null);
            answer.put("response", appointment != null && appointment.has("questionnaire") ? appointment.get("questionnaire") : new JsonObject());
            return PracticeServer.GSON.toJson(answer);
        });
        server.on("getTelemedVitalsData", call -> {
            JsonObject appointment = data.row("appointments", "EncounterId", call.number("encId"));
            Map<String, Object> vitals = new LinkedHashMap<>();
            vitals.put("vitals", appointment != null && appointment.has("vitals") ? appointment.get("vitals") : new JsonArray());
            return success(vitals);
        });
        server.on("saveTelemedSettings", call -> {
            JsonObject general = PracticeData.auth(call.user()).getAsJsonObject("settings").getAsJsonObject("GeneralSettings");
            JsonObject facility = data.row("facilities", "Id", call.number("telemedFacId"));
            general.addProperty("telemedFacilityId", call.get("telemedFacId"));
            general.addProperty("telemedFacilityName", facility == null ? "" : facility.get("Name").getAsString());
            general.addProperty("telemedVisitCodeId", call.get("telemedVisitTypeId"));
            return status("success", null);
        });
    }

    static long encounterId(Call call) {
        return call.number("encounterId", "encounterid", "encId");
    }

    static List<JsonObject> enrollments(PracticeData data, long patientId) {
        return data.rows("h2h_enrollments", e -> e.get("portalUid").getAsLong() == patientId);
    }
}
