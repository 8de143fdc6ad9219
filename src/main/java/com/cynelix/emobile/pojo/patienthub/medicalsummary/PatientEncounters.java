/*
 * Maps an encounters XML block and renders it as a collapsible tab in the medical summary.
 * isVisible, which is private, requires view equal to 1 and a non-empty encounter list.
 * generateView adds one row per encounter showing status, reformatted date and summary, then
 * appends a trailing note view. It attaches the tab to the parent and records the header and body
 * pair in the caller's map.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppLogger;
import app.util.AppUtils;

import com.cynelix.emobile.R;
import com.cynelix.emobile.utilities.DateHelper;

import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PatientEncounters {
    /**
     * Required elements: deserialization fails when view or display is missing.
     */
    @Element
    public int view;
    @Element
    public int display;

    @ElementList(entry = "Encounter", inline = true, required = false)
    public List<Encounter> encounter;

    public int getDisplay() {
        return display;
    }

    public List<Encounter> getEncounter() {
        return encounter;
    }

    public int getView() {
        return view;
    }

    /**
     * Visible only for view 1 with a list that AppUtils.isCollectionEmpty does not treat as empty.
     */
    private boolean isVisible() {
        if (getView() != 1) {
            return false;
        }
        List<Encounter> list = getEncounter();
        if (AppUtils.isCollectionEmpty(list)) {
            return false;
        }
        return true;
    }

    public void generateView(ViewGroup viewGroup, LayoutInflater inflater, View.OnClickListener listener, Map<View, View> view) {
        try {
            if (isVisible()) {
                View vg = inflater.inflate(R.layout.medical_summary_tab, viewGroup, false);
                TextView header = (TextView) vg.findViewById(R.id.tabHeader);
                // Header text comes from a string resource rather than a literal, unlike the other
                // tabs.
                header.setText(R.string.patient_encounters);
                header.setOnClickListener(listener);
                header.setSelected(false);
                LinearLayout ll = (LinearLayout) vg.findViewById(R.id.tabChild);

                for (Encounter ob : getEncounter()) {
                    View v = inflater.inflate(R.layout.list_item_patient_hub_medical_summary_patient_encounters, ll, false);
                    TextView tvEncReason = (TextView) v.findViewById(R.id.tvEncReason);
                    // Each text is passed through defaultIfEmpty with an empty fallback before
                    // display; status fills tvEncReason and summary fills tvEncVisitType.
                    tvEncReason.setText(AppUtils.defaultIfEmpty(ob.getStatus(), ""));
                    TextView tvEncDate = (TextView) v.findViewById(R.id.tvEncDate);
                    tvEncDate.setText(DateHelper.getInstance()
                            .convertDate(AppUtils.defaultIfEmpty(ob.getDate(), ""),
                                    DateHelper.ECWDATEFORMATS.FORMAT_1,
                                    DateHelper.ECWDATEFORMATS.FORMAT_3));
                    TextView tvEncVisitType = (TextView) v.findViewById(R.id.tvEncVisitType);
                    tvEncVisitType.setText(AppUtils.defaultIfEmpty(ob.getSummary(), ""));
                    ll.addView(v);
                }
                // Added after the loop so the note view is always the last child of the body,
                // below every encounter row.
                View buttonView = inflater.inflate(R.layout.medical_summary_patient_encounters_note, viewGroup, false);
                ll.addView(buttonView);
                viewGroup.addView(vg);
                view.put(header, ll);
            }
        } catch (Exception e) {
            // Errors are logged and swallowed; the tab is not attached if anything above throws.
            AppLogger.logError(e, PatientEncounters.class.getSimpleName(), "Error occur in generateView method.");
            Log.e(PatientEncounters.class.getSimpleName(), "Error occur in generateView method.", e);
        }
    }
}
