/*
 * Binds a list of Schedule records to schedule rows in a ListView. Each row is inflated once, and
 * its views are cached in a ScheduleRowHolder stored as the row's tag, so recycled rows skip the
 * lookups. The adapter keeps the parent ScheduleFragment of the fragment it is given. It uses that
 * fragment as the click listener for several row views and reads the camera and scribe feature
 * flags from it. getView fills the holder, then hands the scribe button to bindScribeButton and
 * the notes text to bindNotes. bindNotes may schedule expandOnEllipsis, which checks the laid-out
 * text later and shows a more-text icon when the notes are cut.
 */
package app.schedule.list;

import android.content.Context;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.clinical.format.ScheduleViewHelper;
import app.util.AppUtils;
import app.util.ServerConfig;

import com.cynelix.emobile.R;
import com.cynelix.emobile.module.schedule.ScheduleFragment;
import com.cynelix.emobile.module.scribe.ScribeMainActivity;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.utilities.DateHelper;

import java.util.List;

public class ScheduleListAdapter extends ArrayAdapter<Schedule> {

    /**
     * Parent of the fragment passed to the constructor, cast to ScheduleFragment. The cast throws
     * ClassCastException if that parent is another type. getView calls methods on this field for
     * every non-null schedule, so the given fragment must sit inside a ScheduleFragment.
     */
    public final ScheduleFragment fragment;

    public final LayoutInflater inflater;

    /**
     * Also passed to the superclass. getCount, getItem and getView all read rows from this field,
     * and getCount and getItem treat a null list as empty.
     */
    public List<Schedule> schedules;

    public ScheduleListAdapter(Context context, List<Schedule> objects, Fragment fragment) {
        super(context, 0, objects);
        this.schedules = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = (ScheduleFragment) fragment.getParentFragment();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids do not distinguish rows.
        return 0;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView never asks getView for a row in that case.
        return this.schedules != null ? this.schedules.size() : 0;
    }

    @Override
    public Schedule getItem(int position) {

        // Positions outside the list throw from List.get rather than returning null.
        return this.schedules != null ? this.schedules.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ScheduleRowHolder holder;
        // Only a freshly inflated row pays for the findViewById lookups. The holder is stored as
        // the view's tag so a recycled convertView gets it back in the else branch.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_schedule, null);
            final TextView patientName = (TextView) view.findViewById(R.id.scheduleListName);
            TextView reason = (TextView) view.findViewById(R.id.scheduleListSubject);
            TextView time = (TextView) view.findViewById(R.id.scheduleListTime);
            TextView visitType = (TextView) view.findViewById(R.id.schedulePEN);
            TextView conLabel = (TextView) view.findViewById(R.id.scheduleCON);
            TextView facilityName = (TextView) view.findViewById(R.id.scheduleListFacilityName);
            ImageView encounterButton = (ImageView) view.findViewById(R.id.scheduleOpenCamera);
            ImageView detailsButton = (ImageView) view.findViewById(R.id.ivNewTelEncSchedule);
            ImageView scribeButton = (ImageView) view.findViewById(R.id.scribeBtn);
            ImageView scribeDocumentedButton = (ImageView) view.findViewById(R.id.scribeDocumentedBtn);
            ImageView callerButton = (ImageView) view.findViewById(R.id.scheduleCaller);
            TextView notesText = (TextView) view.findViewById(R.id.scheduleListNotes);
            ImageView moreTextIcon = (ImageView) view.findViewById(R.id.scheduleMoreText);
            ImageView lockIcon = (ImageView) view.findViewById(R.id.lockUnlockIcon);
            TextView visitStatusText = (TextView) view.findViewById(R.id.tvVisitStatusSchList);
            ImageView patientStatusIcon = (ImageView) view.findViewById(R.id.ivPatientTVStatus);
            ImageButton solteVanButton = (ImageButton) view.findViewById(R.id.ibStartSolteVan);
            holder = new ScheduleRowHolder(patientName, reason, time, visitType, conLabel, facilityName, encounterButton,
                    detailsButton, scribeButton, scribeDocumentedButton, callerButton, notesText, moreTextIcon, lockIcon, visitStatusText,
                    patientStatusIcon, solteVanButton);
            view.setTag(holder);
        } else {
            holder = (ScheduleRowHolder) view.getTag();
        }
        // Reads the list directly rather than through getItem. This is reachable only when
        // getCount saw a non-null list.
        Schedule schedule = schedules.get(position);
        if (schedule != null) {
            holder.patientName.setText(schedule.getPatientName());
            // The schedule is set as the tag so the shared fragment listener can tell which row's
            // name was tapped.
            holder.patientName.setOnClickListener(fragment);
            holder.patientName.setTag(schedule);
            holder.reason.setText(schedule.getReason());
            // The match ignores case, so "CON" or "con" shows the dedicated label and hides the
            // visit type text. Any other value, for example "PEN", is shown as text instead.
            if ("CON".equalsIgnoreCase(schedule.getVisitType())) {
                holder.conLabel.setVisibility(View.VISIBLE);
                holder.visitType.setVisibility(View.GONE);
            } else {
                holder.conLabel.setVisibility(View.GONE);
                holder.visitType.setVisibility(View.VISIBLE);
                holder.visitType.setText(schedule.getVisitType());
            }
            ScheduleViewHelper.getInstance().setPatientSolteVanStatus(holder.patientStatusIcon, schedule, ServerConfig.getUserName());
            // The start time is converted from DateHelper FORMAT_6 to FORMAT_7 for display.
            String time = DateHelper.getInstance().convertDate(schedule.getStartTime(), DateHelper.ECWDATEFORMATS.FORMAT_6, DateHelper.ECWDATEFORMATS.FORMAT_7);
            holder.time.setText(time);
            // An empty status clears the text, so a recycled row does not keep the previous
            // schedule's status.
            if (!TextUtils.isEmpty(schedule.getStatus())) {
                holder.visitStatusText.setText(schedule.getStatus());
            } else {
                holder.visitStatusText.setText("");
            }
            holder.facilityName.setText(schedule.getFacilityName());
            // When the camera is enabled, a new CameraOptionHandler carrying this row's encounter
            // and patient ids replaces any listener left from the row's previous schedule.
            if (fragment.isCameraEnabled()) {
                holder.encounterButton.setVisibility(View.VISIBLE);
                holder.encounterButton.setOnClickListener(fragment.new CameraOptionHandler(schedule.getEncounterId(), schedule.getPatientId()));
            } else {
                holder.encounterButton.setVisibility(View.GONE);
            }
            // Shares the fragment as listener with the name view. Again the schedule tag
            // identifies the row.
            holder.detailsButton.setOnClickListener(fragment);
            holder.detailsButton.setTag(schedule);

            // Must run before the tele-visit check below, which reads the scribe button visibility
            // that this call sets for the current schedule.
            bindScribeButton(holder, schedule);

            // The tele-visit button is only handled when the scribe button is hidden
            if (holder.scribeButton.getVisibility() != View.VISIBLE) {
                ScheduleViewHelper.getInstance().showHideStartSolteVanBtn(holder.solteVanButton, schedule, ServerConfig.getUserName(), fragment);
            }
            // A scribeNotesId of 0 hides the documented-scribe icon; any other value shows it.
            holder.scribeDocumentedButton.setVisibility(schedule.getScribeNotesId() == 0 ? View.GONE : View.VISIBLE);
            // An encLock of 0 picks the unlocked drawable; any other value picks the locked one.
            holder.lockIcon.setBackgroundResource(schedule.getEncLock() == 0 ? R.drawable.unlocked_dark : R.drawable.locked_dark);

            // bindNotes calls length() on this value, so it must not be null.
            String notes = AppUtils.defaultIfEmpty(schedule.getGeneralNotes(), "");
            bindNotes(holder, notes);

            holder.callerButton.setOnClickListener(fragment);
            // This tag is the phone string, not the Schedule. The fragment's click handling
            // therefore sees a different tag type depending on which view was clicked.
            holder.callerButton.setTag(schedule.getuPhone());
        }

        return view;

    }

    /**
     * Shows the scribe button only when AppUtils.isEnabledWithPositiveCount accepts the fragment's
     * scribe, speech and MModal flags; otherwise the button is hidden. When it is shown,
     * ScribeMainActivity.isNoteUnsaved for the row's encounter chooses between the error drawable
     * and the normal mic drawable.
     */
    public final void bindScribeButton(ScheduleRowHolder holder, Schedule schedule) {
        boolean scribeEnabled = fragment.isScribeEnabled();
        if (AppUtils.isEnabledWithPositiveCount(scribeEnabled, fragment.getSpeechEnabled(), fragment.getMModalEnabled())) {
            if (ScribeMainActivity.isNoteUnsaved(fragment.getSpeechEnabled(), fragment.getMModalEnabled(), schedule.getEncounterId())) {
                holder.scribeButton.setBackgroundResource(R.drawable.ic_scribe_error);
            } else {
                holder.scribeButton.setBackgroundResource(R.drawable.scribe_landing_collapsible_mic);
            }
            holder.scribeButton.setVisibility(View.VISIBLE);
            // The listener receives the row's schedule together with the whole adapter list.
            holder.scribeButton.setOnClickListener(fragment.new ScribeClickListener(schedule, schedules));
        } else {
            holder.scribeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Text longer than 35 characters is forced to one line with an end ellipsis. expandOnEllipsis
     * then decides whether the more-text icon appears. For example, 36 characters goes to that
     * check, while 35 characters hides the icon straight away.
     */
    public final void bindNotes(ScheduleRowHolder holder, String notes) {
        holder.notesText.setText(notes);
        if (!"".equals(notes) && notes.length() > 35) {
            holder.notesText.setSingleLine(true);
            holder.notesText.setEllipsize(TextUtils.TruncateAt.END);
            expandOnEllipsis(holder.notesText, holder.moreTextIcon);
        } else {
            holder.moreTextIcon.setVisibility(View.GONE);
        }
    }

    // Show collapsible option for cut text
    public final void expandOnEllipsis(final TextView textView, final ImageView moreTextIcon) {
        // The check waits 300 ms on a Handler tied to the calling thread's Looper, because a
        // TextView has no Layout until it has been laid out. If the layout is still null when the
        // Runnable runs, the icon is left as it is.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Layout layout = textView.getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if (lines > 0) {
                        // The text is single-line here, so the last line is the only line, and a
                        // positive ellipsis count means the notes were cut.
                        int ellipsisCount = layout.getEllipsisCount(lines - 1);
                        if (ellipsisCount > 0) {
                            moreTextIcon.setClickable(true);
                            // The expand listener gets the full text of the TextView, and the
                            // TextView itself is kept as the icon's tag.
                            moreTextIcon.setOnClickListener(getFragment(ScheduleListAdapter.this).new ExpandTextListener(textView.getText().toString(), false));
                            moreTextIcon.setVisibility(View.VISIBLE);
                            moreTextIcon.setTag(textView);
                        } else {
                            moreTextIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, 300);
    }

    /**
     * Static accessor that returns the adapter's fragment field. The anonymous Runnable in
     * expandOnEllipsis uses it.
     */
    public static ScheduleFragment getFragment(ScheduleListAdapter adapter) {
        return adapter.fragment;
    }

    /**
     * View references found once per inflated row and reused each time the row is rebound to
     * another schedule.
     */
    public static class ScheduleRowHolder {
        public final TextView patientName;
        public final TextView conLabel;
        public final TextView visitStatusText;
        public final TextView facilityName;
        public final ImageView encounterButton;
        public final ImageView detailsButton;
        public final ImageView scribeButton;
        public final ImageView scribeDocumentedButton;
        public final ImageView callerButton;
        public final TextView notesText;
        public final ImageView moreTextIcon;
        public final ImageView lockIcon;
        public final TextView reason;
        public final TextView time;
        public final TextView visitType;
        public final ImageView patientStatusIcon;
        public final ImageButton solteVanButton;

        public ScheduleRowHolder(TextView patientName, TextView reason, TextView time, TextView visitType, TextView conLabel, TextView facilityName,
                          ImageView encounterButton, ImageView detailsButton, ImageView scribeButton, ImageView scribeDocumentedButton,
                          ImageView callerButton, TextView notesText, ImageView moreTextIcon, ImageView lockIcon, TextView visitStatusText,
                          ImageView patientStatusIcon, ImageButton solteVanButton) {
            this.conLabel = conLabel;
            this.visitStatusText = visitStatusText;
            this.facilityName = facilityName;
            this.encounterButton = encounterButton;
            this.detailsButton = detailsButton;
            this.scribeButton = scribeButton;
            this.scribeDocumentedButton = scribeDocumentedButton;
            this.callerButton = callerButton;
            this.notesText = notesText;
            this.moreTextIcon = moreTextIcon;
            this.lockIcon = lockIcon;
            this.patientName = patientName;
            this.reason = reason;
            this.time = time;
            this.visitType = visitType;
            this.patientStatusIcon = patientStatusIcon;
            this.solteVanButton = solteVanButton;
        }
    }

}
