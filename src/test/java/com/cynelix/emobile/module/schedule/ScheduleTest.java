package com.cynelix.emobile.module.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import com.cynelix.emobile.AppRun;
import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.SlideMenuLauncherActivity;
import com.cynelix.emobile.module.cylato.PatientHubHome;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.utilities.DateHelper;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import app.clinical.format.ScheduleViewHelper;
import app.schedule.list.ScheduleDayFragment;
import app.schedule.list.ScheduleListFragment;
import practiceserver.PracticeServer;

/** Job 11: the schedule: day, list and month views, another provider, the search; a picture taken, cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    static final String LONG_REASON = "Follow-up by video: " + String.join(", ", Collections.nCopies(60, "review"));

    PracticeServer server;
    SlideMenuLauncherActivity drawer;
    ScheduleFragment schedule;

    @Before
    public void openSchedule() {
        server = AppRun.startServer();
        // jsmith dictates with the speech service: the visit rows show the scribe button.
        server.data.user(101).addProperty("speech_anywhere_enabled", 1);
        // The video visit's reason is too long for the visit dialog's window: the dialog scrolls.
        server.data.row("appointments", "EncounterId", 9006).addProperty("Reason", LONG_REASON);
        EmobileHomeActivity home = AppRun.reachHome();
        AppRun.touch(home.findViewById(R.id.layoutSchedule));
        drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        AppRun.waitFor(() -> drawer.getSupportFragmentManager().findFragmentByTag("ScheduleFragment") != null
                && AppRun.texts(pager()).contains("Annual physical"));
        schedule = (ScheduleFragment) drawer.getSupportFragmentManager().findFragmentByTag("ScheduleFragment");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    View pager() {
        return drawer.findViewById(R.id.scheduleViewpager);
    }

    @Test
    public void dayListAndMonthViewsAnotherProviderAndSearch() {
        // Today's visits of jsmith (seed 9001, 9002, 9006) in the list, the day view and the month.
        schedule.scheduleListTab.performClick();
        AppRun.waitFor(() -> AppRun.texts(schedule.pagerAdapter.dateFragment.getView()).contains("Johnson, Alice\nAnnual physical"));
        // With scribe on, the rows show scribe and no tele-visit Start (an ordinary visit's Start did nothing).
        assertTrue(rowsShowing(schedule.pagerAdapter.dateFragment.listView, R.id.scribeBtn) > 0);
        assertEquals(0, rowsShowing(schedule.pagerAdapter.dateFragment.listView, R.id.ibStartSolteVan));
        AppRun.touch(schedule.scheduleDayTab);
        AppRun.waitFor(() -> pagerOn(schedule.pagerAdapter.todayFragment)
                && AppRun.texts(schedule.pagerAdapter.todayFragment.getView()).contains("Johnson, Alice\nAnnual physical"));
        ScheduleDayFragment day = schedule.pagerAdapter.todayFragment;
        // The dialog of a visit with a long reason, scrolled down and closed, opens again at its top (it kept the
        // last scroll, with the patient's name and New Tel Enc off screen).
        View video = day.getView().findViewWithTag(day.daySchedules.get(reasons(day.daySchedules).indexOf(LONG_REASON)));
        AppRun.touch(video);
        ScrollView scroll = AppRun.dialog().findViewById(R.id.scheDialogScrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight()); // dragged to its bottom
        assertTrue(scroll.getScrollY() > 0);
        AppRun.dialog().cancel();
        AppRun.touch(video);
        assertEquals(0, scroll.getScrollY());
        AppRun.dialog().cancel();
        // A touch on the visit opens it; its Take Photo and each photo choice are wider than their icons (they took
        // the icons' width, their titles cut). Choose Existing Photo asks the gallery for a picture (the user backs
        // out); the patient's name opens the patient's hub.
        AppRun.touch(day.getView().findViewWithTag(day.daySchedules.get(reasons(day.daySchedules).indexOf("Annual physical"))));
        Dialog visit = AppRun.dialog();
        assertTrue(AppRun.texts(visit.getWindow().getDecorView()).contains("Johnson, Alice"));
        View takePhoto = visit.findViewById(R.id.scheDialogcameraBtn);
        assertTrue(takePhoto.getWidth() > visit.findViewById(R.id.lockUnlockIcon).getWidth());
        AppRun.touch(takePhoto);
        View choose = schedule.cameraDialog.trackContainer.getChildAt(1);
        assertTrue(choose.getWidth() > choose.findViewById(R.id.iv_icon).getWidth());
        shadowOf(drawer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.touch(choose);
        Intent gallery = shadowOf(drawer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(drawer).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        AppRun.touch(visit.findViewById(R.id.scheDialogNameText));
        AppRun.next(drawer, PatientHubHome.class);
        schedule.scheduleMonthTab.performClick();
        AppRun.waitFor(() -> schedule.pagerAdapter.rangeFragment != null
                && reasons(schedule.pagerAdapter.rangeFragment.dayEvents).contains("Blood pressure follow-up"));
        ListView month = schedule.pagerAdapter.rangeFragment.eventListView;
        AppRun.waitFor(() -> rowsShowing(month, R.id.scribeBtn) > 0);
        assertEquals(0, rowsShowing(month, R.id.ibStartSolteVan));
        // The grid draws the adapter's weeks, Sunday first: day 1 stands in its weekday's column of the first
        // row, beside the month's first Saturday (it drew one column of days). A touch on a day lists its visits.
        GridView grid = schedule.pagerAdapter.rangeFragment.monthGrid;
        AppRun.waitFor(() -> pagerOn(schedule.pagerAdapter.rangeFragment));
        Calendar first = (Calendar) schedule.pagerAdapter.rangeFragment.currentMonth.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int column = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        View one = cell(grid, "1");
        assertEquals(grid.getChildAt(0).getTop(), one.getTop());
        assertEquals(column * one.getWidth(), one.getLeft());
        assertEquals(one.getTop(), cell(grid, String.valueOf(7 - column)).getTop());
        AppRun.touch(one);
        AppRun.waitFor(() -> schedule.pagerAdapter.rangeFragment.currentMonth.get(Calendar.DAY_OF_MONTH) == 1);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        grid.setSelection(column + today - 1); // the grid scrolled to today, as a user would
        AppRun.touch(cell(grid, String.valueOf(today)));
        AppRun.waitFor(() -> reasons(schedule.pagerAdapter.rangeFragment.dayEvents).contains("Blood pressure follow-up"));

        // Maria Lee's day instead.
        schedule.scheduleDayTab.performClick();
        Spinner providers = drawer.findViewById(R.id.launcherActionbarSpinner);
        providers.setSelection(indexOf(providers, "Lee, Maria"));
        AppRun.waitFor(() -> reasons(schedule.pagerAdapter.todayFragment.daySchedules).contains("Well child visit"));
        assertFalse(reasons(schedule.pagerAdapter.todayFragment.daySchedules).contains("Annual physical"));

        // The search: no start date yet, then from today.
        AppRun.touch(drawer.findViewById(R.id.rightBtn));
        Dialog search = AppRun.dialog();
        search.findViewById(R.id.searchBtn).performClick();
        assertEquals(drawer.getString(R.string.please_select_start_date), ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.calendarDateStart).performClick();
        AppRun.dialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.searchBtn).performClick();
        ListView results = search.findViewById(R.id.scheduleListView);
        AppRun.waitFor(() -> rows(results).contains("Chen, Emily\nWell child visit"));
    }

    /** A later page of the list that fails takes its loading footer away and loads after a scroll. */
    @Test
    public void aFailedPageOfTheListLeavesNoLoadingFooter() {
        JsonObject visit = server.data.row("appointments", "EncounterId", 9001);
        for (int i = 0; i < 15; i++) {
            JsonObject another = visit.deepCopy();
            another.addProperty("EncounterId", 9100 + i);
            server.data.table("appointments").add(another);
        }
        // Each page shown loads again: the day, then the list with its first page of 15.
        AppRun.touch(schedule.scheduleDayTab);
        AppRun.waitFor(() -> pagerOn(schedule.pagerAdapter.todayFragment));
        schedule.scheduleListTab.performClick();
        ScheduleListFragment list = schedule.pagerAdapter.dateFragment;
        AppRun.waitFor(() -> list.schedules.size() == 15);
        int port = Integer.parseInt(server.appEndpoint().replaceAll(".*:(\\d+)/.*", "$1"));
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        list.listView.setSelection(list.listView.getCount() - 1);
        AppRun.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(0, list.listView.getFooterViewsCount());
        // It is not asked for again and again while the list stays at its end.
        AppRun.pause(500);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Scrolled away and back once the server answers again, the next page loads.
        server.listen(port);
        list.listView.setSelection(0);
        AppRun.pause(100);
        list.listView.setSelection(list.listView.getCount() - 1);
        AppRun.waitFor(() -> list.schedules.size() > 15);
    }

    /** A visit dated today (by the device's clock, Robolectric's) is headed TODAY, as the day before is headed YESTERDAY. */
    @Test
    public void aVisitOfTodayIsLabelledToday() {
        String now = DateHelper.getInstance().formatDate(new Date(ShadowSystem.currentTimeMillis()), DateHelper.ECWDATEFORMATS.FORMAT_15);
        assertEquals("TODAY", ScheduleViewHelper.getInstance().getVisitDateLabel(drawer, now));
    }

    static String rows(ListView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.append(AppRun.texts(list.getAdapter().getView(i, null, list)));
        }
        return shown.toString();
    }

    /**
     * Whether the pager has come to rest on the given page. The pager's smooth scroll moves on the frames a device
     * draws, which Robolectric doesn't: each call runs it a step, so a wait on this runs it to its end.
     */
    boolean pagerOn(Fragment page) {
        schedule.viewPager.computeScroll();
        return page != null && page.getView().getLeft() == schedule.viewPager.getScrollX();
    }

    /** The month grid's cell that shows the given day. */
    static View cell(GridView grid, String day) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (day.equals(((TextView) grid.getChildAt(i).findViewById(R.id.date)).getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("day " + day + " does not show in the month grid");
    }

    /** How many of the list's rows show the given control. */
    static int rowsShowing(ListView list, int control) {
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View shown = list.getChildAt(i).findViewById(control);
            if (shown != null && shown.isShown()) {
                rows++;
            }
        }
        return rows;
    }

    static List<String> reasons(List<Schedule> schedules) {
        List<String> reasons = new ArrayList<>();
        for (Schedule schedule : schedules == null ? new ArrayList<Schedule>() : schedules) {
            reasons.add(schedule.getReason());
        }
        return reasons;
    }

    static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                return i;
            }
        }
        throw new AssertionError(item + " is not offered");
    }
}
