/*
 * Checks that DeviceSecurity's root check reports its answer through a callback before it returns.
 * It also checks that SecurityMonitor, registered on a live Robolectric activity, finishes that
 * activity only when the device counts as rooted. The second case turns the result over by setting
 * the build tags through ShadowBuild.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * The device checks LoginActivity and SecurityMonitor run, on this machine (not rooted), and on a
 * build signed with test keys.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSecurityTest {

    private static boolean rooted() {
        // Atomic holders let the lambda write values that the enclosing method reads after the
        // call.
        AtomicBoolean result = new AtomicBoolean();
        AtomicBoolean answered = new AtomicBoolean();
        DeviceSecurity.checkRootAccess(isRooted -> {
            result.set(isRooted);
            answered.set(true);
        });
        // The callback has to run synchronously: if checkRootAccess returned before answering,
        // this assertion would fail.
        assertTrue("the answer comes at once", answered.get());
        return result.get();
    }

    @Test
    public void thisMachineIsNotRootedAndItsScreenStays() {
        assertFalse(rooted());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SecurityMonitor.register(screen);
        SecurityMonitor.startChecks(screen);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTestKeysBuildCountsAsRootedAndItsScreenCloses() {
        // Build tags of test-keys are enough on their own to make the check report rooted.
        ShadowBuild.setTags("test-keys");
        assertTrue(rooted());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SecurityMonitor.register(screen);
        SecurityMonitor.startChecks(screen);
        assertTrue(screen.isFinishing());
    }
}
