package app.ui.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.ViewFactory;

import com.cynelix.emobile.R;
import com.cynelix.emobile.utilities.ListRowType;

import java.util.Locale;

/**
 * Non-clickable header row showing its title in upper case.
 */
public class SectionRow implements ViewFactory {
	public final String title;
	public final LayoutInflater inflater;

	public SectionRow(final String title, final LayoutInflater inflater) {
		super();
		this.title = title;
		this.inflater = inflater;
	}

	@Override
	public View createView(View convertView) {
		SectionViewHolder holder;
		// Recycled views must come from this method, with a SectionViewHolder tag, or the cast
		// throws. An English locale keeps the upper-casing the same on every device.
		if (convertView == null) {
			//we inflate the view and create view holder for it
			ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.list_item_section_encounters, null);
			holder = new SectionViewHolder((TextView) layout.findViewById(R.id.encounterSectionDate));
			layout.setTag(holder);
			//make sure it is not clickable
			layout.setOnClickListener(null);
			layout.setOnLongClickListener(null);
			layout.setLongClickable(false);
			convertView = layout;
		} else {
			//we can 'recycle' the view
			holder = (SectionViewHolder) convertView.getTag();
		}

		//set data
		holder.titleView.setText(title.toUpperCase(Locale.ENGLISH));

		return convertView;
	}

	/**
	 * Returns the enum ordinal, not a layout resource; reordering ListRowType changes it.
	 */
	@Override
	public int getLayoutId() {
		return ListRowType.SECTION_ROW.ordinal();
	}

	/**
	 * View holder used for 'recycling' on section row view.
	 */
	public static class SectionViewHolder {
		public final TextView titleView;

		public SectionViewHolder(final TextView titleView) {
			this.titleView = titleView;
		}
	}
}
