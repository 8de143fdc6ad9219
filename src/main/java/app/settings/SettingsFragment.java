/*
 * Shows and edits the settings screen: it loads provider settings from the server into toggles,
 * sends the toggle states back on save, and manages the passcode, fingerprint, inactivity timeout,
 * image folder, last-login and navigation rows. Every server call goes through a RequestTask that
 * reports back to onResult or onError2. pendingResponseType is set before each call so the error
 * paths can word their message for the request in flight. Successful responses update the shared
 * AppState session and stored preferences as well as the views. onCreateView must run first,
 * because it binds the toggles and rootView that most other methods read, and onDetach releases
 * those references.
 */
package app.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.core.AppLogger;
import app.core.AppState;
import app.core.BaseFragment;
import app.core.PinChangeDialog;
import app.biometric.BiometricAuthCallback;
import app.biometric.BiometricUtils;
import app.soltevan.SolteVanSessionUtils;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PreferenceUtilities;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.SpinnerOptions;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.HelpDetailActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.h2h.H2HRegisteredDevicesActivity;
import com.cynelix.emobile.module.setting.SettingsAdministrationViewLogs;
import com.cynelix.emobile.module.setting.SettingsFavourites;
import com.cynelix.emobile.pojo.SaveResponse2;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.authentication.HomeIcons;
import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.pojo.authentication.TouchIdTokenResponse;
import com.cynelix.emobile.pojo.settings.BillingSettings;
import com.cynelix.emobile.pojo.settings.GeneralSettings;
import com.cynelix.emobile.pojo.settings.LastLoginInfo;
import com.cynelix.emobile.pojo.settings.ProviderSettings;
import com.cynelix.emobile.pojo.settings.ProviderSettingsResponse;
import com.cynelix.emobile.soltevan.SolteVanSettingsActivity;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.GlobalConstants;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.RequestType;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.ResponseType;

import java.util.List;

import org.json.JSONObject;

/**
 * This fragment implementation for Emobile application settings
 */
public class SettingsFragment extends BaseFragment implements  TaskCallback,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        BiometricAuthCallback {
    /**
     * Mirrors a per-user, device-local flag that isIcdCptMandatory reads and setIcdCptMandatory
     * writes; saveSettings never sends it in the request.
     */
    public ToggleButton icdCptMandatoryToggle;
    /**
     * Stays null unless onCreateView shows the scribe commands row; each use checks for null
     * first, and its state is stored only on the device.
     */
    public ToggleButton scribeCommandsToggle;
    public ToggleButton activateIcdToggle;
    public ToggleButton activateCptToggle;
    public ToggleButton autoLinkIcdToggle;
    public ToggleButton messageNotiToggle;
    public ToggleButton labNotiToggle;
    public ToggleButton telWebNotiToggle;
    public ToggleButton activateFavToggle;
    public ToggleButton fingerprintToggle;
    public ToggleButton pinEnableToggle;
    /**
     * Bound only when the automerge row is visible. Null means the save and load paths skip the
     * automerge value; when bound, checked maps to 2 and unchecked to 1.
     */
    public ToggleButton scribeAutomergeToggle;
    public AppState session;
    public Dialog progressDialog;
    /**
     * -1 means no folder is chosen, and saving then sends no folder header; 0 stands for chart_doc
     * and 1 for Drawing_docs.
     */
    public int selectedImageFolder = -1;
    /**
     * Index into timeoutOptions, persisted as a string under inactivity_timeout.
     */
    public int inactivityTimeoutIndex = 0;
    public View rootView;
    /**
     * Set true just before the H2H devices screen opens and cleared by every click on this screen;
     * in this class only the public getter reads it.
     */
    public boolean h2hNavigating = false;
    public boolean soltevanNavigating = false;
    /**
     * The type expected from the request in flight, set just before each RequestTask starts. Only
     * the error paths read it, to pick a message; the success path dispatches on the response's
     * own runtime type.
     */
    public Class<?> pendingResponseType;
    public String[] timeoutOptions = SpinnerOptions.TIME_TABLE;
    public TextView inactivityTimeoutText;
    public RelativeLayout h2hEnrollLayout;
    public TextView h2hEnrollStatusText;
    public static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Fetch the settings from server 
     */
 	public final void fetchSettings() {
 		AppLogger.logInfo(TAG, "fetchSettings call.");
 		// The loading dialog is kept in progressDialog so that saveSettings and saveAdminSettings
 		// can pass the same one and onDetach can dismiss it.
 		progressDialog = DialogUtils.createLoadingDialog(getActivity(), null);
 		HTTPRequestWrapper request = RequestBuilder.buildProviderSettingsRequest(ServerConfig.getSessionKey(), 
 				ServerConfig.getUserName(), ServerConfig.getDeviceToken(),
 				RequestType.POST, ResponseType.JSON);
         // Set before execute so that a failure reported through onError2 is worded as a
         // settings-fetch failure.
         pendingResponseType = ProviderSettingsResponse.class;
         
         RequestTask requestTask = new RequestTask(getActivity(), this,
         		progressDialog, request);
         // The class argument tells the task what to produce; the result comes back through
         // onResult, which hands a ProviderSettingsResponse to handleProviderSettingsResponse.
         requestTask.execute(ProviderSettingsResponse.class);
 	}
 	 
    /**
     * Shows the image folder row only when the stored build number is above 3, and selects the
     * folder the server reported. For example, a stored "4" with "chart_doc" shows the row, sets
     * selectedImageFolder to 0 and appends " : Chart Documents". A stored "3" hides the row and
     * resets the choice to -1. With no stored build nothing changes.
     */
    public final void updateImageFolderOption(String selectorFolder) {
        String version = PreferenceUtilities.getPrivateString(getActivity(),
                "emrMobileBuild", null);
        if (version != null) {
            // A non-numeric build string throws NumberFormatException;
            // handleProviderSettingsResponse, the caller, catches RuntimeException and reports it
            // through onError2.
            int value = Integer.parseInt(version);
            if (value > 3) {
                rootView.findViewById(R.id.dividerViewImgFold).setVisibility(View.VISIBLE);
                TextView foldertextView = (TextView) rootView
                        .findViewById(R.id.settingChangeImgFolder);
                foldertextView.setVisibility(View.VISIBLE);
                foldertextView.setOnClickListener(this);
                // Names are matched ignoring case; a name other than the two known ones leaves
                // selectedImageFolder and the label unchanged.
                if (selectorFolder != null && ! selectorFolder.isEmpty()){
                    if ("chart_doc".equalsIgnoreCase(selectorFolder)) {
                        selectedImageFolder = 0;
                        foldertextView.append(" : Chart Documents");
                    } else if ("Drawing_docs"
                            .equalsIgnoreCase(selectorFolder)) {
                        selectedImageFolder = 1;
                        foldertextView.append(" : Examination Drawing");
                    }
                }

            } else {
                selectedImageFolder = -1;
                rootView.findViewById(R.id.dividerViewImgFold).setVisibility(View.GONE);
                rootView.findViewById(R.id.settingChangeImgFolder).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called when a request fails; shows the given message, or one for the pending
     * request type when no message is given.
     *
     * @param message the failure message or null.
     */
    @Override
    public void onError2(String message) {
        AppLogger.logInfo(TAG, "onFailure method called.");
        // A caller-supplied message is shown unchanged; only a null message is replaced with text
        // chosen by the request type in flight.
        if (message == null) {
            if (pendingResponseType == ProviderSettingsResponse.class) {
                AppLogger.logInfo(TAG, "Fail to fetch provider settings from server");
                Log.e(TAG, "Fail to fetch provider settings from server");
                message = "Fail to fetch provider settings from server";
            } else if (pendingResponseType == String.class) {
                AppLogger.logInfo(TAG, "Fail to Save Settings");
                Log.e(TAG, "Fail to Save Settings");
                message = "Fail to Save Settings";
            } else if (pendingResponseType == SaveResponse2.class) {
                AppLogger.logInfo(TAG, "Fail to Save Admin Settings");
                Log.e(TAG, "Fail to Save Admin Settings");
                // The admin request switches the practice passcode, so its failure is shown as a
                // passcode save failure.
                message = "Fail to Save Passcode";
            } else if (pendingResponseType == TouchIdTokenResponse.class) {
                message = getString(R.string.something_went_wrong_please_try_again);
                AppLogger.logInfo(TAG, "onFailure :: Error occur while get TouchId token.");
                Log.e(TAG, "onFailure :: Error occur while get TouchId token.");
            }
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

    }

    /**
     * handle the saves settings response from server
     *
     * @param response the response returned by the server
     */
    public final void handleSaveSettingsResponse(String response) {
        // Any exception here, including a body that is not JSON or has no status field, goes to
        // onError2 while pendingResponseType is still String, so the user sees the save-failure
        // message.
        try {
            AppLogger.logInfo(TAG, "handleSaveSettingsAPIResponse method call start.");
            JSONObject responseObj = new JSONObject(response);
            // Only a status of success, in any letter case, updates local state; any other status
            // leaves the session copies as they were.
            if ("success".equalsIgnoreCase(responseObj.getString("status"))) {
                Toast.makeText(getActivity(), R.string.saved_successfully, Toast.LENGTH_SHORT).show();

                // The server accepted the values that saveSettings sent, so the same toggle states
                // are copied into the session's cached ProviderSettings to keep it matching what
                // was saved.
                ProviderSettings settings = session.getProviderSettings();
                BillingSettings billingSettings = settings.getBillingSettings();
                billingSettings.setDefaultIcdlink(autoLinkIcdToggle.isChecked());
                billingSettings.setUseCPTFavourites(activateCptToggle.isChecked());
                billingSettings.setUseICDFavourites(activateIcdToggle.isChecked());

                GeneralSettings generalSettings = settings.getGeneralSettings();
                generalSettings.setAssignedtofav(activateFavToggle.isChecked());
                generalSettings.setEncNotification(telWebNotiToggle.isChecked());
                generalSettings.setLabNotification(labNotiToggle.isChecked());
                generalSettings.setMsgNotification(messageNotiToggle.isChecked());

                // Speech values are applied only when the automerge row was bound, which matches
                // the automergeEnabled header that saveSettings added under the same condition.
                if (scribeAutomergeToggle != null) {
                    applyScribeSpeechSettings(generalSettings);
                }

                // Uses the same index mapping as saveSettings: 0 becomes chart_doc, 1 becomes
                // Drawing_docs, and -1 leaves the cached folder name alone.
                if (selectedImageFolder == 0 || selectedImageFolder == 1) {
                    generalSettings.setSelectedSectionNameToIncludeImage(
                            selectedImageFolder == 0 ? "chart_doc" : "Drawing_docs");

                }

                // Keep the stored user's speech flags in sync with the saved settings.
                AppUser appUser = session.getAppUser();
                // These read the values that applyScribeSpeechSettings may have just set; the
                // whole AppUser is then written to preferences.
                appUser.setSpeech_anywhere_enabled(generalSettings.getSpeechAnywhereEnabled());
                appUser.setMModalEnabled(generalSettings.getMModalEnabled());
                PreferenceUtilities.saveAppUser(getActivity(), appUser);

                // The ICD/CPT mandatory and scribe commands flags are not part of the request.
                // They are stored on the device, per user, and only after the server save
                // succeeds.
                setIcdCptMandatory(getContext(), icdCptMandatoryToggle.isChecked());

                if (scribeCommandsToggle != null) {
                    setScribeCommandsEnabled(getContext(), scribeCommandsToggle.isChecked());
                }

            } else {
                onError2(null);
            }

            AppLogger.logInfo(TAG, "handleSaveSettingsAPIResponse method call end.");
        } catch (Exception exception) {
            onError2(null);
        }

    }

    /**
     * Handle the set admin settings response.
     *
     * @param response the response returned by the server
     */
    public final void handleAdminSettingsResponse(SaveResponse2 response) {
        // Any exception here goes to onError2 while pendingResponseType is SaveResponse2, which
        // gives the passcode failure message.
        try {
            AppLogger.logInfo(TAG, "handleSetAdminSettingsAPIResponse method call start.");

            if ("success".equalsIgnoreCase(response.getStatus())) {

                // The toggle already shows the state the user asked for. On success that state is
                // recorded in four places: the practice settings, the session flag, and two secure
                // preferences keyed by device id.
                if (pinEnableToggle.isChecked()) {
                    session.getPracticeSettings().setPincodeEnabled("yes");
                    session.setPasscodeEnabled(true);
                    PreferenceUtilities.putGeneralSecureString(getActivity(),
                            "is_pin_enable", "yes", GlobalConstants.getDeviceId());
                    PreferenceUtilities.putGeneralSecureString(getActivity(),
                            "pincodeEnabled", "yes", GlobalConstants.getDeviceId());

                    // The change-PIN row and its divider only make sense while the passcode is on,
                    // so they are shown and wired here.
                    rootView.findViewById(R.id.settingChangePin).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.dividerView).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.settingChangePin).setOnClickListener(this);

                    Toast.makeText(getContext(), R.string.passcode_enabled_at_practice_level,
                            Toast.LENGTH_LONG).show();
                    // Fingerprint login needs a passcode, a usable biometric and a stored token.
                    // This toggle change is programmatic, so onCheckedChanged ignores it.
                    if (isFingerprintAuthAvailable()) {
                        fingerprintToggle.setChecked(true);
                    }
                } else {
                    session.getPracticeSettings().setPincodeEnabled("no");
                    session.setPasscodeEnabled(false);
                    PreferenceUtilities.putGeneralSecureString(getActivity(),
                            "is_pin_enable", "no", GlobalConstants.getDeviceId());
                    PreferenceUtilities.putGeneralSecureString(getActivity(),
                            "pincodeEnabled", "no", GlobalConstants.getDeviceId());

                    rootView.findViewById(R.id.settingChangePin).setVisibility(View.GONE);
                    rootView.findViewById(R.id.dividerView).setVisibility(View.GONE);

                    Toast.makeText(getContext(), R.string.passcode_disabled_at_practice_level,
                            Toast.LENGTH_LONG).show();
                    // Turning the passcode off also unchecks fingerprint, because
                    // isFingerprintAuthAvailable cannot hold without a passcode.
                    fingerprintToggle.setChecked(false);
                }

                // Runs after either branch, so the stored practice settings match the session
                // copy.
                PreferenceUtilities.savePracticeSettings(getActivity(), session.getPracticeSettings());
            } else {
                onError2(null);
            }

            AppLogger.logInfo(TAG, "handleSetAdminSettingsAPIResponse method call end.");
        } catch (Exception e) {
            onError2(null);
        }
    }

    /**
     * Dispatches a successful response to the handler for its type.
     *
     * @param response the response returned by the server
     */
    @Override
    public void onResult(Object response) {
        try {
            AppLogger.logInfo(TAG, "onSuccess method called.");
            // Dispatches on the runtime type of the result. The fetch yields
            // ProviderSettingsResponse, saveSettings asks for a plain String, saveAdminSettings
            // for SaveResponse2 and requestTouchIdToken for TouchIdTokenResponse. Any other type
            // is ignored.
            if (response instanceof ProviderSettingsResponse) {
                handleProviderSettingsResponse((ProviderSettingsResponse) response);
            } else if (response instanceof String) {
                handleSaveSettingsResponse((String) response);
            } else if (response instanceof SaveResponse2) {
                handleAdminSettingsResponse((SaveResponse2) response);
            } else if(response instanceof TouchIdTokenResponse) {
                handleTouchIdResponse((TouchIdTokenResponse) response);
            }
        } catch (RuntimeException e) {
            // Only the log text, and for the token request the toast text, depend on the request
            // type; an admin request falls back to the generic log text.
            String message = getString(R.string.try_again_message);
            String loggerMsg = "Error in fetch";
            if (pendingResponseType == ProviderSettingsResponse.class) {
                loggerMsg = "Error occured while fetching provider settings from server";
            } else if (pendingResponseType == String.class) {
                loggerMsg = "Error occured while saving settings";
            } else if (pendingResponseType == TouchIdTokenResponse.class) {
                message = getString(R.string.something_went_wrong_please_try_again);
                loggerMsg = "Error occur while get TouchId token.";
            }
            AppLogger.logError(e, TAG, loggerMsg);
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            Log.e(TAG, loggerMsg, e);
        }
    }

    /**
     * Utility method returns default value for Settings when data is empty.
     *
     * @param value the value which needs to be formatted
     * @return the formatted value
     */
    public String valueOrDash(String value) {
        // Returns "-" when AppUtils.defaultIfEmpty maps the value to an empty string, and
        // otherwise returns that call's result; for example, a host name of "" is shown as "-".
        return "".equals(AppUtils.defaultIfEmpty(value, ""))
                ? "-"
                : AppUtils.defaultIfEmpty(value, "");
    }


    /**
     * Handle the provider settings response from the server.
     *
     * @param response the response returned by the server
     */
    public final void handleProviderSettingsResponse(ProviderSettingsResponse response) {
        // A RuntimeException anywhere in the update, such as a null view or an unparsable build
        // number, is reported through onError2 as a fetch failure.
        try {
            AppLogger.logInfo(TAG, "handleGetProviderSettingsAPIResponse method call start.");

            // Only a success status updates the screen; any other status leaves the settings
            // toggles unchanged.
            if ("success".equalsIgnoreCase(response.getStatus())) {

                ProviderSettings settings = response.getResponse();
                BillingSettings billingSettings = settings.getBillingSettings();
                GeneralSettings generalSettings = settings.getGeneralSettings();

                // The session copy is replaced before the views are filled, because
                // updateH2HEnrollment reads the settings from the session rather than from this
                // response.
                session.setProviderSettings(settings);
                messageNotiToggle.setChecked(generalSettings.isMsgNotification());
                telWebNotiToggle.setChecked(generalSettings.isEncNotification());
                activateFavToggle.setChecked(generalSettings.isAssignedtofav());
                labNotiToggle.setChecked(generalSettings.isLabNotification());

                // saveSettings sends 2 for checked and 1 for unchecked, so here any value other
                // than 1 checks the toggle; for example, 0 or 2 checks it. When the user has both
                // features, the speech anywhere value decides and the MModal value is not read.
                if (scribeAutomergeToggle != null) {
                    AppUser appUser = session.getAppUser();
                    if (appUser != null && appUser.getSpeech_anywhere_enabled() > 0) {
                        scribeAutomergeToggle.setChecked(1 != generalSettings.getSpeechAnywhereEnabled());
                    } else if (appUser != null && appUser.getMModalEnabled() > 0) {
                        scribeAutomergeToggle.setChecked(1 != generalSettings.getMModalEnabled());
                    }
                }

                activateCptToggle.setChecked(billingSettings.isUseCPTFavourites());
                activateIcdToggle.setChecked(billingSettings.isUseICDFavourites());
                autoLinkIcdToggle.setChecked(billingSettings.isDefaultIcdlink());

                updateImageFolderOption(generalSettings.getSelectedSectionNameToIncludeImage());

                updateH2HEnrollment();

                // These two come from device preferences rather than from the response, and both
                // read as checked when they have never been saved.
                icdCptMandatoryToggle.setChecked(isIcdCptMandatory(getContext()));

                if (scribeCommandsToggle != null) {
                    scribeCommandsToggle.setChecked(isScribeCommandsEnabled(getContext()));
                }

                // An empty list hides the last-login block; otherwise the first entry fills it.
                showLastLoginInfo(settings.getLastLoginInfo());
            } else {
                onError2(null);
            }

            AppLogger.logInfo(TAG, "handleGetProviderSettingsAPIResponse method call end.");
        } catch (RuntimeException exception) {
            onError2(null);
        }
    }

    /**
     * Handles clicks on the settings items.
     */
    @Override
    public void onClick(View view) {
        try {
            // Each click clears both navigation flags, and only the two open methods set them
            // again, so a flag is true only when the most recent click opened that screen.
            setH2HNavigating(false);
            setSoltevanNavigating(false);
            Intent intent;
            switch (view.getId()) {
                // The save button lives in the activity's layout rather than in this fragment's,
                // and onCreateView wires it to this listener.
                case R.id.rightBtnWithText:
                    saveSettings();
                    break;
                case R.id.settingsContactUs:
                    // Errors while sending the mail are reported separately.
                    try {
                        // Builds a plain-text send intent that carries only a recipient;
                        // resetShowPinDialog is called on the application before the mail app
                        // opens.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
                        ((EmobileApplication) getActivity().getApplication()).resetShowPinDialog();
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException ex) {
                        // Thrown when no installed app handles ACTION_SEND, so the user is asked
                        // to try again.
                        AppLogger.logError(ex, TAG, "No email application found exception.");
                        Toast.makeText(getActivity(), R.string.try_again_message, Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        AppLogger.logError(ex, TAG, "Error in open comple action using to send email.");
                        Toast.makeText(getActivity(), R.string.try_again_message, Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.settingsRateThisApp:
                    // Opens the store page through whichever app handles ACTION_VIEW, then records
                    // the rate opt-out.
                    String url = "https://play.google.com/store/apps/details?id=com.cynelix.emobile";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    // Runs after startActivity, so if that call throws, the outer catch logs it
                    // and the opt-out is not saved.
                    setRateThisAppOptOut(getActivity(),true);

                    break;
                case R.id.settingsAppNotification:
                    intent = new Intent();
                    // Opens the system app-details screen for this package, from which the user
                    // can reach the app's notification settings.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:com.cynelix.emobile");
                    intent.setData(uri);
                    startActivity(intent);
                    break;

                case R.id.settingAddCPTFev:
                    intent = new Intent(getActivity().getApplicationContext(), SettingsFavourites.class);
                    // The codtype extra tells SettingsFavourites which code list to show: cpt
                    // here, and icd in the next case.
                    intent.putExtra("codtype", "cpt");
                    startActivity(intent);
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;

                case R.id.settingAddICDFev:
                    intent = new Intent(getActivity().getApplicationContext(), SettingsFavourites.class);
                    intent.putExtra("codtype", "icd");
                    startActivity(intent);
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;

                case R.id.settingsViewLogs:
                    intent = new Intent(getActivity().getApplicationContext(), SettingsAdministrationViewLogs.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;

                case R.id.tvEmobileSupportVideos:
                    Intent helpIntent = new Intent(getActivity().getApplicationContext(), HelpDetailActivity.class);
                    helpIntent.putExtra("comingFrom", 5);
                    startActivity(helpIntent);
                    break;

                case R.id.settingChangePin:
                    // Reachable only while the change-PIN row has this listener, which is set when
                    // the passcode is on.
                    new PinChangeDialog(getActivity()).show();
                    break;
                case R.id.tvInactivityTimeoutSettings:
                    showInactivityTimeoutDialog();
                    break;
                case R.id.settingChangeImgFolder:
                    showImageFolderDialog();
                    break;
                case R.id.rlH2HEnrollment:
                    openH2HRegisteredDevices();
                    break;
                case R.id.tvSolteVanSettings:
                    openSolteVanSettings();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // A failure in any click is only logged; the user sees a toast only where a case shows
            // one itself.
            AppLogger.logError(e, TAG, "Error occur in onClick method.");
            Log.e(TAG, "Error occur in onClick method.", e);
        }
    }

    /**
     * Shows a dialog to choose the folder for images.
     */
    public final void showImageFolderDialog() {
        // The chosen array index is what selectedImageFolder stores, so the first entry must
        // correspond to chart_doc and the second to Drawing_docs for saving to send the right
        // name.
        final String[] list = getResources().getStringArray(R.array.image_folders);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                R.style.AppCompatAlertDialogStyle));
        builder.setTitle(R.string.change_image_folder);
        // A checked item of -1 opens the list with nothing selected.
        builder.setSingleChoiceItems(list, selectedImageFolder, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking an item changes only local state and the label; nothing is sent
                        // until the save button runs saveSettings.
                        selectedImageFolder = which;
                        TextView textView = (TextView) rootView.findViewById(R.id.settingChangeImgFolder);
                        textView.setText(getString(R.string.change_image_folder_placeholder, list[which]));
                        dialog.dismiss();
                    }
                });
        builder.show();

    }

    /**
     * Show a dialog to choose the inactivity timeout.
     */
    public final void showInactivityTimeoutDialog() {
        AlertDialog.Builder alertDialog;//create alert dialog
        alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        alertDialog.setTitle(R.string.inactivity_timeout);
        // The current index preselects the matching option.
        alertDialog.setSingleChoiceItems(timeoutOptions,
                this.inactivityTimeoutIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleTimeoutDialogClickEvent(dialog, which);
            }
        });

        alertDialog.show();//show alert dialog
    }

    /**
     * Handle the On Click event for the timeout dialog.
     *
     * @param dialog The dialog interface object.
     * @param which  The index of the selected time out value.
     */
    public final void handleTimeoutDialogClickEvent(DialogInterface dialog, int which) {

        try {
            // set the new value of the timeout index to the current value.
            inactivityTimeoutIndex = which;

            // The label is updated first, then the index is stored as a string under
            // inactivity_timeout, and then the application's inactivity timer is restarted.
            updateInactivityTimeoutLabel();
            PreferenceUtilities.putGeneralString(getActivity(),
                    "inactivity_timeout",
                    String.valueOf(inactivityTimeoutIndex), false);

            ((EmobileApplication) getActivity().getApplication()).restartInactivityTimer();
            // Dismissed last, so a failure in any step above leaves the dialog open, and that
            // failure is only logged.
            dialog.dismiss();
        } catch (Exception exception) {
            AppLogger.logError(exception, TAG, "Error while call handleTimeoutDialogClickEvent method.");
            Log.e(TAG, "Error while call handleTimeoutDialogClickEvent method.", exception);
        }
    }

    /**
     * Load the inactivity time out index from the
     * shared preference.
     */
    public final void loadInactivityTimeout() {
        // Defaults to "0", the first option, when nothing has been stored.
        String indexStr = PreferenceUtilities.getGeneralString(getActivity(),
                "inactivity_timeout", "0", false);

        inactivityTimeoutIndex = AppUtils.parseIntOrZero(indexStr, TAG);

        updateInactivityTimeoutLabel();
    }

    /**
     * Precondition: inactivityTimeoutIndex must lie within timeoutOptions, otherwise the array
     * access throws ArrayIndexOutOfBoundsException.
     */
    public final void updateInactivityTimeoutLabel() {
        inactivityTimeoutText.setText(getString(R.string.inactivity_timeout_opt, timeoutOptions[inactivityTimeoutIndex]));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLogger.logInfo(TAG, "onCreateView call.");
        final View layout = inflater.inflate(R.layout.settings_fragment, container, false);
        rootView = layout;

        try {
            session = AppState.getInstance();

            // The toggles must be found before setupPinAndAdminViews and setupFingerprintRow run,
            // because both set them and attach listeners.
            activateFavToggle = (ToggleButton) layout.findViewById(R.id.toggActivateFav);
            telWebNotiToggle = (ToggleButton) layout.findViewById(R.id.toggleNewTelWebNoti);
            labNotiToggle = (ToggleButton) layout.findViewById(R.id.toggleNewLabNoti);
            messageNotiToggle = (ToggleButton) layout.findViewById(R.id.toggleNewMessageNoti);
            autoLinkIcdToggle = (ToggleButton) layout.findViewById(R.id.toggAutoLinkICD);
            activateCptToggle = (ToggleButton) layout.findViewById(R.id.toggActivateCPT);
            activateIcdToggle = (ToggleButton) layout.findViewById(R.id.toggActivateICD);
            pinEnableToggle = (ToggleButton) layout.findViewById(R.id.toggPinEnable);
            fingerprintToggle = (ToggleButton) layout.findViewById(R.id.tBtnFingerprint);
            icdCptMandatoryToggle = (ToggleButton) layout.findViewById(R.id.tBtnICDCPTMandatoryChk);

            setupPinAndAdminViews(layout);

            AppUser appUser = session.getAppUser();
            setupFingerprintRow(layout, appUser);

            getActivity().findViewById(R.id.rightBtnWithText).setOnClickListener(this);
            layout.findViewById(R.id.settingAddCPTFev).setOnClickListener(this);
            layout.findViewById(R.id.settingAddICDFev).setOnClickListener(this);

            // User type 2 hides the auto-link and activate CPT/ICD rows. The toggles are still
            // bound and saveSettings still sends their states.
            if(null != appUser && 2 == appUser.getUser_type()){
                layout.findViewById(R.id.autolinkLayout).setVisibility(View.GONE);
                layout.findViewById(R.id.autolinkView).setVisibility(View.GONE);
                layout.findViewById(R.id.activateCptLayout).setVisibility(View.GONE);
                layout.findViewById(R.id.activateCptView).setVisibility(View.GONE);
                layout.findViewById(R.id.activateIcdLayout).setVisibility(View.GONE);
                layout.findViewById(R.id.activateIcdView).setVisibility(View.GONE);
            }

            // Shows the automerge row and binds its toggle when
            // AppUtils.isEnabledWithPositiveCount accepts the scribe flag and the two speech
            // values; otherwise the toggle stays null.
            if (appUser != null
                    && AppUtils.isEnabledWithPositiveCount(
                    "yes".equalsIgnoreCase(appUser.getScribe_enabled()),
                    appUser.getSpeech_anywhere_enabled(),
                    appUser.getMModalEnabled())) {
                layout.findViewById(R.id.automergeContainer).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.dividerViewAutomerge).setVisibility(View.VISIBLE);
                scribeAutomergeToggle = (ToggleButton) layout.findViewById(R.id.toggleScribeAutomerge);
            } else {
                layout.findViewById(R.id.automergeContainer).setVisibility(View.GONE);
                layout.findViewById(R.id.dividerViewAutomerge).setVisibility(View.GONE);
            }

            // The scribe commands row needs scribe enabled and a positive speech anywhere value;
            // an MModal value alone does not show it.
            if (appUser != null && "yes".equalsIgnoreCase(appUser.getScribe_enabled()) && appUser.getSpeech_anywhere_enabled() > 0) {
                layout.findViewById(R.id.llScribeCommands).setVisibility(View.VISIBLE);
                scribeCommandsToggle = (ToggleButton) layout.findViewById(R.id.tBtnScribeCommands);
            } else {
                layout.findViewById(R.id.llScribeCommands).setVisibility(View.GONE);
            }

            // Starts the fetch; its result fills the toggles bound above through
            // handleProviderSettingsResponse.
            fetchSettings();

            String version = " 5.3.14(" + AppUtils.getBuildDate() + ")";
            final TextView verText = (TextView) layout.findViewById(R.id.settingsVersion);
            verText.setText(version);

            layout.findViewById(R.id.settingsContactUs).setOnClickListener(this);
            layout.findViewById(R.id.tvEmobileSupportVideos).setOnClickListener(this);
            layout.findViewById(R.id.settingsRateThisApp).setOnClickListener(this);
            layout.findViewById(R.id.settingsAppNotification).setOnClickListener(this);
            inactivityTimeoutText = (TextView) layout.findViewById(R.id.tvInactivityTimeoutSettings);
            inactivityTimeoutText.setOnClickListener(this);
            // Needs inactivityTimeoutText, bound just above, because it writes the label.
            loadInactivityTimeout();

            h2hEnrollStatusText = (TextView) layout.findViewById(R.id.tvH2HEnrollStatus);
            h2hEnrollLayout = (RelativeLayout) layout.findViewById(R.id.rlH2HEnrollment);
            // The H2H row starts hidden; after a successful fetch, updateH2HEnrollment shows it
            // when the user's H2H flag is non-zero.
            h2hEnrollLayout.setVisibility(View.GONE);
            showHideSolteVanSettings(layout);

            // The last-login block starts hidden, and showLastLoginInfo reveals it when the fetch
            // returns entries.
            layout.findViewById(R.id.llLastLoginUserInfo).setVisibility(View.GONE);
        } catch (Exception e) {
            // Any setup failure shows a toast and closes the host activity; the inflated layout is
            // still returned.
            AppLogger.logError(e, TAG, "Error in onCreateView");
            Log.e(TAG, "Error in onCreateView.", e);
            Toast.makeText(getActivity(), R.string.try_again_message, Toast.LENGTH_SHORT).show();
            // Finish current activity
            getActivity().finish();
        }

        return layout;
    }

    /**
     * Shows the administration and passcode rows based on the home icons and
     * the practice settings.
     *
     * @param view The Settings layout view object.
     */
    public final void setupPinAndAdminViews(final View view) {
        // The administration rows, including the passcode toggle row, appear only when the home
        // icons carry an administration entry. Only then does the passcode toggle get a listener,
        // so no other user can start saveAdminSettings from it.
        if (session.getHomeIcons() != null) {
            HomeIcons icons = session.getHomeIcons().getResponse();
            if (icons != null && icons.getAdministration() != null) {
                view.findViewById(R.id.settingAdministration).setVisibility(View.VISIBLE);
                view.findViewById(R.id.settingsViewLogs).setVisibility(View.VISIBLE);
                view.findViewById(R.id.settingsViewLogs).setOnClickListener(this);
                view.findViewById(R.id.pinEnableLayout).setVisibility(View.VISIBLE);
                pinEnableToggle.setOnCheckedChangeListener(this);
            }
        }

        PracticeSettings practiceSettings = session.getPracticeSettings();
        if (practiceSettings != null) {
            String pincodeEnabled = practiceSettings.getPincodeEnabled();
            // The toggle may already have its listener when it is set here; onCheckedChanged
            // ignores the change because the button is not pressed.
            if ("no".equalsIgnoreCase(pincodeEnabled)) {
                pinEnableToggle.setChecked(false);
                view.findViewById(R.id.settingChangePin).setVisibility(View.GONE);
                view.findViewById(R.id.dividerView).setVisibility(View.GONE);
            } else if ("yes".equalsIgnoreCase(pincodeEnabled)) {
                pinEnableToggle.setChecked(true);
                view.findViewById(R.id.settingChangePin).setOnClickListener(this);
            } else if (pincodeEnabled == null || pincodeEnabled.isEmpty()) {
                view.findViewById(R.id.settingChangePin).setVisibility(View.GONE);
                view.findViewById(R.id.dividerView).setVisibility(View.GONE);
                view.findViewById(R.id.pinEnableLayout).setVisibility(View.GONE);
            }
        }
    }

    /**
     * This method used to enable or disable the fingerprint based on user option.
     *  @param view    The Settings layout view object.
     * @param appUser user object.
     */
    public final void setupFingerprintRow(View view, AppUser appUser) {
        // Only user type 1 sees the fingerprint row; for other users the toggle keeps its layout
        // state and gets no listener.
        if (appUser != null && 1 == appUser.getUser_type()) {
            // The toggle shows whether fingerprint login can work right now rather than a stored
            // choice, and it is set before the listener is attached.
            if (isFingerprintAuthAvailable()) {
                fingerprintToggle.setChecked(true);
            } else {
                fingerprintToggle.setChecked(false);
            }
            fingerprintToggle.setOnCheckedChangeListener(this);
            view.findViewById(R.id.llFingerAuthenticationView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method does the settings for the provider
     */
    public final void saveSettings() {
        AppLogger.logInfo(TAG, "saveSettings call.");

        // The settings travel as request headers, with yes or no for each toggle.
        // ResponseType.STRING makes the result a plain String, which is how onResult routes it to
        // handleSaveSettingsResponse.
        HTTPRequestWrapper request = new HTTPRequestWrapper(ServerConfig.getSessionKey(), RequestType.POST, ResponseType.STRING);
        String userName = ServerConfig.getUserName();
        request.setHeader("uid", userName);
        request.setHeader("access_token", ServerConfig.getDeviceToken());
        request.setHeader("action", "saveSettings");


        request.setHeader("favEnabled", activateFavToggle.isChecked() ? "yes" : "no");
        request.setHeader("icdDefault", autoLinkIcdToggle.isChecked() ? "yes" : "no");
        request.setHeader("cptDefault", activateCptToggle.isChecked() ? "yes" : "no");
        request.setHeader("encNotification", telWebNotiToggle.isChecked() ? "yes" : "no");
        request.setHeader("labNotification", labNotiToggle.isChecked() ? "yes" : "no");
        request.setHeader("msgNotification", messageNotiToggle.isChecked() ? "yes" : "no");
        request.setHeader("icdFavDefault",
                !activateIcdToggle.isChecked() ? "no" : "yes");
        if (scribeAutomergeToggle != null) {
            // Sends 2 when checked and 1 when not, the same encoding that
            // handleProviderSettingsResponse reads back.
            request.setLongHeader("automergeEnabled", scribeAutomergeToggle.isChecked() ? 2L : 1L);
        }
        // The folder header is left out while selectedImageFolder is -1.
        if (selectedImageFolder == 0 || selectedImageFolder == 1) {
            request.setHeader("selectedSectionNameToIncludeImage", selectedImageFolder == 0 ?
                    "chart_doc" : "Drawing_docs");
        }
        pendingResponseType = String.class;

        // Passes the loading dialog that fetchSettings created.
        RequestTask requestTask = new RequestTask(getActivity(), this, progressDialog, request);
        requestTask.execute(String.class);
    }


    @Override
    public void onDetach() {
        // A dialog still showing is dismissed so that it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Clears the view, session and dialog references once the fragment is detached.
        pinEnableToggle = null;
        session = null;
        activateFavToggle = null;
        telWebNotiToggle = null;
        labNotiToggle = null;
        messageNotiToggle = null;
        autoLinkIcdToggle = null;
        activateCptToggle = null;
        activateIcdToggle = null;
        fingerprintToggle = null;
        icdCptMandatoryToggle = null;
        scribeCommandsToggle = null;
        pendingResponseType = null;
        progressDialog = null;
        inactivityTimeoutText = null;
        timeoutOptions = null;
        h2hEnrollLayout = null;
        h2hEnrollStatusText = null;
        rootView = null;

        super.onDetach();
    }


    /**
     * Set the boolean value indicating the H2H screen is being invoked or not.
     *
     * @param h2hNavigating the h2hNavigating to set
     */
    public final void setH2HNavigating(boolean h2hNavigating) {
        this.h2hNavigating = h2hNavigating;
    }

    /**
     * Returns true when we are navigating to the H2H screen.
     *
     * @return the h2hNavigating
     */
    public boolean isH2HNavigating() {
        return h2hNavigating;
    }

    /**
     * Set the boolean value indicating the SolteVan screen is being invoked or not.
     *
     * @param soltevanNavigating the soltevanNavigating to set
     */
    public final void setSoltevanNavigating(boolean soltevanNavigating) {
        this.soltevanNavigating = soltevanNavigating;
    }

    /**
     * Returns true when we are navigating to the SolteVan screen.
     *
     * @return the soltevanNavigating
     */
    public boolean isSoltevanNavigating() {
        return soltevanNavigating;
    }

    /**
     * Update the H2H process status based on the isH2HEnrolled value present
     * in the provider settings response.
     * <p/>
     * When the H2H status flag is set, the user is marked as enrolled if the
     * provider settings say so and the AppUser object is stored into the preference.
     * <p/>
     * Finally the H2H enroll status view and status text are shown.
     */
    public final void updateH2HEnrollment() {
        // Requires a logged-in AppUser and provider settings already placed in the session by
        // handleProviderSettingsResponse.
        AppUser appUser = session.getAppUser();
        // A flag of 0 keeps the row hidden. Otherwise, when the server reports enrolment the flag
        // is raised to 2 and the user is saved; for example, flag 1 with isH2HEnrolled true
        // becomes 2 and shows the enrolled text.
        if (appUser.getH2HProcessStatusFlag() != 0) {
            ProviderSettings providerSettings = session.getProviderSettings();

            if (providerSettings.getGeneralSettings().getIsH2HEnrolled()) {
                appUser.setH2HProcessStatusFlag(2);
                PreferenceUtilities.saveAppUser(getActivity(), appUser);
            }

            h2hEnrollLayout.setVisibility(View.VISIBLE);
            h2hEnrollLayout.setOnClickListener(this);
            if (2 == appUser.getH2HProcessStatusFlag()) {
                h2hEnrollStatusText.setText(getString(R.string.enrolled));
            } else {
                // Any flag other than 2, such as 1 when the server does not report enrolment,
                // shows the not-enrolled text in red.
                h2hEnrollStatusText.setText(getString(R.string.not_enrolled));
                h2hEnrollStatusText.setTextColor(Color.RED);
            }
        }
    }

    /**
     * Open the H2H devices activity.
     */
    public final void openH2HRegisteredDevices() {
        AppLogger.logInfo(TAG, "openH2HRegisteredDevicesScreen() method called.");
        // The flag stays true until the next click on this screen clears it.
        setH2HNavigating(true);
        startActivity(new Intent(getContext(), H2HRegisteredDevicesActivity.class));
    }

    /**
     * Open the SolteVan Settings screen.
     */
    public final void openSolteVanSettings() {
        try {
            AppLogger.logInfo(TAG, "openSolteVanSettingsScreen() method called.");
            setSoltevanNavigating(true);
            // Failures here are caught and only logged, and the flag set just above stays true.
            startActivity(new Intent(getContext(), SolteVanSettingsActivity.class));
        } catch (Exception exception) {
            Log.e(TAG, "Error occur in openSolteVanSettingsScreen method.", exception);
            AppLogger.logError(exception, TAG, "Error occur in openSolteVanSettingsScreen method.");
        }
    }

    /**
     * This method used to show Last Login User Info.
     *
     * @param lastLoginInfo list of LastLoginInfo.
     */
    public final void showLastLoginInfo(List<LastLoginInfo> lastLoginInfo) {
        AppLogger.logInfo(TAG, "processLastLoginUserInfoList method called.");

        // Only the first entry is shown. The name is the upper-cased last name, a comma, then the
        // first name; for example, last name "abc" and first name "Xy" give "ABC, Xy".
        if (!AppUtils.isCollectionEmpty(lastLoginInfo)) {

            AppUser appUser = AppState.getInstance().getAppUser();
            String userName = AppUtils.defaultIfEmpty(appUser.getLast_name(), "").toUpperCase() +
                    ", " + AppUtils.defaultIfEmpty(appUser.getFirst_name(), "");

            LastLoginInfo lastLoginInfoObj = lastLoginInfo.get(0);

            // A non-zero isUtcTime makes formatLastLoginTime convert the time from UTC before
            // formatting it.
            int isUtcTimeVal = lastLoginInfoObj.getIsUtcTime();
            String hostName = valueOrDash(lastLoginInfoObj.getHostName());
            String formattedAccessTime = formatLastLoginTime(lastLoginInfoObj.getAccessTime(), isUtcTimeVal);

            displayLastLoginInfo(userName, hostName, formattedAccessTime);
        } else if (null != rootView) {
            rootView.findViewById(R.id.llLastLoginUserInfo).setVisibility(View.GONE);
        }
    }

    /**
     * This method used to format the last login time if needed.
     *
     * @param lastLoginTime the last login time.
     * @param isUtcTimeVal  0 when the time is local, otherwise it is UTC.
     * @return the Last Login Time.
     */
    public String formatLastLoginTime(String lastLoginTime, int isUtcTimeVal) {

        // Starts as "-" and keeps that value when the input is empty or a conversion yields
        // nothing.
        String formattedLastLoginTime = "-";
        if (!"".equals(AppUtils.defaultIfEmpty(lastLoginTime, ""))) {
            // A value of 0 means the time is already local, so it is only reformatted from
            // FORMAT_15 to FORMAT_16. Any other value is first converted from UTC to local time in
            // FORMAT_15 and then reformatted the same way.
            if(isUtcTimeVal == 0) {
                String convertedDate = DateHelper.getInstance().convertDate(
                        AppUtils.defaultIfEmpty(lastLoginTime, ""),
                        DateHelper.ECWDATEFORMATS.FORMAT_15, DateHelper.ECWDATEFORMATS.FORMAT_16);
                if (!"".equals(AppUtils.defaultIfEmpty(convertedDate, ""))) {
                    formattedLastLoginTime = AppUtils.defaultIfEmpty(convertedDate, "");
                }
            }else{
                String convertedDate = DateHelper.getInstance().convertUtcToLocalTime(
                        AppUtils.defaultIfEmpty(lastLoginTime, ""), DateHelper.ECWDATEFORMATS.FORMAT_15);
                convertedDate = DateHelper.getInstance().convertDate(convertedDate,
                        DateHelper.ECWDATEFORMATS.FORMAT_15, DateHelper.ECWDATEFORMATS.FORMAT_16);
                if (!"".equals(AppUtils.defaultIfEmpty(convertedDate, ""))) {
                    formattedLastLoginTime = AppUtils.defaultIfEmpty(convertedDate, "");
                }

            }
        }

        return formattedLastLoginTime;
    }

    /**
     * This method used to show the last login info data.
     *
     * @param userName           the userName.
     * @param hostName           the hostName.
     * @param formattedLoginTime the formattedLoginTime.
     */
    public final void displayLastLoginInfo(String userName, String hostName, String formattedLoginTime) {
        AppLogger.logInfo(TAG, "displayLastLoginInfo method called.");
        // Does nothing when rootView is null, so a call after detach changes no views.
        if (null != rootView) {
            ((TextView) rootView.findViewById(R.id.tvUserName)).setText(userName);
            ((TextView) rootView.findViewById(R.id.tvHostName)).setText(hostName);
            ((TextView) rootView.findViewById(R.id.tvLastLogin)).setText(formattedLoginTime);
            rootView.findViewById(R.id.llLastLoginUserInfo).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set the option which says whether the user does not
     * want to rate this app.
     *
     * @param activity The Activity context.
     * @param optOut   The set Boolean value true or false.
     */
    public static void setRateThisAppOptOut(Context activity, boolean optOut) {
        // Writes rta_opt_out to the private RateThisApp preferences file; commit returns only
        // after the write completes.
        SharedPreferences.Editor editor = activity.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit();
        editor.putBoolean("rta_opt_out", optOut);
        editor.commit();
    }

    /**
     * Updates SolteVan settings visibility.
     *
     * @param rootView The settings fragment root view object.
     */
    public final void showHideSolteVanSettings(View rootView) {
        try {
            // Both activation and isTelemedEnabledForUser must hold. If either check throws, the
            // row keeps its layout visibility and the error is only logged.
            boolean isSolteVanEnabled =
                    SolteVanSessionUtils.isSolteVanActivated() && SolteVanSessionUtils.isTelemedEnabledForUser();
            if (isSolteVanEnabled) {
                rootView.findViewById(R.id.llSolteVanSettings).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tvSolteVanSettings).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tvSolteVanSettings).setOnClickListener(this);
            } else {
                rootView.findViewById(R.id.llSolteVanSettings).setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            Log.e(TAG, "Error occur in showHideSolteVanSettings method.", exception);
            AppLogger.logError(exception, TAG, "Error occur in showHideSolteVanSettings method.");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user touches get past this check. setChecked calls made by this class, such as in
        // setupPinAndAdminViews, handleAdminSettingsResponse or enableFingerprintAuth, leave the
        // button unpressed and return here without saving or removing anything.
        if (!buttonView.isPressed()) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.tBtnFingerprint:
                // Every branch that turns fingerprint on turns the toggle back off; it ends up
                // checked only after enableFingerprintAuth stores a token.
                if (isChecked) {
                    if (!session.isPasscodeEnabled()) {
                        fingerprintToggle.setChecked(false);
                        Toast.makeText(getContext(), R.string.enable_passcode_first,
                                Toast.LENGTH_LONG).show();
                    } else {
                        // When a biometric can be used, the enroll dialog reports back through
                        // this fragment's callback methods, and onSuccess then requests the token.
                        if (BiometricUtils.canUseBiometric(getContext(), true)) {
                            fingerprintToggle.setChecked(false);
                            BiometricUtils.showEnrollDialog(getContext(), this);
                        } else {
                            fingerprintToggle.setChecked(false);
                        }
                    }
                } else {
                    // Turning fingerprint off removes the token stored for this user under the
                    // same key that enableFingerprintAuth writes.
                    Toast.makeText(getContext(), R.string.fingerprint_auth_disabled_successfully,
                            Toast.LENGTH_LONG).show();
                    PreferenceUtilities.removeGeneralSecureValue(getContext(),
                            BiometricUtils.getBiometricTokenKey(ServerConfig.getUserName()),
                            GlobalConstants.getDeviceId());
                }
                break;

            // The passcode toggle has already flipped; saveAdminSettings sends its new state, and
            // handleAdminSettingsResponse applies that state on success.
            case R.id.toggPinEnable:
                saveAdminSettings();
                break;
        }

    }

    @Override
    public void onSuccess() {
        AppLogger.logInfo(TAG, "onAuthenticationSuccessful method called.");
        // A passed biometric prompt continues enrolment by fetching the token that
        // enableFingerprintAuth will store.
        requestTouchIdToken();
    }

    @Override
    public void onFailure() {
        // Failure, cancel, error and help only log, so the fingerprint toggle stays off as
        // onCheckedChanged left it.
        AppLogger.logInfo(TAG, "onAuthenticationFailed method called.");
    }

    @Override
    public void onCancel() {
        AppLogger.logInfo(TAG, "onAuthenticationCancelled method called.");
    }

    @Override
    public void onError(int helpMsgId, CharSequence helpMessage) {
        AppLogger.logInfo(TAG, "onAuthenticationError method called. ErrorMsgId: "
                + helpMsgId + " :: ErrorMessage: " + helpMessage);
    }

    @Override
    public void onHelp(int helpMsgId, CharSequence helpMessage) {
        AppLogger.logInfo(TAG, "onAuthenticationHelp method called. HelpMsgId: "
                + helpMsgId + " :: HelpMessage: " + helpMessage);
    }

    /**
     * Call web service to get touch id token from server.
     */
    public final void requestTouchIdToken() {
        try {
            AppLogger.logInfo(TAG, "callGetTouchIdTokenWebService method call start.");
            // Set before execute so that a failure is shown with the try-again text used for the
            // token request.
            pendingResponseType = TouchIdTokenResponse.class;
            // The request is built by a builder method on a new EmobileHomeActivity instance, from
            // the session key, user name and device token.
            HTTPRequestWrapper requestWrapper = new EmobileHomeActivity().buildTouchIdTokenRequest(
                    ServerConfig.getSessionKey(), ServerConfig.getUserName(), ServerConfig.getDeviceToken());
            // No progress dialog is passed for this request.
            RequestTask requestTask = new RequestTask(getContext(), this, null, requestWrapper);
            requestTask.execute(TouchIdTokenResponse.class);
            AppLogger.logInfo(TAG, "callGetTouchIdTokenWebService method call end.");
        } catch (Exception exception) {
            Log.e(TAG, "Error occur in callGetTouchIdTokenWebService method.", exception);
            AppLogger.logError(exception, TAG, "Error occur in callGetTouchIdTokenWebService method." );
        }
    }

    /**
     * This method used to handle the touch id token response.
     *
     * @param response The touch id token response.
     */
    public final void handleTouchIdResponse(TouchIdTokenResponse response) {
        try {
            AppLogger.logInfo(TAG, "handleTouchIdTokenResponse method call start.");

            // On success the token goes to enableFingerprintAuth. For any other status the server
            // message is shown only when it is non-empty, so a failure without a message shows
            // nothing.
            if  ("success".equalsIgnoreCase(response.getStatus())) {
                enableFingerprintAuth(response.getResponse().getTouchIdToken());
            } else if (!TextUtils.isEmpty(response.getMessage())){
                Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_LONG).show();
            }

            AppLogger.logInfo(TAG, "handleTouchIdTokenResponse method call end.");
        } catch (Exception exception) {
            // Any exception, such as one from a null response body, ends with the try-again toast.
            Log.e(TAG, "Error occur in handleTouchIdTokenResponse method.", exception);
            AppLogger.logError(exception, TAG, "Error occur in handleTouchIdTokenResponse method.");
            Toast.makeText(getContext(), R.string.something_went_wrong_please_try_again,
                    Toast.LENGTH_LONG).show();
        }
    }

    public final void enableFingerprintAuth(String biometricToken) {
        AppLogger.logInfo(TAG, "enableFingerprintAuthentication method called.");
        // The token is stored under a key derived from the user name, the same key that
        // onCheckedChanged removes when fingerprint is turned off.
        PreferenceUtilities.putGeneralSecureString(getContext(),
                BiometricUtils.getBiometricTokenKey(ServerConfig.getUserName()),
                biometricToken,
                GlobalConstants.getDeviceId());

        DialogUtils.createMessageDialog(getString(R.string.fingerprint_auth_enroll_success_message,
                AppUtils.toTitleCase(session.getAppUser().getUsername())), getContext()).show();
        // Checking the toggle here does not re-enter the enrolment branch, because
        // onCheckedChanged ignores unpressed buttons.
        fingerprintToggle.setChecked(true);
    }

    /**
     * This method used to call the set Admin Settings web service to enable
     * or disable the passcode at practice level.
     */
    public final void saveAdminSettings() {
        // Sends only the passcode toggle state, as yes or no; the reply arrives as SaveResponse2
        // and goes to handleAdminSettingsResponse.
        String pinEnable = pinEnableToggle.isChecked() ? "yes" : "no";
        HTTPRequestWrapper requestWrapper = RequestBuilder.buildSetAdminSettingsRequest(
                ServerConfig.getSessionKey(), ServerConfig.getUserName(), ServerConfig.getDeviceToken(),
                pinEnable, RequestType.POST, ResponseType.JSON);
        pendingResponseType = SaveResponse2.class;
        // Passes the fetch dialog; pendingResponseType, set above, makes a failure read as a
        // passcode save failure.
        RequestTask requestTask = new RequestTask(getActivity(), this,
                progressDialog, requestWrapper);
        requestTask.execute(SaveResponse2.class);
    }

    /**
     * A convenience method to check the fingerprint auth
     * is enable or not.
     *
     * @return <code>true</code> when the fingerprint auth is enabled other <code>false</code>.
     */
    public final boolean isFingerprintAuthAvailable() {
        AppLogger.logInfo(TAG, "isFingerprintAuthAvailable() method called.");
        // All three conditions must hold and are checked in order: the passcode is on in the
        // session, a biometric can be used, and a token is stored for this user. The first false
        // result skips the rest.
        return session.isPasscodeEnabled() &&
                BiometricUtils.canUseBiometric(getContext(), false) &&
                BiometricUtils.hasBiometricToken(getContext(), ServerConfig.getUserName());
    }

    public final boolean isIcdCptMandatory(Context context) {
        // The key combines the user's apu_id and user name, so each user on the device has a
        // separate value. A value never written reads as "yes", so the check starts out on.
        String value = PreferenceUtilities.getGeneralSecureString(context,
                AppUtils.getIcdCptMandatoryCheckKey(Integer.toString(session.getAppUser().getApu_id()),
                        ServerConfig.getUserName()),
                "yes",
                GlobalConstants.getDeviceId());

        return "yes".equalsIgnoreCase(value);
    }

    public final void setIcdCptMandatory(Context context, boolean mandatory) {
        // Uses the same key as isIcdCptMandatory. In this class only handleSaveSettingsResponse
        // calls it, after a successful save.
        PreferenceUtilities.putGeneralSecureString(context,
                AppUtils.getIcdCptMandatoryCheckKey(Integer.toString(session.getAppUser().getApu_id()),
                        ServerConfig.getUserName()),
                mandatory ? "yes" : "no",
                GlobalConstants.getDeviceId());
    }

    public final boolean isScribeCommandsEnabled(Context context) {
        // Follows the same per-user key scheme and "yes" default as the ICD/CPT check, under a
        // separate scribe commands key.
        String value = PreferenceUtilities.getGeneralSecureString(context,
                AppUtils.getScribeCommandsKey(Integer.toString(session.getAppUser().getApu_id()),
                        ServerConfig.getUserName()),
                "yes",
                GlobalConstants.getDeviceId());
        return "yes".equalsIgnoreCase(value);
    }

    public final void setScribeCommandsEnabled(Context context, boolean enabled) {
        // Called only after a successful save, and only when the scribe commands row is bound.
        PreferenceUtilities.putGeneralSecureString(context,
                AppUtils.getScribeCommandsKey(Integer.toString(session.getAppUser().getApu_id()),
                        ServerConfig.getUserName()),
                enabled ? "yes" : "no",
                GlobalConstants.getDeviceId());
    }
    /**
     * Precondition: scribeAutomergeToggle is non-null, which handleSaveSettingsResponse checks
     * before calling.
     */
    public final void applyScribeSpeechSettings(GeneralSettings generalSettings) {
        AppUser appUser = session.getAppUser();
        // Users without scribe enabled keep their speech settings untouched.
        if (appUser == null || !"yes".equalsIgnoreCase(appUser.getScribe_enabled())) {
            return;
        }
        // Each feature the user has gets 2 when the toggle is checked and 1 otherwise, so a user
        // with both features gets the same value in both.
        if (appUser.getSpeech_anywhere_enabled() > 0) {
            generalSettings.setSpeechAnywhereEnabled(scribeAutomergeToggle.isChecked() ? 2 : 1);
        }
        if (appUser.getMModalEnabled() > 0) {
            generalSettings.setMModalEnabled(scribeAutomergeToggle.isChecked() ? 2 : 1);
        }
    }
}
