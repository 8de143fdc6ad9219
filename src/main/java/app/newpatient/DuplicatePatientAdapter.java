package app.newpatient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.AppUtils;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.newpatient.DuplicatePatient;

import java.util.List;

/**
 * Custom adapter class for displaying list of duplicate patient in
 * popup.
 * 
 * 
 *
 * <dl>
 *  <dt><b>Responsibilities:</b></dt>
 *  <dd>display duplicate list.</dd>
 * </dl>
 *
 * <dl>
 *  <dt><b>Known Collaborators:</b></dt>
 *  <dd>None</dd>
 * </dl>
 */
public class DuplicatePatientAdapter extends BaseAdapter {
	
	
	// Instance variables associated with this class
	public List<DuplicatePatient> patients;
	public LayoutInflater inflater;
	
	/**
	 * Holds a row's text views so findViewById runs once per inflated row, not on every bind.
	 */
	public static class ViewHolder {
		public TextView nameView;
		public TextView genderView;
		public TextView dobView;
		public TextView phoneView;
	}

	
	/**
	 * Constructor of the class initializing instance variables.
	 * @param context - instance of Context.
	 * @param patients - list of DuplicatePatients.
	 */
	public DuplicatePatientAdapter(Context context, List<DuplicatePatient> patients) {
		inflater = LayoutInflater.from(context);
		this.patients = patients;
	}

	@Override
	public int getCount() {
		return AppUtils.collectionSize(patients);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public DuplicatePatient getItem(int position) {
		// Returns null rather than indexing when the list is empty. getView then skips binding for
		// that row.
		return AppUtils.isNullOrEmpty(patients)?null:patients.get(position);
	}
	
	@Override
	public View getView(int position, View itemView, ViewGroup parent) {

		// If no view is recycled, inflate the layout; otherwise, 
		// reuse the layout for efficiency
		if (null == itemView) {
			// loading layout
			itemView = inflater.inflate(R.layout.list_item_duplicate_patient_list, parent, false);
            // Setup the ViewHolder
			ViewHolder holder = new ViewHolder();
			holder.nameView = (TextView) itemView.findViewById(R.id.tvPatientName);
			holder.genderView = (TextView) itemView.findViewById(R.id.tvPatientGender);
			holder.dobView = (TextView) itemView.findViewById(R.id.tvPatientDob);
			holder.phoneView = (TextView) itemView.findViewById(R.id.tvPatientPhoneNo);
			// The tag is the only way back from a recycled row to its holder. Below, it is read
			// for new and reused rows alike.
			itemView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) itemView.getTag();
		DuplicatePatient patient = getItem(position);
		if (null != patient) {
			// Builds "LAST SUFFIX, FIRST INITIAL". For example, last "LN", suffix "SX", first "FN"
			// and initial "MI" give "LN SX, FN MI". A missing suffix or initial also drops its
			// leading space, so with neither the result is "LN, FN". The comma is always added,
			// even when both names are empty.
			StringBuilder nameBuilder = new StringBuilder();
			nameBuilder.append(AppUtils.defaultIfEmpty(patient.getUlname(), ""));
			if(!AppUtils.defaultIfEmpty(patient.getSuffix(), "").isEmpty()){
				nameBuilder.append(" ");
				nameBuilder.append(AppUtils.defaultIfEmpty(patient.getSuffix(), ""));
			}
			nameBuilder.append(", ");
			nameBuilder.append(AppUtils.defaultIfEmpty(patient.getUfname(), ""));
			if(!AppUtils.defaultIfEmpty(patient.getUminitial(), "").isEmpty()){
				nameBuilder.append(" ");
				nameBuilder.append(AppUtils.defaultIfEmpty(patient.getUminitial(), ""));
			}
			holder.nameView.setText(nameBuilder.toString());
			holder.genderView.setText(AppUtils.trimSafe(patient.getSex()));
			holder.dobView.setText(patient.getDob());
			holder.phoneView.setText(patient.getUpPhone());
		}
        return itemView;
	}
}
