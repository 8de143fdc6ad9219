/*
 * Fills a patient header view from a PatientIdentifierDetail and starts remote lookups of that
 * detail. bindView picks the compact layout (name plus age, sex and birth date) or the detailed
 * layout (uppercased full name, formatted birth date with computed age and sex code, account
 * number), depending on the practice setting read through PatientIdentifierUtils. The detailed
 * path and buildDetailMap share formatName and formatDemographics, so both produce the same text.
 * fetchPatientIdentifier hands the request to PatientIdentifierDetailTask, which reports back
 * through ResultCallback.
 */
package app.patientidentifier;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppLogger;
import app.util.ServerConfig;
import app.ui.widgets.ActionItem;
import app.ui.widgets.ActionPopupWindow;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.utilities.DateHelper;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PatientIdentifierBinder {

    // ===========================================================
    // Constants
    // ===========================================================
    public static final String TAG = "h";

    // ===========================================================
    // Fields
    // ===========================================================

    public static PatientIdentifierBinder instance;

    /**
     * Creates the shared binder on the first call and returns that same object afterwards. The
     * binder keeps no per-view state.
     */
    public static PatientIdentifierBinder getInstance() {
        if (instance == null) {
            instance = new PatientIdentifierBinder();
        }
        return instance;
    }

    // ===========================================================
    // Data / Business logic
    // ===========================================================

    /**
     * Binds the patient detail/compact view to the provided view using the specified detail.
     *
     * @param view           The view to bind data to.
     * @param patientDetail  The detail to bind to the view.
     * @param showDetailView Whether the name shows an arrow and forwards clicks to the listener.
     */
    public void bindView(View view, PatientIdentifierDetail patientDetail,
                         boolean showDetailView, View.OnClickListener listener) {
        // With a null detail or view nothing is bound, so the layout keeps whatever text it
        // already had.
        if (patientDetail == null || view == null) {
            return;
        }

        // Missing practice settings count as disabled, so the compact layout is the default.
        if (!PatientIdentifierUtils.isPatientIdentifierEnabled()) {
            bindCompactView(view, patientDetail, showDetailView, listener);
        } else {
            bindDetailedView(view, patientDetail, showDetailView, listener);
        }
    }

    public final void bindCompactView(View view, PatientIdentifierDetail detail,
                                      boolean showDetail, View.OnClickListener listener) {

        String ptFirstName = detail.getFirstName();
        String ptLastName = detail.getLastName();
        String ptName = ptLastName + ", " + ptFirstName;
        // Age, sex and birth date must be non-null, because isEmpty is called on each of them
        // below.
        String ptAge = detail.getPtAge();
        String gender = detail.getSex();
        String dob = detail.getDateOfBirth();

        TextView tvPatientName = view.findViewById(R.id.tvPatientName);
        tvPatientName.setText(ptName);

        tvPatientName.setSingleLine(false);
        tvPatientName.setEllipsize(TextUtils.TruncateAt.END);
        tvPatientName.setMaxLines(2);

        // Joins the non-empty parts with ", " and skips blanks. For example, age "34", sex "M" and
        // an empty birth date give "34, M" with no stray separator.
        StringBuilder ptDemographics = new StringBuilder();

        if (!ptAge.isEmpty()) {
            ptDemographics.append(ptAge);
        }

        if (!gender.isEmpty()) {
            if (!ptDemographics.toString().isEmpty()) {
                ptDemographics.append(", ");
            }
            ptDemographics.append(gender);
        }

        if (!dob.isEmpty()) {
            if (!ptDemographics.toString().isEmpty()) {
                ptDemographics.append(", ");
            }
            ptDemographics.append(dob);
        }

        // The demographics view is written only when there is text. Zeroing its start margin
        // requires its layout params to be LinearLayout ones, or the cast fails.
        if (!ptDemographics.toString().isEmpty()) {
            TextView tvPatientDOB = view.findViewById(R.id.tvPatientDOB);
            tvPatientDOB.setText(ptDemographics.toString());

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvPatientDOB.getLayoutParams();
            params.setMarginStart(0);
            tvPatientDOB.setLayoutParams(params);
        }

        // Only with showDetail does the name get a trailing arrow, with both the name and the
        // llPtIdentifierView container forwarding clicks. A null listener turns those clicks into
        // no-ops.
        if (showDetail) {
            tvPatientName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
            tvPatientName.setOnClickListener(v -> dispatchClick(listener, v));
            view.findViewById(R.id.llPtIdentifierView).setOnClickListener(v -> dispatchClick(listener, v));
        }
    }

    public final void bindDetailedView(View view, PatientIdentifierDetail detail,
                                       boolean showDetail, View.OnClickListener listener) {
        Context context = view.getContext();

        // formatDemographics returns "()" when both birth date and sex are empty, and the check
        // below treats that as nothing to show.
        String ptDemographics = formatDemographics(detail.getDateOfBirth(), detail.getSex());
        final String ptAccountNo = detail.getAccountNumber();
        final String ptName = formatName(detail);

        String accountNoText = "";

        // The account line is built only for a non-empty number, prefixed with the localized
        // account label.
        if (!ptAccountNo.isEmpty()) {
            accountNoText = String.format(Locale.getDefault(), "%s %s", context.getString(R.string.account_no), ptAccountNo);
        }

        TextView tvPatientName = view.findViewById(R.id.tvPatientName);
        tvPatientName.setText(ptName);

        tvPatientName.setSingleLine(false);
        tvPatientName.setEllipsize(TextUtils.TruncateAt.END);
        tvPatientName.setMaxLines(2);

        if (!ptDemographics.isEmpty() && !"()".equalsIgnoreCase(ptDemographics)) {
            TextView tvCakeIcon = view.findViewById(R.id.tvCakeIcon);
            tvCakeIcon.setText(R.string.cake_icon);

            TextView tvPatientDOB = view.findViewById(R.id.tvPatientDOB);
            tvPatientDOB.setText(ptDemographics);
        }

        // Only this branch sets llPtAccNo visible. With no account number, its visibility stays as
        // the layout had it.
        if (!accountNoText.isEmpty()) {
            TextView tvAccNoIcon = view.findViewById(R.id.tvAccNoIcon);
            tvAccNoIcon.setText(R.string.account_no_icon);

            TextView tvPatientAccNo = view.findViewById(R.id.tvPatientAccNo);
            tvPatientAccNo.setText(accountNoText);
            view.findViewById(R.id.llPtAccNo).setVisibility(View.VISIBLE);
        }

        // A long press opens a popup anchored at the name, holding the full formatted name as a
        // single item. Text cut off by the two-line ellipsis can still be read there.
        tvPatientName.setOnLongClickListener(v -> {
            final ActionItem actionItem = new ActionItem(1, ptName, null);
            actionItem.setSelected(false);

            final ActionPopupWindow popWin = new ActionPopupWindow(context,
                    R.layout.show_popup_detail_view, 0, 1);
            popWin.addItem(actionItem, true, true);
            popWin.showAtAnchor(v);
            // Returning true reports the long press as consumed.
            return true;
        });

        if (showDetail) {
            tvPatientName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
            tvPatientName.setOnClickListener(v -> dispatchClick(listener, v));
            view.findViewById(R.id.llPtIdentifierView).setOnClickListener(v -> dispatchClick(listener, v));
        }
    }

    /**
     * Builds "<date> (<age> <sex>)" and drops the date and age when the birth date is empty. Both
     * arguments must be non-null.
     */
    public final String formatDemographics(String dob, String gender) {
        final StringBuilder ptDemographics = new StringBuilder();

        String ptAge = "";
        String formattedDob = "";

        if (!dob.isEmpty()) {
            final DateHelper dateHelper = DateHelper.getInstance();
            final Date ptDob = dateHelper.parseDate(dob, DateHelper.ECWDATEFORMATS.FORMAT_1);

            // Both ends are cut to midnight, so the day count below comes out in whole days and
            // the time of day cannot shift the age.
            final Calendar startDate = new GregorianCalendar();
            final Calendar endDate = new GregorianCalendar();

            startDate.setTime(truncateToDay(ptDob));
            endDate.setTime(truncateToDay(new Date()));

            // Example: someone born on the 15th, with today the 10th of the same month three years
            // later, gets 3 here, lowered to 2 by the birthday check.
            int yearDifference = endDate.get(Calendar.YEAR) -
                    startDate.get(Calendar.YEAR);

            //Birthday not yet reached this year.
            if ((endDate.get(Calendar.MONTH) < startDate.get(Calendar.MONTH)) ||
                    ((endDate.get(Calendar.MONTH) == startDate.get(Calendar.MONTH)) &&
                            (endDate.get(Calendar.DATE) < startDate.get(Calendar.DATE)))) {
                //decrease one year.
                yearDifference--;
            }

            // Counts calendar months and ignores the day of the month, so the example above gives
            // 36 months even though the third birthday is a few days away.
            final int monthDifference = ((endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR)) * 12) +
                    endDate.get(Calendar.MONTH) - startDate.get(Calendar.MONTH);
            final int daysDifference = PatientIdentifierUtils.daysBetween(startDate.getTime(), endDate.getTime());
            final int weeksDifference = daysDifference / 7;

            // formatAge then keeps just one unit from these four counts, so only one of them
            // appears in the text.
            formattedDob = dateHelper.formatDate(ptDob, DateHelper.ECWDATEFORMATS.FORMAT_20);
            ptAge = PatientIdentifierUtils.formatAge(yearDifference, monthDifference, daysDifference, weeksDifference);
        }

        if (!formattedDob.isEmpty()) {
            ptDemographics.append(formattedDob);
            ptDemographics.append(" ");
        }

        ptDemographics.append("(");

        if (!ptAge.isEmpty()) {
            ptDemographics.append(ptAge);
            ptDemographics.append(" ");
        }

        // Multi-letter values such as "Female" are shortened by toSexCode, while single letters
        // and an empty string pass through unchanged.
        final String ptSex = (gender.length() > 1) ? PatientIdentifierUtils.toSexCode(gender) : gender;
        ptDemographics.append(ptSex).append(")");

        return ptDemographics.toString();
    }

    /**
     * Uppercases only the last name and joins the parts with fixed separators, so an empty middle
     * initial or suffix leaves extra spaces in the result.
     */
    public final String formatName(final PatientIdentifierDetail detail) {
        final String ptFirstName = detail.getFirstName();
        final String ptLastName = detail.getLastName();
        final String ptMiddleInitial = detail.getMiddleInitial();
        final String ptSuffix = detail.getSuffix();
        final String lastName = ptLastName.toUpperCase();

        return lastName + ", " + ptFirstName + " " + ptMiddleInitial + " " + ptSuffix;
    }

    public final Date truncateToDay(Date date) {
        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Sends the session key, user name, device token and patient id as request parameters. The
     * result arrives later on the main thread through callback.
     */
    public void fetchPatientIdentifier(final Context context, String ptId, ResultCallback callback) {
        AppLogger.logDebug(TAG, "getPatientIdentifier method called.");
        final Map<String, String> requestParams = new HashMap<>();
        requestParams.put("request_url", ServerConfig.getSessionKey());
        requestParams.put("uid", ServerConfig.getUserName());
        requestParams.put("access_token", ServerConfig.getDeviceToken());
        requestParams.put("patientId", ptId);

        // The context is held weakly, so the pending task does not keep a closed screen reachable.
        // SERIAL_EXECUTOR runs this task only after any serial AsyncTask queued before it.
        PatientIdentifierDetailTask task = new PatientIdentifierDetailTask(new WeakReference<>(context), requestParams, callback);
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public final void dispatchClick(View.OnClickListener listener, View view) {
        if (listener != null)
            listener.onClick(view);
    }

    /**
     * Returns an empty map for a null detail or when the identifier setting is off. Otherwise it
     * stores, under pt_name and pt_demographics, the same name and demographics text the detailed
     * view shows.
     */
    public Map<String, String> buildDetailMap(PatientIdentifierDetail detail) {
        final Map<String, String> params = new HashMap<>(2);

        if (detail == null) return params;

        if (PatientIdentifierUtils.isPatientIdentifierEnabled()) {
            params.put("pt_name", formatName(detail));
            params.put("pt_demographics", formatDemographics(detail.getDateOfBirth(), detail.getSex()));
        }

        return params;
    }
}
