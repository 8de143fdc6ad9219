/*
 * Parses the hospitalization block of a medical summary and renders it as a collapsible tab, with
 * one row per stay showing its date and reason. The view flag and a non-empty Hospitalization list
 * gate generateView, which inflates the tab, fills the rows, appends the tab to the parent and
 * maps its header to the row container for the caller. Exceptions are logged and swallowed, so the
 * section simply does not appear.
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

import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Hospitalizations {

    /**
     * Required element; parsing fails without it, and only the value 1 lets the section show.
     */
    @Element
    public int view;
    @Element
    public int display;
    /**
     * Inline list named like its entry element; it stays null when no Hospitalization element is
     * present.
     */
    @ElementList(entry = "Hospitalization", inline = true, required = false)
    public List<Hospitalization> Hospitalization;

    public int getDisplay() {
        return display;
    }

    public List<Hospitalization> getHospitalization() {
        return Hospitalization;
    }

    public int getView() {
        return view;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setHospitalization(List<Hospitalization> Hospitalization) {
        this.Hospitalization = Hospitalization;
    }

    public void setView(int view) {
        this.view = view;
    }

    public boolean isVisible() {
        boolean isVisible = false;

        // Example: view=1 with two stays gives true; any other view value, or a null or empty
        // list, gives false.
        if (view == 1) {
            if (Hospitalization != null && Hospitalization.size() > 0) {
                isVisible = true;

            }
        }
        return isVisible;
    }

    public void generateView(Context context, ViewGroup viewGroup, LayoutInflater layoutInflater
            , View.OnClickListener onHeaderClickListener, Map<View, View> onHeaderClickKeyValue) {
        try
        {
            if (isVisible()) {

                View rootView = layoutInflater.inflate(R.layout.medical_summary_tab, viewGroup, false);

                TextView tabHeader = (TextView) rootView.findViewById(R.id.tabHeader);
                tabHeader.setText("Hospitalization");
                tabHeader.setOnClickListener(onHeaderClickListener);
                tabHeader.setSelected(false);

                LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.tabChild);

                for (Hospitalization oHospitalization : getHospitalization()) {

                    // Rows reuse the surgical history item layout, so the date goes into
                    // surgeryDate and the reason into surgeryName.
                    View medicationLayout = layoutInflater.inflate(R.layout.list_item_patient_hub_medical_summary_surgericalhistory, contentLayout, false);

                    TextView surgeryDate = (TextView) medicationLayout.findViewById(R.id.surgeryDate);
                    // The constructor defaults the field to "", but a setter call can still put
                    // null in it, so null is mapped to "" again here.
                    surgeryDate.setText(oHospitalization.getHospitalizationDate() == null ? "" : oHospitalization.getHospitalizationDate());

                    TextView surgeryName = (TextView) medicationLayout.findViewById(R.id.surgeryName);
                    surgeryName.setText(oHospitalization.getHospitalReason() == null ? "" : oHospitalization.getHospitalReason());

                    contentLayout.addView(medicationLayout);

                }

                // Added only after every row is built, so an exception in the loop leaves the
                // parent without this section.
                viewGroup.addView(rootView);

                // The caller's map receives the header-to-content pair only for a tab that
                // actually reached the parent.
                onHeaderClickKeyValue.put(tabHeader, contentLayout);
            }

        } catch (Exception e) {
            // Logged to both AppLogger and logcat; the method returns normally so the other
            // sections can still be built.
            AppLogger.logError(e,
                    Socials.class.getSimpleName(),
                    "Error generating vitals view");
            Log.e(Socials.class.getSimpleName(),
                    "Error generating vitals view", e);
        }
    }
}
