/*
 * Maps an AllImmunizations XML block to a view flag, a display flag and two inline entry lists. It
 * renders the Immunization list as a collapsible tab in the medical summary screen. generateView
 * checks isVisible, inflates a tab with a header and a body container, and adds one row per
 * immunization. It then attaches the tab to the parent and records the header-to-body pair in the
 * caller's map.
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

/**
 * Class that represents Immunizations
 */
@Root(name = "AllImmunizations", strict = false)
public class Immunizations {
    /**
     * Optional element, so an absent value leaves 0, which makes isVisible return false.
     */
    @Element(required = false)
    public int view;

    @Element(required = false)
    public int display;

    /**
     * Inline list: repeated Immunization elements sit directly under the root with no wrapper; the
     * list stays null when none are present.
     */
    @ElementList(entry = "Immunization", inline = true, required = false)
    public List<Immunization> Immunization;

    /**
     * Parsed the same way as Immunization, but isVisible and generateView consult only the
     * Immunization list.
     */
    @ElementList(entry = "Injection", inline = true, required = false)
    public List<Immunization> Injection;

    //Getters
    public int getDisplay() {
        return display;
    }

    public List<Immunization> getImmunization() {
        return Immunization;
    }

    public List<Immunization> getInjection() {
        return Injection;
    }

    public int getView() {
        return view;
    }

    /**
     * Visible only when view is exactly 1 and the Immunization list is non-null and non-empty; for
     * example, view 1 with an empty list gives false, and view 0 with three entries also gives
     * false.
     */
    public boolean isVisible() {
        if (getView() != 1) {
            return false;
        }
        if (Immunization == null) {
            return false;
        }
        return Immunization.size() > 0;
    }

    //Setters
    public void setDisplay(int display) {
        this.display = display;
    }

    public void setImmunization(List<Immunization> immunization) {
        this.Immunization = immunization;
    }

    public void setInjection(List<Immunization> injection) {
        this.Injection = injection;
    }

    public void setView(int view) {
        this.view = view;
    }

    /**
     * Generate Display View of Immunizations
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
            // The isVisible check also protects the loop below from a null list.
            if (isVisible()) {
                // Inflated without attaching so that rows can be filled before the whole tab is
                // added to viewGroup at the end.
                View vg = inflater.inflate(R.layout.medical_summary_tab, viewGroup, false);
                TextView header = (TextView) vg.findViewById(R.id.tabHeader);
                header.setText("Immunizations");
                header.setOnClickListener(listener);
                header.setSelected(false);
                LinearLayout ll = (LinearLayout) vg.findViewById(R.id.tabChild);
                for (Immunization ob : getImmunization()) {
                    View v = inflater.inflate(R.layout.list_item_patient_hub_medical_summary_immunizations, ll, false);
                    TextView name = (TextView) v.findViewById(R.id.name);
                    name.setText(ob.getImmName());
                    TextView value = (TextView) v.findViewById(R.id.value);
                    value.setText(ob.getImmDose());
                    TextView date = (TextView) v.findViewById(R.id.date);
                    // Reformats the stored date from FORMAT_4 to FORMAT_3 for display.
                    date.setText(DateHelper.getInstance().convertDate(ob.getImmDate(), DateHelper.ECWDATEFORMATS.FORMAT_4,
                            DateHelper.ECWDATEFORMATS.FORMAT_3));
                    ll.addView(v);
                }
                // The tab is added only after every row is built, so a failure mid-loop leaves no
                // partial section on screen.
                viewGroup.addView(vg);
                // Pairs the clickable header with its body container in the caller's map, so click
                // handling can find the rows that belong to a header.
                view.put(header, ll);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed; the screen simply lacks this section.
            AppLogger.logError(e, Immunizations.class.getSimpleName(), "Error generating immunization view");
            Log.e(Immunizations.class.getSimpleName(), "Error generating immunization view", e);
        }
    }
}
