/*
 * Backs a list with a list of ViewFactory rows: each row builds its own view and reports its own
 * view type. The item id is the position, and getItem unwraps lab rows to their Labs item.
 */
package app.labs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui.widgets.RowItem;
import app.util.ViewFactory;

import com.cynelix.emobile.utilities.ListRowType;

import java.util.List;

/**
 * A custom adapter which caters for the app-ui's list items.
 */
public class RowListAdapter extends BaseAdapter {

	public final List<ViewFactory> rows;

	public RowListAdapter(LayoutInflater inflater, List<ViewFactory> rows) {
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public RowItem getItem(int position) {
		// Lab rows give back their Labs data instead of the row wrapper.
		return (rows.get(position) instanceof LabRow) ? ((LabRow)rows.get(position)).getItem() : rows.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The type is the row's ListRowType ordinal, which is always below the count returned by
		// getViewTypeCount.
		return rows.get(position).getLayoutId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return rows.get(position).createView(convertView);
	}

	@Override
	public int getViewTypeCount() {
		// One view type for each ListRowType constant.
		return ListRowType.values().length;
	}

}
