/*
 * Wraps one Encounter as a list row. createView inflates the encounter layout only when no view is
 * recycled, and caches its child views in a holder stored as the view's tag. On every call it
 * refills name, reason, start time, visit-type icon and priority marker from the encounter.
 * getData hands the encounter back to the adapter, and getLayoutId gives DATA_ROW's ordinal as the
 * view type.
 */
package app.encounters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.widgets.RowItem;
import app.util.ViewFactory;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.encounters.Encounter;
import com.cynelix.emobile.utilities.ListRowType;

public class EncounterRow implements ViewFactory {

	public final Encounter encounter;
	public final LayoutInflater inflater;
	
	
	public EncounterRow(RowItem item, LayoutInflater inflater) {
		super();
		// The item must be an Encounter, otherwise the cast throws ClassCastException here in the
		// constructor.
		this.encounter = (Encounter) item;
		this.inflater = inflater;
	}

	@Override
	public View createView(View view) {
		
		EncounterRowHolder holder;
		
		// A recycled view is assumed to come from this method, so its tag is an
		// EncounterRowHolder; ListView hands back views of the same type only.
		if(view == null)
		{
			view = inflater.inflate(R.layout.list_item_encounters, null);
			holder = new EncounterRowHolder(
					(TextView)view.findViewById(R.id.encountersName),
					(TextView)view.findViewById(R.id.encountersSubject),
					(TextView)view.findViewById(R.id.encountersTime),
					(ImageView) view.findViewById(R.id.priorityIcon),
					(ImageView) view.findViewById(R.id.ivEncounterType));
			view.setTag(holder);
		}
		else
		{
			holder = (EncounterRowHolder) view.getTag();
		}
		
		holder.nameView.setText(encounter.getPatientName());
		
		holder.subjectView.setText(encounter.getReason());
		holder.timeView.setText(encounter.getStartTimeToDisplay());
		// Only "TEL", in any letter case, gets the phone icon; any other value, including null,
		// gets the web icon.
		if("TEL".equalsIgnoreCase(encounter.getVisitType())) {
			holder.typeIcon.setImageResource(R.drawable.tel_icon);
		}
		else {
			holder.typeIcon.setImageResource(R.drawable.web_icon);
		}
		
		// Both branches set visibility because a recycled view keeps the previous row's state;
		// GONE also removes the icon's space.
		if(encounter.getPriority() > 0) {
			holder.priorityIcon.setVisibility(View.VISIBLE);
		} else {
			holder.priorityIcon.setVisibility(View.GONE);
		}

		return view;
	}
	
	public RowItem getData(){
		return encounter;
	}
	
	@Override
	public int getLayoutId() {		
		return ListRowType.DATA_ROW.ordinal();
	}
	
	public static class EncounterRowHolder {

		public final TextView nameView;
		public final TextView subjectView;
		public final TextView timeView;
		public final ImageView priorityIcon;
		public final ImageView typeIcon;

		public EncounterRowHolder(TextView nameView,
				TextView subjectView, TextView timeView,
				ImageView priorityIcon, ImageView typeIcon) {
			super();
			this.nameView = nameView;
			this.subjectView = subjectView;
			this.timeView = timeView;
			this.priorityIcon = priorityIcon;
			this.typeIcon = typeIcon;
		}

	}

}
