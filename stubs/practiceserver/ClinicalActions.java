/*
 * Part of the practice server stand-in: the provider's work lists and their detail screens
 * (schedule, telephone encounters, labs, refills, messages, progress notes to review), read from
 * and saved to the data of seed.json.
 */
package practiceserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import practiceserver.PracticeServer.Call;

import static practiceserver.AuthenticationActions.status;
import static practiceserver.SettingsActions.success;

final class ClinicalActions {

    static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private ClinicalActions() {
    }

    static void register(PracticeServer server) {
        PracticeData data = server.data;
        server.on("getSchedule", call -> success(schedule(data, call)));
        server.on("getEncounters", call -> {
            int uid = call.uid();
            List<JsonObject> found = inRange(data.rows("encounters", e -> e.get("assignedtoid").getAsInt() == uid
                    && !"Addressed".equals(e.get("Status").getAsString())), "Date", call);
            found.sort(Comparator.comparing((JsonObject e) -> e.get("Date").getAsString()).reversed());
            return success(page(withPatientNames(data, found, "PatientId"), call, 0));
        });
        server.on("getEncDetails", call -> {
            JsonObject encounter = data.row("encounters", "EncounterId", call.number("encId", "encounterId"));
            if (encounter == null) {
                return status("failed", "Encounter not found");
            }
            JsonObject detail = encounter.deepCopy();
            JsonObject patient = data.patient(encounter.get("PatientId").getAsLong());
            detail.addProperty("PatientName", PracticeData.patientName(patient));
            detail.add("encDate", encounter.get("Date"));
            detail.addProperty("AssignedToId", encounter.get("assignedtoid").getAsInt());
            detail.addProperty("AssignedTo", data.providerName(encounter.get("assignedtoid").getAsInt()));
            detail.addProperty("ProviderName", data.providerName(encounter.get("assignedtoid").getAsInt()));
            detail.addProperty("webenabled", patient == null ? 0 : patient.get("webenabled").getAsInt());
            detail.add("h2hPtEnrollments", PracticeServer.GSON.toJsonTree(CallActions.enrollments(data, encounter.get("PatientId").getAsLong())));
            return success(detail);
        });
        server.on("getTelActionList", call -> {
            JsonObject actions = data.object("tel_actions");
            String type = call.get("type").isEmpty() ? "TelKeywords" : call.get("type");
            return success(actions.has(type) ? actions.get(type).getAsString() : "");
        });
        server.on("saveEncDetails", call -> {
            JsonObject encounter = data.row("encounters", "EncounterId", call.number("encId"));
            if (encounter == null) {
                return "failed";
            }
            encounter.addProperty("ActionTaken", appendNote(encounter.get("ActionTaken").getAsString(), call.get("actTaken"), call));
            if (call.number("assignedTo") > 0) {
                encounter.addProperty("assignedtoid", call.number("assignedTo"));
            }
            if (call.number("status") == 1) {
                encounter.addProperty("Status", "Addressed");
            }
            if (call.number("replyToPatient") == 1) {
                JsonObject reply = new JsonObject();
                reply.addProperty("patientId", call.number("patientid"));
                reply.addProperty("subject", call.get("replySubject"));
                reply.addProperty("message", call.get("replyMsg"));
                data.table("portal_messages").add(reply);
            }
            return "success";
        });
        server.on("getAssignedLabs", call -> {
            int uid = call.uid();
            List<JsonObject> found = inRange(data.rows("labs", l -> l.get("AssignedToId").getAsInt() == uid
                    && l.get("Status").getAsInt() == 0 && l.get("DeleteFlag").getAsInt() == 0), "Date", call);
            found.sort(Comparator.comparing((JsonObject l) -> l.get("Date").getAsString()).reversed());
            return success(withLabDetails(data, page(withPatientNames(data, found, "PatientId"), call, 0)));
        });
        server.on("getLabDetails", call -> {
            JsonObject lab = data.row("labs", "LabId", call.number("labId"));
            if (lab == null) {
                return status("failed", "Lab not found");
            }
            JsonObject detail = withPatientName(data, lab, "PatientId");
            detail.addProperty("Details", labXml(data, lab));
            detail.addProperty("ProviderName", data.providerName(lab.get("AssignedToId").getAsInt()));
            detail.add("h2hPtEnrollments", PracticeServer.GSON.toJsonTree(CallActions.enrollments(data, lab.get("PatientId").getAsLong())));
            return success(detail);
        });
        server.on("getAllLabsForPatient", call -> {
            long patientId = call.number("patientId", "patientid");
            return success(withLabDetails(data, withPatientNames(data, data.rows("labs", l -> l.get("PatientId").getAsLong() == patientId
                    && l.get("DeleteFlag").getAsInt() == 0), "PatientId")));
        });
        server.on("saveLabDetails", call -> saveLab(data, call.number("labId"), call.number("assignedTo"), call.number("status"),
                call.get("donotpubtoportal"), call.get("notes"), call.get("intnotes"), call) ? "success" : "failed");
        server.on("saveAllLabsForPatient", call -> {
            if (call.json == null || !call.json.isJsonObject()) {
                return "failed";
            }
            for (JsonElement element : call.json.getAsJsonObject().getAsJsonArray("labs")) {
                JsonObject lab = element.getAsJsonObject();
                if (!saveLab(data, lab.get("labId").getAsLong(), lab.get("AssignedToId").getAsLong(), lab.get("status").getAsLong(),
                        lab.get("donotpubtoportal").getAsString(), text(lab, "notes"), text(lab, "intnotes"), call)) {
                    return "failed";
                }
            }
            return "success";
        });
        server.on("getMessages", call -> {
            int uid = call.uid();
            boolean sent = call.number("box") == 1;
            List<JsonObject> found = data.rows("messages", m -> (sent ? m.get("From") : m.get("To")).getAsInt() == uid);
            found.sort(Comparator.comparing((JsonObject m) -> m.get("date").getAsString() + m.get("time24").getAsString()).reversed());
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject message : found) {
                shown.add(message(data, message));
            }
            return success(page(shown, call, 1));
        });
        server.on("getMsgDetails", call -> {
            JsonObject message = data.row("messages", "MsgId", call.number("msgId"));
            if (message == null) {
                return status("failed", "Message not found");
            }
            if (message.get("To").getAsInt() == call.uid()) {
                message.addProperty("status", 1);
            }
            return success(message(data, message));
        });
        server.on("deleteMessage", call -> {
            boolean deleted = false;
            for (String id : call.get("msgIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    deleted |= data.remove("messages", "MsgId", Long.parseLong(id.trim()));
                }
            }
            return deleted ? "success" : "failed";
        });
        server.on("saveMsgDetails", call -> {
            long to = "reply".equalsIgnoreCase(call.get("messageAction")) ? call.number("msgtoid") : call.number("selPhysician");
            if (data.user(to) == null || call.get("txtSubject").isEmpty()) {
                return "failed";
            }
            JsonObject message = new JsonObject();
            long id = data.nextId("messages", "MsgId");
            message.addProperty("MsgId", id);
            message.addProperty("ecwMsgId", id);
            message.addProperty("From", call.uid());
            message.addProperty("To", to);
            message.addProperty("uid", to);
            message.addProperty("date", LocalDate.now().toString());
            message.addProperty("time", call.get("senttime").isEmpty() ? LocalTime.now().format(PatientActions.TIME_24) : call.get("senttime"));
            message.addProperty("time24", call.get("senttime24").isEmpty() ? LocalTime.now().format(PatientActions.TIME_24) : call.get("senttime24"));
            message.addProperty("Subject", call.get("txtSubject"));
            message.addProperty("Body", call.get("txtBody"));
            message.addProperty("Priority", call.number("selPriority"));
            message.addProperty("status", 0);
            message.addProperty("FolderId", 1);
            message.addProperty("strMsgToIds", String.valueOf(to));
            data.table("messages").add(message);
            return "success";
        });
        server.on("getToBeReviewVellaLin", call -> {
            int uid = call.uid();
            long facility = call.get("facilityId").isEmpty() ? -1 : call.number("facilityId");
            List<JsonObject> found = data.rows("appointments", a -> a.get("DoctorId").getAsInt() == uid
                    && a.has("reviewPending") && a.get("reviewPending").getAsBoolean()
                    && (facility <= 0 || a.get("FacilityId").getAsLong() == facility)
                    && within(a.get("Date").getAsString(), call.get("fromDate"), call.get("toDate")));
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject appointment : found) {
                JsonObject review = withPatientName(data, appointment, "PatientId");
                JsonObject patient = data.patient(appointment.get("PatientId").getAsLong());
                review.addProperty("uPhone", patient == null ? "" : patient.get("phone").getAsString());
                review.addProperty("reviewPnNotes", text(appointment, "reviewNotes"));
                shown.add(review);
            }
            int start = (int) call.number("startIndex");
            int max = call.get("maxCount").isEmpty() ? shown.size() : (int) call.number("maxCount");
            return success(shown.subList(Math.min(start, shown.size()), Math.min(start + max, shown.size())));
        });
        server.on("reviewVellaLin", call -> {
            JsonObject appointment = data.row("appointments", "EncounterId", call.number("encounterId"));
            if (appointment == null) {
                return status("failed", "Encounter not found");
            }
            String todo = call.get("todo");
            if ("status".equalsIgnoreCase(todo)) {
                appointment.addProperty("reviewPending", false);
                appointment.addProperty("reviewStatus", call.number("coAssignOrReview"));
            } else if ("lock".equalsIgnoreCase(todo)) {
                appointment.addProperty("EncLock", 1);
            } else if ("assign".equalsIgnoreCase(todo)) {
                appointment.addProperty("reviewNotes", appendNote(text(appointment, "reviewNotes"), call.get("notes"), call));
                appointment.addProperty("assignedtoid", call.number("assignedToId"));
            }
            Map<String, Object> saved = new LinkedHashMap<>();
            saved.put("encounterId", String.valueOf(call.number("encounterId")));
            saved.put("lockStatus", String.valueOf(appointment.get("EncLock").getAsInt()));
            saved.put("coAssignOrReviewedStatus", String.valueOf(call.number("coAssignOrReview")));
            saved.put("assignedStatus", "assign".equalsIgnoreCase(todo) ? "1" : "0");
            return success(saved);
        });
        server.on("getVellaLin", call -> progressNote(data, call.number("encounterid", "encounterId", "encId")));
        server.on("getRefills", call -> {
            List<JsonObject> found = data.rows("refills", r -> !r.has("done"));
            found.sort(Comparator.comparing((JsonObject r) -> r.get("sSentDate").getAsString()).reversed());
            List<JsonObject> shown = page(found, call, 0);
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("count", String.valueOf(found.size()));
            list.put("refilllist", shown);
            list.put("isErx2017xSupportInEMR", data.object("practice_settings").get("isErx2017xSupportInEMR").getAsInt());
            return success(list);
        });
        server.on("getRefillDetails", call -> {
            JsonObject refill = data.row("refills", "sRefillId", call.number("refillid", "refillId"));
            if (refill == null) {
                return status("failed", "Refill request not found");
            }
            JsonObject detail = refill.deepCopy();
            JsonObject patient = data.patient(call.number("patientId", "sPatientId"));
            if (patient != null) {
                detail.addProperty("sPatientId", patient.get("patientid").getAsString());
                detail.addProperty("allergies", String.join(", ", strings(patient.getAsJsonArray("allergies"))));
                detail.addProperty("emrPatientAddress", patient.get("address").getAsString());
                detail.add("allergyList", allergyList(patient));
            }
            detail.addProperty("sLastFillDate", usDate(text(refill, "sLastFillDate")));
            detail.addProperty("currentMedRxItemId", refill.get("sMatchRxId").getAsString());
            detail.addProperty("drugInteractionColor", PrescriptionActions.interactionColor(data, call, refill.get("sMatchRxId").getAsString()));
            return success(detail);
        });
        server.on("saveRefillDetails", call -> {
            JsonObject refill = data.row("refills", "sRefillId", call.number("reqId"));
            if (refill == null) {
                return "failed";
            }
            refill.addProperty("done", call.get("responsetxt"));
            refill.addProperty("deniedReason", call.get("deniedreason"));
            refill.addProperty("approvedRefills", call.get("refillvalue"));
            refill.addProperty("notes", call.get("RefillNotes"));
            if (call.number("ptid") > 0) {
                refill.addProperty("sPatientId", String.valueOf(call.number("ptid")));
            }
            return "success";
        });
    }

    /** The appointments of the chosen provider (or resource) between the two dates, a page of them. */
    static List<JsonObject> schedule(PracticeData data, Call call) {
        long provider = call.get("selecteduid").isEmpty() || call.number("selecteduid") == 0 ? call.uid() : call.number("selecteduid");
        String key = call.number("resourceSelection") == 1 ? "ResourceId" : "DoctorId";
        List<JsonObject> found = data.rows("appointments", a -> a.get(key).getAsLong() == provider
                && within(a.get("Date").getAsString(), call.get("startDate"), call.get("endDate")));
        found.sort(Comparator.comparing((JsonObject a) -> a.get("Date").getAsString() + a.get("StartTime").getAsString()));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject appointment : found) {
            JsonObject row = withPatientName(data, appointment, "PatientId");
            JsonObject patient = data.patient(appointment.get("PatientId").getAsLong());
            row.addProperty("uPhone", patient == null ? "" : patient.get("phone").getAsString());
            shown.add(row);
        }
        return page(shown, call, 0);
    }

    static boolean saveLab(PracticeData data, long labId, long assignedTo, long status, String doNotPublish,
                           String notes, String internalNotes, Call call) {
        JsonObject lab = data.row("labs", "LabId", labId);
        if (lab == null) {
            return false;
        }
        if (assignedTo > 0) {
            lab.addProperty("AssignedToId", assignedTo);
        }
        lab.addProperty("Status", status);
        lab.addProperty("PublishToPortal", "1".equals(doNotPublish) ? 0 : 1);
        lab.addProperty("Notes", appendNote(lab.get("Notes").getAsString(), notes, call));
        lab.addProperty("IntNotes", appendNote(lab.get("IntNotes").getAsString(), internalNotes, call));
        if (status == 1) {
            lab.addProperty("ReviewedBy", call.uid());
        }
        return true;
    }

    /** A note added to earlier ones, signed with the user's name and the time the app sent. */
    static String appendNote(String before, String added, Call call) {
        if (added == null || added.trim().isEmpty()) {
            return before;
        }
        JsonObject user = call.user();
        String by = user == null ? "" : user.get("first_name").getAsString() + " " + user.get("last_name").getAsString();
        String line = added.trim() + " (" + by + (call.get("time").isEmpty() ? "" : ", " + call.get("time")) + ")";
        return before == null || before.trim().isEmpty() ? line : before + "\n" + line;
    }

    static Object progressNote(PracticeData data, long encounterId) {
        JsonObject appointment = data.row("appointments", "EncounterId", encounterId);
        for (JsonObject note : data.rows("progress_notes", n -> n.get("encid").getAsString().equals(String.valueOf(encounterId)))) {
            // The note's status is its visit's lock, as the screens read it ("0": unlocked).
            if (appointment != null) {
                note.addProperty("EncStatus", String.valueOf(appointment.get("EncLock").getAsInt()));
            }
            return success(note);
        }
        // A telephone encounter's note is its message and the actions taken on it.
        JsonObject telephone = appointment == null ? data.row("encounters", "EncounterId", encounterId) : null;
        if (appointment == null && telephone == null) {
            return "failed";
        }
        JsonObject visit = appointment != null ? appointment : telephone;
        JsonObject note = new JsonObject();
        note.addProperty("encid", String.valueOf(encounterId));
        note.addProperty("reason", visit.get("Reason").getAsString());
        note.addProperty("html", "<html><body><h3>" + visit.get("Reason").getAsString() + "</h3><p>"
                + (telephone != null ? text(telephone, "Message") + "</p><p>" + text(telephone, "ActionTaken") : text(appointment, "scribeNotes")) + "</p></body></html>");
        note.addProperty("EncStatus", String.valueOf(visit.has("EncLock") ? visit.get("EncLock").getAsInt() : 0));
        note.addProperty("FacId", visit.get("FacilityId").getAsString());
        note.addProperty("facname", visit.get("FacilityName").getAsString());
        note.addProperty("EncType", String.valueOf(visit.get("EncType").getAsInt()));
        note.addProperty("isOBVisit", "0");
        note.addProperty("faxprefix", data.object("practice_settings").get("faxPrefix").getAsString());
        note.addProperty("faxprogresspermission", "1");
        note.addProperty("last_modified", visit.get("Date").getAsString());
        return success(note);
    }

    static List<JsonObject> withLabDetails(PracticeData data, List<JsonObject> labs) {
        for (JsonObject lab : labs) {
            lab.addProperty("Details", labXml(data, lab));
        }
        return labs;
    }

    /**
     * A lab's result as the lab screens parse it: a labdetail element with its properties, and the
     * same properties directly under the root for the hub's lab detail.
     */
    static String labXml(PracticeData data, JsonObject lab) {
        JsonObject patient = data.patient(lab.get("PatientId").getAsLong());
        StringBuilder properties = new StringBuilder();
        JsonArray rows = lab.has("properties") ? lab.getAsJsonArray("properties") : new JsonArray();
        for (JsonElement element : rows) {
            JsonObject property = element.getAsJsonObject();
            properties.append("<property>");
            for (String key : new String[]{"propName", "value", "range", "flag"}) {
                properties.append(xmlElement(key, text(property, key)));
            }
            properties.append("</property>");
        }
        StringBuilder xml = new StringBuilder("<labresult><labdetail>");
        xml.append(xmlElement("Today", LocalDate.now().format(US_DATE)));
        xml.append(xmlElement("testName", text(lab, "LabName"))).append(xmlElement("lab", text(lab, "LabName")));
        xml.append(xmlElement("result", text(lab, "Result"))).append(xmlElement("notes", text(lab, "Notes")));
        xml.append(xmlElement("CollDate", text(lab, "collDate"))).append(xmlElement("ResultDate", text(lab, "ResultDate")));
        xml.append(xmlElement("OrderedDate", text(lab, "Date"))).append(xmlElement("docName", text(lab, "orderedByName")));
        xml.append(xmlElement("ptname", PracticeData.patientName(patient)));
        xml.append(xmlElement("ptdob", patient == null ? "" : LocalDate.parse(patient.get("dob").getAsString()).format(US_DATE)));
        xml.append(xmlElement("ptphone", patient == null ? "" : patient.get("phone").getAsString()));
        xml.append(xmlElement("ptaddress", patient == null ? "" : patient.get("address").getAsString()));
        xml.append("<properties>").append(properties).append("</properties></labdetail>");
        return xml.append(properties).append("</labresult>").toString();
    }

    static String xmlElement(String name, String value) {
        String escaped = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + escaped + "</" + name + ">";
    }

    static JsonObject message(PracticeData data, JsonObject message) {
        JsonObject shown = message.deepCopy();
        shown.addProperty("MsgFromName", data.providerName(message.get("From").getAsInt()));
        shown.addProperty("MsgToName", data.providerName(message.get("To").getAsInt()));
        shown.addProperty("displayDate", LocalDate.parse(message.get("date").getAsString()).format(US_DATE));
        shown.addProperty("displayTime", message.get("time").getAsString());
        return shown;
    }

    static JsonArray allergyList(JsonObject patient) {
        JsonArray list = new JsonArray();
        for (String name : strings(patient.getAsJsonArray("allergies"))) {
            JsonObject allergy = new JsonObject();
            allergy.addProperty("allergyName", name);
            allergy.addProperty("displayName", name);
            allergy.addProperty("allergyReaction", "");
            allergy.addProperty("allergyType", "Drug");
            allergy.addProperty("isUncoded", true);
            list.add(allergy);
        }
        return list;
    }

    static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    /** A seed date (yyyy-MM-dd) as the screens that read MM/dd/yyyy want it; "" stays "". */
    static String usDate(String isoDate) {
        return isoDate.isEmpty() ? "" : LocalDate.parse(isoDate.substring(0, 10)).format(US_DATE);
    }

    static JsonObject withPatientName(PracticeData data, JsonObject row, String patientKey) {
        JsonObject copy = row.deepCopy();
        copy.addProperty("PatientName", PracticeData.patientName(data.patient(row.get(patientKey).getAsLong())));
        return copy;
    }

    static List<JsonObject> withPatientNames(PracticeData data, List<JsonObject> rows, String patientKey) {
        List<JsonObject> named = new ArrayList<>();
        for (JsonObject row : rows) {
            named.add(withPatientName(data, row, patientKey));
        }
        return named;
    }

    /** The rows whose date falls in the call's startDate..endDate, unless ignoreDateRange is 1. */
    static List<JsonObject> inRange(List<JsonObject> rows, String dateKey, Call call) {
        if ("1".equals(call.get("ignoreDateRange"))) {
            return rows;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            if (within(row.get(dateKey).getAsString(), call.get("startDate"), call.get("endDate"))) {
                found.add(row);
            }
        }
        return found;
    }

    static boolean within(String isoDate, String from, String to) {
        LocalDate day = LocalDate.parse(isoDate);
        LocalDate start = parseDate(from);
        LocalDate end = parseDate(to);
        return (start == null || !day.isBefore(start)) && (end == null || !day.isAfter(end));
    }

    /** A date as the app sends it (MM/dd/yyyy or yyyy-MM-dd), or null. */
    static LocalDate parseDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return text.contains("/") ? LocalDate.parse(text.trim(), US_DATE) : LocalDate.parse(text.trim().substring(0, 10));
        } catch (DateTimeParseException | StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    /** A page of rows: start (counted from firstIndex) and max as the list screens send them. */
    static <T> List<T> page(List<T> rows, Call call, int firstIndex) {
        int start = call.get("start").isEmpty() ? 0 : Math.max(0, (int) call.number("start") - firstIndex);
        int max = call.get("max").isEmpty() ? rows.size() : (int) call.number("max");
        return new ArrayList<>(rows.subList(Math.min(start, rows.size()), Math.min(start + Math.max(max, 0), rows.size())));
    }

}
