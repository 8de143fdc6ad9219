/*
 * Holds one process-wide OpenTok master session and tracks which patients are connected to it.
 * MasterSessionAsyncTask calls createMasterSession, which builds the session with this object as
 * both session and connection listener and starts connecting. After that, OpenTok callbacks drive
 * the state. A connection whose data carries a "data" JSON block counts as a patient; its
 * encounter id is added to or removed from connectedPatientIds, and each such change posts a
 * PtConnectionStatusChangeEvent on the app event bus. Connections without that block are ignored,
 * and the other callbacks only log.
 */
package app.soltevan;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;

import app.clinical.format.ScheduleViewHelper;
import app.core.AppLogger;
import app.core.AppState;
import app.util.AppUtils;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.soltevan.MasterSessionDetails;
import com.cynelix.emobile.pojo.soltevan.PtConnectionStatusChangeEvent;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class to manage master session operations
 *
 */
public class MasterSessionManager implements Session.ConnectionListener, Session.SessionListener {

    public static final String TAG = "d";
    public Session session;
    public Context context;
    /**
     * Created lazily on the first getInstance call; setInstance can replace it.
     */
    public static MasterSessionManager instance;
    /**
     * Encounter ids of patients currently connected; adds are deduplicated, so each id appears at
     * most once.
     */
    public List<String> connectedPatientIds = new ArrayList<>();

    public static MasterSessionManager getInstance() {
        if (instance == null) {
            instance = new MasterSessionManager();
        }
        return instance;
    }

    /**
     * The context is kept in a field because later connection callbacks use it to show toasts.
     * Both the master session id and the token must be non-empty, otherwise nothing connects and
     * only a log line is written.
     */
    public void createMasterSession(Context context, MasterSessionDetails masterSessionDetails) {
        try {
            AppLogger.log(TAG, "createMasterSessionWithTVProviderDetails method called.");
            this.context = context;
            if (masterSessionDetails != null && !"".equals(AppUtils.defaultIfEmpty(masterSessionDetails.getMasterSession(), ""))
                    && !"".equals(AppUtils.defaultIfEmpty(masterSessionDetails.getMasterToken(), ""))) {
                // A new session replaces any earlier one in the field without disconnecting it
                // here.
                session = new Session.Builder(context, masterSessionDetails.getApiKey(), masterSessionDetails.getMasterSession()).build();
                session.setSessionListener(this);
                session.setConnectionListener(this);
                // connect starts the handshake; its outcome arrives later through onConnected,
                // onError and the connection callbacks.
                session.connect(masterSessionDetails.getMasterToken());
            } else {
                AppLogger.log(TAG, "createMasterSessionWithSolteVanProviderDetails :: Problem while connecting to master session.");
            }
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error occur in createMasterSessionWithTVProviderDetails method.");
            Log.e(TAG, "Error occur in createMasterSessionWithTVProviderDetails method.", e);
        }
    }

    /**
     * Returns the live list itself, so callers see later adds and removes and can change it.
     */
    public List<String> getConnectedPatientIds() {
        return connectedPatientIds;
    }

    // OpenTok callbacks.
    @Override
    public void onConnected(Session session) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Session$onConnected -- OpenTok session connected with SessionId: %s :: ConnectionId: %s", session.getSessionId(), session.getConnection().getConnectionId()));
    }

    @Override
    public void onConnectionCreated(Session session, Connection connection) {
        try {
            AppLogger.log(TAG, String.format(Locale.getDefault(), "Session$onConnectionCreated -- OpenTok call connection created with ConnectionId: %s :: SessionId: %s :: My Connection Start Time: %s :: Connection Start Time: %s :: Data: %s", connection.getConnectionId(), session.getSessionId(), session.getConnection().getCreationTime(), connection.getCreationTime(), connection.getData()));
            // An empty map means the connection data had no "data" JSON block, which is treated as
            // a doctor's connection and skipped.
            Map<String, String> callConnectionData = SolteVanSessionUtils.parseConnectionData(connection.getData());
            if (AppUtils.isNullOrEmpty(callConnectionData)) {
                AppLogger.log(TAG, "onConnectionCreated :: Ignoring doctors connection created");
            } else {
                // A missing encId becomes "", so such patients share one entry in the list.
                String encId = AppUtils.defaultIfEmpty(callConnectionData.get("encId"), "");
                // A repeated creation for the same encounter shows no second toast and posts no
                // second event.
                if (!connectedPatientIds.contains(encId)) {
                    connectedPatientIds.add(encId);
                    ScheduleViewHelper.getInstance().showToast(context, context.getString(R.string.patient_is_online), Gravity.CENTER);
                    // Posting has its own try so a bus failure is logged with its own message
                    // while the id stays recorded.
                    try {
                        AppState.getEventBus().post(new PtConnectionStatusChangeEvent());
                    } catch (RuntimeException e) {
                        AppLogger.logException(e, TAG, "Error occur while post event in onConnectionCreated method.");
                        Log.e(TAG, "Error occur while post event in onConnectionCreated method.", e);
                    }
                }
            }
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error occur in onConnectionCreated method.");
            Log.e(TAG, "Error occur in onConnectionCreated method.", e);
        }
    }

    @Override
    public void onConnectionDestroyed(Session session, Connection connection) {
        try {
            AppLogger.log(TAG, String.format(Locale.getDefault(), "Session$onConnectionDestroyed -- OpenTok call connection destroyed with ConnectionId: %s :: SessionId: %s :: Data: %s", connection.getConnectionId(), session.getSessionId(), connection.getData()));
            Map<String, String> callConnectionData = SolteVanSessionUtils.parseConnectionData(connection.getData());
            if (AppUtils.isNullOrEmpty(callConnectionData)) {
                AppLogger.log(TAG, "onConnectionDestroyed :: Ignoring doctors connection created");
            } else {
                String encId = AppUtils.defaultIfEmpty(callConnectionData.get("encId"), "");
                // Removes one matching id if present; the event is posted whether or not the id
                // was in the list.
                connectedPatientIds.remove(encId);
                try {
                    AppState.getEventBus().post(new PtConnectionStatusChangeEvent());
                } catch (RuntimeException e) {
                    AppLogger.logException(e, TAG, "Error occur while post event in onConnectionDestroyed method.");
                    Log.e(TAG, "Error occur while post event in onConnectionDestroyed method.", e);
                }
            }
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error occur in onConnectionDestroyed method.");
            Log.e(TAG, "Error occur in onConnectionDestroyed method.", e);
        }
    }

    @Override
    public void onDisconnected(Session session) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Session$onDisconnected -- OpenTok session disconnected with SessionId: %s", session.getSessionId()));
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        // Errors are only logged; no reconnect is attempted.
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Session$onError -- OpenTok session failure with Error code: %d :: Error message: %s :: SessionId: %s", opentokError.getErrorCode().getErrorCode(), opentokError.getMessage(), session.getSessionId()));
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Session$onStreamDropped -- OpenTok session stream dropped with StreamId: %s :: Stream ConnectionId: %s :: SessionId: %s", stream.getStreamId(), stream.getConnection().getConnectionId(), session.getSessionId()));
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Session$onStreamReceived -- OpenTok session stream received with StreamId: %s :: Stream ConnectionId: %s :: Stream Creation Time: %s :: Call Start Time: %s :: SessionId: %s", stream.getStreamId(), stream.getConnection().getConnectionId(), stream.getCreationTime(), new Date(), session.getSessionId()));
    }

    /**
     * Does nothing if no session was ever created.
     */
    public void destroyMasterSession() {
        if (session != null) {
            AppLogger.log(TAG, "destroyMasterSession method called.");
            session.disconnect();
            // Called directly so the disconnect log line is written at once. The session field and
            // connectedPatientIds are left as they are.
            MasterSessionManager.this.onDisconnected(session);
        }
    }

    public static void setInstance(MasterSessionManager instance) {
        MasterSessionManager.instance = instance;
    }
}
