/*
 * Shows a single message fetched from the server and lets the user delete it or, when the box type
 * is 0, reply to it. onCreate reads the message id and box type from the intent, wires the action
 * bar icons and starts fetchMessageDetail. onResult then branches on the runtime type of the
 * result: a MessageDetailResponse fills the views, and a String answers a delete. Delete and reply
 * work only once currentMessage is loaded. A successful delete, or a reply reported by
 * MessagesComposeActivity through code 135, makes this screen return RESULT_OK to its caller.
 */
package com.cynelix.emobile.module.messages;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.messages.Message;
import com.cynelix.emobile.pojo.messages.MessageDetailResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

public class MessagesDetailActivity extends ParentActivity implements View.OnClickListener, TaskCallback {
    public final String tag = MessagesDetailActivity.class.getSimpleName();
    /**
     * Read from the SelectedMessageId extra; a missing key gives 0, which is still sent as msgId.
     */
    public int selectedMessageId;
    /**
     * Stays null until a successful detail response with a body arrives, which keeps onClick inert
     * until then.
     */
    public Message currentMessage;
    /**
     * Box 0 shows the reply icon, and any other value hides it together with its divider; the
     * value is also sent as box when deleting.
     */
    public int boxType;
    /**
     * Set just before each request so the catch in onResult can say which call failed; the
     * result's own type chooses the branch.
     */
    public Class<?> lastRequestType;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.messages_detail_activity);

            AppLogger.log(tag, "Message Detail call.");
            Bundle b = getIntent().getExtras();
            // With no extras there is no message to load, so the screen closes before any view or
            // request is set up.
            if (b == null) {
                finish();
                return;
            }
            this.selectedMessageId = b.getInt("SelectedMessageId");
            this.boxType = b.getInt("box_type");

            View sherlockActionBarView = getLayoutInflater().inflate(R.layout.custom_actionbar_right_icon_only,
                                                                                                        null);

            TextView tv = (TextView) sherlockActionBarView.findViewById(R.id.sherlockTitleDetail);
            tv.setText(R.string.message);
            AppUtils.setCustomDetailActionBar(sherlockActionBarView, this);
            sherlockActionBarView.findViewById(R.id.deleteIcon).setOnClickListener(this);

            if (this.boxType == 0) {
                sherlockActionBarView.findViewById(R.id.replyIcon).setOnClickListener(this);

            }
            else {
                sherlockActionBarView.findViewById(R.id.replyIcon).setVisibility(View.GONE);
                sherlockActionBarView.findViewById(R.id.divRight).setVisibility(View.GONE);
            }
            // Stays cancelled unless a delete succeeds or a reply is sent.
            setResult(RESULT_CANCELED);

            fetchMessageDetail();
        }
        catch (Exception e) {
            Log.e(tag, "Error occurred in onCreate method.", e);
            AppLogger.log(e, tag, "Error occurred in onCreate method.");
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            finish();
            ((EmobileApplication) getApplication()).resetShowPinDialog();
        }

    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        currentMessage = null;
        lastRequestType = null;
        super.onDestroy();
    }

    public final void fetchMessageDetail() {
        AppLogger.log(tag, "Message getMessageDetail call.");

        HTTPRequestWrapper request = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);

        request.addParam("uid", ServerConfig.getUserName());
        request.addParam("access_token", ServerConfig.getDeviceToken());
        request.addParam("action", "getMsgDetails");

        request.addParam("msgId", this.selectedMessageId);

        Dialog d = DialogUtils.createLoadingDialog(this, null);
        // The detail request asks RequestTask for a MessageDetailResponse, which is what lets
        // onResult tell it apart from the String answer to a delete.
        this.lastRequestType = MessageDetailResponse.class;
        new RequestTask(this, this, d, request).execute(MessageDetailResponse.class);
    }

    public final void showMessageDetail(final MessageDetailResponse result) {
        // A status other than success goes to onError2 with null, which shows the generic "Unable
        // to fetch data from server" text.
        if ("success".equalsIgnoreCase(result.getStatus())) {
            currentMessage = result.getResponse();
            if (currentMessage != null) {

                TextView tv;
                tv = (TextView) this.findViewById(R.id.messageDetailFromTV);
                tv.setText(currentMessage.getMsgFromName());

                tv = (TextView) this.findViewById(R.id.messageDetailToTV);
                tv.setText(currentMessage.getMsgToName());

                tv = (TextView) this.findViewById(R.id.messageDetailSubjectTV);
                tv.setText(currentMessage.getSubject());

                tv = (TextView) this.findViewById(R.id.messageDetailTimeTV);
                tv.setText(currentMessage.getTime());

                tv = (TextView) this.findViewById(R.id.messageDetailBodyTV);
                tv.setText(currentMessage.getBody());

                ImageView iv = (ImageView) this.findViewById(R.id.messageDetailPriorityImgVW);

                int priority = currentMessage.getPriority();

                // Values 0 to 2 pick the icon; any other value leaves the layout's background but
                // still makes the icon visible.
                switch (priority) {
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
                iv.setVisibility(View.VISIBLE);
            }
            else {
                Toast.makeText(this, R.string.message_detail_not_found, Toast.LENGTH_SHORT).show();

            }

        }
        else {
            onError2(null);
        }
    }

    /* (non-Javadoc)
     * @see com.cynelix.emobile.ParentActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // Clicks that arrive before the detail loads, or after an empty response, are ignored.
        if (currentMessage != null) {
            if (v.getId() == R.id.deleteIcon) {
                // The id is sent with a trailing comma, so 42 becomes "42,", a comma-separated
                // list of one id.
                String messageIds = currentMessage.getMsgId() + ",";
                deleteMessage(messageIds);
            }
            else if (v.getId() == R.id.replyIcon) {
                this.openReplyCompose();
            }
        }

    }

    public final void openReplyCompose() {
        AppLogger.log(tag, "Message reply call.");
        Intent intent = new Intent(this, MessagesComposeActivity.class);
        intent.putExtra("isFromReply", true);
        // The subject gets a "Re:" prefix, and the original sender's name and id become the
        // reply's recipient.
        intent.putExtra("msgSubject", "Re:" + currentMessage.getSubject());
        intent.putExtra("msgId", currentMessage.getMsgId());
        intent.putExtra("msgToName", currentMessage.getMsgFromName());
        intent.putExtra("msgBody", currentMessage.getBody());
        intent.putExtra("msgToId", currentMessage.getFrom());
        intent.putExtra("msgPriority", currentMessage.getPriority());

        // The ForSig extras build the quoted header in the compose screen; the Sent line joins the
        // display date and time with a space.
        intent.putExtra("msgFromNameForSig", currentMessage.getMsgFromName());
        intent.putExtra("msgSubjectForSig", currentMessage.getSubject());
        intent.putExtra("msgToNameForSig", currentMessage.getMsgToName());
        intent.putExtra("msgTimeForSig", currentMessage.getDisplayDate() + " " + currentMessage.getDisplayTime());
        // Request code 430 is matched in onActivityResult.
        this.startActivityForResult(intent, 430);

    }

    public final void deleteMessage(final String messageId) {
        AppLogger.log(tag, "Message delete message call.");

        HTTPRequestWrapper request = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
        request.addParam("uid", ServerConfig.getUserName());
        request.addParam("access_token", ServerConfig.getDeviceToken());
        request.addParam("action", "deleteMessage");
        request.addParam("msgIds", messageId);
        request.addParam("box", this.boxType);

        Dialog d = DialogUtils.createLoadingDialog(this, null);
        this.lastRequestType = String.class;
        new RequestTask(this, this, d, request).execute(String.class);
    }

    /*
     * (non-Javadoc)
     * @see app.util.TaskCallback#onResult(java.lang.Object)
     */
    @Override
    public void onResult(final Object result) {

        try {
            if (result instanceof MessageDetailResponse) {
                showMessageDetail((MessageDetailResponse) result);
            }
            else if (result instanceof String) {
                // Unlike the compose screen, this compares the string without trimming it.
                if ("success".equalsIgnoreCase((String) result)) {
                    Toast.makeText(this, R.string.message_deleted_successfully, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                    ((EmobileApplication)getApplication()).resetShowPinDialog();
                }
                else {
                    Toast.makeText(this, R.string.failed_to_delete_message, Toast.LENGTH_SHORT).show();

                }
            }
        }
        catch (Exception e) {
            String logMsg = "Error in fetch";
            if (lastRequestType == MessageDetailResponse.class) {
                logMsg = "Error occured while fetching Message detail from server";
            }
            else if (lastRequestType == String.class) {
                logMsg = "Error occured while deleting a message";
            }
            AppLogger.log(e, tag, logMsg);
            Log.e(tag, logMsg, e);
        }
    }

    /*
     * (non-Javadoc)
     * @see app.util.TaskCallback#onError2(java.lang.String)
     */
    @Override
    public void onError2(final String error) {
        // Used for both requests, so the log text names the detail fetch even when a delete
        // failed.
        String err = (error == null) ? "Unable to fetch data from server" : error;
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
        AppLogger.log(tag, "Error occured while fetching the Message Detail");
        Log.e(tag, "Error occured while fetching the Message Detail");
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A reply sent from the compose screen is passed on to this screen's caller as RESULT_OK,
        // while this screen stays open.
        if (requestCode == 430 && resultCode == 135) {
            setResult(RESULT_OK);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
