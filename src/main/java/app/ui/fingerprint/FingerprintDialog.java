/*
 * Shows the fingerprint prompt and its progress, and passes fragment lifecycle events to the
 * authenticator. Its texts come from the argument bundle built by FingerprintAuthenticator.
 * setListeners must be called before it is shown, so that onResume and onPause can start and stop
 * listening and the Cancel button can report onCancel. showSuccess and showError swap the icon and
 * status text. A delayed showError schedules resetHintRunnable to restore the hint after 1200 ms,
 * and each new delayed error replaces the pending one.
 */
package app.ui.fingerprint;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.biometric.BiometricAuthCallback;
import app.biometric.BiometricEnrollCallback;
import app.core.AppLogger;
import app.util.AppUtils;

import com.cynelix.emobile.R;

/**
 * Dialog type fragment class to create dialog and information
 * on each step of fingerprint authentication
 */
@TargetApi(Build.VERSION_CODES.O)
public class FingerprintDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = FingerprintDialog.class.getSimpleName();
    private ImageView iconView;

    private TextView statusView;

    private int iconPadding = 0;

    private String title;
    private String description;
    private String hint;
    private String successMessage;
    private String cancelButtonText;

    private BiometricAuthCallback callback;
    private BiometricEnrollCallback listener;

    private Context context;

    /**
     * Restores the hint text, hint colour and default icon after a temporary error. The view
     * updates are skipped while the dialog is detached.
     */
    private Runnable resetHintRunnable = new Runnable() {
        @Override
        public void run() {
            // Set default text to original
            if (null != statusView && null != context) {
                statusView.setTextColor(ContextCompat.getColor(context, R.color.hint_color));
                statusView.setText(hint);
            }
            updateIcon(R.drawable.ic_fingerprint);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (null != callback) {
            callback.onCancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps its fields when the activity is recreated; onDetach drops only
        // the views and the context.
        setRetainInstance(true);

        // Back presses and touches outside do not close the dialog, so the Cancel button is the
        // user's only way out.
        setCancelable(false);

        // Arguments must be set before the dialog is added, because readArguments dereferences the
        // bundle without a check.
        readArguments(getArguments());

        // Style 0 is STYLE_NORMAL; only the theme is customised.
        setStyle(0, R.style.AppCompatAlertDialog_Show_Title);
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);

        try {
            getDialog().setTitle(title);

            iconView = (ImageView) view.findViewById(R.id.ivFingerprintIcon);

            statusView = (TextView) view.findViewById(R.id.tvFingerprintStatus);

            statusView.setText(hint);

            TextView descriptionTextView = (TextView) view.findViewById(R.id.tvFingerprintDescription);

            descriptionTextView.setText(description);

            // Converts 8 dp to pixels. For example, a density of 2.0 gives 16 px of padding around
            // the default icon.
            iconPadding = (int) (8 * AppUtils.getDisplayMetrics(getActivity()).density);

            updateIcon(R.drawable.ic_fingerprint);

            Button cancelButton = (Button) view.findViewById(R.id.btnFingerprintDialogCancel);

            cancelButton.setText(cancelButtonText);

            cancelButton.setOnClickListener(this);
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occur in onCreateView() method.");
            Log.e(TAG, "Error occur in onCreateView() method.", e);
            // Any failure while filling the views closes the dialog, and the inflated view is
            // still returned.
            dismiss();
        }
        return view;
    }

    @Override
    public void onDetach() {
        // After these are cleared, showSuccess, showError and the hint reset do nothing until the
        // dialog is attached again.
        iconView = null;
        statusView = null;
        context = null;
        super.onDetach();
    }

    /**
     * A retained dialog keeps its callback, listener and texts across a reattach; they are
     * released only when it is destroyed.
     */
    @Override
    public void onDestroy() {
        callback = null;
        listener = null;
        title = null;
        description = null;
        hint = null;
        successMessage = null;
        cancelButtonText = null;
        resetHintRunnable = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the sensor whenever the dialog leaves the foreground; onResume starts it again.
        if (null != listener) {
            listener.onStopListening();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != listener) {
            listener.onStartListening();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Do not call super
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            AppLogger.logError(e, TAG, "Error occur in show method.");
            Log.e(TAG, "Error occur in show method.", e);
        }
    }

    private void readArguments(Bundle bundle) {

        // Each lookup returns an empty string if the key is missing or was stored as null.
        title = bundle.getString("title", "");

        description = bundle.getString("description", "");

        hint = bundle.getString("hint", "");

        successMessage = bundle.getString("successMessage", "");

        cancelButtonText = bundle.getString("negativeButtonText", "");
    }

    void setListeners(BiometricAuthCallback callback, BiometricEnrollCallback listener) {
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * Display success message
     */
    void showSuccess() {
        // Cancels any pending hint reset, so the success text is not overwritten.
        updateIcon(R.drawable.ic_fingerprint_success);
        if (null != statusView && null != context) {
            statusView.removeCallbacks(resetHintRunnable);
            statusView.setTextColor(ContextCompat.getColor(context, R.color.success_color));
            statusView.setText(successMessage);
        }
    }

    /**
     * Show error message on fingerprint dialog
     *
     * @param error message
     */
    void showError(CharSequence error, boolean delay) {

        // Always switches to the error icon. The text changes only while the views and context are
        // attached.
        updateIcon(R.drawable.ic_fingerprint_error);

        if (null != statusView && null != context) {
            statusView.setText(error);
           
            statusView.setTextColor(ContextCompat.getColor(context, R.color.warning_color));
           
            if (delay) {
                // Removing the runnable first means only the latest error's 1200 ms timer restores
                // the hint.
                statusView.removeCallbacks(resetHintRunnable);
                statusView.postDelayed(resetHintRunnable, 1200);
            }
        }
    }

    /**
     * Does nothing when the view is absent, for example before onCreateView or after onDetach.
     */
    private void updateIcon(int id) {

        if (iconView == null) {
            return;
        }

        iconView.setImageResource(id);

        // Only the default icon gets the round background and padding; the success and error icons
        // are shown bare.
        if (R.drawable.ic_fingerprint == id) {
            iconView.setBackgroundResource(R.drawable.bg_fingerprint);
            iconView.setPadding(iconPadding,iconPadding,iconPadding,iconPadding);
        } else {
            iconView.setBackgroundResource(0);
            iconView.setPadding(0,0,0,0);
        }
    }

}
