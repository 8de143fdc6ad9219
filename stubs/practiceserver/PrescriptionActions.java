/*
 * Part of the practice server stand-in: medications and prescriptions (e-prescription details,
 * medication search, drug interactions, pharmacies, insurance eligibility, the eRx 2017 refill
 * flow), the medical summary and the patient identifier banner, from the data of seed.json.
 */
package practiceserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import practiceserver.PracticeServer.Call;

import static practiceserver.AuthenticationActions.status;
import static practiceserver.ClinicalActions.US_DATE;
import static practiceserver.ClinicalActions.text;
import static practiceserver.ClinicalActions.usDate;
import static practiceserver.SettingsActions.success;

final class PrescriptionActions {

    private PrescriptionActions() {
    }

    static void register(PracticeServer server) {
        PracticeData data = server.data;
        server.on("getMedList", call -> {
            String name = call.get("name").toLowerCase();
            List<Map<String, Object>> found = new ArrayList<>();
            for (JsonObject med : data.rows("medications", m -> m.get("name").getAsString().toLowerCase().contains(name)
                    && (call.number("removeControlled") != 1 || m.get("deaSchedule").getAsInt() == 0))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("Name", med.get("name").getAsString());
                row.put("ItemId", med.get("itemId").getAsString());
                row.put("NDC_Code", med.get("ndc").getAsString());
                row.put("Strength", med.get("strength").getAsString());
                row.put("Formulation", med.get("formulation").getAsString());
                row.put("Take", med.get("take").getAsString());
                row.put("Route", med.get("route").getAsString());
                row.put("Frequency", med.get("frequency").getAsString());
                row.put("Duration", "30 days");
                row.put("Dispense", "30");
                row.put("Refill", "0");
                found.add(row);
            }
            return found.isEmpty() ? "0" : PracticeServer.GSON.toJson(found);
        });
        server.on("getMedDetails", call -> {
            JsonObject med = data.row("medications", "itemId", call.number("selectitemid", "select_item_id"));
            if (med == null) {
                return status("failed", "Medication not found");
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("strength", med.get("strength").getAsString());
            detail.put("formulation", med.get("formulation").getAsString());
            detail.put("take", med.get("take").getAsString());
            detail.put("route", med.get("route").getAsString());
            detail.put("frequency", med.get("frequency").getAsString());
            detail.put("dispense", "30");
            detail.put("duration", "30 days");
            detail.put("refill", "0");
            detail.put("ndccode", med.get("ndc").getAsString());
            detail.put("comment", "");
            return success(List.of(detail));
        });
        server.on("getInteraction", call -> interactionColor(data, call));
        server.on("getInteractionDetails", call -> {
            StringBuilder html = new StringBuilder("<html><body>");
            for (JsonObject interaction : interactionsOf(data, itemIds(data, call))) {
                html.append("<p><b>").append(interaction.get("severity").getAsString()).append("</b>: ")
                        .append(interaction.get("text").getAsString()).append("</p>");
            }
            html.append(html.length() == 12 ? "<p>No interactions found.</p>" : "").append("</body></html>");
            // The screen reads the page as Base64.
            return Base64.getEncoder().encodeToString(html.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.on("getPharmacyList", call -> {
            String name = call.get("name").toLowerCase();
            List<Map<String, Object>> found = new ArrayList<>();
            for (JsonObject pharmacy : data.rows("pharmacies", p -> p.get("Name").getAsString().toLowerCase().contains(name))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("pmcid", pharmacy.get("PharmacyId").getAsString());
                row.put("pharmacyname", pharmacy.get("Name").getAsString());
                row.put("pharmacyaddress", pharmacy.get("Address").getAsString() + ", " + pharmacy.get("City").getAsString());
                row.put("fax", pharmacy.get("Fax").getAsString());
                row.put("faxprefix", data.object("practice_settings").get("faxPrefix").getAsString());
                row.put("mailOrder", "0");
                row.put("epresenable", "1");
                found.add(row);
            }
            return PracticeServer.GSON.toJson(found);
        });
        server.on("getEligibility", call -> {
            JsonObject patient = data.patient(call.number("patientid"));
            if (patient == null || "Self pay".equals(patient.get("insurance").getAsString())) {
                return "failed";
            }
            Map<String, Object> plan = new LinkedHashMap<>();
            plan.put("planname", patient.get("insurance").getAsString());
            plan.put("formid", "F1");
            plan.put("formsrc", "S1");
            plan.put("covid", "C1");
            plan.put("eligcolor", "green");
            plan.put("inscnt", 1);
            plan.put("mailelig", "yes");
            plan.put("faxelig", "yes");
            return PracticeServer.GSON.toJson(List.of(plan));
        });
        server.on("getEligibilityCov", call -> {
            Map<String, Object> answer = status("success", null);
            answer.put("response", data.row("medications", "itemId", call.number("rxMedId")) == null ? "" : "white");
            return answer;
        });
        server.on("getEpresDetails", call -> {
            JsonObject patient = data.patient(call.number("patientid"));
            if (patient == null) {
                return PracticeServer.GSON.toJson(status("failed", "Patient not found"));
            }
            // Five parts, in the order PatientHubePrescription reads them.
            JsonObject who = new JsonObject();
            who.addProperty("PharmacyId", patient.get("pharmacyId").getAsString());
            who.addProperty("patientName", PracticeData.patientName(patient));
            JsonObject pharmacy = data.row("pharmacies", "PharmacyId", patient.get("pharmacyId").getAsLong());
            JsonObject pharmacyDetails = new JsonObject();
            pharmacyDetails.addProperty("nPmcId", pharmacy == null ? 0 : pharmacy.get("PharmacyId").getAsInt());
            pharmacyDetails.addProperty("strPharmacyName", pharmacy == null ? "" : pharmacy.get("Name").getAsString());
            pharmacyDetails.addProperty("strPharmacyAdd", pharmacy == null ? "" : pharmacy.get("Address").getAsString());
            pharmacyDetails.addProperty("strPharmacyFax", pharmacy == null ? "" : pharmacy.get("Fax").getAsString());
            pharmacyDetails.addProperty("nEpresEnabled", 1);
            pharmacyDetails.addProperty("strFaxprefix", data.object("practice_settings").get("faxPrefix").getAsString());
            JsonObject pharmacyPart = new JsonObject();
            pharmacyPart.add("Phamacydetails", pharmacyDetails);
            JsonObject medsPart = new JsonObject();
            JsonArray meds = currentMeds(data, patient.get("patientid").getAsLong());
            if (meds.size() == 0) {
                medsPart.addProperty("currentMeds", "");
            } else {
                medsPart.add("currentMeds", meds);
            }
            JsonObject allergyPart = new JsonObject();
            allergyPart.addProperty("Allergies", String.join(", ", ClinicalActions.strings(patient.getAsJsonArray("allergies"))));
            allergyPart.addProperty("allergyList", PracticeServer.GSON.toJson(ClinicalActions.allergyList(patient)));
            JsonObject settings = new JsonObject();
            settings.addProperty("medispan", "yes");
            settings.addProperty("isProviderEpresEnabled", true);
            settings.addProperty("interactioncolor", interactionColor(data, call));
            settings.addProperty("eligibility", "");
            JsonArray parts = new JsonArray();
            parts.add(who);
            parts.add(pharmacyPart);
            parts.add(medsPart);
            parts.add(allergyPart);
            parts.add(settings);
            return PracticeServer.GSON.toJson(success(parts));
        });
        server.on("savePrescription", call -> {
            if (call.json == null || !call.json.isJsonObject() || data.patient(call.number("patientid")) == null) {
                return "failed";
            }
            JsonObject sent = call.json.getAsJsonObject();
            Map<String, String> stored = new LinkedHashMap<>();
            for (JsonElement element : sent.getAsJsonArray("objRx")) {
                JsonObject rx = element.getAsJsonObject().deepCopy();
                rx.add("pharmacyId", sent.get("pharmacyId"));
                rx.addProperty("rxId", data.nextId("prescriptions", "rxId"));
                rx.addProperty("patientId", call.number("patientid"));
                rx.addProperty("startDate", LocalDate.now().toString());
                rx.addProperty("status", "active");
                // Under eRx 2017 the app sends SubAllowed inverted (its toggleSubAllowed: "no" for allowed); it is
                // stored in the app's own sense ("yes" allowed), as currentMeds sends it back.
                if (data.object("practice_settings").get("isErx2017xSupportInEMR").getAsInt() == 1) {
                    rx.addProperty("SubAllowed", "no".equalsIgnoreCase(text(rx, "SubAllowed")) ? "yes" : "no");
                }
                // A current prescription sent again (CurrentMed 1) takes the place of the one it renews: the one oldRxId names
                // (eRx 2017), else the patient's active one of its item. That one is no longer active.
                if ("1".equals(text(rx, "CurrentMed"))) {
                    for (JsonObject old : data.rows("prescriptions", p -> p.get("patientId").getAsLong() == rx.get("patientId").getAsLong()
                            && "active".equals(text(p, "status")) && (text(rx, "oldRxId").matches("[1-9]\\d*")
                            ? text(p, "rxId").equals(text(rx, "oldRxId")) : itemOf(p) == itemOf(rx)))) {
                        old.addProperty("status", "renewed");
                    }
                }
                data.table("prescriptions").add(rx);
                stored.put(text(rx, "Name"), "Saved");
            }
            // An eRx 2017 ePrescribe (the only save that sends is2017Enabled) is answered with each stored
            // prescription by name; a fax or a save without 2017 with the plain text.
            return "1".equals(text(sent, "is2017Enabled")) ? success(stored) : "success";
        });
        server.on("getRxDispenseUnitOfMeasure", call -> {
            Map<String, Object> units = new LinkedHashMap<>();
            List<String> all = List.of("Tablet", "Capsule", "Each", "Milliliter", "Gram", "Inhaler");
            units.put("rxDispenseAllUnits", all);
            units.put("rxDispenseViewableUnits", all);
            return success(units);
        });
        server.on("getPatientBasicDetails", call -> {
            JsonObject patient = data.patient(call.number("patientId", "patientid"));
            if (patient == null) {
                return status("failed", "Patient not found");
            }
            LocalDate dob = LocalDate.parse(patient.get("dob").getAsString());
            Map<String, Object> details = new LinkedHashMap<>();
            details.put("patientId", patient.get("patientid").getAsInt());
            details.put("firstName", patient.get("fname").getAsString());
            details.put("lastName", patient.get("lname").getAsString());
            details.put("middleName", "");
            details.put("gender", patient.get("gender").getAsString());
            details.put("dateOfBirth", dob.format(US_DATE));
            details.put("ssn", "");
            details.put("phone", patient.get("phone").getAsString());
            details.put("useStreetAddressForRxFlag", "0");
            details.putAll(vitals(patient));
            details.put("address", address(patient));
            return success(details);
        });
        server.on("getPatientIdentifierDetail", call -> {
            JsonObject patient = data.patient(call.number("patientId", "patientid", "ptId"));
            return patient == null ? status("failed", "Patient not found") : success(identifier(patient));
        });
        server.on("getHubMedicalSummary", call -> {
            JsonObject patient = data.patient(call.number("patientid", "patientId"));
            if (patient == null) {
                return status("failed", "Patient not found");
            }
            LocalDate dob = LocalDate.parse(patient.get("dob").getAsString());
            JsonObject summary = new JsonObject();
            summary.addProperty("patientName", PracticeData.patientName(patient));
            summary.addProperty("sex", patient.get("gender").getAsString());
            summary.addProperty("Age", Period.between(dob, LocalDate.now()).getYears() + " Y");
            summary.addProperty("DOB", dob.format(US_DATE));
            summary.addProperty("providerFacilityId", call.user().get("facility_id").getAsString());
            summary.addProperty("providerFacility", call.user().get("s_fac_name").getAsString());
            summary.addProperty("faxPrefix", data.object("practice_settings").get("faxPrefix").getAsString());
            summary.addProperty("faxmedsummpermission", "1");
            summary.add("allergyList", ClinicalActions.allergyList(patient));
            // Each section travels as the XML text that HubMedicalSummary.parseXmls reads.
            StringBuilder medicines = new StringBuilder("<CurrentMedicines><view>1</view><display>1</display>");
            for (JsonElement med : currentMeds(data, patient.get("patientid").getAsLong())) {
                medicines.append("<CurrentMedicine>")
                        .append(ClinicalActions.xmlElement("MedicineName", med.getAsJsonObject().get("MedicineName").getAsString()))
                        .append(ClinicalActions.xmlElement("OldRxId", med.getAsJsonObject().get("OldRxId").getAsString()))
                        .append("<DaysLeft>30</DaysLeft><StopDate></StopDate><IsFutureStartDate>0</IsFutureStartDate></CurrentMedicine>");
            }
            summary.addProperty("CurrentMedicines", medicines.append("</CurrentMedicines>").toString());
            StringBuilder problems = new StringBuilder("<ProblemList><view>1</view><display>1</display>");
            for (JsonObject problem : data.rows("problems", p -> p.get("patientId").getAsLong() == patient.get("patientid").getAsLong())) {
                problems.append("<Problem>").append(ClinicalActions.xmlElement("name", text(problem, "itemname")))
                        .append(ClinicalActions.xmlElement("code", text(problem, "itemcode")))
                        .append(ClinicalActions.xmlElement("onsetdate", usDate(text(problem, "onsetdate"))))
                        .append(ClinicalActions.xmlElement("logdate", usDate(text(problem, "logdate"))))
                        .append(ClinicalActions.xmlElement("addeddate", usDate(text(problem, "AddedDate"))))
                        .append(ClinicalActions.xmlElement("notes", text(problem, "notes"))).append("</Problem>");
            }
            summary.addProperty("ProblemList", problems.append("</ProblemList>").toString());
            // The practice keeps none of the other sections here; each goes as an empty one.
            for (String section : new String[] {"Families", "Vitals", "AllImmunizations", "Surgicals", "Histories", "Socials",
                    "Hospitalizations", "GYNHistorys", "OBHistorys"}) {
                summary.addProperty(section, "<" + section + "><view>1</view><display>1</display></" + section + ">");
            }
            return success(summary);
        });
        server.on("getLabDIAdditionalContent", call -> {
            List<Map<String, Object>> found = new ArrayList<>();
            // The screen sends the selected item ids as a JSON array, [101,205].
            for (JsonElement id : JsonParser.parseString(call.get("selected_order_itemid_list")).getAsJsonArray()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("itemId", id.getAsInt());
                item.put("hasMoreContent", false);
                found.add(item);
            }
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("status", "success");
            content.put("additionalContentExistRes", found);
            return success(content);
        });
        server.on("getRefillDetailInitFlowData", call -> {
            JsonObject refill = data.row("refills", "sRefillId", call.number("refillId"));
            if (refill == null) {
                return status("failed", "Refill request not found");
            }
            Map<String, Object> flow = new LinkedHashMap<>();
            flow.put("isPatientMatched", !text(refill, "sPatientId").isEmpty());
            flow.put("status", "success");
            flow.put("scriptVersion", "2017x");
            return success(flow);
        });
        server.on("getRefillDetaileRx2017", call -> {
            JsonObject refill = data.row("refills", "sRefillId", call.number("refillId"));
            if (refill == null) {
                return status("failed", "Refill request not found");
            }
            JsonObject patient = data.patient(call.number("patientId"));
            JsonObject patientPart = null;
            JsonObject detail = new JsonObject();
            detail.addProperty("allergies", patient == null ? "" : String.join(", ", ClinicalActions.strings(patient.getAsJsonArray("allergies"))));
            detail.add("allergyList", patient == null ? new JsonArray() : ClinicalActions.allergyList(patient));
            detail.add("currentMeds", patient == null ? new JsonArray() : erx2017CurrentMeds(data, patient.get("patientid").getAsLong()));
            detail.addProperty("currentMedRxItemId", text(refill, "sMatchRxId"));
            detail.addProperty("drugInteractionColor", interactionColor(data, call, text(refill, "sMatchRxId")));
            JsonObject item = new JsonObject();
            item.addProperty("drugDescription", text(refill, "sDrugDesc"));
            item.addProperty("strength", text(refill, "sStrength"));
            item.addProperty("strengthUnits", text(refill, "sStrengthUnit"));
            item.addProperty("dosageForm", text(refill, "sDosageForm"));
            item.addProperty("quantity", text(refill, "sQuantity"));
            item.addProperty("daysSupply", text(refill, "sDaysSupply"));
            item.addProperty("refills", text(refill, "sRefill"));
            item.addProperty("direction", text(refill, "sDirection"));
            item.addProperty("lastFillDate", text(refill, "sLastFillDate"));
            item.addProperty("productCode", text(refill, "sProductCode"));
            JsonObject dispensed = new JsonObject();
            dispensed.addProperty("mdDrugDescription", text(refill, "sDrugDesc"));
            dispensed.addProperty("mdProductCode", text(refill, "sProductCode"));
            dispensed.addProperty("mdDosageForm", text(refill, "sDosageForm"));
            // With its unit, as strengthFromMedicationDispensedNdc below, which the screen compares it with; the unit is
            // added only where the strength doesn't hold it already, as the screen's getStrengthWithUnit does.
            String strength = text(refill, "sStrength");
            String unit = text(refill, "sStrengthUnit");
            dispensed.addProperty("mdStrength", (strength.contains(unit) ? strength : strength + " " + unit).trim());
            dispensed.addProperty("mdStrengthUnits", unit);
            dispensed.addProperty("mdQuantity", text(refill, "sQuantity"));
            dispensed.addProperty("mdDuration", text(refill, "sDaysSupply"));
            dispensed.addProperty("mdTake", text(refill, "sDirection"));
            dispensed.addProperty("mdComments", text(refill, "sPharmacyComments"));
            dispensed.addProperty("mdLastFillDate", text(refill, "sLastFillDate"));
            dispensed.addProperty("mdRefills", Integer.parseInt(text(refill, "sRefill").isEmpty() ? "0" : text(refill, "sRefill")));
            JsonObject medication = new JsonObject();
            medication.addProperty("status", "success");
            medication.add("item", item);
            medication.add("medicationDispensed", dispensed);
            JsonObject matched = text(refill, "sMatchRxId").isEmpty() ? null : data.row("medications", "itemId", Long.parseLong(text(refill, "sMatchRxId")));
            // The dispensed NDC is recognised when a medication of the practice has it.
            List<JsonObject> ndcs = data.rows("medications", m -> m.get("ndc").getAsString().equals(text(refill, "sProductCode")));
            // Best when the dispensed NDC is the matched medication's, likely when only the drug's name matches, else none.
            String matchType = matched == null ? "NoMatch" : ndcs.contains(matched) ? "BestMatch"
                    : matched.get("name").getAsString().split(" ")[0].equalsIgnoreCase(text(refill, "sDrugDesc").split(" ")[0]) ? "LikelyMatch" : "NoMatch";
            medication.addProperty("itemIdForDispensedNDC", ndcs.isEmpty() ? 0 : ndcs.get(0).get("itemId").getAsInt());
            medication.addProperty("deaScheduleCodeFromNdc", ndcs.isEmpty() ? 0 : ndcs.get(0).get("deaSchedule").getAsInt());
            if (!ndcs.isEmpty()) {
                medication.addProperty("strengthFromMedicationDispensedNdc", ndcs.get(0).get("strength").getAsString());
                medication.addProperty("formulationFromMedicationDispensedNdc", ndcs.get(0).get("formulation").getAsString());
            }
            JsonObject best = new JsonObject();
            best.addProperty("matchType", matchType);
            medication.add("bestMatch", best);
            if (!"NoMatch".equals(matchType)) {
                best.addProperty("itemId", matched.get("itemId").getAsInt());
                best.addProperty("itemName", matched.get("name").getAsString());
                best.addProperty("strength", matched.get("strength").getAsString());
                best.addProperty("formulation", matched.get("formulation").getAsString());
                best.addProperty("ndc", matched.get("ndc").getAsString());
                best.addProperty("deaScheduleLevelFromNdc", matched.get("deaSchedule").getAsString());
                // Sig, days, quantity and refills of the patient's current prescription of it, as Current Rx shows them, else
                // the catalogue's sig and the request's own days, quantity and refills.
                JsonObject current = null;
                for (JsonElement med : detail.getAsJsonArray("currentMeds")) {
                    if (text(med.getAsJsonObject(), "itemid").equals(matched.get("itemId").getAsString())) {
                        current = med.getAsJsonObject();
                        break;
                    }
                }
                best.addProperty("take", current == null ? matched.get("take").getAsString() : text(current, "TakeVal"));
                best.addProperty("route", current == null ? matched.get("route").getAsString() : text(current, "RouteVal"));
                best.addProperty("freq", current == null ? matched.get("frequency").getAsString() : text(current, "FrequencyVal"));
                best.addProperty("daysSupply", current == null ? text(refill, "sDaysSupply") : text(current, "DurationVal"));
                best.addProperty("quantity", current == null ? text(refill, "sQuantity") : text(current, "DispenseVal"));
                best.addProperty("refills", current == null ? text(refill, "sRefill") : text(current, "RefillVal"));
            }
            detail.add("medicationDetails", medication);
            if (patient != null) {
                LocalDate dob = LocalDate.parse(patient.get("dob").getAsString());
                detail.add("patientIdentifierDetail", PracticeServer.GSON.toJsonTree(identifier(patient)));
                JsonObject patientInfo = new JsonObject();
                patientInfo.addProperty("patientId", patient.get("patientid").getAsInt());
                patientInfo.addProperty("firstName", patient.get("fname").getAsString());
                patientInfo.addProperty("lastName", patient.get("lname").getAsString());
                patientInfo.addProperty("gender", patient.get("gender").getAsString());
                patientInfo.addProperty("dateOfBirth", dob.format(US_DATE));
                patientInfo.addProperty("phone", patient.get("phone").getAsString());
                patientInfo.add("address", PracticeServer.GSON.toJsonTree(address(patient)));
                patientPart = patientInfo;
            }
            JsonObject nonMedication = new JsonObject();
            nonMedication.addProperty("isPatientMatched", patient != null);
            nonMedication.addProperty("isProviderMatched", true);
            JsonObject pharmacy = new JsonObject();
            pharmacy.addProperty("pharmacyName", text(refill, "sPharmacyName"));
            pharmacy.addProperty("storeName", text(refill, "sPharmacyName"));
            pharmacy.addProperty("phone", text(refill, "sPharmacyPhone"));
            pharmacy.addProperty("fax", text(refill, "sPharmacyFax"));
            nonMedication.add("pharmacyInfo", pharmacy);
            if (patientPart != null) {
                nonMedication.add("patientInfo", patientPart);
                nonMedication.add("vitalDetails", PracticeServer.GSON.toJsonTree(vitals(patient)));
            }
            JsonObject provider = new JsonObject();
            JsonObject user = call.user();
            provider.addProperty("doctorID", user.get("uid").getAsInt());
            provider.addProperty("firstName", user.get("first_name").getAsString());
            provider.addProperty("lastName", user.get("last_name").getAsString());
            nonMedication.add("providerInfo", provider);
            detail.add("nonMedicationDetails", nonMedication);
            return success(detail);
        });
        server.on("sendRefillDetaileRx2017", call -> {
            JsonObject refill = data.row("refills", "sRefillId", call.number("refillId", "refillid", "reqId"));
            if (refill == null) {
                return status("failed", "Refill request not found");
            }
            refill.addProperty("done", call.any("providerResponse", "responseType", "responsetxt", "action2017"));
            // The medication as it goes to the pharmacy with the response.
            refill.add("medToPharmacy", JsonParser.parseString(call.get("medToPharmacy")));
            Map<String, Object> answer = status("success", "The refill response was sent to the pharmacy.");
            answer.put("response", new LinkedHashMap<>());
            return answer;
        });
    }

    /** The patient identifier banner's details of a patient. */
    static Map<String, Object> identifier(JsonObject patient) {
        LocalDate dob = LocalDate.parse(patient.get("dob").getAsString());
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", patient.get("patientid").getAsString());
        detail.put("accountNumber", "ACC" + patient.get("patientid").getAsString());
        detail.put("firstName", patient.get("fname").getAsString());
        detail.put("lastName", patient.get("lname").getAsString());
        detail.put("middleInitial", "");
        detail.put("suffix", "");
        detail.put("sex", patient.get("gender").getAsString());
        detail.put("dateOfBirth", dob.format(US_DATE));
        detail.put("ptAge", String.valueOf(Period.between(dob, LocalDate.now()).getYears()));
        return detail;
    }

    /** The patient's height and weight readings, as PatientVitalData reads them, and whether the patient is under 18. */
    static Map<String, Object> vitals(JsonObject patient) {
        Map<String, Object> reading = new LinkedHashMap<>();
        reading.put("htValue", text(patient, "height"));
        reading.put("htUnitOfMeasure", text(patient, "heightUnit"));
        reading.put("htObservationDate", usDate(text(patient, "heightDate")));
        reading.put("wtValue", text(patient, "weight"));
        reading.put("wtUnitOfMeasure", text(patient, "weightUnit"));
        reading.put("wtObservationDate", usDate(text(patient, "weightDate")));
        Map<String, Object> vitals = new LinkedHashMap<>();
        vitals.put("isPediatricPatient", Period.between(LocalDate.parse(patient.get("dob").getAsString()), LocalDate.now()).getYears() < 18);
        vitals.put("patientVitalData", reading);
        return vitals;
    }

    /** A patient's address ("street, city, ST zip") as the eRx Address parts. */
    static Map<String, Object> address(JsonObject patient) {
        String[] parts = patient.get("address").getAsString().split(",\\s*");
        String stateZip = parts.length > 2 ? parts[2] : "";
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("addressLine1", parts[0]);
        where.put("addressLine2", "");
        where.put("city", parts.length > 1 ? parts[1] : "");
        where.put("state", stateZip.contains(" ") ? stateZip.substring(0, stateZip.indexOf(' ')) : stateZip);
        where.put("zip", stateZip.contains(" ") ? stateZip.substring(stateZip.indexOf(' ') + 1) : "");
        where.put("country", "US");
        return where;
    }

    /** The patient's current medications under the names the eRx 2017 refill screens read. */
    static JsonArray erx2017CurrentMeds(PracticeData data, long patientId) {
        String[][] names = {{"ItemId", "itemid"}, {"MedicineName", "itemvalue"}, {"MedicineSig", "strMedSig"},
                {"Strength", "StrengthVal"}, {"Formulation", "FormulationVal"}, {"Take", "TakeVal"}, {"Route", "RouteVal"},
                {"Frequency", "FrequencyVal"}, {"Duration", "DurationVal"}, {"Dispense", "DispenseVal"}, {"Refill", "RefillVal"},
                {"NDCCode", "NDCCode"}, {"StartDate", "StartDate"}, {"OldRxId", "OldRxMainId"}};
        JsonArray meds = new JsonArray();
        for (JsonElement current : currentMeds(data, patientId)) {
            JsonObject med = new JsonObject();
            for (String[] name : names) {
                med.addProperty(name[1], current.getAsJsonObject().get(name[0]).getAsString());
            }
            // Current medications are the active prescriptions (currentMeds): their status, as Current Rx shows it.
            med.addProperty("DoctorFlagName", "Active");
            // Its medication's DEA schedule, which the screens take for a selected current medication's.
            JsonObject item = data.row("medications", "itemId", current.getAsJsonObject().get("ItemId").getAsLong());
            med.addProperty("csaSchedule", item == null ? "0" : item.get("deaSchedule").getAsString());
            meds.add(med);
        }
        return meds;
    }

    static JsonArray currentMeds(PracticeData data, long patientId) {
        JsonArray meds = new JsonArray();
        for (JsonObject rx : data.rows("prescriptions", p -> p.get("patientId").getAsLong() == patientId && "active".equals(text(p, "status")))) {
            JsonObject med = data.row("medications", "itemId", itemOf(rx));
            JsonObject current = new JsonObject();
            current.addProperty("ItemId", med == null ? 0 : med.get("itemId").getAsInt());
            current.addProperty("OldRxId", rx.get("rxId").getAsInt());
            current.addProperty("PatientId", patientId);
            current.addProperty("MedicineName", med == null ? text(rx, "MedicineName") : med.get("name").getAsString());
            String take = stored(rx, "Take", med, "take");
            String route = stored(rx, "Route", med, "route");
            String frequency = stored(rx, "Frequency", med, "frequency");
            // The sig in e-Prescription's words (its buildMedDetail): take, route and frequency where given, then the
            // duration, dispense and refill.
            StringBuilder sig = new StringBuilder();
            for (String part : new String[] {take, route, frequency}) {
                sig.append(part.isEmpty() ? "" : part + ", ");
            }
            sig.append("for ").append(text(rx, "Duration")).append(", D: ").append(text(rx, "Dispense")).append(", R: ").append(text(rx, "Refill"));
            current.addProperty("MedicineSig", sig.toString());
            current.addProperty("Strength", stored(rx, "Strength", med, "strength"));
            current.addProperty("Formulation", med == null ? text(rx, "Formulation") : med.get("formulation").getAsString());
            current.addProperty("Take", take);
            current.addProperty("Route", route);
            current.addProperty("Frequency", frequency);
            current.addProperty("NDCCode", med == null ? text(rx, "NDC_Code") : med.get("ndc").getAsString());
            current.addProperty("StartDate", usDate(text(rx, "startDate")));
            current.addProperty("Duration", text(rx, "Duration"));
            current.addProperty("Dispense", text(rx, "Dispense"));
            current.addProperty("Refill", text(rx, "Refill"));
            current.addProperty("SupplierId", 0);
            current.addProperty("CustomId", 0);
            current.addProperty("NoSignature", false);
            current.addProperty("DaysLeft", "30");
            current.addProperty("DoseAmount", "");
            current.addProperty("DoseUnit", "");
            current.addProperty("DrugNameType", "");
            // A scheduled (DEA) medication reads as controlled, as PatientHubePrescription reads it.
            current.addProperty("Controlled", med != null && med.get("deaSchedule").getAsInt() > 0 ? "yes" : "no");
            current.addProperty("ControlledCode", "");
            // As stored with the prescription; one stored without it (the seed's) allows substitution.
            current.addProperty("subAllowed", text(rx, "SubAllowed").isEmpty() ? "yes" : text(rx, "SubAllowed"));
            current.addProperty("comment", text(rx, "Comment"));
            current.addProperty("type", "");
            current.addProperty("faxno", "");
            current.addProperty("faxprefix", "");
            current.addProperty("orderrxid", 0);
            current.addProperty("rxtpe", 0);
            current.addProperty("pmcid", 0);
            meds.add(current);
        }
        return meds;
    }

    /** A prescription's medication item: the seed spells it itemId, a prescription the app saved ItemId. */
    static long itemOf(JsonObject rx) {
        return rx.has("itemId") ? rx.get("itemId").getAsLong() : rx.has("ItemId") ? rx.get("ItemId").getAsLong() : 0;
    }

    /** A prescription's stored value, else (where it holds none) its medication's. */
    static String stored(JsonObject rx, String key, JsonObject med, String medKey) {
        return text(rx, key).isEmpty() && med != null ? med.get(medKey).getAsString() : text(rx, key);
    }

    /** The medication items of the call's rx list and of the patient's current prescriptions. */
    static List<Long> itemIds(PracticeData data, Call call) {
        List<Long> ids = new ArrayList<>();
        for (String id : call.any("rxlist", "rxList").split("[,|]")) {
            if (id.trim().matches("\\d+")) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        for (JsonElement med : currentMeds(data, call.number("patientid", "ptId", "patientId"))) {
            ids.add(med.getAsJsonObject().get("ItemId").getAsLong());
        }
        return ids;
    }

    static List<JsonObject> interactionsOf(PracticeData data, List<Long> ids) {
        return data.rows("interactions", i -> {
            for (JsonElement item : i.getAsJsonArray("items")) {
                if (!ids.contains(item.getAsLong())) {
                    return false;
                }
            }
            return true;
        });
    }

    /** red, orange or white (none), by the worst interaction among the medications and the given drugs (a refill's own). */
    static String interactionColor(PracticeData data, Call call, String... drugs) {
        String color = "white";
        List<Long> ids = itemIds(data, call);
        Arrays.stream(drugs).filter(drug -> drug.matches("\\d+")).forEach(drug -> ids.add(Long.parseLong(drug)));
        for (JsonObject interaction : interactionsOf(data, ids)) {
            String severity = interaction.get("severity").getAsString();
            if ("major".equals(severity)) {
                return "red";
            }
            if ("moderate".equals(severity)) {
                color = "orange";
            }
        }
        return color;
    }
}
