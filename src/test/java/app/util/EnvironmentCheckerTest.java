/*
 * Checks that EnvironmentChecker reports root indicators only after a known root-manager package
 * is added to Robolectric's shadow package manager. Both checks use the same context, so the added
 * package is the only difference between them.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentCheckerTest {

    @Test
    public void aRootManagerAppMarksTheDevice() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(new EnvironmentChecker(context).hasRootIndicators());

        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        Shadows.shadowOf(context.getPackageManager()).installPackage(magisk);
        assertTrue(new EnvironmentChecker(context).hasRootIndicators());
    }
}
