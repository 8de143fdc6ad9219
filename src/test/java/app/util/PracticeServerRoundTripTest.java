package app.util;

import static app.util.PracticeServerLoginTest.form;
import static app.util.PracticeServerLoginTest.headers;
import static app.util.PracticeServerLoginTest.json;
import static app.util.PracticeServerLoginTest.post;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import practiceserver.PracticeData;
import practiceserver.PracticeServer;

/** What one screen saves on the practice server stand-in, the next one reads. */
public class PracticeServerRoundTripTest {

    PracticeServer server;

    @Before
    public void startServer() {
        server = new PracticeServer(PracticeData.loadSeed());
        server.listen(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The on-call user signs in with the password alone and gets a session at once. */
    String signIn(String username, String password) throws IOException {
        JsonObject login = json(post(server.authenticationEndpoint(), null, form("action", "authenticate",
                "username", username, "password", password)));
        return login.getAsJsonObject("response").get("access_token").getAsString();
    }

    @Test
    public void composedMessageReachesTheRecipientsInbox() throws IOException {
        String token = signIn("mlee", "Autumn#2024");
        // As MessagesComposeActivity sends it: every field in the form body.
        assertEquals("success", post(server.appEndpoint(), null, form("uid", "102", "access_token", token,
                "action", "saveMsgDetails", "txtSubject", "Lab results", "txtBody", "Please review the lipid panel.",
                "selPriority", "1", "messageAction", "compose", "msgfromid", "102", "selPhysician", "101")));

        // As MessagesFragment reads the inbox of the recipient: headers, first page from 1.
        JsonObject user101 = json(post(server.authenticationEndpoint(), null, form("action", "authenticate",
                "username", "jsmith", "password", "Spring#2024")));
        JsonObject answer = json(post(server.authenticationEndpoint(), null, form("action", "authenticatesecurityans",
                "uid", "101", "securityAns", "rex", "request_token",
                user101.getAsJsonObject("response").get("request_token").getAsString())));
        String token101 = answer.getAsJsonObject("response").get("access_token").getAsString();
        JsonArray inbox = json(post(server.appEndpoint(), headers("uid", "101", "access_token", token101,
                "action", "getMessages", "start", "1", "max", "15", "box", "0"), form())).getAsJsonArray("response");
        JsonObject newest = inbox.get(0).getAsJsonObject();
        assertEquals("Lab results", newest.get("Subject").getAsString());
        assertEquals("Lee, Maria", newest.get("MsgFromName").getAsString());
        assertEquals(0, newest.get("status").getAsInt());

        // Opening it marks it read; the sender sees it in the sent box.
        post(server.appEndpoint(), null, form("uid", "101", "access_token", token101, "action", "getMsgDetails",
                "msgId", newest.get("MsgId").getAsString()));
        JsonArray again = json(post(server.appEndpoint(), headers("uid", "101", "access_token", token101,
                "action", "getMessages", "start", "1", "max", "15", "box", "0"), form())).getAsJsonArray("response");
        assertEquals(1, again.get(0).getAsJsonObject().get("status").getAsInt());
        JsonArray sent = json(post(server.appEndpoint(), headers("uid", "102", "access_token", token,
                "action", "getMessages", "start", "1", "max", "15", "box", "1"), form())).getAsJsonArray("response");
        assertEquals("Lab results", sent.get(0).getAsJsonObject().get("Subject").getAsString());
    }

    @Test
    public void bookedSlotIsOnTheScheduleAndNoLongerFree() throws IOException {
        String token = signIn("mlee", "Autumn#2024");
        String tomorrow = java.time.LocalDate.now().plusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        JsonArray slots = json(post(server.appEndpoint(), headers("uid", "102", "access_token", token, "action", "searchAppt",
                "FacilityId", "1", "ProviderId", "102", "VisitType", "FU", "PreferredTime", "AM", "PreferredDate", tomorrow), form()))
                .getAsJsonArray("response");
        JsonObject first = slots.get(0).getAsJsonObject();
        assertEquals(tomorrow, first.get("Date").getAsString());
        assertEquals("09:00:00", first.get("Time24").getAsString());

        JsonObject booked = json(post(server.appEndpoint(), null, form("uid", "102", "access_token", token, "action", "bookAppt",
                "FacilityId", "1", "FacilityName", "Springfield Family Practice", "ProviderId", "102", "PatientId", "5003",
                "VisitType", "FU", "Time", first.get("Time24").getAsString(), "Date", first.get("DateF").getAsString(),
                "Reason", "Ear pain")));
        assertEquals("success", booked.getAsJsonArray("response").get(0).getAsJsonObject().get("MessageStatus").getAsString());

        JsonArray day = json(post(server.appEndpoint(), headers("uid", "102", "access_token", token, "action", "getSchedule",
                "selecteduid", "102", "startDate", tomorrow, "endDate", tomorrow, "start", "0", "max", "1000",
                "resourceSelection", "2"), form())).getAsJsonArray("response");
        assertEquals(1, day.size());
        assertEquals("Chen, Emily", day.get(0).getAsJsonObject().get("PatientName").getAsString());
        assertEquals("Ear pain", day.get(0).getAsJsonObject().get("Reason").getAsString());

        JsonArray after = json(post(server.appEndpoint(), headers("uid", "102", "access_token", token, "action", "searchAppt",
                "ProviderId", "102", "PreferredTime", "AM", "PreferredDate", tomorrow), form())).getAsJsonArray("response");
        assertEquals("09:15:00", after.get(0).getAsJsonObject().get("Time24").getAsString());
    }
}
