package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.scribe.problemlist.ProblemList;

import java.util.ArrayList;
import java.util.List;

/************************************************************************
 *                                                                      *
 *  Description : Problem List Adapter for listview	                    *
 *                                                                      *
 ************************************************************************/

public class ProblemListAdapter extends BaseAdapter implements Filterable {

	public LayoutInflater inflater;

	public List<ProblemList> allItems;

	public List<ProblemList> filteredItems;

	public static class ProblemListViewHolder {
		public TextView codeView;

		public TextView nameView;
		
		public ImageView iconView;
	}

	/**
	 * filteredItems starts as the same list object as allItems, not a copy. Until a filter runs,
	 * changes to the caller's list show directly.
	 */
	public ProblemListAdapter(LayoutInflater inflater, ArrayList<ProblemList> allItems) {
		this.inflater = inflater;
		this.allItems = allItems;
		this.filteredItems = allItems;
	}

	/**
	 * How many items are in the data set represented by this Adapter.
	 *
	 * @return Count of items.
	 */
	@Override
	public int getCount() {
		int count = 0;
		// A null or empty filtered list shows as zero rows.
		if (!AppUtils.isNullOrEmpty(filteredItems)) {
			count = filteredItems.size();
		}
		return count;
	}

	/**
	 * Get the data item associated with the specified position in the data
	 * set.
	 *
	 * @param position
	 *            Position of the item whose data we want within the adapter's
	 *            data set.
	 * @return The data at the specified position.
	 */
	@Override
	public ProblemList getItem(int position) {
		return filteredItems.get(position);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 *
	 * @param position
	 *            The position of the item within the adapter's data set whose
	 *            row id we want.
	 * @return Always 0.
	 */
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public Filter getFilter() {
		Filter temp = new Filter() {
			@Override
			public void publishResults(CharSequence constraint,
					FilterResults results) {
				// Runs on the UI thread. It swaps in the filter result and redraws the list.
				filteredItems = (List<ProblemList>) results.values;
				notifyDataSetChanged();
			}

			@Override
			public FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				List<ProblemList> listToDisplay = new ArrayList<ProblemList>();
				// constraint itself must be non-null, since toString is called on it before the
				// null mapping.
				String filter = AppUtils.defaultIfEmpty(constraint.toString(), "");
				// An empty filter hands back allItems itself, not a copy.
				if ("".equals(filter)) {
					results.count = allItems.size();
					results.values = allItems;
				} else {
					// Case-insensitive substring match on item code or item name. Example: "e11"
					// matches the code "E11.9".
					filter = filter.toLowerCase();
					for (ProblemList item : allItems) {
						// Add item to filtered list if it matches with filter.
						if (AppUtils.defaultIfEmpty(item.getItemCode(), "").toLowerCase()
								.contains(filter)
								|| AppUtils.defaultIfEmpty(item.getItemName(), "").toLowerCase()
								.contains(filter)) {
							listToDisplay.add(item);
						}
						results.count = listToDisplay.size();
						results.values = listToDisplay;
					}
				}
				return results;
			}
		};
		return temp;
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set.
	 *
	 * @param position
	 *            The position of the item within the adapter's data set of
	 *            the item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ProblemListViewHolder mProblemListViewHolder;
		if (convertView == null) {
			// Inflated without a parent. The holder is built once per new row and stored in the
			// view's tag.
			convertView = inflater.inflate(R.layout.list_item_charge_add_cpt_icd, null);
			mProblemListViewHolder = new ProblemListViewHolder();
			mProblemListViewHolder.codeView = (TextView) convertView.findViewById(R.id.codeNo);
			mProblemListViewHolder.nameView = (TextView) convertView.findViewById(R.id.favoriteName);
			mProblemListViewHolder.iconView = (ImageView) convertView.findViewById(R.id.icd9_10_codeflag);
			convertView.setTag(mProblemListViewHolder);
		}
		// Both new and recycled rows read their holder back from the tag.
		mProblemListViewHolder = (ProblemListViewHolder) convertView.getTag();
		ProblemList mProblemList = getItem(position);
		mProblemListViewHolder.codeView.setText(mProblemList.getItemCode());
		mProblemListViewHolder.nameView.setText(mProblemList.getItemName());
		// Version -1 hides the icon. 9 shows the ICD-9 icon, and any other value shows the ICD-10
		// icon. Visibility is set in every branch because a recycled row keeps its earlier state.
		if(-1 != mProblemList.getIcdVersion()) {
		    mProblemListViewHolder.iconView.setVisibility(View.VISIBLE);
		    if(9 == mProblemList.getIcdVersion()) { 
		    	mProblemListViewHolder.iconView.setImageResource(R.drawable.icd9_icon);
		    } else {
		    	mProblemListViewHolder.iconView.setImageResource(R.drawable.icd10_icon);
		    }
		} else {
		    mProblemListViewHolder.iconView.setVisibility(View.GONE);
		} 
		return convertView;
	}
}
