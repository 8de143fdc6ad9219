/*
 * Parses the family history block of a medical summary and renders it as a collapsible tab.
 * Entries sit one level down in a nested Family object, so isVisible checks view==1 as well as a
 * non-null Family with a non-empty item list, and generateView then draws one row per string. The
 * tab is added to the parent and its header mapped to its row container in the caller's map.
 * Exceptions are logged and swallowed.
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

import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Families {

    /**
     * Required element; a missing view tag makes parsing fail, and only 1 allows the section to
     * show.
     */
    @Element
    public int view;

    @Element
    public int display;

    /**
     * Optional nested element; when it is absent, Family stays null and isVisible returns false.
     */
    @Element( required = false )
    public Family Family;

    public int getDisplay() {
        return display;
    }

    public Family getFamily() {
        return Family;
    }

    public int getView() {
        return view;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setFamily(Family family) {
        Family = family;
    }

    public void setView(int view) {
        this.view = view;
    }

    public boolean isVisible() {
        boolean isVisible = false;

        if (view == 1) {
            // Each link is checked in order because both Family and its item list are optional in
            // the XML; for example, a Family element with no itemValue children yields false.
            if (Family != null && Family.getItemValue() != null && Family.getItemValue().size() > 0) {
                isVisible = true;

            }
        }
        return isVisible;
    }

    public void generateView(Context context, ViewGroup viewGroup, LayoutInflater layoutInflater
        , View.OnClickListener onHeaderClickListener, Map<View, View> onHeaderClickKeyValue) {
        try {
            if (isVisible()) {

                View rootView = layoutInflater.inflate(R.layout.medical_summary_tab, viewGroup, false);

                TextView tabHeader = (TextView) rootView.findViewById(R.id.tabHeader);
                // The header text is a literal string here rather than a string resource.
                tabHeader.setText("Family History");
                tabHeader.setOnClickListener(onHeaderClickListener);
                tabHeader.setSelected(false);

                LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.tabChild);

                // isVisible has already confirmed that Family and its list are non-null and
                // non-empty, so both calls can be dereferenced directly.
                for (String fHistoryStatus : getFamily().getItemValue()) {
                    View medicationLayout = layoutInflater.inflate(R.layout.list_item_patient_hub_medical_summary_family_history, contentLayout, false);

                    // Family History Status
                    TextView status = (TextView) medicationLayout.findViewById(R.id.status);
                    // Each row shows one item string exactly as parsed.
                    status.setText(fHistoryStatus);

                    contentLayout.addView(medicationLayout);
                }

                // Reached only after every row has been built, so a failure part-way through
                // leaves the parent untouched.
                viewGroup.addView(rootView);

                onHeaderClickKeyValue.put(tabHeader, contentLayout);
            }

        } catch (Exception e) {
            // Errors are logged and not rethrown, so a failure here only leaves this section out.
            AppLogger.logError(e,
                    CurrentMedicines.class.getSimpleName(),
                    "Error generating vitals view");
            Log.e(CurrentMedicines.class.getSimpleName(),
                    "Error generating vitals view", e);
        }
    }
}
