package app.schedule.list;

import app.list.rows.ListRowAdapter;
import app.util.ViewFactory;

import java.util.List;

/**
 * Date headers and schedule rows of the schedule search, shown as ListRowAdapter shows its rows.
 */
public class SectionedListAdapter extends ListRowAdapter {

    public SectionedListAdapter(List<ViewFactory> rows) {
        super(null, rows);
    }
}
