/*
 * Fills one schedule list row from a single Schedule entry, reusing a recycled row view when one
 * is given. createView inflates the layout once, caches its subviews in a ViewHolder stored as the
 * view's tag, then rebinds text, visibility and click handlers on every call. The ScheduleFragment
 * passed in is both the click listener for several buttons and the source of the camera and scribe
 * feature flags. The notes expander is decided later, on a delayed callback, because ellipsizing
 * is only known once the text has been laid out.
 */
package app.schedule.list;

import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.clinical.format.ScheduleViewHelper;
import app.ui.widgets.RowItem;
import app.util.AppUtils;
import app.util.ServerConfig;
import app.util.ViewFactory;

import com.cynelix.emobile.R;
import com.cynelix.emobile.module.schedule.ScheduleFragment;
import com.cynelix.emobile.module.scribe.ScribeMainActivity;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.utilities.ListRowType;

import java.util.List;

/**
 * Row factory whose view-type id comes from ListRowType rather than a layout resource; getItem
 * hands back the bound schedule.
 */
public class ScheduleRow implements ViewFactory {
    public final Schedule schedule;
    public final LayoutInflater inflater;
    public final boolean showPatientName;
    /**
     * Used both as a plain click listener and as the outer instance for the fragment's inner
     * listener classes created per bind.
     */
    public final ScheduleFragment listener;
    /**
     * Passed unchanged to the scribe click listener together with the single schedule.
     */
    public final List<Schedule> schedules;

    public ScheduleRow(final RowItem schedule, final LayoutInflater inflater,
                       final boolean showPatientName, final ScheduleFragment listener,
                       final List<Schedule> schedules) {
        // The row item must actually be a Schedule, otherwise this cast throws ClassCastException.
        this.schedule = (Schedule) schedule;
        this.inflater = inflater;
        this.showPatientName = showPatientName;
        this.listener = listener;
        this.schedules = schedules;
    }

    public RowItem getItem() {
        return schedule;
    }

    @Override
    public int getLayoutId() {
        // Returns the enum ordinal, so reordering ListRowType changes the value reported here.
        return ListRowType.DATA_ROW.ordinal();
    }

    @Override
    public View createView(final View convertView) {
        View view;
        ViewHolder holder;

        // A recycled view must have been built by this method, since its tag is cast straight to
        // ViewHolder.
        if (convertView == null) {
            view = (ViewGroup) inflater.inflate(R.layout.list_item_schedule, null);
            // Arguments are positional and must follow the ViewHolder constructor order:
            // scheduleCON becomes conLabel, schedulePEN becomes visitType, and the status text
            // comes before the status icon.
            holder = new ViewHolder((TextView) view.findViewById(R.id.scheduleListName),
                    (TextView) view.findViewById(R.id.scheduleListSubject),
                    (TextView) view.findViewById(R.id.scheduleListTime),
                    (TextView) view.findViewById(R.id.scheduleCON),
                    (TextView) view.findViewById(R.id.schedulePEN),
                    (TextView) view.findViewById(R.id.scheduleListFacilityName),
                    (ImageView) view.findViewById(R.id.scheduleOpenCamera),
                    (ImageView) view.findViewById(R.id.ivNewTelEncSchedule),
                    (ImageView) view.findViewById(R.id.scribeBtn),
                    (ImageView) view.findViewById(R.id.scribeDocumentedBtn),
                    (ImageView) view.findViewById(R.id.scheduleCaller),
                    (TextView) view.findViewById(R.id.scheduleListNotes),
                    (ImageView) view.findViewById(R.id.scheduleMoreText),
                    (ImageView) view.findViewById(R.id.lockUnlockIcon),
                    (TextView) view.findViewById(R.id.tvVisitStatusSchList),
                    (ImageView) view.findViewById(R.id.ivPatientTVStatus),
                    (ImageButton) view.findViewById(R.id.ibStartSolteVan));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        if (showPatientName) {
            holder.patientName.setText(schedule.getPatientName());
            holder.patientName.setOnClickListener(listener);
            // The schedule is stored as the tag so the shared fragment listener can tell which
            // row's name was tapped.
            holder.patientName.setTag(schedule);
        }

        holder.reason.setText(schedule.getReason());

        // The visit type is compared without regard to case; both branches set both visibilities
        // so a recycled row never shows the label and the type together.
        if ("CON".equalsIgnoreCase(schedule.getVisitType())) {
            holder.conLabel.setVisibility(View.VISIBLE);
            holder.visitType.setVisibility(View.GONE);
        } else {
            holder.conLabel.setVisibility(View.GONE);
            holder.visitType.setVisibility(View.VISIBLE);
            holder.visitType.setText(schedule.getVisitType());
        }
        ScheduleViewHelper.getInstance().setPatientSolteVanStatus(
                holder.visitStatusIcon, schedule, ServerConfig.getUserName());
        holder.facilityName.setText(schedule.getFacilityName());
        holder.time.setText(schedule.getDisplayStartTime());

        // TextUtils.isEmpty also covers null, and the explicit empty text clears any status left
        // from the row's previous use.
        if (!TextUtils.isEmpty(schedule.getStatus())) {
            holder.status.setText(schedule.getStatus());
        } else {
            holder.status.setText("");
        }

        if (listener.isCameraEnabled()) {
            holder.openCameraButton.setVisibility(View.VISIBLE);
            // A new handler is created on every bind, carrying this row's encounter and patient
            // ids.
            holder.openCameraButton.setOnClickListener(listener.new CameraOptionHandler(
                    schedule.getEncounterId(), schedule.getPatientId()));
        } else {
            holder.openCameraButton.setVisibility(View.GONE);
        }

        holder.moreButton.setOnClickListener(listener);
        // The more button's tag is the schedule, whereas the call button's tag below is just the
        // phone string.
        holder.moreButton.setTag(schedule);


        // Must run before the visibility check below, because this call decides whether the scribe
        // button is shown.
        bindScribeButton(holder);

        if(holder.scribeButton.getVisibility() != View.VISIBLE) {
            // Tele visit button is only set up when the scribe button is hidden
            ScheduleViewHelper.getInstance().showHideStartSolteVanBtn(
                    holder.solteVanButton, schedule, ServerConfig.getUserName(), listener);
        }

        // A scribe notes id of zero means no documented note, so the icon is hidden; any other
        // value shows it.
        holder.scribeDocumentedIcon.setVisibility(schedule.getScribeNotesId() == 0 ? View.GONE : View.VISIBLE);

        // An encounter lock value of zero picks the unlocked drawable; every other value picks the
        // locked one.
        holder.lockIcon.setBackgroundResource(schedule.getEncLock() == 0 ?
                R.drawable.unlocked_dark : R.drawable.locked_dark);

        holder.callButton.setOnClickListener(listener);
        holder.callButton.setTag(schedule.getuPhone());
        final String notes = AppUtils.trimSafe(schedule.getGeneralNotes());
        bindNotes(holder, notes);
        return view;
    }

    /**
     * Shows the scribe button only when AppUtils approves the three fragment flags; the icon turns
     * to the error drawable when ScribeMainActivity reports an unsaved note for this encounter.
     */
    public final void bindScribeButton(final ViewHolder holder) {
        if(AppUtils.isEnabledWithPositiveCount(listener.isScribeEnabled(), listener.getSpeechEnabled(),
                listener.getMModalEnabled())) {

            if (ScribeMainActivity.isNoteUnsaved(listener.getSpeechEnabled(),
                    listener.getMModalEnabled(), schedule.getEncounterId())) {
                holder.scribeButton.setBackgroundResource(R.drawable.ic_scribe_error);
            } else {
                holder.scribeButton.setBackgroundResource(R.drawable.scribe_landing_collapsible_mic);
            }

            holder.scribeButton.setVisibility(View.VISIBLE);
            holder.scribeButton.setOnClickListener(listener.new ScribeClickListener(
                    schedule, schedules));
        } else {
            holder.scribeButton.setVisibility(View.GONE);

        }
    }

    /**
     * notesText must not be null, since its length is read. Example: a 20-character note hides the
     * expander at once, while a 40-character note is forced onto one ellipsized line and the
     * expander check is scheduled.
     */
    public final void bindNotes(final ViewHolder holder, final String notesText) {
        holder.notes.setText(notesText);
        // An empty string already satisfies the length test; anything up to 35 characters is
        // treated as short enough to need no expander.
        if ("".equals(notesText) || notesText.length() <= 35) {
            holder.moreNotesIcon.setVisibility(View.GONE);
        } else {
            holder.notes.setSingleLine(true);
            holder.notes.setEllipsize(TextUtils.TruncateAt.END);
            showNotesExpander(holder.notes, holder.moreNotesIcon);
        }
    }

    /**
     * The Handler is bound to the calling thread's Looper, so this must be called on a thread that
     * has one, which holds when it runs during list binding on the UI thread.
     */
    public final void showNotesExpander(final TextView notes, final ImageView moreNotesIcon) {
        new Handler().postDelayed(new Runnable() {  // Checked after 300 ms, once the text has a layout
            @Override
            public void run() {
                final Layout layout = notes.getLayout();
                // If the text still has no layout after the delay, the icon keeps its current
                // state.
                if (layout != null) {
                    final int lines = layout.getLineCount();
                    if (lines > 0) {
                        final int ellipseCount = layout.getEllipsisCount(lines - 1);
                        if (ellipseCount > 0) {
                            moreNotesIcon.setClickable(true);
                            moreNotesIcon.setOnClickListener(
                                    listener.new ExpandTextListener(notes.getText().toString(),
                                            false));
                            moreNotesIcon.setVisibility(View.VISIBLE);
                            // Tagging the icon with the notes view lets handlers reach the
                            // TextView from the icon.
                            moreNotesIcon.setTag(notes);
                        } else {
                            // need to get rid of button
                            moreNotesIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, 300);
    }

    /**
     * Maintains state in sub views for easy updating.
     */
    public static class ViewHolder {
        public final TextView patientName;
        public final TextView reason;
        public final TextView time;
        public final TextView conLabel;
        public final TextView visitType;
        public final TextView facilityName;
        public final TextView notes;
        public final ImageView openCameraButton;
        public final ImageView moreButton;
        public final ImageView scribeButton;
        public final ImageView scribeDocumentedIcon;
        public final ImageView callButton;
        public final ImageView moreNotesIcon;
        public final ImageView lockIcon;
        public final ImageView visitStatusIcon;
        public final TextView status;
        /**
         * The only ImageButton in the holder; every other button here is an ImageView.
         */
        public final ImageButton solteVanButton;

        /**
         * Parameter order differs from the field order: notes comes after callButton, and status
         * comes before visitStatusIcon, matching the call in createView.
         */
        public ViewHolder(final TextView patientName, final TextView reason, final TextView time,
                          final TextView conLabel, final TextView visitType, final TextView facilityName,
                          final ImageView openCameraButton, final ImageView moreButton, final ImageView scribeButton,
                          final ImageView scribeDocumentedIcon, final ImageView callButton, final TextView notes,
                          final ImageView moreNotesIcon, final ImageView lockIcon, final TextView status,
                          final ImageView visitStatusIcon, final ImageButton solteVanButton) {
            this.patientName = patientName;
            this.reason = reason;
            this.time = time;
            this.conLabel = conLabel;
            this.visitType = visitType;
            this.facilityName = facilityName;
            this.openCameraButton = openCameraButton;
            this.moreButton = moreButton;
            this.scribeButton = scribeButton;
            this.scribeDocumentedIcon = scribeDocumentedIcon;
            this.callButton = callButton;
            this.notes = notes;
            this.moreNotesIcon = moreNotesIcon;
            this.lockIcon = lockIcon;
            this.status = status;
            this.visitStatusIcon = visitStatusIcon;
            this.solteVanButton = solteVanButton;
        }
    }
}
