/*
 * Checks the side menu that a home tile opens, and provides the helpers other tests use to reach
 * it. shown reads whichever fragment sits in the drawer's content frame. Tests poll it to know
 * which module is on screen. openSettings reaches the settings page through home's settings menu.
 */
package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.charges.ChargeCaptureFragment;
import app.core.AppState;
import app.messages.MessagesFragment;
import app.settings.SettingsFragment;

/** Job 10: the drawer a home tile opens lists the modules with their counts and moves between them. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends JobTest {

    @Test
    public void theDrawerMovesBetweenModules() {
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.layoutChargeCapture).performClick();
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        AppRun.waitFor(() -> shown(drawer) instanceof ChargeCaptureFragment);

        AppRun.touch(drawer.findViewById(R.id.layoutHomeButton));
        ListView menu = drawer.slideMenuList;
        // The menu row at position 4 reads the Billing label, then its count of 2. AppRun.texts
        // ends each text with a newline.
        String billing = AppRun.texts(menu.getAdapter().getView(4, null, menu));
        assertEquals(drawer.getString(R.string.charges_capture) + "\n2\n", billing);

        // Position 5 is the Messages module; clicking it swaps the fragment in the content frame.
        menu.performItemClick(menu.getAdapter().getView(5, null, menu), 5, 5);
        AppRun.waitFor(() -> shown(drawer) instanceof MessagesFragment);
        assertEquals(drawer.getString(R.string.messages), drawer.titleView.getText().toString());
        // The Messages module shows the two right-hand icons in the title bar.
        assertEquals(View.VISIBLE, drawer.rightTwoIconLayout.getVisibility());
    }

    @Test
    public void theDrawerOpensWithoutHomeIconsHeld() {
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.layoutChargeCapture).performClick();
        // A restarted process holds no home icons when the drawer screen is created again.
        AppState.getInstance().setHomeIconResponse(null);
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        AppRun.waitFor(() -> shown(drawer) instanceof ChargeCaptureFragment);
        assertNotNull(drawer.slideMenuList.getAdapter());
    }

    /**
     * Returns null until a module fragment has been committed to the content frame.
     */
    static Fragment shown(SlideMenuLauncherActivity drawer) {
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The settings page, opened from home's settings menu, once it shows. */
    static SettingsFragment openSettings(EmobileHomeActivity home) {
        // The settings button is reached through the menu that the options button opens.
        home.findViewById(R.id.settingOptionBtn).performClick();
        home.findViewById(R.id.settingBtn).performClick();
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        AppRun.waitFor(() -> shown(drawer) instanceof SettingsFragment);
        return (SettingsFragment) shown(drawer);
    }
}
