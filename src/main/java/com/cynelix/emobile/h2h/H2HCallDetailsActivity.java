/*
 * Shows the details of one call log. onCreate sets the layout, builds the custom action bar, takes
 * the CallLogs parcelable stored under "selected_call_detail" in the launching intent and hands it
 * to showCallLogs, which fills each label and puts a dash in place of missing values. Any
 * exception during setup is logged, resetShowPinDialog is called on the application and the
 * activity finishes.
 */
package com.cynelix.emobile.h2h;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppLogger;
import app.h2h.H2HHelper;
import app.util.AppUtils;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.h2h.CallLogs;
import com.cynelix.emobile.utilities.DateHelper;

import java.util.Date;

public class H2HCallDetailsActivity extends ParentActivity {

    public static final String TAG = H2HCallDetailsActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AppLogger.log(TAG, "onCreate method called.");
            setContentView(R.layout.activity_h2h_call_details);
            setupActionBar();
            Intent intent = getIntent();
            // If there is no intent or no such extra, log is null and showCallLogs leaves every
            // view as the layout defines it.
            CallLogs selectedCallLog = intent != null ? intent.getParcelableExtra("selected_call_detail") : null;
            showCallLogs(selectedCallLog);
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in onCreate method.", ex);
            AppLogger.logException(ex, TAG, "Error occur in onCreate method.");
            ((EmobileApplication) getApplication()).resetShowPinDialog();
            this.finish();
        }
    }

    public final void setupActionBar() {
        final View customNav = this.getLayoutInflater().inflate(R.layout.custom_actionbar_detail_save, null);
        // The shared detail action bar layout contains a save area, which is hidden here.
        customNav.findViewById(R.id.saveLayout).setVisibility(View.GONE);
        TextView title = (TextView) customNav.findViewById(R.id.sherlockTitleDetail);
        title.setText(R.string.call_details);
        // The cast needs the title's parent in custom_actionbar_detail_save to be a
        // RelativeLayout; otherwise a ClassCastException goes to onCreate's catch block.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.RIGHT_OF, R.id.layoutBackButton);
        title.setLayoutParams(titleParams);
        AppUtils.setCustomDetailActionBar(customNav, this);
    }

    public final void showCallLogs(CallLogs log) {
        if (log != null) {
            ((TextView) findViewById(R.id.tvPatientNameDetails)).setText(AppUtils.nullToDash(log.getPatientName()));
            ((TextView) findViewById(R.id.tvCalleeName)).setText(AppUtils.nullToDash(log.getManagedByName()));
            // The parentheses are added even when nullToDash replaces a missing relation.
            String relation = "(" + AppUtils.nullToDash(log.getRelation()) + ")";
            ((TextView) findViewById(R.id.tvCalleeRelation)).setText(relation);
            ((TextView) findViewById(R.id.tvCalleeCellNo)).setText(AppUtils.nullToDash(log.getCellNo()));
            ((ImageView) findViewById(R.id.ivCallTypeDetails)).setImageResource(2 == log.getCallType() ?
                    R.drawable.ic_call_type_video : R.drawable.ic_call_type_audio);
            ((TextView) findViewById(R.id.tvCallStatus)).setText(AppUtils.nullToDash(log.getCallStatusText()));
            ((TextView) findViewById(R.id.tvCallDuration)).setText(H2HHelper.formatDurationText(log.getCallDuration()));
            ((TextView) findViewById(R.id.tvCallInitiatedFrom)).setText(getString(R.string.call_initiated_from,
                    AppUtils.nullToDash(log.getCallInitiatedFrom())));
            // This dash stays when the UTC timestamp string is null or empty.
            String timestamp = "-";
            if (!TextUtils.isEmpty(log.getCallTsUTC())) {
                // The parsed date only picks the day label; the text shown comes from the separate
                // date and time getters.
                Date date = DateHelper.getInstance().parseDate(log.getCallTsUTC(), DateHelper.ECWDATEFORMATS.FORMAT_9);
                if (DateUtils.isToday(date.getTime())) {
                    timestamp = getString(R.string.today) + ", " + log.getCallTsUTCTime();
                } else if (DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS)) {
                    timestamp = getString(R.string.yesterday) + ", " + log.getCallTsUTCTime();
                } else {
                    // Older calls show the date and time joined by a space, with no label.
                    timestamp = log.getCallTsUTCDate() + " " + log.getCallTsUTCTime();
                }
            }
            ((TextView) findViewById(R.id.tvCallTimestampDetails)).setText(timestamp);
        }
    }
}
