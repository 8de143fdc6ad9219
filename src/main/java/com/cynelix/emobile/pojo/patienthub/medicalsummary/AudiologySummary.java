/*
 * Builds the collapsible audiology section of a medical summary from a list of AudiologyData
 * parsed from XML. generateView inflates a tab with a header and a child container, adds one row
 * per entry showing the converted date and the type, appends the tab to the given parent, and
 * pairs the header with its container in the caller's map next to the click listener it sets on
 * the header. Nothing is drawn when the list is null or empty, and any exception is logged rather
 * than thrown.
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

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AudiologySummary
{
    /**
     * Inline list: the AudiologyData elements sit directly under the root with no wrapper element,
     * and the field stays null when none appear because required is false.
     */
    @ElementList(entry = "AudiologyData", inline = true, required = false)
    public List<AudiologyData> audiologyData;

    private List<AudiologyData> getAudiologyData()
    {
        return audiologyData;
    }

    private boolean isVisible()
    {
        // Visibility depends only on having at least one entry; unlike the other sections in this
        // package, there is no view flag to check.
        return !AppUtils.isNullOrEmpty(audiologyData);
    }

    public void generateView(ViewGroup viewGroup, LayoutInflater layoutInflater,
                             View.OnClickListener onHeaderClickListener, Map<View, View> onHeaderClickKeyValue)
    {
        try
        {
            if (isVisible())
            {

                // attachToRoot is false, so the tab only joins viewGroup further down, after every
                // row has been filled.
                View view = layoutInflater.inflate(R.layout.medical_summary_tab, viewGroup, false);

                TextView header = (TextView) view.findViewById(R.id.tabHeader);
                header.setText(R.string.audiology_summary);
                header.setOnClickListener(onHeaderClickListener);
                header.setSelected(false);


                LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.tabChild);

                for (AudiologyData audiologyData : getAudiologyData())
                {

                    View child = layoutInflater.inflate(R.layout.list_item_patient_hub_medical_summary_audiology_summary, contentLayout, false);

                    TextView audiologySummaryDate = (TextView) child.findViewById(R.id.tvTestDateTxt);
                    // A missing date is replaced by "" before DateHelper converts it from FORMAT_4
                    // to FORMAT_3, so the converter is never handed null from here.
                    audiologySummaryDate.setText(DateHelper.getInstance().convertDate(AppUtils.defaultIfEmpty(audiologyData.getAwfEncDate(), ""),
                            DateHelper.ECWDATEFORMATS.FORMAT_4, DateHelper.ECWDATEFORMATS.FORMAT_3));

                    TextView audiologySummaryType = (TextView) child.findViewById(R.id.tvTestTypeTxt);
                    // The type is shown as-is, with "" standing in for a missing value.
                    audiologySummaryType.setText(AppUtils.defaultIfEmpty(audiologyData.getAwfEncType(), ""));

                    contentLayout.addView(child);
                }


                // The tab is added once, after the loop, so an exception while building any row
                // leaves the parent without a partial section.
                viewGroup.addView(view);

                // The header-to-content entry is recorded only when the tab was actually added,
                // which keeps the caller's map in step with the views on screen.
                onHeaderClickKeyValue.put(header, contentLayout);

            }
        }
        catch (Exception ex)
        {
            // The error goes to both the app logger and logcat, and the method returns normally,
            // so a failed section is simply absent.
            AppLogger.logError(ex, AudiologySummary.class.getSimpleName(), "Error occur in generateView method.");
            Log.e(AudiologySummary.class.getSimpleName(), "Error occur in generateView method.", ex);
        }
    }

}
