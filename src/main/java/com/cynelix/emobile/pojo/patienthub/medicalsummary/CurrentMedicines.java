/*
 * Parses the medications block of a medical summary and renders it as a collapsible tab. The view
 * flag and a non-empty CurrentMedicine list together decide whether generateView draws anything;
 * after that, each item with a non-empty medicine name gets one row, and null items and blank
 * names are skipped. The finished tab is appended to the parent and its header is paired with its
 * row container in the caller's map. Exceptions are logged and swallowed.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import android.content.Context;
import android.text.TextUtils;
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
public class CurrentMedicines {

    /**
     * Required element (no required=false), so Simple XML fails the whole read if it is missing;
     * only the value 1 lets the section show.
     */
    @Element
    public int view;

    /**
     * Also required for parsing, though within this class it is only read through its getter.
     */
    @Element
    public int display;

    /**
     * Field name matches the entry element; the list is inline and stays null when no
     * CurrentMedicine element appears.
     */
    @ElementList(entry = "CurrentMedicine", inline = true, required = false)
    public List<CurrentMedicine> CurrentMedicine;

    public List<CurrentMedicine> getCurrentMedicine() {
        return CurrentMedicine;
    }

    public int getDisplay() {
        return display;
    }

    public int getView() {
        return view;
    }

    public void setCurrentMedicine(List<CurrentMedicine> currentMedicine) {
        CurrentMedicine = currentMedicine;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setView(int view) {
        this.view = view;
    }

    public boolean isVisible() {
        boolean isVisible = false;

        // Example: view=1 with two items gives true, while view=0, a null list or an empty list
        // all give false.
        if (view == 1) {
            if (CurrentMedicine != null && CurrentMedicine.size() > 0) {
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
                tabHeader.setText(R.string.medications);
                tabHeader.setOnClickListener(onHeaderClickListener);
                tabHeader.setSelected(false);

                LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.tabChild);

                List<CurrentMedicine> currentMedicineHistories = getCurrentMedicine();

                for (CurrentMedicine item : currentMedicineHistories) {

                    // Starts empty so that a null item falls through to the emptiness check below
                    // and produces no row.
                    String medication = "";

                    if (item != null){
                        medication = item.getMedicineName();
                    }


                    // TextUtils.isEmpty is true for both null and "", so nameless items add no
                    // row; if every name is blank, the tab is still added but shows only its
                    // header.
                    if (!TextUtils.isEmpty(medication)) {
                        View medicationLayout = layoutInflater.inflate(R.layout.list_item_patient_hub_medical_summary_medication, contentLayout, false);

                        // Medication description
                        TextView txtMedicationDescription = (TextView) medicationLayout.findViewById(R.id.medicationDescription);
                        txtMedicationDescription.setText(medication);

                        contentLayout.addView(medicationLayout);
                    }
                }

                // Added only after the loop finishes, so an exception in any row leaves this
                // section out entirely.
                viewGroup.addView(rootView);

                // The caller gets the header-to-content pair only for a tab that was really added
                // to the parent.
                onHeaderClickKeyValue.put(tabHeader, contentLayout);
            }

        } catch (Exception e) {
            // Logged to both AppLogger and logcat; nothing is rethrown, so the caller carries on
            // with the other sections.
            AppLogger.logError(e,
                    CurrentMedicines.class.getSimpleName(),
                    "Error generating CurrentMedicines view");
            Log.e(CurrentMedicines.class.getSimpleName(),
                    "Error generating CurrentMedicines view", e);
        }
    }
}
