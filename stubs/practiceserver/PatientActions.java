/*
 * Part of the practice server stand-in: patients (search, new patient, the patient hub and its
 * encounters, labs, orders, appointments, telephone encounters, faxes and prescriptions), read
 * from and saved to the data of seed.json.
 */
package practiceserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import practiceserver.PracticeServer.Call;

import static practiceserver.AuthenticationActions.status;
import static practiceserver.ClinicalActions.US_DATE;
import static practiceserver.ClinicalActions.parseDate;
import static practiceserver.SettingsActions.success;

final class PatientActions {

    static final DateTimeFormatter TIME_12 = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    static final DateTimeFormatter TIME_24 = DateTimeFormatter.ofPattern("HH:mm:ss");
    /** Length of an appointment slot, minutes; the day runs 09:00 to 20:00. */
    static final int SLOT_MINUTES = 15;

    private PatientActions() {
    }

    static void register(PracticeServer server) {
        PracticeData data = server.data;
        server.on("searchPatient", call -> success(searchPatients(data, call)));
        server.on("getPatientHub", call -> patientHub(data, call));
        server.on("getHubEnc", call -> {
            List<Object> found = new ArrayList<>();
            for (JsonObject appointment : data.rows("appointments", a -> a.get("PatientId").getAsLong() == call.number("patientid", "patientId"))) {
                Map<String, Object> encounter = new LinkedHashMap<>();
                encounter.put("encid", appointment.get("EncounterId").getAsString());
                encounter.put("encDate", LocalDate.parse(appointment.get("Date").getAsString()).format(US_DATE));
                encounter.put("visitType", appointment.get("VisitType").getAsString());
                encounter.put("visitReason", appointment.get("Reason").getAsString());
                encounter.put("patientId", appointment.get("PatientId").getAsString());
                encounter.put("showFax", true);
                found.add(encounter);
            }
            return success(found);
        });
        server.on("getHubLab", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject lab : data.rows("labs", l -> l.get("PatientId").getAsLong() == call.number("patientid", "patientId"))) {
                JsonObject row = lab.deepCopy();
                row.addProperty("Details", ClinicalActions.labXml(data, lab));
                row.addProperty("displayDate", LocalDate.parse(lab.get("Date").getAsString()).format(US_DATE));
                found.add(row);
            }
            return success(found);
        });
        server.on("getNewPatientFields", call -> success(data.object("new_patient_fields")));
        server.on("createNewPt", call -> createPatient(data, call));
        server.on("searchAppt", call -> openSlots(data, call));
        server.on("bookAppt", call -> book(data, call));
        server.on("saveNewEnc", call -> {
            JsonObject encounter = new JsonObject();
            encounter.addProperty("EncounterId", Math.max(data.nextId("encounters", "EncounterId"), data.nextId("appointments", "EncounterId")));
            LocalDate day = parseDate(call.get("encdate"));
            encounter.addProperty("Date", (day == null ? LocalDate.now() : day).toString());
            encounter.addProperty("StartTime", call.get("enctime").isEmpty() ? LocalTime.now().format(TIME_24) : call.get("enctime"));
            encounter.addProperty("EndTime", encounter.get("StartTime").getAsString());
            encounter.addProperty("FacilityId", call.number("facilityid"));
            encounter.addProperty("FacilityName", call.get("facName"));
            encounter.addProperty("PatientId", call.number("patientid"));
            encounter.addProperty("ResourceId", call.number("assignedTo"));
            encounter.addProperty("assignedtoid", call.number("assignedTo"));
            encounter.addProperty("portalencid", 0);
            encounter.addProperty("EncType", 2);
            encounter.addProperty("VisitType", "TEL");
            encounter.addProperty("Reason", call.get("reason"));
            encounter.addProperty("Message", call.get("message"));
            encounter.addProperty("Caller", call.get("callerDet"));
            encounter.addProperty("ActionTaken", ClinicalActions.appendNote("", call.get("actTaken"), call));
            encounter.addProperty("Priority", call.number("priority"));
            encounter.addProperty("Status", "addressed".equalsIgnoreCase(call.get("status")) ? "Addressed" : "Open");
            encounter.addProperty("DoctorId", call.uid());
            for (String empty : new String[]{"ArrivedTime", "TimeIn", "TimeOut", "Notes", "GeneralNotes"}) {
                encounter.addProperty(empty, "");
            }
            encounter.addProperty("POS", 11);
            encounter.addProperty("webenabled", 1);
            data.table("encounters").add(encounter);
            return "success";
        });
        server.on("faxVellaLin", call -> {
            if (call.get("faxnumber").replaceAll("\\D", "").length() < 10) {
                return "failed";
            }
            JsonObject fax = new JsonObject();
            fax.addProperty("encounterId", call.get("encounterid"));
            fax.addProperty("patientId", call.number("patientid"));
            fax.addProperty("to", call.get("refPhy"));
            fax.addProperty("number", call.get("faxprefix") + call.get("faxnumber"));
            data.table("faxes").add(fax);
            return "success";
        });
        server.on("getReferringProviders", call -> {
            String name = call.any("name", "searchText").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonObject physician : data.rows("referring_providers", p -> p.get("name").getAsString().toLowerCase().contains(name))) {
                found.add(physician);
            }
            return found.size() == 0 ? "0" : PracticeServer.GSON.toJson(found);
        });
        server.on("getFavLabs", call -> {
            Map<String, List<JsonObject>> grouped = new LinkedHashMap<>();
            for (JsonObject lab : data.rows("lab_favorites", l -> l.get("type").getAsLong() == call.number("labtype"))) {
                grouped.computeIfAbsent(lab.get("labCompany").getAsString(), k -> new ArrayList<>()).add(lab);
            }
            return success(grouped);
        });
        server.on("saveLabsOrder", call -> {
            JsonObject patient = data.patient(call.number("ptid"));
            if (patient == null || call.get("laborderId").isEmpty()) {
                return "failed";
            }
            for (String id : call.get("laborderId").split(",")) {
                JsonObject favorite = data.row("lab_favorites", "id", Long.parseLong(id.trim()));
                if (favorite == null) {
                    continue;
                }
                JsonObject lab = new JsonObject();
                long labId = data.nextId("labs", "LabId");
                lab.addProperty("LabId", labId);
                lab.addProperty("Id", labId);
                lab.addProperty("DoctorId", call.uid());
                lab.addProperty("PatientId", patient.get("patientid").getAsLong());
                lab.addProperty("Date", LocalDate.now().toString());
                lab.addProperty("LabName", favorite.get("itemName").getAsString());
                lab.addProperty("Result", "");
                lab.addProperty("Reason", call.get("reason"));
                lab.addProperty("ResultDate", "");
                lab.addProperty("Status", 0);
                lab.addProperty("Type", favorite.get("type").getAsInt());
                lab.addProperty("Notes", "");
                lab.addProperty("IntNotes", "");
                lab.addProperty("PublishToPortal", 0);
                lab.addProperty("AssignedToId", call.number("assignedTo") > 0 ? call.number("assignedTo") : call.uid());
                lab.addProperty("DeleteFlag", 0);
                lab.addProperty("ReviewedBy", 0);
                lab.addProperty("labItemid", favorite.get("itemId").getAsInt());
                lab.addProperty("facilityId", call.number("facilityid"));
                lab.addProperty("priority", 0);
                lab.add("properties", new JsonArray());
                data.table("labs").add(lab);
            }
            return "success";
        });
    }

    /** Patients whose names start with the given ones and whose gender, birth date and phone match. */
    static List<Map<String, Object>> searchPatients(PracticeData data, Call call) {
        String first = call.get("firstName").toLowerCase();
        String last = call.get("lastName").toLowerCase();
        String gender = call.get("gender").toLowerCase();
        LocalDate dob = parseDate(call.get("dob"));
        String phone = call.get("phone").replaceAll("\\D", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonObject patient : data.rows("patients", p -> p.get("fname").getAsString().toLowerCase().startsWith(first)
                && p.get("lname").getAsString().toLowerCase().startsWith(last)
                && (gender.isEmpty() || "unknown".equals(gender) || gender.equals(p.get("gender").getAsString()))
                && (dob == null || dob.toString().equals(p.get("dob").getAsString()))
                && p.get("phone").getAsString().replaceAll("\\D", "").contains(phone))) {
            found.add(patientRow(patient));
        }
        found.sort(Comparator.comparing((Map<String, Object> p) -> p.get("lname") + "," + p.get("fname")));
        return found;
    }

    static Map<String, Object> patientRow(JsonObject patient) {
        LocalDate dob = LocalDate.parse(patient.get("dob").getAsString());
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("patientid", patient.get("patientid").getAsLong());
        row.put("fname", patient.get("fname").getAsString());
        row.put("lname", patient.get("lname").getAsString());
        row.put("dob", dob.format(US_DATE));
        row.put("displayDOb", dob.format(US_DATE));
        row.put("gender", patient.get("gender").getAsString());
        row.put("genderShortForm", patient.get("gender").getAsString().substring(0, 1).toUpperCase());
        row.put("age", String.valueOf(Period.between(dob, LocalDate.now()).getYears()));
        row.put("phone", patient.get("phone").getAsString());
        return row;
    }

    static Object patientHub(PracticeData data, Call call) {
        JsonObject patient = data.patient(call.number("patientid"));
        if (patient == null) {
            return "failed";
        }
        if (patient.has("restricted") && patient.get("restricted").getAsBoolean() && call.get("securityReason").isEmpty()) {
            return "enterreason";
        }
        LocalDate dob = LocalDate.parse(patient.get("dob").getAsString());
        JsonObject hub = new JsonObject();
        hub.addProperty("ptName", PracticeData.patientName(patient));
        hub.addProperty("Age", Period.between(dob, LocalDate.now()).getYears() + " Y");
        hub.addProperty("DOB", dob.format(US_DATE));
        hub.addProperty("Sex", patient.get("gender").getAsString());
        hub.addProperty("Pcp", data.providerName(patient.get("pcp").getAsLong()));
        hub.addProperty("email", patient.get("email").getAsString());
        hub.addProperty("phone", patient.get("phone").getAsString());
        hub.addProperty("mobileno", patient.get("phone").getAsString());
        hub.addProperty("WorkPhone", "N/A");
        hub.addProperty("Address", patient.get("address").getAsString());
        hub.addProperty("insuranceName", patient.get("insurance").getAsString());
        hub.addProperty("Allergies", String.join(", ", ClinicalActions.strings(patient.getAsJsonArray("allergies"))));
        hub.add("allergyList", ClinicalActions.allergyList(patient));
        JsonObject pharmacy = data.row("pharmacies", "PharmacyId", patient.get("pharmacyId").getAsLong());
        hub.addProperty("PharmacyId", patient.get("pharmacyId").getAsString());
        hub.addProperty("strPharName", pharmacy == null ? "" : pharmacy.get("Name").getAsString());
        hub.addProperty("acbalance", "0.00");
        hub.addProperty("ptbalance", "0.00");
        hub.addProperty("callbalance", "0.00");
        hub.addProperty("WebEnabled", patient.get("webenabled").getAsString());
        hub.addProperty("last_modified", LocalDate.now().toString());
        hub.addProperty("reason", "");
        hub.addProperty("isEpres2017SupportInEMR", data.object("practice_settings").get("isErx2017xSupportInEMR").getAsInt() == 1);
        hub.add("PatientVitals", PracticeServer.GSON.toJsonTree(PrescriptionActions.vitals(patient)));
        hub.add("patientIdentifierDetail", PracticeServer.GSON.toJsonTree(PrescriptionActions.identifier(patient)));
        hub.add("h2hPtEnrollments", PracticeServer.GSON.toJsonTree(CallActions.enrollments(data, patient.get("patientid").getAsLong())));
        JsonObject features = new JsonObject();
        features.addProperty("Encounters", "Encounters");
        features.addProperty("Labs", "Labs/DI");
        features.addProperty("MedicalSummary", "Medical Summary");
        features.addProperty("ePrescription", "ePrescription");
        features.addProperty("NewBilling", "New Charge");
        features.addProperty("Appointments", "Create Appointment");
        features.addProperty("OrderDi", "Order DI");
        features.addProperty("OrderLab", "Order Labs");
        features.addProperty("NewTelEncounters", "New Telephone Encounter");
        hub.add("HubFeatues", features);
        return PracticeServer.GSON.toJson(success(hub));
    }

    /** A new patient, unless one with the same name and birth date exists and the user has not confirmed. */
    static Object createPatient(PracticeData data, Call call) {
        String first = call.get("firstname");
        String last = call.get("lastname");
        LocalDate dob = parseDate(call.get("dob"));
        if (first.isEmpty() || last.isEmpty() || dob == null) {
            return newPatientAnswer(-8, -1, new ArrayList<>());
        }
        List<Map<String, String>> duplicates = new ArrayList<>();
        for (JsonObject patient : data.rows("patients", p -> p.get("fname").getAsString().equalsIgnoreCase(first)
                && p.get("lname").getAsString().equalsIgnoreCase(last) && p.get("dob").getAsString().equals(dob.toString()))) {
            Map<String, String> duplicate = new LinkedHashMap<>();
            duplicate.put("ufname", patient.get("fname").getAsString());
            duplicate.put("ulname", patient.get("lname").getAsString());
            duplicate.put("dob", dob.format(US_DATE));
            duplicate.put("sex", patient.get("gender").getAsString());
            duplicate.put("uminitial", "");
            duplicate.put("suffix", "");
            duplicate.put("upPhone", patient.get("phone").getAsString());
            duplicates.add(duplicate);
        }
        if (!duplicates.isEmpty() && call.number("emrpatientid") != -2) {
            return newPatientAnswer(-2, -2, duplicates);
        }
        long id = data.nextId("patients", "patientid");
        JsonObject patient = new JsonObject();
        patient.addProperty("patientid", id);
        patient.addProperty("fname", first);
        patient.addProperty("lname", last);
        patient.addProperty("dob", dob.toString());
        patient.addProperty("gender", call.get("sex").isEmpty() ? "unknown" : call.get("sex").toLowerCase());
        patient.addProperty("phone", call.get("upPhone"));
        patient.addProperty("address", String.join(", ", call.get("upaddress"), call.get("upcity"), call.get("upstate") + " " + call.get("zipcode")).trim());
        patient.addProperty("email", call.get("uemail"));
        patient.addProperty("pcp", call.uid());
        patient.addProperty("webenabled", 0);
        patient.add("allergies", new JsonArray());
        patient.addProperty("insurance", call.get("insname"));
        patient.addProperty("pharmacyId", 1);
        data.table("patients").add(patient);
        return newPatientAnswer((int) id, (int) id, new ArrayList<>());
    }

    static Object newPatientAnswer(int emrId, int portalId, List<Map<String, String>> duplicates) {
        Map<String, Object> patient = new LinkedHashMap<>();
        patient.put("emrpatientid", emrId);
        patient.put("portalpatientid", portalId);
        patient.put("duplicatePatients", duplicates);
        return success(patient);
    }

    /**
     * Free slots of the provider from the preferred date on, for a week, in the part of the day the app's spinner names
     * (Morning: before noon, Afternoon: noon to 5 PM, Evening: from 5 PM, any other word: all day).
     */
    static Object openSlots(PracticeData data, Call call) {
        long provider = call.number("ProviderId");
        LocalDate from = parseDate(call.get("PreferredDate"));
        if (from == null || from.isBefore(LocalDate.now())) {
            from = LocalDate.now();
        }
        String part = call.get("PreferredTime");
        List<Map<String, Object>> slots = new ArrayList<>();
        for (LocalDate day = from; day.isBefore(from.plusDays(7)); day = day.plusDays(1)) {
            for (LocalTime time = LocalTime.of(9, 0); time.isBefore(LocalTime.of(20, 0)); time = time.plusMinutes(SLOT_MINUTES)) {
                if (("Morning".equals(part) && time.getHour() >= 12) || ("Afternoon".equals(part) && (time.getHour() < 12 || time.getHour() >= 17))
                        || ("Evening".equals(part) && time.getHour() < 17)
                        || (day.equals(LocalDate.now()) && time.isBefore(LocalTime.now())) || taken(data, provider, day, time)) {
                    continue;
                }
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("Date", day.format(US_DATE));
                slot.put("DateF", day.format(US_DATE));
                slot.put("Time", time.format(TIME_12));
                slot.put("Time24", time.format(TIME_24));
                slot.put("Duration", String.valueOf(SLOT_MINUTES));
                slot.put("FacilityName", call.get("FacilityName"));
                slots.add(slot);
            }
        }
        return PracticeServer.GSON.toJson(success(slots));
    }

    static boolean taken(PracticeData data, long provider, LocalDate day, LocalTime time) {
        return !data.rows("appointments", a -> a.get("DoctorId").getAsLong() == provider && a.get("Date").getAsString().equals(day.toString())
                && LocalTime.parse(a.get("StartTime").getAsString()).equals(time)).isEmpty();
    }

    static Object book(PracticeData data, Call call) {
        LocalDate day = parseDate(call.get("Date"));
        LocalTime time;
        try {
            time = LocalTime.parse(call.get("Time").length() == 5 ? call.get("Time") + ":00" : call.get("Time"));
        } catch (RuntimeException e) {
            time = null;
        }
        if (day == null || time == null || data.patient(call.number("PatientId")) == null) {
            return "failed";
        }
        long provider = call.number("ProviderId");
        Map<String, Object> booked = new LinkedHashMap<>();
        booked.put("Date", day.format(US_DATE));
        booked.put("Time", time.format(TIME_12));
        booked.put("EndTime", time.plusMinutes(SLOT_MINUTES).format(TIME_12));
        booked.put("FacName", call.get("FacilityName"));
        booked.put("Reason", call.get("Reason"));
        booked.put("VisitTypeOVorOP", "OV");
        if (taken(data, provider, day, time)) {
            booked.put("MessageStatus", "failed");
            booked.put("MessageCode", "1");
            booked.put("Msg", "The provider already has an appointment at this time.");
        } else {
            long id = Math.max(data.nextId("appointments", "EncounterId"), data.nextId("encounters", "EncounterId"));
            JsonObject appointment = new JsonObject();
            appointment.addProperty("EncounterId", id);
            appointment.addProperty("PatientId", call.number("PatientId"));
            appointment.addProperty("DoctorId", provider);
            appointment.addProperty("ResourceId", provider);
            appointment.addProperty("Date", day.toString());
            appointment.addProperty("StartTime", time.format(TIME_24));
            appointment.addProperty("EndTime", time.plusMinutes(SLOT_MINUTES).format(TIME_24));
            appointment.addProperty("VisitType", call.get("VisitType"));
            appointment.addProperty("Reason", call.get("Reason"));
            appointment.addProperty("Notes", call.get("Notes"));
            appointment.addProperty("Status", "PEN");
            appointment.addProperty("EncType", 1);
            appointment.addProperty("EncLock", 0);
            appointment.addProperty("FacilityId", call.get("FacilityId"));
            appointment.addProperty("FacilityName", call.get("FacilityName"));
            appointment.addProperty("Priority", 0);
            for (String empty : new String[]{"GeneralNotes", "TimeIn", "TimeOut", "ArrivedTime", "scribeNotes"}) {
                appointment.addProperty(empty, "");
            }
            appointment.addProperty("POS", "11");
            appointment.addProperty("DeleteFlag", "0");
            appointment.addProperty("webenabled", 1);
            appointment.addProperty("opOrovVisit", "OV");
            appointment.addProperty("portalencid", 0);
            appointment.addProperty("assignedtoid", provider);
            appointment.addProperty("scribeNotesWebsync", 0);
            appointment.addProperty("scribeNotesId", 0);
            appointment.addProperty("telemedVisit", call.number("solteVanAppt"));
            data.table("appointments").add(appointment);
            booked.put("EncounterId", String.valueOf(id));
            booked.put("MessageStatus", "success");
            booked.put("MessageCode", "0");
            booked.put("Msg", "Appointment booked.");
        }
        List<Object> list = new ArrayList<>();
        list.add(booked);
        return PracticeServer.GSON.toJson(success(list));
    }

}
