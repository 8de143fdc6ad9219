package app.util;

import static app.util.PracticeServerLoginTest.send;
import static app.util.PracticeServerLoginTest.signIn;
import static org.junit.Assert.assertEquals;

import app.core.AppState;

import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.messages.Message;
import com.cynelix.emobile.pojo.messages.MessagesResponse;
import com.cynelix.emobile.pojo.patienthub.Appointment;
import com.cynelix.emobile.pojo.patienthub.BookedAppointment;
import com.cynelix.emobile.pojo.patienthub.HubBookAppointmentResponse;
import com.cynelix.emobile.pojo.patienthub.SearchApptResponse;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.pojo.schedule.ScheduleListResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.RequestType;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.ResponseType;
import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import practiceserver.PracticeData;
import practiceserver.PracticeServer;

/** What one screen saves on the practice server stand-in, the next one reads (requests as the screens send them). */
@RunWith(RobolectricTestRunner.class)
public class PracticeServerRoundTripTest {

    PracticeServer server;

    @Before
    public void startServer() {
        server = new PracticeServer(PracticeData.loadSeed());
        server.listen(0);
        AppState.getInstance().setFirstTimeSessionOut(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    HTTPRequestWrapper request(AppUser user, String action, ResponseType type) {
        HTTPRequestWrapper request = new HTTPRequestWrapper(server.appEndpoint(), RequestType.POST, type);
        request.setHeader("uid", String.valueOf(user.getUid()));
        request.setHeader("access_token", user.getAccess_token());
        request.setHeader("action", action);
        return request;
    }

    List<Message> box(AppUser user, int box) throws Exception {
        HTTPRequestWrapper inbox = request(user, "getMessages", ResponseType.JSON);
        inbox.setHeader("start", "1");
        inbox.setHeader("max", "15");
        inbox.setLongHeader("box", box);
        return send(MessagesResponse.class, inbox).getResponse();
    }

    @Test
    public void composedMessageReachesTheRecipientsInbox() throws Exception {
        // mlee is on call: the password alone opens her session.
        AppUser sender = signIn(server, "mlee", "Autumn#2024", null);
        AppUser recipient = signIn(server, "jsmith", "Spring#2024", "rex");

        // As MessagesComposeActivity sends it: the fields in the form body.
        HTTPRequestWrapper compose = new HTTPRequestWrapper(server.appEndpoint(), RequestType.POST, ResponseType.STRING);
        compose.addParam("uid", String.valueOf(sender.getUid()));
        compose.addParam("access_token", sender.getAccess_token());
        compose.addParam("action", "saveMsgDetails");
        compose.addParam("txtSubject", "Lab results");
        compose.addParam("txtBody", "Please review the lipid panel.");
        compose.addParam("selPriority", 1L);
        compose.addParam("messageAction", "compose");
        compose.addParam("msgfromid", String.valueOf(sender.getUid()));
        compose.addParam("selPhysician", (long) recipient.getUid());
        assertEquals("success", send(String.class, compose));

        Message newest = box(recipient, 0).get(0);
        assertEquals("Lab results", newest.getSubject());
        assertEquals("Lee, Maria", newest.getMsgFromName());
        assertEquals(0, newest.getStatus());

        // Opening it marks it read; the sender finds it in the sent box.
        HTTPRequestWrapper open = request(recipient, "getMsgDetails", ResponseType.STRING);
        open.setLongHeader("msgId", newest.getMsgId());
        send(String.class, open);
        assertEquals(1, box(recipient, 0).get(0).getStatus());
        assertEquals("Lab results", box(sender, 1).get(0).getSubject());
    }

    @Test
    public void bookedSlotIsOnTheScheduleAndNoLongerFree() throws Exception {
        AppUser user = signIn(server, "mlee", "Autumn#2024", null);
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        HTTPRequestWrapper search = request(user, "searchAppt", ResponseType.STRING);
        search.setHeader("FacilityId", "1");
        search.setLongHeader("ProviderId", 102);
        search.setHeader("VisitType", "FU");
        search.setHeader("PreferredTime", "AM");
        search.setHeader("PreferredDate", tomorrow);
        Appointment first = new Gson().fromJson(send(String.class, search), SearchApptResponse.class).getResponse().get(0);
        assertEquals(tomorrow, first.getDate());
        assertEquals("09:00:00", first.getTime24());

        HTTPRequestWrapper book = request(user, "bookAppt", ResponseType.STRING);
        book.setHeader("FacilityId", "1");
        book.setHeader("FacilityName", "Springfield Family Practice");
        book.setLongHeader("ProviderId", 102);
        book.setLongHeader("PatientId", 5003);
        book.setHeader("VisitType", "FU");
        book.setHeader("Time", first.getTime24());
        book.setHeader("Date", first.getDateF());
        book.setHeader("Reason", "Ear pain");
        BookedAppointment booked = new Gson().fromJson(send(String.class, book), HubBookAppointmentResponse.class).getResponse().get(0);
        assertEquals("success", booked.getMessageStatus());

        HTTPRequestWrapper day = request(user, "getSchedule", ResponseType.JSON);
        day.setLongHeader("selecteduid", 102);
        day.setHeader("startDate", tomorrow);
        day.setHeader("endDate", tomorrow);
        day.setHeader("start", "0");
        day.setHeader("max", "1000");
        day.setLongHeader("resourceSelection", 2);
        List<Schedule> schedule = send(ScheduleListResponse.class, day).getResponse();
        assertEquals(1, schedule.size());
        assertEquals("Chen, Emily", schedule.get(0).getPatientName());
        assertEquals("Ear pain", schedule.get(0).getReason());

        // The same slot is not offered again, and booking it twice is refused.
        assertEquals("09:15:00", new Gson().fromJson(send(String.class, search), SearchApptResponse.class).getResponse().get(0).getTime24());
        assertEquals("failed", new Gson().fromJson(send(String.class, book), HubBookAppointmentResponse.class).getResponse().get(0).getMessageStatus());
    }
}
