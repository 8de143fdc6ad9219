/*
 * An activity that lets the user add a note and choose an assignee, then returns the trimmed note
 * and the assignee id to its caller as the activity result. onCreate picks a layout with or
 * without the speech bar, shows the existing notes and the patient identifier, preselects the
 * assignee whose id matches the numeric user name, and attaches a length and character watcher to
 * the note field. Tapping the assignee label opens a single-choice dialog that updates
 * selectedIndex, assignedToId and the label together. The send action refuses to return until an
 * assignee is chosen, then sets RESULT_OK and finishes.
 */
package com.cynelix.emobile.module.reviewpn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.core.AppState;
import app.patientidentifier.PatientIdentifierBinder;
import app.util.AppUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.PatternTextWatcher;
import app.util.ServerConfig;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.ixnotec.speechanywhere.SessionEventListener;
import com.ixnotec.speechanywhere.VuiController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewPNAddNotes extends ParentActivity implements View.OnClickListener, SessionEventListener,
		HintDisplay {

	public static final String TAG = ReviewPNAddNotes.class.getSimpleName();

	public TextView assignToView;
	/**
	 * Index into assignedToList of the chosen assignee; -1 means none is chosen, and send is
	 * blocked while it stays -1.
	 */
	public int selectedIndex = -1;
	public int assignedToId;
	public EditText notesEditText;
	public List<AssignedTo> assignedToList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Set first so that every early exit (back, restored state, an exception) reports a
			// cancel; only the send action replaces it with RESULT_OK.
			setResult(RESULT_CANCELED);

			// With the speech bar layout, its VuiController is handed to the application;
			// onDestroy closes it again on both paths.
			if ("yes".equalsIgnoreCase(((EmobileApplication)getApplication()).getSpeechBarValue())) {
				setContentView(R.layout.review_pn_add_notes_speech_bar_view);
				((EmobileApplication)getApplication()).setVuiController((VuiController)findViewById(R.id.vuiControllerPNAddNotes));
			} else {
				setContentView(R.layout.review_pn_add_notes);
			}

			final LayoutInflater inflator = this.getLayoutInflater();
			final View actionBarView = inflator.inflate(R.layout.custom_actionbar_new_detail_view, null);
			TextView titleView = (TextView) actionBarView.findViewById(R.id.sherlockTitleDetail);
			titleView.setText(R.string.add_notes);
			AppUtils.setCustomDetailActionBar(actionBarView, this);

			findViewById(R.id.actionBarSend).setOnClickListener(this);

			// A restored instance is not rebuilt: it finishes at once with the cancel result. The
			// action bar has already been set up by this point.
			if (savedInstanceState != null) {
				finish();
				return;
			}

			String notes = "";
			PatientIdentifierDetail ptIdentifier = null;

			Bundle extras = getIntent().getExtras();

			if (extras != null) {
				notes = extras.getString("existingNotes");
			}

			if (extras != null && extras.containsKey("tag_patient_identifier")) {
				ptIdentifier = extras.getParcelable("tag_patient_identifier");
			}

			View profileImageView = findViewById(R.id.viewPtIdentifierReviewPNAddNotes);
			PatientIdentifierBinder.getInstance().bindView(profileImageView, ptIdentifier, false,
					null);

			assignToView = (TextView) findViewById(R.id.rPNAssignToTV);
			TextView existingNotes = (TextView) findViewById(R.id.reviewPNExistingNotes);
			existingNotes.setText(notes);

			assignToView.setVisibility(android.view.View.VISIBLE);
			assignToView.setOnClickListener(this);

			assignedToList = AppState.getInstance().getAssignedToList();
			int assignedToListLength = assignedToList.size();

			String displayName = null;
			assignedToId = AppUtils.parseIntOrZero(ServerConfig.getUserName(), TAG);
			// Each match overwrites the last one, so with duplicate ids the last entry wins.
			// Example: ids [7, 12] and user name "12" give selectedIndex 1 and show the second
			// name. With no match, the label stays empty and selectedIndex stays -1.
			for (int i = 0; i < assignedToListLength; i++) {
				AssignedTo assignedTo = assignedToList.get(i);
				if (assignedTo.getId() == assignedToId) {
					selectedIndex = i;
					displayName = assignedTo.getName();
				}
			}

			assignToView.setText(displayName);

			notesEditText = (EditText) findViewById(R.id.pnAssignedToAddNotes);

			// Must run after notesEditText is assigned, because the watcher is attached to that
			// field.
			applyTruncationWatcher(notes);

		} catch (final Exception e) {

			// Any failure during setup closes the activity, and the caller sees RESULT_CANCELED.
			AppLogger.logError(e, TAG, "Error occur in onCreate method.");
			Log.e(TAG, "Error occur in onCreate method.", e);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		((EmobileApplication)getApplication()).closeVuiController();
		assignToView = null;
		assignedToList = null;
		notesEditText = null;
		super.onDestroy();
	}

	/**
	 * Collects form fields into a map.
	 */
	public final Map<String, String> collectFormFields() {
		// Holds one entry: the current note text under "addNotesET", which is passed to the
		// parent's back handling.
		final Map<String, String> fields = new HashMap<String, String>(1);
		fields.put("addNotesET", getViewText(R.id.pnAssignedToAddNotes));
		return fields;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed(collectFormFields());
	}

	/**
	 * Shows a dialog to choose whom the note is assigned to.
	 */
	public final void showAssignToDialog() {

		// Dialog positions are used as indexes into assignedToList, so this names array must have
		// the same order and length as that list.
		final String[] array = AppState.getInstance().getAssignedToNames();

		final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).setTitle(R.string.assign_to)
				.setSingleChoiceItems(array, selectedIndex, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						selectedIndex = which;
						assignedToId = assignedToList.get(which).getId();
						final String name = assignedToList.get(which).getName();
						assignToView.setText(name);
						dialog.dismiss();
					}
				});

		builder.show();

	}

	@Override
	public void onClick(final View v) {

		if (v.getId() == R.id.actionBarSend) {
			// The assignee check is skipped when the label reference is null, for example after
			// onDestroy has cleared it.
			if (assignToView != null) {

				String assignToStr = assignToView.getText().toString();
				assignToStr = AppUtils.trimSafe(assignToStr);
				// No selected index, or the label still showing the "select" placeholder, means no
				// assignee has been chosen, so sending is blocked.
				if (selectedIndex < 0 || "select".equalsIgnoreCase(assignToStr)) {
					Toast.makeText(this, R.string.please_select_assign_to, Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}

			String allNotes = notesEditText.getText().toString();

			allNotes = AppUtils.trimSafe(allNotes);

			Intent intent = new Intent();
			intent.putExtra("addedNotes", allNotes);
			intent.putExtra("assignedToID", assignedToId);
			// finish() does not stop this method, so the application reset below still runs
			// afterwards.
			setResult(RESULT_OK, intent);
			finish();
			((EmobileApplication)getApplication()).resetShowPinDialog();
		} else if (v.getId() == R.id.rPNAssignToTV) {
			showAssignToDialog();
		}
	}

	/* Apply validation on Notes */
	public final void applyTruncationWatcher(final String notes) {
	    AppState session = AppState.getInstance();
		if (session.getConfiguration().isDataTruncationEnable()) {
			List<ValidationData> list = session.getValidationData().getReviewPNNotes();
			// Each matching validation rule adds its own watcher and overwrites the field's tag.
			for (ValidationData vd : list) {
				if (FieldValidationHelper.matchesValidation("notes", vd)) {
					// The limit is shared with the existing notes. Example: a max length of 500
					// with 120 characters of trimmed existing notes leaves 380 characters for new
					// text.
					final int maxLength = vd.getMaxLength() - AppUtils.trimSafe(notes).length();
					notesEditText.addTextChangedListener(new PatternTextWatcher(maxLength,
                            vd.getSpecialCharPattern(), notesEditText, this));
					notesEditText.setTag(findViewById(R.id.tvReviewPNNotesEV));
				}
			}
		}
	}

	@Override
	public void showHintAt(EditText editText, int maxLength) {
		FieldValidationHelper.showErrorHint(getString(R.string.max_length_message, maxLength),
				editText);
	}

	@Override
	public void showHint(EditText editText, String specialCharPattern) {
		FieldValidationHelper.showErrorHint(
				getString(R.string.invalid_char_message, specialCharPattern), editText);
	}
}
