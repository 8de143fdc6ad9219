/*
 * Part of the practice server stand-in: billing (ICD and CPT codes and favourites, incomplete
 * charges and their templates, clinical notes, the rounding list, billing filters, practice and
 * visit-type lists), read from and saved to the data of seed.json.
 */
package practiceserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import practiceserver.PracticeServer.Call;

import static practiceserver.AuthenticationActions.status;
import static practiceserver.ClinicalActions.page;
import static practiceserver.ClinicalActions.parseDate;
import static practiceserver.ClinicalActions.text;
import static practiceserver.SettingsActions.success;

final class ChargeActions {

    private ChargeActions() {
    }

    static void register(PracticeServer server) {
        PracticeData data = server.data;
        server.on("getBillingCode", call -> {
            String type = call.get("q").equalsIgnoreCase("getcpt") || "CPT".equalsIgnoreCase(call.get("codtype")) ? "CPT" : "ICD";
            String code = call.get("Code").toLowerCase();
            String name = call.get("Name").toLowerCase();
            boolean anywhere = "contains".equalsIgnoreCase(call.get("codeSearchType"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (JsonObject row : data.rows("codes", c -> c.get("codeType").getAsString().equals(type)
                    && (anywhere ? c.get("code").getAsString().toLowerCase().contains(code) : c.get("code").getAsString().toLowerCase().startsWith(code))
                    && c.get("Name").getAsString().toLowerCase().contains(name))) {
                Map<String, Object> shown = new LinkedHashMap<>();
                shown.put("name", row.get("Name").getAsString());
                shown.put("itemid", row.get("Id").getAsString());
                shown.put("code", row.get("code").getAsString());
                shown.put("ICD10", "ICD".equals(type) ? icd10(data, row.get("code").getAsString()) : "");
                if ("getImo".equalsIgnoreCase(call.get("q"))) {
                    // The code's IMO term: its code, and whether its ICD-10 code waits on the term's modifiers.
                    for (JsonObject term : data.rows("smart_icd", t -> text(t, "icd9").equals(row.get("code").getAsString()))) {
                        shown.put("defaultLexTextImoCode", term.get("imoCode").getAsString());
                        shown.put("isPostCordLexFlagGreaterThanZero", term.getAsJsonArray("modifiers").size() > 0);
                        // A term without modifiers has one ICD-10 code: its secondary codes come with it.
                        for (Map.Entry<String, JsonElement> field : term.getAsJsonArray("results").get(0).getAsJsonObject().entrySet()) {
                            if (term.getAsJsonArray("modifiers").size() == 0 && field.getKey().startsWith("SECONDARY_")) {
                                shown.put(field.getKey(), field.getValue().getAsString());
                                shown.put("hasSecCode", "1");
                            }
                        }
                    }
                }
                found.add(shown);
            }
            return PracticeServer.GSON.toJson(page(found, call, 0));
        });
        server.on("getCodeDetails", call -> {
            JsonObject code = data.row("codes", "Id", call.number("itemid"));
            if (code == null) {
                return status("failed", "Code not found");
            }
            Map<String, Object> shown = new LinkedHashMap<>();
            shown.put("Name", code.get("Name").getAsString());
            shown.put("Itemid", code.get("Id").getAsString());
            shown.put("Code", code.get("code").getAsString());
            return success(shown);
        });
        server.on("getCodeFav", call -> success(favorites(data, call.any("codtype", "codeType"))));
        server.on("saveCodeFav", call -> {
            String type = call.get("codtype").toUpperCase();
            List<String> chosen = new ArrayList<>();
            for (String id : call.any("itemidicd", "itemidcpt").replaceAll("[\\[\\]\" ]", "").split(",")) {
                chosen.add(id);
            }
            for (JsonObject code : data.rows("codes", c -> c.get("codeType").getAsString().equals(type))) {
                code.addProperty("favorite", chosen.contains(code.get("Id").getAsString()));
            }
            Map<String, Object> answer = status("success", null);
            answer.put("response", true);
            return answer;
        });
        server.on("getIncompleteChargeList", call -> {
            int uid = call.uid();
            List<Map<String, Object>> found = new ArrayList<>();
            for (JsonObject charge : data.rows("charges", c -> c.get("providerid").getAsInt() == uid && !c.get("completed").getAsBoolean())) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("chargeid", charge.get("nChargeId").getAsString());
                row.put("patientId", charge.get("nptid").getAsString());
                row.put("patientName", charge.get("sPtname").getAsString());
                row.put("doctorid", charge.get("providerid").getAsString());
                row.put("roomno", charge.get("sRoomNo").getAsString());
                row.put("servicedate", charge.get("serviceDate").getAsString());
                row.put("facid", charge.get("facid").getAsString());
                row.put("facname", charge.get("facName").getAsString());
                row.put("newClinicalNotesAdded", !notesOf(data, charge.get("nptid").getAsLong()).isEmpty());
                found.add(row);
            }
            return success(found);
        });
        server.on("getIncompleteChargeDetails", call -> {
            JsonObject charge = data.row("charges", "nChargeId", call.number("chargeId"));
            return charge == null ? status("failed", "Charge not found") : success(charge);
        });
        server.on("saveChargeInfo", call -> {
            if (call.json == null || !call.json.isJsonObject()) {
                return "failed";
            }
            JsonObject sent = call.json.getAsJsonObject();
            JsonObject charge = sent.get("nChargeId").getAsLong() > 0 ? data.row("charges", "nChargeId", sent.get("nChargeId").getAsLong()) : null;
            if (charge == null) {
                charge = new JsonObject();
                charge.addProperty("nChargeId", data.nextId("charges", "nChargeId"));
                data.table("charges").add(charge);
            }
            for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
                if (!"nChargeId".equals(field.getKey())) {
                    charge.add(field.getKey(), field.getValue());
                }
            }
            for (String date : new String[]{"serviceDate", "sAdmissionDate", "sDischargeDate"}) {
                LocalDate day = parseDate(text(charge, date));
                charge.addProperty(date, day == null ? "" : day.toString());
            }
            charge.addProperty("completed", "savendone".equalsIgnoreCase(text(sent, "billType")));
            if ("1".equals(text(sent, "addtorl"))) {
                addToRoundingList(data, charge.get("nptid").getAsLong(), text(charge, "sPtname"), text(charge, "sRoomNo"),
                        text(charge, "sAdmissionDate"), charge.get("providerid").getAsLong(), charge.get("facid").getAsLong());
            }
            return "success";
        });
        server.on("hasUnseenNotesForThePatient", call -> {
            for (JsonObject note : notesOf(data, call.number("patientId"))) {
                if (note.get("providerId").getAsInt() != call.uid()) {
                    return "true";
                }
            }
            return "false";
        });
        server.on("getAllClinicalNotes", call -> {
            Map<String, Object> notes = new LinkedHashMap<>();
            notes.put("patientId", call.get("patientId"));
            notes.put("start", call.get("start"));
            notes.put("end", call.get("end"));
            notes.put("clinicalNotes", notesOf(data, call.number("patientId")));
            return success(notes);
        });
        server.on("saveClinicalNotes", call -> {
            if (call.get("notes").isEmpty() || data.patient(call.number("patientId")) == null) {
                return "failed";
            }
            addNote(data, call);
            return "success";
        });
        server.on("deleteClinicalNotes", call -> data.remove("clinical_notes", "id", call.number("noteId")) ? "success" : "failed");
        server.on("addToRoundingList", call -> {
            if (data.patient(call.number("patientId")) == null) {
                return status("failed", "Patient not found");
            }
            addToRoundingList(data, call.number("patientId"), call.get("ptName"), call.get("roomNo"), call.get("AdmissDate"),
                    call.number("selectedPrId") > 0 ? call.number("selectedPrId") : call.uid(), call.number("selFacilityId"));
            if (!call.get("notes").isEmpty()) {
                addNote(data, call);
            }
            return status("success", "Patient added to the rounding list.");
        });
        server.on("getRoundingList", call -> roundingList(data, call));
        server.on("getAdmissionDateFromRL", call -> {
            for (JsonObject row : data.rows("rounding_list", r -> r.get("pid").getAsLong() == call.number("patientId"))) {
                Map<String, Object> answer = status("success", null);
                answer.put("response", text(row, "AdmDate"));
                return answer;
            }
            return status("failed", "Patient is not on the rounding list.");
        });
        server.on("getBillingFilters", call -> success(filters(data, call)));
        server.on("saveBillingFilters", call -> {
            JsonObject filter = filters(data, call);
            filter.addProperty("selPrId", call.get("sel_provider_id"));
            filter.addProperty("facilityid", call.get("facility_id"));
            filter.addProperty("sortBy", call.get("sort_by"));
            filter.addProperty("sortOrder", call.get("sort_order"));
            filter.addProperty("saved", true);
            filter.addProperty("message", "Billing filters saved.");
            JsonArray selected = new JsonArray();
            for (String id : call.get("facility_id").split(",")) {
                JsonObject facility = id.trim().isEmpty() ? null : data.row("facilities", "Id", Long.parseLong(id.trim()));
                if (facility != null) {
                    JsonObject chosen = new JsonObject();
                    chosen.addProperty("Id", facility.get("Id").getAsString());
                    chosen.addProperty("Name", facility.get("Name").getAsString());
                    selected.add(chosen);
                }
            }
            filter.add("selectedFacility", selected);
            return success(filter);
        });
        server.on("getBillingTemplate", call -> {
            List<JsonObject> past = new ArrayList<>();
            for (JsonObject charge : data.rows("charges", c -> c.get("nptid").getAsLong() == call.number("ptid") && c.get("completed").getAsBoolean())) {
                JsonObject visit = charge.deepCopy();
                past.add(withCodeDesc(data, visit, call));
            }
            List<JsonObject> generic = new ArrayList<>();
            for (JsonObject template : data.rows("charge_templates", t -> true)) {
                generic.add(withCodeDesc(data, template.deepCopy(), call));
            }
            Map<String, Object> template = new LinkedHashMap<>();
            template.put("patientpastvisits", past);
            template.put("generictemplates", generic);
            return success(template);
        });
        server.on("getPracticeInfo", call -> {
            List<Map<String, Object>> practices = new ArrayList<>();
            for (JsonObject practice : data.rows("practices", p -> true)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("Id", 1);
                row.put("Name", practice.get("name").getAsString());
                practices.add(row);
            }
            Map<String, Object> answer = status("success", null);
            answer.put("response", PracticeServer.GSON.toJson(practices));
            return PracticeServer.GSON.toJson(answer);
        });
        server.on("getProviderVisits", call -> PracticeServer.GSON.toJson(data.table("visit_types")));
        server.on("getRelatedNonImoIcd10Result", call -> {
            // The ICD-10 choices a code maps to: each scenario a list of sets of codes.
            JsonArray scenarios = new JsonArray();
            for (JsonObject mapping : data.rows("icd10_mappings", m -> m.get("code").getAsString().equalsIgnoreCase(call.get("code")))) {
                JsonObject scenario = new JsonObject();
                JsonArray sets = new JsonArray();
                for (JsonElement set : mapping.getAsJsonArray("scenarios")) {
                    JsonObject wrapped = new JsonObject();
                    wrapped.add("set", set);
                    sets.add(wrapped);
                }
                scenario.add("scenario", sets);
                scenarios.add(scenario);
            }
            return success(scenarios);
        });
        server.on("getAutomapToIcd10Status", call -> "1");
        server.on("getVendorIdForNonImo", call -> vendorIds(data, call));
        server.on("getVendorIdForImoNew", call -> vendorIds(data, call));
        server.on("getSmartIcdSearch", call -> {
            JsonArray found = new JsonArray();
            for (JsonObject term : data.rows("smart_icd", t -> t.get("imoCode").getAsString().equals(call.get("defaultLexImoCode")))) {
                found.addAll(term.getAsJsonArray("modifiers"));
            }
            return success(found);
        });
        server.on("getRelatedSmartIcd", call -> {
            // The codes whose modifier combination is among those chosen (pipe separated).
            List<String> chosen = List.of(call.get("pipeSeparatedModifierCombinations").split("\\|"));
            JsonArray found = new JsonArray();
            for (JsonObject term : data.rows("smart_icd", t -> true)) {
                for (JsonElement result : term.getAsJsonArray("results")) {
                    if (chosen.contains(result.getAsJsonObject().get("modifiers").getAsString())) {
                        found.add(result);
                    }
                }
            }
            return success(found);
        });
    }

    /** A clinical note of the call's patient and text, by the calling user. */
    static void addNote(PracticeData data, Call call) {
        JsonObject user = call.user();
        JsonObject note = new JsonObject();
        note.addProperty("noteId", String.valueOf(data.nextId("clinical_notes", "id")));
        note.addProperty("id", data.nextId("clinical_notes", "id"));
        note.addProperty("patientId", call.number("patientId"));
        note.addProperty("notes", call.get("notes"));
        note.addProperty("providerId", call.uid());
        note.addProperty("providerName", user.get("last_name").getAsString() + ", " + user.get("first_name").getAsString());
        note.addProperty("timeStampDate", LocalDate.now().toString());
        note.addProperty("timeStampTime", LocalTime.now().format(PatientActions.TIME_24));
        // The app sends its local time with the zone last ("2026-12-15 20:25:42 UTC"); the note keeps the zone.
        note.addProperty("timeStampZone", call.get("timeStamp").substring(call.get("timeStamp").lastIndexOf(' ') + 1));
        data.table("clinical_notes").add(note);
    }

    static JsonArray favorites(PracticeData data, String type) {
        JsonArray found = new JsonArray();
        for (JsonObject code : data.rows("codes", c -> c.get("codeType").getAsString().equalsIgnoreCase(type) && c.get("favorite").getAsBoolean())) {
            JsonObject favorite = new JsonObject();
            favorite.addProperty("Id", code.get("Id").getAsString());
            favorite.addProperty("Name", code.get("Name").getAsString());
            favorite.addProperty("Value", code.get("code").getAsString());
            favorite.addProperty("ICD10", "ICD".equalsIgnoreCase(type) ? code.get("code").getAsString() : "");
            favorite.addProperty("icdflag", "ICD".equalsIgnoreCase(type) ? 1 : 0);
            favorite.addProperty("isChecked", true);
            found.add(favorite);
        }
        return found;
    }

    /** The ICD-10 code an ICD code stands for: the one choice its ICD-10 mapping holds, else the code itself. */
    static String icd10(PracticeData data, String code) {
        for (JsonObject mapping : data.rows("icd10_mappings", m -> m.get("code").getAsString().equalsIgnoreCase(code))) {
            JsonArray scenarios = mapping.getAsJsonArray("scenarios");
            if (scenarios.size() == 1 && scenarios.get(0).getAsJsonArray().size() == 1) {
                return scenarios.get(0).getAsJsonArray().get(0).getAsJsonObject().get("code").getAsString();
            }
        }
        return code;
    }

    /** With sendCodeDesc=yes each CPT of a template goes out as "code|description", as its ICD codes are held. */
    static JsonObject withCodeDesc(PracticeData data, JsonObject template, Call call) {
        if ("yes".equalsIgnoreCase(call.get("sendCodeDesc"))) {
            for (JsonElement cpt : template.getAsJsonArray("cptList")) {
                JsonObject info = cpt.getAsJsonObject();
                JsonObject code = data.row("codes", "Id", Long.parseLong(text(info, "cptItemid")));
                info.addProperty("cptCode", text(info, "cptCode") + "|" + (code == null ? "" : text(code, "Name")));
            }
        }
        return template;
    }

    /** The codes of the given values as the practice's items, {status, response: [ChargeICDCPT]}. */
    static Object vendorIds(PracticeData data, Call call) {
        JsonArray found = new JsonArray();
        for (String value : new String[]{call.get("Code"), call.get("Code2")}) {
            for (JsonObject code : data.rows("codes", c -> !value.isEmpty() && c.get("code").getAsString().equalsIgnoreCase(value))) {
                JsonObject item = new JsonObject();
                item.addProperty("Id", code.get("Id").getAsString());
                item.addProperty("Name", code.get("Name").getAsString());
                item.addProperty("Value", code.get("code").getAsString());
                item.addProperty("ICD10", code.get("code").getAsString());
                found.add(item);
            }
        }
        return PracticeServer.GSON.toJson(success(found));
    }

    static List<JsonObject> notesOf(PracticeData data, long patientId) {
        return data.rows("clinical_notes", n -> n.get("patientId").getAsLong() == patientId);
    }

    static void addToRoundingList(PracticeData data, long patientId, String name, String room, String admitted, long provider, long facility) {
        data.remove("rounding_list", "pid", patientId);
        JsonObject row = new JsonObject();
        row.addProperty("pid", patientId);
        row.addProperty("id", data.nextId("rounding_list", "id"));
        row.addProperty("patientname", name);
        row.addProperty("roomno", room);
        LocalDate day = parseDate(admitted);
        row.addProperty("AdmDate", day == null ? LocalDate.now().toString() : day.toString());
        row.addProperty("docId", provider);
        row.addProperty("facilityid", facility);
        row.addProperty("complete", 0);
        data.table("rounding_list").add(row);
    }

    /** The rounding list of the provider and facilities the user's billing filter names, with a count per facility. */
    static Object roundingList(PracticeData data, Call call) {
        JsonObject filter = filters(data, call);
        // Comma-separated ids; -1 stands for all providers or all facilities.
        List<String> providers = ids(text(filter, "selPrId").isEmpty() ? String.valueOf(call.uid()) : text(filter, "selPrId"));
        List<String> facilities = ids(text(filter, "facilityid"));
        List<JsonObject> shown = new ArrayList<>();
        Map<Long, Integer> perFacility = new LinkedHashMap<>();
        for (JsonObject row : data.rows("rounding_list", r -> (providers.contains("-1") || providers.contains(r.get("docId").getAsString()))
                && (facilities.isEmpty() || facilities.contains("-1") || facilities.contains(r.get("facilityid").getAsString())))) {
            JsonObject info = row.deepCopy();
            JsonObject facility = data.row("facilities", "Id", row.get("facilityid").getAsLong());
            info.addProperty("facName", facility == null ? "" : facility.get("Name").getAsString());
            String doctor = data.providerName(row.get("docId").getAsLong());
            String initials = doctor.isEmpty() ? "" : doctor.replaceAll("[^A-Z]", "");
            info.addProperty("providerNameInitial", initials);
            info.addProperty("rlProviderNameInitial", initials);
            List<JsonObject> notes = notesOf(data, row.get("pid").getAsLong());
            info.addProperty("newClinicalNotesAdded", !notes.isEmpty());
            info.addProperty("lastClinicalNotes", notes.isEmpty() ? "" : text(notes.get(notes.size() - 1), "notes"));
            shown.add(info);
            perFacility.merge(row.get("facilityid").getAsLong(), 1, Integer::sum);
        }
        // By room number in the filter's order when it names one, else by name.
        String sortBy = "roomno".equals(text(filter, "sortBy")) ? "roomno" : "patientname";
        shown.sort((a, b) -> text(a, sortBy).compareToIgnoreCase(text(b, sortBy)) * ("Descending".equalsIgnoreCase(text(filter, "sortOrder")) ? -1 : 1));
        List<Map<String, Object>> counts = new ArrayList<>();
        for (Map.Entry<Long, Integer> count : perFacility.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("FacilityId", count.getKey());
            row.put("PatientCount", count.getValue());
            counts.add(row);
        }
        Map<String, Object> answer = success(shown);
        answer.put("additionalResponse", Map.of("patientCountBySelFac", counts));
        return answer;
    }

    static List<String> ids(String commaSeparated) {
        List<String> ids = new ArrayList<>();
        for (String id : commaSeparated.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static JsonObject filters(PracticeData data, Call call) {
        JsonObject filters = data.object("billing_filters");
        String uid = String.valueOf(call.uid());
        if (!filters.has(uid)) {
            JsonObject filter = new JsonObject();
            filter.addProperty("uid", uid);
            filter.addProperty("selPrId", uid);
            filter.addProperty("facilityid", "");
            filter.addProperty("sortBy", "patientname");
            filter.addProperty("sortOrder", "asc");
            filter.addProperty("saved", false);
            filter.addProperty("message", "");
            filter.add("selectedFacility", new JsonArray());
            filters.add(uid, filter);
        }
        return filters.getAsJsonObject(uid);
    }
}
