/*
 * Checks the provider settings screen, reached from home through the drawer, against a fresh
 * server from JobTest. The main test keeps the server's GeneralSettings object and watches it
 * change while the screen saves a switch. It then unchecks an ICD favourite and opens the
 * administration logs. The other tests cover saving with no network and a help topic reached from
 * the login screen.
 */
package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.settings.SettingsFragment;
import com.cynelix.emobile.module.setting.SettingsAdministrationViewLogs;
import com.cynelix.emobile.module.patienthub.PatientHubTest;
import com.cynelix.emobile.module.setting.SettingsFavourites;
import practiceserver.PracticeData;

/** Job 25: provider settings, favourites and the administration logs, reached from home's settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends JobTest {

    @Test
    public void settingsFavouritesAndLogsShowAndSaveWhatTheServerHolds() {
        SettingsFragment settings = DrawerTest.openSettings(AppRun.reachHome());
        SlideMenuLauncherActivity drawer = (SlideMenuLauncherActivity) settings.getActivity();
        // A live reference into the server's data for uid 101, so the waits below see each save as
        // it lands.
        JsonObject general = PracticeData.auth(server.data.user(101)).getAsJsonObject("settings").getAsJsonObject("GeneralSettings");

        // The provider's settings as the server holds them; a switch turned off is saved.
        ToggleButton labs = settings.getView().findViewById(R.id.toggleNewLabNoti);
        // The switch is checked once the server's settings have loaded.
        AppRun.waitFor(labs::isChecked);
        // The last-login time is shown in 12-hour form with seconds.
        assertTrue(((TextView) settings.getView().findViewById(R.id.tvLastLogin)).getText().toString().endsWith(" 08:15:00 AM"));
        labs.setChecked(false);
        // The drawer's right text saves the settings.
        AppRun.touch(drawer.rightTextButton);
        AppRun.waitFor(() -> !general.get("labNotification").getAsBoolean());
        // Only the changed switch is saved as off; the message switch stays on.
        assertTrue(general.get("msgNotification").getAsBoolean());

        // ICD favourites: the server's favourites come checked; one unchecked is dropped on save.
        settings.getView().findViewById(R.id.settingAddICDFev).performClick();
        SettingsFavourites favourites = AppRun.next(drawer, SettingsFavourites.class);
        RecyclerView list = favourites.findViewById(R.id.rvFavoriteList);
        // Three favourites come from the server.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // A RecyclerView creates its rows only when it is laid out, so it is measured and laid out
        // by hand at 480 by 2000 pixels before its second row is read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The second row shows the code and then its description, each on its own line.
        assertEquals("E78.5\nHyperlipidemia, unspecified\n", AppRun.texts(list.getChildAt(1)));
        // Unchecks that row's favourite.
        list.getChildAt(1).findViewById(R.id.chkFavCodeSelect).performClick();
        // Saves, and the favourites screen closes.
        AppRun.touch(favourites.findViewById(R.id.rightIconText));
        AppRun.waitFor(favourites::isFinishing);
        // The unchecked code (Id 2) loses its favorite flag, while Id 1 keeps it.
        assertFalse(server.data.row("codes", "Id", 2).get("favorite").getAsBoolean());
        assertTrue(server.data.row("codes", "Id", 1).get("favorite").getAsBoolean());

        // The administrator's view of the practice's logs.
        settings.getView().findViewById(R.id.settingsViewLogs).performClick();
        SettingsAdministrationViewLogs logs = AppRun.next(drawer, SettingsAdministrationViewLogs.class);
        ListView rows = logs.findViewById(R.id.settingLogsListView);
        // At least four log rows.
        AppRun.waitFor(() -> rows.getAdapter().getCount() >= 4);
        // PatientHubTest.rows joins the rows' texts, and the joined text is the assertion message.
        String shown = PatientHubTest.rows(rows);
        assertTrue(shown, shown.contains("Garcia, Robert") && shown.contains("Progress note unlocked by administrator")
                && shown.contains("Encounter reassigned to Dr. Lee"));
    }

    /** Without a network the settings cannot be saved: the screen says so. */
    @Test
    public void withNoNetworkSavingTheSettingsSaysSo() {
        SettingsFragment settings = DrawerTest.openSettings(AppRun.reachHome());
        SlideMenuLauncherActivity drawer = (SlideMenuLauncherActivity) settings.getActivity();
        ToggleButton labs = settings.getView().findViewById(R.id.toggleNewLabNoti);
        AppRun.waitFor(labs::isChecked);
        // The network is dropped after the settings load, so only the save runs without it.
        shadowOf(drawer.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppRun.touch(drawer.rightTextButton);
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(drawer.getString(R.string.no_network_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpFromTheLoginScreenOpensATopic() {
        LoginActivity login = AppRun.launch();
        AppRun.dismissPrompt(login);
        // Help from the login screen, and then the reset-password topic.
        login.findViewById(R.id.helpIcon).performClick();
        HelpActivity help = AppRun.next(login, HelpActivity.class);
        help.findViewById(R.id.resetPassword).performClick();
        HelpDetailActivity topic = AppRun.next(help, HelpDetailActivity.class);

        WebView page = topic.findViewById(R.id.wvHelp);
        // The topic is loaded into the WebView as HTML data, and that data holds the topic's
        // title.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Forgot Medora Go Password?"));
    }
}
