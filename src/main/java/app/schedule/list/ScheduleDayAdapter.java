/*
 * Feeds a list of ViewFactory rows to an Android list: each position's row inflates or recycles
 * its own view and reports its layout id as the row type. getItem unwraps a ScheduleRow to its
 * RowItem and otherwise casts the row itself.
 */
package app.schedule.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.util.ViewFactory;
import app.ui.widgets.RowItem;

import com.cynelix.emobile.utilities.ListRowType;

import java.util.List;

public class ScheduleDayAdapter extends BaseAdapter {
    public final List<ViewFactory> items;

    public ScheduleDayAdapter(List<ViewFactory> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return items.get(position).createView(convertView);
    }

    @Override
    public int getViewTypeCount() {
        return ListRowType.values().length;
    }


    @Override
    public RowItem getItem(int position) {
        // A ScheduleRow yields its wrapped item; any other row must itself be a RowItem, or the
        // cast throws ClassCastException.
        if (items.get(position) instanceof ScheduleRow) {
            return ((ScheduleRow) items.get(position)).getItem();
        }
        return (RowItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
