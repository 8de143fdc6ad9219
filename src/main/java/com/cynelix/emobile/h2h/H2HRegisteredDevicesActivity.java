/*
 * Shows the user's registered H2H devices in a pull-to-refresh list and lets them remove one or
 * open enrollment for this phone. Each resume or swipe sends a POST request through RequestTask
 * and records the expected response class in lastResponseType. Results come back through onResult,
 * which dispatches on the result's runtime type, and failures come back through onError2. A list
 * response refills deviceList, which the inner adapter reads directly, and sets the register
 * button from the response's enroll flag. A removal starts from a row button and goes through a
 * yes/no dialog; the response then triggers a fresh list fetch, after first updating and saving
 * the app user's H2H status flag when the removed entry was marked as this device.
 */
package com.cynelix.emobile.h2h;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.AppLogger;
import app.core.AppState;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PreferenceUtilities;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.h2h.H2HRegisteredDevice;
import com.cynelix.emobile.pojo.h2h.H2HRegisteredDeviceResponse;
import com.cynelix.emobile.pojo.h2h.H2HRemoveRegDeviceResponse;
import com.cynelix.emobile.pojo.h2h.RegisteredDevice;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own TaskCallback for both web requests, its own click listener for the register
 * button and its own refresh listener for the swipe layout, so every callback lands on this
 * activity's fields.
 */
public class H2HRegisteredDevicesActivity extends ParentActivity implements TaskCallback,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = H2HRegisteredDevicesActivity.class.getSimpleName();

    public Button registerButton;
    /**
     * Holds the response class of the most recently started request; onError2 compares it by
     * identity against the two response classes to choose a failure text, so each request method
     * must set it.
     */
    public Class<?> lastResponseType;
    public CustomListView listView;
    public LayoutInflater inflater;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Shared with the adapter, which reads it on every getCount and getView call; it is refilled
     * in place and followed by notifyAdapter rather than replaced, and a null list gives a count
     * of zero.
     */
    public List<RegisteredDevice> deviceList = null;
    public RegisteredDevicesAdapter adapter = null;
    /**
     * Set from the tapped row's button tag before the confirmation dialog and read later by
     * handleRemoveDeviceResponse; it keeps its value if the user answers no.
     */
    public RegisteredDevice selectedDevice = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while building the views resets the PIN dialog state on the application and
        // finishes the screen instead of continuing with fields left unset.
        try {
            AppLogger.log(TAG, "onCreate method called.");
            setContentView(R.layout.activity_h2h_registered_devices);
            setupActionBar();
            initViews();
        } catch (Exception e) {
            Log.e(TAG, "Error occur in onCreate method.", e);
            AppLogger.logError(e, TAG, "Error occur in onCreate method.");
            ((EmobileApplication) getApplication()).resetShowPinDialog();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume loads the list on first show and reloads it when the user
        // returns from the enrollment screen opened by openEnrollmentScreen.
        callGetH2HRegisteredDeviceList();
    }

    @Override
    public void onDestroy() {
        // Drops the references to views, adapter and list; the null checks in onError2,
        // notifyAdapter, setRegisterButtonEnabled and handleGetDeviceListResponse let a late
        // callback run without these fields.
        lastResponseType = null;
        refreshLayout = null;
        registerButton = null;
        selectedDevice = null;
        adapter = null;
        listView = null;
        deviceList = null;
        inflater = null;
        super.onDestroy();
    }

    /**
     * Routes by the result's runtime class rather than by lastResponseType; any other result type
     * is ignored without a message.
     */
    @Override
    public void onResult(Object result) {
        try {
            AppLogger.log(TAG, "onSuccess method called.");
            if (result instanceof H2HRegisteredDeviceResponse) {
                handleGetDeviceListResponse((H2HRegisteredDeviceResponse) result);
            } else if (result instanceof H2HRemoveRegDeviceResponse) {
                handleRemoveDeviceResponse((H2HRemoveRegDeviceResponse) result);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error occur in onSuccess method.", e);
            AppLogger.logError(e, TAG, "Error occur in onSuccess method.");
        }
    }

    @Override
    public void onError2(String msg) {
        try {
            AppLogger.log(TAG, "onFailure method called.");
            // Stops the swipe indicator first, so a failed refresh does not leave it spinning.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (msg == null) {
                // A null msg gets the text picked from the last request type; a non-null one is
                // shown as it is.
                if (H2HRegisteredDeviceResponse.class == lastResponseType) {
                    msg = getString(R.string.failed_to_fetch_h2h_reg_devices);
                    AppLogger.log(TAG, "Error occur while fetch H2H registered devices.");
                    Log.e(TAG, "Error occur while fetch H2H registered devices.");
                } else if (H2HRemoveRegDeviceResponse.class == lastResponseType) {
                    msg = getString(R.string.failed_to_remove_h2h_reg_devices);
                    AppLogger.log(TAG, "Error occur while remove H2H registered device.");
                    Log.e(TAG, "Error occur while remove H2H registered device.");
                }
            }
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e(TAG, "Error occur in onFailure method.", e);
            AppLogger.logError(e, TAG, "Error occur in onFailure method.");
        }
    }

    @Override
    public void onClick(View view) {
        // Only the register button uses this listener; each row's remove button gets its own
        // anonymous listener in the adapter.
        if (R.id.btnRegisterThisDevice == view.getId()) {
            openEnrollmentScreen();
        }
    }

    @Override
    public void onRefresh() {
        try {
            AppLogger.log(TAG, "onRefresh method called.");
            // Turns the indicator on explicitly; it is turned off again in
            // handleGetDeviceListResponse or onError2.
            refreshLayout.setRefreshing(true);
            callGetH2HRegisteredDeviceList();
        } catch (Exception e) {
            Log.e(TAG, "Error occur in onRefresh method.", e);
            AppLogger.logError(e, TAG, "Error occur in onRefresh method.");
        }
    }

    /**
     * Must run after setContentView because it looks views up by id; it creates the empty
     * deviceList and the adapter before onResume's first fetch, and keeps the inflater for the
     * adapter's getView.
     */
    public final void initViews() {
        listView = (CustomListView) findViewById(R.id.lvRegisteredDevices);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshRegDevices);
        registerButton = (Button) findViewById(R.id.btnRegisterThisDevice);
        // set layout listener
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.app_color_blue));
        // set button listener
        registerButton.setOnClickListener(this);
        inflater = LayoutInflater.from(this);
        // setup adapter
        deviceList = new ArrayList<>();
        adapter = new RegisteredDevicesAdapter();
        listView.setAdapter(adapter);
    }

    public final void setupActionBar() {
        // The bar view is inflated without a parent; its save area is hidden and its title is
        // centred vertically to the right of the back button before the view is installed as the
        // action bar.
        View custView = getLayoutInflater().inflate(R.layout.custom_actionbar_detail_save, null);
        // for hide save layout
        custView.findViewById(R.id.saveLayout).setVisibility(View.GONE);
        TextView barTitleText = (TextView) custView.findViewById(R.id.sherlockTitleDetail);
        barTitleText.setText(R.string.registered_devices);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) barTitleText.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.layoutBackButton);
        barTitleText.setLayoutParams(params);
        // setup action bar
        AppUtils.setCustomDetailActionBar(custView, this);
    }

    /**
     * A flag of 0 disables the button and dims its text; any other value, for example 1 or -1,
     * enables it with white text. The null check covers a call made after onDestroy.
     */
    public final void setRegisterButtonEnabled(int enrollThisDevice) {
        AppLogger.log(TAG, "enableDisableRegThisDeviceButton method called.");
        if (registerButton != null) {
            if (0 == enrollThisDevice) {
                registerButton.setEnabled(false);
                registerButton.setTextColor(Color.parseColor("#cce3f6"));
            } else {
                registerButton.setEnabled(true);
                registerButton.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * call web service for get list of H2H registered device
     */
    public void callGetH2HRegisteredDeviceList() {
        try {
            AppLogger.log(TAG, "callGetH2HRegisteredDeviceListWebService method called.");
            // The loading dialog and the request go to RequestTask together; this activity is
            // passed twice and, as a TaskCallback, later receives onResult or onError2.
            Dialog dialog = DialogUtils.createLoadingDialog(this, null);
            // For the list request, udeviceid carries this phone's id, while in the remove request
            // the same header carries the id of the registered device chosen for removal.
            String deviceId = AppUtils.getDeviceId(this);
            HTTPRequestWrapper wrapper = buildGetListRequest(ServerConfig.getSessionKey(),
                    ServerConfig.getUserName(), ServerConfig.getDeviceToken(), deviceId);
            RequestTask requestTask = new RequestTask(this, this, dialog, wrapper);
            // Names the type the response should be parsed into, the same class that onResult
            // tests with instanceof.
            Class<?>[] parseClass = new Class[]{H2HRegisteredDeviceResponse.class};
            requestTask.execute(parseClass);
            // Records the pending request type so that onError2 can choose the list-fetch failure
            // text.
            lastResponseType = H2HRegisteredDeviceResponse.class;
        } catch (Exception e) {
            Log.e(TAG, "Error occur in callGetH2HRegisteredDeviceListWebService method.", e);
            AppLogger.logError(e, TAG, "Error occur in callGetH2HRegisteredDeviceListWebService method.");
        }
    }

    /**
     * call web service for remove registered device
     */
    public void callRemoveH2HRegisteredDevice(String regDeviceId) {
        try {
            AppLogger.log(TAG, "callRemoveH2HRegisteredDeviceWebService method called.");
            Dialog dialog = DialogUtils.createLoadingDialog(this, null);
            HTTPRequestWrapper wrapper = buildRemoveRequest(ServerConfig.getSessionKey(),
                    ServerConfig.getUserName(), ServerConfig.getDeviceToken(), regDeviceId);
            RequestTask requestTask = new RequestTask(this, this, dialog, wrapper);
            Class<?>[] parseClass = new Class[]{H2HRemoveRegDeviceResponse.class};
            requestTask.execute(parseClass);
            // Records the pending request type so that onError2 can choose the removal failure
            // text.
            lastResponseType = H2HRemoveRegDeviceResponse.class;
        } catch (Exception e) {
            Log.e(TAG, "Error occur in callRemoveH2HRegisteredDeviceWebService method.", e);
            AppLogger.logError(e, TAG, "Error occur in callRemoveH2HRegisteredDeviceWebService method.");
        }
    }

    public final void openEnrollmentScreen() {
        try {
            AppLogger.log(TAG, "openH2HEnrollmentScreen method called.");
            // Marks this screen as current in AppState before the enrollment screen is started.
            AppState.getInstance().setCurrentActivity(this);
            Intent intent = new Intent(this, H2HProEnrollIntroductionActivity.class);
            intent.putExtra("enroll_screen_open_from", 2);
            startActivity(intent);
            // Replaces the default activity transition with a fade in and fade out.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            Log.e(TAG, "Error occur in openH2HEnrollmentScreen method.", e);
            AppLogger.logError(e, TAG, "Error occur in openH2HEnrollmentScreen method.");
        }
    }

    public final void notifyAdapter() {
        AppLogger.log(TAG, "notifyAdapter method called.");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void handleGetDeviceListResponse(H2HRegisteredDeviceResponse response) {
        try {
            AppLogger.log(TAG, "handleGetH2HRegisteredDeviceListResponse method called.");
            // The status check ignores case, so "SUCCESS" also counts; on a failed status only a
            // non-empty server message is shown, and the list and button stay as they were.
            if ("success".equalsIgnoreCase(response.getStatus())) {
                H2HRegisteredDevice h2hRegDevice = response.getResponse();
                // Recreates the list when it is null, for example after onDestroy cleared it, so
                // that clear and addAll cannot throw.
                if (deviceList == null) {
                    deviceList = new ArrayList<>();
                }
                // Clearing before addAll keeps the same list object the adapter reads; three shown
                // rows followed by a response with two devices leave exactly two rows.
                deviceList.clear();
                deviceList.addAll(h2hRegDevice.getDevices());
                notifyAdapter();
                // The button state comes from the response's enroll flag and is applied only on a
                // successful list response.
                setRegisterButtonEnabled(h2hRegDevice.getEnrollThisDevice());
            } else if (!TextUtils.isEmpty(response.getMessage())) {
                Toast.makeText(H2HRegisteredDevicesActivity.this,
                        response.getMessage(), Toast.LENGTH_LONG).show();
            }
            // The swipe indicator is stopped after any new rows and button state are applied.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error occur in handleGetH2HRegisteredDeviceListResponse method.", e);
            AppLogger.logError(e, TAG, "Error occur in handleGetH2HRegisteredDeviceListResponse method.");
        }
    }

    public final void handleRemoveDeviceResponse(H2HRemoveRegDeviceResponse response) {
        try {
            AppLogger.log(TAG, "handleRemoveH2HRegisteredDeviceResponse method called.");
            // The flag is changed only when removal succeeded, a device was selected, and that
            // device's isThisDevice value is 1; the user object is updated in AppState and saved
            // to preferences.
            if ("success".equalsIgnoreCase(response.getStatus()) &&
                    (selectedDevice != null) &&
                    (1 == selectedDevice.getIsThisDevice())) {
                AppState appState = AppState.getInstance();
                AppUser appUser = appState.getAppUser();
                appUser.setH2HProcessStatusFlag(3);
                appState.setAppUser(appUser);
                PreferenceUtilities.saveAppUser(this, appUser);
            }
            // Refetches the list whether or not the removal succeeded, so the rows follow the
            // server, then shows any non-empty server message.
            callGetH2HRegisteredDeviceList();
            if (!TextUtils.isEmpty(response.getMessage())) {
                Toast.makeText(H2HRegisteredDevicesActivity.this,
                        response.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error occur in handleRemoveH2HRegisteredDeviceResponse method.", e);
            AppLogger.logError(e, TAG, "Error occur in handleRemoveH2HRegisteredDeviceResponse method.");
        }
    }

    /**
     * Builds a POST request that expects JSON, using the first argument as the request target and
     * putting the other values into the uid, action, access_token and udeviceid headers; the
     * action header names the server operation.
     */
    public HTTPRequestWrapper buildGetListRequest(String url, String siteId, String accessToken, String deviceId) {
        HTTPRequestWrapper wrapper = new HTTPRequestWrapper(url,
                HTTPRequestWrapper.RequestType.POST,
                HTTPRequestWrapper.ResponseType.JSON);
        wrapper.setHeader("uid", siteId);
        wrapper.setHeader("action", "getH2HRegisteredDeviceList");
        wrapper.setHeader("access_token", accessToken);
        wrapper.setHeader("udeviceid", deviceId);
        return wrapper;
    }

    /**
     * Same shape as buildGetListRequest, with a different action value and with udeviceid carrying
     * the id of the device to remove.
     */
    public HTTPRequestWrapper buildRemoveRequest(String url, String userId, String accessToken, String regDeviceId) {
        HTTPRequestWrapper wrapper = new HTTPRequestWrapper(url,
                HTTPRequestWrapper.RequestType.POST,
                HTTPRequestWrapper.ResponseType.JSON);
        wrapper.setHeader("uid", userId);
        wrapper.setHeader("action", "removeH2HRegisteredDevice");
        wrapper.setHeader("access_token", accessToken);
        wrapper.setHeader("udeviceid", regDeviceId);
        return wrapper;
    }

    /**
     * Inner adapter that reads the outer activity's deviceList and inflater directly, so it sees
     * every in-place refill after notifyDataSetChanged.
     */
    public class RegisteredDevicesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return deviceList != null ? deviceList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // There is no null check here; getCount returns 0 when the list is null, so the list
            // view asks for no items in that case.
            return deviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                // Uses the view holder pattern: views are looked up once per inflated row and kept
                // in its tag, and recycled rows reuse them.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_h2h_registered_devices, null);
                    ViewHolder holder = new ViewHolder();
                    holder.nameText = (TextView) convertView.findViewById(R.id.tvRegDeviceName);
                    holder.typeText = (TextView) convertView.findViewById(R.id.tvRegDeviceType);
                    holder.thisDeviceText = (TextView) convertView.findViewById(R.id.tvThisDevice);
                    holder.removeButton = (Button) convertView.findViewById(R.id.btnRegisterThisDevice);
                    convertView.setTag(holder);
                }
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                // Every field is set again on each call because a recycled row still shows its
                // previous device; the name line reads, for example, "Tablet (12345)" for name
                // Tablet and cell number 12345.
                RegisteredDevice device = deviceList.get(position);
                // set device name
                viewHolder.nameText.setText(device.getDeviceName() + " (" +
                        device.getRegisteredCellNo() + ")");
                // set details
                viewHolder.typeText.setText(device.getDeviceType());
                // set is current device
                viewHolder.thisDeviceText.setVisibility(
                        (1 == device.getIsThisDevice()) ?
                                View.VISIBLE : View.GONE);
                // set remove button
                viewHolder.removeButton.setTag(device);
                // The listener is replaced on each bind and reads the device from the button's tag
                // when clicked, so a recycled button always acts on the device last bound to it.
                viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the device in selectedDevice so the removal response can later
                        // check whether it was this phone.
                        selectedDevice = (RegisteredDevice) view.getTag();
                        showRemoveDeviceConfirmationDialog(selectedDevice);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "Error occur in RegisteredDevicesAdapter$getView method.", e);
                AppLogger.logError(e, TAG, "Error occur in RegisteredDevicesAdapter$getView method.");
            }
            return convertView;
        }

        /**
         * Builds a non-cancelable dialog, so the user must answer yes or no; yes dismisses it and
         * starts removal using the device's id, and no only dismisses it.
         */
        public final void showRemoveDeviceConfirmationDialog(final RegisteredDevice device) {
            try {
                AppLogger.log(TAG, "showRemoveDeviceConfirmationDialog method called.");
                AlertDialog.Builder adb = new AlertDialog.Builder(new ContextThemeWrapper(
                        H2HRegisteredDevicesActivity.this, R.style.AppCompatAlertDialog_Hide_Title));
                adb.setMessage(R.string.remove_device_confirmation_dialog_message);
                adb.setCancelable(false);
                // set yes button
                adb.setPositiveButton(R.string.dialog_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // call web service
                                callRemoveH2HRegisteredDevice(device.getDeviceId());
                            }
                        });
                // set no button
                adb.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                adb.show();
            } catch (Exception e) {
                Log.e(TAG, "Error occur in showRemoveDeviceConfirmationDialog method.", e);
                AppLogger.logError(e, TAG, "Error occur in showRemoveDeviceConfirmationDialog method.");
            }
        }

        /**
         * Holds one row's views, created once when the row layout is inflated and reused when the
         * row is recycled.
         */
        public class ViewHolder {
            public TextView nameText;
            public TextView typeText;
            public TextView thisDeviceText;
            public Button removeButton;
        }
    }
}
