/*
 * Shows the entries of one SmartICDSearch as a single-choice radio list. newInstance puts a page
 * number and page count into the arguments Bundle and keeps the search object in a field.
 * onCreateView then copies the search's list into smartICDList, builds the adapter over that list
 * and shows the search title. A tap stores the tapped item's modifier combinations in
 * modifierType, which callers read through getModifierType. The tap also moves the adapter's
 * selected position, so every row redraws with at most one radio checked.
 */
package app.charges;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.core.AppLogger;
import app.core.BaseFragment;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.charges.SmartICDList;
import com.cynelix.emobile.pojo.charges.SmartICDSearch;

import java.util.List;

/**
 * Modifier Fragment.
 */

public class ChargeIcd10RelationsFragment extends BaseFragment implements
		OnItemClickListener {

	/** Tag. */
	public static final String TAG = ChargeIcd10RelationsFragment.class
			.getSimpleName();
	/** List views. */
	public ListView listView = null;
	/** Adapter. */
	public ModifierAdapter adapter = null;
	public List<SmartICDList> smartICDList;
	public SmartICDSearch search = null;
	public String modifierType = null;

	public static ChargeIcd10RelationsFragment newInstance(int pageNumber,
			SmartICDSearch search, int totalNoPage) {
		AppLogger
				.log(TAG,
						"ChargeICD10RelationsListFragmentView > create method call.");
		ChargeIcd10RelationsFragment fragment = new ChargeIcd10RelationsFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("page", pageNumber);
		arguments.putInt("totalNoPage", totalNoPage);
		fragment.setArguments(arguments);
		// The search is not stored in the Bundle; this field is its only carrier, and onCreateView
		// builds nothing when it is null.
		fragment.setSmartICDSearch(search);
		Log.d(TAG, "Fragment create method call.");
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "Fragment onCreate call.");
		Bundle savedBundle = getArguments();
		savedBundle.getInt("page");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "Fragment onCreateView call.");
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.charge_icd10_relations_page_view, container, false);
		try {
			listView = (ListView) rootView
					.findViewById(R.id.listViewICD10Relations);
			// With no search, the list gets no adapter and the title view keeps its layout text.
			// smartICDList must be assigned before the adapter is built, because getCount reads
			// its size.
			if (search != null) {
				smartICDList = search.getSmartICDList();
				adapter = new ModifierAdapter();
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
				TextView section = (TextView) rootView
						.findViewById(R.id.modifierTypeName);
				section.setText(search.getTitle());
			}
		} catch (Exception e) {
			AppLogger.logException(e, TAG, "Error in onCreateView");
			Log.e(TAG, "Error in onCreateView", e);
		}
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Adapter adapter = parent.getAdapter();
			// The item is looked up through the ListView's adapter; with ModifierAdapter that is
			// smartICDList.get(position).
			SmartICDList item = (SmartICDList) adapter.getItem(position);
			if (item != null) {
				setModifierType(item.getModifierCombinations());
			}
			// The selection moves even when the item is null. The redraw makes getView check only
			// the row at selectedPosition, so tapping row 2 after row 0 unchecks 0 and checks 2.
			this.adapter.setSelectedPosition(position);
			this.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			AppLogger.logException(e, TAG, "Error in onItemClick");
			Log.e(TAG, "Error in onItemClick", e);
		}
	}

	public void setSmartICDSearch(SmartICDSearch search) {
		this.search = search;
	}

	public String getModifierType() {
		return modifierType;
	}

	public void setModifierType(String modifierType) {
		this.modifierType = modifierType;
	}

	/**
	 * Adapter.
	 */
	public class ModifierAdapter extends BaseAdapter {

		/**
		 * Index of the checked row; the starting value of -1 leaves every radio unchecked.
		 */
		public int selectedPosition = -1;

		public void setSelectedPosition(int position) {
			this.selectedPosition = position;
		}

		@Override
		public int getCount() {
			return smartICDList.size();
		}

		/**
		 * return item by position.
		 */
		@Override
		public Object getItem(int position) {
			return smartICDList.get(position);
		}

		/**
		 * return item row id.
		 */
		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers get no distinct row ids from this adapter.
			return 0;
		}

		/**
		 * return view of list.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row's
			// radio state and title are set from scratch.
			LayoutInflater layoutInflater = getActivity().getLayoutInflater();
			View layoutView = layoutInflater.inflate(
					R.layout.list_items_charge_icd10_relations, parent, false);
			try {
				RadioButton radioButton = (RadioButton) layoutView
						.findViewById(R.id.radio_modifierTitle);

				if (selectedPosition == position) {
					radioButton.setChecked(true);
				} else {
					radioButton.setChecked(false);
				}

				SmartICDList smartICDLists = smartICDList.get(position);
				radioButton.setText(smartICDLists.getModifierTitle());

			} catch (Exception e) {
				AppLogger.logException(e, TAG, "Error in getView");
				Log.e(TAG, "Error in getView", e);
			}
			return layoutView;
		}

	}

	/**
	 * Returns the fragment's live list field, which stays null until onCreateView has run with a
	 * search.
	 */
	public static List getSmartICDList(
			ChargeIcd10RelationsFragment chargeIcd10RelationsFragment) {
		return chargeIcd10RelationsFragment.smartICDList;
	}

	public static String getLogTag() {
		return TAG;
	}

}
