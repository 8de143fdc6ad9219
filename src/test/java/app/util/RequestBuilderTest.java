package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.authentication.AuthenticationResponse;
import com.cynelix.emobile.pojo.authentication.HomeIconResponse;
import com.cynelix.emobile.pojo.authentication.SettingsResponse;
import com.cynelix.emobile.pojo.charges.AdmissionDateResponse;
import com.cynelix.emobile.pojo.charges.AllClinicalNotesResponse;
import com.cynelix.emobile.pojo.charges.ClinicalNote;
import com.cynelix.emobile.pojo.patienthub.HubEncResponse;
import com.cynelix.emobile.pojo.settings.ProviderSettingsResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.RequestType;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.ResponseType;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import practiceserver.PracticeData;
import practiceserver.PracticeServer;

/**
 * Each family of RequestBuilder's requests, sent by RequestExecutor to the practice server stand-in:
 * the server finds the action and reads the fields, which its answers show.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {

    PracticeServer server;
    String uid;
    String token;

    @Before
    public void startServer() {
        server = new PracticeServer(PracticeData.loadSeed());
        server.listen(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static Map<String, String> data(String url, String... pairs) {
        Map<String, String> data = new HashMap<>();
        data.put("request_url", url);
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    Map<String, String> session(String... pairs) {
        Map<String, String> data = data(server.appEndpoint(), pairs);
        data.put("uid", uid);
        data.put("access_token", token);
        return data;
    }

    static <T> T send(Class<T> answer, HTTPRequestWrapper request) throws Exception {
        return RequestExecutor.getInstance().execute(answer, request);
    }

    /** Account code, password and security answer, as LoginActivity sends them. */
    void signIn() throws Exception {
        String[] session = signIn(server);
        uid = session[0];
        token = session[1];
    }

    /** Signs the seed user in through RequestBuilder's requests; gives its uid and access token. */
    public static String[] signIn(PracticeServer server) throws Exception {
        String central = server.appEndpoint().replace(PracticeServer.APP, PracticeServer.CENTRAL);
        JsonArray endpoints = JsonParser.parseString(send(String.class, RequestBuilder.buildMobileEndPointRequest(
                data(central, "Source", "ecwMobileNativeApp", "accountcode", "SPRINGFIELD"), RequestType.POST,
                ResponseType.STRING))).getAsJsonArray();
        String authentication = endpoints.get(0).getAsJsonObject().get("authenticationendpoint").getAsString();
        assertEquals(server.authenticationEndpoint(), authentication);

        AuthenticationResponse wrong = send(AuthenticationResponse.class, RequestBuilder.buildAuthenticateRequest(
                data(authentication, "username", "jsmith", "password", "guess", "udeviceid", "device-1"),
                RequestType.POST, ResponseType.JSON));
        assertEquals("login_failed", wrong.getAuth_error());

        AppUser user = send(AuthenticationResponse.class, RequestBuilder.buildAuthenticateRequest(
                data(authentication, "username", "jsmith", "password", "Spring#2024", "udeviceid", "device-1"),
                RequestType.POST, ResponseType.JSON)).getResponse();
        AuthenticationResponse answered = send(AuthenticationResponse.class, RequestBuilder.buildAuthenticateSecurityAnsRequest(
                data(authentication, "uid", String.valueOf(user.getUid()), "securityAns", "Rex",
                        "request_token", user.getRequest_Token(), "udeviceid", "device-1"),
                RequestType.POST, ResponseType.JSON));
        assertEquals("success", answered.getStatus());
        return new String[]{String.valueOf(user.getUid()), answered.getResponse().getAccess_token()};
    }

    @Test
    public void signInAndSettingsAfterIt() throws Exception {
        signIn();
        assertFalse(token.isEmpty());

        assertEquals("success", send(SettingsResponse.class,
                RequestBuilder.buildPracticeSettingsRequest(session(), RequestType.POST, ResponseType.JSON)).getStatus());
        assertEquals("success", send(HomeIconResponse.class,
                RequestBuilder.buildHomeIconsRequest(session(), RequestType.POST, ResponseType.JSON)).getStatus());
        ProviderSettingsResponse provider = send(ProviderSettingsResponse.class, RequestBuilder.buildProviderSettingsRequest(
                server.appEndpoint(), uid, token, RequestType.POST, ResponseType.JSON));
        assertEquals("success", provider.getStatus());
    }

    @Test
    public void patientSearchAndHub() throws Exception {
        signIn();
        String found = send(String.class, RequestBuilder.buildSearchPatientRequest(
                session("firstName", "ali", "lastName", "john", "gender", "female", "phone", "", "phoneext", "", "dob", "")));
        assertTrue(found, found.contains("Alice"));
        assertFalse(found, found.contains("Garcia"));

        HubEncResponse encounters = send(HubEncResponse.class,
                RequestBuilder.buildHubEncRequest(session("patientid", "5001"), RequestType.POST, ResponseType.JSON));
        assertEquals("success", encounters.getStatus());
        assertEquals(2, encounters.getResponse().size());
    }

    @Test
    public void clinicalNotesAndRoundingList() throws Exception {
        signIn();
        assertEquals("success", send(String.class, RequestBuilder.buildSaveClinicalNotesRequest(
                session("patientId", "5001", "notes", "Walks with a cane", "timeStamp", "CST"),
                RequestType.POST, ResponseType.STRING)));
        List<ClinicalNote> notes = send(AllClinicalNotesResponse.class, RequestBuilder.buildAllClinicalNotesRequest(
                session("patientId", "5001", "start", "0", "end", "10"), RequestType.POST, ResponseType.JSON))
                .getResponse().getClinicalNotes();
        ClinicalNote saved = notes.get(notes.size() - 1);
        assertEquals("Walks with a cane", saved.getNotes());
        assertEquals("success", send(String.class, RequestBuilder.buildDeleteClinicalNotesRequest(
                session("patientId", "5001", "noteId", saved.getNoteId()), RequestType.POST, ResponseType.STRING)));
        assertEquals(notes.size() - 1, send(AllClinicalNotesResponse.class, RequestBuilder.buildAllClinicalNotesRequest(
                session("patientId", "5001", "start", "0", "end", "10"), RequestType.POST, ResponseType.JSON))
                .getResponse().getClinicalNotes().size());

        send(String.class, RequestBuilder.buildAddToRoundingListRequest(session("patientId", "5003", "ptName",
                "Chen, Emily", "roomNo", "12B", "AdmissDate", "2026-12-01", "selectedPrId", "0", "selFacilityId", "1"),
                RequestType.POST, ResponseType.STRING));
        AdmissionDateResponse admitted = send(AdmissionDateResponse.class, RequestBuilder.buildAdmissionDateRequest(
                session("patientId", "5003"), RequestType.POST, ResponseType.JSON));
        assertEquals("success", admitted.getStatus());
        assertEquals("2026-12-01", admitted.getResponse());
    }
}
