/*
 * Runs the schedule screen: a ViewPager whose positions 0, 1 and 2 map to the day, month and list
 * tabs, driven by the provider spinner in the host activity's action bar and a resource-type radio
 * group. Each of these inputs updates the shared fields selectedTab, calendar, providerId or
 * resourceType and then calls refreshScheduleList, which passes all four to pagerAdapter. Clicks
 * on schedule rows open the patient hub, the phone dialer, a SolteVan call, a new telephone
 * encounter or the scribe screen. A photo flow runs from CameraOptionHandler through permission
 * requests, camera or gallery, cropping and upload, sharing imageFile, encounterId and patientId.
 * appSession and calendar must be set in onCreate before onCreateView and onViewCreated use them.
 */
package com.cynelix.emobile.module.schedule;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core.AppLogger;
import app.core.AppState;
import app.core.BaseFragment;
import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.schedule.list.ScheduleDayFragment;
import app.schedule.list.ScheduleListFragment;
import app.schedule.list.ScheduleMonthFragment;
import app.schedule.list.SchedulePagerAdapter;
import app.schedule.list.ScheduleSearchDialog;
import app.ui.widgets.ActionItem;
import app.ui.widgets.ActionPopupWindow;
import app.ui.widgets.ProviderSpinnerAdapter;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PreferenceUtilities;
import app.util.ScribeSoltevanFlags;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.R;
import com.cynelix.emobile.SlideMenuLauncherActivity;
import com.cynelix.emobile.module.patienthub.newtelencounters.PatientHubNewTelEncounters;
import com.cynelix.emobile.module.cylato.PatientHubHome;
import com.cynelix.emobile.module.scribe.ScribeMainActivity;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.pojo.settings.GeneralSettings;
import com.cynelix.emobile.soltevan.SolteVanStartCallActivity;
import com.cynelix.emobile.view.ScheduleTabSelector;
import com.ixnotec.speechanywhere.Session;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for the provider spinner, for most button clicks and for the
 * resource radio group, so each handler below only updates fields and then calls
 * refreshScheduleList.
 */
public class ScheduleFragment extends BaseFragment implements OnItemSelectedListener, OnClickListener, RadioGroup.OnCheckedChangeListener {

    public static final String TAG = ScheduleFragment.class.getSimpleName();
    /**
     * Pager position last selected: 0 is day, 1 is month, 2 is list. It is saved under
     * "selectedTab" and read back by restoreState.
     */
    public int selectedTab = 0;
    public ViewPager viewPager;
    public SchedulePagerAdapter pagerAdapter;
    public TextView scheduleListTab;
    public TextView scheduleMonthTab;
    public TextView scheduleDayTab;
    public ScheduleTabSelector tabSelector;
    /**
     * Date handed to every page refresh. It is restored from "mainCalendar" in onCreate and set to
     * null in onDetach, which makes refreshScheduleList do nothing.
     */
    public Calendar calendar;
    public ImageButton rightButton;
    /**
     * Starts as the user name parsed by parseIntOrZero in onCreate; onItemSelected then replaces
     * it with the id of the chosen spinner item.
     */
    public int providerId;
    /**
     * Temporary picture file: the camera writes it, copyImageFromGallery overwrites it,
     * startCropImage passes its path, and it is deleted after an upload result or any failure.
     */
    public File imageFile;
    public Dialog progressDialog;
    /**
     * Set by CameraOptionHandler.onClick just before the photo popup opens, and sent as "encid" in
     * the upload parameters.
     */
    public long encounterId = 0;
    /**
     * Receives CameraOptionHandler's sourceIndex and is sent as "patientid" in the upload
     * parameters.
     */
    public int patientId = 0;
    public boolean scribeEnabled = false;
    public int speechEnabled = 0;
    /**
     * Resource filter passed to page refreshes. The constructor starts it at 2, and
     * onCheckedChanged replaces it with the numeric tag of the checked radio button.
     */
    public int resourceType;
    public AppState appSession;
    public ActionPopupWindow cameraDialog;
    /**
     * True when userRole is 2 or more, as computed in onCreateView.
     */
    public boolean cameraEnabled;
    public LinearLayout filterLayout;
    /**
     * Tracks whether the filter panel is shown, so each tap on the filter icon flips between the
     * show and hide animations.
     */
    public boolean filterVisible;
    public Animation showAnimation;
    public Animation hideAnimation;
    public ScheduleSearchDialog calendarDialog = null;
    /**
     * Holds the practice's emrMobileBuild parsed as an int in onCreateView; it stays 0 when
     * practice settings or that value are absent.
     */
    public int userRole;
    /**
     * Schedule and list kept across a request with code 106 and consumed by
     * onRequestPermissionsResult, which clears both afterwards.
     */
    public Schedule pendingSchedule = null;
    public List<Schedule> pendingSchedules = null;
    /**
     * Set in onAttach. Later code casts it to SlideMenuLauncherActivity and uses it for toasts and
     * the content resolver.
     */
    public Context context = null;
    public int mModalEnabled;

    /**
     * Starts speech and the MModal flag as off, resourceType at 2 and userRole at 0;
     * loadUserSettings and onCreateView overwrite them later.
     */
    public ScheduleFragment() {
        mModalEnabled = 0;
        speechEnabled = 0;
        resourceType = 2;
        userRole = 0;
    }

    /**
     * Builds the popup offering to take a photo or choose an existing one.
     */
    public final void showImageSourceDialog() {

        // Builds the popup without showing it. getCameraDialog creates it on first use and
        // CameraOptionHandler.onClick shows it.
        boolean hasCamera = AppUtils.hasCamera(getActivity());

        // With no camera, the take-photo item gets the disabled icon, is marked selected and is
        // added with false as its enabled flag.
        Drawable cameraImage = hasCamera ?
                ContextCompat.getDrawable(getActivity(), R.drawable.camera) :
                ContextCompat.getDrawable(getActivity(), R.drawable.camera_disable_state);

        // Identifiers 0 and 1 are the values onActionSelected compares against to choose camera or
        // gallery.
        ActionItem camera = new ActionItem(0, getString(R.string.take_photo),
                cameraImage);

        ActionItem gallery = new ActionItem(1, getString(R.string.choose_existing_photo),
                ContextCompat.getDrawable(getActivity(), R.drawable.polaride));

        camera.setSelected(!hasCamera);
        gallery.setSelected(false);

        cameraDialog = new ActionPopupWindow(getActivity(), R.layout.camera_view, 1, 5);
        cameraDialog.addItem(camera, hasCamera, true);
        cameraDialog.addItem(gallery, true, true);
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public boolean isScribeEnabled() {
        return scribeEnabled;
    }

    /**
     * Row listener for the scribe button. It captures the row's schedule and the day's list so
     * openScribeScreen can compute the row's index in that list.
     */
    public class ScribeClickListener implements OnClickListener {
        public Schedule schedule;
        public List<Schedule> schedules;

        public ScribeClickListener(Schedule schedule, List<Schedule> schedules) {
            super();
            this.schedule = schedule;
            this.schedules = schedules;
        }

        @Override
        public void onClick(View v) {
            try {
                openScribeScreen(schedule, schedules);
            } catch (RuntimeException ex) {
                Log.e(TAG, "Error on scribe button click.", ex);
                AppLogger.logError(ex, TAG, "Error on scribe button click.");
                // A runtime failure while opening the scribe screen also closes the shared speech
                // session, so it is not left open when the screen never starts.
                Session.getSharedSession().close();
            }
        }
    }

    /**
     * Toggles a row's text between one ellipsized line and full wrapped text. The clicked view
     * must be an ImageView whose tag holds the TextView; otherwise the cast fails and the catch
     * below only logs the error.
     */
    public class ExpandTextListener implements OnClickListener {

        public boolean expanded;
        public String collapsedText;
        public boolean limitHeight;

        public ExpandTextListener(String collapseText, boolean limitHeight) {
            super();
            expanded = false;
            this.collapsedText = collapseText;
            this.limitHeight = limitHeight;
        }

        @Override
        public void onClick(View v) {
            try {
                TextView chiefConmplaintText = (TextView) v.getTag();
                if (expanded) {
                    expanded = false;
                    ((ImageView) v).setImageResource(R.drawable.ic_hardware_keyboard_arrow_down_grey);

                    chiefConmplaintText.setSingleLine(true);
                    chiefConmplaintText.setEllipsize(TextUtils.TruncateAt.END);

                    // Both branches set the same collapsedText; only the line mode, the ellipsis
                    // and the arrow icon differ between collapsed and expanded.
                    chiefConmplaintText.setText(collapsedText);
                } else {
                    expanded = true;
                    ((ImageView) v).setImageResource(R.drawable.ic_hardware_keyboard_arrow_up_grey);

                    chiefConmplaintText.setSingleLine(false);
                    chiefConmplaintText.setEllipsize(null);
                    if (limitHeight)
                        chiefConmplaintText.setMaxHeight(400);

                    chiefConmplaintText.setText(collapsedText);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error", e);
                AppLogger.logError(e, TAG, "Error");
            }
        }
    }

    /**
     * Shows a loading dialog and starts the capture activity with request code 0 and imageFile
     * under "path". The dialog stays up until onActivityResult dismisses it, after cropping or on
     * a non-OK result.
     */
    public final void openCamera() {

        progressDialog = DialogUtils.createLoadingDialog(getActivity(), null);
        progressDialog.show();

        Intent intent = new Intent(getActivity().getApplicationContext(), TakePictureActivity.class);
        intent.putExtra("path", imageFile);
        startActivityForResult(intent, 0);
    }

    /**
     * Opens a chooser for any image type with request code 1; the picked content URI is later
     * copied into imageFile by copyImageFromGallery.
     */
    public void openGallery() {

        AppLogger.log(TAG, "takePictureFromFile call.");

        progressDialog = DialogUtils.createLoadingDialog(getActivity(), null);
        progressDialog.show();
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent, "Complete Action Using"), 1);

        touchSession();
    }

    /**
     * Deleting unwanted temporary image
     * which is saved during user take image
     * option
     */
    public final void deleteTempImage() {
        // Deletes imageFile when it exists. A file still present afterwards is logged as an
        // ImageNotDeletedException, which is created only for the log and never thrown.
        try {
            AppLogger.log(TAG, "deleteFile call.");

            if (imageFile != null && imageFile.exists()) {
                boolean deleteStatus = imageFile.delete();
                AppLogger.log(TAG, "picture.jpg removed. Status: " + deleteStatus);
            }

            if (imageFile != null && imageFile.exists()) {
                ImageNotDeletedException ex = new ImageNotDeletedException();
                AppLogger.logError(ex, TAG, "Image not deleted.");
            }
        } catch (RuntimeException ex) {
            AppLogger.logError(ex, TAG, "Image not deleted.");
        }
    }

    /**
     * Signals that the temporary image could not be deleted.
     */
    public class ImageNotDeletedException extends Exception {
        public static final long serialVersionUID = 4471374018176702226L;

        public ImageNotDeletedException() {
        }

        public ImageNotDeletedException(String message) {
            super(message);
        }
    }

    public void setScribeEnabled(String scribeEnabled) {
        // Only a case-insensitive "yes" enables scribe; null, "no" or anything else leaves it
        // false, because equalsIgnoreCase is called on the literal.
        this.scribeEnabled = "yes".equalsIgnoreCase(scribeEnabled);
        AppLogger.log(TAG, scribeEnabled);
    }

    public void setSpeechEnabled(int speechEnabled) {
        this.speechEnabled = speechEnabled;
        AppLogger.log(TAG, "" + speechEnabled);
    }

    public int getUserRole() {
        return userRole;
    }

    @NonNull
    public final Map<String, String> getImageUploadRequestParam() {

        AppLogger.log(TAG, "getImageUploadRequestParam method called.");

        Map<String, String> params = new HashMap<>();
        try {
            params.put("access_token", ServerConfig.getDeviceToken());
            params.put("uid", ServerConfig.getUserName());
            params.put("patientid", String.valueOf(patientId));
            params.put("encid", String.valueOf(encounterId));
            params.put("sendJSONResponse", "1");
            //Add section name for new build
            String emrMobileBuild = PreferenceUtilities.getPrivateString(context, "emrMobileBuild", null);

            if (emrMobileBuild != null && Integer.parseInt(emrMobileBuild) > 3) {
                GeneralSettings settings = appSession.getUserConfig().getGeneralSettings();
                if (settings != null) {
                    String selectedSectionNameToIncludeImage = settings.getSelectedSectionNameToIncludeImage();

                    if (selectedSectionNameToIncludeImage != null && !selectedSectionNameToIncludeImage.isEmpty()) {
                        params.put("sectionNameToIncludeImage", selectedSectionNameToIncludeImage);
                    }
                }
            }

        } catch (RuntimeException ex) {
            Log.e(TAG, "Exception occur in getImageUploadRequestParam method.", ex);
            AppLogger.logError(ex, TAG, "Exception occur in getImageUploadRequestParam method.");
        }

        return params;
    }

    public int getMModalEnabled() {
        return mModalEnabled;
    }

    public void setMModalEnabled(int mModalEnabled) {
        this.mModalEnabled = mModalEnabled;
        AppLogger.log(TAG, String.valueOf(mModalEnabled));
    }


    /**
     * Hides the shared loading dialog only when it exists and is showing, so it can be called
     * again from any result or error path.
     */
    public final void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Creates the popup the first time it is needed, and again after onDetach has cleared it.
     */
    public ActionPopupWindow getCameraDialog() {
        if (cameraDialog == null) {
            showImageSourceDialog();
        }
        return cameraDialog;
    }

    public int getSpeechEnabled() {
        return speechEnabled;
    }

    /**
     * applyScribeSetting must run first: it may rewrite the user's scribe flag to "yes" or "no"
     * from the test config, and setScribeEnabled then reads the updated value.
     */
    public final void loadUserSettings() {

        AppUser appUserFromSessionObject = appSession.getAppUser();
        applyScribeSetting(appUserFromSessionObject);
        setScribeEnabled(appUserFromSessionObject.getScribe_enabled());
        setSpeechEnabled(appUserFromSessionObject.getSpeech_anywhere_enabled());
        setMModalEnabled(appUserFromSessionObject.getMModalEnabled());
    }


    /**
     * Stores a minimal Patient built from the schedule as the selected patient in the AppState
     * singleton, for the patient hub and telephone screens to read. "Doe,Jane" gives last name
     * "Doe" and first name "Jane"; a null schedule gives id 0 and empty names.
     */
    public final void preparePatientContext(final Schedule schedule) {

        String[] originalName = splitPatientName(
                schedule != null ? schedule.getPatientName() : "");

        Patient dummyPatient = new Patient();
        dummyPatient.setPatientid(schedule != null ? schedule.getPatientId() : 0);
        dummyPatient.setLname(originalName[0]);
        dummyPatient.setFname(originalName[1]);
        AppState.getInstance().setSelectedPatient(dummyPatient);
    }

    /*......ACTIVITY LIFECYCLE METHODS........*/

    @Override
    public void onAttach(Context context) {
        // onDetach sets uploadCallback to null; here it is restored from uploadResultCallback.
        // Because field initializers run in textual order, that field holds the same callback
        // instance.
        this.context = context;
        if (uploadCallback == null) {
            uploadCallback = uploadResultCallback;
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        AppLogger.log(TAG, "onDetach method called.");
        dismissDialog();
        deleteTempImage();
        progressDialog = null;
        viewPager = null;
        pagerAdapter = null;
        scheduleListTab = null;
        scheduleMonthTab = null;
        scheduleDayTab = null;
        tabSelector = null;
        calendar = null;
        rightButton = null;
        appSession = null;
        cameraDialog = null;
        calendarDialog = null;
        uploadCallback = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.log(TAG, "onCreate method called.");
        try {
            appSession = AppState.getInstance();

            if (savedInstanceState != null &&
                    savedInstanceState.containsKey("mainCalendar")) {

                AppLogger.log(TAG, "onCreate :: savedInstanceState is NOT NULL.");

                calendar = (Calendar) savedInstanceState
                        .getSerializable("mainCalendar");
            } else {
                AppLogger.log(TAG, "onCreate :: savedInstanceState is NULL.");

                calendar = Calendar.getInstance();
            }

            providerId = AppUtils.parseIntOrZero(ServerConfig.getUserName(), TAG);
            loadUserSettings();

            setRetainInstance(true);
        } catch (RuntimeException ex) {
            AppLogger.logError(ex, TAG, "Error in onCreate ScheduleFragment.");
            Log.e(TAG, "Error in onCreate ScheduleFragment.", ex);

            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        AppLogger.log(TAG, "onCreateView method called.");

        View v = inflater.inflate(R.layout.schedule_fragment, container, false);
        try {

            if (appSession == null) {
                appSession = AppState.getInstance();
            }

            // The user role comes from the practice's emrMobileBuild parsed as an int, for example
            // "3" gives role 3 and enables the camera below.
            PracticeSettings practiceSettings = appSession.getPracticeSettings();

            if (practiceSettings != null &&
                    practiceSettings.getEmrMobileBuild() != null) {
                setUserRole(AppUtils.parseIntOrZero(
                        practiceSettings.getEmrMobileBuild(), TAG));
            }

            cameraEnabled = getUserRole() >= 2;

            rightButton = getActivity().findViewById(R.id.rightBtn);
            rightButton.setOnClickListener(this);

            initFilterViews(v);

            View filterLaoutIcon = getActivity().findViewById(R.id.llFilterIconSchedule);
            filterLaoutIcon.setOnClickListener(this);

            RadioGroup resourceRG = v.findViewById(R.id.rgpResourceSelection);
            resourceRG.setOnCheckedChangeListener(this);

            View iBtnInfoIcon = getActivity().findViewById(R.id.iBtnInfoIcon);
            iBtnInfoIcon.setOnClickListener(this);

            viewPager = v.findViewById(R.id.scheduleViewpager);
            pagerAdapter = new SchedulePagerAdapter(getActivity(), getChildFragmentManager());
            scheduleListTab = v.findViewById(R.id.scheduleListTab);
            viewPager.setAdapter(pagerAdapter);
            tabSelector = v.findViewById(R.id.schedule_top_tab);
            scheduleListTab = tabSelector.findViewById(R.id.scheduleListTab);
            scheduleMonthTab = tabSelector.findViewById(R.id.scheduleMonthTab);
            scheduleDayTab = tabSelector.findViewById(R.id.scheduleDayTab);

            Spinner providerSpinner = getActivity().findViewById(R.id.launcherActionbarSpinner);
            // On a fresh start the spinner gets the default provider and its listener at once. On
            // a restore the spinner's listener is attached only after 3000 ms, so a selection
            // callback raised while it lays out does not overwrite the restored providerId. With a
            // bundle lacking "providerSpinnerSelectedItem", neither branch runs.
            if (savedInstanceState == null) {

                AppLogger.log(TAG, "onCreateView and saveInstanceState is NULL.");

                setProviderList(providerSpinner, appSession.getDefaultProviderId());

                providerSpinner.setOnItemSelectedListener(this);
            } else if (savedInstanceState.containsKey("providerSpinnerSelectedItem")) {

                setProviderList(providerSpinner,
                        savedInstanceState.getInt("providerSpinnerSelectedItem"));

                providerSpinner.setVisibility(View.VISIBLE);

                providerId = savedInstanceState.getInt("selectedProviderID",
                        appSession.getDefaultProviderId());
                // Attach the selection listener only after a delay
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        providerSpinner.setOnItemSelectedListener(ScheduleFragment.this);
                    }
                }, 3000);
            }

            // Links the tab strip to the pager, so tapping a tab can drive the pages.
            tabSelector.setmViewPager(viewPager);
            // Resolves the temp picture location once per view creation; the camera, gallery and
            // crop steps all use this same file.
            imageFile = AppUtils.getPictureFile(getActivity());
        } catch (Exception ex) {
            AppLogger.logError(ex, TAG, "Exception occurred in onCreateView.");
            Log.e(TAG, "Exception occurred in onCreateView.", ex);

            if (context != null) {
                Toast.makeText(context, "Please try again.", Toast.LENGTH_SHORT).show();
                (((SlideMenuLauncherActivity) context)).finish();
            }

        }
        return (v);
    }

    /**
     * Splits "Last,First" at commas, keeping empty pieces: "Doe,Jane" gives {"Doe","Jane"}, "Doe"
     * gives {"Doe",""}, "" or null gives {"",""}. Pieces are not trimmed, so "Doe, Jane" yields "
     * Jane", and with extra commas only the first two pieces are read by callers.
     */
    public final String[] splitPatientName(String originalName) {
        String[] originalNameArray = {"", ""};
        if (!TextUtils.isEmpty(originalName) && originalName.contains(","))
            originalNameArray = originalName.split(",", -1);
        else
            originalNameArray[0] = originalName;
        return originalNameArray;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    /**
     * Writes the tab, spinner position, provider id and calendar under the keys that onCreate,
     * onCreateView and restoreState read back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.log(TAG, "onSaveInstanceState method call.");
        Spinner providerSpinner = (Spinner) getActivity()
                .findViewById(R.id.launcherActionbarSpinner);
        outState.putInt("selectedTab", selectedTab);
        outState.putInt("providerSpinnerSelectedItem",
                providerSpinner.getSelectedItemPosition());
        outState.putInt("selectedProviderID", providerId);
        if (calendar != null) {
            outState.putSerializable("mainCalendar", calendar);
            Log.i(TAG, "onSaveInstanceState" + "mainCalendar"
                    + " saved date " + calendar.get(Calendar.DATE) + " "
                    + calendar.get(Calendar.MONTH));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            AppLogger.log(TAG, "onViewCreated call.");

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position,
                                           float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    switch (position) {
                        case 0:
                            tabSelector.setTabSelectedView(scheduleDayTab);
                            tabSelector.setTabUnselected(scheduleMonthTab,
                                    scheduleListTab);
                            break;
                        case 1:
                            tabSelector.setTabSelectedView(scheduleMonthTab);
                            tabSelector.setTabUnselected(scheduleDayTab,
                                    scheduleListTab);
                            break;
                        case 2:
                            tabSelector.setTabSelectedView(scheduleListTab);
                            tabSelector.setTabUnselected(scheduleDayTab,
                                    scheduleMonthTab);
                            break;
                        default:
                            break;
                    }
                    // selectedTab is updated before the refresh so that pagerAdapter refreshes the
                    // page just selected.
                    selectedTab = position;
                    if (calendar != null) {
                        AppLogger.log(TAG, "onViewCreated"
                                + "mainCalendar" + " saved date "
                                + calendar.get(Calendar.DATE) + " "
                                + calendar.get(Calendar.MONTH));
                    }
                    refreshScheduleList();
                }

            });
            viewPager.setCurrentItem(2, true);
        } catch (RuntimeException ex) {
            Log.e(TAG, "Exception in onViewCreated.", ex);
            AppLogger.log(TAG, "Error in onViewCreated method.");

            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        try {
            AppLogger.log(TAG, "onViewStateRestored method called.");

            // Runs after onViewCreated, so the saved tab and child fragments are applied on top of
            // the default list page.
            restoreState(savedInstanceState);
        } catch (RuntimeException ex) {
            Log.e(TAG, "Exception occurred in onViewStateRestored.", ex);
            AppLogger.logError(ex, TAG, "Exception occurred in onViewStateRestored.");
        }

    }

    /**
     * Restore fragment's state
     *
     * @param savedInstanceState
     */
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // the fragment is being re-created from a previous
            // saved state
            // restore state here
            if (savedInstanceState.containsKey("selectedTab")) {
                int tabIndex = savedInstanceState.getInt("selectedTab");
                switch (tabIndex) {
                    case 0:
                        tabSelector.setTabSelected(scheduleDayTab, tabIndex);
                        tabSelector.setTabUnselected(scheduleMonthTab,
                                scheduleListTab);
                        break;
                    case 1:
                        tabSelector.setTabSelected(scheduleMonthTab, tabIndex);
                        tabSelector.setTabUnselected(scheduleDayTab,
                                scheduleListTab);
                        break;
                    case 2:
                        tabSelector.setTabSelected(scheduleListTab, tabIndex);
                        tabSelector.setTabUnselected(scheduleMonthTab,
                                scheduleDayTab);
                        break;
                    default:
                        break;
                }
                selectedTab = tabIndex;

                List<Fragment> schedulerFrgList = getChildFragmentManager()
                        .getFragments();

                for (Fragment childFragment : schedulerFrgList) {
                    if (childFragment instanceof ScheduleDayFragment) {
                        ScheduleDayFragment todayFragment = (ScheduleDayFragment) childFragment;
                        pagerAdapter.setTodayFragment(todayFragment);
                    } else if (childFragment instanceof ScheduleMonthFragment) {
                        ScheduleMonthFragment rangeFragment = (ScheduleMonthFragment) childFragment;
                        pagerAdapter.setRangeFragment(rangeFragment);
                    } else if (childFragment instanceof ScheduleListFragment) {
                        ScheduleListFragment dateFragment = (ScheduleListFragment) childFragment;
                        pagerAdapter.setDateFragment(dateFragment);
                    }

                }

                refreshScheduleList();
            }
            AppLogger.log(TAG, "restoreState method called.");
        }
    }

    /**
     * The filter panel starts hidden; both animations are loaded once here and reused on every
     * toggle.
     */
    public final void initFilterViews(View rootView) {
        filterVisible = false;
        filterLayout = rootView.findViewById(R.id.layoutScheduleResSelect);
        filterLayout.setVisibility(View.GONE);

        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_show);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rightBtn: {
                try {
                    // The right button is hidden while the search dialog is open and shown again
                    // when the dialog is dismissed, unless onDetach has already cleared it.
                    rightButton.setVisibility(View.GONE);

                    calendarDialog = new ScheduleSearchDialog(getActivity(),
                            ScheduleFragment.this, providerId);
                    calendarDialog.setCancelable(true);
                    calendarDialog
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {

                                public void onDismiss(DialogInterface dialog) {

                                    if (rightButton != null) {
                                        rightButton.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                    calendarDialog.show();
                } catch (RuntimeException e) {
                    AppLogger.logError(e, TAG, e.getMessage());
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            break;
            case R.id.llFilterIconSchedule: {
                if (!filterVisible) {
                    filterVisible = true;
                    filterLayout.setVisibility(View.VISIBLE);
                    filterLayout.bringToFront();
                    filterLayout.startAnimation(showAnimation);
                } else {
                    filterVisible = false;
                    // The hide animation starts and the panel becomes GONE in the same step.
                    filterLayout.startAnimation(hideAnimation);
                    filterLayout.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.scheduleListName: {
                Schedule patientName = (Schedule) v.getTag();
                openPatientHub(patientName);
            }
            break;
            case R.id.scheduleCaller: {
                dialPhone(v.getTag().toString());
            }
            break;
            case R.id.ibStartSolteVan: {
                Schedule schedule = (Schedule) v.getTag();
                openSolteVan(schedule);
            }
            break;
            case R.id.ivNewTelEncSchedule: {
                Schedule schedule = (Schedule) v.getTag();
                openNewTelEncounter(schedule);
            }
            break;
            case R.id.iBtnInfoIcon: {
                DialogUtils.showDialog(DialogUtils.createConfirmDialog(getActivity(),
                        getActivity().getString(R.string.schedule_screen_information_icon_verbiage), null));

            }
            break;
        }
    }

    /**
     * Show physical phone dialer to
     * call to provided number
     *
     * @param number
     */
    public void dialPhone(String number) {
        try {
            String digits = AppUtils.trimSafe(number);
            if (!"".equals(digits.trim()) && !"0".equals(digits.trim())) {
                digits = digits.replaceAll("[^\\d]", ""); // replace special
                // characters in no.

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + digits));
                startActivity(intent);
            }
        } catch (RuntimeException ex) {
            AppLogger.logError(ex, TAG, "Error occured while calling practice"
                    + number);
            Log.e(TAG, "Error occured while calling practice", ex);
        }
    }

    /**
     * Opens the patient hub for the given schedule entry.
     *
     * @param schedule
     */
    public final void openPatientHub(final Schedule schedule) {
        try {
            preparePatientContext(schedule);

            Intent intent = new Intent(getActivity(),
                    PatientHubHome.class);
            intent.putExtra("commingFrom",
                    6);
            startActivity(intent);
        } catch (RuntimeException ex) {
            if (context != null) {
                Toast.makeText(context, "Failed to get Patient Hub.", Toast.LENGTH_SHORT).show();
            }
            AppLogger.logError(ex, TAG, "Error occure while fetching Patient id!");
            Log.e(TAG, "Error occure while fetching Patient id!", ex);
        }
    }

    /**
     * A granted camera permission chains into the write-storage request with code 102. On denial,
     * a true rationale shows the plain "required" message; otherwise the dialog's Ok button opens
     * the app's settings page.
     */
    public final void onCameraPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // CAMERA permission has been granted.
            AppLogger.log(TAG, "CAMERA permission has now been granted. Request for write external storage permission.");
            touchSession();
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    102);
        } else {
            // Permission request was denied.
            boolean isRationale = permissions.length > 0 && shouldShowRequestPermissionRationale(permissions[0]);
            AppLogger.log(TAG, "CAMERA permission was NOT granted. : isRationale : " + isRationale);

            if (isRationale) {
                showPermissionDialog(getResources().getString(R.string.camera_permission_required), false);
            } else {
                showPermissionDialog(getResources().getString(R.string.camera_permission_rationale), true);
            }
        }
    }

    /**
     * The second step of the camera chain: granting write storage opens the camera; denial shows
     * the same two-way dialog as the camera step.
     */
    public final void onWriteStoragePermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        touchSession();
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Write External storage permission has now been granted. Show preview
            AppLogger.log(TAG, "Write external storage permission has now been granted. Showing preview.");
            // show camera view
            openCamera();
        } else {
            // Permission is missing and must be requested.
            boolean isRationale = permissions.length > 0 && shouldShowRequestPermissionRationale(permissions[0]);
            AppLogger.log(TAG, "Write external storage permission was NOT granted. : isRationale : " + isRationale);

            if (isRationale) {
                showPermissionDialog(getResources().getString(R.string.write_external_storage_permission_required), false);
            } else {
                showPermissionDialog(getResources().getString(R.string.write_external_storage_permission_rationale), true);
            }
        }
    }

    /**
     * Result of the gallery path's storage request (code 105); granting it opens the gallery.
     */
    public final void onStoragePermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        touchSession();
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // access external storage permission has now been granted.
            AppLogger.log(TAG, "access external storage permission has now been granted.");
            openGallery();
        } else {
            // Permission is missing and must be requested.
            boolean isRationale = permissions.length > 0 && shouldShowRequestPermissionRationale(permissions[0]);
            AppLogger.log(TAG, "access external storage permission was NOT granted. : isRationale : " + isRationale);

            if (isRationale) {
                showPermissionDialog(getResources().getString(R.string.access_external_storage_permission_required), false);
            } else {
                showPermissionDialog(getResources().getString(R.string.write_external_storage_permission_rationale), true);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 101) {
            onCameraPermissionResult(permissions, grantResults);
        } else if (requestCode == 102) {
            onWriteStoragePermissionResult(permissions, grantResults);
        } else if (requestCode == 105) {
            onStoragePermissionResult(permissions, grantResults);
        } else if (requestCode == 106) {
            touchSession();
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Write External storage permission has now been granted. Save logs
                AppLogger.log(TAG, "Write external storage permission has now been granted. Save logs.");
            } else {
                AppLogger.log(TAG, "Write external storage permission was NOT granted.");
            }
            // going to scribe screen...
            openScribeScreen(pendingSchedule, pendingSchedules);
            pendingSchedule = null;
            pendingSchedules = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows a permission notice with a single Ok button. Only when isGoToSetting is true does Ok
     * open this package's app-details settings, in a new task excluded from recents and history.
     */
    public final void showPermissionDialog(String msg, final boolean isGoToSetting) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), R.style.AppCompatAlertDialogStyle));

        alertDialog.setTitle("Permission Required");
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                touchSession();
                if (isGoToSetting) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getActivity().getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
            }
        });
        AlertDialog deleteDialog = alertDialog.create();
        deleteDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 0:
                        // Camera images are cropped with rotation on and gallery copies with it
                        // off; both wait 2000 ms before the crop screen starts.
                        startCropImageDelayed(true);
                        break;

                    case 1:
                        copyImageFromGallery(data);
                        startCropImageDelayed(false);
                        break;

                    case 2:

                        AppLogger.log(TAG, "Global.CROP_IMAGE call.");

                        dismissDialog();

                        // The crop screen returns the cropped file's path. A null path leaves
                        // nothing to upload, and the dialog has already been dismissed.
                        String path = data.getStringExtra("image-path");
                        if (path != null) {
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            onPhotoCaptured(bitmap);
                        }

                        break;
                    case 3:
                        AppLogger.log(TAG, "Global.SCRIBE_SCREEN call.");
                        dismissDialog();
                        // When the search dialog is still open, clicking its search button reruns
                        // that search; otherwise the pager page is refreshed.
                        if (calendarDialog != null && calendarDialog.isShowing()) {
                            calendarDialog.findViewById(R.id.searchBtn).performClick();
                        } else {
                            refreshScheduleList();
                        }
                        break;
                    case 1001:
                        AppLogger.log(TAG, "SolteVan Start Call.");
                        dismissDialog();
                        if (calendarDialog != null && calendarDialog.isShowing()) {
                            calendarDialog.findViewById(R.id.searchBtn).performClick();
                        } else {
                            refreshScheduleList();
                        }
                }
            } else {
                dismissDialog();
                deleteTempImage();
            }

        } catch (RuntimeException ex) {
            dismissDialog();
            deleteTempImage();
            if (context != null) {
                Toast.makeText(context, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            }
            AppLogger.logError(ex, TAG, "Error taking picture from camera/gallary");
            Log.e(TAG, "Error taking picture from camera/gallary", ex);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the crop start 2000 ms later and skips it if the fragment has been detached by then.
     */
    public final void startCropImageDelayed(final boolean rotateImg) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (getActivity() != null) {
                    ((EmobileApplication) getActivity()
                            .getApplicationContext()).resetShowPinDialog();
                    startCropImage(rotateImg);
                }
            }
        }, 2000);
    }

    /**
     * Asks the crop activity for a scaled 1:1 (square) crop of imageFile, with request code 2. A
     * null imageFile throws a runtime exception, which is logged here.
     */
    public final void startCropImage(boolean rotateImg) {
        try {
            AppLogger.log(TAG, "startCropImage method calling..");
            Intent intent = new Intent(getActivity(), CropImage.class);
            intent.putExtra("image-path", imageFile.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("rotateImg", rotateImg);
            touchSession();
            startActivityForResult(intent, 2);
        } catch (RuntimeException e) {
            Log.e(TAG, "Error in startCropImage method.", e);
            AppLogger.log(TAG, "Error in startCropImage method.");
        }

    }

    /**
     * context must be the SlideMenuLauncherActivity stored in onAttach; any other activity type
     * makes this cast throw. It is called before launching other screens and around permission
     * steps.
     */
    public final void touchSession() {
        EmobileApplication application = (EmobileApplication) (((SlideMenuLauncherActivity) context)
                .getApplication());
        application.resetShowPinDialog();
    }

    /**
     * One handler per row. targetId becomes encounterId and sourceIndex becomes patientId when the
     * row's button is tapped, and both are read later when the upload parameters are built.
     */
    public class CameraOptionHandler implements OnClickListener,
            ActionPopupWindow.ActionSelectedListener {

        public long targetId = 0;

        public int sourceIndex = 0;

        public CameraOptionHandler(long targetId, int sourceIndex) {
            setTarget(targetId, sourceIndex);
        }

        public void setTarget(long id, int index) {
            targetId = id;
            sourceIndex = index;
        }

        @Override
        public void onClick(View v) {

            encounterId = targetId;
            patientId = sourceIndex;

            // The same shared popup is reused for every row, so the listener is set again on each
            // click to route the choice to this row's handler.
            getCameraDialog().setActionListener(this);
            getCameraDialog().showCentered(v);

        }

        @Override
        public void onActionSelected(ActionPopupWindow sender, int index,
                                     int actionIdentifier) {

            // Identifier 0 is the camera item and 1 the gallery item. Choosing the camera on a
            // device without one does nothing.
            if ((actionIdentifier == 0) && AppUtils.hasCamera(getActivity())) {
                requestCameraPermission();
            } else if (actionIdentifier == 1) {
                requestStoragePermission();
            }
        }

        /**
         * Before Android M, permissions are granted at install, so the camera opens directly. From
         * M on it checks CAMERA and then WRITE_EXTERNAL_STORAGE; a missing permission is
         * requested, and the chain continues in onRequestPermissionsResult through 101 and 102 to
         * openCamera.
         */
        public final void requestCameraPermission() {

            if (AppUtils.isMarshmallowOrAbove()) {
                // Check if we have camera permission
                int cameraPermission = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA);

                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    // Camera permission has NOT been granted. Request permission.
                    AppLogger.log(TAG, "CAMERA permission has NOT been granted. Requesting permission.");
                    touchSession();
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            101);
                } else {
                    int writeExternalStoragePermission = ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        // write external storage permission has NOT been granted. Request permission.
                        AppLogger.log(TAG, "Write external storage permission has NOT been granted. Requesting permission.");
                        touchSession();
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                102);
                    } else {
                        Log.d(TAG, "CAMERA & Write external storage permission has"
                                + " been already granted.");

                        openCamera();
                    }
                }
            } else {
                openCamera();
            }
        }

        /**
         * The gallery path checks only WRITE_EXTERNAL_STORAGE and requests it with code 105 when
         * missing.
         */
        public final void requestStoragePermission() {
            if (AppUtils.isMarshmallowOrAbove()) {
                // Check if we have storage access permission
                int storagePermission = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                    // access external storage permission has NOT been granted. Request permission.
                    AppLogger.log(TAG, "access external storage permission has NOT been granted. Requesting permission.");
                    touchSession();
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            105);
                } else {
                    Log.d(TAG, "access external storage permission has"
                            + " been already granted.");

                    openGallery();
                }
            } else {
                openGallery();
            }
        }
    }

    /**
     * With patient identifiers enabled, the call screen opens only after the asynchronous fetch
     * returns status "1"; an empty map or any other status does nothing. Its result comes back as
     * request 1001.
     */
    public final void openSolteVan(Schedule schedule) {
        try {
            if (PatientIdentifierUtils.isPatientIdentifierEnabled()) {
                PatientIdentifierBinder.getInstance().fetchPatientIdentifier(getActivity(),
                        String.valueOf(schedule.getPatientId()),
                        map -> {
                            if (AppUtils.isMapEmpty(map)) {
                                return;
                            }
                            final String status = (String) map.get("status");
                            if ("1".equalsIgnoreCase(status)) {
                                Intent intent = new Intent(getActivity(),
                                        SolteVanStartCallActivity.class);
                                intent.putExtra("encounter_details", schedule);
                                intent.putExtra("tag_patient_identifier", (PatientIdentifierDetail) map.get("response"));
                                startActivityForResult(intent, 1001);
                            }
                        });
            } else {
                Intent intent = new Intent(getActivity(),
                        SolteVanStartCallActivity.class);
                intent.putExtra("encounter_details", schedule);
                startActivityForResult(intent, 1001);
            }
        } catch (final RuntimeException e) {
            AppLogger.logError(e, TAG, "Error while call openStartSolteVanScreen method.");
            Log.e(TAG, "Error while call openStartSolteVanScreen method.", e);
        }
    }

    /**
     * Set Provider list to header of screen.
     *
     * @param spinner      Provider Spinner.
     * @param defaultIndex Default index of provider.
     */
    public final void setProviderList(Spinner spinner, int defaultIndex) {
        try {
            AppLogger.log(TAG, "setProviderList method call.");
            spinner.setAdapter(new ProviderSpinnerAdapter(getActivity(),
                    R.layout.spinner_provider_name, appSession.getProviders()));
            spinner.setSelection(defaultIndex);
        } catch (Exception ex) {
            AppLogger.logError(ex, TAG, "Error while setProviderList.");

            if (context != null) {
                Toast.makeText(context, R.string.try_again_message, Toast.LENGTH_SHORT).show();
                (((SlideMenuLauncherActivity) context)).finish();
            }
        }
    }

    /**
     * Activate the current Fragment in ViewPager based on tab selection.
     */
    public final void refreshScheduleList() {
        if (getActivity() != null &&
                getActivity() instanceof SlideMenuLauncherActivity &&
                pagerAdapter != null &&
                calendar != null) {
            pagerAdapter.refreshFragment(selectedTab,
                    calendar, providerId, resourceType);
        }
    }

    /**
     * Sets the selected patient first. With identifiers enabled, it opens the telephone encounter
     * only on status "1"; otherwise it builds the identifier detail from elements 0 and 1 of the
     * comma-split name, with the two other fields empty.
     */
    public final void openNewTelEncounter(Schedule schedule) {
        try {
            preparePatientContext(schedule);

            if (PatientIdentifierUtils.isPatientIdentifierEnabled()) {
                PatientIdentifierBinder.getInstance().fetchPatientIdentifier(getActivity(),
                        String.valueOf(schedule.getPatientId()),
                        map -> {
                            if (AppUtils.isMapEmpty(map)) {
                                return;
                            }
                            final String status = (String) map.get("status");
                            if ("1".equalsIgnoreCase(status)) {
                                Intent intent = new Intent(getActivity(),
                                        PatientHubNewTelEncounters.class);
                                intent.putExtra("WebEnabled", 0);
                                intent.putExtra("tag_patient_identifier", (PatientIdentifierDetail) map.get("response"));
                                startActivity(intent);
                            }
                        });
            } else {
                String[] firstLastName = AppUtils.splitCommaPair(AppUtils.trimSafe(schedule.getPatientName()));
                PatientIdentifierDetail patientIdentifierDetail = PatientIdentifierUtils.createDetail(firstLastName[0], firstLastName[1], "", "");
                Intent intent = new Intent(getActivity(),
                        PatientHubNewTelEncounters.class);
                intent.putExtra("WebEnabled", 0);
                intent.putExtra("tag_patient_identifier", patientIdentifierDetail);
                startActivity(intent);
            }
        } catch (final RuntimeException e) {
            AppLogger.logError(e, TAG, "Error while call openNewTelephoneEncounter method.");
            Log.e(TAG, "Error while call openNewTelephoneEncounter method.", e);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        int selectedResourceType = Integer.parseInt(
                ((RadioButton) getActivity().findViewById(checkedId)).getTag().toString());
        if (selectedResourceType != resourceType) {
            resourceType = selectedResourceType;
            refreshScheduleList();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView,
                               View view, int position, long id) {
        providerId = ((AssignedTo) adapterView.getAdapter().getItem(position))
                .getId();
        refreshScheduleList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Copies the picked content URI's bytes into imageFile, replacing the camera or previous copy.
     * On an I/O or runtime error it deletes the temp file. The crop step is still scheduled
     * afterwards by onActivityResult.
     */
    public final void copyImageFromGallery(Intent data) {
        try {
            AppLogger.log(TAG, "copyImageFromGallery :: profilePicUri : " + data.getData());
            touchSession();
            try (InputStream in = context.getContentResolver()
                    .openInputStream(data.getData());
                 FileOutputStream outStream = new FileOutputStream(imageFile)) {

                AppUtils.copyStream(in, outStream);
            }

        } catch (IOException e) {
            Log.e(TAG, "IOException occur in copyImageFromGallery method.", e);
            AppLogger.logError(e, TAG, "IOException occur in copyImageFromGallery method.");
            deleteTempImage();
        } catch (RuntimeException ex) {
            Log.e(TAG, "Exception occur in copyImageFromGallery method.", ex);
            AppLogger.logError(ex, TAG, "Exception occur in copyImageFromGallery method.");
            deleteTempImage();
        }
    }

    /**
     * When config is loaded, the test config can force the user's scribe flag: the enable flag
     * sets "yes", otherwise the disable flag sets "no". The value is written only when it differs,
     * and otherwise the user object is left as is.
     */
    public final void applyScribeSetting(AppUser appUser) {

        boolean enabled = AppState.getInstance().isConfigLoaded() &&
                ScribeSoltevanFlags
                        .isScribeEnabledForSoltevan(AppState
                                .getInstance().getTestConfig());
        if (enabled && !"yes".equalsIgnoreCase(appUser
                .getScribe_enabled())) {
            appUser.setScribe_enabled("yes");
        } else if (AppState.getInstance().isConfigLoaded()
                && ScribeSoltevanFlags
                .isScribeDisabledForSoltevan(AppState
                        .getInstance().getTestConfig())
                && !"no".equalsIgnoreCase(appUser
                .getScribe_enabled())) {
            appUser.setScribe_enabled("no");
        }
    }

    /**
     * Passes the full list and the row's position in it (indexOf by equality, -1 when absent) to
     * the scribe screen with request code 3. The identifier fetch happens only when the feature is
     * on and ScribeMainActivity reports a new encounter; otherwise the screen opens at once.
     */
    public final void openScribeScreen(Schedule schedule,
                                       List<Schedule> listByUserID) {

        if (PatientIdentifierUtils.isPatientIdentifierEnabled() && ScribeMainActivity.isNewEncounter(
                schedule, this.getSpeechEnabled(), this.getMModalEnabled())) {
            PatientIdentifierBinder.getInstance().fetchPatientIdentifier(getActivity(),
                    String.valueOf(schedule.getPatientId()),
                    map -> {
                        if (AppUtils.isMapEmpty(map)) {
                            return;
                        }
                        final String status = (String) map.get("status");
                        if ("1".equalsIgnoreCase(status)) {
                            int position = listByUserID.indexOf(schedule);
                            Intent intent = new Intent(getActivity(), ScribeMainActivity.class);
                            intent.putExtra("speech_any_where_enable", getSpeechEnabled());
                            intent.putExtra("mmodal_enable", getMModalEnabled());
                            intent.putExtra("scheduleList4SelectedDt",
                                    (Serializable) listByUserID);
                            intent.putExtra("selectedScheduleIndex", position);
                            intent.putExtra("tag_patient_identifier", (PatientIdentifierDetail) map.get("response"));
                            startActivityForResult(intent, 3);
                        }
                    });
        } else {
            int position = listByUserID.indexOf(schedule);

            Intent intent = new Intent(getActivity(), ScribeMainActivity.class);
            intent.putExtra("speech_any_where_enable", getSpeechEnabled());
            intent.putExtra("mmodal_enable", getMModalEnabled());
            intent.putExtra("scheduleList4SelectedDt",
                    (Serializable) listByUserID);
            intent.putExtra("selectedScheduleIndex", position);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * A null bitmap only dismisses the dialog. The upload target comes from the session key with
     * "AppServlet" replaced by "ImageProcessor", so ".../AppServlet" becomes ".../ImageProcessor".
     * A null task from uploadImage means nothing was sent, and a toast reports it.
     */
    public void onPhotoCaptured(final Bitmap croppedImage) {

        AppLogger.log(TAG, "doneCapturingPhoto call.");
        dismissDialog();
        if (croppedImage != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    Map<String, String> httpParams = getImageUploadRequestParam();

                    Object uploadTask = AppUtils.uploadImage(
                            uploadCallback,
                            croppedImage,
                            ServerConfig.getSessionKey().replace(
                                    "AppServlet", "ImageProcessor"),
                            httpParams,
                            DialogUtils.createLoadingDialog(getActivity(), null));

                    if (uploadTask == null) {
                        //display a message to user that request could not be send
                        if (context != null) {
                            Toast.makeText(context, R.string.image_uploaded_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                        AppLogger.log(TAG, "Image upload failed. Please try again. "
                                + "In doneCapturingPhoto.");
                    }
                }
            });
        }
    }

    /**
     * The callback handler for upload request.
     * Deletes the temporary image and
     * displays a success/error message to the user.
     */
    public TaskCallback uploadCallback = new TaskCallback() {
        @Override
        public void onResult(Object response) {
            try {
                AppLogger.log(TAG, "onSuccess method called.");

                String add = (String) response;

                if ("success".equalsIgnoreCase(add)) {
                    showUploadSuccess(null);
                } else if ("failed".equalsIgnoreCase(add)) {
                    onError2(null);
                } else {
                    //JSON response
                    JSONObject jsonResponse = new JSONObject(add);
                    String status = jsonResponse.has("status")
                            ? jsonResponse.getString("status") : "";
                    String message = jsonResponse.has("message")
                            ? jsonResponse.getString("message") : "";
                    if ("success".equalsIgnoreCase(status)) {
                        showUploadSuccess(AppUtils.trimSafe(message));
                    } else {
                        onError2(AppUtils.trimSafe(message));
                    }
                }
            } catch (JSONException | RuntimeException ex) {
                Log.e(TAG, "Error in deleting the image or uploading the image", ex);
                AppLogger.logError(ex, TAG, "Error in deleting or uploading the image");
                onError2(null);
            }
        }

        @Override
        public void onError2(String errorMessage) {
            AppLogger.log(TAG, "onFailure method called.");
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = getString(R.string.image_uploaded_failed);
            }
            deleteTempImage();
            AppLogger.log(TAG, errorMessage);
            if (context != null) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Holds the same instance as uploadCallback, so onAttach can restore it after onDetach has set
     * uploadCallback to null.
     */
    private final TaskCallback uploadResultCallback = uploadCallback;

    /**
     * An empty or null message falls back to the default success text; the temp image is deleted
     * before the toast appears.
     */
    public final void showUploadSuccess(String msg) {
        AppLogger.log(TAG, "imageUploadedSuccessfully method called.");
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.image_uploaded_successfully);
        }
        deleteTempImage();
        AppLogger.log(TAG, msg);
        if (context != null) {
            Toast.makeText(context, msg,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
