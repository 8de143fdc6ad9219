package com.cynelix.emobile.pojo;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import app.clinical.format.RxDispenseHelper;
import app.util.AppUtils;
import app.util.PersistentCookieStore;
import app.util.RequestBuilderTest;
import app.util.RequestExecutor;

import com.cynelix.emobile.module.scribe.ScribeMainActivity;
import com.cynelix.emobile.pojo.fax.Physician;
import com.cynelix.emobile.pojo.patienthub.BookedAppointment;
import com.cynelix.emobile.pojo.patienthub.HubBookAppointmentResponse;
import com.cynelix.emobile.pojo.patienthub.HubEligibilityCoverageResponse;
import com.cynelix.emobile.pojo.refills.erx2017.Address;
import com.cynelix.emobile.pojo.refills.erx2017.PatientInfo;
import com.cynelix.emobile.pojo.scribe.LastScribeNote;
import com.cynelix.emobile.utilities.GlobalConstants;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.RequestType;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.ResponseType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import practiceserver.PracticeData;
import practiceserver.PracticeServer;

/**
 * The data classes read the practice server's answers as the screens read them (RequestExecutor's
 * JSON parsing, or Gson where a screen takes the text), and keep their fields through a Parcel and
 * the cookie store.
 */
@RunWith(RobolectricTestRunner.class)
public class DataClassesTest {

    PracticeServer server;
    String uid;
    String token;

    @Before
    public void startServer() throws Exception {
        server = new PracticeServer(PracticeData.loadSeed());
        server.listen(0);
        String[] session = RequestBuilderTest.signIn(server);
        uid = session[0];
        token = session[1];
    }

    @After
    public void stopServer() {
        server.stop();
    }

    HTTPRequestWrapper request(String action, ResponseType type, String... fields) {
        HTTPRequestWrapper request = new HTTPRequestWrapper(server.appEndpoint(), RequestType.POST, type);
        request.setHeader("uid", uid);
        request.setHeader("access_token", token);
        request.setHeader("action", action);
        for (int i = 0; i < fields.length; i += 2) {
            request.setHeader(fields[i], fields[i + 1]);
        }
        return request;
    }

    @Test
    public void serverAnswersFillTheDataClasses() throws Exception {
        RequestExecutor executor = RequestExecutor.getInstance();

        LastScribeNote lastNote = executor.execute(LastScribeNote.class, new ScribeMainActivity()
                .buildLastScribeNoteRequest(server.appEndpoint(), token, uid, "5001", "0"));
        assertEquals("success", lastNote.getStatus());
        assertEquals(String.class, lastNote.getResponse().getClass());

        HubEligibilityCoverageResponse coverage = executor.execute(HubEligibilityCoverageResponse.class,
                request("getEligibilityCov", ResponseType.JSON, "patientid", "5001", "rxMedId", "601"));
        assertEquals("white", coverage.getResponse());

        // Booking answers as text, which the appointment screens read with Gson.
        String booked = executor.execute(String.class, request("bookAppt", ResponseType.STRING, "PatientId", "5001",
                "ProviderId", "101", "Date", "12/21/2026", "Time", "10:15", "FacilityId", "1",
                "FacilityName", "Springfield Family Practice", "Reason", "Follow-up"));
        BookedAppointment appointment = new Gson().fromJson(booked, HubBookAppointmentResponse.class).getResponse().get(0);
        assertEquals("success", appointment.getMessageStatus());
        assertEquals("10:15 AM", appointment.getTime());

        // The fax screen's referring physicians: a JSON list, or "0" when none match.
        String found = executor.execute(String.class, request("getReferringProviders", ResponseType.STRING, "name", "baker"));
        List<Physician> physicians = new Gson().fromJson(found, new TypeToken<List<Physician>>() {
        }.getType());
        assertEquals("301", physicians.get(0).getId());
        assertEquals("217-555-4001", physicians.get(0).getFaxno());
        assertEquals("Baker, Helen (Cardiology)", physicians.get(0).toString());
    }

    @Test
    public void addressTravelsInsideAParcel() {
        Parcel parcel = Parcel.obtain();
        Address address = RxDispenseHelper.getInstance().createAddress("4 Elm Street", "Apt 2", "Springfield", "IL", "62701");
        PatientInfo patient = new PatientInfo(Parcel.obtain());
        patient.address = address;
        patient.phone = "217-555-2001";
        patient.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PatientInfo back = PatientInfo.CREATOR.createFromParcel(parcel);

        assertEquals("Apt 2", back.getAddress().getAddressLine2());
        assertEquals("62701", back.getAddress().getZip());
        assertEquals("", back.getAddress().getCountry());
        assertEquals("217-555-2001", back.phone);
    }

    @Test
    public void cookiesOutliveTheStoreThatSavedThem() throws Exception {
        // The store encrypts with the key a login sets from the user's access key.
        GlobalConstants.setAppVersion(AppUtils.md5Hex("access-key").substring(0, 32));
        URI uri = new URI(server.appEndpoint());
        HttpCookie cookie = new HttpCookie("JSESSIONID", "a1b2c3");
        cookie.setDomain("127.0.0.1");
        cookie.setPath("/mobile");
        cookie.setMaxAge(3600);
        new PersistentCookieStore(RuntimeEnvironment.getApplication(), true).add(uri, cookie);

        List<HttpCookie> restored = new PersistentCookieStore(RuntimeEnvironment.getApplication(), true).get(uri);
        assertEquals(1, restored.size());
        assertEquals("a1b2c3", restored.get(0).getValue());
        assertEquals("/mobile", restored.get(0).getPath());
    }
}
