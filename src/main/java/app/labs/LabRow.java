/*
 * Builds and fills the list row for one lab, using a view holder so that recycled views skip the
 * inflate and lookup step. The adapter calls createView for each visible position and uses
 * getLayoutId as the row's view type.
 */
package app.labs;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.widgets.RowItem;
import app.util.ViewFactory;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.labs.Labs;
import com.cynelix.emobile.utilities.ListRowType;

/**
 * A class that caters to the UI row for the Labs list.
 */
public class LabRow implements ViewFactory {
	public final Labs labs;
	public final LayoutInflater inflater;

	/**
	 * The item must be a Labs instance; any other RowItem fails the cast here.
	 */
	public LabRow(RowItem item, LayoutInflater inflater) {
		labs = (Labs) item;
		this.inflater = inflater;
	}

	@Override
	public View createView(View convertView) {
		ViewHolder holder;
		// A new row is inflated only when there is no view to reuse; a reused view already carries
		// its holder as the tag.
		if (convertView == null) {
			ViewGroup v = (ViewGroup) inflater.inflate(
					R.layout.list_item_labs, null);
			holder = new ViewHolder((TextView)v.findViewById(R.id.labsName), (TextView)v.findViewById(R.id.labsSubject),
							(TextView)v.findViewById(R.id.labsReason),(TextView)v.findViewById(R.id.labsGreenText),
                    (ImageView)v.findViewById(R.id.priorityIcon),(TextView)v.findViewById(R.id.tvOrderByNameLabs));
			v.setTag(holder);
			convertView = v;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.patientName.setText(labs.getPatientName());
		holder.labName.setText(labs.getLabName());
		// An empty or null reason or result is shown as "--", so a recycled row never keeps the
		// previous lab's text.
		if (labs.getReason() != null && !"".equals(labs.getReason()))
			holder.reason.setText(labs.getReason());
		else
			holder.reason.setText("--");
		if (labs.getResult() != null && !"".equals(labs.getResult()))
			holder.result.setText(labs.getResult());
		else
			holder.result.setText("--");

		// The priority icon is shown for any priority above zero.
		if(labs.getPriority() > 0)
			holder.priorityIcon.setVisibility(View.VISIBLE);
		else
			holder.priorityIcon.setVisibility(View.GONE);

		// Get label form string resource.
		String lblOrdByLbl = convertView.getResources() != null && !TextUtils.isEmpty(convertView.getResources().getString(R.string.lab_ordered_by)) ? convertView.getResources().getString(R.string.lab_ordered_by) : "Ordered By : ";
		// Uses the same fallback as the detail page: the literal label if the resource is missing
		// or empty, and "--" when there is no name.
		StringBuilder orderBy = new StringBuilder(lblOrdByLbl);

		if (!TextUtils.isEmpty(labs.getOrderedByName())) {
			orderBy.append(labs.getOrderedByName());
		} else {
			orderBy.append("--");
		}
		holder.orderedBy.setText(orderBy.toString());

		return convertView;
	}

	public RowItem getItem() {
		return labs;
	}

	@Override
	public int getLayoutId() {
		// Every lab row reports the DATA_ROW ordinal, so lab rows are only recycled into other
		// data rows.
		return ListRowType.DATA_ROW.ordinal();
	}

	/**
	 * Simple View Holder
	 */
	public static class ViewHolder {
		public final TextView patientName;
		public final TextView labName;
		public final TextView reason;
		public final TextView result;
        public final ImageView priorityIcon;
		public final TextView orderedBy;

		public ViewHolder(TextView tvPatient, TextView tvSubject, TextView tvSummary,
				TextView tvGreenText, ImageView imgPriority,TextView orderedBy) {
			this.patientName = tvPatient;
			this.labName = tvSubject;
			this.reason = tvSummary;
			this.result = tvGreenText;
            this.priorityIcon = imgPriority;
			this.orderedBy = orderedBy;
		}
	}

}
