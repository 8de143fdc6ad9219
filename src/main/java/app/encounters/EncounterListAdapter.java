/*
 * Feeds a ListView from a list of ViewFactory rows. Each row builds its own view and reports its
 * own view type. getItem unwraps an EncounterRow to its encounter and casts any other row to
 * RowItem.
 */
package app.encounters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui.widgets.RowItem;
import app.util.ViewFactory;

import com.cynelix.emobile.utilities.ListRowType;

import java.util.List;

public class EncounterListAdapter extends BaseAdapter{

	/**
	 * Holds the caller's list itself rather than a copy, so rows the caller adds or clears appear
	 * after notifyDataSetChanged.
	 */
	public final List<ViewFactory> rows;
	
	public EncounterListAdapter(LayoutInflater inflater,List<ViewFactory> rows,boolean expandedMode) {
		super();
		this.rows = rows;
	}


	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public RowItem getItem(int position) {
		RowItem data = null;
		if(rows.get(position) instanceof EncounterRow){
			EncounterRow  encounterRow=((EncounterRow)rows.get(position));
			data = encounterRow.getData();
		}
		else
			data = (RowItem) rows.get(position);

		return data;
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}
	@Override
	public int getViewTypeCount() {
		return ListRowType.values().length; //total different rows
	}
	
	/**
	 * ListView requires a value below getViewTypeCount; EncounterRow reports DATA_ROW's ordinal,
	 * which qualifies.
	 */
	@Override
	public int getItemViewType(int position) {
		return rows.get(position).getLayoutId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup group) {		
		return rows.get(position).createView(convertView);
	}

}
