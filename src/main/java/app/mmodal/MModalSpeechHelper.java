/*
 * Wires EditText fields to the single MMSpeechEdit instance. Each attach method connects that
 * instance to a toolbar, enables dictation and editing commands, sets one or several editors,
 * optionally adds a grammar read from an asset file, and can start a background connection to the
 * speech server. Connecting and disconnecting share the application's timeout-pending flag: a
 * connect is skipped while the flag is set, a finished connect sets it to the outcome, and
 * disconnectSpeechServer clears it. Because every attach returns the same instance, a later attach
 * reconfigures the instance an earlier one set up.
 */
package app.mmodal;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.core.AppLogger;
import app.util.AppUtils;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.R;
import com.talmezo.mobile.MMEditTextAdapter;
import com.talmezo.mobile.MMEditorAccess;
import com.talmezo.mobile.MMException;
import com.talmezo.mobile.MMHelp;
import com.talmezo.mobile.MMSpeechEdit;
import com.talmezo.mobile.MMToolbar;

import java.lang.ref.WeakReference;

public abstract class MModalSpeechHelper {
    public static final String TAG = "b";
    /**
     * Cached toolbar layout shared by all callers; getToolbarView rebuilds it only when it sees a
     * different context.
     */
    public static View toolbarView;

    /**
     * Inflated once per context and cached until a call passes a different context. It is
     * synchronized so concurrent first calls inflate only one view.
     */
    public static synchronized View getToolbarView(Context context) {
        if (toolbarView == null || toolbarView.getContext() != context) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            toolbarView = inflater.inflate(R.layout.mmodal_toolbar_view_include, null, false);
        }
        return toolbarView;
    }

    // The speech bar of a screen whose editor and grammar are attached once its layout is built.
    public static View attachSpeechEditWithGrammarHelper(Activity activity) {
        // Returns getToolbarView for the activity, reusing the cached view when the activity is
        // the same one.
        return getToolbarView(activity);
    }

    // This method is used to attach a speech edit to a general edit text.
    public static MMSpeechEdit attachSpeechEdit(final MMToolbar toolbar, final EditText editText, boolean needToConnect, Context context) {
        MMSpeechEdit mmSpeechEdit;

        mmSpeechEdit = createSpeechEdit(toolbar);

        // Set the editor for MModal.
        MMEditorAccess editor = new MMEditTextAdapter(editText);
        mmSpeechEdit.setEditor(editor);

        if (needToConnect) {
            // Connecting is optional, so callers can configure the instance first and connect
            // later.
            connectSpeechServer(mmSpeechEdit, new WeakReference<>(context));
        }
        return mmSpeechEdit;
    }

    public static MMSpeechEdit attachSpeechEditMulti(final MMToolbar toolbar, final EditText[] editTexts, boolean needToConnect, Context context) {
        MMSpeechEdit mmSpeechEdit = createSpeechEdit(toolbar);

        MMEditorAccess[] editors = toEditorAccesses(editTexts);

        mmSpeechEdit.setEditors(editors);

        if (needToConnect) {
            connectSpeechServer(mmSpeechEdit, new WeakReference<>(context));
        }
        return mmSpeechEdit;
    }

    // Used for attaching a speech edit with grammar.
    public static MMSpeechEdit attachSpeechEditWithGrammar(final MMToolbar toolbar, final EditText editText, final String grammarName, final String grammarFileName, MMHelp mmHelp, boolean needToConnect, Context context) {
        // Attached with needToConnect false so the grammar is added before any connection is
        // started below.
        MMSpeechEdit mmSpeechEdit = attachSpeechEdit(toolbar, editText, false, null);

        // A grammar is added only when both the name and the file name are non-empty; otherwise
        // this behaves like attachSpeechEdit.
        if (!TextUtils.isEmpty(grammarName) && !TextUtils.isEmpty(grammarFileName)) {
            String grammar = AppUtils.readAssetFile(toolbar.getContext(), grammarFileName);
            mmSpeechEdit.addGrammarWithName(grammarName, grammar, mmHelp);
        }

        if (needToConnect) {
            connectSpeechServer(mmSpeechEdit, new WeakReference<>(context));
        }

        return mmSpeechEdit;
    }

    public static MMSpeechEdit attachSpeechEditsWithGrammar(final MMToolbar toolbar, final EditText[] editTexts, final String grammarName, final String grammarFileName, MMHelp mmHelp, boolean needToConnect, Context context) {
        // Same order as attachSpeechEditWithGrammar, but for several fields at once.
        MMSpeechEdit mmSpeechEdit = attachSpeechEditMulti(toolbar, editTexts, false, null);

        if (!TextUtils.isEmpty(grammarName) && !TextUtils.isEmpty(grammarFileName)) {
            String grammar = AppUtils.readAssetFile(toolbar.getContext(), grammarFileName);
            mmSpeechEdit.addGrammarWithName(grammarName, grammar, mmHelp);
        }

        if (needToConnect) {
            connectSpeechServer(mmSpeechEdit, new WeakReference<>(context));
        }

        return mmSpeechEdit;
    }

    public static void setEditors(final MMSpeechEdit speechEdit, final EditText[] editTexts) {
        speechEdit.setEditors(toEditorAccesses(editTexts));
    }

    /**
     * A null array yields an empty array rather than null; each field gets its own adapter at the
     * same index.
     */
    public static MMEditorAccess[] toEditorAccesses(final EditText[] editTexts) {
        int size = editTexts != null ? editTexts.length : 0;
        MMEditorAccess[] editors = new MMEditorAccess[size];

        if (size != 0) {
            for(int cntr = 0; cntr < size; cntr++) {
                editors[cntr] = new MMEditTextAdapter(editTexts[cntr]);
            }
        }

        return editors;
    }

    public static MMSpeechEdit createSpeechEdit(final MMToolbar toolbar) {
        // Every caller gets this same instance, so the toolbar and dictation settings are
        // reapplied on each attach.
        MMSpeechEdit mmSpeechEdit = MMSpeechEdit.getInstance();

        // Connect it to toolbar for the button to work.
        mmSpeechEdit.connectToolbar(toolbar);

        // Enable dictation and editing commands.
        mmSpeechEdit.enableDictation(true);
        mmSpeechEdit.enableEditingCommands();

        return mmSpeechEdit;
    }

    // Connect the speech edit to MModal speech server.
    public static void connectSpeechServer(MMSpeechEdit mmSpeechEdit, WeakReference<Context> contextWeakReference) {
        AppLogger.log(TAG, "connectWithMModalSpeechServer() method called.");

        // Skipped while the timeout-pending flag is set, which a successful
        // ConnectSpeechServerTask sets. The thread pool executor keeps the task from queuing
        // behind other AsyncTasks on the default serial executor.
        if (!EmobileApplication.getInstance().isTimeoutPending()) {
            new ConnectSpeechServerTask(contextWeakReference).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mmSpeechEdit);
        }
    }

    // Disconnect from the MModal Speech Server.
    public static void disconnectSpeechServer(MMSpeechEdit mmSpeechEdit) {
        AppLogger.log(TAG, "disconnectFromMModalSpeechServer() method called.");
        mmSpeechEdit.disconnectFromSpeechServer();
        // Clearing the flag lets the next connectSpeechServer call start a new connection.
        EmobileApplication.getInstance().setTimeoutPending(false);
    }

    public static int getToolbarHeight(final Activity activity) {
        // Converts 48 density-independent pixels to pixels; for example, density 2.0 gives 96 and
        // 1.5 gives 72.
        return (int) (AppUtils.getDisplayMetrics(activity).density * 48.0F);
    }

    public static String getTag() {
        return TAG;
    }
    // ======================================= INNER CLASS ============================================== //
    // ConnectMModalSpeechServerTask Class.
    public static class ConnectSpeechServerTask extends AsyncTask<MMSpeechEdit, Void, Boolean> {
        /**
         * Weak so a pending task does not hold the screen; the error toast is skipped once it is
         * cleared.
         */
        public WeakReference<Context> contextRef = null;

        public ConnectSpeechServerTask(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public Boolean doInBackground(final MMSpeechEdit... speechEdits) {
            boolean success = false;
            AppLogger.log(getTag(), "ConnectMModalSpeechServerTask$doInBackground() method called.");
            try {
                // Only the first argument is used; an empty call leaves success false.
                MMSpeechEdit speechEdit = speechEdits != null && speechEdits.length > 0 ? speechEdits[0] : null;
                if (speechEdit != null) {
                    speechEdit.connectToSpeechServer();
                    success = true;
                }
            }
            catch (MMException e) {
                // Only MMException is caught here; the user is told through a toast posted to the
                // main looper, because doInBackground runs on a worker thread.
                AppLogger.logError(e, getTag(), "MMException in ConnectMModalSpeechServerTask$doInBackground() method");
                Log.e(getTag(), "MMException in ConnectMModalSpeechServerTask$doInBackground() method.", e);
                // Show the error to user.
                if (contextRef.get() != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Read again inside run, because the context can be cleared between
                            // posting and running.
                            Context context = contextRef.get();
                            if (context != null) {
                                Toast.makeText(context, context.getString(R.string.mmodal_server_unable_to_connect), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean success) {
            AppLogger.log(getTag(), "ConnectMModalSpeechServerTask$onPostExecute() method called.");
            // Records the outcome in the application flag, which connectSpeechServer reads before
            // starting another connection.
            EmobileApplication.getInstance().setTimeoutPending(success);
        }
    }
}
