/*
 * Supplies three schedule pages to a ViewPager: a day page at position 0, a month page at 1, and a
 * date-list page at 2. Each page is created lazily on first request and cached in a field, unless
 * a setter supplies an instance first. refreshFragment passes a calendar, visit type and visit
 * display mode to the page at a position, creating that page if needed. Any RuntimeException
 * raised there is logged and not rethrown.
 */
package app.schedule.list;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.core.AppLogger;

import java.util.Calendar;

public class SchedulePagerAdapter extends FragmentPagerAdapter {

    public static final String TAG = "l";
    public ScheduleListFragment dateFragment;
    public ScheduleMonthFragment rangeFragment;
    public ScheduleDayFragment todayFragment;

    public SchedulePagerAdapter(Context context, FragmentManager fm) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setTodayFragment(ScheduleDayFragment todayFragment) {
        this.todayFragment = todayFragment;
    }

    /**
     * The getters create the page only when the field is null. Later calls, including those from
     * refreshFragment, return the same instance.
     */
    public final ScheduleDayFragment getTodayFragment() {
        if (todayFragment == null) {
            todayFragment = new ScheduleDayFragment();
        }
        return todayFragment;
    }

    public final ScheduleListFragment getDateFragment() {
        if (dateFragment == null) {
            dateFragment = new ScheduleListFragment();
        }
        return dateFragment;
    }

    public final ScheduleMonthFragment getRangeFragment() {
        if (rangeFragment == null) {
            rangeFragment = new ScheduleMonthFragment();
        }
        return rangeFragment;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return getTodayFragment();
            case 1:
                return getRangeFragment();
            case 2:
                return getDateFragment();
        }
        // Positions outside 0 to 2 return null; getCount keeps the pager within that range.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    public void setRangeFragment(ScheduleMonthFragment monthFragment) {
        this.rangeFragment = monthFragment;
    }

    public void setDateFragment(ScheduleListFragment dateFragment) {
        this.dateFragment = dateFragment;
    }

    /**
     * Positions other than 0, 1 and 2 do nothing.
     */
    public void refreshFragment(int position, Calendar calendar, int visitType, int visitDisplay) {
        AppLogger.log(TAG, "notifyDataSetChanged method called.");
        try {

            switch (position) {
                case 0:
                    todayFragment = getTodayFragment();
                    todayFragment.setDay(calendar, visitType, visitDisplay);
                    break;
                case 1:
                    rangeFragment = getRangeFragment();
                    rangeFragment.showMonth(calendar, visitType, visitDisplay);
                    break;
                case 2:
                    dateFragment = getDateFragment();
                    dateFragment.renderData(calendar, visitType, visitDisplay);
                    break;

            }

        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error in notifyDataSetChanged() method");
            Log.e(TAG, "Error in notifyDataSetChanged() method", e);
        }
    }
}
