/*
 * Maps an OB history block and renders it as a collapsible tab. isVisible requires view equal to 1
 * and at least one OBHistory entry. generateView then builds one row per entry showing a
 * reformatted date, the symptom and the notes. Finally it adds the tab to the parent and records
 * the header with its body container in the caller's map.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppLogger;

import com.cynelix.emobile.R;
import com.cynelix.emobile.utilities.DateHelper;

import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OBHistorys {

    /**
     * Unlike Immunizations, view and display use the Simple XML default of required, so XML
     * lacking either element fails to deserialize, and the parse in HubMedicalSummary then throws
     * and is caught there.
     */
    @Element
    public int view;

    @Element
    public int display;
    @ElementList(entry = "OBHistory", inline = true, required = false)
    public List<OBHistory> OBHistory;

    public int getDisplay() {
        return display;
    }

    public List<OBHistory> getOBHistory() {
        return OBHistory;
    }

    public int getView() {
        return view;
    }

    /**
     * Same rule as Immunizations: view must be 1 and the list non-null and non-empty.
     */
    public boolean isVisible() {
        if (getView() != 1) {
            return false;
        }
        if (OBHistory == null) {
            return false;
        }
        return OBHistory.size() > 0;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setOBHistory(List<OBHistory> OBHistory) {
        this.OBHistory = OBHistory;
    }

    public void setView(int view) {
        this.view = view;
    }

    /**
     * Generate Display View of OB History
     *
     * @param context
     * @param viewGroup
     * @param inflater
     * @param listener
     * @param view
     */
    public void generateView(Context context, ViewGroup viewGroup, LayoutInflater inflater, View.OnClickListener listener,
                             Map<View, View> view) {
        try {
            if (isVisible()) {
                View vg = inflater.inflate(R.layout.medical_summary_tab, viewGroup, false);
                TextView header = (TextView) vg.findViewById(R.id.tabHeader);
                header.setText("OB History");
                header.setOnClickListener(listener);
                header.setSelected(false);
                LinearLayout ll = (LinearLayout) vg.findViewById(R.id.tabChild);
                // Safe from a null list only because isVisible was checked above.
                for (OBHistory ob : getOBHistory()) {
                    View v = inflater.inflate(R.layout.list_item_patient_hub_medical_summary_ob_gyn_history, ll, false);
                    TextView date = (TextView) v.findViewById(R.id.date);
                    // OB dates are read as FORMAT_1, unlike immunization dates, which are read as
                    // FORMAT_4; both display as FORMAT_3.
                    date.setText(DateHelper.getInstance()
                            .convertDate(ob.getDate(), DateHelper.ECWDATEFORMATS.FORMAT_1,
                                    DateHelper.ECWDATEFORMATS.FORMAT_3));
                    TextView name = (TextView) v.findViewById(R.id.Name);
                    name.setText(ob.getSymptom());
                    TextView detail = (TextView) v.findViewById(R.id.detail);
                    detail.setText(ob.getNotes());
                    ll.addView(v);
                }
                // The whole tab is attached only after all rows succeed; an exception skips this
                // and the map entry.
                viewGroup.addView(vg);
                view.put(header, ll);
            }
        } catch (Exception e) {
            AppLogger.logError(e, Vitals.class.getSimpleName(), "Error generating OB history view");
            Log.e(Vitals.class.getSimpleName(), "Error generating OB history view", e);
        }
    }
}
