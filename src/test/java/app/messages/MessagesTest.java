/*
 * Drives the messages module end to end under Robolectric against the inherited server fixture.
 * Each test reaches home, opens messages in the drawer activity, and waits until seed message 4001
 * is in the list. The helpers find a message by id among the ListView's adapter items, then turn
 * that adapter position into a child of the visible rows, so touches land on what the list
 * actually shows. The tests cover opening and deleting a message, composing through the recipient
 * popup and reading the message back from the Sent tab, and a server outage during a tab switch
 * followed by recovery on the same port.
 */
package app.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelix.emobile.AppRun;
import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.JobTest;
import com.cynelix.emobile.R;
import com.cynelix.emobile.SlideMenuLauncherActivity;
import com.cynelix.emobile.module.messages.MessagesComposeActivity;
import com.cynelix.emobile.module.messages.MessagesDetailActivity;
import com.cynelix.emobile.pojo.messages.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 16: messages: the inbox, a message opened, messages deleted, a new message composed and sent. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends JobTest {

    /**
     * Returns the drawer only once the inbox has loaded: position reports -1 while the list or its
     * adapter is still unset, so the wait polls until the fetch has filled the list.
     */
    SlideMenuLauncherActivity openMessages() {
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.layoutMessages).performClick();
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        AppRun.waitFor(() -> position(list(drawer), 4001) >= 0);
        return drawer;
    }

    @Test
    public void inboxOpensAMessageAndDeletesOne() {
        SlideMenuLauncherActivity drawer = openMessages();
        // The same ListView instance is kept while the detail screen is open, so the later delete
        // is checked on the list the drawer still shows.
        ListView list = list(drawer);
        // jsmith's inbox (seed 4001 from Nina Adams, 4002 from Maria Lee), newest first.
        assertTrue(AppRun.texts(list).contains("Adams, Nina\nRoom 3 ready"));
        assertTrue(AppRun.texts(list).contains("Lee, Maria\nCoverage this weekend"));

        // A touch in the middle of the row opens it.
        AppRun.touch(row(list, 4001));
        // The detail screen is started from the drawer, so the started intent must exist before
        // AppRun.next can take that activity.
        AppRun.waitFor(() -> shadowOf(drawer).peekNextStartedActivity() != null);
        MessagesDetailActivity detail = AppRun.next(drawer, MessagesDetailActivity.class);
        // The body is filled in after the screen opens; an empty body means the message's data has
        // not arrived yet.
        AppRun.waitFor(() -> text(detail, R.id.messageDetailBodyTV).length() > 0);
        assertEquals("Mr. Garcia is roomed and vitals are done.", text(detail, R.id.messageDetailBodyTV));
        assertEquals("Room 3 ready", text(detail, R.id.messageDetailSubjectTV));

        // Selected and deleted from the list, after the confirmation.
        AppRun.touch(row(list, 4002).findViewById(R.id.messagesSelectView));
        // Delete acts on the row marked through its select view above, not on the message opened
        // earlier.
        AppRun.touch(drawer.findViewById(R.id.deleteIcon));
        // button1 is the dialog's positive button, which confirms the delete.
        AppRun.dialog().findViewById(android.R.id.button1).performClick();
        // Requiring 4001 to stay in the list shows that only the selected message was removed.
        AppRun.waitFor(() -> position(list, 4002) < 0 && position(list, 4001) >= 0);
        assertNull(server.data.row("messages", "MsgId", 4002));
    }

    @Test
    public void composeAndSendReachesTheSentBox() {
        SlideMenuLauncherActivity drawer = openMessages();
        AppRun.touch(drawer.findViewById(R.id.ComposeIcon));
        MessagesComposeActivity compose = AppRun.next(drawer, MessagesComposeActivity.class);
        // The send text is looked up from the whole window rather than from the content view.
        TextView send = compose.getWindow().getDecorView().findViewById(R.id.rightIconText);

        // No recipient yet: the screen's own message.
        AppRun.touch(send);
        assertEquals(compose.getString(R.string.please_select_recipient), ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isFinishing());

        // One touch on To opens the recipients; the one touched is taken, and keys don't type into To.
        AppRun.touch(compose.findViewById(R.id.messagesComposeToET));
        ListView picker = (ListView) shadowOf(compose.getApplication()).getLatestPopupWindow().getContentView();
        // indexOf gives the recipient's position in assignToSpinner, and subtracting the popup's
        // first visible position turns that into a child index. For example, position 5 with first
        // visible position 2 touches child 3.
        AppRun.touch(picker.getChildAt(indexOf(compose, "Adams, Nina") - picker.getFirstVisiblePosition()));
        AppRun.waitFor(() -> !picker.isShown());
        // A key sent after the pick checks that To stays as the chosen name and takes no typed
        // text.
        compose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
        assertEquals("Adams, Nina", text(compose, R.id.messagesComposeToET));
        ((EditText) compose.findViewById(R.id.messagesComposeSubjectET)).setText("Lab coat order");
        ((EditText) compose.findViewById(R.id.messagesComposeMessageET)).setText("Please order two more lab coats.");
        AppRun.touch(send);
        AppRun.waitFor(compose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(compose).getResultCode());

        // The Sent box shows it, read back from the server.
        ListView list = list(drawer);
        drawer.findViewById(R.id.tab2TV).performClick();
        AppRun.waitFor(() -> AppRun.texts(list).contains("Adams, Nina\nLab coat order"));
    }

    @Test
    public void aFailedFetchLeavesTheTabsUsable() {
        SlideMenuLauncherActivity drawer = openMessages();
        ListView list = list(drawer);
        // Keeps the digits after the last colon that is followed by digits and a slash. If nothing
        // matches, replaceAll returns the whole endpoint and parseInt throws.
        int port = Integer.parseInt(server.appEndpoint().replaceAll(".*:(\\d+)/.*", "$1"));
        server.stop();
        // Counting toasts before the switch makes the wait see a new toast, not one shown earlier.
        int toasts = ShadowToast.shownToastCount();
        AppRun.touch(drawer.findViewById(R.id.tab2TV));
        AppRun.waitFor(() -> ShadowToast.shownToastCount() > toasts);

        // Once the server answers again, the inbox tab still switches and shows the inbox.
        server.listen(port);
        AppRun.touch(drawer.findViewById(R.id.tab1TV));
        AppRun.waitFor(() -> position(list, 4001) >= 0);
    }

    /**
     * Matches on each item's string form; fails with an AssertionError naming a recipient that is
     * not offered.
     */
    static int indexOf(MessagesComposeActivity compose, String name) {
        for (int i = 0; i < compose.assignToSpinner.getCount(); i++) {
            if (name.equals(String.valueOf(compose.assignToSpinner.getItemAtPosition(i)))) {
                return i;
            }
        }
        throw new AssertionError(name + " is not among the recipients");
    }

    /**
     * Returns null when the message is not in the list or its row is scrolled out of view, because
     * getChildAt gives null for an index out of range.
     */
    static View row(ListView list, int messageId) {
        return list.getChildAt(position(list, messageId) - list.getFirstVisiblePosition());
    }

    static ListView list(SlideMenuLauncherActivity drawer) {
        return drawer.findViewById(R.id.messagesLV);
    }

    /**
     * Linear scan over the adapter's items; it skips rows that are not Message objects.
     */
    static int position(ListView list, int messageId) {
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof Message && ((Message) row).getMsgId() == messageId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The id must name a TextView or a subclass such as EditText, or the cast fails.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
