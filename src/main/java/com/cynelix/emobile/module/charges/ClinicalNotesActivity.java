/*
 * Shows a patient's clinical notes as a paged list, lets the user add a note or delete their own
 * notes, and can drive both actions by voice. onCreate picks a layout from two application
 * settings (a speech bar, a toolbar, or neither), reads patientId from the intent and fetches the
 * first page from offset 0. Every server call runs through RequestTask with this activity as
 * callback, and onResult routes the result by its type: a parsed AllClinicalNotesResponse goes to
 * the list handler, a plain String goes to the save/delete handler. The save/delete handler tells
 * a save from a delete by the isSaving flag, which is set just before each request starts. Paging
 * state is kept in noteOffset, hasMoreNotes and isLoadingMore, and the load-more footer is added
 * or removed along with hasMoreNotes. Recognized voice commands only perform clicks on the save
 * and load-more buttons, so they follow the same code path as touch.
 */
package com.cynelix.emobile.module.charges;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.core.AppState;
import app.mmodal.MModalSpeechHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.ui.widgets.ActionItem;
import app.ui.widgets.ActionPopupWindow;
import app.ui.widgets.OnLoadMoreListener;
import app.ui.widgets.ShowMoreClickListener;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.PatternTextWatcher;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.charges.AllClinicalNotesResponse;
import com.cynelix.emobile.pojo.charges.ClinicalNote;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.view.CustomListView;
import com.talmezo.mobile.MMEditingCommand;
import com.talmezo.mobile.MMHelp;
import com.talmezo.mobile.MMHelpEntry;
import com.talmezo.mobile.MMResultObject;
import com.talmezo.mobile.MMSpeechEdit;
import com.talmezo.mobile.MMSpeechEditProtocol;
import com.talmezo.mobile.MMToolbar;
import com.ixnotec.speechanywhere.CommandSet;
import com.ixnotec.speechanywhere.VuiController;
import com.ixnotec.speechanywhere.VuiControllerEventListener;
import com.ixnotec.speechanywhere.internal.r;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the network task callback, the click handler for the save button and the load-more
 * footer, a listener for both speech frameworks, the long-click handler for list rows, the popup
 * action listener and the hint display for the notes field's validation watcher.
 */
public class ClinicalNotesActivity extends ParentActivity implements TaskCallback,
        View.OnClickListener, OnLoadMoreListener, VuiControllerEventListener, MMSpeechEditProtocol,
        AdapterView.OnItemLongClickListener, ActionPopupWindow.ActionSelectedListener, HintDisplay {

    public static final String TAG = ClinicalNotesActivity.class.getSimpleName();
    public LayoutInflater inflater;

    public CustomListView notesListView;
    /**
     * Page size. It is sent as the "end" request parameter and is also the threshold in
     * doneLoading, where a page of exactly 10 notes is taken to mean more may follow.
     */
    private static final int maxClinicalNotesToFetch = 10;
    /**
     * Backing list for the adapter. It grows page by page and is cleared before every full
     * refetch; onDestroy sets it to null.
     */
    public List<ClinicalNote> clinicalNotes = new ArrayList<ClinicalNote>();
    public ClinicalNotesAdapter adapter = null;

    public String patientId = "";
    public View loadMoreFooter;
    /**
     * hasMoreNotes is true only while the load-more footer is attached. isSaving lets
     * handleSaveOrDeleteResponse tell a save result from a delete result, since both requests
     * answer with a plain String.
     */
    public boolean hasMoreNotes, isSaving = false;
    /**
     * Start index of the next page to fetch. It advances by the page size only after a full page
     * arrives, so after two full pages it is 20.
     */
    public int noteOffset = 0;
    /**
     * Set while a load-more request is in flight. It is cleared when a list response arrives, and
     * onError2 reads it to decide whether to restore the footer.
     */
    private boolean isLoadingMore = false;
    public EditText notesEditText = null;
    /**
     * Text of the last long-pressed row, kept until the popup action is chosen.
     */
    public String selectedNoteText = "";
    public RelativeLayout mModalToolbarLayout = null;
    public MMSpeechEdit speechEdit = null;
    public ActionPopupWindow popupMenu;

    /**
     * Must run after setContentView. The scroll view gets height 0 and weight 1 so it takes only
     * the space left over, which keeps the toolbar appended at the end of llClinicalNotesMainView
     * on screen.
     */
    public final void addMModalToolbar() {
        try {
            final LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);

            findViewById(R.id.svAllProviderNotes).setLayoutParams(
                    scrollViewParams);

            mModalToolbarLayout = (RelativeLayout) MModalSpeechHelper
                    .getToolbarView(this);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    MModalSpeechHelper.getToolbarHeight(this));

            mModalToolbarLayout.setLayoutParams(layoutParams);

            // Android throws IllegalStateException when a view that already has a parent is added
            // again, so the toolbar view is first detached from any earlier parent.
            final ViewGroup parent = (ViewGroup) mModalToolbarLayout.getParent();
            if (null != parent) {
                parent.removeView(mModalToolbarLayout);
            }

            final ViewGroup mModalLayout = (ViewGroup) findViewById(R.id.llClinicalNotesMainView);
            mModalLayout.addView(mModalToolbarLayout);

        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error in addMModalToolBarIntoLayout Method");
            Log.e(TAG, "Error in addMModalToolBarIntoLayout method.", e);
        }
    }

    /**
     * Resets paging to the first page and empties the list, so the next fetch rebuilds it from
     * offset 0. The footer is left alone, so callers remove it themselves.
     */
    public final void clearClinicalNotes() {
        AppLogger.log(TAG, "clearLoadMoreSettings called.");
        hasMoreNotes = false;
        noteOffset = 0;
        if (clinicalNotes != null)
            clinicalNotes.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Depends on mModalToolbarLayout from addMModalToolbar. If that is still null, the exception
     * is caught and logged and speechEdit stays null. Setting the delegate routes recognized
     * grammar values to grammarResult. The grammar name passed here is the one onDestroy removes.
     */
    public final void connectMModalSpeechBar() {
        try {
            MMToolbar toolBar = (MMToolbar) mModalToolbarLayout.findViewById(R.id.mmModalToolbarView);
            EditText editText = (EditText) findViewById(R.id.clinicalNotesET);
            speechEdit = MModalSpeechHelper.attachSpeechEditWithGrammar(toolBar, editText,
                    "MModal_ClinicalNotesCommands", "MModal_ClinicalNotesCommands.jsgf", getMModalHelp(),
                    true, getApplicationContext());
            speechEdit.delegate = this;
        } catch (Exception exception) {
            AppLogger.logError(exception, TAG, "Error in connectWithMModalSpeechBar Method");
            Log.e(TAG, "Error in connectWithMModalSpeechBar method.", exception);
        }
    }

    @Override
    public void networkRestored() {
    }

    @Override
    public void networkDown() {
    }

    @Override
    public void lostRecognizerConnection() {
    }

    @Override
    public void audioRouteChangedTo(String audioDestination) {
    }

    @Override
    public void failedToLoadRecognizer() {
    }

    @Override
    public void localRecognizerAvailable() {
    }

    @Override
    public void recognizerReady() {
    }

    @Override
    public void fallingBackToLocalRecognizer() {
    }

    @Override
    public void fallingBackToLocalRecognizerUnavailable() {
    }

    @Override
    public void fallingBackToRemoteRecognizer() {
    }

    @Override
    public void remoteFailingOver() {
    }

    @Override
    public void selectDictationField(String fieldId) {
    }

    @Override
    public void onProcessingStarted(View view) {
    }

    @Override
    public void onProcessingStarted() {
    }

    @Override
    public void recordingStarted() {
    }

    @Override
    public void recordingStopped() {
    }

    @Override
    public void onProcessingFinished(View view) {
    }

    @Override
    public void onProcessingFinished() {
    }

    @Override
    public void executedEditingCommand(MMEditingCommand command, String allData) {
    }

    @Override
    public void recognizerDownloaded() {
    }

    @Override
    public void downloadingRecognizer() {
    }

    @Override
    public void newSessionId(String sessionId) {
    }

    @Override
    public void remoteSessionCanceled() {
    }

    @Override
    public void recognizerActive() {
    }

    @Override
    public void recognizerDone() {
    }

    @Override
    public void canceledDownloadFor(String recognizer) {
    }

    /**
     * Help entries describe the two spoken actions that grammarResult turns into clicks.
     */
    public final MMHelp getMModalHelp() {
        AppLogger.log(TAG, "getMMHelpCommands method called.");
        // Preparing help commands
        final MMHelp help = new MMHelp();
        help.addEntry(new MMHelpEntry("Save", "Save the clinical notes."));
        help.addEntry(new MMHelpEntry("Load more", "Load more clinical notes."));
        return help;

    }

    /**
     * Passes the current, possibly unsaved, text of the note box to ParentActivity.onBackPressed
     * under the key "addNoteET".
     */
    public final Map<String, String> getBackPressedParams() {
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("addNoteET", getViewText(R.id.clinicalNotesET));
        return params;
    }

    /**
     * Needs inflater to be set already, which is why onCreate obtains it first. Only the title is
     * shown; the left layout and right icon text are hidden.
     */
    public final void initActionBar() {
        AppLogger.log(TAG, "initializeActionBar call.");
        View customActionBar = inflater.inflate(R.layout.custom_actionbar_for_detail, null);

        customActionBar.findViewById(R.id.leftLayout).setVisibility(View.GONE);
        TextView titleTextView = ((TextView) customActionBar.findViewById(R.id.sherlockTitleDetail));
        titleTextView.setText(R.string.clinical_notes_title);
        customActionBar.findViewById(R.id.rightIconText).setVisibility(View.GONE);
        AppUtils.setCustomDetailActionBar(customActionBar, this);
    }

    /**
     * The popup holds a single action with id 1, and onActionSelected checks for that same id.
     */
    public final void initPopupMenu() {
        ActionItem copyItem = new ActionItem(1, getString(R.string.copy_and_paste_to_new_note), null);
        copyItem.setSelected(false);
        popupMenu = new ActionPopupWindow(this, R.layout.layout_clinical_notes_popup, 1, 1);
        popupMenu.addItem(copyItem, true, true);
        popupMenu.setActionListener(this);
    }

    // max length validation for clinical notes
    public final void setupDataTruncation() {
        // Returns at once unless the app settings enable data truncation. Every validation entry
        // that matches "notes" adds its own PatternTextWatcher, so several matches add several
        // watchers; each watcher reports back through showHintAt and showHint. Needs notesEditText
        // to be assigned before the call.
        AppState state = AppState.getInstance();
        if (!state.getAppSettings().isDataTruncationEnable())
            return;

        List<ValidationData> clinicalNotesValidationDataList = state.getValidationData().getClinicalNotes();

        for (ValidationData validData : clinicalNotesValidationDataList) {
            if (FieldValidationHelper.matchesValidation("notes", validData)) {
                notesEditText.addTextChangedListener(new PatternTextWatcher(
                        validData.getMaxLength(), validData.getSpecialCharPattern(), notesEditText, this));
                // The tag ties the notes field to the tvClinicalNotesEV view.
                notesEditText.setTag(findViewById(R.id.tvClinicalNotesEV));
            }
        }

    }

    /**
     * The command ids registered here, "clinicalNotesSave" and "clinicalNotesLoadMore", must match
     * the strings compared in onCommandRecognized. The language is set before the command set is
     * assigned.
     */
    public final void setSpeechAnyWhereCommands() {
        AppLogger.log(TAG, "setSpeechAnyWhereCommands call.");
        r vuicontroller = ((EmobileApplication) getApplication()).getVuiController();
        vuicontroller.setLanguage("en-US");
        CommandSet orderListingCommands = new CommandSet(
                "Clinical Notes Commands",
                "Clinical Notes Commands");
        // Add Commands
        orderListingCommands.createCommand("clinicalNotesSave",
                "save", "save",
                "Save the clinical notes.");
        orderListingCommands.createCommand("clinicalNotesLoadMore",
                "load more", "load more",
                "Load more clinical notes.");
        vuicontroller.assignCommandSets(new CommandSet[]{orderListingCommands});
    }

    /**
     * When a load-more request fails, the footer and hasMoreNotes are restored so the user can
     * retry. noteOffset was never advanced, so the retry fetches the same page. A null message
     * falls back to the generic retry toast.
     */
    @Override
    public void onError2(String msg) {
        AppLogger.log(TAG, "onFailure call.");
        if (isLoadingMore) {
            isLoadingMore = false;
            hasMoreNotes = true;
            notesListView.addFooterView(loadMoreFooter);
        }
        if (msg == null) {
            Log.e(TAG, "Error occured while saving the clinical notes.");
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the activity's clinicalNotes list directly, so every change to that list must be
     * followed by notifyDataSetChanged.
     */
    public class ClinicalNotesAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return clinicalNotes.size();
        }

        @Override
        public Object getItem(final int position) {
            return clinicalNotes.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        /**
         * Caches a row's child views in the row's tag, so findViewById runs only once for each
         * inflated row.
         */
        public class ViewHolder {
            public TextView providerNameView, timeStampView, notesView;
            public ImageView deleteButton, moreTextIndicator;

            public TextView getProviderNameView() {
                return providerNameView;
            }

            public void setProviderNameView(TextView providerNameView) {
                this.providerNameView = providerNameView;
            }

            public ImageView getDeleteButton() {
                return deleteButton;
            }

            public void setDeleteButton(ImageView deleteButton) {
                this.deleteButton = deleteButton;
            }

            public TextView getTimeStampView() {
                return timeStampView;
            }

            public void setTimeStampView(TextView timeStampView) {
                this.timeStampView = timeStampView;
            }

            public TextView getNotesView() {
                return notesView;
            }

            public void setNotesView(TextView notesView) {
                this.notesView = notesView;
            }

            public ImageView getMoreTextIndicator() {
                return moreTextIndicator;
            }

            public void setMoreTextIndicator(ImageView moreTextIndicator) {
                this.moreTextIndicator = moreTextIndicator;
            }
        }

        /**
         * Reuses convertView when one is given. The timestamp text is the formatted date, a comma,
         * the time converted from FORMAT_6 to FORMAT_5, and then the zone if one is present. Any
         * exception is logged and the row is returned as far as it was bound.
         */
        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            try {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_clinicalnotes, null);
                    holder = new ViewHolder();
                    holder.setProviderNameView((TextView) convertView.findViewById(R.id.clinicalNotesProviderName));
                    holder.setDeleteButton((ImageView) convertView.findViewById(R.id.deleteNotes));
                    holder.setTimeStampView((TextView) convertView.findViewById(R.id.clinicalNotesTimeStamp));
                    holder.setNotesView((TextView) convertView.findViewById(R.id.clinicalNotesNotes));
                    holder.setMoreTextIndicator((ImageView) convertView.findViewById(R.id.ivMoreTextClinicalNotes));

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                final ClinicalNote note = clinicalNotes.get(position);
                holder.getProviderNameView().setText(note.getProviderName());
                String date = formatDate(note.getTimeStampDate()) + ", "
                        + DateHelper.getInstance().convertDate(note.getTimeStampTime(), DateHelper.ECWDATEFORMATS.FORMAT_6,
                        DateHelper.ECWDATEFORMATS.FORMAT_5);
                if (!TextUtils.isEmpty(note.getTimeStampZone())) {
                    date = date + " " + note.getTimeStampZone();
                }
                holder.getTimeStampView().setText(date);
                String noteText = note.getNotes();
                holder.getNotesView().setText(noteText);
                // Notes of 35 characters or fewer, or empty notes, hide the indicator. A
                // 50-character note is forced to one ellipsized line, and whether it really
                // overflows is checked later in setShowMoreIndicator.
                if (TextUtils.isEmpty(noteText) || noteText.length() <= 35) {
                    holder.getMoreTextIndicator().setVisibility(View.GONE);
                } else {
                    holder.getNotesView().setSingleLine(true);
                    holder.getNotesView().setEllipsize(TextUtils.TruncateAt.END);
                    setShowMoreIndicator(holder.getNotesView(), holder.getMoreTextIndicator());
                }
                // The user name, parsed as an integer, is compared with the note's provider id.
                // Only the author's own rows get a visible delete button, and the note id rides in
                // the button's tag for the adapter's onClick.
                if (AppUtils.parseIntOrZero(ServerConfig.getUserName(),
                        TAG) == note.getProviderId()) {
                    holder.getDeleteButton().setVisibility(View.VISIBLE);
                    holder.getDeleteButton().setOnClickListener(this);
                    holder.getDeleteButton().setTag(note.getNoteId());
                } else {
                    // Clearing the tag keeps a recycled row from holding another note's id.
                    holder.getDeleteButton().setTag(null);
                    holder.getDeleteButton().setVisibility(View.GONE);
                }
            } catch (Exception e) {
                AppLogger.logError(e, TAG, "Exception in getView.");
                Log.e(TAG, "Exception in getView.", e);
            }
            return convertView;
        }

        /**
         * The TextView has no layout yet at bind time, so the check runs 300 ms later on the
         * current thread's looper. If the last line has ellipsized characters, the indicator is
         * shown with a listener holding the full text. If the layout is still null at that point,
         * the indicator keeps its earlier state.
         */
        public final void setShowMoreIndicator(final TextView notesView, final ImageView moreIndicator) {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Layout layout = notesView.getLayout();
                        if (null != layout) {
                            int lines = layout.getLineCount();
                            if (lines > 0) {
                                if (layout.getEllipsisCount(lines - 1) > 0) {
                                    moreIndicator.setClickable(true);
                                    moreIndicator.setOnClickListener(new ShowMoreClickListener(notesView.getText()
                                            .toString()));
                                    moreIndicator.setVisibility(View.VISIBLE);
                                    moreIndicator.setTag(notesView);
                                } else {
                                    moreIndicator.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, 300);
            } catch (RuntimeException re) {
                Log.e(TAG, "Error in setShowMoreIndicator method", re);
                AppLogger.logError(re, TAG, "Error in setShowMoreIndicator method");
            }
        }

        /**
         * Reads the note id that getView stored in the delete button's tag.
         */
        @Override
        public void onClick(final View view) {
            AppLogger.log(TAG, "onClick adapter call.");
            if (view.getId() == R.id.deleteNotes) {
                final String noteId = (String) view.getTag();
                deleteClinicalNotesForProvider(noteId);
            }

        }

    }

    /**
     * isSaving is cleared before the request runs, so the String answer takes the delete branch of
     * handleSaveOrDeleteResponse. The request carries the user name, device token, patient id and
     * note id.
     */
    public final void deleteClinicalNotesForProvider(final String noteId) {
        AppLogger.log(TAG, "deleteClinicalNotesForProvider call.");
        Dialog spinner = DialogUtils.createLoadingDialog(this, null);

        Map<String, String> params = new HashMap<String, String>();
        params.put("request_url", ServerConfig.getAppCentralUrl());
        params.put("uid", ServerConfig.getUserName());
        params.put("access_token", ServerConfig.getDeviceToken());
        params.put("patientId", patientId);
        params.put("noteId", noteId);
        HTTPRequestWrapper request = RequestBuilder.buildDeleteClinicalNotesRequest(
                params, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
        isSaving = false;
        RequestTask requestTask = new RequestTask(this, this, spinner, request);
        requestTask.execute(String.class);
    }

    /**
     * A null result object leaves value null, so neither branch runs. Matching values turn into
     * clicks, which reuse onClick's checks; for example, an empty note still gets the "add notes
     * first" toast.
     */
    @Override
    public void grammarResult(MMResultObject resultObject, String grammar, String label) {
        try {
            AppLogger.log(TAG, "grammarResult() method call start.");
            String value = null;
            if (resultObject != null) {
                value = resultObject
                        .getStringValueFromJsonDetail("$value");
            }
            if ("field_save".equalsIgnoreCase(value)) {
                findViewById(R.id.clinicalNotesSaveBtn).performClick();
            } else if ("field_load_more".equalsIgnoreCase(value)) {
                findViewById(R.id.loadMore).performClick();
            }
            AppLogger.log(TAG, "grammarResult() method call end.");
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occured in grammarResult() method");
            Log.e(TAG, "Error occured in grammarResult() method", e);
        }
    }

    /**
     * On a case-insensitive "success", both branches empty the list, drop the footer and refetch
     * from offset 0 so the list matches the server; a save also clears the input box. Any other
     * answer only shows a toast, and the list stays as it was.
     */
    public final void handleSaveOrDeleteResponse(final String response) {
        AppLogger.log(TAG, "handleSaveOrDeleteClinicalNotesAPIResponse called.");
        if ("success".equalsIgnoreCase(response)) {
            if (isSaving) {
                Toast.makeText(ClinicalNotesActivity.this, R.string.clinical_notes_added, Toast.LENGTH_SHORT).show();
                notesEditText.setText("");
                clearClinicalNotes();
                notesListView.removeFooterView(loadMoreFooter);
                fetchClinicalNotes(patientId, noteOffset);
            } else {
                Toast.makeText(ClinicalNotesActivity.this, R.string.selected_clinical_note_removed, Toast.LENGTH_SHORT).show();
                clearClinicalNotes();
                notesListView.removeFooterView(loadMoreFooter);
                fetchClinicalNotes(patientId, noteOffset);
            }
        } else {
            if (isSaving) {
                Toast.makeText(ClinicalNotesActivity.this, R.string.try_again_message, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ClinicalNotesActivity.this, R.string.clinical_note_is_not_removed, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The timestamp sent with the note is the device's current time formatted as FORMAT_14.
     * isSaving is set before execute because the response handler reads it.
     */
    public final void saveClinicalNotes(final String notes) {
        AppLogger.log(TAG, "saveClinicalNotes call.");
        Dialog spinner = DialogUtils.createLoadingDialog(this, null);

        Map<String, String> params = new HashMap<String, String>();
        params.put("request_url", ServerConfig.getAppCentralUrl());
        params.put("uid", ServerConfig.getUserName());
        params.put("access_token", ServerConfig.getDeviceToken());
        params.put("patientId", patientId);
        params.put("notes", notes);
        params.put("timeStamp", DateHelper.getInstance().formatDate(new Date(), DateHelper.ECWDATEFORMATS.FORMAT_14));
        HTTPRequestWrapper request = RequestBuilder.buildSaveClinicalNotesRequest(
                params, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
        isSaving = true;
        RequestTask requestTask = new RequestTask(this, this, spinner, request);
        requestTask.execute(String.class);
    }

    /**
     * Example: a first page of 10 moves the offset to 10 and adds the footer. A following page of
     * 4 leaves the offset at 10 and removes the footer. A count above 10 also counts as a full
     * page.
     */
    public void doneLoading(final int count) {
        AppLogger.log(TAG, "doneLoading called.");
        if (count >= maxClinicalNotesToFetch) {
            noteOffset += maxClinicalNotesToFetch;
            hasMoreNotes = true;
            notesListView.addFooterView(loadMoreFooter);
        } else {
            hasMoreNotes = false;
            notesListView.removeFooterView(loadMoreFooter);
        }
    }

    /**
     * "start" is the offset and "end" is always the page size, so the third page is requested as
     * start=20, end=10. The JSON answer is parsed into AllClinicalNotesResponse, and that type is
     * how onResult tells it apart from save/delete answers.
     */
    public final void fetchClinicalNotes(final String patientId, final int offset) {
        AppLogger.log(TAG, "fetchClinicalNotes call.");
        Dialog spinner = DialogUtils.createLoadingDialog(this, null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("request_url", ServerConfig.getAppCentralUrl());
        params.put("uid", ServerConfig.getUserName());
        params.put("access_token", ServerConfig.getDeviceToken());
        params.put("patientId", patientId);
        params.put("start", String.valueOf(offset));
        params.put("end", String.valueOf(maxClinicalNotesToFetch));

        HTTPRequestWrapper request = RequestBuilder.buildAllClinicalNotesRequest(
                params, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        RequestTask task = new RequestTask(this, this, spinner, request);
        task.execute(AllClinicalNotesResponse.class);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(getBackPressedParams());
    }

    /**
     * The note text is trimmed first, so a box holding only whitespace shows a toast and sends no
     * request. The load-more button lives in the footer view and is wired to this same handler.
     */
    @Override
    public void onClick(final View view) {
        AppLogger.log(TAG, "onClick call.");
        if (view.getId() == R.id.clinicalNotesSaveBtn) {
            String notesString = AppUtils.trimSafe(notesEditText.getText().toString());
            if (!notesString.isEmpty()) {
                saveClinicalNotes(notesString);
            } else {
                Toast.makeText(ClinicalNotesActivity.this, R.string.please_add_notes_first, Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.loadMore) {
            onLoadMore();
        }
    }

    /**
     * Save is always forwarded. Load more is forwarded only while hasMoreNotes is true, i.e. while
     * the footer button exists to be clicked.
     */
    @Override
    public void onCommandRecognized(String id, String spokenPhrase, String content,
                                    HashMap<String, String> placeholderValues) {
        AppLogger.log(TAG, "onCommandRecognized id = " + id + ", content = " + content + ", spokenPhrase = "
                + spokenPhrase);
        if ("clinicalNotesSave".equalsIgnoreCase(id)) {
            findViewById(R.id.clinicalNotesSaveBtn).performClick();
        } else if (hasMoreNotes
                && "clinicalNotesLoadMore".equalsIgnoreCase(id)) {
            findViewById(R.id.loadMore).performClick();
        }
    }

    /**
     * When both settings are "yes", the speech-bar layout wins and the toolbar is not attached.
     * Missing intent extras, or any exception during setup, show a toast and finish the screen.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AppLogger.log(TAG, "onCreate call.");
            String speechAnywhere = ((EmobileApplication) getApplication()).getSpeechBarValue();
            String mModal = ((EmobileApplication) getApplication()).getMModalSetting();
            if ("yes".equalsIgnoreCase(speechAnywhere)) {
                setContentView(R.layout.charge_clinical_notes_view_speechbar_view);
                VuiController vuiController = (VuiController) findViewById(R.id.vuiControllerClinicalNotesView);
                ((EmobileApplication) getApplication()).setVuiController(vuiController);
                setSpeechAnyWhereCommands();
            } else if ("yes".equalsIgnoreCase(mModal)) {
                setContentView(R.layout.charge_clinical_notes_view);
                addMModalToolbar();
                connectMModalSpeechBar();
            } else {
                setContentView(R.layout.charge_clinical_notes_view);
            }
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            // creating and initializing custom action bar
            initActionBar();
            final Bundle data = getIntent().getExtras();
            if (data == null) {
                Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            patientId = data.getString("patientId");
            PatientIdentifierDetail patientData = data.getParcelable("tag_patient_identifier");
            PatientIdentifierBinder ptBinder = PatientIdentifierBinder.getInstance();
            View ptView = findViewById(R.id.viewPtIdentifierClinicalNotes);
            ptBinder.bindView(ptView, patientData, false, null);

            loadMoreFooter = inflater.inflate(R.layout.load_more_button, null);
            loadMoreFooter.findViewById(R.id.loadMore).setOnClickListener(this);
            notesListView = (CustomListView) findViewById(R.id.ListViewClinicalNotes);
            findViewById(R.id.clinicalNotesSaveBtn).setOnClickListener(this);
            adapter = new ClinicalNotesAdapter();
            // On older Android versions, footers added after setAdapter only display if at least
            // one footer was present when setAdapter ran. Adding and then removing a blank view
            // makes the later addFooterView calls in doneLoading and onError2 work.
            View v = new View(this);
            notesListView.addFooterView(v);
            notesListView.setAdapter(adapter);
            notesListView.removeFooterView(v);
            notesListView.setOnItemLongClickListener(this);
            notesEditText = (EditText) findViewById(R.id.clinicalNotesET);
            initPopupMenu();
            setupDataTruncation();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                notesListView.setNestedScrollingEnabled(true);
            }
            fetchClinicalNotes(patientId, noteOffset);
            // The caller receives RESULT_OK once this screen finishes, whatever happens to later
            // requests.
            setResult(RESULT_OK);
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occur in onCreate method.");
            Log.e(TAG, "Error occur in onCreate method.", e);
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Closes the application's VuiController in every mode. The listener, grammar and view
     * references set up in onCreate are released before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        AppLogger.log(TAG, "onDestroy called.");
        ((EmobileApplication) getApplication()).closeVuiController();
        this.inflater = null;
        notesListView = null;
        clinicalNotes = null;
        adapter = null;
        patientId = null;
        if (speechEdit != null) {
            speechEdit.delegate = null;
            speechEdit.removeGrammar("MModal_ClinicalNotesCommands");
        }
        speechEdit = null;
        mModalToolbarLayout = null;
        notesEditText = null;
        popupMenu = null;
        selectedNoteText = null;
        super.onDestroy();
    }

    /**
     * Stores the row's text for the copy action and anchors the popup at the row's timestamp.
     * Returns false, so the long press is reported as not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            AppLogger.log(TAG, "onItemLongClick called.");
            if (popupMenu != null && view != null) {
                selectedNoteText = ((TextView) view.findViewById(R.id.clinicalNotesNotes)).getText().toString();
                popupMenu.showAtAnchor(view.findViewById(R.id.clinicalNotesTimeStamp));
            }
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Exception in onItemLongClick method()");
            Log.e(TAG, "Exception in onItemLongClick method()", e);
        }
        return false;
    }

    /**
     * hasMoreNotes is cleared and the footer removed before fetching, so repeated taps or voice
     * commands during the request cannot start a second fetch of the same offset.
     */
    @Override
    public void onLoadMore() {
        if (hasMoreNotes) {
            AppLogger.log(TAG, "loadMore called.");
            hasMoreNotes = false;
            notesListView.removeFooterView(loadMoreFooter);
            isLoadingMore = true;
            fetchClinicalNotes(patientId, noteOffset);
        }
    }

    /**
     * Dispatches on the result type. Results of any other type are ignored, and runtime exceptions
     * from either handler are logged.
     */
    @Override
    public void onResult(final Object data) {
        try {
            AppLogger.log(TAG, "onSuccess call.");
            if (data instanceof AllClinicalNotesResponse) {
                handleGetAllClinicalNotesResponse((AllClinicalNotesResponse) data);
            } else if (data instanceof String) {
                handleSaveOrDeleteResponse((String) data);
            }
        } catch (final RuntimeException re) {
            AppLogger.logError(re, TAG, "Error in get clinical notes");
            Log.e(TAG, "Error in get clinical notes", re);
        }
    }

    public String formatDate(final Date date) {
        return DateHelper.getInstance().formatDate(date, DateHelper.ECWDATEFORMATS.FORMAT_1);
    }

    /**
     * Action 1 copies the long-pressed note into the input box and puts the cursor at its end. If
     * no text was captured, the box is cleared instead.
     */
    @Override
    public void onActionSelected(ActionPopupWindow source, int position, int actionId) {
        try {
            AppLogger.log(TAG, "onItemClick called.");
            if (1 == actionId) {
                if (!TextUtils.isEmpty(selectedNoteText)) {
                    notesEditText.setText(selectedNoteText);
                    notesEditText.setSelection(selectedNoteText.length());
                    notesEditText.requestFocus();
                } else {
                    notesEditText.setText("");
                }
            }
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Exception in onItemClick method()");
            Log.e(TAG, "Exception in onItemClick method()", e);
        }
    }

    /**
     * Called by PatternTextWatcher with the maximum length when input goes past it.
     */
    @Override
    public void showHintAt(EditText currentET, int len) {
        String maxMessage = getString(R.string.max_length_message, len);
        FieldValidationHelper.showErrorHint(maxMessage, currentET);
    }

    /**
     * Called by PatternTextWatcher with the allowed pattern when disallowed characters are typed.
     */
    @Override
    public void showHint(EditText currentET, String pattern) {
        String invalidMessage = getString(R.string.invalid_char_message, pattern);
        FieldValidationHelper.showErrorHint(invalidMessage, currentET);
    }

    /**
     * isLoadingMore is cleared before anything else, so a later error no longer restores the
     * footer. A non-empty page is appended and paging is updated through doneLoading. An empty
     * page shows the no-item view only if nothing has loaded yet; otherwise, for example after a
     * page of exactly 10 was followed by nothing, it only shows a toast. A non-success status
     * hides the list even when earlier pages had loaded.
     */
    public final void handleGetAllClinicalNotesResponse(AllClinicalNotesResponse allClinicalNotesAPIResponse) {
        AppLogger.log(TAG, "handleGetAllClinicalNotesAPIResponse called.");
        isLoadingMore = false;
        if ("success".equalsIgnoreCase(allClinicalNotesAPIResponse.getStatus())) {
            List<ClinicalNote> allClinicalNotesResponse = allClinicalNotesAPIResponse.getResponse().getClinicalNotes();
            if (allClinicalNotesResponse != null && allClinicalNotesResponse.size() > 0) {
                notesListView.setVisibility(View.VISIBLE);
                findViewById(R.id.noItemView).setVisibility(View.GONE);
                clinicalNotes.addAll(allClinicalNotesResponse);
                doneLoading(allClinicalNotesResponse.size());
                adapter.notifyDataSetChanged();
            } else {
                if (clinicalNotes.size() == 0) {
                    notesListView.setVisibility(View.GONE);
                    findViewById(R.id.noItemView).setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, R.string.clinical_notes_not_found, Toast.LENGTH_SHORT).show();
                }

            }
        } else {
            notesListView.setVisibility(View.GONE);
            findViewById(R.id.noItemView).setVisibility(View.VISIBLE);
        }
    }

}
