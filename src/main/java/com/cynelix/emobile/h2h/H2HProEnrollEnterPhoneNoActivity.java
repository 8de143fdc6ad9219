package com.cynelix.emobile.h2h;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.core.AppLogger;
import app.core.DeviceTokenHelper;
import app.h2h.H2HHelper;
import app.h2h.SkipEnrollmentListener;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PhoneNumberTextWatcher;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.h2h.Country;
import com.cynelix.emobile.pojo.h2h.H2HEnrollProcessStatusResponse;
import com.cynelix.emobile.pojo.h2h.H2HSendOTPSMSResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * H2HProEnrollEnterPhoneNoActivity class provide capability of enter phone number for
 * receive the OTP code when provider enroll in H2H.
 */
public class H2HProEnrollEnterPhoneNoActivity extends ParentActivity implements View.OnClickListener,
		TaskCallback, SkipEnrollmentListener {

	/*---------- CONSTANT START. ----------*/

	public static final String TAG = H2HProEnrollEnterPhoneNoActivity.class.getSimpleName();

	/*---------- CONSTANT END. ----------*/
	
	/*---------- VARIABLE START. ----------*/
	
	public ImageView countryFlagView;
	
	public TextView countryCodeView;
	
	public EditText phoneNoEditText;
	
	public Country selectedCountry;
	
	/**
	 * Records which request went out last. onFailure reads it to choose a fallback message when
	 * the task reports none. sendSmsOtp sets it after execute, and onConfirm sets it after the
	 * skip request.
	 */
	public Class<?> lastResponseClass;
	
	/**
	 * Stays -1 until onCreate reads the "enroll_screen_open_from" extra. After a successful skip,
	 * 1 opens the home screen, 2 only finishes, and any other value leaves this screen open.
	 */
	public int enrollScreenOpenFrom = -1;
	
	/*---------- VARIABLE END. ----------*/

	/**
	 * <p>
	 * Call when click on next button.
	 */
	public final void createOtpCode() {

		AppLogger.log(TAG, "createOTPCode method called.");
		
		boolean isValidMobile = false;
		
		// The cleaned number is what gets validated and sent. The code screen later receives the
		// raw field text instead.
		String phoneNumber = AppUtils.digitsOnly(phoneNoEditText.getText().toString());
		try {
			// Empty input skips parsing and leaves isValidMobile false, so the user sees the
			// invalid-number toast.
			if (!TextUtils.isEmpty(phoneNumber)) {
				PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
				
				// The selected country's code is the default region, "US" unless changed. A number
				// typed without a leading "+" is read as a number of that region.
				com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number =
						phoneUtil.parse(phoneNumber, selectedCountry.getCode());
				
				isValidMobile = phoneUtil.isValidNumber(number);
			}
		} catch (NumberParseException e) {
			// A parse failure is only logged. isValidMobile stays false, so the user sees the same
			// toast as for an invalid number.
			Log.e(TAG, "Error occur in createOTPCode method while validate phone number.", e);
			AppLogger.logException(e, TAG, "Error occur in createOTPCode method "
							+ "while validate phone number.");
		}

		try {
			if (!isValidMobile) {
				Toast.makeText(this, R.string.valid_phone_number_message, Toast.LENGTH_LONG).show();
			} else {
				// Send the OTP code
				sendSmsOtp(this, this, phoneNumber);
			}
		} catch (Exception e) {
			Log.e(TAG, "Error occur in createOTPCode method.", e);
			AppLogger.logException(e, TAG, "Error occur in createOTPCode method.");
		}
		
	}
	
	/**
	 * <p>
	 * Initialize the views.
	 */
	public final void initializeViews() {
		
		try {
			
			countryFlagView = (ImageView) findViewById(R.id.ivCountryFlag);
			
			countryCodeView = (TextView) findViewById(R.id.tvCountryCode);
			
			phoneNoEditText = (EditText) findViewById(R.id.etPhoneNo);
			
			PhoneNumberTextWatcher phoneNumberTextWatcher = new PhoneNumberTextWatcher(phoneNoEditText);
			// Watch the phone number input
			phoneNoEditText.addTextChangedListener(phoneNumberTextWatcher);
			
			countryFlagView.setOnClickListener(this);
			
			countryCodeView.setOnClickListener(this);
			
			findViewById(R.id.ivDownArrow).setOnClickListener(this);
			
		} catch (Exception e) {
			Log.e(TAG, "Error occur in initializeViews method.", e);
			AppLogger.logException(e, TAG, "Error occur in initializeViews method.");
		}
		
	}
	
	/**
	 * <p>
	 * Call for open home screen onces user click on skip button and enrollment is skipped.
	 */
	public final void openDesireScreenAfterSkip() {
		
		try {
			
			AppLogger.log(TAG, "openDesireScreenAfterSkip method called.");
			
			// 1 goes to the home screen and forwards "messageType". 2 finishes and returns to
			// whatever opened this screen. Any other value does nothing.
			if (1 == enrollScreenOpenFrom) {
				
				// Set Emobile messageType in the intent
				Intent lEmobileHomeScreen = new Intent(this,
						EmobileHomeActivity.class);
				lEmobileHomeScreen.putExtra("messageType", getIntent().
						getStringExtra("messageType"));
				startActivity(lEmobileHomeScreen);
				finish();
				
			} else if (2 == enrollScreenOpenFrom) {
				
				finish();
			}
			
		} catch (Exception e) {
			Log.e(TAG, "Error occur in openDesireScreenAfterSkip method.", e);
			AppLogger.logException(e, TAG, "Error occur in openDesireScreenAfterSkip method.");
		}
		
	}
	
	/**
	 * <p>
	 * Call for open dialog for continue enrollment or skip enrollment.
	 */
	public final void openEnrollmentSkipDialog() {

		try {
			
			AppLogger.log(TAG, "openEnrollmentSkipDialog method called.");
			
			((EmobileApplication) getApplication()).resetShowPinDialog();
			
			// The helper may return null, in which case no dialog is shown. Confirming skip comes
			// back through onConfirm.
			Dialog dialog = H2HHelper.createEnrollSkipDialog(this, this);
			if (null != dialog) {
				dialog.show();
			}
			
		} catch (Exception e) {
			Log.e(TAG, "Error occur in openEnrollmentSkipDialog method.", e);
			AppLogger.logException(e, TAG, "Error occur in openEnrollmentSkipDialog method.");
		}
		
	}
	
	/**
	 * <p>
	 * Call for open the screen for enter the OTP code.
	 */
	public final void openEnterOtpCodeScreen() {

		try {

			AppLogger.log(TAG, "openEnterOTPCodeScreen method called.");
			
			Intent intent = new Intent(this, H2HProEnrollEnterCodeActivity.class);
			// This is the text as the text watcher left it, not the cleaned number that was sent.
			intent.putExtra("provider_phone_no", phoneNoEditText.getText().toString());
			intent.putExtra("messageType", 
					getIntent().getStringExtra("messageType"));
			// Pass enroll screen open from
			intent.putExtra("enroll_screen_open_from", enrollScreenOpenFrom);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			// Finishing here keeps Back on the code screen from returning to phone entry.
			finish();
			
		} catch (Exception e) {
			Log.e(TAG, "Error occur in openEnterOTPCodeScreen method.", e);
			AppLogger.logException(e, TAG, "Error occur in openEnterOTPCodeScreen method.");
		}
		
	}
	
	/**
	 * <p>
	 * Set up the action bar.
	 */
	public final void setupActionBar() {

		View actionBar = getLayoutInflater().inflate(R.layout.custom_actionbar_provider_enrollment, null);
		
		// For skip
		LinearLayout llSkipLayout = (LinearLayout) actionBar.findViewById(R.id.llLeftDetails);
		llSkipLayout.setVisibility(View.VISIBLE);
		llSkipLayout.setOnClickListener(this);
		
		TextView tvSkip = (TextView) actionBar.findViewById(R.id.tvLeftText);
		tvSkip.setText(R.string.skip);
		
		// For next
		LinearLayout llNextLayout = (LinearLayout) actionBar.findViewById(R.id.llRightDetails);
		llNextLayout.setVisibility(View.VISIBLE);
		llNextLayout.setOnClickListener(this);
		
		TextView tvNext = (TextView) actionBar.findViewById(R.id.tvRightText);
		tvNext.setText(R.string.next);
		
		AppUtils.setCustomDetailActionBar(actionBar, this);
	}
	
	/**
	 * <p>
	 * Set the default selected country into the view.
	 */
	public final void setValuesIntoView() {
		
		try {
			
			// US is the default. onActivityResult accepts only a country named "United States", so
			// the selection always stays US.
			selectedCountry = new Country();
			selectedCountry.setCode("US");
			selectedCountry.setDialCode("+1");
			selectedCountry.setName("United States");
			
			countryCodeView.setText(selectedCountry.getDialCode());
			
			// The asset path comes from the lower-cased country code, e.g. "US" gives
			// "flags/us.png".
			Drawable flagImage = AppUtils.getDrawableFromAssets(this, "flags/" 
					+ selectedCountry.getCode().toLowerCase() + ".png");
			
			countryFlagView.setImageDrawable(flagImage);
			
		} catch (Exception e) {
			Log.e(TAG, "Error occur in setValuesIntoView method.", e);
			AppLogger.logException(e, TAG, "Error occur in setValuesIntoView method.");
		}
		
	}
	
	/**
	 * <p>
	 * Method call for send the OTP code into the entered phone no.
	 * 
	 * @param context - Instance of Context.
	 * 
	 * @param taskCallback - Instance of TaskCallback.
	 * 
	 * @param providerPhoneNo - Phone number of provider on which OTP code send.
	 */
	public void sendSmsOtp(Context context,
			TaskCallback taskCallback, String providerPhoneNo) {
		
		try {
			
			AppLogger.log(TAG, "callSendSMSOTPForH2HWebService method called.");
			
			// Create the dialog
			Dialog loadingDialog = DialogUtils.createLoadingDialog(context, null);
			
			// Format the phone number
			String formattedPhoneNo = AppUtils.formatPhoneNumber(providerPhoneNo, null);
			
			// Get the device name
			String deviceName = AppUtils.getDeviceModelName();
			
			// Get the device id
			String deviceId = AppUtils.getDeviceId(context);
			
			// Get the device token
			String gcmToken = DeviceTokenHelper.getDeviceToken(context);
			
			// Form the http request wrapper
			HTTPRequestWrapper wrapper = buildOtpRequest(ServerConfig.getSessionKey(),
					ServerConfig.getUserName(),
					ServerConfig.getDeviceToken(),
					formattedPhoneNo, deviceName,
					deviceId, gcmToken);
			
			// Form the request task
			RequestTask lRequestTask = new RequestTask(context, taskCallback,
					loadingDialog, wrapper);
			
			lRequestTask.execute(H2HSendOTPSMSResponse.class);
			
			// onFailure reads this field to attribute a failure of this request to the OTP send.
			lastResponseClass = H2HSendOTPSMSResponse.class;
			
		} catch (Exception e) {
			Log.e(TAG, "Error occur in callSendSMSOTPForH2HWebService method.", e);
			AppLogger.logException(e, TAG, "Error occur in callSendSMSOTPForH2HWebService method.");
		}
		
	}
	
	@Override
	public void onError2(String message) { 
	
		try {
			
			AppLogger.log(TAG, "onFailure method called.");
			
			// A non-null message is shown as it is. A null message is replaced by the text chosen
			// by lastResponseClass.
			if (null == message) {
				if (H2HSendOTPSMSResponse.class == lastResponseClass) {
					
					message = getString(R.string.failed_to_send_code);
					
					AppLogger.log(TAG, "onFailure :: Error occur while send otp code.");
					Log.e(TAG, "onFailure :: Error occur while send otp code.");
					
				} else if (H2HEnrollProcessStatusResponse.class == lastResponseClass) {
					
					message = getString(R.string.failed_to_skip_h2h_enrollment);
					
					AppLogger.log(TAG, "onFailure :: Error occur while skip "
							+ "H2H enrollment process.");
					Log.e(TAG, "onFailure :: Error occur while skip "
							+ "H2H enrollment process.");
				}
			}
			
			// Show the failed message
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			
		} catch (Exception e) {
			Log.e(TAG, "Error occur in onFailure method.", e);
			AppLogger.logException(e, TAG, "Error occur in onFailure method.");
		}
		
	}
	
	@Override
	public void onConfirm() {
		
		AppLogger.log(TAG, "onEnrollmentSkip method called.");
		
		H2HHelper.skipEnrollment(this, this);
		
		// Marks the pending request as the skip, so a failure shows the skip message rather than
		// the OTP one.
		lastResponseClass = H2HEnrollProcessStatusResponse.class;
	}

	/*---------- OVERRIDE METHOD START. ----------*/
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);

		try {

			AppLogger.log(TAG, "onActivityResult method called.");

			// Request code 1 matches the startActivityForResult call in onClick.
			if (resultCode == RESULT_OK
					&& requestCode == 1) {
				if ((null != data)
						&& data.hasExtra("selected_country")) {

					// This local shadows the field. The field changes only when the chosen country
					// is accepted.
					Country selectedCountry = (Country) data
							.getParcelableExtra("selected_country");

					if (null != selectedCountry) {
						
						// The name is compared case-insensitively. Any other country brings up a
						// dialog and keeps the previous selection.
						if ("United States".
								equalsIgnoreCase(selectedCountry.getName())) {
							
							this.selectedCountry = selectedCountry;

							countryCodeView.setText(selectedCountry.getDialCode());

							Drawable flagImage = AppUtils.getDrawableFromAssets(this, "flags/"
									+ this.selectedCountry.getCode().toLowerCase() + ".png");
							
							countryFlagView.setImageDrawable(flagImage);
							
						} else {
							Dialog alertDialog = DialogUtils.createMessageDialog(
									getString(R.string.currently_service_available_for_us_only), this);
							
							alertDialog.show();
						}
					}
				}
			}

		} catch (Exception e) {
			Log.e(TAG, "Error occur in onActivityResult method.", e);
			AppLogger.logException(e, TAG, "Error occur in onActivityResult method.");
		}

	}
	
	@Override
	public void onBackPressed() {
		
		// Back never leaves the screen directly. It always asks whether to skip or continue
		// enrollment.
		openEnrollmentSkipDialog();
		
	}
	
	@Override
	public void onClick(View view) {

		try {

			switch (view.getId()) {

			case R.id.llLeftDetails:
				
				openEnrollmentSkipDialog();
				
				break;
				
			case R.id.llRightDetails:
				
				AppUtils.hideSoftKeyboard(getCurrentFocus());
				
				createOtpCode();
				
				break;
				
			case R.id.ivDownArrow:
			case R.id.tvCountryCode:
			case R.id.ivCountryFlag:
				
				Intent intent = new Intent(this, CountryCodeSelectionActivity.class);
				// The current selection is passed so the picker starts from it.
				intent.putExtra("selected_country", selectedCountry);
				startActivityForResult(intent, 1);
				
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "Error occur in onClick method.", e);
			AppLogger.logException(e, TAG, "Error occur in onClick method.");
		}

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {

			AppLogger.log(TAG, "onCreate method called.");

			setContentView(R.layout.activity_h2h_pro_enroll_enter_ph_no);

			setupActionBar();

			initializeViews();
			
			setValuesIntoView();

			// Read after the views are set up. Nothing above depends on it, but the skip routing
			// does.
			enrollScreenOpenFrom = getIntent().getIntExtra("enroll_screen_open_from",
					-1);
			
		} catch (Exception e) {
			Log.e(TAG, "Error occur in onCreate method.", e);
			AppLogger.logException(e, TAG, "Error occur in onCreate method.");
		}

	}

	@Override
	public void onDestroy() {

		// Fields are released before super.onDestroy. A later callback that touches them ends in
		// its handler's catch block.
		countryFlagView = null;
		
		countryCodeView = null;
		
		phoneNoEditText = null;
		
		selectedCountry = null;
		
		lastResponseClass = null;
		
		super.onDestroy();
	}

	@Override
	public void onResult(Object result) {
		
		try {
			
			AppLogger.log(TAG, "onSuccess method called.");
			
			// Dispatch goes by the runtime type of the result, not by lastResponseClass.
			if (result instanceof H2HSendOTPSMSResponse) {

				handleSendSmsOtpResponse((H2HSendOTPSMSResponse) result);
				
			} else if (result instanceof H2HEnrollProcessStatusResponse) {
				
				H2HEnrollProcessStatusResponse h2hEnrollProcessStatusResponse = 
						(H2HEnrollProcessStatusResponse) result;
				
				// Any status other than "success" (case-insensitive) leaves the screen as it is,
				// with no message.
				if ("success".equalsIgnoreCase(
						h2hEnrollProcessStatusResponse.getStatus())) {
					
					openDesireScreenAfterSkip();
				}
				
			}
			
		} catch (Exception e) {
			Log.e(TAG, "Error occur in onSuccess method.", e);
			AppLogger.logException(e, TAG, "Error occur in onSuccess method.");
		}
		
	}

	@Override
	public void onCancel() {
	}
	
	/*---------- OVERRIDE METHOD END. ----------*/
	
	/**
	 * <p>
	 * Create the HttpRequestWrapper.
	 * 
	 * @param url - Url of the service.
	 * 
	 * @param uId - The username.
	 * 
	 * @param accessToken - The access token.
	 * 
	 * @param phoneNo - Phone number of provider on which OTP code send.
	 * 
	 * @param deviceName - The device name.
	 * 
	 * @param imei - The device id.
	 * 
	 * @param gcmToken - The device token.
	 * 
	 * @return - HTTPRequestWrapper instance.
	 */
	public HTTPRequestWrapper buildOtpRequest(String url, String uId, String accessToken,
			String phoneNo, String deviceName, String imei, String gcmToken) {
		
		// POST request whose reply is parsed as JSON.
		HTTPRequestWrapper wrapper = new HTTPRequestWrapper(url,
				HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);

		// These keys are the parameter names the server reads. "action" selects the operation.
		wrapper.addParam("uid", uId);
		wrapper.addParam("action", "sendSMSOTPForH2H");
		wrapper.addParam("access_token", accessToken);
		wrapper.addParam("devicetype", "Android");
		wrapper.addParam("phonenumber", phoneNo);
		wrapper.addParam("devicename", deviceName);
		wrapper.addParam("deviceid", imei);
		wrapper.addParam("devicetoken", gcmToken);
		
		return wrapper;
	}
	
	/**
	 * <p>
	 * Handle the send OTP code response.
	 * 
	 * @param sendSMSOTPForH2HResponse - Instance of H2HSendOTPSMSResponse.
	 */
	public final void handleSendSmsOtpResponse(H2HSendOTPSMSResponse sendSMSOTPForH2HResponse) {
		
		try {

			AppLogger.log(TAG, "handleSendSMSOTPForH2HResponse method called.");
			
			String status = sendSMSOTPForH2HResponse.getStatus();
			// On success, open the code screen. Otherwise show the server's message if there is
			// one and clear the field so a number is typed again.
			if ("success".equalsIgnoreCase(status)) {
				openEnterOtpCodeScreen();
			} else { 
				
				String message = sendSMSOTPForH2HResponse.getMessage();
				if (!TextUtils.isEmpty(message)) {
					Toast.makeText(this, message, Toast.LENGTH_LONG).show();
				}
				
				phoneNoEditText.getText().clear();
			}
			
		} catch (Exception e) {
			Log.e(TAG, "Error occur in handleSendSMSOTPForH2HResponse method.", e);
			AppLogger.logException(e, TAG, "Error occur in handleSendSMSOTPForH2HResponse method.");
		}
		
	}
	
}
