/*
 * Feeds a list of ViewFactory rows to an Android list through BaseAdapter. Each row builds or
 * recycles its own view and names its view type, while getItem hands back the underlying RowItem
 * and unwraps an AltaDexRow to its logs.
 */
package app.altadex.rows;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.util.ViewFactory;
import app.ui.widgets.RowItem;

import com.cynelix.emobile.utilities.ListRowType;

import java.util.List;

public class AltaDexAdapter extends BaseAdapter {
    public final List<ViewFactory> rows;

    public AltaDexAdapter(final List<ViewFactory> rows) {
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Android requires this value to fall between 0 and getViewTypeCount() - 1, so each row's
        // getLayoutId must return a ListRowType ordinal.
        return rows.get(position).getLayoutId();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return rows.get(position).createView(convertView);
    }

    @Override
    public int getViewTypeCount() {
        return ListRowType.values().length;
    }

    @Override
    public RowItem getItem(int position) {
        if(rows.get(position) instanceof AltaDexRow) {
            return ((AltaDexRow)rows.get(position)).getLogs();
        }
        else
            return ((RowItem)rows.get(position));
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }
}
