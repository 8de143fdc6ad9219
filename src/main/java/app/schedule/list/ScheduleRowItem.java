package app.schedule.list;

import android.view.LayoutInflater;

import app.ui.widgets.RowItem;

import com.cynelix.emobile.module.schedule.ScheduleFragment;
import com.cynelix.emobile.pojo.schedule.Schedule;

import java.util.List;

/**
 * A schedule search result row, bound as ScheduleRow binds a schedule list row.
 */
public class ScheduleRowItem extends ScheduleRow {

    public ScheduleRowItem(final RowItem schedule, final LayoutInflater inflater,
                           final boolean showPatientName, final ScheduleFragment listener,
                           final List<Schedule> schedules) {
        super(schedule, inflater, showPatientName, listener, schedules);
    }
}
