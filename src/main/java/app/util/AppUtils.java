package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.PatternsCompat;

import app.core.AppLogger;
import app.core.AppState;

import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.LoginActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.h2h.H2HAudioVideoCallActivity;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.pojo.charges.ChargeICDCPT;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.patienthub.Allergies;
import com.cynelix.emobile.pojo.patienthub.HubProviderVisit;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.pojo.settings.ProviderSettings;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.GlobalConstants;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.ScribeConstants;
import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@SuppressWarnings({"unchecked", "SameParameterValue"})
public class AppUtils {
	public static final String TAG = "j";
	
	
	
	public static void showForceUpgradeDialog(Context context , String message){
		try {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context , R.style.AppCompatAlertDialogStyle));
			builder.setTitle(R.string.update_required);
			// A blank or null message falls back to the default upgrade text.
			builder.setMessage((!"".equals(trimSafe(message))) ? trimSafe(message) : context.getString(R.string.force_upgrade_message));
			// The dialog cannot be cancelled, so the update button is the only way to dismiss it.
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.update ,
					(dialog, which) -> {
						
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse("https://play.google.com/store/apps/details?id=com.cynelix.emobile"));
						context.startActivity(intent);
						
					});
	
			AlertDialog dialog = builder.create();
	
			// Focus is moved to the update button once the dialog is shown, because the button
			// exists only after show.
			dialog.setOnShowListener(dialogInterface -> {
				
				Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				button.setFocusable(true);
				button.setFocusableInTouchMode(true);
				button.requestFocus();
				
			});
			
			dialog.show();
			
		}catch (RuntimeException e){
			Log.e(TAG, "Error occur in showForceUpgradeDialog method.", e);
			AppLogger.logException(e, TAG, "Error occur in showForceUpgradeDialog method.");
		}
	}
	
	/**
	 * return the new instance of the specific class with required xml loaded
	 */
	public static <X> X parseXml(Class<X> clazz, String xmlData) {
		try {
			Serializer serializer = new Persister();
			// Everything up to and including the opening SOAP body tag is removed, so the
			// serializer starts at the payload element. XML without that tag is passed through
			// unchanged.
			final int SoapBody = xmlData.indexOf("<SOAP-ENV:Body>");
			if (SoapBody != -1) {
				final int EndSoapBody = "<SOAP-ENV:Body>".length();
				final int SoapBodyIndex = SoapBody + EndSoapBody;
				xmlData = xmlData.substring(SoapBodyIndex, xmlData.length());
			}
			// Any failure, including null xmlData, is logged and gives null, so callers must check
			// the result.
			return clazz.cast(serializer.read(clazz, xmlData));
		} catch (Exception e) {
			AppLogger.logException(e,TAG,"Error occur in parseXML method.");
			Log.e(TAG , "Error occur in parseXML method." ,e);
		}
		return null;
	}
	
	/** get the device id of device */
	public static String getDeviceId(Context context) {
		// Sources are tried in order: hashed serial, then hashed ANDROID_ID, then a hashed random
		// UUID. Only the last step differs on every call, so the id stays stable only while one of
		// the first two is available.
		String deviceId = null;
		deviceId = AppUtils.getDeviceSerial();
		// "unknown" is rejected here because getDeviceSerial returns it as the default from the
		// serial system property.
		if (deviceId != null && !"".equals(deviceId)
				&& !"unknown".equalsIgnoreCase(deviceId)) {
			deviceId = md5Hex(deviceId);
		} else {
			deviceId = null;
		}
		// use ANDROID_ID if cannot get the serial number
		if (deviceId == null || "".equals(deviceId)) {
			deviceId = AppUtils.getAndroidId(context);
			if (deviceId != null && !"".equals(deviceId)) {
				deviceId = md5Hex(deviceId);
			}
		}
		// use UUID as the last alternative when neither serial number nor android id is available
		if (deviceId == null || "".equals(deviceId)) {
			deviceId = md5Hex(UUID.randomUUID().toString());
		}
		return deviceId;
	}
	
	/**
	 * get the android unique id from device settings
	 *
	 * @param context
	 * @return
	 */
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
	
	
	/**
	 * Returns the first group matched by the given pattern, or an empty string
	 *
	 * @param extractFrom
	 * @param extractBy
	 * @return
	 */
	public static String extractByPattern(final String extractFrom, final String extractBy) {
		String result = "";
		String trimExtractFrom = trimSafe(extractFrom);
		String trimExtractBy = trimSafe(extractBy);
		if (!("".equals(trimExtractFrom)) && !("".equals(trimExtractBy))) {
			// The pattern needs at least one capturing group; on a match, group(1) throws when
			// there is none. Both the pattern and the text are trimmed, so leading or trailing
			// spaces in the pattern are lost. Example: "id=42" with "id=(\\d+)" gives "42".
			Pattern pattern = Pattern.compile(trimExtractBy);
			Matcher matcher = pattern.matcher(trimExtractFrom);
			if (matcher.find()) {
				result = matcher.group(1);
			}
		}
		return result;
	}
	
	public static boolean isNetworkAvailable(@NonNull Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (connectivityManager == null) { return false; }
		
		// This checks only the transport type of the active network, not whether the network
		// actually reaches the internet. No active network gives false.
		NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
		
		if (networkCapabilities == null) { return false; }
		
		if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
			return true;  // Cellular
		} else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
			return true;  // Wi-Fi
		} else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
			return true;  // VPN
		} else return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET); // Ethernet
	}
	
	/** @return true when the device runs Android 6.0 or above */
	public static boolean isMarshmallowOrAbove() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
	
	/** MModal is enabled only when speech anywhere is not enabled */
	public static boolean isMModalEnabled() {
		boolean result = false;
		try {
			AppUser appUser = AppState.getInstance().getAppUser();
			// This is true only when MModal is enabled and speech anywhere is off, so the two are
			// never both reported active.
			if (appUser != null && appUser.getMModalEnabled() > 0 && appUser.getSpeech_anywhere_enabled() == 0) {
				result = true;
			}
		} catch (RuntimeException e) {
			AppLogger.logException(e, TAG, "Error in isMModalEnable() method");
			Log.e(TAG, "Error in isMModalEnable() method.", e);
		}
		return result;
	}
	
	/*
	 * get the visit list from the list of visit
	 * The condition here is telemedVisit value in first check
	 */
	
	public static List<HubProviderVisit> filterTelemedVisits(List<HubProviderVisit> allVisits) {
		List<HubProviderVisit> filteredTelemedVisits = new ArrayList<>();
		if (isCollectionEmpty(allVisits)) { return filteredTelemedVisits; }
		
		/* Remove non-telemed visits */
		for (HubProviderVisit hubProviderVisit : allVisits) {
			// Only a trimmed "1" counts as telemed. The result is always a new list, never null.
			if ("1".equalsIgnoreCase(trimSafe(hubProviderVisit.getTelemedVisit()))) {
				filteredTelemedVisits.add(hubProviderVisit);
			}
		}
		return filteredTelemedVisits;
	}
	
	public static String formatRelativeDate(String input, int status) {
		String dateFormat = trimSafe(input);
		String result = "-";
		if(dateFormat.isEmpty()){return result;}
		
		boolean isToday = false;
		
		DateHelper dateHelper = DateHelper.getInstance();
		// An input that does not parse as FORMAT_15 returns "-" before any formatting.
		Date parsedDate = dateHelper.parseDate(dateFormat, DateHelper.ECWDATEFORMATS.FORMAT_15);
		if(parsedDate == null){return result;}
		
		// This is true for today and also for yesterday, because a date from yesterday plus one
		// day lands on today. Both cases use FORMAT_17, and older dates use FORMAT_7.
		isToday = DateUtils.isToday(parsedDate.getTime()) || DateUtils.isToday(parsedDate.getTime() + android.text.format.DateUtils.DAY_IN_MILLIS);
		String formattedDate;
		if (status == 0) {
			formattedDate = dateHelper.convertDate(dateFormat, DateHelper.ECWDATEFORMATS.FORMAT_15, isToday ? DateHelper.ECWDATEFORMATS.FORMAT_17 : DateHelper.ECWDATEFORMATS.FORMAT_7);
		} else {
			String convertedDateFormat = dateHelper.convertUtcToLocalTime(dateFormat, DateHelper.ECWDATEFORMATS.FORMAT_15);
			formattedDate = dateHelper.convertDate(convertedDateFormat, DateHelper.ECWDATEFORMATS.FORMAT_15, isToday ? DateHelper.ECWDATEFORMATS.FORMAT_17 : DateHelper.ECWDATEFORMATS.FORMAT_7);
		}
		
		if(!trimSafe(formattedDate).isEmpty()){
			result = trimSafe(formattedDate);
		}
		return result;
	}

	/*
	Default empty string to "-"
	 */
	public static String nullToDash(String input) {
		// Whitespace-only input is returned as is, not as "-".
		return (input == null || input.isEmpty()) ? "-" : input;
	}
	
	/**
	 * If a value is given in the parameter and if that value is a valid json
	 * object or array then return true else it will return false.
	 *
	 * @param value
	 * @return
	 */
	public static boolean isValidJson(String value) {
		try {
			// Null is treated as "", which fails both parses and gives false. Either "{}" or "[]"
			// gives true.
			new JSONObject(trimSafe(value));
		} catch (JSONException ex) {
			try {
				new JSONArray(trimSafe(value));
			} catch (JSONException ex1) {
				return false;
			}
		}
		return true;
	}
	
	public static boolean isValidEmail(String email) {
		String s = trimSafe(email);
		return (!"".equals(s)) && PatternsCompat.EMAIL_ADDRESS.matcher(email).matches();
	}
	
	/**
	 * compare the value with 0 and if it is not empty and not 0 then
	 * return true else it will return false
	 *
	 * @param value
	 * @return
	 */
	public static boolean hasNonZeroValue(String value) {
		final String TRIM_VALUE = trimSafe(value);
		// Only the literal "0" counts as zero, so "00" or "0.0" return true.
		return !(TRIM_VALUE.isEmpty()) && !("0".equalsIgnoreCase(TRIM_VALUE));
	}

	public static boolean hasNonEmptyValue(Map<String, String> inputMap) {
		if (isMapEmpty(inputMap)) { return false; }

		for (Map.Entry<String, String> entry : inputMap.entrySet()) {
			// Map values must be non-null, because a null value throws here.
			if (!entry.getValue().isEmpty()) {
				return true;
			}
		}

		return false;
	}

	public static boolean containsNonEmptyValue(Map<String, String> inputMap) {
		return hasNonEmptyValue(inputMap);
	}

	
	/**
	 * TRIM the input string and never returns null.
	 *
	 * @param str input string
	 * @return empty string if the input string is null.
	 */
	public static String trimSafe(String str) {
		return ((str == null) ? "" : str).trim();
	}
	
	/**
	 * return parsed value of given integer without generating any exception
	 *
	 * @param strInteger
	 * @param TAG
	 * @return
	 */
	public static int parseIntOrZero(String strInteger, String TAG) {
		int result = 0;
		try {
			// Null or blank input parses as 0. Non-numeric or out-of-int-range text such as
			// "3000000000" also gives 0 after being logged. " 42 " gives 42.
			strInteger = ("".equals(trimSafe(strInteger))) ? "0" : trimSafe(strInteger);
			result = Integer.parseInt(strInteger);
		} catch (NumberFormatException e) {
			// set this string to zero in case an exception is generated
			Log.e(TAG, "Error occur in getParsedInteger method.", e);
		}
		return result;
	}
	
	/**
	 * Compress the bitmap as JPEG and upload it
	 *
	 * @param task
	 * @param bm
	 * @param uploadUrl
	 */
	public static byte[] uploadImage(TaskCallback task, Bitmap bm, String uploadUrl, Map<String, String> headers, Dialog progressDialog) {
		byte[] imageByte = null;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// JPEG at quality 90. The bytes are returned right away while the upload runs
			// asynchronously. The result is null if compression fails, for example with a null
			// bitmap.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
			imageByte = byteArrayOutputStream.toByteArray();
			(new ImageUploadTask(task, imageByte, (System.currentTimeMillis() + ".jpg"), uploadUrl, headers, progressDialog)).execute();
		} catch (Exception ex) {
			AppLogger.logException(ex, TAG,"Error occur in uploadImage method");
			Log.e(TAG, "Error occur in uploadImage method", ex);
		}
		return imageByte;
	}
	
	public static String[] splitCommaPair(String txtPart) {
		String[] strSeperates = new String[2];
		if (!"".equals(txtPart) && txtPart.contains(",")) {
			// With a comma, the string is split on every comma and parts are not trimmed. "Doe,
			// Jane" gives "Doe" and " Jane". Without a comma, the second element is "".
			strSeperates = txtPart.split(",", -1);
		} else {
			strSeperates[0] = txtPart;
			strSeperates[1] = "";
		}
		return strSeperates;
	}
	
	/**
	 * This method decode the string from Base64 scheme
	 *
	 * @param input
	 * @return
	 */
	public static String decodeBase64(String input) {
		String result = input;
		try {
			// On any failure the input is returned unchanged, so a caller cannot tell undecoded
			// text from decoded text.
			byte[] decodeBytes = Base64.decode(input, Base64.DEFAULT);
			return new String(decodeBytes, "UTF-8");
		} catch (Exception e) {
			AppLogger.logException(e, TAG,"Error in decodeStringFromBase64 method.");
			Log.e(TAG, "Error in decodeStringFromBase64 method.", e);
		}
		return result;
	}
	
	/**
	 * This method checks whether logged in user has user_type = 2.
	 *
	 * @param appUser
	 * @return
	 */
	
	public static boolean hasUserTypeTwo(AppUser appUser) {
		boolean result = false;
		if (appUser != null && appUser.getUser_type() == 2) {
			result = true;
		}
		return result;
	}
	
	
	/** Clears application cache */
	public static void clearApplicationCache(Context context) {
		try {
			File cacheDir = context.getCacheDir();
			if (cacheDir != null && cacheDir.isDirectory()) {
				deleteDirectory(cacheDir);
			}
			AppLogger.log(TAG,"clearApplicationCache call end.");
		} catch (Exception e) {
			AppLogger.logException(e, TAG,"Error in clearApplicationCache() method.");
			Log.e(TAG, "Error in clearApplicationCache() method.", e);
		}
	}
	
	/**
	 * Build the local encryption key from device id, package name and the given value
	 */
	public static String getLocalEncKey(Context context, String value) {
		try {
			String deviceId = getDeviceId(context);
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = "";
			}
			String packageName = context.getPackageName();
			if (TextUtils.isEmpty(packageName)) {
				packageName = "";
			}
			if (TextUtils.isEmpty(value)) {
				value = "";
			}
			// Inputs are concatenated without a separator before hashing. Any change in
			// getDeviceId, including falling back to a random UUID, yields a different key.
			return md5Hex(deviceId + packageName + value);
		} catch (Exception e) {
			AppLogger.logException(e, TAG, "Error in getLocalEncKey method.");
			Log.e(TAG, "Error in getLocalEncKey method.", e);
			// On failure the raw value is returned instead of a hash.
			return value;
		}
	}
	
	/**
	 * Return boolean value after check input value is valid
	 * digits of length.
	 *
	 * @param digits
	 * @param length
	 * @return
	 */
	public static boolean isDigitsOfLength(String digits, int length) {
		boolean result = false;
		if (!"".equals(trimSafe(digits)) && length > -1) {
			// The whole trimmed string must be exactly length digits. ("123", 3) is true and
			// ("123", 4) is false. A length of 0 never matches non-empty input.
			String regex = "\\d{" + length + "}";
			result = trimSafe(digits).matches(regex);
		}
		return result;
	}
	
	public static String defaultIfEmpty(String inputParam, String defaultValue) {
		// Whitespace-only input counts as non-empty and is returned as is.
		return isNullOrEmpty(inputParam) ? defaultValue : inputParam;
	}
	
	public static boolean disconnectRunningH2HCall() {
		try {
			H2HAudioVideoCallActivity h2HAudioVideoCallActivity = AppState.getInstance().getH2HCallActivity();
			if (h2HAudioVideoCallActivity != null && h2HAudioVideoCallActivity.isSessionConnected()) {
				// The flag is set before the session is destroyed. The method returns true only
				// when a running call was ended, and logoutWithDelay uses this to choose its
				// delay.
				h2HAudioVideoCallActivity.setCloseSuppressed(true);
				h2HAudioVideoCallActivity.destroyMasterSession();
				return true;
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "Error occur in checkAndDisconnectRunningH2HCallForLogout method.", e);
			AppLogger.logException(e, TAG, "Error occur in checkAndDisconnectRunningH2HCallForLogout method.");
		}
		return false;
	}
	
	/**
	 * Check if input param is empty
	 * @return
	 */
	public static boolean isNullOrEmpty(final String inputParam) {
		return (inputParam == null || inputParam.isEmpty());
	}

	public static boolean isNullOrEmpty(final Collection<?> collection) {
		return isCollectionEmpty(collection);
	}

	public static boolean isNullOrEmpty(final Map<?, ?> map) {
		return isMapEmpty(map);
	}

	/** The list itself, or a new empty list for null. */
	public static <T> List<T> ensureList(List<T> list) {
		return (list == null) ? new ArrayList<T>() : list;
	}

	/** The device's host name, sent with login; "" when it cannot be read. */
	public static String getHostName() {
		try {
			return trimSafe(InetAddress.getLocalHost().getHostName());
		} catch (IOException | RuntimeException e) {
			AppLogger.logException(e, TAG, "Error occur in getHostName method.");
		}
		return "";
	}

	/** The device's time zone id, e.g. "America/New_York", sent with login. */
	public static String getTimeZoneId() {
		return TimeZone.getDefault().getID();
	}

	/** Moves the focus to the field. */
	public static void focusInput(final View view) {
		if (view != null) {
			view.requestFocus();
		}
	}
	
	public static boolean isSpeechAnywhereEnabled() {
		boolean result = false;
		try {
			AppState appState = AppState.getInstance();
			AppUser appUser = appState.getAppUser();
			if (appUser != null && appUser.getSpeech_anywhere_enabled() > 0) {
				result = true;
			}
		} catch (RuntimeException e) {
			AppLogger.logException(e, TAG, "Error in isSpeechAnywhereEnable() method");
			Log.e(TAG, "Error in isSpeechAnywhereEnable() method.", e);
		}
		return result;
	}

	public static void showBackAndPhoneIcons(AppCompatActivity activity) {
		View actionBar = null;
		if (activity.getSupportActionBar() != null) {
			actionBar = activity.getSupportActionBar().getCustomView();
		}
		if (actionBar != null) {
			actionBar.findViewById(R.id.backIndicatorImg).setVisibility(View.VISIBLE);
			actionBar.findViewById(R.id.phoneIconImg).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Converts density independent pixels to pixels
	 *
	 * @param pixel density independent pixel
	 * @return value in pixel
	 */

	public static int dpToPx(int pixel) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// The 0.5 rounds to nearest: at density 2.75, 10 dp gives 27.5 + 0.5 = 28 px. System
		// resources give the display density regardless of any app configuration override.
		return (int) (pixel * metrics.density + 0.5f);
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/** keep only the digits of the trimmed input */
	public static String digitsOnly(String value) {
		String trimmed = trimSafe(value);
		// Whitespace is trimmed first, and then every non-digit is removed.
		return !"".equals(trimmed) ? trimmed.replaceAll("[^0-9]+", "") : trimmed;
	}

	public static String formatPhoneNumber(String rawNumber, Locale locale) {
		String result = "";
		if (TextUtils.isEmpty(rawNumber)) {
			return result;
		}
		// All non-digits are removed first, so input that has no digits gives "".
		rawNumber = AppUtils.digitsOnly(rawNumber);
		Locale currentLocale = locale;
		if (currentLocale == null) {
			// A null locale falls back to the device default, whose country decides between the US
			// and the library branch.
			currentLocale = Locale.getDefault();
		}
		StringBuilder stringBuilder = new StringBuilder();
		try {
			if ("US".equalsIgnoreCase(currentLocale.getCountry())) {
				char[] charArr = rawNumber.toCharArray();
				for (int i = 0; i < charArr.length; i++) {
					stringBuilder.append(charArr[i]);
					// A dash goes after the 3rd and 6th digit unless that digit is the last one.
					// "5551234567" becomes "555-123-4567", and "555" stays "555". Digits past the
					// tenth get no further dashes.
					if ((i == 2 || i == 5) && i != (charArr.length - 1)) {
						stringBuilder.append('-');
					}
				}
			} else {
				PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
				AsYouTypeFormatter asYouTypeFormatter = phoneNumberUtil.getAsYouTypeFormatter(currentLocale.getCountry());
				if (!TextUtils.isEmpty(rawNumber)) {
					char[] charArr = rawNumber.toCharArray();
					// inputDigit returns the whole number formatted so far, so only the last one is kept.
					for (char c : charArr) {
						stringBuilder.setLength(0);
						stringBuilder.append(asYouTypeFormatter.inputDigit(c));
					}
				}
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "Error occur in formatPhoneNumberAsYouType method.", e);
			AppLogger.logException(e, TAG, "Error occur in formatPhoneNumberAsYouType method.");
		}
		return stringBuilder.toString();
	}

	/**
	 * get the email address by masking some part
	 *
	 * @param address original email address
	 * @return masked email address
	 */
	public static String maskEmail(String address) {
		if (("".equals(trimSafe(address)))) {
			return "";
		}
		int atPos = address.indexOf('@');
		if (-1 == atPos) {
			// Input without '@' is returned unmasked.
			return address;
		}
		char[] addressChars = address.toCharArray();
		//too short to mask
		if (addressChars.length < 3) {
			return address;
		}
		for (int i = 0; i < atPos; i++) {
			if (i != 0 && i != (atPos - 1)) {
				addressChars[i] = '*';
			}
		}
		return String.valueOf(addressChars);
	}

	/*
	 * checked whether the device has camera
	 */
	public static boolean hasCamera(Context context) {
		PackageManager packageManager = context.getPackageManager();
		return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	/* mask string
	 *
	 * @param result original string
	 * @return masked string
	 */
	public static String maskAfterFourChars(String result) {

		if (result != null && !result.isEmpty()) {
			char[] chars = result.toCharArray();
			// The first four characters are kept. "123456" becomes "1234**", and strings of four
			// or fewer characters come back unchanged.
			Arrays.fill(chars, Math.min(4, chars.length), chars.length, '*');
			return String.valueOf(chars);
		}
		return "";
	}
	
	/** @return the deviceId with type prefix */
	public static String getDeviceIdWithPrefix(Context context) {
		return "Android-" + getDeviceId(context);
	}
	
	public static String formatDateRange(String date, int status, DateHelper.ECWDATEFORMATS srcFormat, DateHelper.ECWDATEFORMATS resultFormat) {
		String dateFormat = trimSafe(date);
		String result = "-";
		// "-" is returned for a blank date or a missing format.
		if (dateFormat.isEmpty() || srcFormat == null || resultFormat == null) { return result; }
		
		String formattedDate;
		DateHelper dateHelper = DateHelper.getInstance();
		if (status == 0) {
			formattedDate = dateHelper.convertDate(dateFormat, srcFormat, resultFormat);
		} else {
			String convertedDateFormat = dateHelper.convertUtcToLocalTime(dateFormat, srcFormat);
			formattedDate = dateHelper.convertDate(convertedDateFormat, srcFormat, resultFormat);
		}
		
		if (!trimSafe(formattedDate).isEmpty()) {
			result = trimSafe(formattedDate);
		}
		return result;
	}
	
	/*
	get AppUser Full Name
	 * formats user's full name as "Last Name, First Name
	 */
	public static String getUserFullName() {
		String fullName = "";
		AppState appState = AppState.getInstance();
		
		final AppUser appUserCurrent = appState.getAppUser();
		if (appUserCurrent != null) {
			// This always gives "Last, First" when a user exists, and ", " when both names are
			// blank. It gives "" when there is no user.
			fullName = trimSafe(appUserCurrent.getLast_name()) + ", " + trimSafe(appUserCurrent.getFirst_name());
		}
		
		return fullName;
	}
	
	/*
	Create Patient object and return
	 */
	public static Patient createPatient(int patientId , String fullName){
		Patient patient;
		// The name is expected as "Last,First". Without a comma, the whole string becomes the last
		// name and the first name is "".
		String[] nameParts = splitCommaPair(fullName);
		patient = new Patient();
		patient.setPatientid(patientId);
		patient.setLname(nameParts[0]);
		patient.setFname(nameParts[1]);
		
		return patient;
	}
	
	public static String encodeBase64(String value) {
		try {
			byte[] data = value.getBytes("UTF-8");
			// DEFAULT wraps lines at 76 characters and ends with a newline. Strip these if the
			// result must be a single line. A null value is logged and returned as null.
			return Base64.encodeToString(data, Base64.DEFAULT);
		} catch (Exception e) {
			AppLogger.logException(e, TAG,"Error in encodeStringToBase64 method.");
			Log.e(TAG, "Error in encodeStringToBase64 method.", e);
		}
		return value;
	}
	
	
	public static boolean areBothNonEmpty(String val1, String val2) {
		return !("".equals(trimSafe(val1)) || "".equals(trimSafe(val2)));
	}
	
	/*
	Key of the scribe commands for the given object and view
	 */
	public static String getScribeCommandsKey(@NonNull String objectName , @NonNull String viewTag){
		// Example: ("visit", "hpi") gives "scribe_commands_for_visit_hpi".
		return String.format(Locale.getDefault(),"scribe_commands_for_%s_%s", objectName, viewTag);
	}
	
	public static String getIcdCptMandatoryCheckKey(@NonNull String objectName , @NonNull String viewTag ){
		return String.format(Locale.getDefault(),"icd_cpt_mand_chk_for_%s_%s", objectName, viewTag);
	}
	
	/**
	 * The getLocalIpAddress method get Ip address of local host.
	 *
	 * @return ip address in string format.
	 */
	public static String getLocalIpAddress() {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					// This returns the first non-loopback IPv4 address in interface enumeration
					// order, or "" when there is none or the lookup fails.
					if (!addr.isLoopbackAddress()) {
						if (addr instanceof Inet4Address) {
							return trimSafe(addr.getHostAddress());
						}
					}
				}
			}
		} catch (SocketException | RuntimeException e) {
			AppLogger.logException(e,TAG,"Error occur in getLocalIpAddress method.");
			Log.e(TAG , "Error occur in getLocalIpAddress method." , e);
		}
		return "";
	}
	
	/**
	 * to check whether a collection is null or empty
	 * @param collection
	 * @return
	 */
	public static boolean isCollectionEmpty(Collection collection) {
		return (collection == null || collection.isEmpty());
	}
	
	/** to check whether a map is null or empty */
	public static boolean isMapEmpty(Map<?, ?> map) {
		return (map == null || map.isEmpty());
	}
	
	/**
	 * get Device Model Name along with Brand
	 * to sent to the server
	 */
	
	public static String getDeviceModelName() {
		String brand = Build.BRAND;
		String model = Build.MODEL;
		return brand + " " + model;
	}
	
	/** after a given interval this will logout the user forcefully */
	public static void logoutWithDelay(final Context appContext, final TaskCallback callback) {
		long logoutDelay = 0;
		// The delay is 1500 ms only when a running call was actually torn down. Otherwise the
		// logout request is posted with zero delay.
		boolean isCallDisconnected = disconnectRunningH2HCall();
		if(isCallDisconnected){
			logoutDelay = 1500;
		}
		// The no-argument Handler binds to the calling thread's Looper, so this must run on a
		// thread that has one, such as the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				HTTPRequestWrapper httpRequestWrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
				httpRequestWrapper.addParam("uid", ServerConfig.getUserName());
				httpRequestWrapper.addParam("access_token", ServerConfig.getDeviceToken());
				httpRequestWrapper.addParam("action", "logout");
				new RequestTask(appContext, callback, DialogUtils.createLoadingDialog(appContext, (String) null),
						httpRequestWrapper, true).execute(String.class);
			}
		}, logoutDelay);
	}
	
	/*call logout api and clear the default facility selection
	 */
	public static void logout(Context context, TaskCallback callback){
		HTTPRequestWrapper httpRequestWrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
		httpRequestWrapper.addParam("uid", ServerConfig.getUserName());
		httpRequestWrapper.addParam("access_token", ServerConfig.getDeviceToken());
		httpRequestWrapper.addParam("action", "logout");
		// The facility preferences below are cleared right after the request is started, without
		// waiting for the server response.
		new RequestTask(context, callback, DialogUtils.createLoadingDialog(context, (String) null), httpRequestWrapper).execute(String.class);
		
		//clear default facility selection
		PreferenceUtilities.putGeneralString(context, "defaultFacNameForNewCharge", null, false);
		PreferenceUtilities.putGeneralString(context, "defaultFacIdForNewCharge", null, false);
	}
	
	public static void handleSessionTimeOut(final Context context) {
		AppLogger.log(TAG,"sessionTimeOut method call start.");
		try {
			// This flag is reset before the branch, so it happens on both paths.
			PreferenceUtilities.putGeneralString(context, "ecw_is_imo_selected", "false", false);
			
			AppState appState = AppState.getInstance();
			String isPinEnabled = null;
			if (appState.getPracticeSettings() != null) {
				isPinEnabled = appState.getPracticeSettings().getPincodeEnabled();
			}
			if (isPinEnabled == null) {
				// Preferences are consulted only when practice settings are absent or give no
				// value.
				isPinEnabled = PreferenceUtilities.getGeneralSecureString(context, "pincodeEnabled",
						"", GlobalConstants.getDeviceId());
			}
			boolean isSixDigitPinPresent = appState.getAppUser() != null && appState.getAppUser().getIsSixDigitPinPresent();
			Intent intent;
			// Only a case-insensitive "yes" together with a six-digit pin keeps the session data
			// and returns home to enter the passcode. Every other case wipes all preferences and
			// goes to login.
			if ("yes".equalsIgnoreCase(isPinEnabled) && isSixDigitPinPresent) {  //sessionTimeOut
				intent = new Intent(context, EmobileHomeActivity.class);
				intent.putExtra("finish", true);
				Toast.makeText(context, R.string.session_no_longer_valid_enter_your_passcode, Toast.LENGTH_SHORT).show();
			} else {
				// start login activity
				PreferenceUtilities.removeSharedPreferences(context);
				intent = new Intent(context, LoginActivity.class);
				Toast.makeText(context, R.string.session_no_longer_valid, Toast.LENGTH_SHORT).show();
			}
			// Both targets receive the timeout extra.
			intent.putExtra("timeout", true);
			AppUtils.startActivityClearTask(context, intent);
		} catch (Exception e) {
			AppLogger.logException(e,TAG,"Error occur in sessionTimeOut method.");
			Log.e(TAG,"Error occur in sessionTimeOut method.",e);
		}
		AppLogger.log(TAG,"sessionTimeOut method call end.");
	}
	
	/*
	Start activity by removing all earlier activities task present in history
	 */
	public static void startActivityClearTask(Context context, Intent intent) {
		// setFlags replaces all flags, so the intent keeps only the flags set by the last call.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * copy data from source file/stream to destination file/stream
	 *
	 * @param input  source file/stream
	 * @param output destination file/stream
	 * @throws IOException throws the IOException to calling method for handling
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int result;
		// Neither stream is closed here; the caller owns both.
		while ((result = input.read(buffer)) != -1) {
			output.write(buffer, 0, result);
		}
		AppLogger.log(TAG,"copyStream method called.");
	}
	
	/**
	 * Returns build date value as '&lt;yyyyMMdd&gt;'. For example, if the application built on 31st of
	 * January 2017 then this method will return '20170131'.
	 *
	 * @return the build date
	 */
	public static String getBuildDate() {
		String buildDate = "";
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			// This is a fixed instant formatted in the device time zone, so the resulting day can
			// differ between time zones.
			long millis = 1622732663946L;
			buildDate = dateFormat.format(new Date(millis));
		} catch (RuntimeException e) {
			AppLogger.logException(e, TAG, "Error while generate build date.");
			Log.e(TAG, "Error while generate build date.", e);
		}
		return buildDate;
	}
	
	public static String getCurrentDateTimeString() {
		return DateHelper.getInstance().formatDate(new Date(), DateHelper.ECWDATEFORMATS.FORMAT_19);
	}
	
	/**
	 * This method compares current date with input date and return true if
	 * input date is in future in comparision to current date.
	 *
	 * @param inputDate
	 * @return
	 */
	public static boolean isFutureDate(Date inputDate) {
		boolean result = false;
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			// Both dates are truncated to local midnight, so only calendar days are compared.
			// Today gives false and tomorrow gives true. A null date is logged and gives false.
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Date currentDate = cal.getTime();
			cal.setTime(inputDate);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			inputDate = cal.getTime();
			result = (inputDate.after(currentDate));
		} catch (RuntimeException e) {
			AppLogger.logException(e, TAG, "Error while check future date.");
			Log.e(TAG, "Error while check future date.", e);
		}
		return result;
	}
	
	/**
	 * This function is used to disable screen shot capture.
	 *
	 * @param window This window is reference of current screen.
	 */
	public static void disableScreenshotCapture(Window window) {
		try {
			if (window != null) {
				// FLAG_SECURE blocks screenshots and shows the window blank in the recent apps
				// list.
				window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
			} else {
				AppLogger.log(TAG, "window is null in disableScreenShotCapture() method.");
			}
		} catch (Exception e) {
			AppLogger.logException(e, TAG, "Error in disableScreenShotCapture() method");
			Log.e(TAG, "Error in disableScreenShotCapture() method.", e);
		}
	}
	
	/**
	 * read file content from assets folder and return as string
	 *
	 * @param context  android context to load the assets
	 * @param fileName name of the file to be read from assets
	 * @return the file content, or null if it cannot be read
	 */
	public static String readAssetFile(Context context, String fileName) {
		String result = null;
		try {
			InputStream input = context.getAssets().open(fileName);
			// available() is used as the full asset size, and the asset is read in a single call.
			// Failure gives null.
			int size = input.available();
			byte[] buffer = new byte[size];
			input.read(buffer);
			input.close();
			// byte buffer into a string
			result = new String(buffer, "UTF-8");
		} catch (IOException e) {
			AppLogger.logException(e, TAG, "Error in readFileFromAssets() method");
			Log.e(TAG, "Error in readFileFromAssets() method.", e);
		}
		return result;
	}
	
	public static boolean isSameOrAfterDay(Date firstDate, Date secondDate) {
		boolean isSameOrAfterDay = false;
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(firstDate);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Date firstDateWithoutTime = cal.getTime();
			cal.setTime(secondDate);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			secondDate = cal.getTime();
			
			// This is true when secondDate falls on the same calendar day as firstDate or later. A
			// null argument gives false.
			isSameOrAfterDay = (secondDate.equals(firstDateWithoutTime) || secondDate.after(firstDateWithoutTime));
		} catch (RuntimeException e) {
			AppLogger.logException(e, TAG, "Error while validate date range.");
			Log.e(TAG, "Error while validate date range.", e);
		}
		return isSameOrAfterDay;
	}
	
	/**
	 * This method calculates number of days between given number of days
	 *
	 * @param startDate
	 * @param endDate
	 * @return number of days between given number of days
	 **/
	public static int getDaysBetween(Date startDate, Date endDate) {
		int result = 0;
		if (startDate == null || endDate == null) {
			return result;
		}
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(startDate);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			startDate = cal.getTime();
			cal.setTime(endDate);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			endDate = cal.getTime();
			// Both ends are truncated to midnight first. The difference is negative when endDate
			// is before startDate, and partial days are truncated toward zero.
			long difference = endDate.getTime() - startDate.getTime();
			result = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
		} catch (RuntimeException e) {
			AppLogger.logException(e, TAG, "Error in getDaysBetween() method");
			Log.e(TAG, "Error in getDaysBetween() method.", e);
		}
		return result;
	}
	
	/**
	 * closed the soft keypad of device
	 *
	 * @param view in which the keyboard is open
	 */
	public static void hideSoftKeyboard(final View view) {
		try {
			if (view != null) {
				// Hiding is posted 50 ms later, so it runs after whatever is already queued on the
				// view's thread.
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				}, 50);
			}
		} catch (Exception e) {
			Log.e(TAG, "Error occur in hideSoftKeyboard method.", e);
			AppLogger.logException(e, TAG, "Error occur in hideSoftKeyboard method.");
		}
	}

	public static byte[] stringArrayToBytes(String array[]) {
		if(array == null || array.length == 0){
			return new byte[0];
		}
		byte[] ret = new byte[array.length];
		for (int i = 0; i < ret.length; i++) {
			// Each element is parsed as a decimal in the range -128..127. Anything else throws
			// NumberFormatException to the caller.
			byte val = Byte.parseByte(array[i]);
			ret[i] = val;

		}
		return ret;
	}

	public static void setCustomDetailActionBar(View customNavigationBar , AppCompatActivity activity) {
		ActionBar actionBar = null ;
		try {
			if(activity != null) {
				actionBar = activity.getSupportActionBar();
			}
			if (actionBar != null && customNavigationBar != null) {
				//hide back button and title in action bar
				actionBar.setDisplayHomeAsUpEnabled(false);
				actionBar.setDisplayShowHomeEnabled(true);
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setHomeButtonEnabled(true);//Enable the button
				//show custom action bar
				actionBar.setDisplayShowCustomEnabled(true);
				actionBar.setCustomView(customNavigationBar);
				// The custom view's parent is assumed to be a Toolbar. Zero insets let the custom
				// view span the full width.
				actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1aa4ec")));
				((Toolbar) actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
			}
			
		} catch (Exception e) {
			AppLogger.logException(e, TAG, "Error occur in setCustomDetailActionBar method.");
			Log.e(TAG, "Error occur in setCustomDetailActionBar method.", e);
		}
	}
	
	/*
	be called for all level of onSaveInstanceState method of all fragment and activity
	to save instance and write object values in preference
	 */
	public static void saveInstanceState(Bundle outState, Activity activity) {
		AppLogger.log(TAG,"savedInstanceState method call start.");
		Patient currentPatient;
		try {
			// The device id is the encryption key for the three values below, so it must be
			// restored first. If it were empty here, the values would be stored under an empty
			// key.
			if (TextUtils.isEmpty(GlobalConstants.getDeviceId())) {
				GlobalConstants.setDeviceId(PreferenceUtilities.getGeneralString(activity.getApplicationContext(), "api_key", "", true));
			}
			PreferenceUtilities.putGeneralSecureString(activity.getApplicationContext(), "authToken", ServerConfig.getDeviceToken(), GlobalConstants.getDeviceId());
			PreferenceUtilities.putGeneralSecureString(activity.getApplicationContext(), "uid", ServerConfig.getUserName(), GlobalConstants.getDeviceId());
			PreferenceUtilities.putGeneralSecureString(activity.getApplicationContext(), "appBaseURL", ServerConfig.getSessionKey(), GlobalConstants.getDeviceId());
			AppState appState = AppState.getInstance();
			// These bundle keys and the serialized map keys must match the ones restoreState
			// reads.
			outState.putParcelable("appUser", appState.getAppUser());
			
			if (appState.getProviderSettings() != null) {
				outState.putParcelable("providerSettings", appState.getProviderSettings());
			}
			
			if (appState.getPracticeSettings() != null) {
				outState.putParcelable("practiceSettings", appState.getPracticeSettings());
			}
			
			outState.putBoolean("isPinEnable", appState.isPinEnabled());
			
			currentPatient = appState.getCurrentPatient();
			if (currentPatient != null) {
				Log.i(TAG, "currentPatient is NOT NULL onSaveInstanceState");
				outState.putParcelable("currentPatient", currentPatient);
			} else {
				Log.i(TAG, "currentPatient is NULL onSaveInstanceState");
			}
			// Only non-empty lists go into the map, and the byte array is written only when at
			// least one list is present. The list elements must be Serializable.
			Map<String, Object> data = new HashMap<>(5);
			List<AssignedTo> assignedToList = appState.getAssignedTos();
			List<AssignedTo> providerList = appState.getProviderList();
			List<Patient> patientList = appState.getRecentlyAccessedPatients();
			
			
			if (!isCollectionEmpty(assignedToList)) {
				data.put("assignedTos", assignedToList);
			}
			
			if (!isCollectionEmpty(providerList)) {
				data.put("providerList", providerList);
			}
			
			
			if (!isCollectionEmpty(patientList)) {
				data.put("recentlyAccessedPatientHub", patientList);
			}
			
			if (!data.isEmpty()) {
				outState.putByteArray("ApplicationDataInBytes", serializeObject(data));
			}
		} catch (Exception e) {
			
			AppLogger.logException(e,TAG,"Error occur in saveInstanceState method.");
			Log.e(TAG,"Error occur in saveInstanceState method.",e);
		}
		AppLogger.log(TAG,"savedInstanceState method call end.");
	}
	
	/**
	 * fetch serial number of device
	 *
	 * @return device serial number
	 */
	public static String getDeviceSerial() {
		String deviceId = Build.SERIAL;
		if (deviceId == null || "".equals(deviceId)) {
			// fall back to the serial number system property
			try {
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class, String.class);
				// The method is static, so the class object passed as receiver is ignored. The
				// second argument is the default returned when the property is unset.
				deviceId = (String) (get.invoke(c, "ro.serialno", "unknown"));
			} catch (Exception e) {
				AppLogger.logException(e,TAG,"Fail to get device serial number");
				Log.e(TAG,"Fail to get device serial number",e);
			}
		}
		return deviceId;
	}
	
	@SuppressWarnings("SameParameterValue")
	public static boolean deleteDirectory(File dir) {
		try {
			if (dir != null && dir.isDirectory()) {
				// Deletion is depth-first and stops at the first child that cannot be deleted. The
				// directory itself is deleted last, so clearApplicationCache removes the cache
				// directory too.
				String[] children = dir.list();
				for (String aChildren : children) {
					boolean success = deleteDirectory(new File(dir, aChildren));
					if (!success) {
						return false;
					}
				}
				return dir.delete();
			}
			if (dir != null && dir.isFile()) {
				return dir.delete();
			}
		} catch (RuntimeException e) {
			AppLogger.logException(e, TAG, "Error in deleteDirectory() method.");
			Log.e(TAG, "Error in deleteDirectory() method.", e);
		}
		// A path that is neither a directory nor a file, or a null path, gives false.
		return false;
	}
	
	/*
	Restore state preference of apps and object list from preference
	this method should be called for all level with passing bundle object in saved state
	 */
	public static void restoreState(Bundle savedInstanceState, Activity activity) {
		List<AssignedTo> assignedTos;
		List<AssignedTo> providerList;
		List<Patient> patientList;
		Patient currentPatient;
		byte[] appDataInBytes;
		try {
			
			Log.i(TAG, "restoreState call start.");
			AppLogger.log(TAG, "restoreState call start.");
			// Credentials are reloaded from encrypted preferences only when at least one of them
			// is missing. The device id key is restored first, matching saveInstanceState.
			if (ServerConfig.getDeviceToken() == null || ServerConfig.getSessionKey() == null || ServerConfig.getUserName() == null) {
				if (TextUtils.isEmpty(GlobalConstants.getDeviceId())) {
					GlobalConstants.setDeviceId(PreferenceUtilities.getGeneralString(activity.getApplicationContext(), "api_key", "", true));
				}

				String mAuthToken = PreferenceUtilities.getGeneralSecureString(activity.getApplicationContext(), "authToken", "", GlobalConstants.getDeviceId());
				String mUserId = PreferenceUtilities.getGeneralSecureString(activity.getApplicationContext(), "uid", "", GlobalConstants.getDeviceId());
				String mBaseUrl = PreferenceUtilities.getGeneralSecureString(activity.getApplicationContext(), "appBaseURL", "", GlobalConstants.getDeviceId());
				ServerConfig.setDeviceToken(mAuthToken);
				ServerConfig.setUserName(mUserId);
				ServerConfig.setSessionKey(mBaseUrl);
			}
			AppState appState = AppState.getInstance();
			if (savedInstanceState != null && appState != null) {
				
				// Each object is restored only when the in-memory value is null, so live state
				// always wins over the bundle.
				if (appState.getAppUser() == null && savedInstanceState.containsKey("appUser")) {
					AppUser appUser = savedInstanceState.getParcelable("appUser");
					appState.setAppUser(appUser);
				}
				
				if (appState.getPracticeSettings() == null && savedInstanceState.containsKey("practiceSettings")) {
					PracticeSettings practiceSettings = savedInstanceState
							.getParcelable("practiceSettings");
					appState.setPracticeSettings(practiceSettings);
				}
				if (appState.getProviderSettings() == null && savedInstanceState.containsKey("providerSettings")) {
					ProviderSettings providerSettings = savedInstanceState
							.getParcelable("providerSettings");
					appState.setProviderSettings(providerSettings);
				}
				
				// The pin flag is always overwritten, and it becomes false when the bundle lacks
				// it.
				appState.setPinEnabled(savedInstanceState.getBoolean("isPinEnable", false));
				
				currentPatient = null;
				if (savedInstanceState.containsKey("currentPatient")) {
					currentPatient = savedInstanceState.getParcelable("currentPatient");
				}
				if (currentPatient != null) {
					Log.i(TAG, "currentPatient is NOT NULL onRestoreInstanceState");
					appState.setCurrentPatient(currentPatient);
				} else {
					Log.i(TAG, "currentPatient is NULL onRestoreInstanceState");
				}
				Map<String, Object> data = null;
				appDataInBytes = null;
				if (savedInstanceState.containsKey("ApplicationDataInBytes")) {
					appDataInBytes = (byte[]) savedInstanceState.get("ApplicationDataInBytes");
				}
				if (appDataInBytes != null) {
					data = (Map<String, Object>) deserializeObject(appDataInBytes);
				} else {
					// An empty map keeps the containsKey checks below valid when no list data was
					// saved.
					data = new HashMap<>(5);
				}
				
				assignedTos = appState.getAssignedTos();
				// The two lists are restored when missing or empty.
				if ((assignedTos == null || assignedTos.isEmpty()) && data.containsKey("assignedTos")) {
					ArrayList assignedToList = (ArrayList) data.get("assignedTos");
					appState.setAssignedTos(assignedToList);
				}
				
				providerList = appState.getProviderList();
				if ((providerList == null || providerList.isEmpty()) && data.containsKey("providerList")) {
					ArrayList providerList1 = (ArrayList) data.get("providerList");
					appState.setProviderList(providerList1);
				}
				
				patientList = appState.getRecentlyAccessedPatients();
				// The recent patient list is restored only when it is null. An empty in-memory
				// list is kept.
				if (patientList == null && data.containsKey("recentlyAccessedPatientHub")) {
					ArrayList recentPatientList = (ArrayList) data.get("recentlyAccessedPatientHub");
					appState.setRecentlyAccessedPatients(recentPatientList);
				}
			}
			
			Log.i(TAG, "restoreState call End.");
			AppLogger.log(TAG, "restoreState call End.");
		} catch (Exception e) {
			AppLogger.logException(e,TAG,"Error occur in restoreState method.");
			Log.e(TAG,"Error occur in restoreState method.",e);
		}
	}
	
	/**
	 * the deserializeObject method deserialize the byte array and return the object of class.
	 *
	 * @param values This array of byte is serialized byte array.
	 * @return This returns the object of class byte array deserialized
	 * @throws IOException            It throws exception if the error occurs during deserialization process.
	 * @throws ClassNotFoundException It throws exception if the class of the serialized object cannot be found.
	 */
	public static Object deserializeObject(byte[] values) throws IOException, ClassNotFoundException {
		// This reverses serializeObject: it inflates the bytes and then reads one Java-serialized
		// object. The input must have been written by serializeObject, because plain serialized
		// bytes are not deflated and fail here with an IOException.
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(values);
		try (InflaterInputStream inflaterInputStream = new InflaterInputStream(byteArrayInputStream);
				ObjectInputStream objectInputStream = new ObjectInputStream(inflaterInputStream)) {
			return objectInputStream.readObject();
		}
	}
	
	/**
	 * The serializeObject method serialize the object of class and return the object serialize array of byte.
	 *
	 * @param values You can pass the value of any of the class that you want to serialize.
	 * @return Return the serialize array of byte of the class.
	 * @throws IOException It throws exception if the error occurs during serialization process.
	 */
	public static byte[] serializeObject(Object values) throws IOException {
		// Output is deflate-compressed Java serialization. Every object reachable from values must
		// be Serializable, or writeObject throws NotSerializableException.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream);
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(deflaterOutputStream);
		objectOutputStream.writeObject(values);
		// Closing the object stream also finishes the deflater, which writes the last compressed
		// block. Reading the byte array before this call would return truncated data that
		// deserializeObject cannot inflate.
		objectOutputStream.close();

		return byteArrayOutputStream.toByteArray();
	}
	
	/**
	 * get MD5 encrypted value of given input string
	 *
	 * @param originalString input string
	 * @return encrypted string
	 */
	public static String md5Hex(String originalString) {
		StringBuilder returnValue = new StringBuilder();
		MessageDigest md;
		byte[] md5Data;
		try {
			// Null or empty input returns "" rather than a hash. getDeviceId relies on this to
			// move on to its next fallback.
			if (originalString == null || originalString.isEmpty()) {
				return returnValue.toString();
			}
			md = MessageDigest.getInstance("MD5");
			md.update(originalString.getBytes(), 0, originalString.length());
			md5Data = md.digest();
			//convert the digest to hex format
			returnValue.append(new BigInteger(1, md5Data).toString(16));
			while (returnValue.length() < 32) {
				returnValue.insert(0, "0");
			}
		} catch (NoSuchAlgorithmException e) {
			AppLogger.logException(e, TAG, "Error occur in getMD5EncryptedString method");
			Log.e(TAG, "Error occur in getMD5EncryptedString method", e);
		}
		return returnValue.toString();
	}
	
	public static File getPictureFile(Activity activity) {
		boolean isExternalStorageAvaliable = "mounted".equals(Environment.getExternalStorageState());
		String imageName = "picture.jpg";
		// The fixed file name means every call returns the same path, so a new picture replaces
		// the previous one. Internal storage is used when external storage is not mounted.
		File imageFile = (isExternalStorageAvaliable) ? new File(activity.getExternalFilesDir(null), imageName) : null;
		if (imageFile == null) {
			imageFile = new File(activity.getFilesDir(), imageName);
		}
		return imageFile;
	}
	
	/*
	Get drawable image from assets folder
	 */
	
	@SuppressWarnings("deprecation")
	public static Drawable getDrawableFromAssets(Context context,String fileName) {
		Drawable d = null;
		InputStream assetsInputStream = null;
		try {
			assetsInputStream = context.getAssets().open(fileName);
			// This returns null when the asset cannot be opened. The stream is closed in finally
			// on both paths.
			d = Drawable.createFromStream(assetsInputStream, null);
		} catch (IOException e) {
			Log.e(TAG, "Error occur in getDrawableFromAssets method.", e);
			AppLogger.logException(e, TAG, "Error occur in getDrawableFromAssets method.");
		} finally {
			try {
				if (assetsInputStream != null) {
					assetsInputStream.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "Error occur in getDrawableFromAssets method while close input stream.", e);
				AppLogger.logException(e, TAG, "Error occur in getDrawableFromAssets method while close input stream.");
			}
		}
		return d;
	}
	
	/** disable content and file access of the web view settings */
	public static void secureWebSettings(WebSettings settings) {
		if (settings != null) {
			settings.setAllowContentAccess(false);
			settings.setAllowFileAccess(false);
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
			// Content and file access are turned off, while network loads and network images stay
			// allowed.
			settings.setBlockNetworkLoads(false);
			settings.setBlockNetworkImage(false);
		}
	}
	
	/** tint the drawable on Android 10 and above */
	public static void applyColorFilter(@NonNull Drawable drawable, int color) {
		// Below Android 10 the drawable is left untinted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
		}
	}
	
	/**
	 * count of elements in a collection
	 */
	public static int collectionSize(Collection<?> collection){
		// Null is treated as size 0.
		return (isCollectionEmpty(collection)) ? 0 : collection.size();
	}
	
	/*
	get title case input values
	 */
	public static String toTitleCase(String inputString) {
		inputString = trimSafe(inputString);
		if (inputString.isEmpty()) { return inputString;}
		
		StringBuilder titleCase = new StringBuilder();
		// Splitting on single spaces, then skipping empty pieces, collapses runs of spaces. "hELLO
		// wORLD" becomes "Hello World".
		for(String word : inputString.split(" ")){
			if (word.isEmpty()) { continue; }
			titleCase.append(word.substring(0, 1).toUpperCase());
			titleCase.append((word.length() > 1) ? word.substring(1).toLowerCase() : "");
			titleCase.append(" ");
		}
		
		return trimSafe(titleCase.toString());
	}
	
	/*
	hide back and phone icon in app bar
	 */
	
	public static void hideBackAndPhoneIcons(AppCompatActivity activity) {
		View actionBar = null;
		
		if (activity.getSupportActionBar() != null) { actionBar = activity.getSupportActionBar().getCustomView(); }
		if (actionBar != null) {
			actionBar.findViewById(R.id.backIndicatorImg).setVisibility(View.GONE);
			actionBar.findViewById(R.id.phoneIconImg).setVisibility(View.GONE);
		}
	}
	
	/****
	Return the notes of the given section for the code
	 */
	public static String getScribeNoteForSection(String section, ChargeICDCPT ccData) {
		String result = "";
		if (null == ccData) {
			return result;
		}
		// The section name is compared case-insensitively. An unknown section gives "".
		if (ScribeConstants.OV_COMMAND.ASSESSMENTS.getValue().equalsIgnoreCase(section)) {
			result = trimSafe(ccData.getAssessmentNotes());
		} else if (ScribeConstants.OV_COMMAND.TREATMENT_NOTES.getValue().equalsIgnoreCase(section)) {
			result = trimSafe(ccData.getTreatmentNotes());
		} else if (ScribeConstants.OV_COMMAND.CLINICAL_NOTES.getValue().equalsIgnoreCase(section)) {
			result = trimSafe(ccData.getClinicalNotes());
		}
		
		return result;
	}

	/*
	generate input string parameter value for Scribe note generation
	this string contains the value of Assessment, Treatment notes and also value of clinical notes
	 */
	public static String buildScribeNote(List<ChargeICDCPT> selectedCodeList){
		StringBuilder sbScribeString = new StringBuilder();
		try{
			if(isCollectionEmpty(selectedCodeList)){
				return sbScribeString.toString();
			}

			String[] arrSectionNames = {ScribeConstants.OV_COMMAND.ASSESSMENTS.getValue(), ScribeConstants.OV_COMMAND.TREATMENT_NOTES.getValue(),ScribeConstants.OV_COMMAND.CLINICAL_NOTES.getValue()
			};

			for (String section : arrSectionNames) {
				// Every section repeats every code. Each code line has "+" removed from its value,
				// followed by its non-empty note for that section. A failure partway through is
				// logged and the text built so far is returned.
				sbScribeString.append("\n\n").append(section).append(": ").append("\n");
				for (ChargeICDCPT ccData : selectedCodeList) {
					sbScribeString.append("ICD ").append(ccData.getValue().replace("+", "")).append("-").append(ccData.getName()).append(":\n");
					String scribeAssessment = getScribeNoteForSection(section, ccData);
					if (!scribeAssessment.isEmpty()) {
						sbScribeString.append(scribeAssessment).append("\n");
					}
				}
			}
		}catch (RuntimeException e){
			AppLogger.logException(e,TAG,"Error occur in getScribeNoteFromSelectedCodeList method.");
			Log.e(TAG, "Error occur in getScribeNoteFromSelectedCodeList method.", e);
		}
		return sbScribeString.toString();
	}

	public static String formatAllergies(List<Allergies> allergiesList) {
		StringBuilder strBuildr = new StringBuilder();
		if (!isCollectionEmpty(allergiesList)) {

			for(Allergies allergies : allergiesList){
				// A separator is added only once something has been written, so an empty first
				// display name also suppresses the next comma.
				if(!strBuildr.toString().isEmpty()){
					strBuildr.append(", ");
				}
				strBuildr.append(allergies.getDisplayName());
				if(allergies.isUncoded()){
					// Uncoded allergies get this marker after their name, with a space on each
					// side.
					strBuildr.append(" ").append("#@#@").append(" ");
				}
			}

			return strBuildr.toString();
		}
		return "";
	}
	
	/** true when enabled and at least one of the counts is positive */
	public static boolean isEnabledWithPositiveCount(boolean enabled, int firstCount, int secondCount) {
		return enabled && (firstCount > 0 || secondCount > 0);
	}
	
}
