/*
 * Parses the GYN history block of a medical summary and renders it as a collapsible tab, with one
 * row per entry showing the converted date, the symptom and the notes. isVisible requires view==1
 * and a non-empty list; generateView then inflates the tab, fills its rows, appends the tab to the
 * parent and pairs the header with the row container in the caller's map. Exceptions are logged
 * and swallowed, which leaves the section out.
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
public class GYNHistorys {

    /**
     * Required element; parsing fails without it, and only the value 1 makes the section visible.
     */
    @Element
    public int view;
    @Element
    public int display;
    /**
     * Inline list named like its entry element; it stays null when no GYNHistory element is
     * present.
     */
    @ElementList(entry = "GYNHistory", inline = true, required = false)
    public List<GYNHistory> GYNHistory;

    public int getDisplay() {
        return display;
    }

    public List<GYNHistory> getGYNHistory() {
        return GYNHistory;
    }

    public int getView() {
        return view;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setGYNHistory(List<GYNHistory> GYNHistory) {
        this.GYNHistory = GYNHistory;
    }

    public void setView(int view) {
        this.view = view;
    }

    public boolean isVisible() {
        boolean isVisible = false;
        // Example: view=1 with one entry gives true; view=1 with a null or empty list, or any
        // other view value, gives false.
        if (view == 1) {
            if (GYNHistory != null && GYNHistory.size() > 0) {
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
                tabHeader.setText("GYN History");
                tabHeader.setOnClickListener(onHeaderClickListener);
                tabHeader.setSelected(false);

                LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.tabChild);

                // An exception from any entry ends the loop and is caught below, so the tab is not
                // added at all rather than shown half-filled.
                for (GYNHistory oGyn:getGYNHistory()   ){


                    View medicationLayout = layoutInflater.inflate( R.layout.list_item_patient_hub_medical_summary_ob_gyn_history, contentLayout,false );

                    TextView date = (TextView) medicationLayout.findViewById(R.id.date);
                    // The raw date goes straight in and is converted from FORMAT_1 to FORMAT_3, a
                    // different source format from the one the audiology rows use; GYNHistory
                    // defaults it to "" when the element is absent.
                    date.setText( DateHelper.getInstance().convertDate( oGyn.getDate() , DateHelper.ECWDATEFORMATS.FORMAT_1 , DateHelper.ECWDATEFORMATS.FORMAT_3) );

                    TextView name = (TextView)medicationLayout.findViewById(R.id.Name);
                    // Symptom and notes are shown as parsed, with no fallback applied here.
                    name.setText( oGyn.getSymptom() );

                    TextView detail = (TextView)medicationLayout.findViewById(R.id.detail);
                    detail.setText( oGyn.getNotes() );


                    contentLayout.addView(medicationLayout);

                }

                // Added after all rows are built, so the parent only ever receives a complete
                // section.
                viewGroup.addView(rootView);

                // Recorded only for a tab that was added, so the caller's map matches the views on
                // screen.
                onHeaderClickKeyValue.put(tabHeader, contentLayout);
            }

        } catch (Exception e) {
            // Logged to both AppLogger and logcat, and nothing is rethrown.
            AppLogger.logError(e,
                    Vitals.class.getSimpleName(),
                    "Error generating GYN history view");
            Log.e(Vitals.class.getSimpleName(),
                    "Error generating GYN history view", e);
        }
    }
}
