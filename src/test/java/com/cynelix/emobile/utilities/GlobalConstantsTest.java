package com.cynelix.emobile.utilities;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device checks of the native library eclinicalmobile, run for real on this (unrooted,
 * undebugged) machine.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalConstantsTest {

    @Test
    public void checkForRootCountsOnlyThePathsThatExist() throws IOException {
        File present = File.createTempFile("root-trace", null);
        present.deleteOnExit();
        assertEquals(1, GlobalConstants.checkForRoot(new Object[]{present.getPath(),
                present.getPath() + ".absent", null, Integer.valueOf(1)}));
        assertEquals(0, GlobalConstants.checkForRoot(null));
    }
}
