/*
 * Builds and sends either a new message or a reply to an existing one. onCreate picks one of three
 * layouts from two application settings and sets up an action bar whose right-hand text acts as
 * Send. It pre-fills the body with the user's signature and, for replies, with a quoted copy of
 * the original taken from the intent extras. onResume fills the recipient spinner from AppState
 * and the priority spinner from a string array, and selections in them update the To field, the
 * priority icon and the change flags. Send goes through sendMessage to a RequestTask whose outcome
 * arrives in onResult or onError2.
 */
package com.cynelix.emobile.module.messages;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.core.AppState;
import app.mmodal.MModalSpeechHelper;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.PatternTextWatcher;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.MySpinner;
import com.talmezo.mobile.MMToolbar;
import com.ixnotec.speechanywhere.SessionEventListener;
import com.ixnotec.speechanywhere.VuiController;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers itself as the listener for clicks, spinner selections, request callbacks and length or
 * pattern hints, so all of these callbacks share the fields declared below.
 */
public class MessagesComposeActivity extends ParentActivity implements View.OnClickListener,
                                                            TaskCallback, AdapterView.OnItemSelectedListener, SessionEventListener, HintDisplay {
    public final String tag = MessagesComposeActivity.class.getSimpleName();
    public Spinner prioritySpinner;
    public MySpinner assignToSpinner;
    /**
     * True only when the launching intent carried isFromReply as true; onCreate, onResume,
     * sendMessage and onResult all branch on it.
     */
    public boolean isReply;
    /**
     * Priority index from 0 to 2, used both as the priority spinner position and as the icon
     * choice, and sent to the server as selPriority.
     */
    public int priority;
    /**
     * In reply mode this holds the msgToId extra, which is the original sender's id. It is sent as
     * msgtoid and matched against AssignedTo ids in onResume to preselect the recipient.
     */
    public int replyToMsgId;
    public EditText subjectEditText;
    public EditText messageEditText;

    /**
     * Set only when the user picks a priority that differs from the current one; getChangedFields
     * reports it.
     */
    public boolean priorityChanged;
    /**
     * Set on any recipient selection, even when the same recipient is picked again.
     */
    public boolean assignedToChanged;
    /**
     * Created only in the speech-toolbar branch of onCreate; connectSpeechBar reads it.
     */
    public RelativeLayout toolbarView = null;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {

            AppLogger.log(tag, "Message compose call.");
            // The speech bar setting is checked first and wins; the second setting adds the
            // toolbar; when neither is "yes", the plain layout is used with no speech tools.
            String enableSpeechBarValue =  ((EmobileApplication) getApplication()).getSpeechBarValue();
            String disableMModal =  ((EmobileApplication) getApplication()).getMModalSetting();
            if("yes".equalsIgnoreCase(enableSpeechBarValue)){
                // The controller view is registered with the application so that onDestroy can
                // close it.
                setContentView(R.layout.messages_compose_activity_with_speeechbar);
                ((EmobileApplication) getApplication()).setVuiController((VuiController)findViewById(R.id.vuiControllerMessageCompose));
            }
            else if("yes".equalsIgnoreCase(disableMModal)){
                setContentView(R.layout.messages_compose_activity);
                // Order matters here because connectSpeechBar looks up its toolbar inside
                // toolbarView, which only addToolbarToLayout creates.
                addToolbarToLayout();
                connectSpeechBar();
            }
            else{
                setContentView(R.layout.messages_compose_activity);
            }
            // These lookups must follow setContentView and rely on whichever layout was chosen
            // holding these ids.
            prioritySpinner = (Spinner) this.findViewById(R.id.prioritySpinner);
            assignToSpinner = (MySpinner) this.findViewById(R.id.assignToSpinner);
            EditText assignTo = (EditText) this.findViewById(R.id.messagesComposeToET);
            subjectEditText = (EditText) this.findViewById(R.id.messagesComposeSubjectET);
            messageEditText = (EditText) this.findViewById(R.id.messagesComposeMessageET);

            findViewById(R.id.msgPriorityLayout).setOnClickListener(this);
            // Starting as cancelled means leaving without a successful send reports
            // RESULT_CANCELED; onResult overwrites it.
            setResult(RESULT_CANCELED);

            // The custom action bar view is inflated without a parent and handed to AppUtils. Its
            // left area is hidden, and its right text becomes Send, which reaches onClick as
            // rightIconText.
            View sherlockView = getLayoutInflater().inflate(R.layout.custom_actionbar_for_detail, null);
            sherlockView.findViewById(R.id.leftLayout).setVisibility(View.GONE);
            TextView title = (TextView) sherlockView.findViewById(R.id.sherlockTitleDetail);
            title.setText(R.string.compose_message);
            sherlockView.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);

            TextView saveTextView = (TextView) sherlockView.findViewById(R.id.rightIconText);
            saveTextView.setVisibility(View.VISIBLE);
            saveTextView.setText(R.string.send);
            saveTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_white, 0, 0, 0);
            saveTextView.setOnClickListener(this);

            AppUtils.setCustomDetailActionBar(sherlockView, this);

            // Check to see what create message is opening for
            Bundle b = getIntent().getExtras();
            if (b != null) {
                // If the extras or the key are missing, isReply stays false and the screen
                // composes a new message.
                this.isReply = b.getBoolean("isFromReply", false);
            }

            String name;

            // For Replying Message
            if (isReply && b != null) {

                // Set the priority of message
                ImageView iv = (ImageView) this.findViewById(R.id.messagesComposeInactiveSubject);
                // Values 0, 1 and 2 pick the inactive, green and red icons; any other value leaves
                // the icon as the layout had it.
                this.priority = b.getInt("msgPriority");
                switch (this.priority) {
                case 0:
                    iv.setBackgroundResource(R.drawable.inactive_subjects_icon);
                    break;
                case 1:
                    iv.setBackgroundResource(R.drawable.green_subjects_icon);
                    break;
                case 2:
                    iv.setBackgroundResource(R.drawable.red_subjects_icon);
                    break;

                }

                // Set the recipient of message
                name = b.getString("msgToName");
                // In a reply the recipient is fixed: the To field and the spinner are made
                // non-clickable, and unlike the compose branch no click listener is attached to
                // the To field.
                assignTo.setText(name);
                assignTo.setClickable(false);
                assignToSpinner.setClickable(false);

                // Set the subject of message
                subjectEditText.setText(b.getString("msgSubject"));
                AppUser appUser = AppState.getInstance().getUser();
                String messageStr = "\n\nThank You\n" + appUser.getFirst_name() + " "
                                                        + appUser.getLast_name();
                messageEditText.setText(messageStr);

                // The reply body consists of two blank lines, the signature, a dashed separator,
                // the original's To, From, Sent and Subject lines, and then the original body.
                messageStr = "\n\nThank You\n" + appUser.getFirst_name() + " " + appUser.getLast_name()
                                             + "\n-----------------------------------------------------------------\n";
                messageStr += "To : " + b.getString("msgToNameForSig") + "\n";
                messageStr += "From : " + b.getString("msgFromNameForSig") + "\n";
                messageStr += "Sent : " + b.getString("msgTimeForSig") + "\n";
                messageStr += "Subject : " + b.getString("msgSubjectForSig") + "\n\n";
                messageStr += b.getString("msgBody");
                messageEditText.setText(messageStr);
                // Comes from the original message's sender id, so the reply is addressed back to
                // that sender.
                this.replyToMsgId = b.getInt("msgToId");

            }
            else {

                // Set priority of message to default value 0
                this.priority = 0;

                // Set the signature of message
                AppUser loggedInUser = AppState.getInstance().getUser();
                // Without a logged-in user, no signature is written and the To field never gets a
                // click listener.
                if (loggedInUser != null) {
                    String messageStr = "\n\nThank You\n" + loggedInUser.getFirst_name() + " "
                                                            + loggedInUser.getLast_name();
                    messageEditText.setText(messageStr);
                    assignTo.setOnClickListener(this);
                }
            }

            // Called after the initial text is set, so the watchers added here do not see the
            // pre-filled signature or quote.
            setupTruncation();
        }
        catch (Exception e) {
            // Any setup failure shows a retry toast and closes the screen instead of leaving a
            // partly built form.
            Log.e(tag, "Error occurred in onCreate method", e);
            AppLogger.log(e, tag, "Error occurred in onCreate method");
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            finish();
            ((EmobileApplication) getApplication()).resetShowPinDialog();
        }

    }
    /**
     * @Description: put MModal toolbar into view
     */

    public final void addToolbarToLayout() {
        try {
            // A height of 0 with weight 1 makes the scroll area take whatever height the
            // LinearLayout parent has left once the toolbar is added.
            findViewById(R.id.svComposeMessage).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0, 1.0f));
            toolbarView = (RelativeLayout) MModalSpeechHelper.getToolbarView(this);
            toolbarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    MModalSpeechHelper.getToolbarHeight(this)));
            // The helper's toolbar view may still belong to another layout. It is detached first
            // because ViewGroup.addView throws for a child that already has a parent.
            ViewGroup parent = (ViewGroup) toolbarView.getParent();
            if (parent != null) {
                parent.removeView(toolbarView);
            }
            ViewGroup contentRootLayout = (ViewGroup) findViewById(R.id.llComposeMessageMainView);
            contentRootLayout.addView(toolbarView);

        }
        catch (Exception e) {
            // Failures are only logged, and the screen carries on without the toolbar.
            AppLogger.log(e, tag, "Error in addMModalToolBarIntoLayout Method");
            Log.e(tag, "Error in addMModalToolBarIntoLayout method.", e);
        }
    }

    /**
     * @Description: Attach MModal to toolbar
     */
    public final void connectSpeechBar() {
        try {
            // If addToolbarToLayout failed, toolbarView is null and this lookup drops into the
            // catch, leaving dictation unattached.
            MMToolbar toolbar = (MMToolbar) toolbarView.findViewById(R.id.mmModalToolbarView);
            EditText mEditText[] = new EditText[2];
            mEditText[0] = (EditText) findViewById(R.id.messagesComposeSubjectET);
            mEditText[1] = (EditText) findViewById(R.id.messagesComposeMessageET);
            // Both the subject and the body are passed, so dictation can target either field.
            MModalSpeechHelper.attachSpeechEditMulti(toolbar, mEditText, true, getApplicationContext());
        }
        catch (Exception e) {
            AppLogger.log(e, tag, "Error in connectWithMModalSpeechBar Method");
            Log.e(tag, "Error in connectWithMModalSpeechBar method.", e);
        }
    }

    @Override
    public void onBackPressed() {
        // The map of current field values and change flags is handed to the ParentActivity
        // overload of onBackPressed.
        super.onBackPressed(getChangedFields());
    }
    
    public final Map<String, String> getChangedFields() {
        // The flag keys appear only when their flag is set, while the subject and body are always
        // present. For example, picking a recipient gives three entries: assignedToUpdated,
        // msgSubjectET and msgBodyET.
        Map<String, String> changedFields = new HashMap<String, String>(4);
        String value = "yes";

        if (assignedToChanged) {
            changedFields.put("assignedToUpdated", value);
        }
        if (priorityChanged) {
            changedFields.put("priorityUpdated", value);
        }
        changedFields.put("msgSubjectET", getViewText(R.id.messagesComposeSubjectET));
        changedFields.put("msgBodyET", getViewText(R.id.messagesComposeMessageET));

        return changedFields;
    }

    /* (non-Javadoc)
     * @see com.cynelix.emobile.ParentActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

        case R.id.rightIconText:
            EditText to = (EditText) findViewById(R.id.messagesComposeToET);
            // Only the To text is checked, not the spinner, so in reply mode the pre-filled name
            // is enough to allow sending.
            if (to.getText().toString().isEmpty()) {
                Toast.makeText(this, R.string.please_select_recipient, Toast.LENGTH_SHORT).show();

            }
            else {
                sendMessage();
            }
            break;

        case R.id.messagesComposeToET:
            // The listener is registered through the MySpinner method named
            // setOnItemSelectedEvenIfUnchangedListener, and then the dropdown is opened in code.
            assignToSpinner.setOnItemSelectedEvenIfUnchangedListener(this, assignToSpinner);
            assignToSpinner.performClick();
            break;

        case R.id.msgPriorityLayout:
            // Tapping anywhere in the priority row opens the priority spinner's dropdown.
            prioritySpinner.performClick();
            break;
        }
    }

    public final void sendMessage() {
        AppLogger.log(tag, "sendMessage method called.");
        try {
            // A single Date feeds sentdate, senttime and senttime24, so all three describe the
            // same instant.
            Date expirationDate = new Date();

            HTTPRequestWrapper request = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);

            request.addParam("uid", ServerConfig.getUserName());
            request.addParam("access_token", ServerConfig.getDeviceToken());
            request.addParam("action", "saveMsgDetails");
            request.addParam("txtSubject", AppUtils.trimSafe(subjectEditText.getText().toString()));
            request.addParam("txtBody", AppUtils.trimSafe(messageEditText.getText().toString()));
            request.addParam("selPriority", priority);
            request.addParam("sentdate", DateHelper.getInstance().formatDate(expirationDate, DateHelper.ECWDATEFORMATS.FORMAT_4));
            // senttime goes through the local formatDate, which uses the am/pm strings from
            // resources; the other two use DateHelper directly.
            request.addParam("senttime", formatDate(expirationDate, DateHelper.ECWDATEFORMATS.FORMAT_5));
            request.addParam("senttime24", DateHelper.getInstance().formatDate(expirationDate, DateHelper.ECWDATEFORMATS.FORMAT_6));

            // A reply sends the original sender id as msgtoid. A new message sends the selected
            // AssignedTo id as selPhysician.
            if (isReply) {
                request.addParam("messageAction", "reply");
                request.addParam("msgtoid", replyToMsgId);
                request.addParam("msgfromid", ServerConfig.getUserName());
            }
            else {
                // getSelectedItem returns null for an empty adapter, and the dereference below
                // then lands in the RuntimeException catch without sending anything.
                AssignedTo selectedAssignedTo = (AssignedTo) assignToSpinner.getSelectedItem();
                request.addParam("messageAction", "compose");
                request.addParam("msgfromid", ServerConfig.getUserName());
                request.addParam("selPhysician", selectedAssignedTo.getId());
            }

            Dialog d = DialogUtils.createLoadingDialog(this, null);
            // This activity is the TaskCallback, so the server's answer comes back to onResult or
            // onError2 while the loading dialog is shown.
            new RequestTask(this, this, d, request).execute(String.class);

        }
        catch (RuntimeException e) {
            // Only runtime failures while building the request are caught here; nothing is sent
            // and the user sees no toast.
            AppLogger.log(e, tag, "Error occurred while sendMessage");
            Log.e(tag, "Error occurred while sendMessage", e);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        ((EmobileApplication) getApplication()).closeVuiController();
        // The speech controller is closed first, and then the view references held in fields are
        // dropped before the superclass teardown.
        assignToSpinner = null;
        prioritySpinner = null;
        toolbarView = null;
        subjectEditText = null;
        messageEditText = null;
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View v, final int position,
                                                             final long id) {
        try {
            EditText to = (EditText) findViewById(R.id.messagesComposeToET);

            // One listener serves both spinners, and the adapter view's id decides which one
            // fired.
            if (adapterView.getId() == R.id.prioritySpinner) {
                // The flag only flips on a real change. The selection applied in onResume matches
                // priority and does not count.
                if (position != this.priority) {
                    priorityChanged = true;
                }
                // The position itself becomes the priority value that sendMessage sends.
                this.priority = position;

                ImageView iv = (ImageView) this.findViewById(R.id.messagesComposeInactiveSubject);

                switch (position) {
                case 0:
                    iv.setBackgroundResource(R.drawable.inactive_subjects_icon);
                    break;
                case 1:
                    iv.setBackgroundResource(R.drawable.green_subjects_icon);
                    break;
                case 2:
                    iv.setBackgroundResource(R.drawable.red_subjects_icon);
                    break;
                }
            }
            else if (adapterView.getId() == R.id.assignToSpinner) {
                // The position indexes AppState's assigned-to list, the same list onResume built
                // the adapter from, and the matching name is copied into the To field.
                assignedToChanged = true;
                AppState appState = AppState.getInstance();
                List<AssignedTo> list = appState.getAssignedToList();
                AssignedTo r = list.get(position);
                to.setText(r.getName());

            }
        }
        catch (Exception e) {
            Log.e(tag, "Error in onItemSelected.", e);
            AppLogger.log(e, tag, "Error in onItemSelected.");
        }

    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     */
    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {

    }

    /**
     * Does nothing unless data truncation is enabled. Each compose-message rule for txtSubject or
     * txtBody attaches a PatternTextWatcher with that rule's maximum length and special-character
     * pattern, which reports back through showHintAt and showHint. The field's tag is set to its
     * error view.
     */
    public final void setupTruncation() {
        AppState appState = AppState.getInstance();
        if (!appState.getSettings().isDataTruncationEnable()) {
            return;
        }
        List<ValidationData> validationList = appState.getValidations().getComposeMessage();
        // A rule that matches neither field is ignored, and two rules for the same field add two
        // watchers.
        for (ValidationData validation : validationList) {
            if (FieldValidationHelper.matchesValidation("txtSubject", validation)) {
                subjectEditText.addTextChangedListener(new PatternTextWatcher(validation.getMaxLength(), validation.getSpecialCharPattern(),
                                                                                                                subjectEditText,
                                                                                                                this));
                subjectEditText.setTag(findViewById(R.id.tvCMSubjectEV));

            }
            else if (FieldValidationHelper.matchesValidation("txtBody", validation)) {
                messageEditText.addTextChangedListener(new PatternTextWatcher(validation.getMaxLength(), validation.getSpecialCharPattern(),
                                                                                                                messageEditText,
                                                                                                                this));
                messageEditText.setTag(findViewById(R.id.tvCMBodyEV));
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        List<AssignedTo> assignedToList = AppState.getInstance().getAssignedToList();
        ArrayAdapter<Object> arrayAdapter =
                                            new ArrayAdapter<Object>(this,
                                                                        android.R.layout.simple_spinner_dropdown_item,
                                                                        assignedToList.toArray());

        // The old position is read before setAdapter, which resets the selection, so a chosen
        // recipient survives a pause and resume.
        int selectedRecipient = assignToSpinner.getSelectedItemPosition();
        assignToSpinner.setAdapter(arrayAdapter);
        // Position 0 is where the new adapter starts anyway, and a position at or beyond the
        // current list size is dropped.
        if (!isReply && selectedRecipient > 0 && selectedRecipient < assignedToList.size()) {
            assignToSpinner.setSelection(selectedRecipient);
        }
        // A reply selects the entry whose id equals replyToMsgId. For example, ids 5, 9 and 12
        // with replyToMsgId 9 give position 1; with no match the selection falls back to 0.
        if (isReply) {
            int i = 0;
            boolean found = false;
            for (AssignedTo assignedTo : assignedToList) {
                if (assignedTo.getId() == replyToMsgId) {
                    found = true;
                    break;
                }
                i++;
            }
            assignToSpinner.setSelection(found ? i : 0);
        }

        // The order of message_priority must match priority values 0 to 2, because the spinner
        // position is used as the priority.
        String values[] = getResources().getStringArray(R.array.message_priority);
        arrayAdapter = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_dropdown_item, values);

        prioritySpinner.setAdapter(arrayAdapter);
        // The selection is applied before the listener is attached, and priority keeps the user's
        // earlier choice across resumes.
        prioritySpinner.setSelection(priority);
        prioritySpinner.setOnItemSelectedListener(this);
    }

    /*
     * (non-Javadoc)
     * @see app.util.TaskCallback#onResult(java.lang.Object)
     */
    @Override
    public void onResult(final Object result) {
        try {

            // The trimmed string is compared case-insensitively. Any other text counts as failure
            // and leaves the screen open; a result that is not a String fails the cast and is only
            // logged.
            if ("success".equalsIgnoreCase(((String)result).trim())) {
                Toast.makeText(this, R.string.message_sent_successfully, Toast.LENGTH_SHORT).show();
                if (isReply) {
                    // Code 135 tells MessagesDetailActivity, which starts this screen with request
                    // 430, that a reply was sent.
                    setResult(135);
                }
                else {
                    setResult(RESULT_OK);
                }

                finish();
                ((EmobileApplication)getApplication()).resetShowPinDialog();
            }
            else {

                Toast.makeText(this, R.string.failed_to_sent_message, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {
            AppLogger.log(e, tag, "Error occured while " + (isReply ? "replying" : "sending") + " message");
            Log.e(tag, "Error occured while " + (!isReply ? "sending" : "replying") + " message", e);
        }
    }

    /*
     * (non-Javadoc)
     * @see app.util.TaskCallback#onError2(java.lang.String)
     */
    @Override
    public void onError2(final String error) {
        // A null error falls back to a fixed text, which is shown, logged, and written to Logcat.
        String errorVal = (error == null) ? "Message sending failed" : error;
        Toast.makeText(this, errorVal, Toast.LENGTH_SHORT).show();
        AppLogger.log(tag, errorVal);
        Log.e(tag, errorVal);
    }

    @Override
    public void showHintAt(final EditText edt, final int max) {
        // Called by the PatternTextWatcher set up in setupTruncation when text exceeds the rule's
        // maximum length.
        String msg = getString(R.string.max_length_message, max);
        FieldValidationHelper.showErrorHint(msg, edt);
    }

    @Override
    public void showHint(final EditText edt, final String invalidPattern) {
        String msg = getString(R.string.invalid_char_message, invalidPattern);
        FieldValidationHelper.showErrorHint(msg, edt);
    }
    
    /**
     * Formats with the given DateHelper pattern in the default locale, but replaces the am/pm
     * markers with the am_pm string array. If building or applying them throws, for example
     * because the array is malformed for DateFormatSymbols, it falls back to DateHelper's own
     * formatting of the same date.
     */
    public String formatDate(Date setDate,DateHelper.ECWDATEFORMATS format) {
    try {    
        SimpleDateFormat formatter = new SimpleDateFormat(format.getFormat(),Locale.getDefault());
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
        String[] amPmStrings = getResources().getStringArray(R.array.am_pm);
        dfs.setAmPmStrings(amPmStrings);
        formatter.setDateFormatSymbols(dfs);
        return formatter.format(setDate);
    } catch (Exception e) {
        AppLogger.log(e, tag, "Error occurred while getTimeIn12HourFormat");
        Log.e(tag, "Error occurred while getTimeIn12HourFormat", e);
    }
        return DateHelper.getInstance().formatDate(setDate, format);
    }
   
}
