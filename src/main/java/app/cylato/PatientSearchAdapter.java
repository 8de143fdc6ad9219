/*
 * Binds a list of Patient records to rows of a patient search result list, reusing recycled row
 * views through a ViewHolder kept in each view's tag. Each row shows the last and first name, the
 * display birth date, the phone number and an age text whose form depends on the ageSuffix given
 * at construction.
 */
package app.cylato;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.cylato.Patient;

import java.util.List;

public class PatientSearchAdapter extends BaseAdapter {
    public final Activity activity;
    public List<Patient> patients;
    public String ageSuffix;

    public PatientSearchAdapter(Activity activity, List<Patient> patients, String ageSuffix) {
        this.activity = activity;
        this.patients = patients;
        this.ageSuffix = ageSuffix;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing.
        return patients != null ? patients.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return patients.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder in its tag, so the findViewById lookups
        // only run when a new row is inflated.
        if (v == null) {
            // Inflating with a null parent means the layout parameters on the row's root element
            // are not applied against the list.
            v = activity.getLayoutInflater().inflate(R.layout.list_item_patient_lookup_search_result, null);
            viewHolder = new ViewHolder();
            viewHolder.setNameView((TextView) v.findViewById(R.id.searchResultName));
            viewHolder.setAgeSexView((TextView) v.findViewById(R.id.searchResultAgeSex));
            viewHolder.setBirthDateView((TextView) v.findViewById(R.id.searchResultBirthDate));
            viewHolder.setTelNumberView((TextView) v.findViewById(R.id.tvSearchResultTelNumber));
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        Patient patient = patients.get(position);
        viewHolder.getNameView().setText(patient.getLname() + " " + patient.getFname());
        viewHolder.getBirthDateView().setText(patient.getDisplayDob());
        viewHolder.getTelNumberView().setText(patient.getPhone());
        String sex = patient.getGenderShortForm();
        // With a non-null suffix the gender short form is not shown. An age of 34 with suffix
        // "yrs" gives "34, yrs", and an empty suffix gives just "34" with no comma.
        if( ageSuffix != null ) {
            String comma = "";
            if( !"".equalsIgnoreCase(ageSuffix) ) {
                comma = ", ";
            }
            viewHolder.getAgeSexView().setText(patient.getAge() + comma + ageSuffix);
        }else {
            // Without a suffix, the age/sex text is written only when a gender short form exists,
            // giving for example "34, F"; otherwise it is cleared.
            if(sex != null && !sex.isEmpty()){
                viewHolder.getAgeSexView().setText(patient.getAge() + ", " + sex);
            } else {
                viewHolder.getAgeSexView().setText("");
            }
        }
        return v;
    }

    /**
     * Holds the four text views of one row so that rebinding a recycled row needs no view lookups.
     */
    private class ViewHolder {
        private TextView nameView;
        private TextView ageSexView;
        private TextView birthDateView;
        private TextView telNumberView;

        private TextView getNameView() {
            return nameView;
        }

        private void setNameView(TextView nameView) {
            this.nameView = nameView;
        }

        private TextView getAgeSexView() {
            return ageSexView;
        }

        private void setAgeSexView(TextView ageSexView) {
            this.ageSexView = ageSexView;
        }

        private TextView getBirthDateView() {
            return birthDateView;
        }

        private void setBirthDateView(TextView birthDateView) {
            this.birthDateView = birthDateView;
        }

        private TextView getTelNumberView() {
            return telNumberView;
        }

        private void setTelNumberView(TextView telNumberView) {
            this.telNumberView = telNumberView;
        }
    }

}
