/*
 * Renders one AltaDex history log entry as a list row showing when the change happened and who
 * made it. The adapter calls createView with either a recycled view or null. The ViewHolder stored
 * in the view's tag lets a reused view skip the child lookups.
 */
package app.altadex.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.ViewFactory;
import app.ui.widgets.RowItem;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.scribe.altadex.AltaDexLogs;
import com.cynelix.emobile.utilities.ListRowType;

public class AltaDexRow implements ViewFactory {

    public final LayoutInflater inflater;
    public final AltaDexLogs logs;

    /**
     * Caches the two text views of an inflated row, so recycling avoids repeated findViewById
     * calls.
     */
    public static class ViewHolder {
        public final TextView dateTimeView;
        public final TextView modifiedByView;

        public ViewHolder(TextView dateTimeView, TextView modifiedByView) {
            this.dateTimeView = dateTimeView;
            this.modifiedByView = modifiedByView;
        }
    }

    public AltaDexRow(final RowItem rowItem, final LayoutInflater inflater) {
        // The cast requires the given item to be a AltaDexLogs. Any other RowItem throws
        // ClassCastException here.
        logs = (AltaDexLogs) rowItem;
        this.inflater = inflater;

    }

    @Override
    public View createView(final View convertView) {
        View rowView = convertView;
        ViewHolder holder;
        // A fresh row is inflated and tagged here. A recycled row must already carry a ViewHolder
        // tag, which holds as long as every view of this type came from this branch.
        if (rowView == null) {
            final ViewGroup viewGroup = (ViewGroup)
                    inflater.inflate(R.layout.list_item_scribe_history_logs, null);
            final TextView tvDateTime = viewGroup.findViewById(R.id.tvDateTime);
            final TextView tvModifiedBy = viewGroup.findViewById(R.id.tvModifiedBy);
            holder = new ViewHolder(tvDateTime, tvModifiedBy);

            viewGroup.setTag(holder);
            rowView = viewGroup;
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // Text is set on both paths, so a recycled view never keeps the previous entry's time or
        // modifier.
        holder.dateTimeView.setText(AppUtils.formatRelativeDate(logs.getTime(), logs.isUtcTime()));
        holder.modifiedByView.setText(rowView.getResources().getString(R.string.modified_by, logs.getModifiedBy()));
        return rowView;
    }

    public RowItem getLogs() {
        return logs;
    }

    @Override
    public int getLayoutId() {
        return ListRowType.DATA_ROW.ordinal();
    }

}
