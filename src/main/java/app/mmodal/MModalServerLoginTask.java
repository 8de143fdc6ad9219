/*
 * Logs in to a speech server in the background. It checks the connection's credentials, builds an
 * author from MMConfig values, configures the shared MMSpeechEdit instance with the connection,
 * and prepares it for that author and a recognizer domain. The boolean outcome becomes a status
 * message, taken from resources while the context is still alive and otherwise from built-in
 * English text, and is passed to an optional SearchListener whose two methods stand for success
 * and failure here. Call setCallback before execute, because onPostExecute reads the callback
 * field.
 */
package app.mmodal;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.core.AppLogger;
import app.ui.widgets.SearchListener;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.mmodal.MMConfig;
import com.talmezo.mobile.MMAuthor;
import com.talmezo.mobile.MMException;
import com.talmezo.mobile.MMMobile;
import com.talmezo.mobile.MMServerConnection;
import com.talmezo.mobile.MMSpeechEdit;

import java.lang.ref.WeakReference;

public class MModalServerLoginTask extends AsyncTask<Void, Void, Boolean> {
    public static final String TAG = MModalServerLoginTask.class.getSimpleName();

    // MModal Speech Server connection.
    public MMServerConnection connection = null;

    public SearchListener callback = null;
    /**
     * Weak so the task does not keep a context alive; once it is cleared, messages fall back to
     * the built-in English strings.
     */
    public WeakReference<Context> contextRef = null;

    /**
     * Constructor.
     *
     * @param connection The MModal server connection.
     * @param contextRef The activity context.
     */
    public MModalServerLoginTask(final MMServerConnection connection, final WeakReference<Context> contextRef) {
        this.connection = connection;
        this.contextRef = contextRef;
    }

    public void setCallback(SearchListener callback) {
        this.callback = callback;
    }

    // This method is use to get the mmodal.domain for MModal Speech Server connection from a connected server.
    public final String getAuthorDomain(final MMServerConnection connection, final MMAuthor author) {
        // Stays empty when the server call throws MMException, and resolveRecognizerDomain then
        // replaces the empty value with its default.
        String authorDomain = "";

        try {
            authorDomain = author.authorDomain(connection);
        }
        catch (MMException mme) {
            AppLogger.logError(mme, TAG, "Error occur in getAuthorDomainFromServerConnection() method.");
            Log.e(TAG, "Error occur in getAuthorDomainFromServerConnection() method.", mme);
        }

        return authorDomain;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // Stays false unless every step below completes without throwing.
        boolean success = false;
        try {
            AppLogger.log(TAG, "Start connecting to the MModal server.");

            MMMobile.checkCredentials(connection);

            // Authenticate for the FD user.
            MMAuthor author = MMAuthor.getAuthorForFDUser(MMConfig.getMMFdUsername(),
                    MMConfig.getMMPassword(),
                    MMConfig.getMMLocationName(),
                    MMConfig.getMMBaseEndpoint());

            // The steps run in order: credentials, author, configure, domain, prepare. Any
            // exception skips the remaining steps and leaves success false.
            MMSpeechEdit.getInstance().configure(connection);

            String mmodalRecognizerDomain = resolveRecognizerDomain(connection, author);

            MMSpeechEdit.getInstance().prepareForAuthor(author, mmodalRecognizerDomain, false);

            success = true;
        }
        catch (Exception e) {
            AppLogger.logError(e, TAG, "Exception in MModalServerLoginTask$doInBackground() method.");
            Log.e(TAG, "Exception in MModalServerLoginTask$doInBackground() method.", e);
        }
        return success;
    }

    @Override
    public void onPostExecute(Boolean success) {
        // Used when the context has been cleared and no localized string can be loaded.
        String defaultMessage = "Connection error: Unable to connect to the MModal server. Please try again in a few moments.";
        try {
            if (success) {
                String message = contextRef.get() != null ? contextRef.get().getString(R.string.mmodal_server_successfully_connect) : "Successfully connect to the MModal server.";
                reportStatus(1, message); // Status 1
            }
            // Couldn't connect to the M*Modal server.
            else {
                reportStatus(2, contextRef.get() != null ? contextRef.get().getString(R.string.mmodal_server_unable_to_connect) : defaultMessage);
                // Status 2.
            }
        }
        catch (Exception e) {
            AppLogger.logError(e, TAG, "Exception in MModalServerLoginTask$onPostExecute() method.");
            Log.e(TAG, "Exception in MModalServerLoginTask$onPostExecute() method.", e);
            // Any exception while reporting success is turned into a failure report.
            reportStatus(2, contextRef.get() != null ? contextRef.get().getString(R.string.mmodal_server_unable_to_connect) : defaultMessage);
        }
    }

    /**
     * Picks the configured recognizer domain first, then the author's domain from the server, then
     * "GeneralMedicine". For example, with no configured value and a server error the result is
     * "GeneralMedicine".
     */
    @NonNull
    public final String resolveRecognizerDomain(final MMServerConnection conn, final MMAuthor author) {
        String domain = !TextUtils.isEmpty(MMConfig.getMMRecognizerDomain())
                        ? MMConfig.getMMRecognizerDomain()
                        : getAuthorDomain(conn, author);

        return domain == null || domain.isEmpty() ? "GeneralMedicine" : domain;
    }

    /**
     * Always logs the message; without a callback nothing else happens.
     */
    public final void reportStatus(int status, final String message) {
        AppLogger.log(TAG, message);
        if (callback == null) {
            return;
        }

        // Status 1 maps to onTextDeselected, while 2 and any other value map to onTextSelected, so
        // a listener can tell only success from non-success.
        switch(status) {
            case 1: {
                callback.onTextDeselected(message);
                break;
            }
            case 2: {
                callback.onTextSelected(message);
                break;
            }
            default: {
                callback.onTextSelected(message);
                break;
            }
        }
    }
}
