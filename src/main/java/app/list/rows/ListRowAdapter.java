/*
 * Adapts a list of ViewFactory rows to an Android list: counts, view types and views all come from
 * the row at the given position, and each row builds or rebinds its own view. For RefillRow
 * entries, the item returned by getItem is the wrapped refill rather than the row itself.
 */
package app.list.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui.widgets.RowItem;
import app.util.ViewFactory;

import com.cynelix.emobile.utilities.ListRowType;

import java.util.List;

public class ListRowAdapter extends BaseAdapter {

    public final List<ViewFactory> rows;

    public ListRowAdapter(LayoutInflater inflater, List<ViewFactory> rows) {
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public int getViewTypeCount() {
        // Reports one view type per ListRowType constant, so every getLayoutId a row returns must
        // lie between zero and that count minus one for view recycling to work.
        return ListRowType.values().length;
    }

    @Override
    public RowItem getItem(int position) {
        // Unwraps RefillRow so callers get the refill record; any other row is returned as it is.
        if (rows.get(position) instanceof RefillRow) {
            return ((RefillRow) rows.get(position)).getRefill();
        }
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getLayoutId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = rows.get(position).createView(convertView);
        return result;
    }

}
