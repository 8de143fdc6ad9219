package app.cylato;

import android.app.Activity;

import com.cynelix.emobile.pojo.cylato.Patient;

import java.util.List;

/**
 * The recently opened patients of the search screen, shown as PatientSearchAdapter shows search
 * results.
 */
public class PatientRecentAdapter extends PatientSearchAdapter {

    public PatientRecentAdapter(Activity activity, List<Patient> patients, String ageSuffix) {
        super(activity, patients, ageSuffix);
    }
}
