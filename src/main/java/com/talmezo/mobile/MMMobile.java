package com.talmezo.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.talmezo.base.SpeechTk;
import com.talmezo.cds.cdslib.CodeVersion;
import com.talmezo.cds.cdslib.EncryptedFileInputStream;
import com.talmezo.cds.cdslib.UserManagerService;
import com.talmezo.cds.interactive.AsyncRecognizerFactory;

import java.io.File;

/** @class MMMobile
 *  @ingroup public
 *  @brief Start-up of the SDK: loads the native speech engine, keeps the application context, and
 *  holds the SDK's logging and versions.
 */
public class MMMobile {
	public static final String TAG = "MMMobile";
	// a file in the SDK's storage that turns logging on for support cases
	public static final String LOGGING_FILE_NAME = "2f6b0c43-7f5e-4a49-9d3a-5c1e8b7d9a10";

	public static Context context;
	public static boolean mInitialized = false;
	public static boolean mLoggingEnabled = false;

	/** @brief load the speech engine and set up the SDK
	 @param activity the screen that asks for the microphone permission
	 @param appContext the application context
	 @param requestMicrophonePermission ask the user for the microphone now if not granted yet
	 @throw MMException when the native speech engine can't be loaded: the app goes on without dictation
	 */
	public static void initializeMMMobile(Activity activity, Context appContext, boolean requestMicrophonePermission) throws MMException {
		context = appContext;
		try {
			SpeechTk.init();
			MMInteractive.getInstance().mStorageManager = AsyncRecognizerFactory.constructStorageManager();
			MMInteractive.getInstance().mStorageManager.setStorageBasePath(MMInteractive.getStoragManagerLocation());
		} catch (RuntimeException | LinkageError ex) {
			throw new MMException("The speech engine could not be loaded", ex);
		}

		MMReachability reachability = new MMReachability();
		reachability.delegate = MMInteractive.getInstance();
		reachability.register(appContext);
		MMAudioHelper.getInstance().delegate = MMInteractive.getInstance();

		if (requestMicrophonePermission && activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
		}
		mInitialized = true;
	}

	public static boolean isInitialized() {
		return mInitialized;
	}

	public static void setLoggingEnabled(boolean enabled) {
		mLoggingEnabled = enabled;
	}

	/** @brief turns logging on when the encrypted logging file in the SDK's storage says so */
	public static void setLoggingEnabledByEncryptedFile() {
		File file = new File(MMInteractive.getStoragManagerLocation(), LOGGING_FILE_NAME);
		if (file.exists()) {
			try {
				EncryptedFileInputStream stream = new EncryptedFileInputStream(file.getPath(), "CACHE_ENCRYPTION_KEY_PLACEHOLDER", "CACHE_ENCRYPTION_SALT_PLACEHOLDER");
				try {
					ObjectInputStream objStream = new ObjectInputStream(stream);
					setLoggingEnabled(Boolean.parseBoolean(objStream.readString().trim()));
				} finally {
					stream.close();
				}
			} catch (Exception ex) {
				Log.w(TAG, "logging file unreadable", ex);
			}
		}
	}

	public static void logMessage(String message) {
		if (mLoggingEnabled) {
			Log.d(TAG, String.valueOf(message));
		}
	}

	/** version of this SDK */
	public static String getVersion() {
		return MMBuildNumber.BuildNumber;
	}

	/** version of the dictation client library (cds) */
	public static String getAmccVersion() {
		return CodeVersion.getCodeVersion().toString();
	}

	/** build of the speech engine */
	public static String getXCaliburVersion() {
		return SpeechTk.getBuildNumberString();
	}

	/** @brief checks the login of a server connection; a login checked in the last 30 days is taken from the credential cache
	 @throw MMException when the server refuses the login or can't be reached
	 */
	public static void checkCredentials(MMServerConnection connection) throws MMException {
		MMCredentialCache cache = MMCredentialCache.getInstance();
		if (cache.isValidAccount("cds", connection.password, connection.login, connection.server)) {
			return;
		}
		try {
			new UserManagerService(connection.serverConnection).getServiceVersion();
		} catch (RuntimeException ex) {
			throw new MMException("Login refused for " + connection.login, ex);
		}
		cache.storeAccount("cds", connection.password, connection.login, connection.server);
	}
}
