/*
 * Reports through a callback whether the device shows signs of root: a build tagged with test-keys
 * or any of three other checks. The callback runs once, on the calling thread, and the checks stop
 * at the first that returns true.
 */
package app.util;

import android.os.Build;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.utilities.GlobalConstants;

public class DeviceSecurity {
	public static void checkRootAccess (RootCheckCallback resultCallback) {
		EnvironmentChecker environmentChecker = new EnvironmentChecker(EmobileApplication.getInstance());
		if (isTestBuild () 
				|| GlobalConstants.checkRootAccessMethod1 ()
				|| GlobalConstants.checkRootAccessMethod3 ()
				|| environmentChecker.hasRootIndicators ()) {
			resultCallback.onResult (true);
			return;
		}
		resultCallback.onResult (false);
	}
	
	public static boolean isTestBuild () {
		String tags = Build.TAGS;
		if (tags != null && tags.contains ("test-keys")) {
			return true;
		}
		return false;
	}
	
	public interface RootCheckCallback {
		public void onResult (boolean isRooted);
	}
}
