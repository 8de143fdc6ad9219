/*
 * Sets up schedule views: telemed status icons and start buttons, visit date labels, colored note
 * headings, allergy marker icons and a long-press name popup. Each method works directly on the
 * views and data passed in. The two telemed methods share one visibility rule, and several methods
 * catch and log their errors instead of throwing. getInstance hands out one shared instance.
 */
package app.clinical.format;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.soltevan.MasterSessionManager;
import app.soltevan.SolteVanSessionUtils;
import app.util.AppUtils;
import app.ui.widgets.ActionItem;
import app.ui.widgets.ActionPopupWindow;
import app.ui.widgets.DrawableIconSpan;

import com.cynelix.emobile.R;
import com.cynelix.emobile.module.schedule.ScheduleFragment;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.ScribeConstants;

import java.util.Date;

/**
 * This Class contains Show, Hide and Formatting related methods. Like Format text view, Format Date, Show-Hide controls.
 */
public class ScheduleViewHelper {

    public static ScheduleViewHelper mInstance;
    public final String tag = ScheduleViewHelper.class.getSimpleName();

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static ScheduleViewHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ScheduleViewHelper();
        }
        return mInstance;
    }

    /**
     * Set SolteVan status of patient based on patient is online or offline
     */
    public void setPatientSolteVanStatus(ImageView patientSolteVanStatus, Schedule schedule, String logInUserId) {
        // The icon is shown only when SolteVan is activated, telemed is enabled for the user, the
        // visit's telemed flag is 1 and the visit's doctor is the logged-in user. Otherwise it is
        // hidden. Errors are logged and leave the view as it was.
        try {
            // The encounter id, as a string, is the key looked up among connected patient ids, and
            // the doctor id becomes a string so it can be compared with the logged-in user id.
            String encounterId = Long.toString(schedule.getEncounterId());
            String patientDoctorId = Integer.toString(schedule.getDoctorId());
            if (SolteVanSessionUtils.isSolteVanActivated() && SolteVanSessionUtils.isTelemedEnabledForUser() && 1 == schedule.getTelemedVisit() && patientDoctorId.equals(logInUserId)) {
                // Whether the icon shows online or offline depends only on whether this encounter
                // is among the master session's connected patients.
                if (MasterSessionManager.getInstance().getConnectedPatientIds().contains(encounterId)) {
                    patientSolteVanStatus.setImageResource(R.drawable.ic_patient_online_soltevan);
                } else {
                    patientSolteVanStatus.setImageResource(R.drawable.ic_patient_offline_soltevan);
                }
                patientSolteVanStatus.setVisibility(View.VISIBLE);
            } else {
                patientSolteVanStatus.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(tag, "Error occur in setPatientSolteVanStatus method.", e);
            AppLogger.logException(e, tag, "Error occur in setPatientSolteVanStatus method.");
        }
    }

    /**
     * Show-Hide SolteVan Start Button based on selected patient as SolteVan enabled or disabled.
     * also set click listener if SolteVan is enabled for selected patient.
     */
    public void showHideStartSolteVanBtn(ImageButton appCompatImageButton, Schedule schedule, String logInUserId, ScheduleFragment scheduleFragment) {
        // Same four conditions as setPatientSolteVanStatus. Only runtime exceptions are caught
        // here.
        try {
            String patientDoctorId = AppUtils.trimSafe(Integer.toString(schedule.getDoctorId()));
            if (SolteVanSessionUtils.isSolteVanActivated() && SolteVanSessionUtils.isTelemedEnabledForUser() && 1 == schedule.getTelemedVisit() && patientDoctorId.equals(logInUserId)) {
                // The fragment receives the clicks, and the Schedule is stored as the button's tag
                // so it travels with the clicked view.
                appCompatImageButton.setOnClickListener(scheduleFragment);
                appCompatImageButton.setTag(schedule);
                appCompatImageButton.setVisibility(View.VISIBLE);
            } else {
                appCompatImageButton.setVisibility(View.GONE);
            }
        } catch (RuntimeException e) {
            Log.e(tag, "Error occur in showHideStartSolteVanBtn method.", e);
            AppLogger.logException(e, tag, "Error occur in showHideStartSolteVanBtn method.");
        }
    }

    /**
     *   This method will show toast Popup on screen
     * @param context
     * @param msgTxt message to show
     * @param gravity gravity of the toast
     */
    public void showToast(Context context, String msgTxt, int gravity) {
        // The application context is used, with a long duration, the given gravity and zero
        // offsets.
        Toast toast = Toast.makeText(context.getApplicationContext(), msgTxt, Toast.LENGTH_LONG);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * Turns a FORMAT_15 visit date into a label: the current_version_caps string for today,
     * yesterday_caps when adding 24 hours lands on today, and a FORMAT_18 date otherwise. Blank
     * input is returned as "" without parsing.
     */
    public String getVisitDateLabel(Context context, String visitDate) {
        String visitDateLabel = AppUtils.trimSafe(visitDate);
        if (!visitDateLabel.isEmpty()) {
            Date headDate = DateHelper.getInstance().parseDate(visitDateLabel, DateHelper.ECWDATEFORMATS.FORMAT_15);
            if (DateUtils.isToday(headDate.getTime())) {
                visitDateLabel = context.getString(R.string.current_version_caps);
            } else {
                //noinspection MagicNumber
                if (DateUtils.isToday(headDate.getTime() + 24 * 60 * 60 * 1000)) {
                    visitDateLabel = context.getString(R.string.yesterday_caps);
                } else {
                    visitDateLabel = DateHelper.getInstance().formatDate(headDate, DateHelper.ECWDATEFORMATS.FORMAT_18);
                }
            }
        }
        return visitDateLabel;
    }

    /**
     * Colors each case-insensitive occurrence of a section command followed by a colon. Encounter
     * type "OP" uses the OB command list and any other type uses the OV list. On a runtime
     * exception the text is returned with the spans already set.
     */
    public SpannableString getFormattedScribeNote(String encType, String strDescription, int color) {

        SpannableString formattedStrDescription = new SpannableString(AppUtils.trimSafe(strDescription));

        try {

            String[] arrScribeCmds;

            if ("OP".equalsIgnoreCase(encType)) {
                arrScribeCmds = new String[]{ScribeConstants.OB_COMMAND.PRE_OP_DIAGNOSIS.getValue(), ScribeConstants.OB_COMMAND.POST_OP_DIAGNOSIS.getValue(), ScribeConstants.OB_COMMAND.SPECIMENS.getValue(), ScribeConstants.OB_COMMAND.INDICATIONS.getValue(), ScribeConstants.OB_COMMAND.FINDINGS.getValue(), ScribeConstants.OB_COMMAND.OPERATION.getValue(), ScribeConstants.OB_COMMAND.DETAILS_OF_PROCEDURE.getValue(), ScribeConstants.OB_COMMAND.COMPLICATIONS.getValue(), ScribeConstants.OB_COMMAND.ANESTHESIA.getValue()};
            } else {
                arrScribeCmds = new String[]{ScribeConstants.OV_COMMAND.CHIEF_COMPLAINTS.getValue(), ScribeConstants.OV_COMMAND.HPI.getValue(), ScribeConstants.OV_COMMAND.MEDICAL_HISTORY.getValue(), ScribeConstants.OV_COMMAND.ALLERGIES.getValue(), ScribeConstants.OV_COMMAND.SURGICAL_HISTORY.getValue(), ScribeConstants.OV_COMMAND.HOSPITALIZATION.getValue(), ScribeConstants.OV_COMMAND.FAMILY_HISTORY.getValue(), ScribeConstants.OV_COMMAND.SOCIAL_HISTORY.getValue(), ScribeConstants.OV_COMMAND.ROS.getValue(), ScribeConstants.OV_COMMAND.ROS_NOTES.getValue(), ScribeConstants.OV_COMMAND.VITALS.getValue(), ScribeConstants.OV_COMMAND.EXAMINATION.getValue(), ScribeConstants.OV_COMMAND.ASSESSMENTS.getValue(), ScribeConstants.OV_COMMAND.ASSESSMENT_NOTES.getValue(), ScribeConstants.OV_COMMAND.PROCEDURE.getValue(), ScribeConstants.OV_COMMAND.PREVENTIVE_MEDICINE.getValue(), ScribeConstants.OV_COMMAND.TREATMENT_NOTE.getValue(), ScribeConstants.OV_COMMAND.TREATMENT_NOTES.getValue(), ScribeConstants.OV_COMMAND.TREATMENT_PLAN.getValue(), ScribeConstants.OV_COMMAND.CLINICAL_NOTES.getValue(), ScribeConstants.OV_COMMAND.DIAGNOSTIC_STUDIES.getValue(), ScribeConstants.OV_COMMAND.IMAGING_STUDIES.getValue()};
            }

            for (String strScribeCmd : arrScribeCmds) {
                // Matching runs on a lower-cased copy, and the spans are set at the same positions
                // on the original text.
                int intIndexOfProp = TextUtils.indexOf(formattedStrDescription.toString().toLowerCase(), strScribeCmd.toLowerCase() + ":");
                while (intIndexOfProp >= 0) {
                    // A command of length n gets a span of n + 1 characters, so the colon is
                    // colored too.
                    formattedStrDescription.setSpan(
                            new ForegroundColorSpan(color),
                            intIndexOfProp,
                            intIndexOfProp + strScribeCmd.length() + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    // The next search starts at the colon, past the current command, so each
                    // occurrence is colored once; the loop ends when indexOf returns -1.
                    intIndexOfProp = TextUtils.indexOf(formattedStrDescription.toString().toLowerCase(), strScribeCmd.toLowerCase() + ":", intIndexOfProp + strScribeCmd.length());
                }
            }
        } catch (RuntimeException e) {
            AppLogger.logException(e, tag, "Exception occur in getFormattedScribeNote method.");
            Log.e(tag, "Error occur in getFormattedScribeNote()", e);
        }
        return formattedStrDescription;
    }

    public Spanned toSpanned(String txtString) {
        // Legacy mode separates block-level HTML elements with blank lines.
        return Html.fromHtml(txtString, Html.FROM_HTML_MODE_LEGACY);
    }

    public void setupLongClickDetail(final TextView attachmentLayout, final View handlerView) {

        // The text view shows the user's full name, and a long press on handlerView shows that
        // same name as one item in a popup anchored to the pressed view.
        String detailsTxt = AppUtils.getUserFullName();
        attachmentLayout.setText(detailsTxt);
        handlerView.setOnLongClickListener(view -> {
            ActionItem actionItem = new ActionItem(1, detailsTxt, null);
            actionItem.setSelected(false);
            ActionPopupWindow actionPopupWindow = new ActionPopupWindow(attachmentLayout.getContext(), R.layout.show_popup_detail_view, 0, 5);
            actionPopupWindow.addItem(actionItem, true, true);
            actionPopupWindow.showAtAnchor(view);
            // Returning false reports the long click as not consumed.
            return false;
        });
    }

    public void setAllergies(TextView textView, String visitRowAllergies) {
        try {
            // "N/A" replaces empty allergy text. When the raw text contains a marker it is
            // non-empty, so marker positions found in the raw string are used as positions in the
            // builder.
            SpannableStringBuilder allergiesBuilder = new SpannableStringBuilder(AppUtils.defaultIfEmpty(visitRowAllergies, "N/A"));
            // Each "#@#@" marker is shown as an uncoded allergy icon
            if (visitRowAllergies != null && visitRowAllergies.contains("#@#@")) {
                int indx = visitRowAllergies.indexOf("#@#@");
                while (indx >= 0) {
                    // An icon span is set over the four characters of each marker.
                    allergiesBuilder.setSpan(new DrawableIconSpan(textView.getContext(), R.drawable.ic_uncoded_allergy), indx, indx + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    // The search resumes one character after the match start, so overlapping
                    // markers each get a span.
                    indx = visitRowAllergies.indexOf("#@#@", ++indx);
                }
            }
            textView.setText(allergiesBuilder, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            // Any exception is logged, and the text view keeps what it showed before.
            AppLogger.logException(e, tag, "Error occur in setAllergiesIntoTV method.");
        }
    }

}
